/*
 * Holds one milk reading for one animal: its ids, a date string and the litres. toString makes the
 * list text and turns a date stored in the full database pattern into day-month-two-digit-year.
 * Text in any other form is printed as stored. Nothing here checks the values.
 */
package br.com.zenlemex.esteio1.dominio.entidades;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ControleLeiteiro {

    /**
     * Stays 0 until setId assigns a value.
     */
    private long id = 0;
    /**
     * The id of the animal the reading belongs to. It has no default, so it is 0 until set.
     */
    private long idAnimal;

    /**
     * Kept in the database's pattern, "yyyy-MM-dd HH:mm:ss"; toString prints any other text as it is.
     */
    private String data = "";
    /**
     * A Double, so it is null until set, and toString then prints "null" after "Litros: ".
     */
    private Double litros;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdAnimal() {
        return idAnimal;
    }

    public void setIdAnimal(long idAnimal) {
        this.idAnimal = idAnimal;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Double getLitros() {
        return litros;
    }

    public void setLitros(Double litros) {
        this.litros = litros;
    }

    @Override
    public String toString() {
        // Worked case: a value in the full pattern prints as dd-MM-yy, then " -- Litros: ", then
        // the litres, for example 12.5. A date with no time part, or the default empty text, fails
        // to parse: the stack trace is printed and the text is used as it is.
        Date dt = null;
        try {
            dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both formatters are created on each call and never shared.
        SimpleDateFormat dt1 = new SimpleDateFormat("dd-MM-yy");
        return ((dt != null) ? dt1.format(dt) : data) + " -- Litros: " + getLitros();
    }
}
