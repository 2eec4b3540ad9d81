/*
 * Lists the user's Pebbles in a RecyclerView and routes each user action to DialogFactory dialogs,
 * the device list kept by Application, the server, or ElectricImpManager. Dialog and adapter
 * listeners are registered in onResume and removed in onPause, so their callbacks reach this
 * activity only while it is resumed. Adding, renaming and removing go through dialogs whose accept
 * callbacks change Application's list and then refresh the adapter. Power on and off build a
 * packet and send it through a new ElectricImpManager. With no Pebbles, a tap-target prompt points
 * at the add button and the Up button is hidden.
 */
package com.jaldatix.pebble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.ElectricImpManager;
import com.jaldatix.pebble.PacketGenerator;
import com.jaldatix.pebble.PebbleRequest;
import com.jaldatix.pebble.R;
import com.jaldatix.pebble.adapter.ManagePebblesAdapter;
import com.jaldatix.pebble.factory.DialogFactory;
import com.jaldatix.pebble.model.GenericCallback;
import com.jaldatix.pebble.model.TimerAdapterItemModel;
import com.jaldatix.pebble.util.PebbleServerUtility;
import com.jaldatix.pebble.util.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * <p>
 *     Activity that shows the list of Pebbles registered under a users account and provides
 *     functionality to manipulate/use the Pebbles.
 * </p>
 * <p>
 *     This activity contains:
 *     <ul>
 *         <li>List of all Pebbles to manage/use</li>
 *         <li>FAB to add new Pebble</li>
 *         <li>Help menu item</li>
 *     </ul>
 * </p>
 *
 * How to add new Pebble:
 * <pre>
 *     DialogFactory dialogFactory = DialogFactory.getInstance(context);
 *     dialogFactory.addListener( this ); // MUST implement DialogFactoryEvents.onDialogPebbleNameAcceptPress()
 *     dialogFactory.showNamePebbleDialog();
 *
 *     ... once callback happens and all is good, must then remove listener
 *
 *     dialogFactory.removeListener( this );
 * </pre>
 *
 * How to Rename existing Pebble:
 * <pre>
 *     DialogFactory dialogFactory = DialogFactory.getInstance(context);
 *     dialogFactory.addListener(this); // MUST implement DialogFactoryEvents.onDialogPebbleRenameAcceptPress()
 *     dialogFactory.showRenamePebbleDialog("BEEFCAFE1234");
 *
 *     ... once callback happens and all is good, must then remove listener
 *
 *     dialogFactory.removeListener( this );
 * </pre>
 *
 * How to Delete existing Pebble:
 * <pre>
 *     DialogFactory dialogFactory = DialogFactory.getInstance(context);
 *     dialogFactory.addListener(this); // MUST implement DialogFactoryEvents.onDialogPebbleRemoveAcceptPress()
 *     dialogFactory.showDeletePebbleDialog("BEEFCAFE1234");
 *
 *     ... once callback happens and all is good, must then remove listener
 *
 *     dialogFactory.removeListener( this );
 * </pre>
 */
public class ManagePebblesActivity extends AppCompatActivity implements DialogFactory.DialogFactoryEvents, ManagePebblesAdapter.PebbleAdapterEvents, ElectricImpManager.ElectricImpEvents, PebbleRequest.PebbleRequestListener {
    /**
     * Log tag taken from the runtime class's simple name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Created once in onCreate but attached to the RecyclerView only in loadHeatpumps, which runs
     * on every resume.
     */
    private ManagePebblesAdapter mPebbleListAdapter;
    /**
     * Used only by the popup's blink-up action, which registers this activity as its listener just
     * before doBlinkUp; onBlinkUpComplete removes it again.
     */
    private ElectricImpManager electricImpManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animation resources turns off the transition animation as this screen
        // opens.
        overridePendingTransition(0, 0);
        setContentView(R.layout.managepebbles);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("My Pebbles");
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        //show the Up button in the ActionBar
        ab.setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built with the current Pebble array and this activity; later changes
        // reach it through refresh rather than through a new adapter.
        mPebbleListAdapter = new ManagePebblesAdapter(ManagePebblesActivity.this, Application.getListOfHeatpumpsArray());

