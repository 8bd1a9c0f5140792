/*
 * Shows the CMT history of a single animal, received as the "ANIMAL" extra, with a header of ear
 * tag and name. The list adapter comes from RepositorioCMT.buscaCMT for that animal's id. A long
 * press on an entry offers "Apagar CMT", which deletes the record by id and rebuilds the list from
 * the database. The connection opened in onCreate is shared by loading and deletion and is closed
 * in onDestroy. Without the extra, the screen shows a message and finishes.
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
import br.com.zenlemex.esteio1.dominio.RepositorioCMT;
import br.com.zenlemex.esteio1.dominio.entidades.Animal;
import br.com.zenlemex.esteio1.dominio.entidades.CMT;

public class ActHistCMTPorAnimal extends ActionBarActivity {

    private TextView txtBrincoNome;
    /**
     * Registered for context menus, so a long press on an entry calls onCreateContextMenu.
     */
    private ListView lstControle;

    private Animal animal;
    private RepositorioCMT repositorioCMT;
    private SQLiteDatabase conexao;
    /**
     * Kept as a field because the delete action looks up the pressed entry by its position in this
     * adapter.
     */
    private ArrayAdapter<CMT> adpCMT;
    private DataBase dataBase;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_hist_cmtpor_animal);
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
            // Header joins ear tag and name with a dash; for example, tag 12 and name Estrela give
            // "12 - Estrela".
            txtBrincoNome.setText(animal.getBrinco() + " - " + animal.getNome());

            dataBase = new DataBase(this);
            conexao = dataBase.getReadableDatabase();

            repositorioCMT = new RepositorioCMT(conexao);

            // The repository builds the whole adapter for this animal id, and it is placed in the
            // list as is.
            adpCMT = repositorioCMT.buscaCMT(this, animal.getId());
            lstControle.setAdapter(adpCMT);

        }
        else
        {
            MessageBox.show(this, "Erro", "Não há controle de CMT para o animal selecionado.");
            // Without an animal there is nothing to query, so the activity closes right after
            // showing the message.
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_hist_cmtpor_animal, menu);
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
        // menuInfo is final so the click listener can read it later. Its position identifies the
        // long-pressed row in the adapter as currently displayed.
        final MenuItem apagar = menu.add("Apagar CMT");
        apagar.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                CMT obj = adpCMT.getItem(info.position);
                repositorioCMT.excluir(obj.getId());

                // The list is reloaded from the database instead of having the item removed from
                // the adapter, so the screen shows what is actually stored. The field is replaced
                // so that later deletions index the new list.
                adpCMT = repositorioCMT.buscaCMT(ActHistCMTPorAnimal.this, animal.getId());
                lstControle.setAdapter(adpCMT);
                return true;
            }
        });
    }

    //Fechando a conexão para não deixar aberto
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // conexao is null when no animal extra was given, because the database is then never
        // opened.
        if (conexao != null)
            conexao.close();
    }
}
