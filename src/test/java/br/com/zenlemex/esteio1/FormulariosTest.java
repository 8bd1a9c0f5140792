/*
 * Checks three things across the record screens. Missing fields stop a save with an alert and keep
 * the form open. Opening either animal picker with no animals shows its alert. Both the history
 * button and the history menu item start the matching history screen with the animal passed on.
 * salvaComAviso is the shared step that clicks save and requires the given alert.
 */
package br.com.zenlemex.esteio1;

import static br.com.zenlemex.esteio1.Telas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import br.com.zenlemex.esteio1.dominio.entidades.Animal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The record screens' branches: empty fields, no animals, the history by button and by menu. */
@RunWith(RobolectricTestRunner.class)
public class FormulariosTest {

    /**
     * The form must still be open after the alert, which shows nothing was saved.
     */
    private static void salvaComAviso(Activity form, String aviso) {
        form.findViewById(R.id.btnSalvar).performClick();
        assertEquals(aviso, mensagem());
        assertFalse(form.isFinishing());
    }

    @Test
    public void camposVaziosAvisamENaoGravam() {
        // Brinco and name are filled but no birth date is chosen, and that is enough to refuse the
        // save.
        ActCadAnimais animal = abre(ActCadAnimais.class, null);
        ((EditText) animal.findViewById(R.id.edtBrinco)).setText("101");
        ((EditText) animal.findViewById(R.id.edtNome)).setText("Mimosa");
        salvaComAviso(animal, "Há campos que devem ser preenchidos");

        Intent it = new Intent().putExtra("ANIMAL", Telas.animal("101", "Mimosa"));
        // A date is chosen but the litres are left empty.
        ActCadControleLeiteiro leite = abre(ActCadControleLeiteiro.class, it);
        escolheData(leite.findViewById(R.id.edtData), 2026, 2, 5);
        salvaComAviso(leite, "Há campos que devem ser preenchidos");

        // With nothing filled, the CMT form reports the missing date.
        salvaComAviso(abre(ActCadCMT.class, it), "O campo data deve ser preenchido.");

        // The only animal listed is the one made by Telas.animal, so the refused animal form wrote
        // nothing.
        ActEsteio lista = abre(ActEsteio.class, null);
        assertEquals(1, ((android.widget.ListView) lista.findViewById(R.id.lstAnimais)).getCount());
    }

    @Test
    public void semAnimaisAvisa() {
        // With no animals stored, the alert appears as soon as the screen opens.
        abre(ActListaAnimaisControleLeiteiro.class, null);
        assertEquals("É necessário cadastrar um animal antes de lançar Controle Leiteiro. \n"
                + "Para cadastrar animais acesse a opção: Listagem de animais.", mensagem());
        abre(ActListaAnimaisCMT.class, null);
        assertEquals("É necessário cadastrar um animal antes de lançar CMT. \n"
                + "Para cadastrar animais acesse a opção: Listagem de animais.", mensagem());
    }

    @Test
    public void historicoPeloBotaoEPeloMenu() {
        Animal mimosa = Telas.animal("101", "Mimosa");
        Intent it = new Intent().putExtra("ANIMAL", mimosa);
        Activity[] forms = {abre(ActCadControleLeiteiro.class, it), abre(ActCadCMT.class, it)};
        Class<?>[] historicos = {ActHistControlePorAnimal.class, ActHistCMTPorAnimal.class};
        for (int i = 0; i < forms.length; i++) {
            // The button and the menu item each start one history screen. The inner loop takes
            // both starts in order.
            forms[i].findViewById(R.id.btnHistorico).performClick();
            shadowOf(forms[i]).clickMenuItem(R.id.acao_historico);
            for (int vez = 0; vez < 2; vez++) {
                Intent hist = shadowOf(forms[i]).getNextStartedActivity();
                assertEquals(historicos[i].getName(), hist.getComponent().getClassName());
                // Both starts carry the same animal under "ANIMAL".
                assertEquals("101 - Mimosa", hist.getSerializableExtra("ANIMAL").toString());
            }
        }
    }
}