        electricImpManager = new ElectricImpManager(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_help:
                // go to help screen
                Intent intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
                return true;
            case android.R.id.home:
                //go back to main
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs each time the screen returns to the foreground. It re-enables the Up button, registers
     * the listeners and reloads the list, so changes made on other screens show up here.
     */
    public void onResume() {
        super.onResume();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With an empty Pebble list, the prompt highlights the add button and the Up arrow enabled
        // just above is switched off again.
        if (Application.getListOfHeatpumps().length == 0) {
            new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(R.id.myFAB)
                    .setPrimaryText("Let's get going!")
                    .setSecondaryText("Tap to add your first Pebble")
                    .setPromptStateChangeListener(
                            new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                @Override
                                public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                                }
                            }
                    )
                    .show();

            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Paired with the removals in onPause, so dialog results and card clicks call back into
        // this activity only while it is resumed.
        DialogFactory.getInstance(this).addListener(this);
        mPebbleListAdapter.addListener(this);

        loadHeatpumps();
    }

    public void onPause() {
        super.onPause();

        DialogFactory.getInstance(this).removeListener(this);
        mPebbleListAdapter.removeListener(this);
    }

    /**
     * Refreshes the adapter's data, then sets the adapter on the RecyclerView again, making the
     * list rebind.
     */
    private void loadHeatpumps() {
        mPebbleListAdapter.refresh();
        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(mPebbleListAdapter);
    }

    /**
     * Takes the clicked view and uses its context to fetch the DialogFactory. The entered name
     * arrives later in onDialogPebbleNameAcceptPress, as long as the listener registered in
     * onResume is still in place.
     */
    public void addHeatpumpClicked(View view) {
        DialogFactory.getInstance(view.getContext()).showNamePebbleDialog();
    }

