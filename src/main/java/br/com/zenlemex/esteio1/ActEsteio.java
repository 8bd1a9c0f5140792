/*
 * Shows every stored animal in a list and lets the user add, edit and delete them. onCreate opens
 * the database and builds RepositorioAnimal on that connection, then fills the list through
 * carregaAnimais. The add button and a row tap both start ActCadAnimais for a result, and any
 * result reloads the list. A long press deletes that row's animal and reloads. The connection is
 * opened once and held until onDestroy closes it.
 */
package br.com.zenlemex.esteio1;

import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import br.com.zenlemex.esteio1.app.MessageBox;
import br.com.zenlemex.esteio1.database.DataBase;
import br.com.zenlemex.esteio1.dominio.RepositorioAnimal;
import br.com.zenlemex.esteio1.dominio.entidades.Animal;

/**
 * Animal list. The add button opens an empty ActCadAnimais, a tap opens it with the animal in
 * "ANIMAL", and a long press offers to delete. The list reloads when the form returns.
 */
public class ActEsteio extends ActionBarActivity implements AdapterView.OnItemClickListener {

    /**
     * Stays null if DataBase or getReadableDatabase throws, which is why onDestroy checks it
     * before closing.
     */
    private SQLiteDatabase conexao;
    private DataBase dataBase;
    private RepositorioAnimal repositorioAnimal;
    private ListView lstAnimais;
    private Button btnAdicionar;
    /**
     * Replaced on every carregaAnimais call. onItemClick and the delete item look rows up by
     * position here, so positions always refer to the list last shown.
     */
    private ArrayAdapter<Animal> adpAnimais;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_esteio);

        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayUseLogoEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnAdicionar = (Button) findViewById(R.id.btnAdicionar);
        AdicionarListener listenerAdicionar = new AdicionarListener();
        btnAdicionar.setOnClickListener(listenerAdicionar);

        lstAnimais = (ListView) findViewById(R.id.lstAnimais);
        lstAnimais.setOnItemClickListener(this);
        // This makes a long press on a row call onCreateContextMenu.
        registerForContextMenu(lstAnimais);

        // If opening the database throws SQLException, the screen stays with an empty list and an
        // alert that shows the driver's message.
        try {
            dataBase = new DataBase(this);
            conexao = dataBase.getReadableDatabase();
            repositorioAnimal = new RepositorioAnimal(conexao);
            carregaAnimais();
        } catch (SQLException ex) {
            MessageBox.show(this, "Erro", "Erro ao criar o banco: " +
                    ex.getMessage() + ". ");
        }
    }

    /**
     * Builds a new adapter from a fresh query each time instead of changing the old one, so edits,
     * inserts and deletes all show after a reload.
     */
    private void carregaAnimais() {
        adpAnimais = repositorioAnimal.buscaAnimais(this);
        lstAnimais.setAdapter(adpAnimais);
    }

    /**
     * The request and result codes are ignored. A cancelled form reloads just like a saved one,
     * and so do both starts, which use request 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        carregaAnimais();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (conexao != null) {
            conexao.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is the tapped row in the adapter set by the last reload.
        Animal animal = adpAnimais.getItem(position);
        Intent it = new Intent(ActEsteio.this, ActCadAnimais.class);
        // The whole animal travels in the intent, which is why Animal is Serializable.
        it.putExtra("ANIMAL", animal);
        startActivityForResult(it, 0);
    }

    /**
     * menuInfo is final so that the listener built below can still read the pressed row when the
     * item is chosen later.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, final ContextMenu.ContextMenuInfo menuInfo) {
        MenuItem apagar = menu.add("Excluir animal");
        apagar.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // For a ListView the menu info is an AdapterContextMenuInfo, whose position is the
                // long-pressed row.
                AdapterView.AdapterContextMenuInfo info =
                        (AdapterView.AdapterContextMenuInfo) menuInfo;
                Animal animal = adpAnimais.getItem(info.position);
                // Deletes by database id straight away, with no confirmation, then reloads so the
                // row disappears.
                repositorioAnimal.excluir(animal.getId());
                carregaAnimais();
                return true;
            }
        });
    }

    //Listener para adicionar
    private class AdicionarListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // No "ANIMAL" extra is added, so the form opens empty for a new animal.
            Intent it = new Intent(ActEsteio.this, ActCadAnimais.class);
            startActivityForResult(it, 0);
        }
    }
}
