/*
 * Builds the IR data frame for one heat pump from the state held in Application, taking a template
 * from IRT_43_1 and overwriting slots 11 to 24. Each private getter turns one setting
 * (temperature, vane, power, fan, mode, pressed control) into a byte or nibble, and the last slot
 * holds a one-byte checksum of the thirteen data bytes. Heier0ByteTrain only returns the IRT_42_1
 * template for index 0. The fixed vertical vane index is static, so it is shared by every heat
 * pump and every call.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_42_1;
import com.jaldatix.pebble.IRTS.IRT_43_1;

public class PTD_053_1 {

	static final int POWER_ON = 0x04;
	static final int POWER_OFF = 0x00;

	static final int MODE_DRY = 0x40;
	static final int MODE_HEAT = 0x80;
	static final int MODE_FAN = 0xC0;
	static final int MODE_AUTO = 0x00;
	static final int MODE_COOL = 0x20;
	static final int MODE_AUTO_FANSPD = 0x0A;
	static final int MODE_DRY_FANSPD = 0x06;

	static final int TEMP_AUTO = 0x18;
	static final int TEMP_DRY = 0x18;
	static final int TEMP_FAN = 0x18;

	static final int FAN_1 = 0x06;
	static final int FAN_2 = 0x04;
	static final int FAN_3 = 0x02;
	static final int FAN_AUTO = 0x0A;

	static int byte1, byte2, byte3, byte4;
	/**
	 * Index into vaneVPositions; it starts at 0 and moves only when a vVanes_change frame is
	 * built.
	 */
	static int vaneVPosition;
	static final int[] vaneVPositions = { 0x02, 0x04, 0x06, 0x08,
			0x0C };

	public static int[] Heier0ByteTrain() {
		return IRT_42_1.load(0);
	}

	public static int[] Heier14DataByteTrain(Constants.Function function, String heatpump) {
		int byte8 = 0x1E;
		int byte11 = 0x1E;

		int[] frame = IRT_43_1.load(14);

		// Sleep and Turbo only change their bytes for feature_activate, so a feature_deactivate
		// frame keeps both at the 0x1E default.
		if (function == Constants.Function.feature_activate
				&& Application.getExtraMode(heatpump).equals("Sleep")) {
			byte8 = 0x9E;
		}

		if (function == Constants.Function.feature_activate
				&& Application.getExtraMode(heatpump).equals("Turbo")) {
			byte11 = 0x5E;
		}

		frame[11] = 0xA6;
		// Temperature code in the high nibble, vane code in the low nibble; for example 24 degrees
		// gives 8, and swing gives 0x0C, so 0x8C.
		frame[12] = (getTemp(heatpump) << 4) + getVerticalVane(function, heatpump);
		frame[13] = 0;
		frame[14] = 0;
		frame[15] = getPower(function, heatpump) << 4;
		frame[16] = getFanValue(heatpump) << 4;
		frame[17] = byte11; // turbo
		frame[18] = getModeValue(function, heatpump);
		frame[19] = byte8; // sleep
		frame[20] = 0;
		frame[21] = 0;
		frame[22] = 0;
		frame[23] = getOperationValue(function, heatpump);

		// checksum over the 13 data bytes
		int checkSum = 0;
		int i = 0;
		// Adds slots 11 to 23 and keeps the low 8 bits; a sum of 0x2F3 stores 0xF3.
		while (i < 13) {
			checkSum += frame[i + 11];
			i++;
		}
		frame[24] = checkSum & 0xFF;

		return frame;
	}

	/**
	 * Code for the control that triggered the frame; a feature change whose extra mode is neither
	 * Sleep nor Turbo falls through to the default 0x00.
	 */
	private static int getOperationValue(Constants.Function function, String heatpump) {
		switch (function) {
		case temp_change:
			if (Application.getLastTempFunction() == Constants.Function.temp_change_up)
				return 0x00;
			else
				return 0x01;
		case vVanes_change:
			return 0x02;
		case fanspd_change:
			return 0x04;
		case Power_off:
		case Power_on:
			return 0x05;
		case mode_change:
			return 0x06;
		case feature_activate:
		case feature_deactivate:
			if (Application.getExtraMode(heatpump).equals("Sleep")) {
				return 0x0B;
			} else if (Application.getExtraMode(heatpump).equals("Turbo")) {
				return 0x08;
			}
		default:
			return 0x00;
		}
	}

	/**
	 * An explicit Power_on or Power_off function overrides the stored state; any stored nonzero
	 * state counts as on.
	 */
	private static int getPower(Constants.Function function, String heatpump) {
		int power = (Application.getPowerState(heatpump));
		if (function == Constants.Function.Power_off) {
			power = 0;
		}
		if (function == Constants.Function.Power_on) {
			power = 1;
		}

		if (power == 0)
			return POWER_OFF;
		else
			return POWER_ON;
	}

	/**
	 * Auto, Dry and Fan force 24 degrees, so their code is always 24 - 16 = 8.
	 */
	private static int getTemp(String heatpump) {
		int temp = Application.getTemp(heatpump);
		if (Application.getMode(heatpump).equals("Auto"))
			temp = TEMP_AUTO;
		if (Application.getMode(heatpump).equals("Dry"))
			temp = TEMP_DRY;
		if (Application.getMode(heatpump).equals("Fan"))
			temp = TEMP_FAN;
		temp = -16 + temp;
		return temp;
	}

	private static int getModeValue(Constants.Function function, String heatpump) {
		String mode;

		mode = Application.getMode(heatpump);
		if (mode.equals("Auto"))
			return MODE_AUTO;
		if (mode.equals("Cool"))
			return MODE_COOL;
		if (mode.equals("Dry"))
			return MODE_DRY;
		if (mode.equals("Fan"))
			return MODE_FAN;
		if (mode.equals("Heat"))
			return MODE_HEAT;
		return MODE_AUTO;
	}

	/**
	 * Auto and Dry modes take precedence over the user's fan speed.
	 */
	private static int getFanValue(String heatpump) {
		String fanspd = Application.getFanspeed(heatpump);
		if (Application.getMode(heatpump).equals("Auto"))
			return MODE_AUTO_FANSPD;
		if (Application.getMode(heatpump).equals("Dry"))
			return MODE_DRY_FANSPD;
		if (fanspd.equals("Auto"))
			return FAN_AUTO;
		if (fanspd.equals("1") || fanspd.equals("Low"))
			return FAN_1;
		if (fanspd.equals("2") || fanspd.equals("Med"))
			return FAN_2;
		// "Med" is already matched by the test above, so only "3" reaches FAN_3.
		if (fanspd.equals("3") || fanspd.equals("Med"))
			return FAN_3;
		return FAN_AUTO;
	}

	/**
	 * Swing, or no fixed vane, sends 0x0C; in fixed mode a vane change moves to the next of the
	 * five positions, wrapping from index 4 to 0.
	 */
	private static int getVerticalVane(Constants.Function function, String heatpump) {
		if (Application.isVaneSwingV(heatpump))
			return 0x0C;
		else if (Application.isVaneFixV(heatpump)
				&& function == Constants.Function.vVanes_change) {
			// cycle to the next fixed vane position
			vaneVPosition++;
			if (vaneVPosition >= 5)
				vaneVPosition = 0;
			return vaneVPositions[vaneVPosition];
		} else if (Application.isVaneFixV(heatpump))
			return vaneVPositions[vaneVPosition];
		else
			return 0x0C;
	}
}