    /**
     * Opens the per-card menu for one Pebble id. Rename and delete only show dialogs, whose
     * results come back through the DialogFactory callbacks below. Blink-up registers this
     * activity with electricImpManager first, so that onBlinkUpComplete can unregister it. Unknown
     * item ids return false and are left unhandled.
     */
    public void showPopup(final String heatpumpId, View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_pebble_card, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_rename:
                        DialogFactory.getInstance(ManagePebblesActivity.this).showRenamePebbleDialog(heatpumpId);
                        return true;
                    case R.id.action_blink_up:
                        electricImpManager.addListener(ManagePebblesActivity.this);
                        electricImpManager.doBlinkUp(heatpumpId);
                        return true;
                    case R.id.action_delete:
                        DialogFactory.getInstance(ManagePebblesActivity.this).showDeletePebbleDialog(heatpumpId);
                        return true;
                    default:
                        return false;
                }
            }
        });

        popup.show();
    }

    /**
     * An empty name is ignored. A name made of spaces is not, since nothing trims it, and a null
     * name would throw on equals. Otherwise the Pebble is created in Application and the list
     * reloaded.
     */
    @Override
    public void onDialogPebbleNameAcceptPress(String pebbleName) {
        if (pebbleName.equals(""))
            return;
        Application.createNewHeatpump(pebbleName);
        loadHeatpumps();
    }

    @Override
    public void onDialogPebbleNameShareKeyButtonPress() {
        Intent intent = new Intent( this, ShareMultiActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDialogPebbleRenameAcceptPress(String oldPebbleName, String newPebbleName) {
        // Only a non-empty name that differs from the old one renames the Pebble and makes it the
        // active one. Renaming "A" to "A" or to "" changes nothing, but the adapter is still
        // refreshed below.
        if ( !newPebbleName.equals("") && !newPebbleName.equals(oldPebbleName) ) {
            Application.renameHeatpump(oldPebbleName, newPebbleName);
            Application.setActiveHeatpump(newPebbleName);
        }

        mPebbleListAdapter.refresh();
    }

    @Override
    public void onDialogPebbleRemoveAcceptPress(String pebbleName) {
        // The Pebble is removed locally and the list refreshed before the server is told. If the
        // reply is offline or malformed, the local removal stays.
        Application.removeHeatpump(pebbleName);
        mPebbleListAdapter.refresh();

        // When the reply's online status is true, the response string is stored through
        // UserInfoManager and the adapter is refreshed a second time. A false status skips both
        // steps. A missing status or response key raises a JSONException that is only printed.
        PebbleServerUtility.notifyDeviceDeleted(this, pebbleName, new GenericCallback() {
            @Override
            public void notify(final JSONObject query) {
                try {
                    boolean status = query.getBoolean(Constants.ONLINE_STATUS);

                    if ( status ) {
                        String response = query.getString(Constants.RESPONSE);

                        UserInfoManager.storeDevicesRetreivedFromApi(ManagePebblesActivity.this, response);

                        mPebbleListAdapter.refresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDialogPebbleTempAlarmSwitchChange(String key, String pebbleName, boolean isChecked) {

    }

    @Override
    public void onDialogPebbleTempAlarmDonePress(String heatpumpId) {

    }

    @Override
    public void onDialogTimerDonePress(String pebbleName, String days, String apiCommand, TimerAdapterItemModel adapterModel) {

    }

    @Override
    public void onBlinkUpComplete() {
        // Ends the listener registration begun by the popup's blink-up action.
        electricImpManager.removeListener(this);
    }

    @Override
    public void onItemClicked(String pebbleName) {
        // The chosen Pebble is made active before MainActivity is started.
        Intent intent = new Intent(this, MainActivity.class);
        Application.setActiveHeatpump(pebbleName);
        startActivity(intent);
    }

    @Override
    public void onItemOffClicked(String pebbleName) {
        // Looks up the Pebble's agent and sends it a packet built with Power_off. The other
        // createUniversalPacket arguments match onItemOnClicked, so only the function differs.
        // Each send creates its own ElectricImpManager and passes this activity as the request
        // listener for the reply.
        Log.d(TAG, "onItemOffClicked " + pebbleName);
        String agent = Application.getAgent(pebbleName);
        String packet = PacketGenerator.createUniversalPacket(1,
                                                              0,
                                                              8,
                                                              Constants.Function.Power_off,
                                                              pebbleName);
        ElectricImpManager ei = new ElectricImpManager(this);
        ei.sendData(agent, packet, pebbleName, this);
    }

    @Override
    public void onItemOnClicked(String pebbleName) {
        // Same steps as onItemOffClicked, with Power_on as the function.
        Log.d(TAG, "onItemOnClicked " + pebbleName);
        String agent = Application.getAgent(pebbleName);
        String packet = PacketGenerator.createUniversalPacket(1,
                                                              0,
                                                              8,
                                                              Constants.Function.Power_on,
                                                              pebbleName);
        ElectricImpManager ei = new ElectricImpManager(this);
        ei.sendData(agent, packet, pebbleName, this);
    }

    @Override
    public void dataDownloadedSuccessfully(String pebbleName) {
        // Reply callback for a send; it only logs the Pebble name.
        Log.d(TAG, "dataDownloadedSuccessfully " + pebbleName);
    }

    @Override
    public void listRetrieved(String result) {

    }

    @Override
    public void eventAdded(String id) {

    }

    @Override
    public void eventFailed() {

    }

    @Override
    public void macaddressReceieved(String macaddress) {
        Log.d(TAG, "macaddressReceieved " + macaddress);
    }

    @Override
    public void agentVersion(String version) {

    }

    @Override
    public void onBlinkUpError(String error) {

    }

    @Override
    public void impNotConnected() {
        // Only logged; nothing is shown to the user.
        Log.d(TAG, "impNotConnected ");
    }

    @Override
    public void onGenericServerResponse(String response) {
        Log.d(TAG, "onGenericServerResponse " + response);
    }

    private void pebbleClicked(int index) {

    }
}
