/*
 * Lets the user pick the brand and remote model for one heat pump, test the model by sending it a
 * power-on command, and save the choice. onCreate stores the heat pump id in selectedHeatpump, and
 * every later step keys on it. onResume fills the brand spinner, selects the stored brand and
 * model, and only then attaches the two selection listeners. Changing the brand swaps the model
 * list through HeatpumpAdapterFactory and hides the save button until a model is picked.
 * saveSettings and testRemoteClicked turn the model's display text back into a Remotes constant,
 * and test results come back through the PebbleRequestListener callbacks, which release the test
 * button's pressed state.
 */
package com.jaldatix.pebble.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.PacketGenerator;
import com.jaldatix.pebble.PebbleRequest;
import com.jaldatix.pebble.R;
import com.jaldatix.pebble.factory.DialogFactory;
import com.jaldatix.pebble.factory.HeatpumpAdapterFactory;
import com.jaldatix.pebble.remote.Remotes;
import com.jaldatix.pebble.util.PebbleServerUtility;

import java.util.HashMap;

public class HeatpumpSelectionActivity extends AppCompatActivity implements PebbleRequest.PebbleRequestListener {
    /**
     * Heat pump identifier read from Application in onCreate. It is the key for every Application
     * getter and setter, for the packet builder and for the server update, and it stays empty
     * until onCreate runs.
     */
    String selectedHeatpump = "";

    /**
     * Shows a dialog that tells the user to choose a different brand whose codes this brand's
     * remotes use. The if/else chain maps each such brand to the name or names to suggest, and an
     * empty brand returns without showing a dialog.
     */
    private void AlertAlternateBrand(String brand){
        String alternate = "";
        if (brand.length() == 0){ return;}

        if (brand.equals("Lennox") || brand.equals("TECO") )
            alternate = "Midea";
        else if (brand.equals("Airwell") || brand.equals("De'Longhi") )
            alternate = "Gree";
        else if (brand.equals("Kelvinator"))
            alternate = "Midea or Gree";
        else if (brand.equals("Westinghouse"))
            alternate = "Midea or Carrier";
        else if (brand.equals("ActronAir") || brand.equals("MDV") || brand.equals("Senville") || brand.equals("Kilmaire") || brand.equals("Napoleon"))
            alternate = "Midea";
        else if (brand.equals("Air-Con") )
            alternate = "Gree";
        else if (brand.equals("Pioneer") || brand.equals("InnovaAir"))
            alternate = "Midea";
            
        // The suggestion goes into both strings; with two names the title reads like "Please
        // select X or Y as the brand".
        String title = "Please select " + alternate + " as the brand";
        String msg = brand + " remotes work with " + alternate + " codes, please try selecting " + alternate + " from the list of brands.";
        DialogFactory.getInstance(this).showGenericPositiveButtonNoActionDialog(title, msg);
    }
    /**
     * Reacts to a brand choice by loading that brand's model list into the model spinner and
     * resetting the save button, because a model from the old list can no longer be saved.
     */
    public class BrandSelectedListener implements AdapterView.OnItemSelectedListener{
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {

            Log.v("IMP", "brand selected. " + pos);

            Button save_changes = (Button) findViewById(R.id.button1);

            // Save stays hidden and disabled until ModelSelectedListener sees a model chosen from
            // the new list.
            save_changes.setEnabled(false);
            save_changes.setVisibility(View.GONE);

            Spinner model_select = (Spinner) findViewById(R.id.spinner1);
            Button testRemote = (Button) findViewById(R.id.testRemoteButton);

            // A new factory is made for each selection, and the three queries below are made on
            // that same instance after getHeatpumpAdapter(pos).
            HeatpumpAdapterFactory factory = new HeatpumpAdapterFactory(HeatpumpSelectionActivity.this);
            model_select.setAdapter(factory.getHeatpumpAdapter(pos));

            model_select.setEnabled(factory.spinnerEnabled());
            testRemote.setEnabled(factory.testButtonEnabled());
            AlertAlternateBrand(factory.getAlternateBrand());

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    }

