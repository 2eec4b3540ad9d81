/*
 * Reports whether the device has at least one enabled location provider.
 */
package com.jaldatix.pebble.util;

import android.content.Context;
import android.location.LocationManager;

import java.util.List;

public class LocationUtility {

    private static String TAG = LocationUtility.class.getSimpleName();

    public static boolean isLocationEnabled(Context ctx){
        try {
            LocationManager lm = (LocationManager) ctx.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

            // getProviders(true) lists only enabled providers. An empty list, or any exception
            // such as a missing service, gives false.
            List<String> lst = lm.getProviders(true);
            return (lst.size() == 0) ? false : true;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
