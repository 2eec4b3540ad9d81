/*
 * Builds a five-byte IR data block for one heat pump in slots 11 to 15 of IRT_47's template at
 * index 5. The first byte packs mode and power, the second fan speed and temperature, the third
 * the horizontal swing flag, and the last two are constants. getModeValue calls getPower itself,
 * so an off frame changes both nibbles of slot 11.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_47;

public class PTD_054_2 {

	static final int POWER_ON = 0x0C;
	static final int POWER_OFF = 0x03;

	static final int MODE_DRY = 0x09;
	static final int MODE_HEAT = 0x0B;
	static final int MODE_FAN = 0x0A;
	static final int MODE_AUTO = 0x0C;
	static final int MODE_COOL = 0x08;
	static final int MODE_AUTO_FANSPD = -0x01;
	static final int MODE_DRY_FANSPD = 0x03;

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

	public static int[] Heier5DataByteTrain(Constants.Function function, String heatpump) {

		int[] frame = IRT_47.load(5);

		int byt0 = 0;
		if (Application.isVaneSwingH(heatpump))
			byt0 = 0x08;

		// Mode in the high nibble, power in the low; a powered-off frame gives 0x33, and Cool
		// while on gives 0x8C.
		frame[11] = (getModeValue(function, heatpump) << 4)
				+ getPower(function, heatpump);
		// Fan code in the high nibble, temperature minus 15 in the low; 25 degrees at fan "2"
		// gives 0x2A.
		frame[12] = (getFanValue(heatpump) << 4) + getTemp(heatpump);
		// Horizontal swing gives 0x8C, otherwise 0x0C.
		frame[13] = (byt0 << 4) + 0x0C;
		frame[14] = 0x00;
		frame[15] = 0xAA;

		return frame;

	}

	/**
	 * Power_on and Power_off override the stored state; the result is the 0x0C or 0x03 nibble, not
	 * a single bit.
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
	 * Offset is 15; Dry forces 24 degrees, giving code 9.
	 */
	private static int getTemp(String heatpump) {
		int temp = Application.getTemp(heatpump);
		Application.getMode(heatpump).equals("Auto");
		if (Application.getMode(heatpump).equals("Dry"))
			temp = TEMP_DRY;
		temp = -15 + temp;
		return temp;
	}

	private static int getModeValue(Constants.Function function, String heatpump) {

		String mode;

		// a powered-off frame carries 0x03 as its mode
		if (getPower(function, heatpump) == POWER_OFF)
			return 0x03;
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
	 * Dry forces code 3 whatever the user's speed; higher speeds give lower codes.
	 */
	private static int getFanValue(String heatpump) {
		String fanspd = Application.getFanspeed(heatpump);
		Application.getMode(heatpump);
		if (Application.getMode(heatpump).equals("Dry"))
			return 0x03;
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
