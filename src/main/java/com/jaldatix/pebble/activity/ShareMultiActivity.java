/*
 * Lets a user share configured heat pump devices by generating a short-lived four-character key,
 * or import devices by typing a key received from someone else. Every screen (menu, key
 * generation, key entry, key display) is inflated into the single shareMulti_Viewgroup container,
 * and each switch removes the previous screen first. A generated key and its expiry are saved in
 * the "idealair" preferences, so onResume can return to the key display while the key still has
 * time left. An entered key is posted to the share server, and onShareKeyRequestResult turns the
 * reply into new or updated devices in Application, syncs them with the server, and finishes with
 * RESULT_OK.
 */
package com.jaldatix.pebble.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jaldatix.VolleyRequestQueue;
import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.PebbleRequest;
import com.jaldatix.pebble.R;
import com.jaldatix.pebble.factory.DialogFactory;
import com.jaldatix.pebble.model.GenericCallback;
import com.jaldatix.pebble.remote.Remotes;
import com.jaldatix.pebble.util.Base64Utility;
import com.jaldatix.pebble.util.HTTPUtility;
import com.jaldatix.pebble.util.PebbleServerUtility;
import com.jaldatix.pebble.util.VolleyErrorUtility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareMultiActivity extends AppCompatActivity implements PebbleRequest.PebbleRequestListener
{
    private String TAG = ShareMultiActivity.class.getSimpleName();
    /**
     * Rebuilt in displayKeyGen each time the key-generation screen opens; its items are device
     * names in Application list order.
     */
    private heatpumpListAdapter heatpumpListArrayAdapater;
    Boolean sendingHeatpumpInformation = false;
    /**
     * Holds the key last completed in the enter-key screen. It is set before sendShareRequest and
     * later added to imported device names, either to avoid a clash or to form the "new device: "
     * name.
     */
    String _usedShareKey = "";

    Thread sendingThread;
    Boolean sendingThreadRunning;
    Timer timer;
    Thread waitingThread;
    Boolean waitingThreadRunning;
    private DialogFactory dialogFactory;
    /**
     * The one handler for the countdown refresh. Because updateKeyTimer and onPause both clear it
     * with removeCallbacksAndMessages(null), at most one refresh is pending and none survives a
     * pause.
     */
    private final Handler keyTimerHandler = new Handler();


    /**
     * Click handler for a key-generation list row; v is the row view that getView tagged with the
     * device name. The ticked state is read from the tick box's "true"/"false" tag, not from its
     * image, and the result is written to shareHeatpump, which generateKey and getCheckedHeatpumps
     * read. Unticking always succeeds. Ticking needs a chosen remote and a non-empty agent;
     * otherwise a dialog explains why and the row stays unticked.
     */
    public void tickCurrentHeatpump(View v)
    {
        String heatpumpName = v.getTag(R.string.heatpump).toString();

        ImageView tvTickBox = (ImageView) v.findViewById(R.id.tickBox);
        // The tag is a String that getView or this method set, so equals compares text. A row
        // whose tag was never set would throw here.
        if(tvTickBox.getTag(R.string.toggleEnabled).equals("true"))
        {
            tvTickBox.setImageResource(R.drawable.tickbox);
            tvTickBox.setTag(R.string.toggleEnabled, "false");
            shareHeatpump.put(heatpumpName, false);
        }
        else
        {
            // The remote is checked before the agent, so a device missing both gets only the
            // remote message.
            if(Application.getRemote(heatpumpName)==Remotes.NONE)
            {
                dialogFactory.showGenericPositiveButtonNoActionDialog("This device isn't setup", "Make sure you have choosen a remote for this device.");
            }
            else if(Application.getAgent(heatpumpName).equals(""))
            {
                dialogFactory.showGenericPositiveButtonNoActionDialog("This device isn't setup", "Make sure you have Blinked up this device before continuing.");
            }
            else
            {
                tvTickBox.setImageResource(R.drawable.tickbox_ticked);
                tvTickBox.setTag(R.string.toggleEnabled, "true");
                shareHeatpump.put(heatpumpName, true);
            }
        }

    }




    /**
     * Walks the Application device list by index and collects the names whose shareHeatpump entry
     * is true, keeping list order. For example, list [Lounge, Bed] with map {Lounge=false,
     * Bed=true} gives [Bed]. This relies on displayKeyGen having put an entry for every listed
     * name, because each map value is unboxed in the if.
     */
    private String [] getCheckedHeatpumps()
    {
        ArrayList<String> checkedPebbles = new ArrayList<String>();
        String[] heatPumpList = Application.getListOfHeatpumps();
        for(int i = 0 ; i < shareHeatpump.size(); i++)
        {
            if(shareHeatpump.get(heatPumpList[i]))
            {
                checkedPebbles.add(heatPumpList[i]);
            }
        }
        String [] finalList = checkedPebbles.toArray(new String[checkedPebbles.size()]);
        return finalList;
    }


    /**
     * Maps device name to ticked state. displayKeyGen fills it with false for every device,
     * tickCurrentHeatpump flips entries, and getView, generateKey and getCheckedHeatpumps read it.
     */
    HashMap<String, Boolean> shareHeatpump = new HashMap<String, Boolean>();

    /**
     * Click handler for the generate button. It returns without any message when no device is
     * ticked, and otherwise starts GenerateShareKeyTask, which does the network work off the UI
     * thread.
     */
    public void generateKey(View v)
    {
        Log.d(TAG, "Generate Share key pressed");
        Boolean somethingSelected = false;
        String[] pebbleArray = Application.getListOfHeatpumps();
        // Stops at the first ticked device, because one is enough to allow a request.
        for(int i = 0 ; i < shareHeatpump.size(); i++)
        {
            if(shareHeatpump.get(pebbleArray[i]))
            {
                somethingSelected = true;
                break;
            }
        }
        Log.d(TAG, "Generate Share key pressed: somethingSelected "+somethingSelected);
        if(!somethingSelected) return;

        GenerateShareKeyTask generateShareKeyTask = new GenerateShareKeyTask();
        generateShareKeyTask.execute();
    }

    /**
     * Posts the ticked devices to sharePebble.php in doInBackground. onPostExecute then runs on
     * the UI thread, stores the returned key with a ten-minute expiry and shows it. It is started
     * with no arguments, so the urls parameter is not read.
     */
    private class GenerateShareKeyTask extends AsyncTask<URL, Integer, String>
    {
        protected String doInBackground(URL... urls)
        {
            // The ticked set is read when the background work starts, not when the button was
            // pressed.
            String[] checkedHeatpump = getCheckedHeatpumps();
            HashMap<String, String> dataValuePairs = new HashMap<String, String>();
            String heatpumpNames = "", heatpumpMacs = "", heatpumpRemotes = "", heatpumpAgents = "";
            for(int i = 0 ; i < checkedHeatpump.length; i++)
            {
                String heatpumpName = checkedHeatpump[i];
                String heatpumpUrl = Application.getAgent(heatpumpName);
                String heatpumpRemote = Application.getRemote(heatpumpName).toString();
                String heatpumpMacAddress = Application.getMacAddress(heatpumpName);

                // The first device is also sent on its own in "a" (remote) and "b" (encoded
                // agent). Every device goes into the comma-joined lists "w", "x", "y" and "z", and
                // position i in each list describes the same device. For Lounge then Bed, "w"
                // becomes "Lounge,Bed".
                if(i==0)
                {
                    dataValuePairs.put("a", heatpumpRemote);
                    dataValuePairs.put("b",encodeString( heatpumpUrl, ""));

                    heatpumpNames = heatpumpName ;
                    heatpumpMacs = heatpumpMacAddress;
                    heatpumpRemotes = heatpumpRemote;
                    heatpumpAgents = "" +encodeString( heatpumpUrl, "");

                }
                else
                {
                    heatpumpNames += ","+ heatpumpName ;
                    heatpumpMacs += ","+heatpumpMacAddress;
                    heatpumpRemotes += ","+heatpumpRemote;
                    heatpumpAgents += ","+ encodeString( heatpumpUrl, "");
                }
            }
            dataValuePairs.put("w", heatpumpNames);
            dataValuePairs.put("x", heatpumpMacs);
            dataValuePairs.put("y", heatpumpRemotes);
            dataValuePairs.put("z", heatpumpAgents);

            HTTPUtility httpConn = new HTTPUtility();
            // A blocking POST that is allowed here because doInBackground runs on a worker thread;
            // the response text becomes onPostExecute's argument.
            String postResponse = httpConn.postRequest(Constants.PEBBLE_SERVER_BASE_URL+"/sharePebble.php",dataValuePairs);

           return postResponse;
        }
        protected void onProgressUpdate(Integer... progress) {

        }
        protected void onPostExecute(String result) {

            Log.v(TAG, "html result: "+result);
           String shareKey = "";
           try
           {
               // Expects a JSON object with a "shareKey" field. A parse failure or missing field
               // jumps to the catch, which only logs, so the key-generation screen stays as it
               // was.
               JSONObject shareInfoJson = new JSONObject(result);
               shareKey  = shareInfoJson.get("shareKey").toString();



               sharedKey = shareKey;

               // The expiry is now plus ten minutes, and normalize carries minute overflow into
               // the hour, so 14:55 becomes 15:05. It is kept as epoch milliseconds in a string,
               // which getExpiryMinutes and updateKeyTimer read back with Long.parseLong.
               Time expiryTime = new Time();
               expiryTime.setToNow();
               expiryTime.minute +=10; //key should last for 10 minutes
               expiryTime.normalize(false);
               sharedKeyExpires = ""+expiryTime.toMillis(false);

               Log.v("IMP", "generate a key: " + shareKey);
               sharedKey = shareKey;
               // sharedKey and sharedKeyExpires must both be set first, because displayShowKey
               // reads the key's first four characters and updateKeyTimer parses the expiry.
               displayShowKey();


               // Saving the key lets onResume reopen the key display after the activity restarts.
               // Writing SHARED_KEY_VALID as true undoes an earlier revoke.
               SharedPreferences activitySettings = getSharedPreferences("idealair", MODE_PRIVATE);
             SharedPreferences.Editor editor = activitySettings.edit();
             editor.putString("SHARED_KEY", shareKey);
             editor.putString("SHARED_KEY_EXPIRES",sharedKeyExpires);
             editor.putBoolean("SHARED_KEY_VALID",true);
             editor.commit();
           }
           catch(Exception e)
           {
               Log.v(TAG, "json error"+e);
           }

        }
    }

    /**
     * Encodes the string's default-charset bytes as URL-safe Base64 with no line breaks, which
     * keeps it safe inside a comma-joined form value. The second parameter is not read. Any
     * exception, including a null input, yields "" instead of propagating.
     */
    private String encodeString(String aString, String zString)
    {
        String encodedString = "";
        try
        {
            encodedString = Base64Utility.encodeToString(aString.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP) ;
        }
        catch(Exception e)
        {

        }
        return encodedString;
    }


    /**
     * Reverses encodeString with the same flags. Malformed or null input yields "", which callers
     * treat as invalid because it contains no "http".
     */
    private String decodeString(String aString, String zString)
    {
        String decodedString = "";
        try
        {
            byte[] decodedBytes = Base64Utility.decode(aString, Base64.URL_SAFE | Base64.NO_WRAP);
            decodedString = new String(decodedBytes);
        }
        catch(Exception e)
        {

        }
        return decodedString;
    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so "a\nb" becomes "ab".
     * The stream is closed only when reading succeeds; a read exception propagates to the caller.
     */
    private  String convertStreamToString(InputStream is) throws Exception
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null)
        {
            sb.append(line);
        }
        is.close();
        return sb.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout provides the toolbar and the shared container; the menu screen added below is
        // the default, and onResume may replace it.
        setContentView(R.layout.sharemulti);
        dialogFactory = DialogFactory.getInstance(this);
        ViewGroup viewgroup = (ViewGroup) findViewById(R.id.shareMulti_Viewgroup);
        viewgroup.addView(View.inflate(this, R.layout.sharemulti_menu, null));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Share Pebbles");
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected, which may step back to the menu
        // instead of leaving.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }



    /**
     * Returns whole minutes until the stored expiry, using integer division that truncates toward
     * zero: 90 seconds left gives 1, and 59 seconds left gives 0. An empty string gives -1 so the
     * caller sees it as expired. A non-numeric string would throw NumberFormatException.
     */
    private int getExpiryMinutes(String expiryTime)
    {
         if(expiryTime.equals(""))
         {
             //expiry go into past just so we can detect it
             return -1;
         }
         Log.v("IMP","expires time string: "+expiryTime);
         long expires = Long.parseLong(expiryTime);
         Time timeNow = new Time();
         timeNow.setToNow();
         int minutesLeft  = (int)((expires - timeNow.toMillis(false))/ (1000 * 60));
         return minutesLeft;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_settings, menu);
        return true;
    }
    /**
     * Home from the key-generation or key-entry screen goes back to the menu screen; from any
     * other screen it navigates up to the parent activity. Help opens HelpActivity, and any other
     * item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch(id)
        {
            case android.R.id.home:

                ViewGroup viewgroup = (ViewGroup) findViewById(R.id.shareMulti_Viewgroup);
                // The root view of the inflated layout is always the container's first child, and
                // its id tells which screen is showing.
                if (viewgroup.getChildAt(0).getId()==R.id.keygenView)
                {
                    viewgroup.removeAllViews();
                    viewgroup.addView(View.inflate(this, R.layout.sharemulti_menu, null));

                }
                else if( viewgroup.getChildAt(0).getId()==R.id.enterkeyView)
                {
                    viewgroup.removeAllViews();
                    viewgroup.addView(View.inflate(this, R.layout.sharemulti_menu, null));
                }
                else
                {
                    NavUtils.navigateUpFromSameTask(this);
                }
                return true;
            case R.id.action_help:
                Intent intent = new Intent(this,HelpActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Drops any pending countdown refresh so updateKeyTimer does not run while the activity is
     * paused; onResume restarts it through displayShowKey when a key is still valid.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        keyTimerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The agent of the active device, refreshed in onResume.
     */
    String AGENTURL = "";
    /**
     * The key shown by displayShowKey. It must have at least four characters whenever that method
     * runs, and updateKeyTimer clears it on expiry.
     */
    String sharedKey = "";
    String sharedRemote = "";
    String sharedAgent = "";
    /**
     * The expiry as epoch milliseconds in string form, or empty when no key has been made or
     * restored.
     */
    String sharedKeyExpires =  "";

    /**
     * Chooses the starting screen. A saved key is restored to the key display only if it has at
     * least one whole minute left and was not revoked; otherwise the menu is shown.
     * SHARED_KEY_VALID defaults to true, but a fresh install still gets the menu because an empty
     * expiry makes getExpiryMinutes return -1.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        final TextView tv_important_temp = (TextView) findViewById(R.id.impTemp);

        SharedPreferences activitySettings = getSharedPreferences("idealair", MODE_PRIVATE);
        SharedPreferences.Editor editor = activitySettings.edit();

        AGENTURL = Application.getAgent(Application.getActiveHeatpump());


        String lastSharekey = activitySettings.getString("SHARED_KEY", "");
        String lastSharekeyExpires =  activitySettings.getString("SHARED_KEY_EXPIRES", "");
        String lastSharedRemote =  activitySettings.getString("SHARED_REMOTE", "");
        String lastSharedAgent =  activitySettings.getString("SHARED_AGENT", "");
        Boolean lastKeyValid = activitySettings.getBoolean("SHARED_KEY_VALID", true);

        int expiryMinutes = getExpiryMinutes(lastSharekeyExpires);
        // A key with 30 seconds left gives 0 minutes here, so it is treated as expired.
        if( expiryMinutes < 1 || lastKeyValid==false)
        {
            // Both branches inflate the menu, so the active device's agent does not change the
            // result.
            if(AGENTURL.equals("")||AGENTURL.equals(""))
            {
                ViewGroup viewgroup = (ViewGroup) findViewById(R.id.shareMulti_Viewgroup);
                viewgroup.removeAllViews();
                viewgroup.addView(View.inflate(this, R.layout.sharemulti_menu, null));
            }
            else
            {
                ViewGroup viewgroup = (ViewGroup) findViewById(R.id.shareMulti_Viewgroup);
                viewgroup.removeAllViews();
                viewgroup.addView(View.inflate(this, R.layout.sharemulti_menu, null));
            }
        }
        else
        {
            sharedKey = lastSharekey;
            sharedKeyExpires =  lastSharekeyExpires;
            sharedRemote =  lastSharedRemote;
            sharedAgent = lastSharedAgent;

            //if there is already  shared key. then skip to the show  key screen.
            displayShowKey();
       }
    }


    /**
     * Click handler that clears the saved key and expiry and marks it invalid, so onResume will
     * not restore it, then shows the menu. The shown code only changes local preferences and sends
     * nothing to the server.
     */
    public void revokeShareKeyPressed(View v)
    {
        SharedPreferences activitySettings = getSharedPreferences("idealair", MODE_PRIVATE);
        SharedPreferences.Editor editor = activitySettings.edit();
        editor.putString("SHARED_KEY", "");
        editor.putString("SHARED_KEY_EXPIRES","");
        editor.putBoolean("SHARED_KEY_VALID",false);
        editor.commit();
        ViewGroup viewgroup = (ViewGroup) findViewById(R.id.shareMulti_Viewgroup);
        viewgroup.removeAllViews();
        viewgroup.addView(View.inflate(this, R.layout.sharemulti_menu, null));
    }
    /**
     * Click handler that opens the key-generation screen and lists every device from Application
     * in order, each starting unticked.
     */
    public void displayKeyGen(View v)
    {
         ViewGroup viewgroup = (ViewGroup) findViewById(R.id.shareMulti_Viewgroup);
         viewgroup.removeAllViews();
         viewgroup.addView(View.inflate(this, R.layout.sharemulti_keygen, null));

        String [] heatPumpList = Application.getListOfHeatpumps();

        final ListView heatpumpListView = (ListView)viewgroup.findViewById(R.id.share_multi_hpList);
        heatpumpListArrayAdapater = new heatpumpListAdapter(this,  R.layout.sharemulti_heatpumplist_item);

        for(int i = 0 ; i < heatPumpList.length; i++)
        {
            // put overwrites earlier entries, so ticks from a previous visit are cleared each time
            // this screen opens.
            shareHeatpump.put(heatPumpList[i], false);
            heatpumpListArrayAdapater.add(heatPumpList[i]);

        }
        heatpumpListView.setAdapter(heatpumpListArrayAdapater);


    }

    /**
     * Builds one row per device name, taking the tick image and tag from shareHeatpump. rowView
     * keeps only the row built most recently.
     */
    private class heatpumpListAdapter extends ArrayAdapter<String>
    {
        public View rowView;

        public heatpumpListAdapter(Context context, int textViewResourceId )
        {
            super(context, textViewResourceId);

        }

        /**
         * Reuses convertView when the list supplies one. The tick state is set on both branches
         * for every bind, so a recycled row never keeps another device's state. The name tag is
         * what tickCurrentHeatpump reads.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            rowView = convertView;

            // Inflate the list item layout if convertView is null
            if (rowView == null)
            {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.sharemulti_heatpumplist_item, null);
            }
            TextView heatpumpNametv= (TextView) rowView.findViewById(R.id.heatpumpName);
            ImageView tickBox = (ImageView) rowView.findViewById(R.id.tickBox) ;

            String currentheatpumpName = getItem(position);

            rowView.setTag(R.string.heatpump,currentheatpumpName);

            heatpumpNametv.setText(currentheatpumpName);



            if(!shareHeatpump.get(currentheatpumpName))
            {
                tickBox.setImageResource(R.drawable.tickbox);
                tickBox.setTag(R.string.toggleEnabled,"false");
            }
            else
            {
                tickBox.setImageResource(R.drawable.tickbox_ticked);
                tickBox.setTag(R.string.toggleEnabled,"true");
            }



            return rowView;
        }
    }


    /**
     * Click handler that opens the key-entry screen with four one-character boxes. Each box's
     * watcher moves focus to the next box, and the fourth box submits the whole key.
     */
    public void displayEnterKey(View v)
    {
        ViewGroup viewgroup = (ViewGroup) findViewById(R.id.shareMulti_Viewgroup);
        viewgroup.removeAllViews();
        viewgroup.addView(View.inflate(this, R.layout.sharemulti_enterkey, null));

        final EditText key_1 =  (EditText)viewgroup.findViewById(R.id.key_1);
        final EditText key_2 =  (EditText)viewgroup.findViewById(R.id.key_2);
        final EditText key_3 =  (EditText)viewgroup.findViewById(R.id.key_3);
        final EditText key_4 =  (EditText)viewgroup.findViewById(R.id.key_4);
        final TextView txt =  (TextView)viewgroup.findViewById(R.id.share_multi_enterkey);


        key_1.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            // count is the number of characters just inserted. With one character typed, the box
            // is coloured and focus moves on. If "ABCD" is pasted into an empty box, count is 4
            // and the box keeps only charAt(3), 'D'. A deletion has count 0 and does nothing.
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                Log.v("IMP", "key: " + s + " strt:" + start + " count:"+count);
                if (count == 1)
                {
                    key_1.setTextColor(getColorForChar(key_1.getText().charAt(0)));
                    key_2.requestFocus();
                }
                else if( count > 1)
                {
                    // setText runs this watcher again with count 1, which then colours the box and
                    // advances focus.
                    key_1.setText(""+key_1.getText().charAt(count-1));
                }
            }
        });

        key_2.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (count == 1)
                {
                    key_2.setTextColor(getColorForChar(key_2.getText().charAt(0)));
                    key_3.requestFocus();
                }
                else if( count > 1)
                {
                    key_2.setText(""+key_2.getText().charAt(count-1));
                }
            }
        });


        key_3.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (count == 1)
                {
                    key_3.setTextColor(getColorForChar(key_3.getText().charAt(0)));
                    key_4.requestFocus();
                }
                else if( count > 1)
                {
                    key_3.setText(""+key_3.getText().charAt(count-1));
                }
            }
        });

        key_4.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            // Completing the fourth box joins all four boxes into the key and sends it. If an
            // earlier box is empty, the key sent is shorter than four characters.
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // the last character completes the key, so send it off
                if (count == 1)
                {
                    key_4.setTextColor(getColorForChar(key_4.getText().charAt(0)));
                    // Moving focus to the label first matters because hideKeyboard takes its
                    // window token from whichever view currently has focus.
                    txt.requestFocus();
                    hideKeyboard();
                    String shareKey = ""+key_1.getText() +key_2.getText() +key_3.getText()+key_4.getText();
                    _usedShareKey = shareKey;
                    // _usedShareKey is set before the request so the result handler can use it to
                    // name imported devices.
                    sendShareRequest(_usedShareKey);

                }
                else if( count > 1)
                {
                    key_4.setText(""+key_4.getText().charAt(count-1));
                }
            }
        });

    }

    /**
     * Takes the window token from the focused view because hideSoftInputFromWindow needs one; with
     * nothing focused it does nothing.
     */
    private void hideKeyboard()
    {
        // Only hide if a view has focus
        View view = this.getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Shows the first four characters of sharedKey, each in its own box and colour, then starts
     * the countdown. A key shorter than four characters would throw
     * StringIndexOutOfBoundsException at charAt.
     */
    public void displayShowKey()
    {
        ViewGroup viewgroup = (ViewGroup) findViewById(R.id.shareMulti_Viewgroup);
        viewgroup.removeAllViews();
        viewgroup.addView(View.inflate(this, R.layout.sharemulti_showkey, null));

        final TextView key_1 =  (TextView)viewgroup.findViewById(R.id.show_key_1);
        final TextView key_2 =  (TextView)viewgroup.findViewById(R.id.show_key_2);
        final TextView key_3 =  (TextView)viewgroup.findViewById(R.id.show_key_3);
        final TextView key_4 =  (TextView)viewgroup.findViewById(R.id.show_key_4);
        key_1.setText(""+sharedKey.charAt(0));
        key_1.setTextColor(getColorForChar(sharedKey.charAt(0)));
        key_2.setText(""+sharedKey.charAt(1));
        key_2.setTextColor(getColorForChar(sharedKey.charAt(1)));
        key_3.setText(""+sharedKey.charAt(2));
        key_3.setTextColor(getColorForChar(sharedKey.charAt(2)));
        key_4.setText(""+sharedKey.charAt(3));
        key_4.setTextColor(getColorForChar(sharedKey.charAt(3)));

        updateKeyTimer();
    }

    /**
     * Refreshes the "valid for" text and reschedules itself every five seconds through
     * keyTimerHandler. Clearing that handler before each post keeps at most one refresh pending.
     * The loop stops when the key expires or when the timeLeft view is not in the current layout.
     */
    private void updateKeyTimer()
    {

        long expires = Long.parseLong(sharedKeyExpires);
        Time timeNow = new Time();
        timeNow.setToNow();
        // Just after generation, with 200 ms gone, this is (600000 - 200) / 60000 = 9, so the text
        // reads "9 minutes" rather than 10.
        long minutesLeft  = (expires - timeNow.toMillis(false))/ (1000 * 60);


        // On expiry only the in-memory key is cleared; the saved preferences keep it, but onResume
        // rejects it by its expiry time.
        if(minutesLeft <= 0)
        {
            sharedKey = "";
            ViewGroup  viewgroup = (ViewGroup) findViewById(R.id.shareMulti_Viewgroup);
            viewgroup.removeAllViews();
            viewgroup.addView(View.inflate(this, R.layout.sharemulti_menu, null));

            return;
        }

        TextView timerTextView = (TextView) findViewById(R.id.timeLeft);
        // This returns without rescheduling, so the loop ends once another screen has replaced the
        // key display.
        if(timerTextView ==null )return;

        String expiryMessage = "Key is valid for "+minutesLeft+" "+(minutesLeft<=1?"minute":"minutes");
        timerTextView.setText(expiryMessage);

        Runnable r = new Runnable()
        {
            public void run()
            {
                updateKeyTimer();
            }
        };
        Handler h = keyTimerHandler;
        h.removeCallbacksAndMessages(null);
        int delay = 5 * 1000; //5 seconds
        h.postDelayed(r, delay);
    }

    /**
     * ASCII letters A-Z and a-z get the green colour; digits and any other character get light
     * blue.
     */
    private int getColorForChar(char c)
    {
        if( c >= 'A' && c <= 'Z')
        {
            return getResources().getColor(R.color.pebble_green);
        }
        else if ( c >= 'a' && c <= 'z')
        {
            return getResources().getColor(R.color.pebble_green);
        }
        else
        {
            return getResources().getColor(R.color.pebble_lite_blue);
        }
    }

   /**
    * Posts the key as form field "a" to getPebble.php through the shared Volley queue. The
    * progress dialog is dismissed on both the success and error paths.
    */
   private void sendShareRequest(String shareKey)
    {

       final ProgressDialog pDialog = new ProgressDialog(this);

       pDialog.setTitle("Checking Share Key");
       pDialog.setMessage("Retrieving Pebble data from share server");
       pDialog.show();


       String url = Constants.PEBBLE_SERVER_BASE_URL+"/getPebble.php";
        Log.d("","url");
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        // The raw body is passed on; all validation happens in
                        // onShareKeyRequestResult.
                        Log.d("Volley Response", response);
                        pDialog.dismiss();
                        onShareKeyRequestResult(response);
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Volley Error.Response", "" + error.getMessage());

                        pDialog.dismiss();
                        // The helper's JSON should carry an error code and message, which are
                        // shown as the dialog title and text. If either field is missing, the
                        // JSONException is only printed and no dialog appears.
                        JSONObject jsonObject = VolleyErrorUtility.parseVolleyError(error);

                        String code = null;
                        try
                        {
                            code = jsonObject.getString(VolleyErrorUtility.VOLLEY_ERROR_UTILITY_ERROR);

                            String message = jsonObject.getString(VolleyErrorUtility.VOLLEY_ERROR_UTILITY_ERROR_MESSAGE);

                            DialogFactory dialogFactory = DialogFactory.getInstance(ShareMultiActivity.this);
                            dialogFactory.showGenericPositiveButtonNoActionDialog(code,message );

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }
                }
        )
        {
            // Volley form-encodes these pairs as the POST body.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("a", shareKey);
                return params;
            }
        };
        VolleyRequestQueue.getInstance(this).addToRequestQueue(postRequest);
    }


    /**
     * Validates the reply and then imports it. The body must parse as JSON and its "y" field must
     * Base64-decode to text containing "http"; otherwise the user sees "Key not found" and the
     * four boxes are cleared. Both reply formats must pass this "y" check. The presence of "a"
     * then picks the multi-device format over the single-device one.
     */
    private void onShareKeyRequestResult(String postResponse)
    {
        Boolean validPebble = false;

        Log.v("IMP", "PEBBEL SHARE  share response: "+postResponse);
        JSONObject json;
        try
        {
             json = new JSONObject(postResponse);

        }
        catch(Exception e)
        {
            Log.v("IMP", "PEBBEL SHARE Exception e: "+e.getMessage());
            return;
        }

        // a valid key returns an encoded agent URL in "y"
        String agentUrl="";
        try
        {
            agentUrl = json.get("y").toString();
            agentUrl = decodeString(agentUrl, "");
            validPebble = agentUrl.indexOf("http")!= -1;
        }
        catch(Exception e)
        {
            validPebble = false;
        }

        if(!validPebble )
        {

            dialogFactory.showGenericPositiveButtonNoActionDialog("Key not found", "Please check you typed the correct key and it is still valid and try again");
            ViewGroup viewgroup = (ViewGroup) findViewById(R.id.shareMulti_Viewgroup);
            final EditText key_1 = (EditText) viewgroup.findViewById(R.id.key_1);
            final EditText key_2 = (EditText) viewgroup.findViewById(R.id.key_2);
            final EditText key_3 = (EditText) viewgroup.findViewById(R.id.key_3);
            final EditText key_4 = (EditText) viewgroup.findViewById(R.id.key_4);
            // Clearing fires each watcher with count 0, so the empty boxes do not trigger another
            // request.
            key_1.setText("");
            key_2.setText("");
            key_3.setText("");
            key_4.setText("");

            return;

        }
        String remote = "";
        String agent = "";
        String macAddresses = "";
        String pebbleName = "";

        boolean legacyMode =false;

        // responses without "a" come from the single-device share format
        try
        {
            // JSONObject.get throws JSONException for a missing key, and that is the only signal
            // used to detect the single-device format.
            json.get("a");
        }
        catch(Exception e)
        {
            legacyMode = true;
        }

        Log.d(TAG, "PEBBEL SHARE !legacyMode ");



        try
        {

            if(!legacyMode)
            {
                Log.d(TAG, "PEBBEL SHARE !legacyMode ");
                List<String> existingPebbles = new ArrayList<String>();
                String messageEnd = "";

                // Four comma-joined parallel lists, where position i in each describes one device.
                // If any list has fewer entries than the names list, indexing throws, and the
                // outer catch shows the error dialog.
                String _heatpumpNames = json.getString("a");
                String _heatpumpMacs = json.get("b").toString();
                String _heatpumpRemotes = json.get("c").toString();
                String _heatpumpAgents = json.get("d").toString();



                String[] heatpumpNames = _heatpumpNames.split(",");
                String[] heatpumpMacs = _heatpumpMacs.split(",");
                String[] heatpumpRemotes = _heatpumpRemotes.split(",");
                String[] heatpumpAgents = _heatpumpAgents.split(",");

                Log.d(TAG, "PEBBEL SHARE heatpumpNames.length "+ heatpumpNames.length);
                Log.d(TAG, "PEBBEL SHARE heatpumpMacs.length "+ heatpumpMacs.length);
                Log.d(TAG, "PEBBEL SHARE heatpumpRemotes.length "+ heatpumpRemotes.length);
                Log.d(TAG, "PEBBEL SHARE heatpumpAgents.length "+ heatpumpAgents.length);


                for (int i = 0; i < heatpumpNames.length; i++)
                {
                    remote = heatpumpRemotes[i];
                    agent = decodeString(heatpumpAgents[i], "");
                    macAddresses = heatpumpMacs[i];
                    pebbleName = heatpumpNames[i];
                    Log.d(TAG, "PEBBEL SHARE "+macAddresses);

                    // Converts to the Remotes constant form, so "MODE-X" becomes "MODE_X". An
                    // unknown value makes valueOf throw, and the outer catch reports it.
                    String shareRemote = remote.replace('-', '_');


                    // A device whose agent URL is already stored locally counts as existing;
                    // localName ends up as the last local device with that agent. A name clash
                    // alone still creates a new device under an adjusted name.
                    String[] list = Application.getListOfHeatpumps();
                    boolean agentMatchFound = false, nameMatchFound = false;
                    String localName = pebbleName;
                    for (int a = 0; a < list.length; a++)
                    {

                        if (agent.equals(Application.getAgent(list[a])))
                        {
                            agentMatchFound = true;
                            localName = list[a];
                        }

                        if (pebbleName.equals(list[a]))
                        {
                            nameMatchFound = true;
                        }
                    }
                    // An existing device is updated in place with the shared remote, agent and MAC
                    // under its local name, and it is listed in the closing note.
                    if (agentMatchFound)
                    {
                        Log.d(TAG, "PEBBEL SHARE agentMatchFound");
                        existingPebbles.add(pebbleName);
                        Application.setRemote(Remotes.valueOf(shareRemote), localName);
                        Application.setAgent(agent, localName);
                        Application.setMacAddress(localName, macAddresses);
                    }
                    else
                    {
                        //check if we have name clash? if so name this new pebble with the share key
                        if (nameMatchFound) pebbleName += _usedShareKey;
                        Log.d(TAG, "PEBBEL SHARE !agentMatchFound");
                        // Trimming happens after the key is added, so surrounding spaces from the
                        // server name are dropped from the final name.
                        pebbleName = pebbleName.trim();
                        Application.createNewHeatpump(pebbleName);
                        Application.setRemote(Remotes.valueOf(shareRemote), pebbleName);
                        Application.setAgent(agent, pebbleName);
                        Application.setMacAddress( pebbleName,macAddresses);

                        Boolean sentRemoteSchedule = false;
                        Boolean sentAgentSchedule = false;

                    }
                }

                if (existingPebbles.size() > 0)
                {
                    // Two existing devices give "\n NOTE: Lounge, Bed are already in your list";
                    // the substring removes the trailing ", " left by the loop.
                    String existingPebbleList = "" + "\n NOTE: ";
                    for (String existingPebble : existingPebbles)
                    {
                        existingPebbleList += existingPebble + ", ";
                    }

                    existingPebbleList = existingPebbleList.substring(0, existingPebbleList.length() - 2);
                    existingPebbleList += (existingPebbles.size() == 1 ? " is already in your list" : " are already in your list");
                    messageEnd = existingPebbleList;
                }
                // Syncs once, after every device in the reply has been stored.
                PebbleServerUtility.syncTokenAndAgents(ShareMultiActivity.this);
                PebbleServerUtility.synchronizeHeatpumpsEventLess(ShareMultiActivity.this);

                // The plural test counts every device in the reply, including those that already
                // existed.
                String successMessage = (heatpumpNames.length > 1 ? "New devices have been added" : "A new device has been added") + messageEnd;
                dialogFactory.showGenericPositiveButtonWithPositiveAction("Share Pebble Success ", successMessage, new GenericCallback()
                {
                    @Override
                    public void notify(JSONObject params)
                    {
                        Log.d("SHARE", "Share TEST Application.getActiveHeatpump() "+Application.getActiveHeatpump() );
                        // If no device is active yet, the first listed device becomes active
                        // before RESULT_OK is returned to the caller.
                        if(Application.getActiveHeatpump().length()==0)
                        {
                            String[] list = Application.getListOfHeatpumps();
                            if(list.length>=1)
                            {
                                Application.setActiveHeatpump(list[0]);
                            }
                        }
                        setResult(RESULT_OK);

                        finish();
                    }
                });
            }
            else
            {
                // Single-device format: the remote name is in "x" and is passed to valueOf
                // unchanged, and the encoded agent is in "y". No MAC address is stored on this
                // path.
                String remoteType = json.get("x").toString();

                String decodedUrl = json.get("y").toString();
                decodedUrl = decodeString(decodedUrl, "");
                agent = decodedUrl;


                String[] list = Application.getListOfHeatpumps();
                boolean  agentMatchFound = false;
                for (int a = 0; a < list.length; a++)
                {

                    if(agent.equals(Application.getAgent(list[a])))
                    {

                        agentMatchFound = true;
                    }
                }

                if(agentMatchFound )
                {
                    // An agent already stored locally means nothing is added, and the activity
                    // finishes without setting a result.
                    dialogFactory.showGenericPositiveButtonWithPositiveAction("Device already exists", "The device this share key is for is saved already", new GenericCallback()
                    {
                        @Override
                        public void notify(JSONObject params)
                        {
                            finish();
                        }
                    });
                }
                else
                {
                    // The new device is named after the key, for example "new device: K7p2".
                    pebbleName = "new device: " + _usedShareKey;
                    Application.createNewHeatpump(pebbleName);
                    Application.setRemote(Remotes.valueOf(remoteType), pebbleName);
                    Application.setAgent(agent, pebbleName);

                    PebbleServerUtility.syncTokenAndAgents(ShareMultiActivity.this);
                    PebbleServerUtility.synchronizeHeatpumpsEventLess(ShareMultiActivity.this);

                    String dialogPosistiveMessage = pebbleName+ " has been added";
                    dialogFactory.showGenericPositiveButtonWithPositiveAction("Share Pebble Success ", dialogPosistiveMessage, new GenericCallback()
                    {
                        @Override
                        public void notify(JSONObject params)
                        {
                            Log.d("SHARE", "Share TEST LEGACY Application.getActiveHeatpump() "+Application.getActiveHeatpump() );
                            if(Application.getActiveHeatpump().length()==0)
                            {
                                String[] list = Application.getListOfHeatpumps();
                                if(list.length>=1)
                                {
                                    Application.setActiveHeatpump(list[0]);
                                }
                            }

                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            }
        }
        catch(Exception e)
        {
            // Any failure after validation, including an unknown remote name from valueOf, shows
            // the exception message. Devices stored before the failure remain.
            e.printStackTrace();
            Log.d("SHARE","Share Exception "+e.getMessage());
            pebbleName = e.getMessage();
            dialogFactory.showGenericPositiveButtonNoActionDialog( "Share Pebble Error ", pebbleName);

        }

    }

    /**
     * The PebbleRequestListener callbacks do nothing on this screen; its requests report back
     * through Volley listeners and AsyncTask callbacks instead.
     */
    @Override
    public void onGenericServerResponse(String response) {

    }

    @Override
    public void dataDownloadedSuccessfully(String response) {

    }

    @Override
    public void macaddressReceieved(String macaddress) {

    }

    @Override
    public void agentVersion(String version) {

    }

    @Override
    public void listRetrieved(String list) {

    }

    @Override
    public void eventAdded(String message) {

    }

    @Override
    public void eventFailed() {

    }

    @Override
    public void impNotConnected() {

    }

    /**
     * Looks up a key with a blocking HTTPUtility POST to getPebble.php; the key is the first
     * argument to execute. Its onPostExecute applies the same validity check as
     * onShareKeyRequestResult, but it upper-cases remote names, shows a dialog for each device,
     * does not update devices that already exist, and finishes at the end.
     */
    private class GetDetailsFromKeyTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params)
        {
            HashMap<String, String> dataValuePairs = new HashMap<String, String>();
            String thekey = params[0];
            dataValuePairs.put("a", thekey);

            HTTPUtility httpConn = new HTTPUtility();
            String postResponse = httpConn.postRequest(Constants.PEBBLE_SERVER_BASE_URL +"/getPebble.php",dataValuePairs);
            return postResponse;

        }

        protected void onProgressUpdate(Integer... progress) {

        }

        /**
         * Runs on the UI thread. An unparsable body returns without a dialog, and an invalid key
         * shows "Key not found"; both return early and leave the activity open. Every other path
         * reaches the finish at the end.
         */
        protected void onPostExecute(String response) {
            String pebbleName = "";
            String remote = "";
            String agent = "";
            String macAddresses = "";


            Boolean validPebble = false;

            Log.v("IMP", "response: "+response);
            JSONObject json;
            try
            {
                json = new JSONObject(response);

            }
            catch(Exception e)
            {
                return;
            }

            // a valid key returns an encoded agent URL in "y"
            String agentUrl="";
            try
            {
                agentUrl = json.get("y").toString();
                agentUrl = decodeString(agentUrl, "");
                validPebble = agentUrl.indexOf("http")!= -1;
            }
            catch(Exception e)
            {
                validPebble = false;
            }

            if(!validPebble )
            {

                dialogFactory.showGenericPositiveButtonNoActionDialog("Key not found", "Please check you typed the correct key and it is still valid and try again");
                ViewGroup viewgroup = (ViewGroup) findViewById(R.id.shareMulti_Viewgroup);
                final EditText key_1 = (EditText) viewgroup.findViewById(R.id.key_1);
                final EditText key_2 = (EditText) viewgroup.findViewById(R.id.key_2);
                final EditText key_3 = (EditText) viewgroup.findViewById(R.id.key_3);
                final EditText key_4 = (EditText) viewgroup.findViewById(R.id.key_4);
                key_1.setText("");
                key_2.setText("");
                key_3.setText("");
                key_4.setText("");

                return;

            }


            boolean legacyMode =false;

            try
            {
                json.get("a");
            }
            catch(Exception e)
            {
                legacyMode = true;
            }

            try
            {
                if(!legacyMode)
                {
                    String _heatpumpNames = json.get("a").toString();
                    String _heatpumpMacs = json.get("b").toString();
                    String _heatpumpRemotes = json.get("c").toString();
                    String _heatpumpAgents = json.get("d").toString();
                    String[] heatpumpNames = _heatpumpNames.split(",");
                    String[] heatpumpMacs = _heatpumpMacs.split(",");
                    String[] heatpumpRemotes = _heatpumpRemotes.split(",");
                    String[] heatpumpAgents = _heatpumpAgents.split(",");


                    for(int i=0; i < heatpumpNames.length; i++)
                    {
                        remote = heatpumpRemotes[i];
                        agent = decodeString(heatpumpAgents[i],"");
                        macAddresses = heatpumpMacs[i];
                        pebbleName = heatpumpNames[i];

                        // Converts to the Remotes constant form; "mode-x" becomes "MODE_X".
                        String shareRemote = remote.replace('-','_');
                        shareRemote = shareRemote.toUpperCase();


                        String[] list= Application.getListOfHeatpumps();
                        boolean agentMatchFound = false, nameMatchFound = false;
                        for(int a=0; a < list.length; a++)
                        {

                            if(agent.equals(Application.getAgent(list[a])))
                                agentMatchFound = true;

                            if(pebbleName.equals(list[a]))
                                nameMatchFound = true;
                        }


                        // Unlike onShareKeyRequestResult, a device that already exists only gets a
                        // dialog, and its stored remote, agent and MAC are left as they are.
                        if(agentMatchFound)
                        {
                            String dialogPosistiveMessage = pebbleName+ " already exists";
                            dialogFactory.showGenericPositiveButtonNoActionDialog(dialogPosistiveMessage, "The device this share key is for is saved already");
                        }
                        else
                        {
                            //check if we have name clash? if so name this new pebble with shareKey
                            if(nameMatchFound) pebbleName += _usedShareKey;

                            Application.createNewHeatpump(pebbleName);
                            Application.setRemote(Remotes.valueOf(shareRemote), pebbleName);
                            Application.setAgent(agent, pebbleName);
                            Application.setMacAddress(pebbleName, macAddresses);

                            // Syncs once for each new device, inside the loop.
                            PebbleServerUtility.syncTokenAndAgents(ShareMultiActivity.this);

                            PebbleServerUtility.synchronizeHeatpumpsEventLess(ShareMultiActivity.this);

                            String dialogPosistiveMessage = pebbleName+ " has been added";

                            dialogFactory.showGenericPositiveButtonWithPositiveAction("Share Pebble Success ", dialogPosistiveMessage, new GenericCallback()
                            {
                                @Override
                                public void notify(JSONObject params)
                                {
                                    finish();
                                }
                            });


                        }
                    }
                }
                else
                {

                    remote = json.get("x").toString();
                    // The legacy remote name is upper-cased before valueOf, with no hyphen
                    // replacement.
                    remote = remote.toUpperCase();

                    agent = json.get("y").toString();

                    agent = decodeString(agent, "");

                    String[] list= Application.getListOfHeatpumps();
                    boolean agentMatchFound = false;
                    for(int a=0; a < list.length; a++)
                    {

                        if(agent.equals(Application.getAgent(list[a])))
                            agentMatchFound = true;

                    }



                    if(agentMatchFound )
                    {
                        dialogFactory.showGenericPositiveButtonNoActionDialog("Device already exists", "The device this share key is for is saved already");
                    }
                    else
                    {
                        pebbleName = "new device: "+_usedShareKey;
                        Application.createNewHeatpump(pebbleName);
                        Application.setRemote(Remotes.valueOf(remote), pebbleName);
                        Application.setAgent(agent, pebbleName);

                        PebbleServerUtility.syncTokenAndAgents(ShareMultiActivity.this);
                        PebbleServerUtility.synchronizeHeatpumpsEventLess(ShareMultiActivity.this);

                        String dialogPosistiveMessage = pebbleName+ " has been added";
                        dialogFactory.showGenericPositiveButtonWithPositiveAction("Share Pebble Success ", dialogPosistiveMessage, new GenericCallback()
                        {
                            @Override
                            public void notify(JSONObject params)
                            {
                                finish();
                            }
                        });
                    }
                }

            }
            catch(Exception e)
            {

            }

            // Reached on every path after validation, so the activity finishes even while the
            // dialogs shown above are still open.
            finish();



        }
    }
}
