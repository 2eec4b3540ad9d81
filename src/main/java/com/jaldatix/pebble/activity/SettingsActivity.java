/*
 * Settings screen with a toolbar and up navigation, a button that switches the temperature unit,
 * and buttons that open other screens. onResume refreshes the unit label from Application each
 * time the screen returns. In debug mode only, it also shows the custom IRT button with its
 * current state.
 */
package com.jaldatix.pebble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.R;

public class SettingsActivity extends AppCompatActivity {

    private Button tempUnits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Settings");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        // Kept as a field so onResume can rewrite its label.
        tempUnits = (Button) findViewById(R.id.toggleUnitButton);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch(id) {
            case android.R.id.home:
                // Up navigation goes to the parent activity declared for this one rather than
                // simply finishing.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.action_help:
                Intent i = new Intent(this, HelpActivity.class);
                startActivity(i);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only in debug mode does the button become visible and enabled, with text that follows
     * Application.useCustomIRT. Otherwise it is left as the layout defines it.
     */
    public void updateCustomIRTButton() {
        if (Application.debugMode == true) {
            Button customIRTButton = (Button) findViewById(R.id.customIRTButton);
            if (Application.useCustomIRT == true) {
                customIRTButton.setText("Custom IRT Enabled");
            } else {
                customIRTButton.setText("Custom IRT Disabled");
            }
            customIRTButton.setEnabled(true);
            customIRTButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tempUnits.setText("Toggle Temp Unit " + Application.tempertureUnit.toUpperCase());
        updateCustomIRTButton();
    }

    public void tempUnitsClicked(View view) {

        Button tempUnitButton = (Button) view;
        // The current unit is read back from the button label. A label containing a capital C
        // switches to Fahrenheit, and any other label switches to Celsius. The stored unit gets a
        // degree sign prefix.
        if(tempUnitButton.getText().toString().contains("C") )
        {
            tempUnitButton.setText("Toggle Temp Unit " + "°" + Constants.FARENHEIT);
            Application.setTempertureUnit("°" + Constants.FARENHEIT);
        }
        else
        {
            tempUnitButton.setText("Toggle Temp Unit " + "°" + Constants.CELCIUS);
            Application.setTempertureUnit("°" + Constants.CELCIUS);
        }
    }

    /**
     * Unlike OptionsActivity's tab handlers, these launchers do not finish this screen, so it
     * stays on the back stack.
     */
    public void managePebblesClicked(View view) {
        Intent intent = new Intent(this, ManagePebblesActivity.class);
        startActivity(intent);
    }

    public void sharePebbleClicked(View view) {
        Intent intent = new Intent(this, ShareMultiActivity.class);
        startActivity(intent);
    }

    public void customIRTClicked(View view) {
        Intent intent = new Intent(this, CustomIRTActivity.class);
        startActivity(intent);
    }
    public void OptionTabClicked(View view) {
        int power = Application.getPowerState(Application.getActiveHeatpump());
        // Options opens only when the active heat pump's power state is non-zero. With power 0 the
        // tap does nothing.
        if(power != 0)
        {
            Intent intent = new Intent(this, OptionsActivity.class);
            startActivity(intent);
            return;
        }
    }

    public void pebbleDashClicked(View view) {
        Intent intent = new Intent(this, ApiConnectActivity.class);
        startActivity(intent);
    }

    public void latestFeaturesClicked(View view) {
        startActivity(new Intent(this, LatestFeaturesActivity.class));
    }


}
