package br.com.zenlemex.esteio1.dominio;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.zenlemex.esteio1.dominio.entidades.Usuario;

/**
 * Class to access USUARIO table at ESTEIO database. The login mark is kept in the app's
 * SharedPreferences, so it belongs to this device.
 */
public class RepositorioUsuario {
    private SQLiteDatabase conexao;

    /**
     * Database connection.
     * @param conexao1 get the open database connection.
     */
    public RepositorioUsuario(SQLiteDatabase conexao1) {
        conexao = conexao1;
    }

    /**
     * Insert a new record at USUARIO table.
     * @param usuario get the data from Usuario object.
     */
    public void inserir(Context context, Usuario usuario) {
        ContentValues values = new ContentValues();
        values.put("NOME", usuario.getNome());
        values.put("EMAIL", usuario.getEmail());
        values.put("TELEFONE", usuario.getTelefone());
        values.put("SENHA", usuario.getSenha());
        values.put("DATACADASTRO", usuario.getDataCadastro());
        values.put("LOGIN", usuario.getLogin());
        conexao.insertOrThrow("USUARIO", null, values);
    }

    /**
     * @return The user stored on this device, or a new Usuario with id 0 when there is none.
     */
    public Usuario buscaUsuario() {
        Usuario usuario = new Usuario();
        Cursor cursor = conexao.query("USUARIO", null, null, null, null, null, "_id");
        if (cursor.moveToFirst()) {
            usuario.setId(cursor.getLong(0));
            usuario.setNome(cursor.getString(1));
            usuario.setEmail(cursor.getString(2));
            usuario.setTelefone(cursor.getString(3));
            usuario.setSenha(cursor.getString(4));
            usuario.setDataCadastro(cursor.getString(5));
            usuario.setLogin(cursor.getString(6));
        }
        cursor.close();
        return usuario;
    }

    /**
     * @return Whether a login was made on this device.
     */
    public boolean logado(Context context) {
        return preferencias(context).getBoolean("LOGADO", false);
    }

    /**
     * Marks that a login was made on this device.
     */
    public void setLogado(Context context) {
        preferencias(context).edit().putBoolean("LOGADO", true).apply();
    }

    private SharedPreferences preferencias(Context context) {
        return context.getSharedPreferences("ESTEIO", Context.MODE_PRIVATE);
    }
}
