package br.com.zenlemex.esteio1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import br.com.zenlemex.esteio1.database.DataBase;
import br.com.zenlemex.esteio1.dominio.RepositorioAnimal;
import br.com.zenlemex.esteio1.dominio.entidades.Animal;

import java.util.GregorianCalendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What a person does on the screens: open the next one, pick a date, long-press a row, read a message. */
class Telas {

    static <T extends Activity> T abre(Class<T> tela, Intent it) {
        return Robolectric.buildActivity(tela, it).setup().get();
    }

    /** Opens the screen that origem asked for, checking that it is tela. */
    static <T extends Activity> T proxima(Activity origem, Class<T> tela) {
        Intent it = shadowOf(origem).getNextStartedActivity();
        assertEquals(tela.getName(), it.getComponent().getClassName());
        return abre(tela, it);
    }

    static void escolheData(View campo, int ano, int mes, int dia) {
        campo.performClick();
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dlg.updateDate(ano, mes, dia);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses row posicao and picks the context menu's only item. */
    static void pressionaLongo(ListView lista, int posicao) {
        shadowOf(Looper.getMainLooper()).idle();
        lista.getChildAt(posicao).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(0);
    }

    /** Stores an animal born on 2020-03-05, breed 0, through RepositorioAnimal. */
    static Animal animal(String brinco, String nome) {
        Animal animal = new Animal();
        animal.setBrinco(brinco);
        animal.setNome(nome);
        animal.setNascimento(new GregorianCalendar(2020, 2, 5).getTime());
        animal.setRaca("0");
        new RepositorioAnimal(new DataBase(RuntimeEnvironment.getApplication()).getWritableDatabase()).inserir(animal);
        return animal;
    }

    static String mensagem() {
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        return dlg == null || !dlg.isShowing() ? null : shadowOf(dlg).getMessage().toString();
    }
}
