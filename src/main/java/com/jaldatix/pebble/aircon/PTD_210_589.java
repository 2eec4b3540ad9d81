/*
 * Builds a fourteen-byte infrared frame for one heatpump into indices 11 to 24 of the array from
 * IRT_150.load(14). Five fixed bytes come first, followed by power, mode, temperature and a fan
 * byte that also carries horizontal swing. Four zero bytes and a checksum over the thirteen
 * preceding bytes complete the frame. Each helper reads the heatpump's settings from Application,
 * and a mode or fan name it does not match leaves its default value.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_150;

public class PTD_210_589 {
	
	static int vaneVPosition;
	static int vaneHPosition;
	
	
	static final int MODE_AUTO_FANSPD = -1;
	static final int MODE_DRY_FANSPD = 2;

	static final int TEMP_AUTO = -1;
	static final int TEMP_FAN = -1;
	static final int TEMP_DRY = 24;

	/**
	 * Speeds "4" and "5" share code 0 with Auto, and Dry mode sends 2, the same code as speed 1.
	 */
	static final int FAN_AUTO = 0;
	static final int FAN_1 = 2;
	static final int FAN_2 = 3;
	static final int FAN_3 = 5;
	static final int FAN_4 = 0;
	static final int FAN_5 = 0;

	static final int MODE_HEAT = 1;
	static final int MODE_COOL = 3;
	static final int MODE_DRY = 2;
	static final int MODE_AUTO = 8;
	static final int MODE_FAN = 7;

	static final int POWEROFF = 0;
	static final int POWERON = 4;
	
	static int byte1, byte2, byte3, byte4;
	
	
	


	public static int[] Mitsubishi14ByteDataTrain(Function function, String heatpump) {
		int[] Pulses = IRT_150.load(14);

		int byteVaneH = 0b0;
		if (Application.isVaneSwingH(heatpump))
			byteVaneH = 0b111;

		Pulses[11] = 0b00100011;
		Pulses[12] = 0b11001011;
		Pulses[13] = 0b00100110;
		Pulses[14] = 0b00000001;
		Pulses[15] = 0b00000000;
		// getPower returns 4 or 0, so on gives 0x24 and off gives 0x20.
		Pulses[16] = 0b00100000 | getPower(function, heatpump);
		Pulses[17] = getModeValue(heatpump);
		Pulses[18] = getTemp(heatpump);
		// Horizontal swing sets bits 3-5; for example, speed "3" with swing gives 56|5 = 61.
		Pulses[19] = getFanValue(heatpump) | (byteVaneH << 3);
		Pulses[20] = 0x00;
		Pulses[21] = 0x00;
		Pulses[22] = 0x00;
		Pulses[23] = 0x00;

		// The checksum is the low 8 bits of the sum of indices 11 to 23. For example, on, Cool, 24
		// degrees, speed "2" and no swing give 277+36+3+7+3 = 326, which is stored as 70.
		int sum = 0;
		for (int i = 0; i < 13; i++) {
			sum += Pulses[11 + i];
		}
		int sumAnd = sum & 0xFF;
		Pulses[24] = sumAnd;

		return Pulses;
	}

	public static int getPower(Function function, String heatpump) {
		int value = Application.getPowerState(heatpump);
		if (function == Function.Power_off)
			value = 0b0;
		if (function == Function.Power_on)
			value = 0b1;
		if (value == 0b0) {
			return POWEROFF;
		} else {
			return POWERON;
		}
	}

	public static int getTemp(String heatpump) {
		// Temp
		int result = Application.getTemp(heatpump);
		if (Application.getMode(heatpump).equals("Auto")) {
			// Auto Not Supported
		}
		if (Application.getMode(heatpump).equals("Dry")) {
			result = TEMP_DRY;
		}
		// Temperature is sent as 31 minus the setting, so 24 becomes 7; Dry always sends 7.
		return 0b00011111 - result;
	}

	public static int getModeValue(String heatpump) {
		// Mode
		int value = 0b1000;
		if (Application.getMode(heatpump).equals("Auto")) {
			value = MODE_AUTO;
		} else if (Application.getMode(heatpump).equals("Heat")) {
			value = MODE_HEAT;
		} else if (Application.getMode(heatpump).equals("Cool")) {
			value = MODE_COOL;
		} else if (Application.getMode(heatpump).equals("Dry")) {
			value = MODE_DRY;
		} else if (Application.getMode(heatpump).equals("Fan")) {
			value = MODE_FAN;
		}
		return value;
	}

	public static int getFanValue(String heatpump) {
		int value = 0;
		if (Application.getMode(heatpump).equals("Auto")) {
			// Auto mode has no fixed fan value
		}
		if (Application.getMode(heatpump).equals("Dry")) {
			value = MODE_DRY_FANSPD;
		} else if (Application.getFanspeed(heatpump).equals("Auto")) {
			value = FAN_AUTO;
		} else if (Application.getFanspeed(heatpump).equals("Low") || 
				Application.getFanspeed(heatpump).equals("1")) {
			value = FAN_1;
		} else if (Application.getFanspeed(heatpump).equals("Med") || 
				Application.getFanspeed(heatpump).equals("2")) {
			value = FAN_2;
		} else if (Application.getFanspeed(heatpump).equals("High") || 
				Application.getFanspeed(heatpump).equals("3")) {
			value = FAN_3;
		} else if (Application.getFanspeed(heatpump).equals("4")) {
			value = FAN_4;
		} else if (Application.getFanspeed(heatpump).equals("5")) {
			value = FAN_5;
		}
		return value;
	}

}
