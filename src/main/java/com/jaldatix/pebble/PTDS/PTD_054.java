/*
 * Builds the IR data frame for one heat pump from IRT_46's template at index 6, filling slots 11
 * to 16 as three pairs. In each pair the odd slot holds 0xFF minus the even slot. The first data
 * byte carries fan speed and horizontal swing, the second temperature, power and mode, and the
 * third is a constant.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_46;

public class PTD_054 {

	static final int POWER_ON = 0x01;
	static final int POWER_OFF = 0x00;

	static final int MODE_DRY = 0x02;
	static final int MODE_HEAT = 0x04;
	static final int MODE_FAN = 0x03;
	static final int MODE_AUTO = 0x00;
	static final int MODE_COOL = 0x01;
	static final int MODE_AUTO_FANSPD = -0x01;
	static final int MODE_DRY_FANSPD = -0x01;

	static final int TEMP_AUTO = -0x01;
	static final int TEMP_DRY = 0x18;

	static final int FAN_1 = 0x03;
	static final int FAN_2 = 0x02;
	static final int FAN_3 = 0x01;
	static final int FAN_4 = 0x00;
	static final int FAN_5 = 0x00;
	static final int FAN_AUTO = 0x00;

	static int byte1, byte2, byte3, byte4;
	static int vaneHPosition, vaneVPosition;
	static final int[] vaneVPositions = { 0x02, 0x03, 0x04, 0x05, 0x06 };
	static final int[] vaneHPositions = { 0x02, 0x03, 0x04, 0x05, 0x06,
			0x0C };

	public static int[] Heier6DataByteTrain(Constants.Function function, String heatpump) {

		int[] frame = IRT_46.load(6);

		// each data byte is preceded by its complement
		int byt4 = 2;
		if (Application.isVaneSwingH(heatpump))
			byt4 = 1;
		// Fan code in bits 5 to 7; fan "1" gives 3, so 0x60 + 0x10 = 0x70 and its complement is
		// 0x8F.
		frame[12] = (getFanValue(heatpump) << 5) + (byt4 << 3);
		frame[11] = 0xFF - frame[12]; // complement

		// Temperature code in the high nibble, power in bit 3, mode in the low bits; 22 degrees
		// (code 5), on and Cool give 0x50 + 0x08 + 0x01 = 0x59.
		frame[14] = (getTemp(heatpump) << 4)
				+ (getPower(function, heatpump) << 3)
				+ getModeValue(function, heatpump);
		frame[13] = 0xFF - frame[14]; // complement

		frame[16] = 0xD5;
		frame[15] = 0xFF - frame[16]; // complement

		return frame;

	}

	/**
	 * Power_on and Power_off override the stored state; any stored nonzero state counts as on.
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
	 * Offset is 17 here; Dry forces 24 degrees, giving code 7.
	 */
	private static int getTemp(String heatpump) {
		int temp = Application.getTemp(heatpump);
		Application.getMode(heatpump).equals("Auto");
		if (Application.getMode(heatpump).equals("Dry"))
			temp = TEMP_DRY;
		temp = -17 + temp;
		return temp;
	}

	private static int getModeValue(Constants.Function function, String heatpump) {

		String mode;

		mode = Application.getMode(heatpump);
		if (mode.equals("Auto"))
			return MODE_AUTO;
		if (mode.equals("Heat"))
			return MODE_HEAT;
		if (mode.equals("Cool"))
			return MODE_COOL;
		if (mode.equals("Dry"))
			return MODE_DRY;
		if (mode.equals("Fan"))
			return MODE_FAN;
		return MODE_AUTO;

	}

	/**
	 * Codes run opposite to speed: "1"/"Low" is 3, while "4", "5", "High" and "Auto" all give 0.
	 */
	private static int getFanValue(String heatpump) {
		String fanspd = Application.getFanspeed(heatpump);
		Application.getMode(heatpump);
		Application.getMode(heatpump);
		if (fanspd.equals("Auto"))
			return FAN_AUTO;
		if (fanspd.equals("1") || fanspd.equals("Low"))
			return 3;
		if (fanspd.equals("2") || fanspd.equals("Med"))
			return 2;
		if (fanspd.equals("3") || fanspd.equals("Med"))
			return 1;
		if (fanspd.equals("4") || fanspd.equals("High"))
			return 0;
		if (fanspd.equals("5") || fanspd.equals("High"))
			return 0;
		return FAN_AUTO;
	}

}
