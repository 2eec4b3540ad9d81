/*
 * Lets the user edit ten IRT fields and keeps them as custom values in Application's static
 * fields. On create, the fields show the saved custom values when useCustomIRT is set. Otherwise
 * they show defaults read from a power-on packet that PacketGenerator builds for the active
 * heatpump and its remote. Values are shown upper case and stored lower case: saveCustomIRT sets
 * useCustomIRT and stores all ten, while resetCustomIRT clears the flag and only refills the
 * fields. All three methods use the same field order, from CF_BDU to LB_BO_RC.
 */
package com.jaldatix.pebble.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.PacketGenerator;
import com.jaldatix.pebble.R;

public class CustomIRTActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_irt);

        // In this file useCustomIRT is set only by saveCustomIRT, which stores all ten values at
        // the same time, so loadSavedCustomIRT can call toUpperCase on them.
        if (Application.useCustomIRT)
        {
            loadSavedCustomIRT();
        }
        else
        {
            // add the current irt values as defaults
            resetCustomIRT(null);
        }
    }

    /**
     * Stores the entered irt values in lower case as the custom values
     * to use, then closes the activity.
     */
    public void saveCustomIRT(View view)
    {
        Application.useCustomIRT = true;

        // Each id must exist in activity_custom_irt, or findViewById returns null and getText
        // below throws.
        EditText CF_BDU_ET = (EditText) findViewById(R.id.CF_BDU_ET);
        EditText BP_1_ON_ET = (EditText) findViewById(R.id.BP_1_ON_ET);
        EditText BP_1_OFF_ET = (EditText) findViewById(R.id.BP_1_OFF_ET);
        EditText BP_0_ON_ET = (EditText) findViewById(R.id.BP_0_ON_ET);
        EditText BP_0_OFF_ET = (EditText) findViewById(R.id.BP_0_OFF_ET);
        EditText LI_ON_ET = (EditText) findViewById(R.id.LI_ON_ET);
        EditText LI_OFF_ET = (EditText) findViewById(R.id.LI_OFF_ET);
        EditText LO_ON_ET = (EditText) findViewById(R.id.LO_ON_ET);
        EditText LO_GAP_ET = (EditText) findViewById(R.id.LO_GAP_ET);
        EditText LB_BO_RC_ET = (EditText) findViewById(R.id.LB_BO_RC_ET);

        // Text is stored as typed apart from case, with no trimming or format checks, so an empty
        // field is stored as an empty string.
        Application.custom_CF_BDU = CF_BDU_ET.getText().toString().toLowerCase();
        Application.custom_BP_1_ON = BP_1_ON_ET.getText().toString().toLowerCase();
        Application.custom_BP_1_OFF = BP_1_OFF_ET.getText().toString().toLowerCase();
        Application.custom_BP_0_ON = BP_0_ON_ET.getText().toString().toLowerCase();
        Application.custom_BP_0_OFF = BP_0_OFF_ET.getText().toString().toLowerCase();
        Application.custom_LI_ON = LI_ON_ET.getText().toString().toLowerCase();
        Application.custom_LI_OFF = LI_OFF_ET.getText().toString().toLowerCase();
        Application.custom_LO_ON = LO_ON_ET.getText().toString().toLowerCase();
        Application.custom_LO_GAP = LO_GAP_ET.getText().toString().toLowerCase();
        Application.custom_LB_BO_RC = LB_BO_RC_ET.getText().toString().toLowerCase();

        // Closes without a result; other code sees the change only through Application's fields.
        finish();
    }

    /**
     * can be called from a button press or
     * on activity load create the default custom irt
     */
    public void resetCustomIRT(View view)
    {
        // Clearing the flag leaves the previously saved custom values untouched; only the text
        // fields change until saveCustomIRT runs again.
        Application.useCustomIRT = false;
        // defaults are taken from a power-on packet for the active heatpump
        String irtBinary = PacketGenerator.createPacketForRemote(1, 0, 8, Constants.Function.Power_on, Application.getActiveHeatpump(), Application.getRemote(Application.getActiveHeatpump()));
        // A leading space would make split yield an empty first token and shift every index by
        // one: " A B" splits to "", "A", "B".
        if (irtBinary.startsWith(" "))
        {
            irtBinary = irtBinary.substring(1);
        }
        // The packet must have at least 15 space-separated tokens, or irt[i + 5] throws for the
        // last fields.
        String[] irt = irtBinary.split(" ");

        // Field i takes token i + 5 (header slot i + 1, after VER_LED), in the same order as
        // saveCustomIRT.
        for (int i =0; i < 10;i++)
        {
            String irtStr = irt[i + 5]; // first 4 tokens are the packet header, then VER_LED
            EditText editText = null;
            switch (i)
            {
                case 0:
                    editText = (EditText) findViewById(R.id.CF_BDU_ET);
                    break;
                case 1:
                    editText = (EditText) findViewById(R.id.BP_1_ON_ET);
                    break;
                case 2:
                    editText = (EditText) findViewById(R.id.BP_1_OFF_ET);
                    break;
                case 3:
                    editText = (EditText) findViewById(R.id.BP_0_ON_ET);
                    break;
                case 4:
                    editText = (EditText) findViewById(R.id.BP_0_OFF_ET);
                    break;
                case 5:
                    editText = (EditText) findViewById(R.id.LI_ON_ET);
                    break;
                case 6:
                    editText = (EditText) findViewById(R.id.LI_OFF_ET);
                    break;
                case 7:
                    editText = (EditText) findViewById(R.id.LO_ON_ET);
                    break;
                case 8:
                    editText = (EditText) findViewById(R.id.LO_GAP_ET);
                    break;
                case 9:
                    editText = (EditText) findViewById(R.id.LB_BO_RC_ET);
                    break;
                // i only runs from 0 to 9, so the default branch never runs.
                default:
                    editText = (EditText) findViewById(R.id.CF_BDU_ET);
                    break;
            }
            // Packet tokens are upper-cased for display, matching loadSavedCustomIRT;
            // saveCustomIRT lowers them again when storing.
            editText.setText(irtStr.toUpperCase());
        }
    }

    /**
     * Fills all ten fields from Application's stored values, upper-cased; a null stored value
     * would throw NullPointerException here.
     */
    public void loadSavedCustomIRT()
    {
        for (int i =0; i < 10;i++)
        {
            EditText editText = null;
            switch (i)
            {
                case 0:
                    editText = (EditText) findViewById(R.id.CF_BDU_ET);
                    editText.setText(Application.custom_CF_BDU.toUpperCase());
                    break;
                case 1:
                    editText = (EditText) findViewById(R.id.BP_1_ON_ET);
                    editText.setText(Application.custom_BP_1_ON.toUpperCase());
                    break;
                case 2:
                    editText = (EditText) findViewById(R.id.BP_1_OFF_ET);
                    editText.setText(Application.custom_BP_1_OFF.toUpperCase());
                    break;
                case 3:
                    editText = (EditText) findViewById(R.id.BP_0_ON_ET);
                    editText.setText(Application.custom_BP_0_ON.toUpperCase());
                    break;
                case 4:
                    editText = (EditText) findViewById(R.id.BP_0_OFF_ET);
                    editText.setText(Application.custom_BP_0_OFF.toUpperCase());
                    break;
                case 5:
                    editText = (EditText) findViewById(R.id.LI_ON_ET);
                    editText.setText(Application.custom_LI_ON.toUpperCase());
                    break;
                case 6:
                    editText = (EditText) findViewById(R.id.LI_OFF_ET);
                    editText.setText(Application.custom_LI_OFF.toUpperCase());
                    break;
                case 7:
                    editText = (EditText) findViewById(R.id.LO_ON_ET);
                    editText.setText(Application.custom_LO_ON.toUpperCase());
                    break;
                case 8:
                    editText = (EditText) findViewById(R.id.LO_GAP_ET);
                    editText.setText(Application.custom_LO_GAP.toUpperCase());
                    break;
                case 9:
                    editText = (EditText) findViewById(R.id.LB_BO_RC_ET);
                    editText.setText(Application.custom_LB_BO_RC.toUpperCase());
                    break;
                // Unreachable for the same reason as in resetCustomIRT, since i stays between 0
                // and 9.
                default:
                    editText = (EditText) findViewById(R.id.CF_BDU_ET);
                    editText.setText(Application.custom_CF_BDU.toUpperCase());
                    break;
            }
        }
    }

}
