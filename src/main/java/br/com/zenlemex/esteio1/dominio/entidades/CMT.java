/*
 * Holds one record tied to an animal id: a numeric id, a date text and four text values named AE,
 * AD, PE and PD, each stored and returned as given by plain getters and setters. toString turns
 * the stored date into a short form and joins it with the four values into one line.
 */
package br.com.zenlemex.esteio1.dominio.entidades;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CMT {

    /**
     * Stays zero until setId is called; IdAnimal has no initializer, so it also starts at zero.
     */
    private long id=0;
    private long IdAnimal;
    /**
     * Stored unchecked; only text parsed by the pattern in toString gets shortened there.
     */
    private String Data="";


    private String AE="";
    private String AD="";
    private String PE="";
    private String PD="";

    public long getId() {
        return id;
    }


    public void setId(long id) {
        this.id = id;
    }


    public long getIdAnimal() {
        return IdAnimal;
    }


    public void setIdAnimal(long idAnimal) {
        IdAnimal = idAnimal;
    }


    public String getAE() {
        return AE;
    }


    public void setAE(String AE) {
        this.AE = AE;
    }


    public String getAD() {
        return AD;
    }


    public void setAD(String AD) {
        this.AD = AD;
    }


    public String getPE() {
        return PE;
    }


    public void setPE(String PE) {
        this.PE = PE;
    }


    public String getPD() {
        return PD;
    }


    public void setPD(String PD) {
        this.PD = PD;
    }


    public String getData() {

        return Data;
    }


    public void setData(String data) {
        Data = data;
    }


    @Override
    public String toString() {
        Date data = null;
        try {
            // Data in this pattern prints as day, month and a two-digit year, dropping the time of
            // day; any other text prints as it is kept.
            data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Data);
        } catch (ParseException e) {
            // A failed parse only prints the stack trace, leaving data null so the raw text is
            // used below.
            e.printStackTrace();
        }
        SimpleDateFormat dt1 = new SimpleDateFormat("dd-MM-yy");
        String dataFormatada = (data != null) ? dt1.format(data) : Data;
        return  dataFormatada + " -- AE: " + getAE() + " / AD: " + getAD() + " / PE: " + getPE() + " / PD: " + getPD();
    }
}
