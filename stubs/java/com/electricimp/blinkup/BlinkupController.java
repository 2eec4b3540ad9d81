// Stand-in for the device-setup SDK's controller (com.electricimp.blinkup): claims a device from the local agent stand-in instead of a Wi-Fi form and screen flashing.
package com.electricimp.blinkup;

import android.app.Activity;
import android.content.Intent;

import com.jaldatix.pebble.Application;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import standin.AgentServer;

/**
 * selectWifiAndSetupDevice claims a device at once (the heatpump of interest's own, else a new one
 * named after it) and starts intentBlinkupComplete; getTokenStatus then reports that claim. Both
 * run on the calling thread.
 */
public class BlinkupController {

    /**
     * UTC time with a numeric offset. BlinkupCompleteActivity rewrites a trailing "Z" to "+0:00",
     * which the JVM's SimpleDateFormat cannot parse, so the offset is written as "+0000".
     */
    private static final String CLAIMED_AT_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'+0000'";

    private static BlinkupController instance;

    /** Started from the set-up activity once a device has been claimed (when not null). */
    public Intent intentBlinkupComplete;

    private JSONObject lastClaim;
    private final Random random = new Random();

    private BlinkupController() {
    }

    public static synchronized BlinkupController getInstance() {
        if (instance == null) {
            instance = new BlinkupController();
        }
        return instance;
    }

    public void selectWifiAndSetupDevice(Activity activity, String apiKey, ServerErrorHandler handler) {
        if (apiKey == null || apiKey.trim().length() == 0) {
            if (handler != null) {
                handler.onError("Missing API key");
            }
            return;
        }
        JSONObject claim = new JSONObject();
        try {
            // a heat pump whose agent URL is already a device claims that same device again
            String heatpump = Application.getHeatpumpOfInterest();
            String agentUrl = Application.getAgent(heatpump);
            if (AgentServer.get().device(agentUrl) == null) {
                agentUrl = AgentServer.get().addDevice(heatpump);
            }
            SimpleDateFormat format = new SimpleDateFormat(CLAIMED_AT_FORMAT, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            claim.put("claimed_at", format.format(new Date()));
            claim.put("impee_id", newImpeeId());
            claim.put("agent_url", agentUrl);
        } catch (Exception e) {
            if (handler != null) {
                handler.onError("Device setup failed: " + e.getMessage());
            }
            return;
        }
        synchronized (this) {
            lastClaim = claim;
        }
        if (intentBlinkupComplete != null && activity != null) {
            activity.startActivity(intentBlinkupComplete);
        }
    }

    public void getTokenStatus(TokenStatusCallback callback) {
        JSONObject claim;
        synchronized (this) {
            claim = lastClaim;
        }
        if (claim == null) {
            callback.onTimeout();
            return;
        }
        try {
            // a copy, so the caller cannot change the stored claim
            callback.onSuccess(new JSONObject(claim.toString()));
        } catch (JSONException e) {
            callback.onError(e.getMessage());
        }
    }

    private String newImpeeId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            id.append(Integer.toHexString(random.nextInt(16)));
        }
        return id.toString();
    }
}
