/*
 * Lets the user create or edit one cattle record. onCreate builds the form and the breed list,
 * takes an Animal passed under the key "ANIMAL" or starts a new one, then opens the database and
 * wraps it in RepositorioAnimal. The date field opens a picker whose callback writes both the
 * shown text and the animal's birth date. The save button copies the text fields and the breed
 * position into that same Animal and inserts or updates it. The animal field is the state all
 * these steps share, and the connection opened in onCreate is closed in onDestroy.
 */
package br.com.zenlemex.esteio1;

import android.app.DatePickerDialog;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.zenlemex.esteio1.app.MessageBox;
import br.com.zenlemex.esteio1.database.DataBase;
import br.com.zenlemex.esteio1.dominio.RepositorioAnimal;
import br.com.zenlemex.esteio1.dominio.entidades.Animal;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActCadAnimais extends ActionBarActivity {

    private EditText edtBrinco;
    private EditText edtNome;
    private EditText edtNascimento;

    private Button btnSalvar;
    private Button btnCancelar;

    private Spinner spnRaca;

    private ArrayAdapter<String> adpRaca;


    private DataBase dataBase;

    private SQLiteDatabase conexao;
    private RepositorioAnimal repositorioAnimal;
    /**
     * The record shown in the form. An id of 0 marks a new animal that salvar inserts; any other
     * id marks one it updates.
     */
    private Animal animal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_cad_animais);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edtBrinco = (EditText) findViewById(R.id.edtBrinco);
        edtNome = (EditText) findViewById(R.id.edtNome);
        edtNascimento = (EditText) findViewById(R.id.edtNascimento);

        btnSalvar = (Button) findViewById(R.id.btnSalvar);
        SalvarListener listenerSalvar = new SalvarListener();
        btnSalvar.setOnClickListener(listenerSalvar);

        btnCancelar = (Button) findViewById(R.id.btnCancelar);
        CancelarListener listenerCancelar = new CancelarListener();
        btnCancelar.setOnClickListener(listenerCancelar);


        adpRaca = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adpRaca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnRaca = (Spinner) findViewById(R.id.spnRaca);
        spnRaca.setAdapter(adpRaca);

        // Positions run from 0 to 7 in this order, and salvar stores the position rather than the
        // name, so "Holandesa" is saved as "3". Inserting or reordering names here changes the
        // breed of every record already saved.
        adpRaca.add("Gir");
        adpRaca.add("Girolando");
        adpRaca.add("Guzera");
        adpRaca.add("Holandesa");
        adpRaca.add("Jersey");
        adpRaca.add("Pardo Suíço");
        adpRaca.add("Zebu");
        adpRaca.add("Pé duro");

        // When editing, the form is filled before the database is opened, which works because
        // preencheDados only touches views.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ANIMAL")) {
                animal = (Animal) bundle.getSerializable("ANIMAL");
                preencheDados();
        } else
            animal = new Animal();

        ExibeDataListener listener = new ExibeDataListener();
        edtNascimento.setOnClickListener(listener);
        edtNascimento.setOnFocusChangeListener(listener);



        // If opening fails, only a message is shown and the activity stays open, with conexao and
        // repositorioAnimal still null.
        try {
            dataBase = new DataBase(this);
            conexao = dataBase.getReadableDatabase();
            repositorioAnimal = new RepositorioAnimal(conexao);

        } catch (SQLException ex) {
            MessageBox.show(this, "Erro", "Erro ao conectar com o banco, contate o suporte. " );
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_act_cad_animais, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows brinco and nome as they are and the birth date in the locale's short date format.
     * getRaca must hold a number string, since Integer.parseInt throws on anything else.
     */
    private void preencheDados() {
        edtBrinco.setText(animal.getBrinco());
        edtNome.setText(animal.getNome());

        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
        String dt = format.format(animal.getNascimento());
        edtNascimento.setText(dt);

        // A raça é guardada como a posição no spinner
        spnRaca.setSelection(Integer.parseInt(animal.getRaca()));

    }

    private boolean salvar(){
        try {
            animal.setBrinco(edtBrinco.getText().toString());
            animal.setNome(edtNome.getText().toString());
            // For example, "Zebu" at position 6 is saved as "6", which preencheDados later turns
            // back into a selection.
            animal.setRaca(String.valueOf(spnRaca.getSelectedItemPosition()));

            // The birth date that reaches the repository is whatever the picker last set, or the
            // one that came with the edited animal.
            if (animal.getId() == 0)
                repositorioAnimal.inserir(animal);
            else
                repositorioAnimal.alterar(animal);

        }catch (SQLException ex){
            MessageBox.show(this, "Erro", "Erro ao inserir os dados. ");
            return false;
        }
        return true;
    }


    /**
     * The picker always opens on today's date, not on the date already in the field.
     */
    private void exibeData() {

        Calendar calendar = Calendar.getInstance();
        int ano = calendar.get(Calendar.YEAR);
        int mes = calendar.get(Calendar.MONTH);
        int dia = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dlg;

        //Construtor do DatePickerDialog
        dlg = new DatePickerDialog(
                this,
                new SelecionaDataListener(),
                ano,
                mes,
                dia);

        dlg.show();
    }




    //Listener para salvar
    private class SalvarListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Breed is not checked because the spinner always has one of its eight entries
            // selected. A field holding only spaces is not empty and passes.
            if (edtNome.getText().toString().isEmpty() ||
                    edtBrinco.getText().toString().isEmpty() ||
                    edtNascimento.getText().toString().isEmpty() ) {

                MessageBox.show(ActCadAnimais.this, "Preencher campo" , "Há campos que devem ser preenchidos");

            } else {
                // finish runs only when salvar saved; after an error the form stays with its data.
                if (salvar())
                    finish();
            }
        }
    }


    //Listener para cancelar
    private class CancelarListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            finish();

        }
    }


    /**
     * Deletes by the current animal's id. Any exception, not just SQLException, ends in an error
     * dialog and the activity stays open.
     */
    public void excluir() {
        try {

            repositorioAnimal.excluir(animal.getId());

        } catch (Exception ex) {
            MessageBox.show(this, "Erro", "Erro ao excluir os dados: ");
        }
    }

    //Fechando a conexão para não deixar aberto
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // conexao is null when the database could not be opened in onCreate, so it is closed only
        // when it exists.
        if (conexao != null)
            conexao.close();
    }


    // Listener para a data
    private class ExibeDataListener implements View.OnClickListener, View.OnFocusChangeListener {

        //Eventos do OnClickListener e OnFocusListener
        @Override
        public void onClick(View v) {
            exibeData();
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // Only gaining focus opens the picker, so leaving the field does not reopen it.
            if (hasFocus)
                exibeData();
        }
    }

    //Listener da data
    private class SelecionaDataListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            //Pegando um calendario para trabalhar com as datas
            Calendar calendar = Calendar.getInstance();

            //Atribuindo a data passada para um calendario
            calendar.set(year, monthOfYear, dayOfMonth);

            //Retornando a data do calendario em um objeto do tipo date
            Date data = calendar.getTime();

            //Formatando a data no formato curto do local
            DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
            String dt = format.format(data);

            edtNascimento.setText(dt);

            // The Date goes to the animal directly while the text field only displays it; salvar
            // never reads the date back from the text. monthOfYear is zero based, like Calendar's,
            // and the current time of day stays in the value.
            animal.setNascimento(data);

        }
    }

}
