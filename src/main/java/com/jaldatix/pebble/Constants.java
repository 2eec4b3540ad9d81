package com.jaldatix.pebble;

/**
 * Keys, server settings and the enums shared by the whole app.
 */
public class Constants {

	// Vendor server. A setting: the system property pebble.server points it at another host
	// (defaults to the vendor stand-in of stubs/ on this machine).
	public static final String PEBBLE_SERVER_BASE_URL = System.getProperty("pebble.server", "http://localhost:8089");
	// Appended after the last path segment of every vendor API URL.
	public static final String API_KEY_PART = "?key=YOUR_API_KEY";
	// ENDPOINT + id + API_KEY_PART
	public static final String SYNC_PUSH_NOTIFICATION_DATA_ENDPOINT = PEBBLE_SERVER_BASE_URL + "/PebbleAirAPI/v1/app/token/";
	public static final String SYNC_GOOGLE_SYNC_DEVICES_ENDPOINT = PEBBLE_SERVER_BASE_URL + "/PebbleAirAPI/v1/google/sync/";

	// keys of the result objects handed to callers
	public static final String ONLINE_STATUS = "onlineStatus";
	public static final String RESPONSE = "response";
	public static final String SUCCESS = "success";
	public static final String MESSAGE = "message";

	public static final String CELCIUS = "C";
	public static final String FARENHEIT = "F";
	public static final String MODE_10C = "10C";

	// A value of -99 means the alarm is off.
	public static final int TEMP_ALARM_DISSABLED = -99;
	public static final String TEMP_ALARM_SWITCH_HIGH = "tempAlarmSwitchHigh";
	public static final String TEMP_ALARM_SWITCH_LOW = "tempAlarmSwitchLow";

	/** The function a packet is built for. */
	public enum Function {
		Power_off, Power_on, mode_change, temp_change, temp_change_up, temp_change_down, fanspd_change,
		vanes_change, vVanes_change, hVanes_change, vanes_airflow_change, feature_activate, feature_deactivate,
		Daikin_preamble, Panasonic_preamble
	}

	/** Airflow directions with the code the device receives. */
	public enum airflow {
		AIR_FLOW_NORMAL(2), AIR_FLOW_RIGHT(25), AIR_FLOW_LEFT(26), AIR_FLOW_CENTER_NARROW(27),
		AIR_FLOW_LEFT_NARROW(28), AIR_FLOW_RIGHT_NARROW(29),
		// has no code of its own and is not in the cycle
		AIR_FLOW_CENTER(-1);

		private final int code;

		airflow(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/** The order that "next airflow" cycles through. */
		public static airflow[] getValues() {
			return new airflow[] { AIR_FLOW_NORMAL, AIR_FLOW_RIGHT, AIR_FLOW_LEFT, AIR_FLOW_CENTER_NARROW,
					AIR_FLOW_LEFT_NARROW, AIR_FLOW_RIGHT_NARROW };
		}
	}

	public enum vaneFunction {
		none, horSwingOff, horSwingOn, verSwingOff, verSwingOn
	}

	// Sunday first, as Time.weekDay counts
	public enum DAY {
		Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday
	}

	public enum DISPLAY {
		Temp, Fan, Vanes
	}

	public enum STATUS {
		Connecting, Connected, SetTemp, Fanspeed, Airflow, ServerError, ImpError, CommandFailed
	}

	public enum RowType {
		HEADER_ITEM, LIST_ITEM
	}

	// ordinals are the device's PebbleInfo.ImpConnected values
	public enum PEBBLESTATE {
		PEBBLE_UNKNOWN, PEBBLE_CONNECTED, PEBBLE_DISCONNECTED
	}
}
