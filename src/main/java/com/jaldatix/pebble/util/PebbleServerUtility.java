/*
 * Static helpers that talk to a backend over HTTP through Volley and to Firebase Authentication,
 * and report back through GenericCallback as small JSONObjects. Most network methods build a
 * StringRequest, give it the same retry policy, and add it to the shared VolleyRequestQueue
 * singleton, so every result arrives later on a Volley or Firebase listener, never as a return
 * value. Server results usually carry Constants.ONLINE_STATUS (true when the HTTP call succeeded)
 * and Constants.RESPONSE (the raw body or an error description). The device sync chains
 * generateShareKey into sendUserDevicesToUserId, passing along the "shareKey" read from the first
 * response. Device data comes from Application lookups, and user and database IDs come from
 * UserInfoManager.
 */
package com.jaldatix.pebble.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jaldatix.VolleyRequestQueue;
import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.model.GenericCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and a log tag, so it keeps no per-call state. Concurrent calls share
 * nothing but the request queue.
 */
public class PebbleServerUtility {

    /**
     * Logcat tag built from the simple class name. Several listeners below log with an empty tag
     * instead.
     */
    static String TAG = PebbleServerUtility.class.getSimpleName();

    /**
     * Fire-and-forget POST of jsonObject, serialized as the single form field "data", to ENDPOINT
     * + instance ID + Constants.API_KEY_PART. There is no callback, so the outcome shows only in
     * the log.
     */
    public static void sendPushNotificationToken(final Context context, final String ENDPOINT, final JSONObject jsonObject) {

        // getId returns the instance ID rather than the messaging token. No separator is inserted
        // when it is joined to ENDPOINT, so ENDPOINT must already end where the ID belongs.
        final String token = FirebaseInstanceId.getInstance().getId();

        Log.d(TAG, "sendPushNotificationToken" + ENDPOINT + token + " " +  jsonObject.toString());

        StringRequest jsonRequest = new StringRequest(
                Request.Method.POST,
                ENDPOINT + token + Constants.API_KEY_PART,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body is only logged. Nothing reaches the caller.
                        Log.d("", "sendPushNotificationToken" + response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the error's class name is logged, for example "TimeoutError". The
                        // message and status code are dropped.
                        Log.d("", "sendPushNotificationTokenUpdate error " + error.getClass().getSimpleName());
                    }
                }
        ) {
            // Volley calls getParams while building the POST body and form-encodes the map.
            @Override
            protected Map<String, String> getParams()
            {

                Map<String, String> params = new HashMap<>();
                    // The whole JSON goes into one field, so the server receives something like
                    // data={"token":"…","agentIds":["abc"]} and must parse it itself.
                    params.put("data", jsonObject.toString());
                return params;
            }

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // In HTTP Basic credentials, the text before ':' is the user name, so this sends
                // an empty user name with the rest as the password.
                String credentials = ":YOUR_API_KEY";
                // NO_WRAP keeps the Base64 output on one line. A trailing newline would corrupt
                // the header value.
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };

        // Arguments are a 15000 ms initial timeout, 1 retry and backoff multiplier 1.0. Volley
        // adds timeout × multiplier on each retry, so the first attempt waits 15 s and the single
        // retry waits 30 s before the error listener fires. Every request in this class uses the
        // same policy.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                1.0f));

