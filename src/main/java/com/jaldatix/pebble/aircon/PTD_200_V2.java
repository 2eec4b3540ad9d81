/*
 * Fills infrared frame arrays for one heatpump from settings read through Application, writing
 * bytes from index 11 onward of each loaded array. The six-byte frame, taken from IRT_146_V2.load,
 * packs fan, swing, temperature, power and mode, with each value byte preceded by its complement.
 * The four-byte frame carries one operation code and 255 minus it. The six-byte builder sets the
 * static vaneDirectionChanged flag and the four-byte builder reads it, so the order of calls
 * matters.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_146_147_GAP;
import com.jaldatix.pebble.IRTS.IRT_146_V2;
import com.jaldatix.pebble.IRTS.IRT_147;

public class PTD_200_V2 {

	/**
	 * True once both swings were found on and one was cleared; it makes getOperationValue return 4
	 * for vane functions.
	 */
	static boolean vaneDirectionChanged;

	public static int[] Midea6ByteTrain(Function function, String heatpump) {
		int[] Pulses = IRT_146_V2.load(6);

		int vaneH = 0b0;
		int vaneV = 0b0;
		if (Application.isVaneSwingH(heatpump)) {
			vaneH = 0b1;
		}
		if (Application.isVaneSwingV(heatpump)) {
			vaneV = 0b1;
		}
		// When both swings are on, only one survives: hVanes_change clears vertical, and every
		// other function clears horizontal. The change is stored back through Application.
		if (Application.isVaneSwingH(heatpump)
				&& Application.isVaneSwingV(heatpump)) {
			if (function == Function.hVanes_change) {
				Application.setVanesSwingV(false, heatpump);
				vaneV = 0b0;
				vaneDirectionChanged = true;
			} else {
				Application.setVanesSwingH(false, heatpump);
				vaneH = 0b0;
				vaneDirectionChanged = true;
			}
		}

		// Bits 6-7 hold the fan code, bit 5 horizontal swing and bit 4 vertical swing. For
		// example, fan "2" with vertical swing gives 128+16 = 144, and index 11 gets 111.
		Pulses[11 + 1] = (getFanValue(heatpump) << 6) + (vaneV << 4)
				+ (vaneH << 5) + 0;
		Pulses[11] = (Pulses[11 + 1] & 0xFF) ^ (0b11111111);
		// Only temperatures from 17 to 32 keep the offset within four bits. For example, 20 in
		// Heat while on gives (3<<4)+8+4 = 60, with complement 195.
		Pulses[13 + 1] = (getTempValue(heatpump) << 4)
				+ (getPower(function, heatpump) << 3)
				+ getModeValue(heatpump);
		Pulses[13] = (Pulses[13 + 1] & 0xFF) ^ (0b11111111);
		Pulses[15 + 1] = 0b11100010;
		Pulses[15] = (Pulses[15 + 1] & 0xFF) ^ (0b11111111);

		return Pulses;
	}

	public static int[] Midea4ByteTrain(Function function, String heatpump) {
		int[] Pulses = IRT_147.load(4);
		Pulses[11] = 50;
		Pulses[12] = 0x1;
		Pulses[13] = getOperationValue(function, heatpump);
		Pulses[14] = 255 - Pulses[13];

		return Pulses;
	}

	public static int[] Midea0ByteGAP(Function function) {
		int[] Pulses = IRT_146_147_GAP.load(0);

		return Pulses;
	}

	private static int getOperationValue(Function function, String heatpump) {
		int value = 0;
		switch (function) {
		case temp_change:
			if (Application.getLastTempFunction() == Function.temp_change_up) {
				value = 5; // Up
			} else {
				value = 6; // Down
			}
			break;
		case fanspd_change:
			value = 2;
			break;
		case mode_change:
			value = 1;
			break;
		case hVanes_change:
		case vVanes_change:
			if (vaneDirectionChanged) {
				value = 4;
			} else {
				value = 3;
			}
			break;
		case Power_off:
			value = 0;
			break;
		case Power_on:
			value = 0;
			break;
		}
		return value;
	}

	private static int getModeValue(String heatpump) {
		int value = 0;
		String mode = Application.getMode(heatpump);
		if (mode.equals("Auto")) {
			value = 0;
		} else if (mode.equals("Heat")) {
			value = 4;
		} else if (mode.equals("Cool")) {
			value = 2;
		} else if (mode.equals("Dry")) {
			value = 1;
		} else if (mode.equals("Fan")) {
			value = 3;
		}

		return value;
	}

	private static int getFanValue(String heatpump) {
		int value = 0;
		String fanspeed = Application.getFanspeed(heatpump);
		if (fanspeed.equals("Auto")) {
			value = 0;
		} else if (fanspeed.equals("1")) {
			value = 3;
		} else if (fanspeed.equals("2")) {
			value = 2;
		} else if (fanspeed.equals("3")) {
			value = 1;
		}

		return value;
	}

	private static int getPower(Function function, String heatpump) {
		int value = Application.getPowerState(heatpump);
		if (function == Function.Power_off) {
			value = 0b0;
		}
		if (function == Function.Power_on) {
			value = 0b1;
		}
		if (value == 0b0) {
			return 0b0;
		} else {
			return 0b1;
		}
	}

	private static int getTempValue(String heatpump) {
		if (Application.getMode(heatpump).equals("Dry")) {
			return 7;
		}
		if (Application.getMode(heatpump).equals("Auto")) {
			return 7;
		}
		return Application.getTemp(heatpump) - 17;
	}

}
