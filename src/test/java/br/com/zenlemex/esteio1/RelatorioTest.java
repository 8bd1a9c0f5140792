/*
 * Checks the monthly milk-loss report screen against rows stored straight into the database. The
 * helpers write milk and CMT records through the repositories on one connection, `abre` opens
 * ActRelPrincipal over them, and the assertions read the screen's TextViews. The screen lists the
 * months, can switch between them, and prices the loss once a milk price is entered with Done. A
 * second test opens the screen on an empty database and expects a warning and a disabled price
 * field.
 */
package br.com.zenlemex.esteio1;

import static br.com.zenlemex.esteio1.Telas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.zenlemex.esteio1.database.DataBase;
import br.com.zenlemex.esteio1.dominio.RepositorioCMT;
import br.com.zenlemex.esteio1.dominio.RepositorioControleLeiteiro;
import br.com.zenlemex.esteio1.dominio.entidades.CMT;
import br.com.zenlemex.esteio1.dominio.entidades.ControleLeiteiro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RelatorioTest {

    /**
     * The repositories write through this connection, and the activity finds these rows when it
     * opens, so the rows must be stored before `abre` is called.
     */
    private final SQLiteDatabase conexao = new DataBase(RuntimeEnvironment.getApplication()).getWritableDatabase();

    /**
     * The date is given as yyyy-MM-dd, and a fixed 10:00:00 time is appended so that every row has
     * a full timestamp.
     */
    private void leite(long animal, String data, double litros) {
        ControleLeiteiro c = new ControleLeiteiro();
        c.setIdAnimal(animal);
        c.setData(data + " 10:00:00");
        c.setLitros(litros);
        new RepositorioControleLeiteiro(conexao).inserir(c);
    }

    private void cmt(long animal, String data, String ae, String ad, String pe, String pd) {
        CMT c = new CMT();
        c.setIdAnimal(animal);
        c.setData(data + " 10:00:00");
        c.setAE(ae);
        c.setAD(ad);
        c.setPE(pe);
        c.setPD(pd);
        new RepositorioCMT(conexao).inserir(c);
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String texto(ActRelPrincipal rel, int id) {
        return ((TextView) rel.findViewById(id)).getText().toString();
    }

    /**
     * March: cow 1 gives 10 and 14 L (mean 12), cow 2 gives 8 L: 20 L a day. The last CMT of each
     * cow counts (cow 1's earlier grade 4 does not): one quarter each at grades 1 to 4. Worked by
     * hand: 8 quarters, 4 healthy, 4 + 0.86 + 0.75 + 0.53 = 6.14 real; 20 / 6.14 * 8 = 26.06 L
     * estimated, a loss of 6.06 L a day, 184.30 L a month (x 30.42), 30.29 %; at 2.00 a litre
     * 12.12 and 368.61. April: cow 1 alone, 11 L, no CMT: no loss.
     */
    @Test
    public void calculaOMesEscolhido() {
        leite(1, "2026-03-05", 10);
        leite(1, "2026-03-20", 14);
        leite(2, "2026-03-10", 8);
        leite(1, "2026-04-02", 11);
        // This all-4 test on 03-01 is replaced by cow 1's later test on 03-15, so the report must
        // use each cow's newest CMT.
        cmt(1, "2026-03-01", "4", "4", "4", "4");
        cmt(1, "2026-03-15", "1", "0", "2", "0");
        cmt(2, "2026-03-12", "0", "3", "0", "4");

        ActRelPrincipal rel = abre(ActRelPrincipal.class, null);
        // Runs the work queued on the main looper so that the spinner and fields are filled before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner meses = (Spinner) rel.findViewById(R.id.spnMesRel);
        assertEquals(2, meses.getCount());
        // Position 0 is the later month, April, and the screen opens on it: 11 L a day x 30.42 =
        // 334.62.
        assertEquals("04/2026", meses.getItemAtPosition(0));
        assertEquals("334.62", texto(rel, R.id.txtProdMediaValor));
        assertEquals("0.00", texto(rel, R.id.txtPerdaDiaria));

        // Index 1 is March: 20 L a day x 30.42 = 608.40.
        meses.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        int[] campos = {R.id.txtProdMediaValor, R.id.txtProdDiariaValor, R.id.txtAnimaisLactacao, R.id.txtCMT1,
                R.id.txtCMT2, R.id.txtCMT3, R.id.txtCMT4, R.id.txtTetosRebanho, R.id.txtTetosSadios,
                R.id.txtTetosReal, R.id.txtProdEstimada, R.id.txtPerdaDiaria, R.id.txtPerdaMensal,
                R.id.txtPorcentagem, R.id.txtPerdaDinheiroDiaria, R.id.txtPerdaDinheiro};
        // No price has been entered yet, so both money fields show 0.00.
        String[] esperados = {"608.40", "20.00", "2.00", "1.00", "1.00", "1.00", "1.00", "8.00", "4.00",
                "6.14", "26.06", "6.06", "184.30", "30.29", "0.00", "0.00"};
        for (int i = 0; i < campos.length; i++) {
            assertEquals(esperados[i], texto(rel, campos[i]));
        }

        EditText preco = (EditText) rel.findViewById(R.id.edtPrecoLeite);
        preco.setText("2");
        // Simulates pressing Done on the keyboard, which is what makes the screen read the price
        // and reprice the loss.
        preco.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("12.12", texto(rel, R.id.txtPerdaDinheiroDiaria));
        assertEquals("368.61", texto(rel, R.id.txtPerdaDinheiro));

        // A comma is the usual separator here, for Done and for another month; a lone one is no price.
        preco.setText("2,5");
        preco.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The unrounded daily loss is 20 / 6.14 x 8 - 20 = 6.0586. With the comma read as a
        // decimal point, 6.0586 x 2.5 = 15.15, and 184.30 x 2.5 = 460.76.
        assertEquals("15.15", texto(rel, R.id.txtPerdaDinheiroDiaria));
        assertEquals("460.76", texto(rel, R.id.txtPerdaDinheiro));
        // Switching months keeps the entered price. April has no loss, so its monthly amount is
        // 0.00.
        meses.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.00", texto(rel, R.id.txtPerdaDinheiro));
        preco.setText(",");
        preco.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Preço do leite inválido.", mensagem());
        // An invalid price shows the message and leaves the money field empty, not at 0.00.
        assertEquals("", texto(rel, R.id.txtPerdaDinheiro));
    }

    @Test
    public void semDadosAvisaEDesligaOPreco() {
        ActRelPrincipal rel = abre(ActRelPrincipal.class, null);
        // `mensagem` gives null when no dialog is showing, so this also checks that the warning
        // appears as soon as the screen opens.
        assertEquals("Não existem dados pra serem exibidos! \nUtilize as funções cadastro de Animal, Controle Leiteiro e CMT.", mensagem());
        assertFalse(rel.findViewById(R.id.edtPrecoLeite).isEnabled());
    }
}
