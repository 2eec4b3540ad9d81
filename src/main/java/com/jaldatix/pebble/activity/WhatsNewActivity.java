/*
 * Shows a static screen by inflating the activity_whats_new layout when the activity is created.
 */
package com.jaldatix.pebble.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jaldatix.pebble.R;

public class WhatsNewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new);
    }
}
