/*
 * Tests of the CMT screens. The first taps the only animal, fills date and four spinners in
 * ActCadCMT and saves. A long press on the animal then opens ActHistCMTPorAnimal, and a long press
 * there deletes the reading. The second writes records through the repositories with a date
 * lacking its time part and checks that both history screens print it as stored.
 */
package br.com.zenlemex.esteio1;

import static br.com.zenlemex.esteio1.Telas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.zenlemex.esteio1.database.DataBase;
import br.com.zenlemex.esteio1.dominio.RepositorioCMT;
import br.com.zenlemex.esteio1.dominio.RepositorioControleLeiteiro;
import br.com.zenlemex.esteio1.dominio.entidades.Animal;
import br.com.zenlemex.esteio1.dominio.entidades.CMT;
import br.com.zenlemex.esteio1.dominio.entidades.ControleLeiteiro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CMTTest {

    @Test
    public void lancaCMTVeHistoricoEExclui() {
        Telas.animal("101", "Mimosa");
        ActListaAnimaisCMT lista = abre(ActListaAnimaisCMT.class, null);
        ListView lst = (ListView) lista.findViewById(R.id.lstAnimaisCMT);
        lst.performItemClick(null, 0, 0);
        ActCadCMT form = proxima(lista, ActCadCMT.class);
        assertEquals("101 - Mimosa", ((TextView) form.findViewById(R.id.txtBrincoNome)).getText().toString());
        // The month argument counts from zero, as the expected text shows month 03 for the
        // argument 2.
        escolheData(form.findViewById(R.id.edtData), 2026, 2, 5);
        ((Spinner) form.findViewById(R.id.spnAE)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spnAD)).setSelection(2);
        ((Spinner) form.findViewById(R.id.spnPE)).setSelection(3);
        ((Spinner) form.findViewById(R.id.spnPD)).setSelection(4);
        form.findViewById(R.id.btnSalvar).performClick();
        assertTrue(form.isFinishing());

        // On this list a long press opens the animal's history instead of deleting, unlike
        // ActEsteio.
        pressionaLongo(lst, 0);
        ActHistCMTPorAnimal hist = proxima(lista, ActHistCMTPorAnimal.class);
        ListView registros = (ListView) hist.findViewById(R.id.lstControle);
        assertEquals(1, registros.getCount());
        // Spinner positions 1 to 4 print as the values 1 to 4 for AE, AD, PE and PD.
        assertEquals("05-03-26 -- AE: 1 / AD: 2 / PE: 3 / PD: 4", registros.getItemAtPosition(0).toString());

        // A long press inside the history deletes that reading, which leaves the list empty.
        pressionaLongo(registros, 0);
        assertEquals(0, registros.getCount());
    }

    /** A date kept in another form shows as kept; a reading with no date yet still prints. */
    @Test
    public void dataForaDoPadraoNoHistorico() {
        Animal mimosa = Telas.animal("101", "Mimosa");
        // The id is set by hand so the animal sent to both history screens matches idAnimal 1 on
        // the records below.
        mimosa.setId(1);
        Intent it = new Intent().putExtra("ANIMAL", mimosa);
        DataBase dataBase = new DataBase(RuntimeEnvironment.getApplication());
        CMT cmt = new CMT();
        // A CMT with nothing set still prints, with every field empty.
        assertEquals(" -- AE:  / AD:  / PE:  / PD: ", cmt.toString());
        cmt.setIdAnimal(1);
        // With no time part this does not match the stored pattern, so the history shows the text
        // as it was kept.
        cmt.setData("2026-03-05");
        new RepositorioCMT(dataBase.getWritableDatabase()).inserir(cmt);
        ControleLeiteiro leite = new ControleLeiteiro();
        leite.setIdAnimal(1);
        leite.setData("2026-03-05");
        leite.setLitros(12.5);
        new RepositorioControleLeiteiro(dataBase.getWritableDatabase()).inserir(leite);

        ListView cmts = (ListView) abre(ActHistCMTPorAnimal.class, it).findViewById(R.id.lstControle);
        assertEquals("2026-03-05 -- AE:  / AD:  / PE:  / PD: ", cmts.getItemAtPosition(0).toString());
        ListView leites = (ListView) abre(ActHistControlePorAnimal.class, it).findViewById(R.id.lstControle);
        // The litres print through Double's own text, so 12.5 shows as "12.5".
        assertEquals("2026-03-05 -- Litros: 12.5", leites.getItemAtPosition(0).toString());
    }
}
