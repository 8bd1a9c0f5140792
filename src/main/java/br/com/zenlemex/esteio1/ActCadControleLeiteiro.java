/*
 * Records the litres of milk one animal gave on a chosen day, for an animal passed under the key
 * "ANIMAL". onCreate closes the activity when no animal arrived; otherwise it opens the database
 * and builds RepositorioControleLeiteiro on it. The date picker writes a display text into edtData
 * and a fixed-format string into the shared ControleLeiteiro object. The save button checks both
 * fields, and salvar parses the litres, attaches the animal id and inserts that object. The
 * history button and the menu item both open ActHistControlePorAnimal for the same animal.
 */
package br.com.zenlemex.esteio1;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import br.com.zenlemex.esteio1.app.MessageBox;
import br.com.zenlemex.esteio1.database.DataBase;
import br.com.zenlemex.esteio1.dominio.RepositorioControleLeiteiro;
import br.com.zenlemex.esteio1.dominio.entidades.Animal;
import br.com.zenlemex.esteio1.dominio.entidades.ControleLeiteiro;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActCadControleLeiteiro extends ActionBarActivity {

    private Animal animal;
    private TextView txtBrincoNome;
    private EditText edtData;
    private EditText edtLeite;
    private Button btnSalvar;
    private Button btnCancelar;
    private Button btnHistorico;

    private DataBase dataBase;

    private SQLiteDatabase conexao;
    /**
     * The one entry object that both the picker and salvar fill; each successful save inserts it
     * as a new row.
     */
    private ControleLeiteiro controleLeiteiro;
    private RepositorioControleLeiteiro repositorioControleLeiteiro;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_cad_controle_leiteiro);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtBrincoNome = (TextView) findViewById(R.id.txtBrincoNome);
        edtData = (EditText) findViewById(R.id.edtData);
        edtLeite = (EditText) findViewById(R.id.edtLeite);

        btnSalvar = (Button) findViewById(R.id.btnSalvar);
        SalvarListener listenerSalvar = new SalvarListener();
        btnSalvar.setOnClickListener(listenerSalvar);

        btnCancelar = (Button) findViewById(R.id.btnCancelar);
        CancelarListener listenerCancelar = new CancelarListener();
        btnCancelar.setOnClickListener(listenerCancelar);

        btnHistorico = (Button) findViewById(R.id.btnHistorico);
        HistoricoListener listenerHistorico = new HistoricoListener();
        btnHistorico.setOnClickListener(listenerHistorico);


        ExibeDataListener listener = new ExibeDataListener();
        edtData.setOnClickListener(listener);
        edtData.setOnFocusChangeListener(listener);


        // Created before the animal check, so the picker callback always has an object to write
        // the date into.
        controleLeiteiro = new ControleLeiteiro();

        Bundle bundle = getIntent().getExtras();

        // Only this branch opens the database, so without an animal conexao and the repository
        // remain null.
        if (bundle != null && bundle.containsKey("ANIMAL")) {
                animal = (Animal) bundle.getSerializable("ANIMAL");
                txtBrincoNome.setText(animal.getBrinco() + " - " + animal.getNome());
                 //Conexão com o banco de dados
                dataBase = new DataBase(this);
                conexao = dataBase.getReadableDatabase();
                repositorioControleLeiteiro = new RepositorioControleLeiteiro(conexao);
        } else {
            MessageBox.show(ActCadControleLeiteiro.this, "Erro", "Não há animal selecionado para lançamento.");
            // finish does not end onCreate; the method returns normally and the activity closes
            // afterwards.
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_act_cad_controle_leiteiro, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This branch starts the history screen, then falls through to the settings test and super
        // rather than returning true.
        if (id == R.id.acao_historico) {
            Intent it = new Intent(this, ActHistControlePorAnimal.class);
            it.putExtra("ANIMAL", animal);
            startActivityForResult(it, 0);
        }

        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Writes the entry's litres through toString, and its date through the locale's short format,
     * into the two fields.
     */
    private void preencheDados() {

        edtLeite.setText(controleLeiteiro.getLitros().toString());
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
        String dt = format.format(controleLeiteiro.getData());
        edtData.setText(dt);

    }


    /**
     * Both fields are checked again here, so nothing is inserted if either is empty, even when
     * called from outside SalvarListener. Returns false when the litres or the insert fail.
     */
    private boolean salvar(){
        try {
            //edtLeite
            if (!edtLeite.getText().toString().isEmpty()) {

                // A comma is read as the decimal separator, so "12,5" and "12.5" both give 12.5.
                controleLeiteiro.setLitros(Double.valueOf(edtLeite.getText().toString().replace(',', '.')));
                // Reached only when the litres parsed, so a rejected value leaves the object's
                // litres and animal id as they were.
                controleLeiteiro.setIdAnimal(animal.getId());

                // With litres present but no date, nothing is inserted and salvar still returns
                // true.
                if (!edtData.getText().toString().isEmpty()) {
                    repositorioControleLeiteiro.inserir(controleLeiteiro);
                }
            }
        }catch (NumberFormatException ex){
            // Catches text that is still not a number after the comma swap. For example, "1.234,5"
            // becomes "1.234.5" and is rejected here.
            MessageBox.show(this, "Erro", "Quantidade de leite inválida.");
            return false;
        }catch (SQLException ex){
            MessageBox.show(this, "Erro", "Erro ao inserir os dados. ");
            return false;
        }
        return true;
    }




    /**
     * Opens on today's date, not on the date already in edtData; the choice comes back through
     * SelecionaDataListener.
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
            // Both the litres and the date must be filled before salvar runs. The activity closes
            // only when it saved.
            if (edtLeite.getText().toString().isEmpty()
                    || edtData.getText().toString().isEmpty()) {

                MessageBox.show(ActCadControleLeiteiro.this, "Preencher campo" , "Há campos que devem ser preenchidos");

            } else if (salvar()) {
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


    //Listener para histórico
    private class HistoricoListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Intent it = new Intent(ActCadControleLeiteiro.this, ActHistControlePorAnimal.class);
            it.putExtra("ANIMAL", animal);
            startActivityForResult(it, 0);

        }
    }


    public void excluir() {
        try {

            // Passes the animal's id to the repository's excluir; any exception, not only
            // SQLException, ends in an error dialog.
            repositorioControleLeiteiro.excluir(animal.getId());

        } catch (Exception ex) {
            MessageBox.show(this, "Erro", "Erro ao excluir os dados: ");
        }
    }

    //Fechando a conexão para não deixar aberto
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // conexao is null when onCreate found no animal, so the close is skipped then.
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

            edtData.setText(dt);

            //Data gravada no formato do banco
            SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The pattern gives a four-digit year, two-digit month and day, and 24-hour time, so
            // the stored string carries the clock time of the pick, such as "14:05:09".
            String dataFormatada = dt1.format(data);

            // Only this string reaches the entry; salvar checks that edtData has text but never
            // parses it.
            controleLeiteiro.setData(dataFormatada);



        }
    }

}
