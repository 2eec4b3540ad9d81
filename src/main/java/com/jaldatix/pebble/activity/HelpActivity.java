/*
 * Shows the help screen: a list built by HelpAdapter whose clicks come back through onItemClicked,
 * plus a version label. onResume writes the app version, with the debug build appended in debug
 * mode, and then asks the agent of the active heat pump for its version. The agentVersion callback
 * rewrites the label with the agent's version added. Item positions 8, 9 and 10 open fixed
 * destinations, and any other position opens LatestFeaturesActivity with the position as an extra.
 */
package com.jaldatix.pebble.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.PebbleRequest;
import com.jaldatix.pebble.R;
import com.jaldatix.pebble.adapter.HelpAdapter;
import com.jaldatix.pebble.factory.FontFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class HelpActivity extends AppCompatActivity implements PebbleRequest.PebbleRequestListener, HelpAdapter.PebbleAdapterEvents {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations shows this screen without a transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.help_main);

        Toolbar settingsToolBar = (Toolbar) findViewById(R.id.toolbar);
        settingsToolBar.setTitle("");
        setSupportActionBar(settingsToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView rv = (RecyclerView) findViewById(R.id.recycler_view);
        rv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        // The activity registers itself so that item clicks reach onItemClicked.
        HelpAdapter adapter = new HelpAdapter(this);
        adapter.addListener(this);
        rv.setAdapter(adapter);

        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(FontFactory.getInstance(this).getFont(FontFactory.ROBOTO_LIGHT));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id)
        {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;

    }

    /**
     * Sets the label from the installed package's versionName first, so a version shows even if
     * the agent never answers. A failed lookup is ignored and leaves the label unchanged, and the
     * agent is asked for its version afterwards.
     */
    @Override
    public void onResume(){
        super.onResume();

        TextView version = (TextView) findViewById(R.id.version);

        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String appVersion = pInfo.versionName;

            if (Application.getDebugMode())
                appVersion = appVersion + "." + Application.getDebugBuild();

            version.setText("Ver:" + appVersion);
        } catch (Exception e) {
        }
        getAgentVersion(Application.getAgent(Application.getActiveHeatpump()));
    }
    /**
     * Sends a request holding only the cmd entry to the given agent; the reply arrives in
     * agentVersion. From HONEYCOMB on it runs on the shared thread pool.
     */
    public void getAgentVersion( String agent)
    {
        HashMap<String, String> requestMap = new HashMap<>();

        requestMap.put("cmd", "getAgentVer");

        // Create the request object
        PebbleRequest request = new PebbleRequest(requestMap);
        request.addListener(this);

        // Make the Asynchronous request

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, agent);
        else
            request.execute(agent);

    }

    public void homeTabClicked(View v){
        finish();
    }

    /**
     * Does nothing while the active heat pump's power state is 0; otherwise it opens options and
     * finishes this screen.
     */
    public void OptionTabClicked(View v) {
        // Dont do anything if the agent is turned off
        if (Application.getPowerState(Application.getActiveHeatpump()) == 0)
            return;

        Intent i = new Intent(this, OptionsActivity.class);
        startActivity(i);
        finish();
    }

    public void HelpTabClicked(View v){
    }

    /**
     * Opens settings and finishes help so the screens swap rather than stack.
     */
    public void SettingsTabClicked(View v){
        Intent i = new Intent(this,  SettingsActivity.class);
        startActivity(i);
        finish();
    }


    @Override
    public void dataDownloadedSuccessfully(String result) {

    }

    @Override
    public void macaddressReceieved(String result) {

    }

    /**
     * Rebuilds the whole label rather than appending to it, so a repeated reply gives the same
     * text. The reply must parse as JSON, and if it has no Error key, the text between its first
     * and second colon is added after a hyphen. A parse failure or a missing colon is caught and
     * leaves the label written in onResume.
     */
    @Override
    public void agentVersion(String thisVersion) {
        // Splitting on <> only serves the log line below and does not affect the label.
        String[] pieces = thisVersion.split("<>");

	    TextView version = (TextView) findViewById(R.id.version);
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            String stingVersion = info.versionName;

            if (Application.getDebugMode())
                stingVersion = stingVersion + "." + Application.getDebugBuild();

            if (!new JSONObject(thisVersion).has("Error"))
                stingVersion += "-" + thisVersion.split(":")[1];

            version.setText("Ver:" + stingVersion);
        } catch (Exception e) {}

        if (pieces.length > 1)
            Log.v("IMP", pieces[1]);


    }

    @Override
    public void listRetrieved(String list) {
    }

    @Override
    public void eventAdded(String id) {
        // do nothing
    }

    @Override
    public void eventFailed() {
    }

    @Override
    public void onGenericServerResponse(String msg) {

    }

    @Override
    public void impNotConnected() {

    }

    /**
     * Position 8 opens the LED status codes screen, and 9 and 10 open online documents through a
     * chooser only when some app can view the link; otherwise nothing happens. Any other position
     * is passed to LatestFeaturesActivity under the extra key com.pebble.HELP_OPTION_KEY.
     */
    @Override
    public void onItemClicked(int heatpumpAdapte) {
        if ( heatpumpAdapte == 8){
            Intent i = new Intent(this, LEDStatusCodesActivity.class);
            startActivity(i);
        }
        else
            if ( heatpumpAdapte == 9){
                Uri webpage = Uri.parse("http://aircon-vendor.example/downloads/Multi%20Manual.pdf");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                final Intent chooserIntent = Intent.createChooser(intent, "Open with");
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(chooserIntent);
                }
            }
            else
                if (heatpumpAdapte == 10) {
                    Uri webpage = Uri.parse("http://aircon-vendor.example/downloads/codes4.pdf");
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    final Intent chooserIntent = Intent.createChooser(intent, "Open with");
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(chooserIntent);
                    }
                }
                else {
                    Log.d("Help Activity", "Clicked onheat pump " + heatpumpAdapte);
                    //open the feature page for the selected help option
                    Intent i = new Intent(HelpActivity.this, LatestFeaturesActivity.class);
                    i.putExtra("com.pebble.HELP_OPTION_KEY", heatpumpAdapte);
                    startActivity(i);
                }
    }

    /**
     * Opens the privacy policy page in whichever app the user picks from a chooser; it takes a
     * View, as a click handler would.
     */
    public void viewPrivacyPolicy(View view){

        Uri webpage = Uri.parse("http://share.aircon-vendor.example/ManagementConsole/privacy-policy.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        final Intent chooserIntent = Intent.createChooser(intent, "Open with");
        startActivity(chooserIntent);

    }


}
