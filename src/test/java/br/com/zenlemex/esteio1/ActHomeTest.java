package br.com.zenlemex.esteio1;

import static br.com.zenlemex.esteio1.Telas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.zenlemex.esteio1.database.DataBase;
import br.com.zenlemex.esteio1.dominio.RepositorioUsuario;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActHomeTest {

    private static ActHome homeLogado() {
        new RepositorioUsuario(new DataBase(RuntimeEnvironment.getApplication()).getReadableDatabase())
                .setLogado(RuntimeEnvironment.getApplication());
        ActHome home = abre(ActHome.class, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        return home;
    }

    /** The layout's root: the views in the order the layout gives them. */
    private static ViewGroup raiz(android.app.Activity tela) {
        return (ViewGroup) ((ViewGroup) tela.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void semLoginAbreALoginDeNovoACadaRetorno() {
        ActHome home = abre(ActHome.class, null);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(ActLoginReal.class.getName(), login.getComponent().getClassName());
        shadowOf(home).receiveResult(login, 0, null);
        assertEquals(ActLoginReal.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void botoesAbremCadaTelaEFecharEncerra() {
        ActHome home = homeLogado();
        int[] botoes = {R.id.imgBListagemAnimais, R.id.imgBControleLeiteiro, R.id.imgBControleCMT, R.id.imgBRelatorios};
        Class<?>[] telas = {ActEsteio.class, ActListaAnimaisControleLeiteiro.class, ActListaAnimaisCMT.class, ActRelPrincipal.class};
        for (int i = 0; i < botoes.length; i++) {
            home.findViewById(botoes[i]).performClick();
            proxima(home, telas[i].asSubclass(android.app.Activity.class));
        }
        shadowOf(home).clickMenuItem(R.id.acao_fechar);
        assertTrue(home.isFinishing());
    }

    @Test
    public void sobreMostraONomeDoApp() {
        ActHome home = homeLogado();
        ViewGroup menu = raiz(home);
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        ActSobre sobre = proxima(home, ActSobre.class);
        assertEquals("Esteio", ((TextView) raiz(sobre).getChildAt(0)).getText().toString());
    }
}
