/*
 * Shows the animals returned by RepositorioAnimal.buscaAnimais and sends the chosen one to the CMT
 * entry screen. onCreate opens a readable database connection, builds the adapter through the
 * repository and binds it to the list. A tap opens ActCadCMT, and a long press offers a history
 * item that opens ActHistCMTPorAnimal. Both screens receive the selected Animal under the "ANIMAL"
 * key. The connection stays open for the life of the activity and is closed in onDestroy.
 */
package br.com.zenlemex.esteio1;

import android.content.Intent;
import android.database.SQLException;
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

import br.com.zenlemex.esteio1.app.MessageBox;
import br.com.zenlemex.esteio1.database.DataBase;
import br.com.zenlemex.esteio1.dominio.RepositorioAnimal;
import br.com.zenlemex.esteio1.dominio.entidades.Animal;

public class ActListaAnimaisCMT extends ActionBarActivity implements AdapterView.OnItemClickListener{

    /**
     * Opened in onCreate and kept open until onDestroy, because the repository built on it serves
     * the adapter.
     */
    private SQLiteDatabase conexao;
    private DataBase dataBase;
    private RepositorioAnimal repositorioAnimal;
    private ListView lstAnimaisCMT;
    /**
     * Its positions match the ListView rows, so click and context menu handlers read the Animal
     * straight from it.
     */
    private ArrayAdapter<Animal> adpAnimaisCMT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_lista_animais_cmt);

        // These calls show the logo and the Up arrow, and the Up press falls through to the
        // superclass in onOptionsItemSelected.
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayUseLogoEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lstAnimaisCMT = (ListView) findViewById(R.id.lstAnimaisCMT);
        lstAnimaisCMT.setOnItemClickListener(this);
        // Without this registration a long press would never reach onCreateContextMenu.
        registerForContextMenu(lstAnimaisCMT);

        try {
            dataBase = new DataBase(this);
            conexao = dataBase.getReadableDatabase();
            repositorioAnimal = new RepositorioAnimal(conexao);
            // The repository builds the whole adapter from this activity's context, so the list
            // shows whatever rows the query returns.
            adpAnimaisCMT = repositorioAnimal.buscaAnimais(this);
            lstAnimaisCMT.setAdapter(adpAnimaisCMT);

            // An empty list is not an error, but the user is told where to register animals first.
            if (adpAnimaisCMT.getCount() < 1){
                MessageBox.show(this, "Informação", "É necessário cadastrar um animal antes de lançar CMT. \n" +
                        "Para cadastrar animais acesse a opção: Listagem de animais.");
            }

        }catch (SQLException ex){
            // The list is left without an adapter, and the error text includes the SQLException
            // message.
            MessageBox.show(this, "Erro", "Erro ao criar o banco: " +
                    ex.getMessage() + ". ");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_lista_animais_cmt, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if the database could not be opened, so the check avoids calling close on
        // nothing.
        if (conexao != null){
            conexao.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Animal animal = adpAnimaisCMT.getItem(position);
        Intent it = new Intent(ActListaAnimaisCMT.this, ActCadCMT.class);
        // Using this putExtra overload requires Animal to be Serializable or Parcelable, and the
        // target reads it back with the same key.
        it.putExtra("ANIMAL", animal);
        // Request code 2 is sent, but this class does not override onActivityResult.
        startActivityForResult(it, 2);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, final ContextMenu.ContextMenuInfo menuInfo) {
        // The item is added with a title only and no id, so its own listener handles the click.
        MenuItem historico = menu.add("Ver histórico CMT");
        historico.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The cast holds because the menu was registered for a ListView, whose long
                // presses supply AdapterContextMenuInfo.
                AdapterView.AdapterContextMenuInfo info =
                        (AdapterView.AdapterContextMenuInfo) menuInfo;
                Animal animal = adpAnimaisCMT.getItem(info.position);

                Intent it = new Intent(ActListaAnimaisCMT.this, ActHistCMTPorAnimal.class);
                it.putExtra("ANIMAL", animal);
                startActivityForResult(it, 0);

                // Returning true marks the click as handled.
                return true;
            }
        });
    }
}
