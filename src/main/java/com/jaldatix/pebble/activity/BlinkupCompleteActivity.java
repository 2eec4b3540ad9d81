/*
 * Shows the result of a BlinkUp and records it for the app once the token status comes back.
 * onCreate asks BlinkupController for the token status and hands it blinkupCallback. onSuccess
 * parses the claim time into a day count and stores it with the agent URL against the heatpump of
 * interest, clears a shared-preference flag, broadcasts success and starts server syncs. onError
 * and onTimeout leave the activity open and show a message. CheckAgentResult sets Application's
 * updating flag from an agent check, then closes the activity after a one-second Timer, which
 * onDestroy cancels.
 */
package com.jaldatix.pebble.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.electricimp.blinkup.BlinkupController;
import com.electricimp.blinkup.TokenStatusCallback;
import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.CheckAgentExists;
import com.jaldatix.pebble.R;
import com.jaldatix.pebble.util.PebbleServerUtility;
import com.jaldatix.pebble.util.UserInfoManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BlinkupCompleteActivity extends Activity implements CheckAgentExists.CheckAgentExistsListener
{
    /**
     * Created only by dismissBlinkupCompleteActivity and null until then, which is why onDestroy
     * checks it before cancelling.
     */
    private Timer timer;

    private BlinkupController blinkup;
    private View progressBar;
    private TextView status;
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

    /**
     * Maps the English month abbreviations that Date.toString prints to zero-based Calendar month
     * numbers; each code equals the constant's ordinal, and onSuccess reads ordinal().
     */
    public enum MONTH
    {
        Jan(0), Feb(1), Mar(2), Apr(3), May(4), Jun(5), Jul(6), Aug(7), Sep(8), Oct(9), Nov(10), Dec(11);

        private int code;

        MONTH(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blinkup_complete);

        Log.v("IMP", "BLINKUP  BlinkupCompleteActivity");
        progressBar = findViewById(R.id.progress_bar);
        status = (TextView) findViewById(R.id.status);

        // Get an instance of the BlinkUp controller.
        blinkup = BlinkupController.getInstance();

        // Query the token status; the result is delivered to blinkupCallback.
        blinkup.getTokenStatus(blinkupCallback);
    }

    @Override
    public void CheckAgentResult(Boolean result)
    {
        // A true result clears Application's updating flag and false sets it; either way the
        // activity closes after the one-second delay.
        if (result)
        {
            Log.v("IMP", "agent found everything good");
            Application.setPebbleUpdating(false);
        }
        else
        {
            Application.setPebbleUpdating(true);
        }

        dismissBlinkupCompleteActivity();
    }

    @Override
    protected void onDestroy()
    {
        if (timer != null)
        {
            // Cancelling drops a pending dismissActivity, so finish() is not called on an activity
            // that is already being destroyed.
            timer.cancel();
        }
        super.onDestroy();
    }

    public void dismissBlinkupCompleteActivity()
    {
        // Each call replaces the timer field with a new Timer; only the latest one is cancelled in
        // onDestroy.
        timer = new Timer();
        // Close the activity after one second
        timer.schedule(new dismissActivity(), 1000);
    }

    // Executed when the timer expires
    class dismissActivity extends TimerTask
    {
        /**
         * Runs on the Timer's background thread, not the UI thread.
         */
        @Override
        public void run()
        {
            Log.v("IMP", "dismiss blinkupactivity");
            BlinkupCompleteActivity.this.finish();
        }
    }

    /**
     * onError and onTimeout both hide the progress bar and put text in status, leaving the user on
     * this screen; onSuccess also routes JSON and date-parse failures to onError.
     */
    private TokenStatusCallback blinkupCallback = new TokenStatusCallback() {

        /**
         * onSuccess is called when the token is verified successfully and the last BlinkUp is found.
         *
         * @param data - The JSONObject that contains the BlinkUp information, including
         *             "claimed_at", "agent_url" and "impee_id".
         */
        @Override
        public void onSuccess(JSONObject data) {
            Log.v("IMP", "BLINKUP  BlinkupCompleteActivity onSuccess " + data.toString());
            String agentURL = "";
            String verifiedAt = "";
            try
            {
                SimpleDateFormat dtFormat = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
                verifiedAt = data.getString("claimed_at");
                // SimpleDateFormat's Z pattern expects a numeric offset rather than a literal Z,
                // so a trailing Z is swapped for an explicit zero offset before parsing.
                verifiedAt = verifiedAt.replace("Z", "+0:00");
                // verifiedAt now holds Date.toString text in the device's default time zone, which
                // the space split below relies on.
                verifiedAt = dtFormat.parse(verifiedAt).toString();
                agentURL = data.getString("agent_url");
                String impeeID = data.getString("impee_id");
                if (impeeID != null)
                {
                    impeeID.trim();
                }

                finish();
            }
            catch (JSONException e)
            {
                onError(e.getMessage());
                return;
            }
            catch (ParseException e)
            {
                onError(e.getMessage());
                return;
            }

            Log.v("IMP", "success agent url = " + agentURL);
            Log.v("IMP", "verified date: " + verifiedAt);
            // Date.toString() format, e.g. "Sat Apr 26 00:00:00 CEST 2014"
            // Days elapsed since the epoch, offset by 1095 days
            int year = Integer.parseInt(verifiedAt.toString().split(" ")[5]);
            // Tokens 1, 2 and 5 of Date.toString are month, day and year, so the calendar date
            // used is the local one, not the UTC one in claimed_at.
            int day = Integer.parseInt(verifiedAt.toString().split(" ")[2]);
            int month = MONTH.valueOf(verifiedAt.toString().split(" ")[1]).ordinal();
            Calendar cal1 = new GregorianCalendar(1970,0,1);
            cal1.setTimeInMillis(0);
            Calendar cal2 = new GregorianCalendar(year,month,day);
            // setTimeInMillis(0) makes dateBase zero, so days_elapsed counts whole days from the
            // epoch to local midnight of that date. On a UTC device, 26 Apr 2014 gives 16186, and
            // with the 1095 offset days_elapsed is 17281. East of UTC the division truncates one
            // day lower.
            int epochDay = (int)(cal2.getTimeInMillis()/86400000L);
            int dateBase = (int)(cal1.getTimeInMillis()/86400000L);
            int days_elapsed = epochDay - dateBase + 1095;

            String fourBytes = Integer.toHexString(days_elapsed);
            while (fourBytes.length() < 6)
            {
                fourBytes = "0" + fourBytes;
            }

            Bundle extras = BlinkupCompleteActivity.this.getIntent().getExtras();

            // The date and agent are stored against the heatpump of interest, which also becomes
            // the active heatpump.
            String previousHeatpump = Application.getHeatpumpOfInterest();
            Application.setBlinkupDate(days_elapsed, previousHeatpump);
            Application.setAgent(agentURL, previousHeatpump);
            Application.setActiveHeatpump(previousHeatpump);
            Toast.makeText(getApplicationContext(), "BlinkUp was successful",
                    Toast.LENGTH_LONG).show();

            SharedPreferences mSettings = getSharedPreferences("idealair", MODE_PRIVATE);
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putBoolean("SHARED_KEY_VALID", false);
            // commit() writes synchronously, so the false flag is stored before the success
            // broadcast goes out.
            editor.commit();
            LocalBroadcastManager.getInstance(BlinkupCompleteActivity.this).sendBroadcast(new Intent("blinkupCompleteActivitySuccess"));

            PebbleServerUtility.syncTokenAndAgents(BlinkupCompleteActivity.this);

            String userID = UserInfoManager.getUserId(BlinkupCompleteActivity.this);
            // Heatpumps are only synchronized when a user id is stored; an empty id skips that
            // step.
            if (userID.length() > 0)
            {
                // server info has been saved ~ lets sync it
                PebbleServerUtility.synchronizeHeatpumpsEventLess(BlinkupCompleteActivity.this);
            }

            finish();
        }

        @Override
        public void onError(String msg) {
            // Runs from the callback and also from onSuccess's catch blocks, after which onSuccess
            // returns without storing anything.
            progressBar.setVisibility(View.GONE);
            status.setText(msg);
            Log.v("IMP", "BLINKUP  BlinkupCompleteActivity onError " + msg);
        }

        @Override
        public void onTimeout() {
            progressBar.setVisibility(View.GONE);
            status.setText(R.string.timeout);
        }
    };
}
