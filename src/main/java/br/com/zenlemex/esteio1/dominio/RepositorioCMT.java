package br.com.zenlemex.esteio1.dominio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;

import br.com.zenlemex.esteio1.dominio.entidades.CMT;

/**
 * Class to access CMT table at ESTEIO database.
 *
 */
public class RepositorioCMT {

    private SQLiteDatabase conexao;

    /**
     * Database connection.
     * @param conexao1 get the open database connection.
     */
    public RepositorioCMT(SQLiteDatabase conexao1) {
        conexao = conexao1;
    }

    /**
     * Insert a new record at CMT table.
     * @param cmt get the data from CMT object.
     */
    public void inserir(CMT cmt) {
        ContentValues values = new ContentValues();
        values.put("IDANIMAL", cmt.getIdAnimal());
        values.put("AD", cmt.getAD());
        values.put("AE", cmt.getAE());
        values.put("PD", cmt.getPD());
        values.put("PE", cmt.getPE());
        values.put("DATA", cmt.getData());
        conexao.insertOrThrow("CMT", null, values);
    }

    /**
     * Update the data of a chosen record at CMT table.
     * @param cmt get the data from CMT object.
     */
    public void alterar(CMT cmt) {
        ContentValues values = new ContentValues();
        values.put("IDANIMAL", cmt.getIdAnimal());
        values.put("AD", cmt.getAD());
        values.put("AE", cmt.getAE());
        values.put("PD", cmt.getPD());
        values.put("PE", cmt.getPE());
        values.put("DATA", cmt.getData());
        String where = " _id = ? ";
        String parametros[] = {String.valueOf(cmt.getId())};
        conexao.update("CMT", values, where, parametros);
    }

    /**
     * Delete a record at CMT table.
     * @param id the ID of the chosen record to delete.
     */
    public void excluir(Long id) {
        if (id > 0) {
            conexao.delete("CMT", " _id = ? ", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Get a list of mammary tests of an entered cow from database to show at the ListView in the user interface (Activity)
     * @return A list of CMTs of an cow entered.
     */
    public ArrayAdapter<CMT> buscaCMT(Context context, Long idAnimal) {
        ArrayAdapter<CMT> adpCMT = new ArrayAdapter<CMT>(context, android.R.layout.simple_list_item_1);
        Cursor cursor = conexao.query("CMT", null, " IDANIMAL = ? ", new String[]{String.valueOf(idAnimal)}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CMT cmt = new CMT();
                cmt.setId(cursor.getLong(0));
                cmt.setIdAnimal(cursor.getLong(1));
                cmt.setAD(cursor.getString(3));
                cmt.setAE(cursor.getString(2));
                cmt.setPD(cursor.getString(5));
                cmt.setPE(cursor.getString(4));
                cmt.setData(cursor.getString(6));
                adpCMT.add(cmt);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return adpCMT;
    }

    /**
     * Count the quarters with the entered reaction in the last CMT of each cow from a chosen month.
     * @param mes number of month which the CMT were made
     * @param ano year which the CMT were made
     * @param reacao the reaction to count
     * @return The number of quarters with the entered reaction.
     */
    public Double buscaCMTMensal(String mes, String ano, String reacao) {
        //CAPTURAR A OCORRENCIA POR MES DA REACAO ENTERADA
        StringBuilder sql = new StringBuilder();
        sql.append("    Select Count(REACAO) from (     Select AE as REACAO FROM         (Select *, MAX(DATA) from CMT ");
        sql.append(                "                where strftime('%m', Data) = ? and ");
        sql.append(                "                strftime('%Y', Data) = ? ");
        sql.append(                "                group by IDANIMAL )");
        sql.append("      where AE = ?");

        sql.append("      UNION ALL      Select AD as REACAO FROM          (Select *, MAX(DATA) from CMT ");
        sql.append(                "                 where strftime('%m', Data) = ? and ");
        sql.append(                "                 strftime('%Y', Data) = ? ");
        sql.append(                "                 group by IDANIMAL )");
        sql.append("      where AD = ?");

        sql.append("      UNION ALL      Select PE as REACAO FROM          (Select *, MAX(DATA) from CMT ");
        sql.append(                "                 where strftime('%m', Data) = ? and ");
        sql.append(                "                 strftime('%Y', Data) = ? ");
        sql.append(                "                 group by IDANIMAL )");
        sql.append("      where PE = ?");

        sql.append(                "      UNION ALL      Select PD as REACAO FROM          (Select *, MAX(DATA) from CMT ");
        sql.append(               "                  where strftime('%m', Data) = ? and ");
        sql.append(               "                  strftime('%Y', Data) = ? ");
        sql.append(                "                  group by IDANIMAL )");
        sql.append( "      where PD = ? ); ");

        String m = String.valueOf(mes);
        String a = String.valueOf(ano);
        String r = String.valueOf(reacao);
        String parametros[] = {m, a, r, m, a, r, m, a, r, m, a, r};
        Cursor cursor = conexao.rawQuery(sql.toString(), parametros);
        cursor.moveToFirst();
        Double valor = Double.valueOf(0);
        if (cursor.getCount() > 0) {
            valor = cursor.getDouble(0);
        }
        cursor.close();
        return valor;

    }

}
