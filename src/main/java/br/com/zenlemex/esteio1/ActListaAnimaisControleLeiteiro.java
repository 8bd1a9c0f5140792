/*
 * Lists the animals that RepositorioAnimal.buscaAnimais returns so the user can record a milk
 * control for one of them. onCreate opens a readable database connection, fills the adapter
 * through the repository and binds it to the list. A tap sends the chosen Animal to
 * ActCadControleLeiteiro, and a long press offers a history entry that opens
 * ActHistControlePorAnimal. Both are sent under the "ANIMAL" extra key. The connection lives from
 * onCreate to onDestroy.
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

public class ActListaAnimaisControleLeiteiro extends ActionBarActivity implements AdapterView.OnItemClickListener{

    /**
     * Shared by the repository for as long as the activity exists, and released only in onDestroy.
     */
    private SQLiteDatabase conexao;
    private DataBase dataBase;
    private RepositorioAnimal repositorioAnimal;
    private ListView lstAnimais;
    /**
     * Row positions in lstAnimais are indexes into this adapter, which the item and context menu
     * handlers rely on.
     */
    private ArrayAdapter<Animal> adpAnimais;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_lista_animais_controle_leiteiro);

        // This enables the logo and the Up arrow, and Up is left to the superclass handler below.
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayUseLogoEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lstAnimais = (ListView) findViewById(R.id.lstAnimais);
        lstAnimais.setOnItemClickListener(this);
        // This registration is what makes a long press build the menu in onCreateContextMenu.
        registerForContextMenu(lstAnimais);

        try {
            dataBase = new DataBase(this);
            conexao = dataBase.getReadableDatabase();
            repositorioAnimal = new RepositorioAnimal(conexao);
            // The repository builds and returns the adapter, so what the list shows depends only
            // on its query.
            adpAnimais = repositorioAnimal.buscaAnimais(this);
            lstAnimais.setAdapter(adpAnimais);

            // With zero animals a milk control cannot be entered, so the user is pointed to the
            // animal listing.
            if (adpAnimais.getCount() < 1){
                MessageBox.show(this, "Informação", "É necessário cadastrar um animal antes de lançar Controle Leiteiro. \n" +
                        "Para cadastrar animais acesse a opção: Listagem de animais.");
            }

        }catch (SQLException ex){
            // On failure the list stays unbound, and the message carries the SQLException text.
            MessageBox.show(this, "Erro", "Erro ao criar o banco: " +
                    ex.getMessage() + ". ");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_lista_animais_controle_leiteiro, menu);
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
        // Null when getReadableDatabase failed or was never reached, so the guard prevents a
        // NullPointerException on close.
        if (conexao != null){
            conexao.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the same list the adapter is bound to, so it indexes the adapter
        // directly.
        Animal animal = adpAnimais.getItem(position);
        Intent intent = new Intent(ActListaAnimaisControleLeiteiro.this, ActCadControleLeiteiro.class);
        // Animal must be Serializable or Parcelable for this overload, and the target activity
        // looks it up under "ANIMAL".
        intent.putExtra("ANIMAL", animal);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, final ContextMenu.ContextMenuInfo menuInfo) {
        // A fresh title-only item is added on each long press, so no menu resource or item id is
        // needed.
        MenuItem historico = menu.add("Ver histórico Leite");
        historico.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // menuInfo is captured as final for the listener, and for a ListView it is an
                // AdapterContextMenuInfo holding the pressed row.
                AdapterView.AdapterContextMenuInfo info =
                        (AdapterView.AdapterContextMenuInfo) menuInfo;
                Animal animal = adpAnimais.getItem(info.position);

                Intent intent = new Intent(ActListaAnimaisControleLeiteiro.this, ActHistControlePorAnimal.class);
                intent.putExtra("ANIMAL", animal);
                startActivityForResult(intent, 0);

                // true stops the click from being passed on to other handlers.
                return true;
            }
        });
    }
}
