/*
 * End-to-end tests of the animal screens. The first adds two animals through ActEsteio and
 * ActCadAnimais, edits the second through a row tap and deletes the first through a long press,
 * checking the count and row texts after each step. The second opens the ESTEIO database with a
 * cursor factory that records every cursor, to check that buscaAnimais closes the cursor behind
 * its adapter.
 */
package br.com.zenlemex.esteio1;

import static br.com.zenlemex.esteio1.Telas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.zenlemex.esteio1.dominio.RepositorioAnimal;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimaisTest {

    /**
     * raca is a spinner position, and the form keeps that position as the animal's breed.
     */
    private void preenche(ActCadAnimais form, String brinco, String nome, int raca) {
        ((EditText) form.findViewById(R.id.edtBrinco)).setText(brinco);
        ((EditText) form.findViewById(R.id.edtNome)).setText(nome);
        ((Spinner) form.findViewById(R.id.spnRaca)).setSelection(raca);
    }

    @Test
    public void incluiAlteraEExcluiAnimais() {
        ActEsteio lista = abre(ActEsteio.class, null);
        ListView lst = (ListView) lista.findViewById(R.id.lstAnimais);

        // Each pass opens a new form, saves it, expects no alert and a finishing form, then hands
        // the pending result back to the list, which reloads it.
        for (String[] a : new String[][]{{"101", "Mimosa"}, {"102", "Estrela"}}) {
            lista.findViewById(R.id.btnAdicionar).performClick();
            ActCadAnimais form = proxima(lista, ActCadAnimais.class);
            preenche(form, a[0], a[1], 3);
            escolheData(form.findViewById(R.id.edtNascimento), 2020, 2, 5);
            form.findViewById(R.id.btnSalvar).performClick();
            assertEquals(null, mensagem());
            assertEquals(true, form.isFinishing());
            // Taking the started intent also removes it, so each pass deals only with its own
            // start.
            shadowOf(lista).receiveResult(shadowOf(lista).getNextStartedActivityForResult().intent, 0, null);
        }
        assertEquals(2, lst.getCount());
        // Row text is brinco and nome joined by " - ", from Animal.toString.
        assertEquals("101 - Mimosa", lst.getItemAtPosition(0).toString());

        // Position 1 reaches onItemClick, which sends the second animal to the form.
        lst.performItemClick(null, 1, 0);
        ActCadAnimais form = proxima(lista, ActCadAnimais.class);
        assertEquals("Estrela", ((EditText) form.findViewById(R.id.edtNome)).getText().toString());
        // The spinner coming back at 3 shows the stored breed position survives the save and the
        // reload.
        assertEquals(3, ((Spinner) form.findViewById(R.id.spnRaca)).getSelectedItemPosition());
        // The count staying at 2 after this save shows the form updated the row instead of
        // inserting a new one.
        preenche(form, "102", "Estrela Dalva", 4);
        form.findViewById(R.id.btnSalvar).performClick();
        shadowOf(lista).receiveResult(shadowOf(lista).getNextStartedActivityForResult().intent, 0, null);
        assertEquals(2, lst.getCount());
        assertEquals("102 - Estrela Dalva", lst.getItemAtPosition(1).toString());

        // After the long press the count drops to 1 and the edited animal moves up to row 0.
        pressionaLongo(lst, 0);
        assertEquals(1, lst.getCount());
        assertEquals("102 - Estrela Dalva", lst.getItemAtPosition(0).toString());
    }

    @Test
    public void listaFechaOCursor() {
        Telas.animal("101", "Mimosa");
        Context context = RuntimeEnvironment.getApplication();
        List<Cursor> cursores = new ArrayList<>();
        // Each cursor the factory makes is kept so it can be inspected after buscaAnimais returns.
        SQLiteDatabase conexao = SQLiteDatabase.openDatabase(context.getDatabasePath("ESTEIO").getPath(),
                (db, driver, tabela, query) -> {
                    Cursor cursor = new SQLiteCursor(driver, tabela, query);
                    cursores.add(cursor);
                    return cursor;
                }, SQLiteDatabase.OPEN_READWRITE);
        assertEquals(1, new RepositorioAnimal(conexao).buscaAnimais(context).getCount());
        // The query's cursor must already be closed while the adapter still reports its one row.
        assertTrue(cursores.get(0).isClosed());
    }
}
