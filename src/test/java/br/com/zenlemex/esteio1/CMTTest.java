package br.com.zenlemex.esteio1;

import static br.com.zenlemex.esteio1.Telas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        escolheData(form.findViewById(R.id.edtData), 2026, 2, 5);
        ((Spinner) form.findViewById(R.id.spnAE)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spnAD)).setSelection(2);
        ((Spinner) form.findViewById(R.id.spnPE)).setSelection(3);
        ((Spinner) form.findViewById(R.id.spnPD)).setSelection(4);
        form.findViewById(R.id.btnSalvar).performClick();
        assertTrue(form.isFinishing());

        pressionaLongo(lst, 0);
        ActHistCMTPorAnimal hist = proxima(lista, ActHistCMTPorAnimal.class);
        ListView registros = (ListView) hist.findViewById(R.id.lstControle);
        assertEquals(1, registros.getCount());
        assertEquals("05-03-26 -- AE: 1 / AD: 2 / PE: 3 / PD: 4", registros.getItemAtPosition(0).toString());

        pressionaLongo(registros, 0);
        assertEquals(0, registros.getCount());
    }
}
