package br.com.zenlemex.esteio1;

import static br.com.zenlemex.esteio1.Telas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertEquals("05-03-26 -- Litros: 12.5", registros.getItemAtPosition(0).toString());

        pressionaLongo(registros, 0);
        assertEquals(0, registros.getCount());
    }
}
