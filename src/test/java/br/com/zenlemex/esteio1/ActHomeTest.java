package br.com.zenlemex.esteio1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActHomeTest {

    @Test
    public void semLoginAbreALogin() {
        ActHome home = Robolectric.setupActivity(ActHome.class);
        Intent it = shadowOf(home).getNextStartedActivity();
        assertEquals(ActLoginReal.class.getName(), it.getComponent().getClassName());
    }
}
