/*
 * Builds a 14-byte-data infrared frame for one heat pump from its stored power, mode, fan,
 * temperature and vertical swing settings in Application. The values go into a buffer from
 * IRT_043.load(14). The getters turn each setting into a small code, and the train method shifts
 * those codes into bytes 11 to 23 and closes the frame with a byte sum at index 24. The Function
 * argument overrides the stored power state and also chooses the operation code in byte 23.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_043;

public class PTD_380 {

	static final int TEMP_AUTO = -1;
	static final int TEMP_DRY = 24;
	static final int TEMP_FAN = 24;

	static final int MODE_AUTO = 0;
	static final int MODE_HEAT = 8;
	static final int MODE_COOL = 2;
	static final int MODE_FAN = 12;
	static final int MODE_DRY = 4;
	static final int MODE_AUTO_FANSPD = -1;
	static final int MODE_DRY_FANSPD = 6;

	static final int FAN_AUTO = 10;
	static final int FAN_LOW = 6;
	static final int FAN_MED = 4;
	static final int FAN_HIGH = 2;

	static final int POWEROFF = 0;
	static final int POWERON = 1;

	public static int[] Heier14BByteDataTrain(Constants.Function function, String heatpump) {
		int temp=0;
		int[] heierBytes = IRT_043.load(14);
		int nPowerValue = getPower(function, heatpump);
		int modeValue = getModeValue(heatpump);
		int fanValue = getFanValue(heatpump);
		temp = getTemp(heatpump);

		heierBytes[11] = (0xa6);
		// The temperature offset goes in the high nibble over a fixed low nibble of 2, so a 24
		// degree setpoint (offset 8) gives 0x82.
		heierBytes[12] = (temp << 4) + 2;
		// Vertical swing sets the top three bits (7 << 5 = 0xE0); without swing the byte is 0.
		heierBytes[13] = (Application.isVaneSwingV(heatpump)?7:0) << 5;
		heierBytes[14] = (0x02);
		heierBytes[15] = (nPowerValue << 6);
		// Fan codes take the high nibble, so Auto (10) gives 0xA0 and Low or Dry (6) gives 0x60.
		heierBytes[16] = (fanValue << 4);
		heierBytes[17] = (0x00);
		heierBytes[18] = (modeValue << 4) ;
		heierBytes[19] = ((0x00));
		heierBytes[20] = ((0x00));
		heierBytes[21] = ((0x00));
		heierBytes[22] = ((0x00));
		// Byte 23 must be written before the loop below, because the sum covers indices 11 through
		// 23.
		heierBytes[23] = getOperationValue(function,heatpump);

		// checksum over the 13 data bytes
		int checksum=0;
		for(int i=0; i < 13; i++){
			checksum+=((heierBytes[11 + i]));
		}
		heierBytes[24] =(checksum&0xFF);

		return heierBytes;
	}

	/**
	 * A temperature change sends 0 when the last recorded direction was up and 1 otherwise; both
	 * power functions share 5, and unlisted functions send 0.
	 */
	private static int getOperationValue(Constants.Function function, String heatpump) {
		switch (function){

			case temp_change:
				if(Application.getLastTempFunction()== Constants.Function.temp_change_up){
					return 0;
				}else{
					return 1;
				}

			case vVanes_change:
				return 3;

			case fanspd_change:
				return 4;

			case Power_off:
			case Power_on:
				return 5;

			case mode_change:
				return 6;

			default:
				return 0;

		}
	}

	public static int getTemp(String heatpump) {
		int nTempValue = Application.getTemp(heatpump);
		Application.getMode(heatpump).equals("Auto");

		if (Application.getMode(heatpump).equals("Dry"))
			nTempValue = TEMP_DRY;

		// The setpoint is sent as an offset from 16, so 24 becomes 8; Dry mode replaces the stored
		// value with 24 first.
		nTempValue -= 16;
		return nTempValue;

	}

	/**
	 * A power function overrides the stored state, and any nonzero result becomes 1 so that the
	 * shift into byte 15 sets only bit 6.
	 */
	public static int getPower(Constants.Function function, String heatpump) {
		int nPowerValue = Application.getPowerState(heatpump);

		if (function == Constants.Function.Power_off)
			nPowerValue = POWEROFF & 0x0F;

		if (function == Constants.Function.Power_on)
			nPowerValue = POWERON & 0x0F;
		if (nPowerValue == 0) {
			nPowerValue = 0;
		} else {
			nPowerValue = 1;
		}
		return nPowerValue;
	}

	public static int getModeValue(String heatpump) {
		String sModeValue = Application.getMode(heatpump);
		int modeValue = MODE_AUTO;
		if (sModeValue.equals("Auto")) modeValue = MODE_AUTO;
		else if (sModeValue.equals("Heat")) modeValue = MODE_HEAT;
		else if (sModeValue.equals("Cool")) modeValue = MODE_COOL;
		else if (sModeValue.equals("Dry")) modeValue = MODE_DRY;
		else if (sModeValue.equals("Fan")) modeValue = MODE_FAN;
		return modeValue;
	}

	public static int getFanValue(String heatpump) {
		Application.getMode(heatpump).equals("Auto");
		// Dry mode forces the low fan code whatever speed is stored; a speed string that matches
		// no name falls back to Auto.
		if (Application.getMode(heatpump).equals("Dry")) return MODE_DRY_FANSPD; //Low fan if dry mode
		if (Application.getFanspeed(heatpump).equals("Auto")) return FAN_AUTO;
		else if (Application.getFanspeed(heatpump).equals("Low") ||
				Application.getFanspeed(heatpump).equals("1")) return FAN_LOW;
		else if (Application.getFanspeed(heatpump).equals("Med") ||
				Application.getFanspeed(heatpump).equals("2")) return FAN_MED;
		else if (Application.getFanspeed(heatpump).equals("High") ||
				Application.getFanspeed(heatpump).equals("3")) return FAN_HIGH;
		else { // default
			return FAN_AUTO;
		}
	}

}
