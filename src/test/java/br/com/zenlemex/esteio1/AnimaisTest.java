package br.com.zenlemex.esteio1;

import static br.com.zenlemex.esteio1.Telas.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimaisTest {

    private void preenche(ActCadAnimais form, String brinco, String nome, int raca) {
        ((EditText) form.findViewById(R.id.edtBrinco)).setText(brinco);
        ((EditText) form.findViewById(R.id.edtNome)).setText(nome);
        ((Spinner) form.findViewById(R.id.spnRaca)).setSelection(raca);
    }

    @Test
    public void incluiAlteraEExcluiAnimais() {
        ActEsteio lista = abre(ActEsteio.class, null);
        ListView lst = (ListView) lista.findViewById(R.id.lstAnimais);

        for (String[] a : new String[][]{{"101", "Mimosa"}, {"102", "Estrela"}}) {
            lista.findViewById(R.id.btnAdicionar).performClick();
            ActCadAnimais form = proxima(lista, ActCadAnimais.class);
            preenche(form, a[0], a[1], 3);
            escolheData(form.findViewById(R.id.edtNascimento), 2020, 2, 5);
            form.findViewById(R.id.btnSalvar).performClick();
            assertEquals(null, mensagem());
            assertEquals(true, form.isFinishing());
            shadowOf(lista).receiveResult(shadowOf(lista).getNextStartedActivityForResult().intent, 0, null);
        }
        assertEquals(2, lst.getCount());
        assertEquals("101 - Mimosa", lst.getItemAtPosition(0).toString());

        lst.performItemClick(null, 1, 0);
        ActCadAnimais form = proxima(lista, ActCadAnimais.class);
        assertEquals("Estrela", ((EditText) form.findViewById(R.id.edtNome)).getText().toString());
        assertEquals(3, ((Spinner) form.findViewById(R.id.spnRaca)).getSelectedItemPosition());
        preenche(form, "102", "Estrela Dalva", 4);
        form.findViewById(R.id.btnSalvar).performClick();
        shadowOf(lista).receiveResult(shadowOf(lista).getNextStartedActivityForResult().intent, 0, null);
        assertEquals(2, lst.getCount());
        assertEquals("102 - Estrela Dalva", lst.getItemAtPosition(1).toString());

        pressionaLongo(lst, 0);
        assertEquals(1, lst.getCount());
        assertEquals("102 - Estrela Dalva", lst.getItemAtPosition(0).toString());
    }
}
