/*
 * Plain holder for one user's registration: name, email, phone, password, signup date and login
 * text, plus the local row id. RepositorioUsuario writes every field except id to USUARIO.
 * buscaUsuario fills the fields from columns 0 to 6 in the order they are declared here, so the
 * column order and this order must stay together.
 */
package br.com.zenlemex.esteio1.dominio.entidades;

public class Usuario {

    /**
     * Stays 0 while the user is not stored on this device.
     */
    private long id = 0;
    private String nome;
    private String email;
    private String telefone;
    private String senha;
    /**
     * A String stored as given in DATACADASTRO. No date format is checked or applied here.
     */
    private String dataCadastro;
    private String login;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
