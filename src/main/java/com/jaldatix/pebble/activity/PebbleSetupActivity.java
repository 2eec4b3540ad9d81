package com.jaldatix.pebble.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.ElectricImpManager;

/**
 * Sets up the heat pump of interest: BlinkUp puts its Pebble on Wi-Fi (skipped when it already
 * has an agent), then the brand and remote are chosen in HeatpumpSelectionActivity.
 */
public class PebbleSetupActivity extends Activity implements ElectricImpManager.ElectricImpEvents {

    private ElectricImpManager electricImpManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String heatpump = Application.getHeatpumpOfInterest();
        if (Application.getAgent(heatpump).contains("http")) {
            onBlinkUpComplete();
            return;
        }
        electricImpManager = new ElectricImpManager(this);
        electricImpManager.addListener(this);
        electricImpManager.doBlinkUp(heatpump);
    }

    @Override
    public void onBlinkUpComplete() {
        if (electricImpManager != null)
            electricImpManager.removeListener(this);
        startActivity(new Intent(this, HeatpumpSelectionActivity.class));
        finish();
    }

    @Override
    public void onBlinkUpError(String error) {
        finish();
    }
}
