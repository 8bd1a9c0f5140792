/*
 * About screen that sets its layout and turns on the logo and up arrow in the action bar, with no
 * other behaviour.
 */
package br.com.zenlemex.esteio1;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * About screen: shows the app's name.
 */
public class ActSobre extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_sobre);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
