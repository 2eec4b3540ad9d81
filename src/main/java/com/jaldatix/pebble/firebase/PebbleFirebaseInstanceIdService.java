/*
 * Re-syncs the Firebase token and agents with the server through PebbleServerUtility each time
 * Firebase refreshes this app's instance token.
 */
package com.jaldatix.pebble.firebase;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.jaldatix.pebble.util.PebbleServerUtility;

public class PebbleFirebaseInstanceIdService extends FirebaseInstanceIdService {

    String TAG = PebbleFirebaseInstanceIdService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        PebbleServerUtility.syncTokenAndAgents(this);
    }


}
