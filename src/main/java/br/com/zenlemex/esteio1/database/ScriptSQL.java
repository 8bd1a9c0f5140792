/*
 * Builds the CREATE TABLE statements that the database helper runs when the ESTEIO database is
 * first created, with one static method per table. Column order here fixes the cursor indexes the
 * repositories read by.
 */
package br.com.zenlemex.esteio1.database;

/**
 * Return the SQL Command to create aech table of database
 *
 */

public class ScriptSQL {
    /**
     * SQL to create table Animal
     */
    public static String getCreateAnimal() {
        StringBuilder sqlBuilder = new StringBuilder();
        // IF NOT EXISTS lets the statement run against a database that already holds the table
        // without raising an error.
        sqlBuilder.append(" CREATE TABLE IF NOT EXISTS ANIMAL ( ");
        // The _id column is the key that every update and delete in the repositories matches with
        // "_id = ?".
        sqlBuilder.append("_id                INTEGER       NOT NULL ");
        sqlBuilder.append("PRIMARY KEY AUTOINCREMENT, ");
        sqlBuilder.append("BRINCO         VARCHAR (14), ");
        sqlBuilder.append("NOME           VARCHAR (40), ");
        // NASCIMENTO holds the birth date as the long millisecond value from Date.getTime, read
        // back through getColumnIndex.
        sqlBuilder.append("NASCIMENTO     DATE, ");
        sqlBuilder.append("RACA           VARCHAR (14) ");
        sqlBuilder.append("); ");
        return sqlBuilder.toString();
    }

    /**
     * SQL to create table ControleLeiteiro
     */
    public static String getCreateControleLeiteiro(){
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append(" CREATE TABLE IF NOT EXISTS CONTROLELEITEIRO ( ");
        sqlBuilder.append("_id                INTEGER       NOT NULL ");
        sqlBuilder.append("PRIMARY KEY AUTOINCREMENT, ");
        sqlBuilder.append(" IDANIMAL        INTEGER, ");
        // DATA and LITROS sit at indexes 2 and 3, the positions buscaControleLeiteiro reads them
        // from.
        sqlBuilder.append(" DATA            STRING , ");
        sqlBuilder.append(" LITROS          DOUBLE ");
        sqlBuilder.append("); ");
        return sqlBuilder.toString();
    }

    /**
     * SQL to create table CMT
     */
    public static String getCreateCMT(){
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append(" CREATE TABLE IF NOT EXISTS CMT ( ");
        sqlBuilder.append("_id                INTEGER       NOT NULL ");
        sqlBuilder.append(" PRIMARY KEY AUTOINCREMENT, ");
        sqlBuilder.append(" IDANIMAL        INTEGER, ");
        // AE, AD, PE, PD and DATA take indexes 2 to 6; buscaCMT reads AE from 2 and AD from 3, so
        // reordering these lines changes which quarter each value lands in.
        sqlBuilder.append(" AE              STRING, ");
        sqlBuilder.append(" AD              STRING, ");
        sqlBuilder.append(" PE              STRING, ");
        sqlBuilder.append(" PD              STRING, ");
        sqlBuilder.append(" DATA            STRING ");
        sqlBuilder.append(" ); ");
        return sqlBuilder.toString();
    }

    /**
     * SQL to create table Usuario
     */
    public static String getCreateUsuario(){
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append(" CREATE TABLE IF NOT EXISTS USUARIO ( ");
        sqlBuilder.append("_id                INTEGER       NOT NULL ");
        sqlBuilder.append(" PRIMARY KEY AUTOINCREMENT, ");
        // SQLite gives the declared type STRING numeric affinity, so text that reads as a number
        // may be stored as a number.
        sqlBuilder.append(" NOME               STRING, ");
        sqlBuilder.append(" EMAIL              STRING, ");
        sqlBuilder.append(" TELEFONE           STRING, ");
        sqlBuilder.append(" SENHA              STRING, ");
        sqlBuilder.append(" DATACADASTRO       STRING, ");
        sqlBuilder.append(" LOGIN              STRING ");
        sqlBuilder.append(" ); ");
        return sqlBuilder.toString();
    }
}
