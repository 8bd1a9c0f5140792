package br.com.zenlemex.esteio1.dominio.entidades;

import java.io.Serializable;
import java.util.Date;

/**
 * Passed between screens in the "ANIMAL" extra, so it must stay Serializable.
 */
public class Animal implements Serializable {

    /**
     * Stays 0 until the animal is read back from the database.
     */
    private long id = 0;
    private String brinco;
    private String nome;
    private Date nascimento;

    /**
     * The position of the breed in the form's spinner.
     */
    private String raca;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBrinco() {
        return brinco;
    }

    public void setBrinco(String brinco) {
        this.brinco = brinco;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Date getNascimento() {
        return nascimento;
    }

    public void setNascimento(Date nascimento) {
        this.nascimento = nascimento;
    }

    public String getRaca() {
        return raca;
    }

    public void setRaca(String raca) {
        this.raca = raca;
    }

    @Override
    public String toString() {
        return brinco + " - " + nome;
    }
}
