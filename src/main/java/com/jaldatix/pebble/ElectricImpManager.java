package com.jaldatix.pebble;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.electricimp.blinkup.BlinkupController;
import com.electricimp.blinkup.ServerErrorHandler;
import com.jaldatix.pebble.activity.BlinkupCompleteActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sends commands and IR packets to a Pebble's agent and starts BlinkUp. Replies reach the
 * PebbleRequestListener handed to sendData; BlinkUp results reach the ElectricImpEvents listeners.
 */
public class ElectricImpManager {

	private static String TAG = "ElectricImpManager";

	// BlinkUp API key of the app
	private static final String BLINKUP_API_KEY = "YOUR_BLINKUP_API_KEY";

	public interface ElectricImpEvents {
		void onBlinkUpComplete();
		void onBlinkUpError(String error);
	}

	private Context context;
	private List<ElectricImpEvents> listeners = new ArrayList<ElectricImpEvents>();

	// BlinkupCompleteActivity broadcasts this once the new agent is stored
	private BroadcastReceiver blinkupCompleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
			for (ElectricImpEvents listener : new ArrayList<ElectricImpEvents>(listeners))
				listener.onBlinkUpComplete();
		}
	};

	public ElectricImpManager(Context context) {
		this.context = context;
	}

	public void addListener(ElectricImpEvents listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(ElectricImpEvents listener) {
		listeners.remove(listener);
	}

	/**
	 * Posts the heat pump's base data with the command (an IR packet or an agent command such as
	 * getImpInfo) and its BlinkUp date. Requests run one after another, so a device receives its
	 * commands in the order they were sent.
	 */
	public void sendData(String agentURL, String command, String heatpump, PebbleRequest.PebbleRequestListener listener) {
		Log.d(TAG, "sendData " + agentURL + " cmd: " + command);
		HashMap<String, String> requestData = PebbleRequest.getBaseData(heatpump);
		requestData.put("cmd", command);
		String blinkupDate = Integer.toHexString(Application.getBlinkupDate(heatpump));
		while (blinkupDate.length() < 6)
			blinkupDate = "0" + blinkupDate;
		requestData.put("blinkupDate", blinkupDate);
		PebbleRequest request = new PebbleRequest(requestData);
		request.addListener(listener);
		request.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, agentURL);
	}

	/**
	 * Posts the three Therm packets one after another, in order.
	 */
	public void sendDataTherm(String agentURL, String packet1, String packet2, String packet3, String heatpump, PebbleRequest.PebbleRequestListener listener) {
		for (String packet : new String[]{packet1, packet2, packet3})
			sendData(agentURL, packet, heatpump, listener);
	}

	/**
	 * Starts BlinkUp for the heat pump; BlinkupCompleteActivity stores the new agent for it.
	 */
	public void doBlinkUp(String heatpumpId) {
		Application.setHeatpumpOfInterest(heatpumpId);
		LocalBroadcastManager.getInstance(context).registerReceiver(blinkupCompleteReceiver,
				new IntentFilter("blinkupCompleteActivitySuccess"));
		BlinkupController blinkup = BlinkupController.getInstance();
		blinkup.intentBlinkupComplete = new Intent(context, BlinkupCompleteActivity.class);
		blinkup.selectWifiAndSetupDevice((Activity) context, BLINKUP_API_KEY, new ServerErrorHandler() {
			@Override
			public void onError(String errorMsg) {
				LocalBroadcastManager.getInstance(context).unregisterReceiver(blinkupCompleteReceiver);
				for (ElectricImpEvents listener : new ArrayList<ElectricImpEvents>(listeners))
					listener.onBlinkUpError(errorMsg);
			}
		});
	}
}
