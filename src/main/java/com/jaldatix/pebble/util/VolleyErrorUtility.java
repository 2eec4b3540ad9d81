/*
 * Turns a Volley request failure into a JSON object with a short error name, a readable message
 * and the HTTP status code, so callers get one fixed shape for any error subclass.
 */
package com.jaldatix.pebble.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyErrorUtility {
	/**
	 * Keys of the returned object; callers read the entries back with these same strings.
	 */
	static public String VOLLEY_ERROR_UTILITY_ERROR = "error";
	static public String VOLLEY_ERROR_UTILITY_ERROR_MESSAGE = "error message";
	static public String VOLLEY_ERROR_UTILITY_STATUS_CODE = "statuscode";

	static public JSONObject parseVolleyError(VolleyError e) {
		JSONObject errorJSON = new JSONObject();

		String error;
		String errorMessage;
		// Falls back to -1 when the error carries no network response, so the status entry is
		// still written.
		int statusCode = e.networkResponse == null ? -1
				: e.networkResponse.statusCode;

		if (e instanceof TimeoutError) {
			error = "TimeoutError";
			errorMessage = "The request has timed out";
		} else if (e instanceof NoConnectionError) {
			error = "NoConnectionError";
			errorMessage = "An internet connection could not be established";
		} else if (e instanceof AuthFailureError) {
			error = "AuthFailureError";
			errorMessage = "Authentication has failed";
		} else if (e instanceof ServerError) {
			error = "ServerError";
			errorMessage = "An internal server error has occurred";
		} else if (e instanceof NetworkError) {
			error = "NetworkError";
			errorMessage = "The network could not be reached";
		} else if (e instanceof ParseError) {
			error = "ParseError";
			errorMessage = "The reponse could not be parsed";
		} else {
			error = "unknown";
			errorMessage = "An unknown error has occurred";
		}

		try {
			errorJSON.put(VOLLEY_ERROR_UTILITY_ERROR, error);
			errorJSON.put(VOLLEY_ERROR_UTILITY_ERROR_MESSAGE, errorMessage);
			errorJSON.put(VOLLEY_ERROR_UTILITY_STATUS_CODE, statusCode);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return errorJSON;
	}
}
