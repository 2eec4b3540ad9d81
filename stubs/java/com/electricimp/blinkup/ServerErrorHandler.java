// Stand-in for the device-setup SDK's server error callback (com.electricimp.blinkup).
package com.electricimp.blinkup;

public interface ServerErrorHandler {
    void onError(String errorMsg);
}
