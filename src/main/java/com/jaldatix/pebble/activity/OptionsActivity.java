/*
 * Shows the extra modes offered by the active heat pump's remote as a list, and switches one on or
 * off when a row or its checkbox is tapped. onResume builds a fresh adapter and fills it from
 * SettingsManager, so the list follows the current remote. Each row carries two tags, the mode
 * name and whether it is enabled. The adapter writes these tags from the extra mode stored in
 * Application, and the click handlers read them back to choose between activating and
 * deactivating. A toggle updates Application's extra mode, rebinds the list, builds a packet with
 * PacketGenerator and posts it through PebbleRequest to the heat pump's agent.
 */
package com.jaldatix.pebble.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.PacketGenerator;
import com.jaldatix.pebble.PebbleRequest;
import com.jaldatix.pebble.R;
import com.jaldatix.pebble.SettingsManager;
import com.jaldatix.pebble.remote.Remotes;

import java.util.HashMap;

public class OptionsActivity extends Activity{
    /**
     * A new adapter is created on every resume. loadOptions only appends, so reusing an old
     * adapter would list each mode again.
     */
    private customAdapter mOptionsListArrayAdapter;
    ListView optionsList;
    private String AGENTURL;
    
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        AGENTURL = "";
        setContentView(R.layout.options_main);
        overridePendingTransition(0, 0);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        mOptionsListArrayAdapter = new customAdapter(OptionsActivity.this, R.layout.activity_timer_list_item);
        optionsList = (ListView) findViewById(R.id.options_list);
        // Detaching the adapter and attaching it again makes the ListView rebuild every row. Each
        // getView call then rewrites the tags and images from the current extra mode.
        optionsList.setAdapter(null);
        optionsList.setAdapter(mOptionsListArrayAdapter);
        
        optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.v("IMP", "LIST view clicked" + position);
                // The clicked row view must be a RelativeLayout that carries both the optionMode
                // and optionEnabled tags, because optionBoxClicked casts it and reads both.
                optionBoxClicked(view);
            }
        });
        
        // Reads the saved agent URL from the private "pebbleair" preferences, falling back to the
        // placeholder URL when nothing has been stored.
        SharedPreferences prefs = getSharedPreferences("pebbleair", MODE_PRIVATE);
        AGENTURL = prefs.getString("AGENT_URL", "https://agent.electricimp.com/YOUR_AGENT_ID");
        
        loadOptions();
    }
    
    public void loadOptions() {
        // The modes depend on the remote assigned to the active heat pump. They are appended in
        // the order SettingsManager returns them, which is the order the rows appear.
        String[] optionModes = SettingsManager.getRemoteExtraModes(Application.getRemote(Application.getActiveHeatpump()));
        for(int i =0; i < optionModes.length; i++)
        {
            mOptionsListArrayAdapter.add(optionModes[i]);
        }
    }
    
    public void homeTabClicked(View view)
    {
    	// Closes this screen and returns to the activity underneath it.
    	this.finish();
    }
    
    public void SettingsTabClicked(View view)
    {
	    Intent intent = new Intent(this, SettingsActivity.class); 
	    startActivity(intent);
	    // Finishing here keeps the options screen off the back stack behind Settings.
	    this.finish();
    }
    
    /**
     * This is the tab already showing, so a tap has nothing to do.
     */
    public void OptionTabClicked(View view)
    {
    	
    }
    
    public void HelpTabClicked(View view)
    {
    	Intent intent = new Intent(this, HelpActivity.class); 
	    startActivity(intent);
	    this.finish();
    }
    
  
    
    /**
     * Returns the same "true"/"false" strings that the optionEnabled tags hold.
     */
    private String boolToString(boolean b)
    {
    	if(b){
    		return "true";
    	}
    	else
    	{
    		return "false";
    	}
    }
    
    /**
     * Toggles the mode of the tapped row, starting from the row's optionEnabled tag, but a few
     * modes have a forced state first. Display always counts as enabled, so tapping it can only
     * deactivate. Powerful on remotes coded 101 to 199, and Powerful or Economy on AR_REG1U,
     * always count as disabled, so tapping them can only activate. Example: on a remote with code
     * 150, tapping Powerful sends feature_activate even when the tag says "true".
     */
    public void optionBoxClicked(View view)
    {
        RelativeLayout view1 = (RelativeLayout) view;
        String optionEnabled = "";    
        optionEnabled = view1.getTag(R.string.optionEnabled).toString();
        String mode = "";
        mode = view1.getTag(R.string.optionMode).toString();
        
        String textData = "";
        
        if (mode.equals("Display")) {
            optionEnabled = "true";
        }
        if((Application.getRemote(Application.getActiveHeatpump()).getCode() >= 101) && (Application.getRemote(Application.getActiveHeatpump()).getCode() <=199) && (mode.equals("Powerful")))
        {
            optionEnabled = "false";
        }
        if ((Application.getRemote(Application.getActiveHeatpump()).getCode() == Remotes.AR_REG1U.getCode())) {
            if (mode.equals("Powerful")) {
                optionEnabled = "false";
            } if (mode.equals("Economy")) {
                optionEnabled = "false";
            }
        }
        // The test is contains, not equals, so any tag text that includes "true" counts as
        // enabled.
        if(!(optionEnabled.contains("true")))
        {
            view1.setTag(R.string.optionEnabled, "true");
            // The mode is stored before the list is rebound, so getView finds it in the extra mode
            // string and draws the row checked.
            Application.setExtraMode(mode, Application.getActiveHeatpump());
            optionsList.setAdapter(null);
            mOptionsListArrayAdapter.notifyDataSetChanged();
            optionsList.setAdapter(mOptionsListArrayAdapter);
            String heatpumpName = Application.getActiveHeatpump();
            textData = PacketGenerator.createUniversalPacket(1, 0, 0x08, Constants.Function.feature_activate, heatpumpName);
        }
        else
        {
            view1.setTag(R.string.optionEnabled, "false");
            String heatpumpName = Application.getActiveHeatpump();
            optionsList.setAdapter(null);
            mOptionsListArrayAdapter.notifyDataSetChanged();
            optionsList.setAdapter(mOptionsListArrayAdapter);
            
            // Deactivating sends feature_deactivate for the listed remotes. Any other remote
            // instead clears the extra mode and sends a mode_change packet.
            if(Application.getRemote(heatpumpName) == Remotes.A75C4406)
            {
                textData = PacketGenerator.createUniversalPacket(1, 0, 0x08, Constants.Function.feature_deactivate, heatpumpName);
            }
            
            else if(Application.getRemote(heatpumpName) == Remotes.A75C4406)
            {
                textData = PacketGenerator.createUniversalPacket(1, 0, 0x08, Constants.Function.feature_deactivate, heatpumpName);
            }
            
            else if(Application.getRemote(heatpumpName) == Remotes.RAR_5FA1)
            {
                textData = PacketGenerator.createUniversalPacket(1, 0, 0x08, Constants.Function.feature_deactivate, heatpumpName);
            }
            else if(Application.getRemote(heatpumpName) == Remotes.RG51M5_EU)
            {
                textData = PacketGenerator.createUniversalPacket(1, 0, 0x08, Constants.Function.feature_deactivate, heatpumpName);
            }
            else if(Application.getRemote(heatpumpName) == Remotes.YR_HD06)
            {
                textData = PacketGenerator.createUniversalPacket(1, 0, 0x08, Constants.Function.feature_deactivate, heatpumpName);
            }
            else
            {
                Application.setExtraMode("", heatpumpName);
                textData = PacketGenerator.createUniversalPacket(1, 0, 0x08, Constants.Function.mode_change, heatpumpName);
            }
            
            // Whichever branch ran, the active heat pump's extra mode ends up as the empty string.
            Application.setExtraMode("", Application.getActiveHeatpump());
        }
        if((textData != "") || (textData != null))
        {
            // The packet goes to the agent URL that Application holds for the active heat pump.
            sendData(Application.getAgent(Application.getActiveHeatpump()), textData);
        }
    }
    
    /**
     * Checkbox version of optionBoxClicked. It skips the forced Display, Powerful and Economy
     * states and swaps the checkbox image itself before rebinding. On deactivate, RAR_5FA1,
     * RAR_5E1, RAR_5E2 and the three AKB remotes get feature_deactivate, and every other remote
     * gets mode_change. Every branch clears the extra mode.
     */
    public void optionCheckBoxClicked(View view)
    {
        
        ImageView view1 = (ImageView) view;
        String optionEnabled = "";    
        optionEnabled = view1.getTag(R.string.optionEnabled).toString();
        String mode = "";
        mode = view1.getTag(R.string.optionMode).toString();
        
        String textData = "";
        
        if(!(optionEnabled.contains("true")))
        {
            view1.setImageResource(R.drawable.checkbox_checked);
            view1.setTag(R.string.optionEnabled, "true");
            Application.setExtraMode(mode, Application.getActiveHeatpump());
            optionsList.setAdapter(null);
            mOptionsListArrayAdapter.notifyDataSetChanged();
            optionsList.setAdapter(mOptionsListArrayAdapter);
            String heatpumpName = Application.getActiveHeatpump();
            textData = PacketGenerator.createUniversalPacket(1, 0, 0x08, Constants.Function.feature_activate, heatpumpName);
        }
        else
        {
            view1.setImageResource(R.drawable.checkbox);
            view1.setTag(R.string.optionEnabled, "false");
            String heatpumpName = Application.getActiveHeatpump();
            optionsList.setAdapter(null);
            mOptionsListArrayAdapter.notifyDataSetChanged();
            optionsList.setAdapter(mOptionsListArrayAdapter);
            
            if(Application.getRemote(heatpumpName) == Remotes.RAR_5FA1)
            {
                textData = PacketGenerator.createUniversalPacket(1, 0, 0x08, Constants.Function.feature_deactivate, heatpumpName);
                Application.setExtraMode("", Application.getActiveHeatpump());
            }
            else if ((Application.getRemote(heatpumpName) == Remotes.RAR_5E1) || (Application.getRemote(heatpumpName) == Remotes.RAR_5E2)) 
            {
                textData = PacketGenerator.createUniversalPacket(1, 0, 0x08, Constants.Function.feature_deactivate, heatpumpName);
                Application.setExtraMode("", Application.getActiveHeatpump());
            }
            else if ((Application.getRemote(heatpumpName) == Remotes.AKB35149807) || (Application.getRemote(heatpumpName) == Remotes.AKB73635606) || (Application.getRemote(heatpumpName) == Remotes.AKB74375403)) 
            {
                textData = PacketGenerator.createUniversalPacket(1, 0, 0x08, Constants.Function.feature_deactivate, heatpumpName);
                Application.setExtraMode("", Application.getActiveHeatpump());
            }
            else
            {
                Application.setExtraMode("", Application.getActiveHeatpump());
                textData = PacketGenerator.createUniversalPacket(1, 0, 0x08, Constants.Function.mode_change, heatpumpName);
            }
        }
        if((textData != "") || (textData != null))
        {
            sendData(Application.getAgent(Application.getActiveHeatpump()), textData);
        }
    }
    
    /**
     * There are two guards. An empty agent shows "App not paired" in the status line and stops. A
     * remote of NONE stops without any message. Otherwise the packet is added as the "cmd" field
     * on top of PebbleRequest's base fields for the active heat pump.
     */
    public void sendData(String agent, String requestDataString) {
        if (agent.equals("")) {
            TextView status_line = (TextView) findViewById(R.id.Status);
            status_line.setText("App not paired");
            return;
        }
        if (Application.getRemote(Application.getActiveHeatpump()) == Remotes.NONE)
            return;
        
        Log.v ("IMP", "data is: " + requestDataString);
        HashMap<String, String> postFields = PebbleRequest.getBaseData(Application.getActiveHeatpump());;
        postFields.put("cmd", requestDataString);
        PebbleRequest request1 = new PebbleRequest(postFields);
        
        // From Honeycomb on, plain execute runs AsyncTasks one at a time on a serial executor. The
        // thread pool lets this request run alongside other tasks.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            request1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, agent);
        }
        else {
            request1.execute(agent);
        }
    }
    
    /**
     * Builds each option row and tags both the row container and the checkbox with the mode name
     * and enabled state that the click handlers read back.
     */
    private class customAdapter extends ArrayAdapter<String>   //custom adapter for option rows
    {
        public View rowView;
        
        public customAdapter(Context context, int resource) {
            super(context, resource);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {            
            rowView = convertView;
            // A recycled row is reused as it is. That is why every property below (enabled state,
            // colour, visibility, tags, image) is reset, so nothing carries over from the mode the
            // row showed before.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = vi.inflate(R.layout.options_list_item, null);
            }
            RelativeLayout listField = ( RelativeLayout ) rowView.findViewById( R.id.options_listField);
            TextView modeText = ( TextView ) rowView.findViewById( R.id.function);
            ImageView checkbox = ( ImageView ) rowView.findViewById( R.id.option_checkBox );
            modeText.setText(getItem(position));
            
            checkbox.setTag(R.string.optionMode, getItem(position));
            listField.setTag(R.string.optionMode, getItem(position));
            String currentHeatpump = Application.getActiveHeatpump();
            Remotes r = Application.getRemote(currentHeatpump); 
            checkbox.setEnabled(true);
            modeText.setTextColor(getResources().getColor(R.color.main_text_dark));
            // On SG10A, the Econo Cool row has its checkbox disabled and its text greyed unless
            // the heat pump's current mode is Cool.
            if((r.getCode() == Remotes.SG10A.getCode()) && getItem(position).equals("Econo Cool"))
            {
                if(Application.getMode(currentHeatpump).equals("Cool"))                   //econo cool mode is only available in cool mode
                {
                    
                }
                else
                {
                    checkbox.setEnabled(false);
                    modeText.setTextColor(getResources().getColor(R.color.menu_bg));
                }
                
            }
            
            // The checkbox is hidden for Display, for Powerful on codes 101 to 199, for Powerful
            // and Economy on AR_REG1U, and for Turbo on R14AE. The first three cases match the
            // forced states in optionBoxClicked.
            checkbox.setVisibility(View.VISIBLE);
            if(getItem(position).equals("Display"))  
                checkbox.setVisibility(View.INVISIBLE);
            
            if((r.getCode() >= 101) && (r.getCode() <=199) && getItem(position).equals("Powerful"))
                checkbox.setVisibility(View.INVISIBLE);
            
            if ((r.getCode() == Remotes.AR_REG1U.getCode()))
            {
                if(getItem(position).equals("Powerful"))  
                    checkbox.setVisibility(View.INVISIBLE);
                
                if(getItem(position).equals("Economy"))
                    checkbox.setVisibility(View.INVISIBLE);
            }
            
            if ((r == Remotes.R14AE) && (getItem(position).equals("Turbo")))
            {
                checkbox.setVisibility(View.INVISIBLE);
            }
            
            String extraModes = Application.getExtraMode(currentHeatpump);
            // A row counts as enabled when its mode name appears anywhere in the stored extra mode
            // string. For example, a stored "Econo Cool" also matches a row named "Cool".
            if(extraModes.contains(getItem(position)))
            {
                checkbox.setTag(R.string.optionEnabled, "true");
                listField.setTag(R.string.optionEnabled, "true");
                checkbox.setImageResource(R.drawable.checkbox_checked);
            }
            else
            {
                checkbox.setTag(R.string.optionEnabled, "false");
                listField.setTag(R.string.optionEnabled, "false");
                checkbox.setImageResource(R.drawable.checkbox);
            }
            
            
            return rowView;
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any menu items.
        return true;
    }
}
