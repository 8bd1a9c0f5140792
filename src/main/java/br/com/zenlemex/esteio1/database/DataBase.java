package br.com.zenlemex.esteio1.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Create database DataBase with four tables, Animal, ControleLeiteiro,
 * CMT, Usuario
 *
 */
public class DataBase extends SQLiteOpenHelper {

    /**
     * Initialize the database.
     * @param context The context of the application (Acitivity)
     */
    public DataBase(Context context){
        super(context,"ESTEIO",null,1);
    }

    /**
     * Create de tables of database;
     * @param db The database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ScriptSQL.getCreateAnimal());
        db.execSQL(ScriptSQL.getCreateControleLeiteiro());
        db.execSQL(ScriptSQL.getCreateCMT());
        db.execSQL(ScriptSQL.getCreateUsuario());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
