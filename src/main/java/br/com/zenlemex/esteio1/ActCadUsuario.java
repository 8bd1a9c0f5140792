/*
 * Runs the user registration screen, which collects name, email, phone and password. On save,
 * validateFields runs isEmptyFields and then hasSizeValid, and both put an error on the first bad
 * field. If validation passes and WebService reports a connection, the data goes to
 * salvarUsuarioOnline. On success the screen returns result code 2 with the typed email and
 * password, then closes. At creation the form is filled from the "EMAIL" extra, and also from the
 * local user record when one with id above 0 exists. The database connection opened in onCreate
 * stays open until onDestroy closes it.
 */
package br.com.zenlemex.esteio1;

import android.content.Intent;
import android.content.res.Resources;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.zenlemex.esteio1.app.MessageBox;
import br.com.zenlemex.esteio1.database.DataBase;
import br.com.zenlemex.esteio1.dominio.RepositorioUsuario;
import br.com.zenlemex.esteio1.dominio.WebService;
import br.com.zenlemex.esteio1.dominio.entidades.Usuario;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActCadUsuario extends ActionBarActivity {

    /**
     * Input fields for name, email, phone and password. All four share one TextWatcher and are
     * read again on every validation.
     */
    private EditText actNome;
    private EditText actEmail;
    private EditText actTelefone;
    private EditText actSenha;

    private Button btnCancelar;
    private Button btnSalvar;

    /**
     * Opened as writable in onCreate and handed to repositorioUsuario. It stays open for the life
     * of the activity and is closed in onDestroy.
     */
    private DataBase dataBase;
    private SQLiteDatabase conexao;

    private RepositorioUsuario repositorioUsuario;
    /**
     * Replaced by the record returned from buscaUsuario. salvar writes the form values back into
     * this same object before inserting it.
     */
    private Usuario usuario;
    private Resources resources;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_cad_usuario);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // instanciando elementos da interface
        actNome = (EditText) findViewById(R.id.actNome);
        actEmail = (EditText) findViewById(R.id.actEmail);
        actTelefone = (EditText) findViewById(R.id.acttelefone);
        actSenha = (EditText) findViewById(R.id.actSenha);

        btnCancelar = (Button) findViewById(R.id.btnCancelar);
        CancelarListener listenerCancelar = new CancelarListener();
        btnCancelar.setOnClickListener(listenerCancelar);


        btnSalvar = (Button) findViewById(R.id.btnSalvar);
        SalvarListener listenerSalvar = new SalvarListener();
        btnSalvar.setOnClickListener(listenerSalvar);


        resources = getResources();

        // One watcher is shared by all four fields, so an edit in any of them runs callClearErrors
        // once the text has changed.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                callClearErrors(s);
            }
        };
        actNome.addTextChangedListener(textWatcher);
        actEmail.addTextChangedListener(textWatcher);
        actTelefone.addTextChangedListener(textWatcher);
        actSenha.addTextChangedListener(textWatcher);

        // When the "LOCAL" key is present, the "EMAIL" extra is copied into the email field
        // whatever LOCAL holds. Only a LOCAL of "LOGIN" also shows the message asking the user to
        // register first.
        Bundle bundle = this.getIntent().getExtras();

        if (bundle != null && bundle.containsKey("LOCAL")) {
            String local = (String) bundle.getSerializable("LOCAL");
            actEmail.setText((String)bundle.getSerializable("EMAIL"));

            if (local.equals("LOGIN")) {
                MessageBox.show(this, "Cadastro", "Antes de entrar você precisa se cadastrar.");
            }

        }

        //verifica se já existe algum cadastro
        try {

            // If buscaUsuario returns a user whose id is above 0, every field is pre-filled from
            // it. Any exception in this block is only shown as a message, and the form keeps
            // whatever the extras put in it.
            dataBase = new DataBase(this);
            conexao = dataBase.getWritableDatabase();
            usuario = new Usuario();
            repositorioUsuario = new RepositorioUsuario(conexao);

            usuario = repositorioUsuario.buscaUsuario();
            if (usuario.getId() > 0) {
                preencheDados();
            }
        } catch (Exception ex) {
            MessageBox.show(this, "Erro", "Houve um erro na verificação de usuário.");
        }

        // Sets a default result of code 2 with empty email and senha. A caller gets this result
        // when the screen closes through Cancelar or Back. SalvarListener replaces it with the
        // typed values after a successful save.
        Intent it = new Intent();
        it.putExtra("email", "");
        it.putExtra("senha", "");
        setResult(2, it);
    }

    /**
     * Only the email field's error marker is cleared here. Errors on the other fields stay until
     * the next validation replaces them.
     */
    private void callClearErrors(Editable... s) {
        if (!s.toString().isEmpty()) {
            clearErrorFields(actEmail);
        }
    }

    /**
     * Copies all four stored values into the form, including the stored password.
     */
    private void preencheDados() {
        actNome.setText(usuario.getNome());
        actEmail.setText(usuario.getEmail());
        actTelefone.setText(usuario.getTelefone());
        actSenha.setText(usuario.getSenha());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_cad_usuario, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Works only when the name is non-empty; otherwise nothing is written and no message appears.
     * The registration date is stored as text in year/month/day order with slashes. Only a
     * SQLException is caught and shown; other exceptions propagate.
     */
    private void salvar() {
        try {
            // Validando campos obrigatórios
            if (!actNome.getText().toString().isEmpty()) {

                // Atribuindo os dados dos edittext's ao objeto usuário
                usuario.setNome(actNome.getText().toString());
                usuario.setEmail(actEmail.getText().toString());
                usuario.setTelefone(actTelefone.getText().toString());
                usuario.setSenha(actSenha.getText().toString());
                Date data = new Date();
                SimpleDateFormat formatador = new SimpleDateFormat("yyyy/MM/dd");

                usuario.setDataCadastro(formatador.format(data));

                // Inserindo o usuário no BD.
                repositorioUsuario.inserir(this, usuario);

            }

        } catch (SQLException ex) {
            MessageBox.show(this, "Erro", "Erro ao inserir os dados. ");
        }
    }

    /**
     * All four values are trimmed first, so a name of "  Ana " is checked as "Ana" (3 characters).
     * Size rules run only when no field is empty, and the result is true only when both stages
     * pass.
     */
    private boolean validateFields() {
        String name = actNome.getText().toString().trim();
        String user = actEmail.getText().toString().trim();
        String pass = actSenha.getText().toString().trim();
        String tel = actTelefone.getText().toString().trim();

        boolean validate = false;

        if (isEmptyFields(user, pass, name, tel) == false) {
            if (hasSizeValid(user, pass, name, tel) == true) {
                validate = true;
            }
        }
        return validate;
    }

    /**
     * Checks name, email, phone and password in that order and stops at the first empty one. That
     * field gets focus and its error text. Returns true when any field is empty, so only one error
     * shows per attempt.
     */
    private boolean isEmptyFields(String user, String pass, String name, String tel) {
        boolean empty = true;
        if (TextUtils.isEmpty(name)) {
            actNome.requestFocus();
            actNome.setError(resources.getString(R.string.preencher_nome));
        } else if (TextUtils.isEmpty(user)) {
            actEmail.requestFocus();
            actEmail.setError(resources.getString(R.string.preencher_email));
        } else if (TextUtils.isEmpty(tel)) {
            actTelefone.requestFocus();
            actTelefone.setError(resources.getString(R.string.preencher_telefone));
        } else if (TextUtils.isEmpty(pass)) {
            actSenha.requestFocus();
            actSenha.setError(resources.getString(R.string.preencher_senha));
        } else {
            empty = false;
        }
        return empty;
    }

    /**
     * Accepted ranges are a name of at least 3 characters, an email of at least 5, a phone of 10
     * to 15 characters and a password of at least 3. For example, a 9-character phone fails with
     * tamanho_telefone, while a 10-character one passes. A phone of 200 or more characters trips
     * the name branch first.
     */
    private boolean hasSizeValid(String user, String pass, String name, String tel) {
        boolean validate = false;
        if (name.length() < 3
                || tel.length() >= 200) {
            actNome.requestFocus();
            actNome.setError(resources.getString(R.string.tamanho_nome));
        } else if (user.length() < 5
                || tel.length() >= 200) {
            actEmail.requestFocus();
            actEmail.setError(resources.getString(R.string.tamanho_email));
        } else if (tel.length() <= 9
                || tel.length() >= 16) {
            actTelefone.requestFocus();
            actTelefone.setError(resources.getString(R.string.tamanho_telefone));
        } else if (pass.length() < 3) {
            actSenha.requestFocus();
            actSenha.setError(resources.getString(R.string.tamanho_senha));
        } else {
            validate = true;
        }

        return validate;
    }

    /**
     * Setting the error to null removes both the message and the error icon from each field passed
     * in.
     */
    public void clearErrorFields(EditText... fields) {
        for (EditText editText : fields) {
            editText.setError(null);
        }
    }

    /**
     * Closes the screen without saving. The caller receives the default empty result set in
     * onCreate.
     */
    private class CancelarListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // encerrando a activity atual.
            finish();
        }
    }

    private class SalvarListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // When validation fails, the field errors are already on screen. When WebService
            // reports no connection, nothing happens and no message is shown. Nothing is saved to
            // the local database here.
            if (validateFields()) {

                WebService webService = new WebService();
                if (webService.conectado(ActCadUsuario.this)) {

                    StringBuilder mensagem = new StringBuilder();
                    // grava no banco de dados web.
                    if (webService.salvarUsuarioOnline(
                            ActCadUsuario.this,
                            actNome.getText().toString(),
                            actEmail.getText().toString(),
                            actTelefone.getText().toString(),
                            actSenha.getText().toString(),
                            mensagem)) {

                        // The values sent back are the raw field texts, not the trimmed ones that
                        // were validated.
                        Intent it = new Intent();
                        it.putExtra("email", actEmail.getText().toString());
                        it.putExtra("senha", actSenha.getText().toString());
                        setResult(2, it);
                        finish();
                    } else {
                        // Shows whatever text mensagem holds after the salvarUsuarioOnline call,
                        // and the screen stays open so the user can retry.
                        MessageBox.show(ActCadUsuario.this, "Cadastro", "Não foi possível cadastrar online. \nMensagem: " + mensagem.toString() + ".");
                    }
                }
            }
        }
    }

    //Fechando a conexão para não deixar aberto
    @Override
    protected void onDestroy() {
        // The null check covers the case where opening the database failed inside the try block in
        // onCreate.
        super.onDestroy();
        if (conexao != null)
            conexao.close();
    }
}
