package br.com.zenlemex.esteio1.app;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in an alert with a title and an OK button.
 */
public class MessageBox {

    public static void show(Context context, String titulo, String mensagem) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(titulo);
        dlg.setMessage(mensagem);
        dlg.setNeutralButton("OK", null);
        dlg.show();
    }
}
