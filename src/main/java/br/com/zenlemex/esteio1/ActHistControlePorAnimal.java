/*
 * Lists the milk-control records of one animal passed as the "ANIMAL" extra, under a header built
 * from its ear tag and name. Records are loaded through
 * RepositorioControleLeiteiro.buscaControleLeiteiro using the animal's id. A long press offers
 * "Apagar Controle", which deletes that record and reloads the list. The connection opened in
 * onCreate serves both loading and deleting and is closed in onDestroy. When the extra is missing,
 * the user sees an error message and the screen closes.
 */
package br.com.zenlemex.esteio1;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.zenlemex.esteio1.app.MessageBox;
import br.com.zenlemex.esteio1.database.DataBase;
import br.com.zenlemex.esteio1.dominio.RepositorioControleLeiteiro;
import br.com.zenlemex.esteio1.dominio.entidades.Animal;
import br.com.zenlemex.esteio1.dominio.entidades.ControleLeiteiro;

public class ActHistControlePorAnimal extends ActionBarActivity {

    private TextView txtBrincoNome;
    /**
     * Registering the list for context menus is what routes a long press to onCreateContextMenu.
     */
    private ListView lstControle;

    private Animal animal;
    private RepositorioControleLeiteiro repositorioControleLeiteiro;
    private SQLiteDatabase conexao;
    /**
     * Held in a field because the delete action finds the chosen record by its position in this
     * adapter, and reloading replaces it.
     */
    private ArrayAdapter<ControleLeiteiro> adpControleLeiteiro;
    private DataBase dataBase;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_hist_controle_por_animal);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        txtBrincoNome = (TextView) findViewById(R.id.txtBrincoNome);
        lstControle = (ListView) findViewById(R.id.lstControle);
        registerForContextMenu(lstControle);


        // verifica se o Bundle está vazio, caso não esteja recebe o objeto chave ANIMAL
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ANIMAL")) {
            animal = (Animal) bundle.getSerializable("ANIMAL");
            // The header reads as ear tag, a dash, then name; for example, tag 7 and name Estrela
            // give "7 - Estrela".
            txtBrincoNome.setText(animal.getBrinco() + " - " + animal.getNome());

            dataBase = new DataBase(this);
            // This connection and the repository built on it are created only when an animal was
            // received. Otherwise both stay null.
            conexao = dataBase.getReadableDatabase();

            repositorioControleLeiteiro = new RepositorioControleLeiteiro(conexao);

            // The repository returns a ready adapter with every milk-control record for this
            // animal id.
            adpControleLeiteiro = repositorioControleLeiteiro.buscaControleLeiteiro(this, animal.getId());
            lstControle.setAdapter(adpControleLeiteiro);

        }
        else
        {
            MessageBox.show(this, "Erro", "Não há controle leiteiro para o animal selecionado.");
            // With no animal to show, the activity finishes immediately after the message.
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_hist_controle_por_animal, menu);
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
    public void onCreateContextMenu(ContextMenu menu, View v, final ContextMenu.ContextMenuInfo menuInfo) {
        // Adds one delete entry to the context menu each time a row is long-pressed.
        final MenuItem apagar = menu.add("Apagar Controle");
        apagar.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // menuInfo is captured as final so the listener can read which row was pressed.
                // That position indexes the adapter currently shown.
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                ControleLeiteiro obj = adpControleLeiteiro.getItem(info.position);
                repositorioControleLeiteiro.excluir(obj.getId());

                // After deleting by id, the adapter is rebuilt from the database rather than
                // edited in place, so the list matches the stored data. The new adapter becomes
                // the one later deletions use.
                adpControleLeiteiro = repositorioControleLeiteiro.buscaControleLeiteiro(ActHistControlePorAnimal.this, animal.getId());
                lstControle.setAdapter(adpControleLeiteiro);
                return true;
            }
        });
    }

    //Fechando a conexão para não deixar aberto
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check matters because conexao is never assigned when the animal extra was
        // missing.
        if (conexao != null)
            conexao.close();
    }
}
