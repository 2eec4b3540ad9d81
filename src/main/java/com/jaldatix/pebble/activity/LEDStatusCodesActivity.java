/*
 * Shows the LED status-code help list. onCreate inflates the layout, makes the toolbar the action
 * bar with an up arrow, and fills a vertical RecyclerView from LEDStatusCodesAdapter; the up arrow
 * closes the screen.
 */
package com.jaldatix.pebble.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.jaldatix.pebble.R;
import com.jaldatix.pebble.adapter.LEDStatusCodesAdapter;

/**
 * Help page listing what each LED pattern of the Pebble means.
 */
public class LEDStatusCodesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_led_status_codes);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("LED status codes");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // before; swapping the two lines would dereference null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView rv = (RecyclerView) findViewById(R.id.led_status_codes_list);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new LEDStatusCodesAdapter(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this activity, so the user returns to whichever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
