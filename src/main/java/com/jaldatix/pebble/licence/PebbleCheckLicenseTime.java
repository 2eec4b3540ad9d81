/*
 * Fetches an agent's blink-up date in the background. It posts cmd=getImpInfo to the URL that
 * Application.getAgent returns for the given id, reads the JSON reply and decodes
 * PebbleInfo.BlinkupDate from six hex characters into an int. The result goes back on the UI
 * thread to the Context that created the task, along with the typeOfResponse it was given, so one
 * listener can tell several requests apart.
 */
package com.jaldatix.pebble.licence;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jaldatix.pebble.Application;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PebbleCheckLicenseTime extends AsyncTask<String, Void, Integer> {

    private CheckPebbleLicenseListener listener;
    private int typeOfResponse;







    public interface CheckPebbleLicenseListener {
        void receievedLicenseTime(int licenseTime, int typeOfResponse);
    }

    /**
     * The context must implement CheckPebbleLicenseListener, since the result is delivered to it;
     * any other context throws ClassCastException at construction.
     */
    public PebbleCheckLicenseTime(Context context, int typeOfResponse) {
        if (context instanceof CheckPebbleLicenseListener) {
            listener = (CheckPebbleLicenseListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement PebbleLicenseListener.OnItemSelectedListener");
        }
        this.typeOfResponse = typeOfResponse;



    }

    @Override
    protected Integer doInBackground(String... params) {
        // Stays -1 when the request or JSON parsing fails or the date string is empty; the
        // listener gets -1 in those cases.
        int intDate=-1;
        try {
            // params[0] is the id looked up in Application.getAgent to get the URL to post to.
            String agentId = params[0];
            HttpURLConnection connection = null;
            URL url = null;
            url = new URL(Application.getAgent(agentId));
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Ten seconds to connect and fifteen to read; a timeout surfaces as an IOException and
            // yields -1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.connect();
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            String postString = "cmd=getImpInfo";
            wr.writeBytes(postString);
            wr.flush();
            wr.close();


            InputStream in = new BufferedInputStream(connection.getInputStream());
            BufferedReader r = new BufferedReader(new InputStreamReader(in));
            StringBuilder total = new StringBuilder();
            String line;
            // Lines are joined with no separator, which is enough for a JSON reply.
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            in.close();
            r.close();
            connection.disconnect();

            JSONObject agentInfo = new JSONObject(total.toString());
            String datehex = agentInfo.getJSONObject("PebbleInfo").getString("BlinkupDate");
            Log.v("Example Vendor", "datehex:" + datehex);


                // three hex bytes, most significant first
                if (!TextUtils.isEmpty(datehex)) {
                    // Example: "0042cc" splits into "00", "42", "cc", giving (0 << 16) + (0x42 <<
                    // 8) + 0xcc = 0 + 16896 + 204 = 17100.
                    String RemSignal = datehex.substring(0, 2);
                    String HomeTempHex = datehex.substring(2, 4);
                    String AwayTempHex = datehex.substring(4, 6);
                    intDate = ((Integer.valueOf(RemSignal, 16) << 16) + (Integer.valueOf(HomeTempHex, 16) << 8) + Integer.valueOf(AwayTempHex, 16));
                }


        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return intDate;
    }

    @Override
    protected void onPostExecute(Integer result) {



        // Runs on the UI thread, so the listener may touch views directly.
        listener.receievedLicenseTime(result,typeOfResponse);
    }
}
