/*
 * Handles incoming Firebase Cloud Messaging messages. For a message with a notification payload,
 * it reads the notification tag as JSON, finds each heat pump whose agent matches the payload's
 * agentId, and stores measuredTemp as that model's home temperature. It then shows the title and
 * body through NotificationFactory. Messages without a notification payload are only logged. A
 * JSON error is printed and the temperature step skipped, but the notification is still shown.
 */
package com.jaldatix.pebble.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.factory.NotificationFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PebbleFirebaseMessagingService extends FirebaseMessagingService {

    String TAG = PebbleFirebaseMessagingService.class.getSimpleName();

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String title = null;
            String body = null;
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
            String jsonDataString = "{}";
            // Without a tag the empty object "{}" is parsed, so getString("agentId") throws
            // JSONException and no temperature is changed.
            if (remoteMessage.getNotification().getTag() != null) jsonDataString = remoteMessage.getNotification().getTag();
            Log.d(TAG, "JsonDataString: " + jsonDataString);
            try {
                JSONObject jsonData = new JSONObject(jsonDataString);
                // agentId is the agent id the backend was given (the part after the last '/')
                for (String modelId : Application.getListOfHeatpumps()) {
                    String agent = Application.getAgent(modelId);
                    // Compares only the text after the last '/', ignoring case: an agent URL
                    // ending in "/abc123" matches an agentId of "ABC123". An agent with no '/' is
                    // compared whole, since lastIndexOf gives -1.
                    if (agent.substring(agent.lastIndexOf('/') + 1).equalsIgnoreCase(jsonData.getString("agentId")))
                        Application.setHomeTemp(modelId, jsonData.getInt("measuredTemp"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "title: " + title);
            Log.d(TAG, "body: " + body);

            NotificationFactory.doNotification(getApplicationContext(),title,body, -1);
        }
    }
}
