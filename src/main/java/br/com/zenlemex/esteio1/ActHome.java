/*
 * Home menu: four image buttons open the animal list, milk control, CMT and reports screens. It
 * also enforces a login loop through ActLoginReal. The login screen is opened during onCreate when
 * RepositorioUsuario.logado reports false. It is opened again after every child screen returns and
 * the check still fails, including a return from the login screen itself. The same read-only
 * connection backs these checks from onCreate until onDestroy closes it.
 */
package br.com.zenlemex.esteio1;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import br.com.zenlemex.esteio1.app.MessageBox;
import br.com.zenlemex.esteio1.database.DataBase;
import br.com.zenlemex.esteio1.dominio.RepositorioUsuario;
import br.com.zenlemex.esteio1.dominio.entidades.Usuario;

public class ActHome extends ActionBarActivity implements View.OnClickListener {

    private ImageButton imgBListagemAnimais;
    private ImageButton imgBControleLeiteiro;
    private ImageButton imgBControleCMT;
    private ImageButton imgBRelatorios;

    private ActionBar actA;

    private RepositorioUsuario repositorioUsuario;
    private SQLiteDatabase conexao;
    private DataBase dataBase;
    private Usuario usuario;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_home);
        // The action bar is hidden, so the home and logo settings below only matter if it is shown
        // again.
        actA = getSupportActionBar();
        actA.hide();

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        imgBListagemAnimais = (ImageButton) findViewById(R.id.imgBListagemAnimais);
        imgBListagemAnimais.setOnClickListener(this);

        imgBControleLeiteiro = (ImageButton) findViewById(R.id.imgBControleLeiteiro);
        imgBControleLeiteiro.setOnClickListener(this);

        imgBControleCMT = (ImageButton) findViewById(R.id.imgBControleCMT);
        imgBControleCMT.setOnClickListener(this);

        imgBRelatorios = (ImageButton) findViewById(R.id.imgBRelatorios);
        imgBRelatorios.setOnClickListener(this);


        //verifica se já existe algum cadastro
        try {

            // usuario is a freshly built Usuario, not loaded from the repository. The first branch
            // therefore depends only on the id a new Usuario starts with.
            dataBase = new DataBase(this);
            conexao = dataBase.getReadableDatabase();
            repositorioUsuario = new RepositorioUsuario(conexao);
            usuario = new Usuario();

            if (usuario.getId() > 0) {
                Intent it = new Intent(this, ActLoginReal.class);
                startActivityForResult(it, 0);
            } else {

                // In the usual path, the login screen opens only when the repository reports no
                // logged-in user.
                if (!repositorioUsuario.logado(this)) {
                    Intent it = new Intent(this, ActLoginReal.class);
                    startActivityForResult(it, 0);
                }
            }
        } catch (Exception ex) {
            // If the database or repository fails here, only a message is shown and no login
            // screen is opened.
            MessageBox.show(this, "Erro", "Houve um erro na verificação de usuário.");
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.acao_fechar) {
            finish();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // Each button starts its screen for a result, with request code 0 or 1. onActivityResult
        // ignores the code, so every return gets the same login check.
        if (v.getId() == R.id.imgBListagemAnimais) {
            // abrindo tela de listar animais
            Intent it = new Intent(this, ActEsteio.class);
            startActivityForResult(it, 0);
        } else if (v.getId() == R.id.imgBControleLeiteiro) {
            // abrindo tela de listar animais para controle leiteiro
            Intent it = new Intent(this, ActListaAnimaisControleLeiteiro.class);
            startActivityForResult(it, 1);
        } else if (v.getId() == R.id.imgBControleCMT) {
            // abrindo tela de listar animais para CMT
            Intent it = new Intent(this, ActListaAnimaisCMT.class);
            startActivityForResult(it, 1);
        } else if (v.getId() == R.id.imgBRelatorios) {
            // abrindo tela de relatórios
            Intent it = new Intent(this, ActRelPrincipal.class);
            startActivityForResult(it, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // requestCode, resultCode and data are not used. On every return, a user who is still not
        // logged in is sent back to ActLoginReal, which keeps the app on the login screen until
        // logado reports true.
        if (!repositorioUsuario.logado(this)) {
            Intent it = new Intent(this, ActLoginReal.class);
            startActivityForResult(it, 0);
        }
    }

    /**
     * Opens the about screen with request code 0. Its return also passes through the login check
     * in onActivityResult.
     */
    public void onClickSobre(View v)
    {
        Intent it = new Intent(this, ActSobre.class);
        startActivityForResult(it, 0);
    }

    //Fechando a conexão para não deixar aberto
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection that repositorioUsuario uses. It is skipped when opening the
        // database failed in onCreate.
        if (conexao != null)
            conexao.close();
    }
}
