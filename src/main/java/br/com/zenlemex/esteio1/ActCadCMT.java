/*
 * Records one CMT result for an animal passed under the key "ANIMAL". Four spinners share a single
 * five-entry adapter and give the grade for AE, AD, PE and PD, and a date picker fills both the
 * visible date and the string kept on the CMT object. onCreate closes the activity when no animal
 * arrived; otherwise it opens the database and builds RepositorioCMT on it. The save button checks
 * that a date was picked, then salvar copies the four positions and the animal id into the same
 * CMT and inserts it. The history button and the menu item both open ActHistCMTPorAnimal for the
 * same animal.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.zenlemex.esteio1.app.MessageBox;
import br.com.zenlemex.esteio1.database.DataBase;
import br.com.zenlemex.esteio1.dominio.RepositorioCMT;
import br.com.zenlemex.esteio1.dominio.entidades.Animal;
import br.com.zenlemex.esteio1.dominio.entidades.CMT;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActCadCMT extends ActionBarActivity {

    private Animal animal;
    private TextView txtBrincoNome;
    private EditText edtData;
    private Spinner spnAE;
    private Spinner spnAD;
    private Spinner spnPE;
    private Spinner spnPD;
    private Button btnSalvar;
    private Button btnCancelar;
    private Button btnHistorico;

    private DataBase dataBase;

    private SQLiteDatabase conexao;
    private CMT cmt;
    private RepositorioCMT repositorioCMT;
    /**
     * One adapter backs all four spinners, so adding or reordering an entry changes every spinner
     * at once and shifts the codes they save.
     */
    private ArrayAdapter<String> adpCMT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_cad_cmt);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtBrincoNome = (TextView) findViewById(R.id.txtBrincoNome);
        edtData = (EditText) findViewById(R.id.edtData);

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

        adpCMT = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adpCMT.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Início do Spinner das mamas e xerez
        spnAE = (Spinner) findViewById(R.id.spnAE);
        spnAE.setAdapter(adpCMT);
        spnAD = (Spinner) findViewById(R.id.spnAD);
        spnAD.setAdapter(adpCMT);
        spnPE = (Spinner) findViewById(R.id.spnPE);
        spnPE.setAdapter(adpCMT);
        spnPD = (Spinner) findViewById(R.id.spnPD);
        spnPD.setAdapter(adpCMT);

        // Entries take positions 0 to 4 in this order. salvar stores the position, so " 2 (++) "
        // is saved as "2" and " Mastite/Perda " as "4".
        adpCMT.add(" - ");
        adpCMT.add(" 1 (+) ");
        adpCMT.add(" 2 (++) ");
        adpCMT.add(" 3 (+++) ");
        adpCMT.add(" Mastite/Perda ");

        //Final do Spinner das mamas e xerez

        cmt = new CMT();

        Bundle bundle = getIntent().getExtras();
        // The database is opened only inside this branch, so without an animal conexao and
        // repositorioCMT stay null.
        if (bundle != null && bundle.containsKey("ANIMAL")) {
                animal = (Animal) bundle.getSerializable("ANIMAL");
                txtBrincoNome.setText(animal.getBrinco() + " - " + animal.getNome());
                 //Conexão com o banco de dados
                dataBase = new DataBase(this);
                conexao = dataBase.getReadableDatabase();
                repositorioCMT = new RepositorioCMT(conexao);
        } else {
            MessageBox.show(ActCadCMT.this, "Erro", "Não há animal selecionado para lançamento.");
            // finish does not stop onCreate here; the method simply returns and the activity
            // closes afterwards.
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_act_cad_cmt, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // After starting the history screen this branch does not return, so the id is also tested
        // against action_settings and then handed to super.
        if (id == R.id.acao_historico) {
            Intent it = new Intent(this, ActHistCMTPorAnimal.class);
            it.putExtra("ANIMAL", animal);
            startActivityForResult(it, 0);
        }

        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Every call inserts a new row, because there is no update path. The date on cmt comes only
     * from an earlier picker callback, and cmt is the one object every call reuses.
     */
    private boolean salvar(){
        try {
            cmt.setAE(String.valueOf(spnAE.getSelectedItemPosition()));
            cmt.setAD(String.valueOf(spnAD.getSelectedItemPosition()));
            cmt.setPE(String.valueOf(spnPE.getSelectedItemPosition()));
            cmt.setPD(String.valueOf(spnPD.getSelectedItemPosition()));

            // Ties the row to the animal through its id, which must already be set on the Animal
            // received in onCreate.
            cmt.setIdAnimal(animal.getId());


                repositorioCMT.inserir(cmt);

        }catch (SQLException ex){
            MessageBox.show(this, "Erro", "Erro ao inserir os dados. ");
            return false;
        }
        return true;
    }




    /**
     * Opens on today's date regardless of what edtData shows; the chosen date arrives in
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
            // Only the date is checked. Each spinner always holds a selection, so position 0 " - "
            // is saved as "0" when nothing else is chosen.
            if (edtData.getText().toString().isEmpty()) {

                MessageBox.show(ActCadCMT.this, "Preencher campo" , "O campo data deve ser preenchido.");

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

            Intent it = new Intent(ActCadCMT.this, ActHistCMTPorAnimal.class);
            it.putExtra("ANIMAL", animal);
            startActivityForResult(it, 0);

        }
    }


    public void excluir() {
        try {
            // Passes the animal's id to repositorioCMT.excluir; any exception ends in an error
            // dialog.
            repositorioCMT.excluir(animal.getId());
        } catch (Exception ex) {
            MessageBox.show(this, "Erro", "Erro ao excluir os dados: ");
        }
    }

    //Fechando a conexão para não deixar aberto
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // conexao is null when onCreate ran without an animal, so the close is skipped then.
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

            // Reacting only to gaining focus keeps the picker from opening again when the field
            // loses focus.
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
            String dataFormatada = dt1.format(data);

            // Only this string is kept on cmt; the short text in edtData is for display, and
            // salvar never parses it.
            cmt.setData(dataFormatada);



        }
    }

}
