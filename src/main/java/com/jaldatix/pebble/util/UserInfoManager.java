/*
 * Keeps small pieces of user state in one private SharedPreferences file: a seen-latest-features
 * flag, a user id and the device list JSON from the server. The stored device list is later
 * searched to map a device name to its database id.
 */
package com.jaldatix.pebble.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoManager {

    // object keys
    // *********************************************
    private static String KEY_HAS_VIEWED_LATEST_FEATURES = "com.mudpiestudios.Pebble.KEY_HAS_VIEWED_LATEST_FEATURES";
    private static String KEY_USER_ID = "com.mudpiestudios.Pebble.KEY_USER_ID";
    private static String KEY_STORED_HEATPUMPS = "com.mudpiestudios.Pebble.KEY_STORED_HEATPUMPS";


    private static String SHARED_PREF_KEY = "com.mudpiestudios.Pebble";

    public static void setUserHasViewedLatestFeatures(Context ctx, boolean hasViewedFeatures){
        // apply() writes to disk asynchronously.
        SharedPreferences.Editor sharedPrefeEditor =  ctx.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE).edit();
        sharedPrefeEditor.putBoolean(KEY_HAS_VIEWED_LATEST_FEATURES, hasViewedFeatures);
        sharedPrefeEditor.apply();
    }
    public static boolean getUserHasViewedLatestFeatures(Context ctx){
        SharedPreferences sharedPref =  ctx.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        // Gives false when the flag was never written.
        return sharedPref.getBoolean(KEY_HAS_VIEWED_LATEST_FEATURES, false);
    }


    public static void setUserId(Context ctx, String usrId){
        SharedPreferences.Editor sharedPrefeEditor =  ctx.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE).edit();
        sharedPrefeEditor.putString(KEY_USER_ID, usrId);
        sharedPrefeEditor.apply();
    }

    /**
     * Gives "" when no id has been stored.
     */
    public static String getUserId(Context ctx){
        SharedPreferences sharedPref =  ctx.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        return sharedPref.getString(KEY_USER_ID, "");
    }


    // data retreived from our server database
    public static void storeDevicesRetreivedFromApi(Context ctx, String jsonData){
        SharedPreferences.Editor sharedPrefeEditor =  ctx.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE).edit();
        sharedPrefeEditor.putString(KEY_STORED_HEATPUMPS, jsonData);
        // commit() writes synchronously and blocks the calling thread until the data is on disk,
        // unlike the apply() calls above.
        sharedPrefeEditor.commit();
    }

    /**
     * Expects the stored JSON to be an object whose "data" value parses as an array of objects
     * with "name" and "id". The first name matching without regard to case wins. Nothing stored,
     * unparsable JSON, a missing field or no match all give -1.
     */
    public static int getStoredDatabaseIDForHeatpump(Context ctx, String heatpumpName){
        SharedPreferences sharedPref =  ctx.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        String retreivedData = sharedPref.getString(KEY_STORED_HEATPUMPS, "");
        int databaseHpmpID = -1;
        JSONObject retreivedDataDict;
        try {
            retreivedDataDict = new JSONObject(retreivedData);
            Log.d("", "retreivedDataDict " + retreivedDataDict.toString());
            JSONArray retreivedDataArr = new JSONArray(retreivedDataDict.getString("data"));
            Log.d("", "retreivedDataDict " + retreivedDataArr.toString());
            for (int i = 0; i < retreivedDataArr.length(); i++) {
                JSONObject dev = retreivedDataArr.getJSONObject(i);
                Log.d("", "parsing  " + dev.toString());
                // Example: with data [{"name":"Lounge","id":7}], the name "LOUNGE" returns 7.
                if (dev.getString("name").equalsIgnoreCase(heatpumpName)){
                    return dev.getInt("id");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // we return -1 if it doesn't exist...
        return databaseHpmpID;
    }
}
