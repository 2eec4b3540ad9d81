/*
 * Builds a five-byte infrared frame for one heatpump at indices 11 to 15 of the array from
 * IRT_32.load(5). The frame holds a fixed first byte, then a mode byte and 255 minus it, then a
 * temperature or fan byte and 255 minus it. The general builder lets the requested function choose
 * both the mode nibble and the fourth byte. The power-mode builder always sends the stored mode
 * and temperature.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_32;

public class PTD_201 {

	public static int[] Midea5ByteTrain(Function function, String heatpump) {
		int[] Pulses = IRT_32.load(5);
		int temp;

		// Power, mode and vane functions send 0b1111 here, so this byte carries no temperature or
		// fan value.
		if ((function == Function.Power_on) || (function == Function.Power_off) || (function == Function.mode_change)
				|| (function == Function.vVanes_change) || (function == Function.hVanes_change)) {
			temp = 0b1111;
		} else if (function == Function.fanspd_change) {
			temp = getFanValue(heatpump) << 4;
			temp += 0b0010; // mode value
		} else {
			// For example, a setting of 24 gives (8<<4)+1 = 129, and index 15 then gets 126; only
			// settings from 16 to 31 fit the nibble.
			temp = (getTempValue(heatpump) << 4);
			temp += 0b0001; // mode value
		}

		Pulses[11] = 0b01101000;
		Pulses[11 + 1] = (getModeValue(function, heatpump) << 4) + 0b0010;
		Pulses[11 + 2] = 255 - Pulses[11 + 1];
		Pulses[11 + 3] = temp;
		Pulses[11 + 4] = 255 - Pulses[11 + 3];

		return Pulses;
	}

	public static int[] Midea5BytePowerModeTrain(Function function, String heatpump) {
		int[] Pulses = IRT_32.load(5);
		int temp = (getTempValue(heatpump) << 4) + 0b0001;

		Pulses[11] = 0b01101000;
		Pulses[11 + 1] = (getModeValue(Function.mode_change, heatpump) << 4) + 0b0010;
		Pulses[11 + 2] = 255 - Pulses[11 + 1];
		Pulses[11 + 3] = temp;
		Pulses[11 + 4] = 255 - Pulses[11 + 3];

		return Pulses;
	}

	/**
	 * Function-specific codes take precedence over the stored mode. Only fan changes, mode changes
	 * and unlisted functions reach the mode lookup, where an unmatched name gives 0, the same as
	 * Auto.
	 */
	private static int getModeValue(Function function, String heatpump) {
		if (function == Function.Power_off) {
			return 0b1100;
		} else if (function == Function.Power_on) {
			return 0b1011;
		} else if (function == Function.temp_change) {
			return 0b0111;
		} else if (function == Function.hVanes_change) {
			return 0b0110;
		} else if (function == Function.vVanes_change) {
			return 0b0101;
		}

		int value = 0b0000;
		String mode = Application.getMode(heatpump);
		if (mode.equals("Heat")) {
			value = 0b0100;
		} else if (mode.equals("Cool")) {
			value = 0b0001;
		} else if (mode.equals("Dry")) {
			value = 0b0010;
		} else if (mode.equals("Fan")) {
			value = 0b0011;
		} else if (mode.equals("Auto")) {
			value = 0b0000;
		}

		return value;
	}

	private static int getFanValue(String heatpump) {
		int value = 0b1000;
		String fanspeed = Application.getFanspeed(heatpump);
		if (fanspeed.equals("Auto")) {
			value = 0b1000;
		} else if (fanspeed.equals("1")) {
			value = 0b0100;
		} else if (fanspeed.equals("2")) {
			value = 0b0010;
		} else if (fanspeed.equals("3")) {
			value = 0b0001;
		}

		return value;
	}

	private static int getTempValue(String heatpump) {
		if (Application.getMode(heatpump).equals("Dry")) {
			return 0b1000;
		}
		return Application.getTemp(heatpump) - 16;
	}

}
