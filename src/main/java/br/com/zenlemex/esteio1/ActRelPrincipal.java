/*
 * Builds a monthly milk report for the herd. The user picks a month in a spinner, and the
 * selection listener queries the milk-control and CMT repositories over one readable SQLite
 * connection. It then derives teat counts, estimated production and losses, and writes the figures
 * into text views. The daily and monthly losses are kept in fields, so a milk price entered later
 * is turned into money losses without re-querying; the price handler reads whatever the last
 * selection stored. The connection is opened in onCreate and closed in onDestroy.
 */
package br.com.zenlemex.esteio1;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.zenlemex.esteio1.app.MessageBox;
import br.com.zenlemex.esteio1.database.DataBase;
import br.com.zenlemex.esteio1.dominio.RepositorioCMT;
import br.com.zenlemex.esteio1.dominio.RepositorioControleLeiteiro;

import java.text.DecimalFormat;

public class ActRelPrincipal extends ActionBarActivity {

    /**
     * Output views, one per report figure; each is filled with a value formatted by REAL_FORMATTER
     * in the selection listener or the price handler.
     */
    private TextView txtProdMediaValor, txtProdDiariaValor, txtAnimaisLactacao, txtCMT1, txtCMT2, txtCMT3, txtCMT4,
            txtTetosSadios, txtTetosRebanho, txtTetosReal, txtProdEstimada, txtPerdaDiaria, txtPerdaMensal, txtPorcentagem,
            txtPerdaDinheiro, txtPerdaDinheiroDiaria;
    /**
     * Milk price per liter typed by the user; a comma or a dot is accepted as the decimal
     * separator.
     */
    private EditText edtPrecoLeite;

    private Spinner spnMesRel;

    private ArrayAdapter<String> adpMesRel;

    private DataBase dataBase;
    /**
     * One readable connection shared by both repositories, so their queries run on the same handle
     * until onDestroy closes it.
     */
    private SQLiteDatabase conexao;
    private RepositorioControleLeiteiro repositorioControleLeiteiro;
    private RepositorioCMT repositorioCMT;

    /**
     * Always two decimal places, e.g. 5 becomes "5.00" and 10.128 becomes "10.13"; the separator
     * symbol follows the device's default locale.
     */
    private static DecimalFormat REAL_FORMATTER = new DecimalFormat("0.00");

