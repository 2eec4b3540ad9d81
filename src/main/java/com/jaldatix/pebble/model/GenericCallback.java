/*
 * Callback receiving a JSON response object.
 */
package com.jaldatix.pebble.model;

import org.json.JSONObject;

public interface GenericCallback {
    void notify(JSONObject response);
}
