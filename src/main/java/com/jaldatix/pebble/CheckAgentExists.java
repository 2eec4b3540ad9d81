package com.jaldatix.pebble;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldatix.pebble.util.HTTPUtility;

import java.util.HashMap;

/**
 * Asks an agent URL for its status (cmd=getImpInfo). The result is true when the agent answers
 * with a PebbleInfo reply, and false for no reply, an error reply or an empty URL. It goes to the
 * context when that implements CheckAgentExistsListener.
 */
public class CheckAgentExists extends AsyncTask<String, Void, Boolean> {

    public static String TAG = CheckAgentExists.class.getSimpleName();

    private CheckAgentExistsListener listener;

    public interface CheckAgentExistsListener {
        void CheckAgentResult(Boolean result);
    }

    public CheckAgentExists(Context context) {
        if (context instanceof CheckAgentExistsListener) {
            listener = (CheckAgentExistsListener) context;
        }
    }

    @Override
    protected Boolean doInBackground(String... uri) {
        String agentUrl = (uri.length > 0) ? uri[0] : null;
        if (agentUrl == null || agentUrl.length() == 0) {
            return false;
        }
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("cmd", "getImpInfo");
        // HTTPUtility answers failures with an "Error" text instead of throwing, so only a status
        // reply contains PebbleInfo.
        String result = new HTTPUtility().postRequest(agentUrl, data);
        Log.d(TAG, "doInBackground result:" + result);
        return result != null && result.contains("PebbleInfo");
    }

    /**
     * Never passes null, since the listener unboxes the result.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        if (listener != null) {
            listener.CheckAgentResult(result != null && result);
        }
    }
}