    /**
     * Results of the last computed month, written by the selection listener; the price handler
     * reads PerdaDiaria and PerdaMensal, and both code paths overwrite the two money fields.
     */
    Double PerdaDiaria;
    Double PerdaMensal;
    Double PerdaDinheiroDiario;
    Double PerdaDinheiroMensal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_rel_principal);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtProdMediaValor = (TextView) findViewById(R.id.txtProdMediaValor);
        txtProdDiariaValor = (TextView) findViewById(R.id.txtProdDiariaValor);
        txtAnimaisLactacao = (TextView) findViewById(R.id.txtAnimaisLactacao);
        txtCMT1 = (TextView) findViewById(R.id.txtCMT1);
        txtCMT2 = (TextView) findViewById(R.id.txtCMT2);
        txtCMT3 = (TextView) findViewById(R.id.txtCMT3);
        txtCMT4 = (TextView) findViewById(R.id.txtCMT4);
        txtTetosSadios = (TextView) findViewById(R.id.txtTetosSadios);
        txtTetosRebanho = (TextView) findViewById(R.id.txtTetosRebanho);
        txtTetosReal = (TextView) findViewById(R.id.txtTetosReal);
        txtProdEstimada = (TextView) findViewById(R.id.txtProdEstimada);
        txtPerdaDiaria = (TextView) findViewById(R.id.txtPerdaDiaria);
        txtPerdaMensal = (TextView) findViewById(R.id.txtPerdaMensal);
        txtPorcentagem = (TextView) findViewById(R.id.txtPorcentagem);
        txtPerdaDinheiro = (TextView) findViewById(R.id.txtPerdaDinheiro);
        txtPerdaDinheiroDiaria = (TextView) findViewById(R.id.txtPerdaDinheiroDiaria);
        edtPrecoLeite = (EditText) findViewById(R.id.edtPrecoLeite);

        edtPrecoLeite.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A non-null key event counts only if it carries the Enter key code, while the
                // Done action counts even without an event; either case recalculates the money
                // losses.
                if ((event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (!edtPrecoLeite.getText().toString().isEmpty()) {
                        // Uses the losses from the month last computed by the spinner listener. A
                        // comma is read as the decimal separator.
                        try {
                            PerdaDinheiroMensal = Double.parseDouble(edtPrecoLeite.getText().toString().replace(',', '.')) * PerdaMensal;
                            txtPerdaDinheiro.setText(REAL_FORMATTER.format(PerdaDinheiroMensal));
                            PerdaDinheiroDiario = Double.parseDouble(edtPrecoLeite.getText().toString().replace(',', '.')) * PerdaDiaria;
                            txtPerdaDinheiroDiaria.setText(REAL_FORMATTER.format(PerdaDinheiroDiario));
                        } catch (NumberFormatException ex) {
                            txtPerdaDinheiro.setText("");
                            txtPerdaDinheiroDiaria.setText("");
                            MessageBox.show(ActRelPrincipal.this, "Relatório", "Preço do leite inválido.");
                        }
                    } else {
                        // An empty price is treated as zero, so both money views show "0.00"
                        // rather than keeping values from an earlier price.
                        PerdaDinheiroDiario = 0.0;
                        txtPerdaDinheiroDiaria.setText(REAL_FORMATTER.format(PerdaDinheiroDiario));
                        PerdaDinheiroMensal = 0.0;
                        txtPerdaDinheiro.setText(REAL_FORMATTER.format(PerdaDinheiroMensal));
                    }
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // of Done still runs after the recalculation.
                return false;
            }
        });


        // Empty placeholder adapter, replaced by the repository's month list once the database
        // opens below.
        adpMesRel = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
        adpMesRel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnMesRel = (Spinner) findViewById(R.id.spnMesRel);
        spnMesRel.setAdapter(adpMesRel);

        ExecutarRelatorioListener execRel = new ExecutarRelatorioListener();

        // When the adapter filled below is attached, its first item is reported here, so the
        // report fills without the user touching the spinner.
        spnMesRel.setOnItemSelectedListener(execRel);

        //Banco de dados
        try {
            dataBase = new DataBase(this);
            conexao = dataBase.getReadableDatabase();
            repositorioControleLeiteiro = new RepositorioControleLeiteiro(conexao);
            repositorioCMT = new RepositorioCMT(conexao);

            // The repository builds a ready adapter of month labels, using this activity as its
            // context.
            adpMesRel =repositorioControleLeiteiro.buscaMesAnoControleLeiteiro(this);
            // With no months the report cannot be computed, so the price field is disabled because
            // there are no losses to convert.
            if (adpMesRel.getCount() <= 0) {
                MessageBox.show(this, "Relatório", "Não existem dados pra serem exibidos! \nUtilize as funções cadastro de Animal, Controle Leiteiro e CMT.");
                edtPrecoLeite.setEnabled(false);
            } else {
                edtPrecoLeite.setEnabled(true);
            }
            // Swaps the placeholder for the repository adapter, so the spinner now lists the
            // stored months.
            spnMesRel.setAdapter(adpMesRel);

        } catch (SQLException ex) {
            // A database failure is only reported in a dialog; the report views keep their layout
            // defaults.
            MessageBox.show(this, "Erro", "Erro ao conectar no banco.");
        }

        adpMesRel =repositorioControleLeiteiro.buscaMesAnoControleLeiteiro(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_rel_principal, menu);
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

    /**
     * Recomputes the entire report for the chosen month; every query below receives the same month
     * and year cut from the selected item.
     */
    private class ExecutarRelatorioListener implements AdapterView.OnItemSelectedListener {

        /**
         * The item label is cut into characters 0–1 and 3–6, so each label must be at least seven
         * characters long with that layout, or substring throws.
         */
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            //Valor total de litros de leite dividido pelo n de dias do mês.
            Double ProdMensal = repositorioControleLeiteiro.buscaProducaoMensal(
                    parent.getSelectedItem().toString().substring(0, 2),
                    parent.getSelectedItem().toString().substring(3, 7));
            txtProdMediaValor.setText(REAL_FORMATTER.format(ProdMensal));

            //Média diária durante a lactação do rebanho
            //Soma dos valores totais(manhã, tarde e noite) de litros de leite dividido pelos n de dias do mês com leite.
            Double ProdDiaria = repositorioControleLeiteiro.buscaProducaoDiaria(
                    parent.getSelectedItem().toString().substring(0,2),
                    parent.getSelectedItem().toString().substring(3,7));
            txtProdDiariaValor.setText(REAL_FORMATTER.format(ProdDiaria));

            //Número de animais em lactação
            Double NumAnimais = repositorioControleLeiteiro.buscaAnimaisLactacao(
                    parent.getSelectedItem().toString().substring(0,2),
                    parent.getSelectedItem().toString().substring(3,7));
            // The animal count is shown with two decimals like the other figures, e.g. 10 appears
            // as "10.00".
            txtAnimaisLactacao.setText(REAL_FORMATTER.format(NumAnimais));

            //N de tetos infectados mês CMT1.
            Double CMT1 = repositorioCMT.buscaCMTMensal(
                    parent.getSelectedItem().toString().substring(0,2),
                    parent.getSelectedItem().toString().substring(3,7), "1");
            txtCMT1.setText(REAL_FORMATTER.format(CMT1));

            //N de tetos infectados mês CMT2.
            Double CMT2 = repositorioCMT.buscaCMTMensal(
                    parent.getSelectedItem().toString().substring(0,2),
                    parent.getSelectedItem().toString().substring(3,7), "2");
            txtCMT2.setText(REAL_FORMATTER.format(CMT2));

            //N de tetos infectados mês CMT3.
            Double CMT3 = repositorioCMT.buscaCMTMensal(
                    parent.getSelectedItem().toString().substring(0,2),
                    parent.getSelectedItem().toString().substring(3,7), "3");
            txtCMT3.setText(REAL_FORMATTER.format(CMT3));

            //N de tetos infectados mês CMT4.
            Double CMT4 = repositorioCMT.buscaCMTMensal(
                    parent.getSelectedItem().toString().substring(0,2),
                    parent.getSelectedItem().toString().substring(3,7), "4");
            txtCMT4.setText(REAL_FORMATTER.format(CMT4));

            //Número total de tetos do rebanho.
            Double TetosTotalRebanho = NumAnimais * 4;
            // Four teats per animal in lactation, e.g. 10 animals give 40 teats.
            txtTetosRebanho.setText(REAL_FORMATTER.format(TetosTotalRebanho));

            //Número de tetos sadios. (número total de tetos - todas as infecções)
            Double TetosSadios = TetosTotalRebanho - (CMT1 + CMT2 + CMT3 + CMT4);
            // Teats counted in any CMT grade are removed from the total, e.g. 40 - (4 + 2 + 1 + 1)
            // = 32 healthy teats.
            txtTetosSadios.setText(REAL_FORMATTER.format(TetosSadios));

            //Número de tetos real (tetos sadios mais a parcela ponderada dos tetos com CMT1, CMT2 e CMT3).
            Double TetosReal = TetosSadios + (CMT3 * 0.53) + (CMT2 * 0.75) + (CMT1 * 0.86);
            // CMT4 teats add nothing, while CMT1 to CMT3 teats add a weighted share; with the
            // counts above, 32 + 1*0.53 + 2*0.75 + 4*0.86 = 37.47 effective teats.
            txtTetosReal.setText(REAL_FORMATTER.format(TetosReal));

            //Produção estimada
            Double ProdEstimada = (ProdDiaria / TetosReal) * TetosTotalRebanho;
            // Production per effective teat is scaled to the whole herd; with a daily production
            // of 150, 150 / 37.47 * 40 ≈ 160.13 liters.
            txtProdEstimada.setText(REAL_FORMATTER.format(ProdEstimada));

            //Perda de produção por dia
            PerdaDiaria = ProdEstimada - ProdDiaria;
            // Estimated minus actual production, e.g. 160.13 - 150 ≈ 10.13 liters per day; it is
            // kept in the field for the price handler.
            txtPerdaDiaria.setText(REAL_FORMATTER.format(PerdaDiaria));

            //Perda mensal usando a média de dias no mês
            PerdaMensal = PerdaDiaria * 30.42;
            // The daily loss times 30.42, e.g. 10.128 * 30.42 ≈ 308.09 liters in the month.
            txtPerdaMensal.setText(REAL_FORMATTER.format(PerdaMensal));

            //Porcentagem de perda
            Double Porcentagem = (PerdaDiaria / ProdDiaria) * 100;
            // The loss as a share of actual daily production, e.g. 10.128 / 150 * 100 ≈ 6.75
            // percent.
            txtPorcentagem.setText(REAL_FORMATTER.format(Porcentagem));

            //Calculo perda de reais.
            if (!edtPrecoLeite.getText().toString().isEmpty()) {
                try {
                    // Same conversion as the editor handler, so choosing another month refreshes
                    // the money values with the current price; e.g. "1,50" gives 1.50 * 308.09 ≈
                    // 462.14 per month and 1.50 * 10.128 ≈ 15.19 per day.
                    PerdaDinheiroMensal = Double.parseDouble(edtPrecoLeite.getText().toString().replace(',', '.')) * PerdaMensal;
                    txtPerdaDinheiro.setText(REAL_FORMATTER.format(PerdaDinheiroMensal));
                    PerdaDinheiroDiario = Double.parseDouble(edtPrecoLeite.getText().toString().replace(',', '.')) * PerdaDiaria;
                    txtPerdaDinheiroDiaria.setText(REAL_FORMATTER.format(PerdaDinheiroDiario));
                } catch (NumberFormatException ex) {
                    // An unparsable price clears only the two money views and shows a dialog; the
                    // liter-based figures computed above stay on screen.
                    txtPerdaDinheiro.setText("");
                    txtPerdaDinheiroDiaria.setText("");
                    MessageBox.show(ActRelPrincipal.this, "Relatório", "Preço do leite inválido.");
                }
            } else {
                // No price typed yet, so both money losses are shown as "0.00".
                PerdaDinheiroDiario = 0.0;
                txtPerdaDinheiroDiaria.setText(REAL_FORMATTER.format(PerdaDinheiroDiario));
                PerdaDinheiroMensal = 0.0;
                txtPerdaDinheiro.setText(REAL_FORMATTER.format(PerdaDinheiroMensal));
            }
        }


        /**
         * Runs when the spinner loses its selection; it only shows a dialog and leaves the
         * previous figures unchanged.
         */
        public void onNothingSelected(AdapterView<?> parent) {
            MessageBox.show(ActRelPrincipal.this, "Relatório", "Não há mês selecionado!");
        }
    }

    //Fechando a conexão para não deixar aberto
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // conexao stays null if opening the database failed before the assignment, so the check
        // avoids closing a connection that was never opened.
        if (conexao != null)
            conexao.close();
    }
}
