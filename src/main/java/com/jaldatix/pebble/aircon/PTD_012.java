/*
 * Builds a 29-value message array: header constants at indices 0-10, fixed bytes at 11-15, and
 * state bytes at 16-27 built from power, mode, temperature, fan, vane and extra mode. Index 28
 * holds a checksum over indices 11-27, so every byte must be written before the sum is taken. The
 * static vanePosition makes the vane code depend on earlier vertical-vane requests. The checksum
 * is also logged through Android's Log.
 */
package com.jaldatix.pebble.aircon;

import android.util.Log;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.SettingsManager;

public class PTD_012 {
	static final int Panasonic_VER_WL = 1;
	static final int Panasonic_CF_BDU = 0x04;
	static final int Panasonic_LO_ON = 0x08;
	static final int Panasonic_LO_GAP = 0x6d;
	static final int Panasonic_LI_OFF = 0x20;
	static final int Panasonic_LI_ON = 0x31;
	static final int Panasonic_LB_BO_RC = 31;
	static final int Panasonic_BP_0_ON = 0x08;
	static final int Panasonic_BP_0_OFF = 0x08;
	static final int Panasonic_BP_1_ON = 0x08;
	static final int Panasonic_BP_1_OFF = 0x18;
	
	static int vanePosition;
	
	public static int[] Panasonic13ByteTrain(Constants.Function function, String heatpump) {
		int message[] = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

		message[0] = Panasonic_VER_WL;
		message[1] = Panasonic_CF_BDU;
		message[2] = Panasonic_LO_ON;
		message[3] = Panasonic_BP_1_OFF;
		message[4] = Panasonic_BP_0_ON;
		message[5] = Panasonic_BP_0_OFF;	
		message[6] = Panasonic_LI_ON;
		message[7] = Panasonic_LI_OFF;
		message[8] = Panasonic_LO_ON;
		message[9] = Panasonic_LO_GAP;
		message[10] = Panasonic_LB_BO_RC;
		
		message[11] = 0x23; // Flag Byte
		message[12] = 0xCB;
		message[13] = 0x26;
		message[14] = 0x1;
		message[15] = 0x0;
		
		
		// power bit
		int byte1 = function == Constants.Function.Power_off ? 0 : 32;
		
		// temperature offset from the remote's minimum, capped at 31
		int f = Application.getTemp(heatpump) - SettingsManager.getRemoteMinTemp(heatpump);
		if(Application.getExtraMode(heatpump).equals("Economy")) {
			f += 2;
		}
		int tempByte = f < 31 ? f : 31;
		tempByte = Application.getMode(heatpump).equals("Dry") ? 8 : tempByte;
		
		// For example, Cool gives (3 << 1) + 48 = 54, and Heat gives 48.
		int byte2 = (getMode2Value(heatpump) << 1) + 48;
		
		// The fan code takes bits 0-2 and the vane code is shifted left by 3. Both branches of the
		// conditional add 64. For example, fan "2" with swing (7) gives 2 + 56 + 64 = 122.
		int byte3 = getFanValue(heatpump) + (getVaneValue(function, heatpump) << 3) + (Application.getFanspeed(heatpump).equals("Auto") ? 64 : 64);

		message[16] = byte1;
		message[17] = getMode1Value(heatpump) << 3;
		message[18] = tempByte;
		message[19] = byte2;
		message[20] = byte3;
		message[21] = 0x0;
		message[22] = 0;
		message[23] = 0;
		message[24] = 0x0;
		message[25] = getFunction1Value(heatpump);
		message[26] = getFunction2Value(heatpump);
		message[27] = 0;

		// Checksum: low byte of the sum of bytes 11 to 27
		int checksum = 0;
		for (int i = 0; i < 17; i++)
			checksum += message[i + 11];
		
		checksum = checksum & 0xFF;
		Log.v("IMP", "checksum = " + checksum);
		message[28] = checksum;

		return message;
	}

	/**
	 * Auto, Fan and any unrecognised mode all give 4.
	 */
	private static int getMode1Value(String heatpump) {
		String opMode = Application.getMode(heatpump);
		if (opMode.equals("Auto"))
			return 4;
		if (opMode.equals("Heat"))
			return 1;
		if (opMode.equals("Cool"))
			return 3;
		if (opMode.equals("Dry"))
			return 2;
		if (opMode.equals("Fan"))
			return 4;
		return 4;
	}
	/**
	 * Fan is not listed, so it gets 3 like Auto and Cool.
	 */
	private static int getMode2Value(String heatpump) {
		String opMode = Application.getMode(heatpump);
		if (opMode.equals("Auto"))
			return 3;
		if (opMode.equals("Heat"))
			return 0;
		if (opMode.equals("Cool"))
			return 3;
		if (opMode.equals("Dry"))
			return 1;
		return 3;
	}
	
	/**
	 * An unrecognised speed gives 0, like Auto.
	 */
	private static int getFanValue(String heatpump) {
		String fanspeed = Application.getFanspeed(heatpump);
		if (fanspeed.equals("Auto"))
			return 0;
		else if (fanspeed.equals("Quiet"))
			return 5;
		else if (fanspeed.equals("1"))
			return 1;
		else if (fanspeed.equals("2"))
			return 2;
		else if (fanspeed.equals("3"))
			return 3;
		else if (fanspeed.equals("4"))
			return 4;
		return 0;
	}

	/**
	 * vanePosition starts at 0. Each fixed-mode vertical change yields 1, 2, 3, 4, 1, and so on.
	 * Fixed mode without vVanes_change returns 0, the same as auto.
	 */
	private static int getVaneValue(Constants.Function function, String heatpump) {
		if (Application.isVaneAuto(heatpump)) // auto
			return 0;
		
		if (Application.isVaneSwingV(heatpump)) // swing
			return 7;

		// Each vane change steps through fixed positions 1-4
		if (Application.isVaneFixV(heatpump)) {
			if (function == Constants.Function.vVanes_change) {
				vanePosition++;
				
				if (vanePosition >= 5)
					vanePosition = 1;
				
				return vanePosition;
			}
		}
				
		return 0;
	}

	/**
	 * The extra mode is a single string, so at most one of Clean (4), Economy (32) or Powerful (8
	 * in the next byte) is set at once.
	 */
	private static int getFunction1Value(String heatpump) {
		String mode = Application.getExtraMode(heatpump);
		if(mode.equals("Clean"))
			return 4;
		if(mode.equals("Economy"))
			return 32;
		return 0;
	}

	private static int getFunction2Value(String heatpump) {
		String mode = Application.getExtraMode(heatpump);
		if(mode.equals("Powerful"))
			return 8;
		return 0;
	}
}
