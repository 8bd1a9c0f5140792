/*
 * Tests of the milk-record screens. The first taps the animal, enters a date and litres in
 * ActCadControleLeiteiro and saves. A long press then opens ActHistControlePorAnimal, and a long
 * press there deletes the record. The second checks that litres typed with a decimal comma are
 * accepted and that a lone comma is refused with an alert.
 */
package br.com.zenlemex.esteio1;

import static br.com.zenlemex.esteio1.Telas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControleLeiteiroTest {

    @Test
    public void lancaLeiteVeHistoricoEExclui() {
        Telas.animal("101", "Mimosa");
        ActListaAnimaisControleLeiteiro lista = abre(ActListaAnimaisControleLeiteiro.class, null);
        ListView lst = (ListView) lista.findViewById(R.id.lstAnimais);
        lst.performItemClick(null, 0, 0);
        ActCadControleLeiteiro form = proxima(lista, ActCadControleLeiteiro.class);
        assertEquals("101 - Mimosa", ((TextView) form.findViewById(R.id.txtBrincoNome)).getText().toString());
        escolheData(form.findViewById(R.id.edtData), 2026, 2, 5);
        ((EditText) form.findViewById(R.id.edtLeite)).setText("12.5");
        form.findViewById(R.id.btnSalvar).performClick();
        assertTrue(form.isFinishing());

        pressionaLongo(lst, 0);
        ActHistControlePorAnimal hist = proxima(lista, ActHistControlePorAnimal.class);
        ListView registros = (ListView) hist.findViewById(R.id.lstControle);
        assertEquals(1, registros.getCount());
        // The saved date is printed as dd-MM-yy by ControleLeiteiro.toString.
        assertEquals("05-03-26 -- Litros: 12.5", registros.getItemAtPosition(0).toString());

        pressionaLongo(registros, 0);
        assertEquals(0, registros.getCount());
    }

    /** "12,5" is the usual way to type litres here; a lone comma is no number and keeps the form open. */
    @Test
    public void litrosComVirgula() {
        Intent it = new Intent().putExtra("ANIMAL", Telas.animal("101", "Mimosa"));
        // Each value gets a new form built from the same intent.
        for (String litros : new String[]{"12,5", ","}) {
            ActCadControleLeiteiro form = abre(ActCadControleLeiteiro.class, it);
            escolheData(form.findViewById(R.id.edtData), 2026, 2, 5);
            ((EditText) form.findViewById(R.id.edtLeite)).setText(litros);
            form.findViewById(R.id.btnSalvar).performClick();
            // Only "12,5" closes the form. A lone comma keeps it open.
            assertEquals(litros.equals(","), !form.isFinishing());
        }
        // The alert comes from the lone-comma case, the last save tried.
        assertEquals("Quantidade de leite inválida.", mensagem());
        ListView registros = (ListView) abre(ActHistControlePorAnimal.class, it).findViewById(R.id.lstControle);
        // A single record shows that the refused input wrote nothing, and the comma value is
        // printed with a point.
        assertEquals(1, registros.getCount());
        assertEquals("05-03-26 -- Litros: 12.5", registros.getItemAtPosition(0).toString());
    }
}
