// Stand-in for the device-setup SDK's token-status callback (com.electricimp.blinkup).
package com.electricimp.blinkup;

import org.json.JSONObject;

public interface TokenStatusCallback {
    /** The last set-up device was claimed; data holds "claimed_at", "impee_id" and "agent_url". */
    void onSuccess(JSONObject data);

    void onError(String errorMsg);

    /** No device was claimed in time. */
    void onTimeout();
}
