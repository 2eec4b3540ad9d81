/*
 * Sends a form of heat-pump settings to a server and turns the text reply into calls on registered
 * PebbleRequestListener objects. There are two ways to send. send() queues a Volley POST on the
 * shared request queue. Running the object as an AsyncTask posts the same mData through
 * HTTPUtility on a background thread. Both paths sort the reply by substring matching, in
 * parseResult for Volley and in onPostExecute for the AsyncTask. Listeners must be added before
 * the reply arrives, since only those in the list at that moment are notified.
 */
package com.jaldatix.pebble;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jaldatix.VolleyRequestQueue;
import com.jaldatix.pebble.util.ConversionUtility;
import com.jaldatix.pebble.util.HTTPUtility;
import com.jaldatix.pebble.util.VolleyErrorUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PebbleRequest extends AsyncTask<String, Void, String> {

    public static String TAG = PebbleRequest.class.getSimpleName();

    /**
     * Form fields posted by both paths. The constructor stores the caller's map itself, so entries
     * changed after construction are what getParams and doInBackground send.
     */
    private HashMap<String, String> mData = null;

    /**
     * Last HTTP status seen by the Volley request. It is written in parseNetworkResponse, only
     * logged in onResponse, and stays -1 until a response is parsed.
     */
    int responsecode =-1;

    /**
     * Notified in insertion order; addListener keeps the list free of duplicates.
     */
    List<PebbleRequestListener> listeners = new ArrayList<PebbleRequestListener>();

    public PebbleRequest(HashMap<String, String> data) {
        mData = data;
    }

    /**
     * Builds a fresh base form for one heat pump from current Application state. userId is the
     * device model, numbers become decimal strings by concatenation, and booleans go through
     * ConversionUtility.boolToString. Callers can add request-specific fields before passing the
     * map to the constructor.
     */
    public static HashMap<String, String> getBaseData(String heatpump){
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("userId", Build.MODEL);
        data.put("hpTemp", "" + Application.getTemp(heatpump));
        data.put("state", ""+Application.getPowerState(heatpump));
        data.put("currentMode", Application.getMode(heatpump));
        data.put("currentFan", Application.getFanspeed(heatpump));
        data.put("vanesAuto", ConversionUtility.boolToString(Application.isVaneAuto(heatpump)));
        data.put("vanesSwingV", ConversionUtility.boolToString(Application.isVaneSwingV(heatpump)));
        data.put("vanesSwingH", ConversionUtility.boolToString(Application.isVaneSwingH(heatpump)));
        data.put("vanesFixV", ConversionUtility.boolToString(Application.isVaneFixV(heatpump)));
        data.put("vanesFixH", ConversionUtility.boolToString(Application.isVaneFixH(heatpump)));
        data.put("extraModes", Application.getExtraMode(heatpump));
        data.put("tempAlarmLow", ""+Application.getLowTemperatureAlarm(heatpump));
        data.put("tempAlarmHigh", ""+Application.getHighTemperatureAlarm(heatpump));
        return data;
    }

    /**
     * Reports its outcome only through listeners, never through a return value. With no connected
     * network it passes "IO Exception" to parseResult, which maps it to impNotConnected. An empty
     * url returns with no callback at all, and that check only runs after the network check.
     */
    public void send(final Context context, final String url) {
        Log.d(TAG, "send url " + url);

        Log.d(TAG, "send isNetworkAvailable ");
        Log.d(TAG, "send isNetworkAvailable " + isNetworkAvailable(context));
        if(!isNetworkAvailable(context)){
            parseResult("IO Exception");
             return;
        }

        if(url.length() == 0){
            return;
        }

        final StringRequest req = new StringRequest(Request.Method.POST, (url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "RESPONSE " + response);
                Log.d(TAG, "RESPONSE mStatusCode " + responsecode);

                parseResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = VolleyErrorUtility.parseVolleyError(error).toString();
                Log.d(TAG, "ERROR " + errorMessage);
                // The parsed error text is only logged. Listeners get error.getMessage(), which
                // can be null, and parseResult turns null into eventFailed.
                parseResult(error.getMessage());
            }
        }) {

            int mStatusCode;

            // keep the status code for the response listener
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                responsecode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley encodes these as the form body of the POST.
                return mData;
            }
        };
        // Uses a 20 s timeout with one retry. On a retry Volley adds the current timeout times the
        // multiplier, so with 1.0 the second attempt waits about 40 s.
        req.setRetryPolicy(new DefaultRetryPolicy(
                20000, /* 20 s timeout */
                1, /* Only one retry */
                1.0f));
        VolleyRequestQueue.getInstance(context).addToRequestQueue(req);
    }

    /**
     * A null reply fires eventFailed. Otherwise "PebbleInfo" is tested on its own, so one reply
     * can trigger dataDownloadedSuccessfully plus one branch of the chain below. In the chain the
     * first matching substring wins. For example, a reply containing both "list" and "AgentVer:"
     * goes only to listRetrieved.
     */
    private void parseResult(String result) {
        Log.d(TAG, "onPostExecute result:" + result);

        //no response from server
        if(result == null){
            for (PebbleRequestListener listener : listeners){
                listener.eventFailed();
            }
            return;
        }

        if(result.indexOf("PebbleInfo") != -1){
            for (PebbleRequestListener listener : listeners) {
                listener.dataDownloadedSuccessfully(result);
            }
        }

        if(result.indexOf("PebbleDetails") != -1){
            for (PebbleRequestListener listener : listeners) {
                listener.macaddressReceieved(result);
            }
        }else if(result.contains("imp is disconnected")) {
            for (PebbleRequestListener listener : listeners) {
                listener.impNotConnected();
            }
        }else if(result.contains("IO Exception") || result.contains("UnknownHostException") || result.contains("ConnectException")){
            for (PebbleRequestListener listener : listeners) {
                listener.impNotConnected();
            }
        }else if(result.contains("imp state unknown") || result.contains("unknown error occured")){
            // do nothing
        }else if(result.contains("event scheduled")){
            for (PebbleRequestListener listener : listeners) {
                listener.eventAdded(result);
            }

        }else if(result.contains("list")) {
            for (PebbleRequestListener listener : listeners) {
                listener.listRetrieved(result);
            }
        }else if(result.contains("AgentVer:")){
            for (PebbleRequestListener listener : listeners) {
                listener.agentVersion(result);
            }
        }else if(result.contains("command failed")){
            for (PebbleRequestListener listener : listeners){
                listener.eventFailed();
            }
        }else{
            // Any other reply, including an empty string, goes to onGenericServerResponse.
            for (PebbleRequestListener listener : listeners) {
                listener.onGenericServerResponse(result);
            }
        }
    }

    /**
     * Runs on the AsyncTask background thread. It posts mData to the first argument given to
     * execute and hands the reply text to onPostExecute, so execute needs at least one URL.
     */
    @Override
    protected String doInBackground(String... uri) {
        Log.d(TAG, "doInBackground " + uri[0]);
        HTTPUtility postUtil = new HTTPUtility();
        return postUtil.postRequest(uri[0], mData);
    }

    /**
     * Runs on the UI thread and dispatches like parseResult, but has no branch for the
     * network-failure markers. Such text reaches onGenericServerResponse unless an earlier
     * substring matches.
     */
    @Override
    protected void onPostExecute(String result) {
        Log.d(TAG, "onPostExecute result:" + result);

        if(result.indexOf("PebbleInfo") != -1){
            for (PebbleRequestListener listener : listeners)
                listener.dataDownloadedSuccessfully(result);

        }

        if(result.indexOf("PebbleDetails") != -1){
            for (PebbleRequestListener listener : listeners)
                listener.macaddressReceieved(result);
        }else if(result.contains("imp is disconnected")){
            for (PebbleRequestListener listener : listeners)
                listener.impNotConnected();
        }else if(result.contains("imp state unknown") || result.contains("unknown error occured")){
            // do nothing
        }else if(result.contains("event scheduled")){
            for (PebbleRequestListener listener : listeners)
                listener.eventAdded(result);
        }else if(result.contains("list")){
            for (PebbleRequestListener listener : listeners)
                listener.listRetrieved(result);
        }else if(result.contains("AgentVer:")){
            for (PebbleRequestListener listener : listeners)
                listener.agentVersion(result);
        }else if(result.contains("command failed")){
            for (PebbleRequestListener listener : listeners){
                listener.eventFailed();
            }
        }else{
            for (PebbleRequestListener listener : listeners)
                listener.onGenericServerResponse(result);
        }
    }

    /**
     * A missing active network counts as offline; otherwise the result is whether that network
     * reports itself connected.
     */
    private boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return  networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Skips a listener already registered, so each listener gets each callback at most once per
     * reply.
     */
    public void addListener(PebbleRequestListener listener) {
        if(!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(PebbleRequestListener listener) {
        if(listeners.contains(listener))
            listeners.remove(listener);
    }

    /**
     * One method per reply category chosen in parseResult and onPostExecute; impNotConnected and
     * eventFailed carry no text.
     */
    public interface PebbleRequestListener {
        void dataDownloadedSuccessfully(String result);
        void macaddressReceieved(String result);
        void impNotConnected();
        void eventAdded(String result);
        void listRetrieved(String result);
        void onGenericServerResponse(String result);
        void agentVersion(String result);
        void  eventFailed();
    }
}