        // Adding request to request queue
        VolleyRequestQueue.getInstance(context).addToRequestQueue(jsonRequest);
    }

    /**
     * Collects the messaging token and the agent IDs of all known heat pumps and posts them to the
     * push-notification sync endpoint through sendPushNotificationToken. It returns silently when
     * the token is null or empty, when there are no heat pumps, or when no heat pump has a
     * non-empty agent string.
     */
    public static void syncTokenAndAgents(final Context context) {
        final String token = FirebaseInstanceId.getInstance().getToken();
        if(token != null && token.length() != 0) {
            Log.d(TAG, "Refreshed token: " + token);

            // Application.getListOfHeatpumps must return a non-null array, since its length is
            // read directly.
            final String[] heatpumpNames = Application.getListOfHeatpumps();
            if (heatpumpNames.length == 0) return;

            final JSONObject jsonObject = new JSONObject();
            final JSONArray heatPumpsArray = new JSONArray();

            // Application.getAgent must not return null for a listed ID, because length() is
            // called on it. An agent "a/b/xyz" yields "xyz". An agent with no '/' gives
            // lastIndexOf -1, plus 1 is 0, so the whole string is sent.
            for(String id : heatpumpNames) {
                // Only the part of each agent string after its last '/' (the agent id) is sent.
                // Heat pumps whose agent string is empty are skipped.
                if(Application.getAgent(id).length() > 0)
                    heatPumpsArray.put(Application.getAgent(id).substring(Application.getAgent(id).lastIndexOf('/') + 1));
            }
            //if there are no pebbles, don't sync
            if (heatPumpsArray.length() == 0) {
                Log.d(TAG, "Refreshed token: heatPumpIds.length() == 0 " + token);
                return;
            }
            // The body becomes {"token": token, "agentIds": [...]}. The token here is the
            // messaging token, while sendPushNotificationToken puts the instance ID in the URL, so
            // the request carries both identifiers.
            try {
                jsonObject.put("token", token);
                jsonObject.put("agentIds", heatPumpsArray);
                PebbleServerUtility.sendPushNotificationToken(context, Constants.SYNC_PUSH_NOTIFICATION_DATA_ENDPOINT, jsonObject);
            } catch (JSONException e) {
                // A JSON failure is printed and nothing is sent.
                e.printStackTrace();
            }
        }
    }

    /**
     * POSTs to the device-sync endpoint for the signed-in Firebase user, with the UID in the path.
     * It does nothing when no user is signed in, and it reports nothing back because the listeners
     * only log.
     */
    public static void notifyGoogleHomeOfChanges(Context context) {
        final String userId;
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Without a current user there is no UID to put in the URL, so the method exits before any
        // request is built.
        if(user == null) return;
        userId = user.getUid();

        // This request does not override getParams or getHeaders, so the POST carries no form
        // fields and no Authorization header. Only the path identifies the user.
        StringRequest jsonRequest = new StringRequest(
                Request.Method.POST,
                Constants.SYNC_GOOGLE_SYNC_DEVICES_ENDPOINT + userId + Constants.API_KEY_PART,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("", "notifyGoogleHomeOfChanges" + response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("", "notifyGoogleHomeOfChanges error " + error.getClass().getSimpleName());
                    }
                }
        );

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                1.0f));

        // Adding request to request queue
        VolleyRequestQueue.getInstance(context).addToRequestQueue(jsonRequest);
    }


    /**
     * Asks a device's agent URL whether its hardware is connected and calls callback exactly once,
     * from either the success or the error listener. The callback argument must not be null.
     */
    public static void checkPebbleOnlineStatus(Context ctx, String pebbleId, final GenericCallback callback) {
        Log.v("PebbleDebug","CHECKING ONLINE STATUS");
        // The agent string is used unchanged as the request URL. This differs from
        // syncTokenAndAgents, which sends only the part after the last '/'.
        String agentUrl = Application.getAgent(pebbleId);

        final HashMap<String, String> params = new HashMap<>();
        // The "userId" form field is filled with Build.MODEL, the hardware model name, not an
        // account ID.
        params.put("userId", Build.MODEL);
        params.put("cmd", "getImpInfo");

        // Creating volley request obj
        final StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                agentUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("PebbleDebug","RESPONSE " + response);
                        // data is created before parsing so callback still receives an object when
                        // parsing fails. For example, a body of "OK" is not JSON, so the callback
                        // gets {} with neither key set.
                        JSONObject data = new JSONObject();
                        try {
                            JSONObject res = new JSONObject(response);
                            res = res.getJSONObject("PebbleInfo");
                            // The response must look like {"PebbleInfo":{"ImpConnected":n}}.
                            // org.json getInt also accepts numeric strings such as "2". A missing
                            // key throws before ONLINE_STATUS is written.
                            Integer ImpConnected = res.getInt("ImpConnected");

                            // Only the value 2 counts as offline. Any other integer, including 0,
                            // is reported as online.
                            if (ImpConnected == 2) {
                                data.put(Constants.ONLINE_STATUS, false);
                            } else {
                                data.put(Constants.ONLINE_STATUS, true);
                            }

                            // RESPONSE holds the full raw body, not just the inner object, so
                            // callers can re-parse other fields.
                            data.put(Constants.RESPONSE, response);
                            Log.v("PebbleDebug","IMP Connected: " + ImpConnected);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This call sits outside the try, so the callback runs whether or not
                        // parsing succeeded.
                        callback.notify(data);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("PebbleDebug","ERROR " + error.getMessage());
                JSONObject data = new JSONObject();
                try {
                    data.put(Constants.ONLINE_STATUS, false);
                    // getMessage can be null. org.json's put removes the key for a null value, so
                    // RESPONSE may be absent while ONLINE_STATUS is false.
                    data.put(Constants.RESPONSE, error.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.notify(data);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the map filled before the request was built. Later changes to params
                // would still be sent, because the same map is returned.
                return params;
            }

        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                1.0f));

        // Adding request to request queue
        VolleyRequestQueue.getInstance(ctx).addToRequestQueue(jsonObjReq);
    }


    /**
     * Signs in with Firebase email/password and reports {"request-error": false} on success or
     * {"request-error": true, "request-data": message} on failure. The context must be an
     * Activity, since it is cast directly.
     */
    public static void doLogin(Context context, String email, String password, final GenericCallback callback) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener((Activity) context, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, report it to the caller
                            Log.d(TAG, "signInWithEmail:success");
                            JSONObject error = new JSONObject();
                            try {
                                error.put("request-error", false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callback.notify(error);
                        } else {
                            // If sign in fails, pass the error message to the caller.
                            Log.w(TAG, "signInWithEmail:failure", task.getException());
                            JSONObject error = new JSONObject();
                            try {
                                error.put("request-error", true);
                                // A null exception message makes put drop "request-data", leaving
                                // only "request-error": true.
                                error.put("request-data", task.getException().getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callback.notify(error);
                        }
                    }
                });
    }

    /**
     * Creates a Firebase email/password account and reports the result in the same shape as
     * doLogin. Firebase also signs in the new user on success. The same Activity cast and
     * lifecycle-bound listener apply.
     */
    public static void doRegistration(Context context, String email, String password, final GenericCallback callback) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener((Activity) context, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Registration success, report it to the caller
                            Log.d(TAG, "signInWithEmail:success");
                            JSONObject error = new JSONObject();
                            try {
                                error.put("request-error", false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callback.notify(error);
                        } else {
                            // If registration fails, pass the error message to the caller.
                            Log.w(TAG, "signInWithEmail:failure", task.getException());
                            JSONObject error = new JSONObject();
                            try {
                                error.put("request-error", true);
                                error.put("request-data", task.getException().getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callback.notify(error);
                        }
                    }
                });
    }

    /**
     * Posts the given heat pumps' IDs, MACs, remotes and encoded agents to sharePebble.php, then
     * hands the raw reply to callback. The sync methods read "shareKey" from that reply.
     */
    public static void generateShareKey(Context ctx, String[] heatpumps, final GenericCallback callback) {
        final HashMap<String, String> params = new HashMap<>();
        String heatpumpString,MACString, remoteString, agentString;
        heatpumpString = MACString = remoteString = agentString = "";
        // Fields "w", "x", "y" and "z" are comma-joined lists in the same order as heatpumps. For
        // ["h1","h2"], w is "h1,h2" and x is "mac1,mac2". IDs, MACs and remotes are joined
        // unencoded, so a comma inside one would shift the lists.
        for(int x = 0; x < heatpumps.length; x++) {
            String pw, mac, id, remote;
            id = heatpumps[x];
            pw = Application.getAgent(id);
            // getRemote must return non-null for each ID, because toString() is called on it.
            remote = Application.getRemote(id).toString();
            mac = Application.getMacAddress(id);
            // Only the first heat pump also fills "a" (its remote) and "b" (its encoded agent).
            // With an empty array the loop never runs, so "a" and "b" are missing and w to z are
            // empty strings.
            if(x == 0) {
                params.put("a", remote);
                params.put("b", encodeString(pw, ""));

                heatpumpString = id;
                remoteString = remote;
                MACString = mac;
                agentString = encodeString(pw, "");

            } else {
                heatpumpString += "," + id;
                MACString += "," + mac;
                remoteString += "," + remote;
                agentString += "," + encodeString(pw, "");
            }
        }
        params.put("w", heatpumpString);
        params.put("x", MACString);
        params.put("y", remoteString);
        params.put("z", agentString);

        String url = Constants.PEBBLE_SERVER_BASE_URL + "/sharePebble.php";

        // Creating volley request obj
        final StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d(TAG,"generateShareKey RESPONSE " + response);
                        JSONObject res = new JSONObject();
                        try {
                            // ONLINE_STATUS is true for any HTTP success, even if the body holds
                            // no shareKey. The callers must parse RESPONSE themselves.
                            res.put(Constants.ONLINE_STATUS, true);
                            res.put(Constants.RESPONSE, response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.notify(res);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG,"generateShareKey ERROR " + error.getMessage());
                JSONObject res = new JSONObject();
                try {
                    res.put(Constants.ONLINE_STATUS, false);
                    res.put(Constants.RESPONSE, error.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.notify(res);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                (int)15000,
                1,
                1.0f));

        // Adding request to request queue
        VolleyRequestQueue.getInstance(ctx).addToRequestQueue(jsonObjReq);
    }


    /**
     * Sends a GET that attaches the devices behind shareKey to userId, with a Basic Authorization
     * header. callback may be null, as in synchronizeHeatpumpsEventLess, and then the result is
     * discarded.
     */
    public static void sendUserDevicesToUserId(final Context context,  String userId, String shareKey, final GenericCallback callback) {

        // userId and shareKey are inserted into the path without URL encoding, so a '/' in either
        // one changes the path segments.
        String url = Constants.PEBBLE_SERVER_BASE_URL + "/PebbleAirAPI/v1/pebble/add/" + userId + "/" + shareKey + Constants.API_KEY_PART;

        Log.d("PEBBLE SERVER UTILITY ", "url  " + url );

        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // A null callback returns before logging, so successful replies leave no
                        // log line.
                        if(callback == null) return;
                        Log.d(TAG,"sendUserDevicesToUserId RESPONSE " + response);
                        JSONObject res = new JSONObject();
                        try {
                            res.put(Constants.ONLINE_STATUS, true);
                            res.put(Constants.RESPONSE, response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.notify(res);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(callback == null) return;
                        // On error, RESPONSE is the JSONObject from
                        // VolleyErrorUtility.parseVolleyError, not a string.
                        // synchronizeHeatpumpsWithCallback depends on this, because it reads that
                        // object with getJSONObject.
                        JSONObject volleyError = VolleyErrorUtility.parseVolleyError(error);
                        Log.d(TAG,"sendUserDevicesToUserId ERROR " + volleyError.toString());
                        JSONObject res = new JSONObject();
                        try {
                            res.put(Constants.ONLINE_STATUS, false);
                            res.put(Constants.RESPONSE, volleyError);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.notify(res);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Formatting "" and the key with "%s:%s" gives the same empty-user credential
                // shape as the hand-built string in sendPushNotificationToken.
                String credentials = String.format("%s:%s", "", "YOUR_API_KEY");
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                (int) 15000,
                1,
                1.0f));

        // Adding request to request queue
        VolleyRequestQueue.getInstance(context).addToRequestQueue(jsonObjReq);
    }



    /**
     * Fetches the devices of userId; a null userId (nobody signed in) sends nothing. callback must
     * not be null. Errors are reduced to a fixed type-name string in RESPONSE.
     */
    public static void retrieveUsersDevices(Context ctx, String userId, final GenericCallback callback) {
        if (userId == null) return;
        // The URL is the user ID placed between the devices path and Constants.API_KEY_PART, for
        // example ".../users/devices/u1" followed by the key part.
        final String url = Constants.PEBBLE_SERVER_BASE_URL + "/PebbleAirAPI/v1/users/devices/" + userId + Constants.API_KEY_PART;

        // Creating volley request obj
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("PebbleDebug","retrieveUsersDevices RESPONSE " + response);
                        JSONObject res = new JSONObject();
                        try {
                            // RESPONSE is the raw body. The caller parses the device list itself.
                            res.put(Constants.ONLINE_STATUS, true);
                            res.put(Constants.RESPONSE, response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        callback.notify(res);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The order of the checks matters. In Volley, NoConnectionError extends
                // NetworkError, so it must be tested before NetworkError, or a missing connection
                // would be reported as "NetworkError". Any other VolleyError subclass stays
                // "unknown".
                String errorString = "unknown";
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    errorString = "TimeoutError || NoConnectionError";
                } else if (error instanceof AuthFailureError) {
                    errorString = "AuthFailureError";
                } else if (error instanceof ServerError) {
                    errorString = "ServerError";
                } else if (error instanceof NetworkError) {
                    errorString = "NetworkError";
                } else if (error instanceof ParseError) {
                    errorString ="ParseError";
                }
                Log.d(TAG,"sendUserDevicesToUserId ERROR " + errorString);
                JSONObject res = new JSONObject();
                try {
                    res.put(Constants.ONLINE_STATUS, false);
                    res.put(Constants.RESPONSE, errorString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.notify(res);
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                String credentials = String.format("%s:%s", "", "YOUR_API_KEY");
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                (int)15000,
                1,
                1.0f));

        // Adding request to request queue
        VolleyRequestQueue.getInstance(ctx).addToRequestQueue(jsonObjReq);
    }



    /**
     * Sends a GET that sets a new remote for a heat pump, identified by the server database ID
     * stored for pebbleId. callback may be null, and both listeners check for it.
     */
    public static void updateRemoteForHeatpump(Context ctx, String pebbleId, String newRemote, final GenericCallback callback) {
        String url;
        int databaseID = UserInfoManager.getStoredDatabaseIDForHeatpump(ctx, pebbleId);

        // -1 means no database ID is stored. The method returns without a request and without
        // calling callback, so callers cannot tell it from a pending result.
        if (databaseID == -1) {
            Log.d(TAG, "updateRemoteForHeatpump databaseID == -1");
            return;
        }
         // For databaseID 42 and newRemote "R7", the path ends ".../pebble/42/setremote/R7"
         // followed by Constants.API_KEY_PART. newRemote is not URL-encoded.
         url = Constants.PEBBLE_SERVER_BASE_URL + "/PebbleAirAPI/v1/pebble/" + databaseID + "/" + "setremote" + "/" + newRemote +  Constants.API_KEY_PART;

        // Creating volley request obj
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG,"updateRemoteForHeatpump RESPONSE " + response);
                        JSONObject res = new JSONObject();
                        try {
                            res.put(Constants.ONLINE_STATUS, true);
                            res.put(Constants.RESPONSE, response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(callback != null)
                            callback.notify(res);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Uses the same error-name mapping and check order as retrieveUsersDevices.
                String errorString = "unknown";
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    errorString = "TimeoutError || NoConnectionError";
                } else if (error instanceof AuthFailureError) {
                    errorString = "AuthFailureError";
                } else if (error instanceof ServerError) {
                    errorString = "ServerError";
                } else if (error instanceof NetworkError) {
                    errorString = "NetworkError";
                } else if (error instanceof ParseError) {
                    errorString ="ParseError";
                }
                Log.d(TAG,"sendUserDevicesToUserId ERROR " + errorString);
                JSONObject res = new JSONObject();
                try {
                    res.put(Constants.ONLINE_STATUS, false);
                    res.put(Constants.RESPONSE, errorString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(callback != null)
                    callback.notify(res);
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                String credentials = String.format("%s:%s", "", "YOUR_API_KEY");
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }

        };


        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                (int)15000,
                1,
                1.0f));

        // Adding request to request queue
        VolleyRequestQueue.getInstance(ctx).addToRequestQueue(jsonObjReq);
    }


    /**
     * Encodes the platform-default bytes of str with Base64Utility, passing android.util.Base64
     * flags for the URL-safe alphabet and no line wrapping.
     */
    private static String encodeString(String str, String chars) {
        String strEncoded = "";
        // A null str throws inside the try and is caught, so it also produces "".
        try {
            strEncoded = Base64Utility.encodeToString(str.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            // encoding failures yield an empty string
        }
        return strEncoded;
    }

    /**
     * Runs the share-key sync for all active heat pumps without reporting anything.
     * generateShareKey's reply supplies a shareKey, which sendUserDevicesToUserId then sends with
     * a null callback.
     */
    public static void synchronizeHeatpumpsEventLess(final Context context) {
        String[] heatpumpNames = Application.getListOfActiveHeatpumps();
        Log.d("PEBBLE SERVER synchronizeHeatpumpsEventLess ", "PEBBLE SERVER synchronizeHeatpumpsEventLess  url  " + heatpumpNames.length );
        // With no active heat pumps nothing is sent, since generateShareKey would otherwise post
        // empty lists.
        if (heatpumpNames.length == 0) return;

        generateShareKey(
                context,
                heatpumpNames,
                new GenericCallback() {
                    @Override
                    public void notify(JSONObject result) {
                        try {
                            // A failed share-key request ends the chain quietly.
                            if(!result.getBoolean(Constants.ONLINE_STATUS)) return;
                            // RESPONSE must be a JSON object with a "shareKey" string. Otherwise
                            // the JSONException is printed and the second request is never made.
                            JSONObject res = new JSONObject(result.getString(Constants.RESPONSE));
                            String shareKey = res.getString("shareKey");
                            sendUserDevicesToUserId(context, UserInfoManager.getUserId(context), shareKey, null);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same two-step sync as synchronizeHeatpumpsEventLess, but the outcome goes to
     * activityCallback as {SUCCESS, MESSAGE}. An empty list is reported right away, during this
     * call, and a finished second request is reported later from its listener.
     */
    public static void synchronizeHeatpumpsWithCallback(final Context context, final GenericCallback activityCallback) {
        String[] heatpumpNames = Application.getListOfActiveHeatpumps();

        final JSONObject finalResult = new JSONObject();

        // When no heat pumps are active, a failure result is delivered synchronously and no
        // request is made.
        if (heatpumpNames.length == 0) {
            try {
                finalResult.put(Constants.SUCCESS, false);
                finalResult.put(Constants.MESSAGE, "All current Pebbles either do not have a mac address or agent id");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            activityCallback.notify(finalResult);
        } else {
            generateShareKey(
                    context,
                    heatpumpNames,
                    new GenericCallback() {
                        @Override
                        public void notify(JSONObject result) {
                            try {
                                // If the share-key request fails, or its reply lacks "shareKey",
                                // activityCallback is never called. Callers must not wait on it
                                // unconditionally.
                                if(!result.getBoolean(Constants.ONLINE_STATUS)) {
                                    return;
                                }
                                JSONObject res = new JSONObject(result.getString(Constants.RESPONSE));
                                String shareKey = res.getString("shareKey");

                                // The callback passed here is non-null, so
                                // sendUserDevicesToUserId's null checks let the result through.
                                sendUserDevicesToUserId(context, UserInfoManager.getUserId(context), shareKey, new GenericCallback() {
                                            @Override
                                            public void notify(JSONObject result) {
                                                JSONObject res = null;
                                                try {
                                                    res = new JSONObject();
                                                    if (result.getBoolean(Constants.ONLINE_STATUS)) {
                                                        res.put(Constants.SUCCESS, true);
                                                        res.put(Constants.MESSAGE, "Devices successfuly synchronised");
                                                    } else {
                                                        // On failure, RESPONSE holds parseVolleyError's
                                                        // object, and its message becomes MESSAGE. If that
                                                        // object or key is missing, the JSONException is
                                                        // printed and activityCallback is not called.
                                                        JSONObject error = result.getJSONObject(Constants.RESPONSE);
                                                        String errorMessage = error.getString(VolleyErrorUtility.VOLLEY_ERROR_UTILITY_ERROR_MESSAGE);
                                                        res.put(Constants.SUCCESS, false);
                                                        res.put(Constants.MESSAGE, errorMessage);
                                                    }
                                                    activityCallback.notify(res);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }


    /**
     * Tells the server that a device was removed, using the current Firebase UID and the stored
     * database ID. callback must not be null. With no stored database ID nothing is sent and
     * callback is not called.
     */
    public static void notifyDeviceDeleted(Context context, String heatpumpIdToDelete, final GenericCallback callback) {
        // getUid reads the currently signed-in Firebase user's ID for the path.
        String uid = FirebaseAuth.getInstance().getUid();
        int databaseID = UserInfoManager.getStoredDatabaseIDForHeatpump(context, heatpumpIdToDelete);
        if (databaseID == -1) {
            Log.d(TAG, "notifyDeviceDeleted databaseID == -1");
            return;
        }
        // For uid "u1" and databaseID 42, the path ends ".../notify/delete/u1/42" followed by
        // Constants.API_KEY_PART.
        String url = Constants.PEBBLE_SERVER_BASE_URL + "/PebbleAirAPI/v1/app/notify/delete/" + uid + "/" + databaseID + Constants.API_KEY_PART;

        Log.d(TAG, "notifyDeviceDeleted url " + url );

        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG,"retrieveUsersDevices RESPONSE " + response);
                        JSONObject res = new JSONObject();
                        try {
                            // ONLINE_STATUS is true for any HTTP success, and the raw body is
                            // passed on unchanged.
                            res.put(Constants.ONLINE_STATUS, true);
                            res.put(Constants.RESPONSE, response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        callback.notify(res);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Uses the same error-name mapping and check order as
                        // retrieveUsersDevices, with the same "unknown" fallback.
                        String errorString = "unknown";
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            errorString = "TimeoutError || NoConnectionError";
                        } else if (error instanceof AuthFailureError) {
                            errorString = "AuthFailureError";
                        } else if (error instanceof ServerError) {
                            errorString = "ServerError";
                        } else if (error instanceof NetworkError) {
                            errorString = "NetworkError";
                        } else if (error instanceof ParseError) {
                            errorString ="ParseError";
                        }
                        Log.d(TAG,"sendUserDevicesToUserId ERROR " + errorString);
                        JSONObject res = new JSONObject();
                        try {
                            res.put(Constants.ONLINE_STATUS, false);
                            res.put(Constants.RESPONSE, errorString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.notify(res);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Uses the same Basic Authorization header as the other GET helpers.
                HashMap<String, String> headers = new HashMap<>();
                String credentials = String.format("%s:%s", "", "YOUR_API_KEY");
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                (int) 15000,
                1,
                1.0f));

        // Adding request to request queue
        VolleyRequestQueue.getInstance(context).addToRequestQueue(jsonObjReq);
    }

    /**
     * Reports a new name for heatpumpId to the server. Unlike notifyDeviceDeleted, it uses
     * heatpumpId directly with no database-ID lookup and sends no Authorization header. callback
     * must not be null.
     */
    public static void notifyDeviceNameChange(Context context, String heatpumpId, String newName, final GenericCallback callback) {
        String uid = FirebaseAuth.getInstance().getUid();
        // newName goes into the path without URL encoding, so characters such as '/' or '?' would
        // split the path or start the query string.
        String url = Constants.PEBBLE_SERVER_BASE_URL + "/PebbleAirAPI/v1/app/notify/namechange/" + uid + "/" + heatpumpId + "/" + newName + Constants.API_KEY_PART;

        Log.d(TAG, "notifyDeviceNameChange url " + url );

        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG,"retrieveUsersDevices RESPONSE " + response);
                        JSONObject res = new JSONObject();
                        try {
                            res.put(Constants.ONLINE_STATUS, true);
                            res.put(Constants.RESPONSE, response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        callback.notify(res);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Uses the same error-name mapping as the other GET helpers. The callback
                        // always receives ONLINE_STATUS false with a type-name string.
                        String errorString = "unknown";
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            errorString = "TimeoutError || NoConnectionError";
                        } else if (error instanceof AuthFailureError) {
                            errorString = "AuthFailureError";
                        } else if (error instanceof ServerError) {
                            errorString = "ServerError";
                        } else if (error instanceof NetworkError) {
                            errorString = "NetworkError";
                        } else if (error instanceof ParseError) {
                            errorString ="ParseError";
                        }
                        Log.d(TAG,"sendUserDevicesToUserId ERROR " + errorString);
                        JSONObject res = new JSONObject();
                        try {
                            res.put(Constants.ONLINE_STATUS, false);
                            res.put(Constants.RESPONSE, errorString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.notify(res);
                    }
                });

        // Uses the same 15 s / one-retry policy as every other request here.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                (int) 15000,
                1,
                1.0f));

        // Adding request to request queue
        VolleyRequestQueue.getInstance(context).addToRequestQueue(jsonObjReq);
    }

}
