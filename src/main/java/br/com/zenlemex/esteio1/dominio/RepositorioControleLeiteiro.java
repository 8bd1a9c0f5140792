package br.com.zenlemex.esteio1.dominio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;

import br.com.zenlemex.esteio1.dominio.entidades.ControleLeiteiro;

public class RepositorioControleLeiteiro {
    private SQLiteDatabase conexao;

    /**
     * Initialize the database connection.
     *
     * @param conexao1 The database connection object.
     */
    public RepositorioControleLeiteiro(SQLiteDatabase conexao1) {
        conexao = conexao1;
    }

    /**
     * Insert a new record at CONTROLELEITEIRO table.
     *
     * @param controleLeiteiro get the data from ControleLeiteiro object.
     */
    public void inserir(ControleLeiteiro controleLeiteiro) {
        ContentValues values = new ContentValues();
        values.put("IDANIMAL", controleLeiteiro.getIdAnimal());
        values.put("LITROS", controleLeiteiro.getLitros());
        values.put("DATA", controleLeiteiro.getData());
        conexao.insertOrThrow("CONTROLELEITEIRO", null, values);
    }

    /**
     * Update the data of a chosen record at CONTROLELEITEIRO table.
     *
     * @param controleLeiteiro get the data from ControleLeiteiro object.
     */
    public void alterar(ControleLeiteiro controleLeiteiro) {
        ContentValues values = new ContentValues();
        values.put("IDANIMAL", controleLeiteiro.getIdAnimal());
        values.put("LITROS", controleLeiteiro.getLitros());
        values.put("DATA", controleLeiteiro.getData());
        String where = " _id = ? ";
        String parametros[] = {String.valueOf(controleLeiteiro.getId())};
        conexao.update("CONTROLELEITEIRO", values, where, parametros);
    }

    /**
     * Delete a record at CONTROLELEITEIRO table.
     *
     * @param id the ID of the chosen record to delete.
     */
    public void excluir(Long id) {
        if (id > 0) {
            conexao.delete("CONTROLELEITEIRO", " _id = ? ", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Get the milk records of an entered cow from database to show at the ListView in the user interface (Activity)
     *
     * @param context Context of the app.
     * @return A list of milk records.
     */
    public ArrayAdapter<ControleLeiteiro> buscaControleLeiteiro(Context context, Long idanimal) {
        ArrayAdapter<ControleLeiteiro> adpControle = new ArrayAdapter<ControleLeiteiro>(context, android.R.layout.simple_list_item_1);
        Cursor cursor = conexao.query("CONTROLELEITEIRO", null, " IDANIMAL = ? ", new String[]{String.valueOf(idanimal)}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ControleLeiteiro controle = new ControleLeiteiro();
                controle.setId(cursor.getLong(0));
                controle.setIdAnimal(cursor.getLong(1));
                controle.setData(cursor.getString(2));
                controle.setLitros(cursor.getDouble(3));
                adpControle.add(controle);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return adpControle;
    }

    /**
     * Get a list of months and years that exist any registers at ControlLeiteiro table to show at the ListView in the user interface (Activity)
     *
     * @param context Context of the app.
     * @return A list of months and years that exist any registers
     */
    public ArrayAdapter<String> buscaMesAnoControleLeiteiro(Context context) {
        ArrayAdapter<String> adpMesAno = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        Cursor cursor = conexao.rawQuery("Select Distinct strftime('%m/%Y', Data) as Data1 from CONTROLELEITEIRO Order by Data1 Desc", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String dt = cursor.getString(0);
                adpMesAno.add(dt);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return adpMesAno;
    }

    /**
     * Return the estimated production of a chosen month: the sum of each cow's average liters times 30.42
     *
     * @param mes number of month which the registers are gonna be searched
     * @param ano year which the registers are gonna be searched
     * @return The estimated production of a chosen month
     */
    public Double buscaProducaoMensal(String mes, String ano) {
        String condicao = " where strftime('%m', Data) = ? and ";
        String condicao2 = " strftime('%Y', Data) = ? ";
        Cursor cursor = conexao.rawQuery(" Select SUM(MEDIA)*30.42 FROM " +
                        " (  Select IDANIMAL, AVG(LITROS) AS MEDIA " +
                        " from ControleLeiteiro " + condicao + condicao2 +
                        " GROUP BY IDANIMAL); "
                , new String[]{String.valueOf(mes), String.valueOf(ano)});
        cursor.moveToFirst();
        Double valor = Double.valueOf(0);
        if (cursor.getCount() > 0) {
            valor = cursor.getDouble(0);
        }
        cursor.close();
        return valor;
    }

    /**
     * Return the daily production of a chosen month: the sum of each cow's average liters
     *
     * @param mes number of month which the records are gonna be searched
     * @param ano year which the records are gonna be searched
     * @return The daily production of a chosen month
     */
    public Double buscaProducaoDiaria(String mes, String ano) {
        String condicao = " where strftime('%m', Data) = ? and ";
        String condicao2 = " strftime('%Y', Data) = ? ";
        Cursor cursor = conexao.rawQuery(" Select SUM(MEDIA) FROM " +
                " (  Select IDANIMAL, AVG(LITROS) AS MEDIA " +
                " from ControleLeiteiro " + condicao + condicao2 +
                " GROUP BY IDANIMAL); "
                , new String[]{String.valueOf(mes), String.valueOf(ano)});
        cursor.moveToFirst();
        Double valor = Double.valueOf(0);
        if (cursor.getCount() > 0) {
            valor = cursor.getDouble(0);
        }
        cursor.close();
        return valor;
    }

    /**
     * Return the number of cows in lactation of a chosen month
     *
     * @param mes number of month which the records are gonna be searched
     * @param ano year which the records are gonna be searched
     * @return The number of cows in lactation of a chosen month
     */
    public Double buscaAnimaisLactacao(String mes, String ano) {
        String condicao = " where strftime('%m', Data) = ? and ";
        String condicao2 = " strftime('%Y', Data) = ? ";
        Cursor cursor = conexao.rawQuery(" Select COUNT(IDANIMAL) FROM (  Select IDANIMAL, max(DATA) from ControleLeiteiro " +
                        condicao + condicao2 +
                        " GROUP BY IDANIMAL); "
                , new String[]{String.valueOf(mes), String.valueOf(ano)});
        cursor.moveToFirst();
        Double valor = Double.valueOf(0);
        if (cursor.getCount() > 0) {
            valor = cursor.getDouble(0);
        }
        cursor.close();
        return valor;

    }
}
