/*
 * Robolectric tests for the home screen. Without the login mark, home starts ActLoginReal and
 * starts it again after each result. With the mark set through RepositorioUsuario, home stays
 * open: each of the four image buttons opens its screen, the close action finishes it, and on a
 * small screen the Sobre button, once scrolled into view, opens ActSobre showing the app name.
 */
package br.com.zenlemex.esteio1;

import static br.com.zenlemex.esteio1.Telas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.zenlemex.esteio1.database.DataBase;
import br.com.zenlemex.esteio1.dominio.RepositorioUsuario;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ActHomeTest {

    /**
     * The mark has to be written before abre, because home decides in its creation whether to
     * start login. The assertNull confirms that it did not.
     */
    private static ActHome homeLogado() {
        new RepositorioUsuario(new DataBase(RuntimeEnvironment.getApplication()).getReadableDatabase())
                .setLogado(RuntimeEnvironment.getApplication());
        ActHome home = abre(ActHome.class, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        return home;
    }

    /** The layout's root: the views in the order the layout gives them. */
    private static ViewGroup raiz(android.app.Activity tela) {
        // android.R.id.content holds the view set by setContentView as its first child, so this
        // returns the layout's top view.
        return (ViewGroup) ((ViewGroup) tela.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void semLoginAbreALoginDeNovoACadaRetorno() {
        ActHome home = abre(ActHome.class, null);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(ActLoginReal.class.getName(), login.getComponent().getClassName());
        // A result code of 0 with no data stands for login closing without success, and home must
        // start login once more.
        shadowOf(home).receiveResult(login, 0, null);
        assertEquals(ActLoginReal.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void botoesAbremCadaTelaEFecharEncerra() {
        ActHome home = homeLogado();
        // Buttons and the screens they open are matched by index, so a new button needs its screen
        // at the same position.
        int[] botoes = {R.id.imgBListagemAnimais, R.id.imgBControleLeiteiro, R.id.imgBControleCMT, R.id.imgBRelatorios};
        Class<?>[] telas = {ActEsteio.class, ActListaAnimaisControleLeiteiro.class, ActListaAnimaisCMT.class, ActRelPrincipal.class};
        for (int i = 0; i < botoes.length; i++) {
            home.findViewById(botoes[i]).performClick();
            proxima(home, telas[i].asSubclass(android.app.Activity.class));
        }
        shadowOf(home).clickMenuItem(R.id.acao_fechar);
        assertTrue(home.isFinishing());
    }

    /** On Robolectric's default small screen, 320x470dp, the Sobre button is reached by scrolling. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void sobreMostraONomeDoApp() {
        ActHome home = homeLogado();
        ArrayList<View> achados = new ArrayList<>();
        raiz(home).findViewsWithText(achados, "Sobre", View.FIND_VIEWS_WITH_TEXT);
        View sobre = achados.get(0);
        // Asks the scrolling parent to bring the button on screen at once. Idling the main looper
        // runs the pending layout before visibility is checked.
        sobre.requestRectangleOnScreen(new Rect(0, 0, sobre.getWidth(), sobre.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        // This is true only if some part of the button is inside the visible window.
        assertTrue(sobre.getGlobalVisibleRect(new Rect()));
        sobre.performClick();
        // The first child of ActSobre's layout root is the TextView holding the app name.
        assertEquals("Esteio", ((TextView) raiz(proxima(home, ActSobre.class)).getChildAt(0)).getText().toString());
    }
}
