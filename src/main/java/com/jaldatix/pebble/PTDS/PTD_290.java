/*
 * Builds an 8-byte command train in the array from IRT_201.load(8). Indices 11 to 17 carry a fixed
 * header byte, the temperature, a byte chosen by whether the mode is Heat, packed fan and mode,
 * and packed swing and power. Index 18 carries the 8-bit sum of those seven bytes. Here the power
 * codes are 0 and 1, so power on sets only bit 4 of byte 16.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_201;

public class PTD_290 {
	static final int MODE_FAN = 0;
	static final int MODE_HEAT = 1;
	static final int MODE_COOL = 2;
	static final int MODE_DRY = 3;
	static final int MODE_AUTO = 6;
	static final int MODE_DRY_FANSPD = -1;
	static final int MODE_AUTO_FANSPD = -1;
	static final int TEMP_DRY = -1;
	static final int TEMP_FAN = -1;
	static final int TEMP_AUTO = -1;
	static final int FAN_3 = 1;
	static final int FAN_AUTO = 0;
	static final int FAN_1 = 2;
	static final int FAN_2 = 3;
	/**
	 * Shifted into the high nibble of byte 16, these give 0x10 for on and 0x00 for off before the
	 * swing bit is added.
	 */
	static final int POWEROFF = 0x0;
	static final int POWERON = 0x1;


	public static int[] Hitachi8ByteTrain(Function Function, String state) {

		int[] outputTrain = IRT_201.load(8);
		boolean VaneSwing = Application.isVaneSwingV(state);
		int EffectiveVaneSwing = 0;


		if (VaneSwing) {
			// Swing is bit 1 of byte 16; with power on the byte becomes 0x12.
			EffectiveVaneSwing = 0x2;
		}

		int Power = getPower(Function, state);
		// The mode code is used twice: it selects byte 13 and fills the high nibble of byte 15.
		// For example, Heat (1) with Low fan (2) gives 0x12.
		int Mode = getModeValue(state);
		int Fan = getFanValue(state);
		int Temp = getTemp(state);

		outputTrain[11] = 0x6A;
		outputTrain[12] = Temp;
		if (Mode == MODE_HEAT) {
			outputTrain[13] = 0x4C; //heat
		}
		else {
			outputTrain[13] = 0x5B; //auto/fan/cool/dry all use this byte
		}

		outputTrain[14] = 0x0;
//Fan and Mode
		outputTrain[15] = Fan + (Mode << 4);
//Power and vane
		outputTrain[16] = EffectiveVaneSwing + (Power << 4); //vane swing + power
		outputTrain[17] = 0x0;

// 7 byte checksum
		int Checksum = 0; //checksum is the plain sum of the bytes, capped at 8bit

		for (int i = 0; i < 7; i++) {
			Checksum = Checksum + outputTrain[11 + i];
		}

		// Example with 24 degrees, Cool, Med fan, power on and no swing: 106 + 84 + 91 + 0 + 35 +
		// 16 + 0 = 332, which masks to 76.
		Checksum = Checksum & 0xFF; //cap at 8bit

		outputTrain[18] = Checksum;

		return outputTrain;

	}

	public static int getTemp(String state) {
		int TValue = Application.getTemp(state);
		int TReturn = TValue;

		if (Application.getMode(state).equals("Auto")) {
		}

		if (Application.getMode(state).equals("Dry")) {
		}

		// Temperature goes out as degrees plus 60, so 22 becomes 82.
		TReturn = TReturn + 60;

		return TReturn;
	}

	public static int getPower(Function Function, String state) {
		int pwr = Application.getPowerState(state);
		// An explicit Power_off or Power_on overrides the stored power state; otherwise a stored 0
		// means off and anything else on.
		if (Function == Function.Power_off) {
			pwr = 0;
		}
		if (Function == Function.Power_on) {
			pwr = 1;
		}
		if (pwr == 0) {
			return POWEROFF;
		}
		else {
			return POWERON;
		}
	}

	public static int getModeValue(String state) {
		if (Application.getMode(state).equals("Auto")) {
			return MODE_AUTO;
		}
		if (Application.getMode(state).equals("Heat")) {
			return MODE_HEAT;
		}
		if (Application.getMode(state).equals("Cool")) {
			return MODE_COOL;
		}
		if (Application.getMode(state).equals("Dry")) {
			return MODE_DRY;
		}
		if (Application.getMode(state).equals("Fan")) {
			return MODE_FAN;
		}

		// Mode strings matching none of the five names are sent as Auto.
		return PTD_290.MODE_AUTO;
	}

	public static int getFanValue(String state) {
		if (Application.getMode(state).equals("Auto")) {
		}
		if (Application.getMode(state).equals("Dry")) {
		}
		
		// Word and digit forms of each speed are accepted; anything else is sent as automatic.
		if (Application.getFanspeed(state).equals("Auto")){
			return PTD_290.FAN_AUTO;}
		else if (Application.getFanspeed(state).equals("Low")||Application.getFanspeed(state).equals("1"))
                        return PTD_290.FAN_1;
                else if (Application.getFanspeed(state).equals("Med")||Application.getFanspeed(state).equals("2"))
                        return PTD_290.FAN_2;
                else if (Application.getFanspeed(state).equals("High")||Application.getFanspeed(state).equals("3"))
                        return PTD_290.FAN_3;
                else
                        return PTD_290.FAN_AUTO;

	}

}
