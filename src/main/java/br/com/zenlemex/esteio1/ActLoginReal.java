/*
 * Signs in the user against the locally stored account and the web service, and finishes once
 * login succeeds. onCreate opens the database, reads the stored user and pre-fills its email and
 * password. The Enter button checks connectivity and then chooses between a purely local check, an
 * online login for the stored user, or an online login that registers a new device user. If the
 * last option fails, it opens ActCadUsuario. Results from the registration screen come back
 * through onActivityResult and refill the fields.
 */
package br.com.zenlemex.esteio1;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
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

public class ActLoginReal extends ActionBarActivity implements View.OnClickListener{

    private DataBase dataBase;
    private SQLiteDatabase conexao;

    private EditText actEmail;
    private EditText edtSenha;
    private Button btnCadastrar;
    private Button btnEntrar;
    /**
     * Kept so the action bar can be hidden, giving the login screen a full window.
     */
    private ActionBar actA;

    private RepositorioUsuario repositorioUsuario;
    private Usuario usuario;
    private WebService webService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_login_real);
        actA = getSupportActionBar();
        actA.hide();

        // This lifts all StrictMode thread checks on the main thread, so the blocking database and
        // web service calls made directly in onClick are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        actEmail = (EditText) findViewById(R.id.actEmail);
        edtSenha = (EditText) findViewById(R.id.edtSenha);

        btnCadastrar = (Button) findViewById(R.id.btnCadastrar);
        btnCadastrar.setOnClickListener(this);

        btnEntrar = (Button) findViewById(R.id.btnEntrar);
        btnEntrar.setOnClickListener(this);

        dataBase = new DataBase(this);
        conexao = dataBase.getReadableDatabase();

        repositorioUsuario = new RepositorioUsuario(conexao);
        // The repository and web service are created once here, and onClick reuses them on every
        // press.
        webService = new WebService();

        //Busca na base o usuário cadastrado
        usuario = repositorioUsuario.buscaUsuario();
        // An id of zero or less means no user is stored on this device, so the fields stay blank.
        if (usuario.getId() > 0){
            actEmail.setText(usuario.getEmail().toString());
            edtSenha.setText(usuario.getSenha().toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_login_real, menu);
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnEntrar){
            //Se os campos estiverem vazios exibe uma mensagem de alerta
            if (actEmail.getText().toString().isEmpty() || edtSenha.getText().toString().isEmpty()){
                MessageBox.show(this, "Erro", "É necessário preencher os campos.");
            }
            else {
                // When there is no connection, this handler does nothing further and shows no
                // message.
                if (webService.conectado(this)){
                    //Busca na base o usuário cadastrado
                    usuario = repositorioUsuario.buscaUsuario();
                    if (usuario.getId() > 0) {
                        // Only the email saved on this device may sign in, so a different email is
                        // rejected before any password check.
                        if (actEmail.getText().toString().equals(usuario.getEmail().toString())) {
                            // Offline path: the user already marked as logged in with the same
                            // password finishes without calling the web service.
                            if (repositorioUsuario.logado(this) && edtSenha.getText().toString().equals(usuario.getSenha().toString())){
                                this.finish();
                            }
                            else{
                                // The final false is passed for a user already stored here, while
                                // the unregistered branch passes true.
                                if (webService.logarOnline(this, actEmail.getText().toString(), edtSenha.getText().toString(), false)){
                                    repositorioUsuario.setLogado(this);
                                    this.finish();
                                }
                            }
                        }else {
                            MessageBox.show(this, "Erro", "Usuário não é o mesmo cadastrado.");
                        }
                    }else{ //Usuário não cadastrado neste aparelho.
                        // For example, an email unknown locally that the service accepts is marked
                        // logged in and the screen closes, but a rejected one goes to
                        // registration.
                        if (webService.logarOnline(this, actEmail.getText().toString(), edtSenha.getText().toString(), true)){
                            //Marca o usuário como logado.
                            repositorioUsuario.setLogado(this);
                            this.finish();
                        }else{
                            Intent it = new Intent(ActLoginReal.this, ActCadUsuario.class);
                            // LOCAL set to "LOGIN" and the typed email tell the registration
                            // screen it was opened from a failed login.
                            it.putExtra("LOCAL", "LOGIN");
                            it.putExtra("EMAIL", actEmail.getText().toString());
                            startActivityForResult(it, 0);
                        }
                    }
                }
            }
        }else if (v.getId() == R.id.btnCadastrar){
            //Abre a tela de cadastro de usuário
            Intent it = new Intent(ActLoginReal.this, ActCadUsuario.class);
            // The same request code 0 is used as the failed-login launch, so both return through
            // the one onActivityResult.
            startActivityForResult(it, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        //Sem dados de retorno (ex.: tela fechada pelo botão voltar)
        if (data == null || data.getExtras() == null){
            return;
        }
        // Fields are overwritten only when both the returned email and password are non-empty, and
        // the request code is not checked.
        if (!data.getExtras().getString("email").isEmpty() && !data.getExtras().getString("senha").isEmpty()){
            actEmail.setText(data.getExtras().getString("email"));
            edtSenha.setText(data.getExtras().getString("senha"));
        }
    }

    //Fechando a conexão para não deixar aberto
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the getReadableDatabase call in onCreate, so the connection lives exactly as
        // long as the activity.
        if (conexao != null)
            conexao.close();
    }
}
