/*
 * Writes a new licence date to an agent in the background. It posts cmd=updateBlinkupDate with the
 * update token and the given licence string to the agent's URL, and treats only the exact reply
 * "dateWriten" as success. On success it clears the uncommitted licence in Application by setting
 * it to 0. The result string, "success" or empty, is then passed on the UI thread to the Context
 * that created the task.
 */
package com.jaldatix.pebble.licence;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.jaldatix.pebble.Application;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class PebbleLicenseUpdater extends AsyncTask<String, Void, String> {

    /**
     * Sent as the updateToken field of every update request.
     */
    private final String UPDATE_TOKEN = "UPDATE_TOKEN_PLACEHOLDER";
    private PebbleLicenseUpdaterListener listener;
    /**
     * Set only by the three-argument constructor; they stay null with the one-argument
     * constructor.
     */
    private Purchase purchase;
    private BillingClient billingClient;







    public interface PebbleLicenseUpdaterListener {
        void licenseUpdated(String result);
    }

    /**
     * As with the other constructor, the context must implement PebbleLicenseUpdaterListener or a
     * ClassCastException is thrown.
     */
    public PebbleLicenseUpdater(Context context) {
        if (context instanceof PebbleLicenseUpdaterListener) {
            listener = (PebbleLicenseUpdaterListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement PebbleLicenseListener.OnItemSelectedListener");
        }
    }

    public PebbleLicenseUpdater(Context context,Purchase purchase,BillingClient billingClient) {
        if (context instanceof PebbleLicenseUpdaterListener) {
            listener = (PebbleLicenseUpdaterListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement PebbleLicenseListener.OnItemSelectedListener");
        }

        this.purchase = purchase;
        this.billingClient = billingClient;

    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        // params[0] is the licence string sent as blinkupDate; params[1] is the id passed to
        // Application.getAgent.
        String license = params[0];
        String agentId = params[1];
        Log.v("IMP","update license " + license + " for " + agentId);
        HttpURLConnection connection = null;
        URL url = null;
        try {
            url = new URL(Application.getAgent(agentId));
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.connect();
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            // The licence value is inserted as given, without URL encoding, so it should be plain
            // characters such as the six hex digits PebbleLicenseModel produces.
            String postString = String.format("cmd=updateBlinkupDate&updateToken=%s&blinkupDate=%s",UPDATE_TOKEN, license);
            wr.writeBytes(postString);
            wr.flush();
            wr.close();


            InputStream in = new BufferedInputStream(connection.getInputStream());
            BufferedReader r = new BufferedReader(new InputStreamReader(in));
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line);
            }

            Log.v("ExampleVendor", total.toString());
            // Any other reply, including "dateWriten" with extra text, leaves result empty and the
            // uncommitted licence untouched.
            if (total.toString().equals("dateWriten")) {
                purchaseSuccess();
                result = "success";
            }

            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Empty on an IOException or an unexpected reply; "success" only after the agent confirmed
        // the write.
        return result;
    }

    private void purchaseSuccess() {
        // Zero marks that no purchased licence is still waiting to be written to the agent.
        Application.setPebbleUncomittedLicense(0);
    }

    @Override
    protected void onPostExecute(String result) {

        // Delivered on the UI thread.
        listener.licenseUpdated(result);
    }
}