    /**
     * Any model choice reveals and enables the save button again, undoing what
     * BrandSelectedListener did on the brand change.
     */
    public class ModelSelectedListener implements AdapterView.OnItemSelectedListener{
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {

            Button save_changes = (Button) findViewById(R.id.button1);
            save_changes.setVisibility(View.VISIBLE);
            save_changes.setEnabled(true);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    }
    /**
     * Rebuilds both spinners from the stored settings each time the screen resumes. The brand
     * position comes from Application.getBrand, the model list from the switch below, and the
     * model from Application.getRemote.
     */
    @Override
    public void onResume(){
        super.onResume();
        Button save_changes = (Button) findViewById(R.id.button1);
        Intent i = getIntent();
        Bundle extras = i.getExtras();
        int brand = 0;

        Spinner model_select = (Spinner) findViewById(R.id.spinner1);
        model_select.setEnabled(true);

        final Spinner brand_select = (Spinner) findViewById(R.id.spinner2);

        // The order of this brand resource is what the position switches here and in saveSettings
        // index into, so adding or moving a brand means changing all three together.
        ArrayAdapter<CharSequence> ads =ArrayAdapter
                .createFromResource(this, R.array.brand_arrays, R.layout.adapter_text_view);
        brand_select.setAdapter(ads);

        // The listener is registered through post, so it is attached only after this method's own
        // setSelection calls have been made. If it were attached directly, those selections could
        // reach BrandSelectedListener, replace the model list and hide the save button.
        brand_select.post(new Runnable() {
            @Override
            public void run() {
                brand_select.setOnItemSelectedListener(new BrandSelectedListener());

            }
        });

        // This is the same view as model_select; it is declared final so the Runnable can refer to
        // it.
        final Spinner model_select_2 = (Spinner) findViewById(R.id.spinner1);

        model_select_2.post(new Runnable() {
            @Override
            public void run() {
                model_select_2.setOnItemSelectedListener(new ModelSelectedListener());

            }
        });



        // getPosition matches with equals, so the stored brand text must match a list entry
        // exactly.
        ArrayAdapter<String> myAdap = (ArrayAdapter<String>) brand_select.getAdapter(); //cast to an ArrayAdapter

        String text = Application.getBrand(selectedHeatpump);

        // Example: a stored brand that is empty or not in the list gives -1, which is reset to
        // position 0, the first brand.
        brand = myAdap.getPosition(text);

        //if text is not in the list of brands, then reset to default state
        if(brand == -1)
            brand = 0;


        brand_select.setSelection(brand);
        ArrayAdapter<CharSequence> remotes= null ;
        // Maps the brand position to its model list resource, and the numbering must stay in step
        // with saveSettings. A position with no case leaves remotes null, so the model spinner
        // gets no adapter.
        switch (brand) {

            case 0:
                remotes = ArrayAdapter.createFromResource(this, R.array.F_remote_arrays, R.layout.adapter_text_view);
                break;

            case 1:
                remotes = ArrayAdapter.createFromResource(this, R.array.T_remote_arrays, R.layout.adapter_text_view);
                break;

            case 2:
                remotes = ArrayAdapter.createFromResource(this, R.array.M_remote_arrays, R.layout.adapter_text_view);
                break;

            case 3:
                remotes = ArrayAdapter.createFromResource(this, R.array.Mitsubishi_Heavy, R.layout.adapter_text_view);
                break;
            case 4:
                remotes = ArrayAdapter.createFromResource(this, R.array.Daikin_remote_arrays, R.layout.adapter_text_view);
                break;
            case 5:
                remotes = ArrayAdapter.createFromResource(this, R.array.Acson_remote_arrays, R.layout.adapter_text_view);
                break;
            case 6:
                remotes= ArrayAdapter.createFromResource(this, R.array.Carrier_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 7:
                remotes= ArrayAdapter.createFromResource(this, R.array.Hitachi_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 8:
                remotes= ArrayAdapter.createFromResource(this, R.array.Panasonic_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 9:
                remotes= ArrayAdapter.createFromResource(this, R.array.Sanyo_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 10:
                remotes= ArrayAdapter.createFromResource(this, R.array.Gree_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 11:
                remotes= ArrayAdapter.createFromResource(this, R.array.Samsung_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 12:
                remotes= ArrayAdapter.createFromResource(this, R.array.LG_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 13:
                remotes= ArrayAdapter.createFromResource(this, R.array.York_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 14:
                remotes= ArrayAdapter.createFromResource(this, R.array.Haier_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 15:
                remotes= ArrayAdapter.createFromResource(this, R.array.Midea_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 16:
                remotes= ArrayAdapter.createFromResource(this, R.array.Trane_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 17:
                remotes= ArrayAdapter.createFromResource(this, R.array.TECO_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 18:
                remotes= ArrayAdapter.createFromResource(this, R.array.Electrolux_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 19:
                remotes= ArrayAdapter.createFromResource(this, R.array.Loren_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 20:
                remotes= ArrayAdapter.createFromResource(this, R.array.TCL_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 21:
                remotes= ArrayAdapter.createFromResource(this, R.array.GoldStar_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 22:
                remotes= ArrayAdapter.createFromResource(this, R.array.AUX_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 26:
                remotes= ArrayAdapter.createFromResource(this, R.array.DeLonghi_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 35:
                remotes= ArrayAdapter.createFromResource(this, R.array.Whirlpool_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 36:
                remotes= ArrayAdapter.createFromResource(this, R.array.Friedrich_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 37:
                remotes= ArrayAdapter.createFromResource(this, R.array.National_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 38:
                remotes= ArrayAdapter.createFromResource(this, R.array.Braemar_remote_arrays, R.layout.adapter_text_view); ;
                break;
            case 39:
                remotes= ArrayAdapter.createFromResource(this, R.array.IdealAir_remote_arrays, R.layout.adapter_text_view); ;
                break;
        }

        model_select.setAdapter(remotes);
        model_select.setEnabled(true);

        ArrayAdapter<String> modelAdap = (ArrayAdapter<String>) model_select.getAdapter(); //cast to an ArrayAdapter


        // Stored remotes are Remotes constants whose underscores are shown as hyphens, so a
        // constant A_B is looked up as the list entry A-B. saveSettings reverses this mapping.
        String modelText = Application.getRemote(selectedHeatpump).toString().replace('_','-');
        Log.v("IMP", "get remote: " + modelText);
        int model = -1;
        // When no adapter was set, modelAdap is null and getPosition throws. The catch then leaves
        // model at -1, so no stored model is selected.
        try{
            model = modelAdap.getPosition(modelText);
        }catch(Exception ex){

        }
        // -1 means the stored remote is not in this brand's list, so the spinner keeps its default
        // first entry.
        if (model != -1)
            model_select.setSelection(model);
    }
    /**
     * Reads the heat pump of interest once and uses it as the toolbar title. onResume, which the
     * lifecycle runs after this, depends on selectedHeatpump being set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heatpump_selection);
        Toolbar settingsToolBar = (Toolbar) findViewById(R.id.toolbar);
        selectedHeatpump = Application.getHeatpumpOfInterest();
        settingsToolBar.setTitle(selectedHeatpump);
        setSupportActionBar(settingsToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_settings, menu);

        return true;
    }


    /**
     * Up returns to the parent activity through NavUtils, and help opens HelpActivity while this
     * screen stays on the stack. Items not handled here go to the superclass; handled ones return
     * true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here: Up navigates to the parent
        // activity, help opens the help screen.

        int id = item.getItemId();

        switch(id)
        {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.action_help:
                Intent i = new Intent(this, HelpActivity.class);
                startActivity(i);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;

    }

    /**
     * Click handler that turns the brand position into the stored brand name and the model's
     * display text into a Remotes constant. It saves both to Application, clears the shared-key
     * flag, pushes the remote to the server, then closes the screen.
     */
    public void saveSettings(View v){
        Spinner brand_select = (Spinner) findViewById(R.id.spinner2);
        Spinner model_select = (Spinner) findViewById(R.id.spinner1);

        int ad_spinner_pos = brand_select.getSelectedItemPosition();
        String adName = model_select.getSelectedItem().toString();

        String setString = null ;
        // Position-to-name table that runs parallel to the onResume switch. onResume later looks
        // up the name stored here in the brand list, so a name not found there reopens at position
        // 0. Positions not listed store an empty brand.
        switch (ad_spinner_pos){

            case 0:
                setString="Fujitsu";
                break;

            case 1:
                setString="Toshiba";
                break;

            case 2:
                setString="Mitsubishi";
                break;

            case 3:
                setString="Mitsubishi Heavy";
                break;

            case 4:
                setString="Daikin";
                break;

            case 5:
                setString="Acson";
                break;

            case 6:
                setString="Carrier";
                break;

            case 7:
                setString="Hitachi";
                break;

            case 8:
                setString="Panasonic";
                break;

            case 9:
                setString="Sanyo";
                break;
            case 10:
                setString="Gree";
                break;
            case 11:
                setString="Samsung";
                break;
            case 12:
                setString="LG";
                break;
            case 13:
                setString="York";
                break;
            case 14:
                setString="Haier";
                break;
            case 15:
                setString="Midea";
                break;
            case 16:
                setString="Trane";
                break;
            case 17:
                setString="TECO";
                break;
            case 18:
                setString="Electrolux";
                break;
            case 19:
                setString="Loren";
                break;
            case 20:
                setString="TCL";
                break;
            case 21:
                setString="GoldStar";
                break;
            case 22:
                setString="AUX";
                break;

            case 26:
                setString="DeLonghi";
                break;
            case 35:
                setString="Whirlpool";
                break;
            case 36:
                setString="Friedrich";
                break;
            case 37:
                setString="National";
                break;
            case 38:
                setString="Braemar";
                break;
            case 39:
                setString="IdealAir";
                break;
            default:
                setString="";
                break;
        }

        // Example: a model shown as A-B becomes A_B. Remotes.valueOf throws
        // IllegalArgumentException when no constant has exactly that name, and it does so before
        // anything is saved.
        String strRemote = adName.replace("-", "_");

        Application.setRemote(Remotes.valueOf(strRemote), selectedHeatpump);
        Application.setBrand(setString, selectedHeatpump);

        // Sets SHARED_KEY_VALID to false in the app's private preferences after a remote change.
        // commit writes synchronously, so the flag is stored before the server update and finish.
        SharedPreferences.Editor editor = getSharedPreferences("idealair", Context.MODE_PRIVATE).edit();
        editor.putBoolean("SHARED_KEY_VALID", false);
        editor.commit();

        // Sends the underscore form of the remote, the same name that was passed to
        // Remotes.valueOf.
        PebbleServerUtility.updateRemoteForHeatpump(this, selectedHeatpump, strRemote, null);

        finish();
    }

    /**
     * Sends a power-on command for the model currently shown without saving it, so the user can
     * check a choice first. The test button is held pressed until a result callback, or the
     * empty-agent check in sendData, releases it.
     */
    public void testRemoteClicked(View v){
        Spinner model_select = (Spinner) findViewById(R.id.spinner1);
        String adName = model_select.getSelectedItem().toString();
        String strRemote = adName.replace("-", "_");
        Remotes remote = Remotes.valueOf(strRemote);

        Button testRemote = (Button) findViewById(R.id.testRemoteButton);
        // Each result callback releases the pressed state.
        testRemote.setPressed(true);

        Log.v("IMP", "HP: " + selectedHeatpump + "\r\nremote: " + remote.toString());

        // The remote comes from the spinner and not from Application, which is what lets an
        // unsaved model be tested.
        String command = PacketGenerator.createPacketForRemote(1,
                0,
                8,
                Constants.Function.Power_on,
                selectedHeatpump,
                remote);

        // The agent comes from the stored settings for this heat pump, and sendData handles an
        // empty agent string.
        sendData(Application.getAgent(selectedHeatpump),command, selectedHeatpump);
    }

    public void SettingsTabClicked(View v)
    {

    }

    public void OptionTabClicked(View v)
    {
        // Dont do anything if the agent is turned off
        if(Application.getPowerState(selectedHeatpump) == 0)
            return;

        // Opens options and finishes this screen, so the tab switch replaces it rather than
        // stacking on top of it.
        Intent i = new Intent(this, OptionsActivity.class);
        startActivity(i);
        finish();
    }

    public void homeTabClicked(View v){
        finish();
    }

    /**
     * Opens help and finishes this screen, like the other tab handlers.
     */
    public void HelpTabClicked(View v)
    {
        Intent i = new Intent(this, HelpActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Sends a command to the given agent for the heat pump with this MAC address. The outcome is
     * reported later through this activity's listener callbacks.
     */
    public void sendData(String agent, String command, String macaddress) {
        // Report the test as failed if no agent is returned

        if(agent.equals(""))
        {
            // Without an agent nothing can be sent, so the test ends here: the button is released
            // and the user is asked to repeat setup.
            Button testRemote = (Button) findViewById(R.id.testRemoteButton);
            testRemote.setPressed(false);
            DialogFactory.getInstance(this).showGenericPositiveButtonNoActionDialog("Test Failed",
                    "Please re-blinkup your Pebble");
            return;
        }

        // Starts from the base fields PebbleRequest builds for this MAC address, then adds the
        // command and the blinkup date as six hex digits.
        HashMap<String, String> requestData = PebbleRequest.getBaseData(macaddress);
        Log.v("IMP", "IR CMD: " + command);
        requestData.put("cmd", command);
        requestData.put("blinkupDate", "" + intToHexStr(Application.getBlinkupDate(macaddress), 6));
        // From HONEYCOMB on, the request goes to the shared thread pool so it is not queued behind
        // other AsyncTasks started with execute. Older versions use plain execute.
        PebbleRequest request = new PebbleRequest(requestData);
        request.addListener(this);
        // Make the Asynchronous request

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, agent);
        else
            request.execute(agent);

    }

    /**
     * Left-pads the lowercase hex form of value with zeros up to stringLength; for example, 255
     * with length 6 gives ff and then 0000ff. Longer results are not cut, so 0x1234567 stays seven
     * digits, and a negative value gives the eight hex digits of its two's complement.
     */
    private String intToHexStr(int value, int stringLength)
    {
        String temp = Integer.toHexString(value);
        while(temp.length() < stringLength)
            temp = "0" + temp;

        return temp;
    }

    @Override
    public void agentVersion(String version) {

    }

    @Override
    public void listRetrieved(String list) {

    }

    @Override
    public void eventAdded(String id) {
        // do nothing
    }

    /**
     * Success callback that releases the test button and reports success.
     */
    @Override
    public void dataDownloadedSuccessfully(String result) {
        Button testRemote = (Button) findViewById(R.id.testRemoteButton);
        testRemote.setPressed(false);
        DialogFactory.getInstance(this).showGenericPositiveButtonNoActionDialog("Test Success",
                "Your Pebble is connected");
    }

    @Override
    public void onGenericServerResponse(String msg) {

    }

    @Override
    public void macaddressReceieved(String macaddress) {
        // do nothing
    }

    /**
     * Failure callback for a device reported as not connected; it releases the test button like
     * the other result paths.
     */
    @Override
    public void impNotConnected() {
        Button testRemote = (Button) findViewById(R.id.testRemoteButton);
        testRemote.setPressed(false);
        DialogFactory.getInstance(this).showGenericPositiveButtonNoActionDialog("Test Failed",
                "Your Pebble is not connected");
    }

    /**
     * Failure callback for failed connection attempts; it also releases the test button before
     * showing its dialog.
     */
    @Override
    public void eventFailed() {
        Button testRemote = (Button) findViewById(R.id.testRemoteButton);
        testRemote.setPressed(false);
        DialogFactory.getInstance(this).showGenericPositiveButtonNoActionDialog("Test Failed",
                "Connection attempts failed");
    }

    private String boolToString(boolean bool){
        if (bool)
            return  "true";
        return  "false";
    }
}
