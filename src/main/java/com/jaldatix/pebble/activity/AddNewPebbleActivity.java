/*
 * Collects a name for a new pebble, creates it through Application, and hands the name to
 * MainActivity in the "newHeatpump" extra before closing this screen. A second button opens
 * ShareMultiActivity for a result, and this screen closes itself when that activity reports
 * RESULT_OK. The request code 901 ties that launch to the check in onActivityResult.
 */
package com.jaldatix.pebble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.R;

public class AddNewPebbleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_pebble);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add a new pebble");
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final EditText pebbleNameInput = (EditText) findViewById(R.id.pebbleNameField);

        Button addNewPebbleButton = (Button) findViewById(R.id.buttonAddNewPebble);
        addNewPebbleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Only an empty field is rejected, with an inline error, and nothing is created; a
                // name of only spaces has a length above zero and passes.
                if (pebbleNameInput.getText().toString().length() == 0) {
                    pebbleNameInput.setError("A name must be entered");
                } else {

                    Application.createNewHeatpump(pebbleNameInput.getText().toString());
                    Intent mainActivityIntent = new Intent(AddNewPebbleActivity.this, MainActivity.class);
                    mainActivityIntent.putExtra("newHeatpump", pebbleNameInput.getText().toString());
                    startActivity(mainActivityIntent);
                    // Finishing removes this screen from the back stack, so pressing back in
                    // MainActivity does not return to a form whose pebble already exists.
                    finish();
                }
            }
        });

        Button shareKeyButton = (Button) findViewById(R.id.shareKeyButton);
        shareKeyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent shareMultiActvityIntent = new Intent(AddNewPebbleActivity.this, ShareMultiActivity.class);
                // 901 must match the request code that onActivityResult checks.
                startActivityForResult(shareMultiActvityIntent, 901);
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("AddNewPebbleActivity", "onActivityResult " + resultCode);
        // Results for other request codes, and cancelled results for 901, are only logged, so the
        // screen stays open.
        if (requestCode == 901) {
            Log.d("AddNewPebbleActivity", "onActivityResult 901  " + resultCode);
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }
}
