package br.com.zenlemex.esteio1.dominio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;

import br.com.zenlemex.esteio1.dominio.entidades.Animal;

import java.util.Date;

/**
 * Class to access Animal table at ESTEIO database.
 *
 */

public class RepositorioAnimal {
    private SQLiteDatabase conexao;

    /**
     * Database connection.
     * @param conexao1 get the open database connection.
     */
    public RepositorioAnimal(SQLiteDatabase conexao1) {
        conexao = conexao1;
    }

    /**
     * Insert a new record at ANIMAL table.
     * @param animal get the data from Animal object.
     */
    public void inserir(Animal animal) {
        ContentValues values = new ContentValues();
        values.put("BRINCO", animal.getBrinco());
        values.put("NOME", animal.getNome());
        values.put("NASCIMENTO", animal.getNascimento().getTime());
        values.put("RACA", animal.getRaca());
        conexao.insertOrThrow("ANIMAL", null, values);
    }

    /**
     * Update the data of a chosen record at ANIMAL table.
     * @param animal get the data from Animal object.
     */
    public void alterar(Animal animal) {
        ContentValues values = new ContentValues();
        values.put("BRINCO", animal.getBrinco());
        values.put("NOME", animal.getNome());
        values.put("NASCIMENTO", animal.getNascimento().getTime());
        values.put("RACA", animal.getRaca());
        String where = " _id = ? ";
        String parametros[] = {String.valueOf(animal.getId())};
        conexao.update("ANIMAL", values, where, parametros);
    }

    /**
     * Delete a record at ANIMAL table.
     * @param id the ID of the chosen record to delete.
     */
    public void excluir(Long id) {
        if (id > 0) {
            conexao.delete("CONTROLELEITEIRO", " IDANIMAL = ? ", new String[]{String.valueOf(id)});
            conexao.delete("ANIMAL", " _id = ? ", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Get a list of animals from database to show at the ListView in the user interface (Activity)
     * @return A list of registered animals.
     */
    public ArrayAdapter<Animal> buscaAnimais(Context context) {
        ArrayAdapter<Animal> adpAnimal = new ArrayAdapter<Animal>(context, android.R.layout.simple_list_item_1);
        Cursor cursor = conexao.query("ANIMAL", null, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                Animal animal = new Animal();
                animal.setId(cursor.getLong(0));
                animal.setBrinco(cursor.getString(1));
                animal.setNome(cursor.getString(2));
                animal.setNascimento(new Date(cursor.getLong(cursor.getColumnIndex("NASCIMENTO"))));
                animal.setRaca(cursor.getString(4));
                adpAnimal.add(animal);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return adpAnimal;
    }

}
