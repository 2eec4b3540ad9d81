/*
 * Builds a 14-byte-data infrared frame whose template and layout depend on whether Application's
 * temperature unit string contains "f". In that case it uses IRT_267, marker 0x35 and a Fahrenheit
 * setpoint in byte 15. Otherwise it uses IRT_267_1, marker 0x23 and a Celsius setpoint counted
 * down from 31 in byte 18. The train reads power, mode, fan, horizontal swing and temperature
 * through the getters and sums bytes 11 to 23 into byte 24.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_267;
import com.jaldatix.pebble.IRTS.IRT_267_1;

public class PTD_401 {

	static final int TEMP_AUTO = -1;
	static final int TEMP_DRY = 24;
	static final int TEMP_FAN = -1;

	static final int MODE_AUTO = 8;
	static final int MODE_HEAT = 1;
	static final int MODE_COOL = 3;
	static final int MODE_FAN = 7;
	static final int MODE_DRY = 2;
	static final int MODE_AUTO_FANSPD = -1;
	static final int MODE_DRY_FANSPD = 2;

	static final int FAN_AUTO = 0;
	static final int FAN_1 = 2;
	static final int FAN_2 = 3;
	static final int FAN_3 = 5;
	static final int FAN_4 = 0;
	static final int FAN_5 = 0;

	static final int POWEROFF = 0;
	static final int POWERON = 4;

	static int byte1, byte2, byte3, byte4;
	static int vaneHPosition;
	static int vaneVPosition;

	public static int[] IdealAir14ByteDataTrain(Constants.Function function, String heatpump) {
        int[] aidBytes;
        if (Application.getTempertureUnit().contains("f")) {
            aidBytes = IRT_267.load(14);
        } else { //celcius
            aidBytes = IRT_267_1.load(14);
        }
		int fanspeed = (byte)0;
		boolean isSwingH = Application.isVaneSwingH(heatpump);
		// Horizontal swing sets bits 3-5 of byte 19 (7 << 3 = 0x38), and the fan code is ORed into
		// the bits below.
		fanspeed |= ((isSwingH?7:0) << 3);


        if (Application.getTempertureUnit().contains("f")){
            aidBytes[11] = (0x35);
        }else{ //celcius
            aidBytes[11] = (0x23);
        }
		aidBytes[12] = (0xcb);
		aidBytes[13] = (0x26);
		aidBytes[14] = (0x01);

        if (Application.getTempertureUnit().contains("f")) {
            double temp = getTemp(heatpump);
            // Converts the Celsius setpoint to Fahrenheit, rounds it and subtracts 60; 24 C gives
            // 75.2, then 75, and 15 is stored.
            int aTemp = Math.round((float)((temp * 1.8 + 32))) - 60;
            aidBytes[15] = aTemp; // F temp
        }else{
            aidBytes[15] = (0x00); //C temp
        }
		// Bit 5 is always set and getPower adds 4 when on, so the byte is 0x24 when on and 0x20
		// when off.
		aidBytes[16] = (0x20)|getPower(function, heatpump);
		aidBytes[17] = (getModeValue(heatpump));

        if (Application.getTempertureUnit().contains("f")) {
            aidBytes[18] = (0x00);
        }else{
            // The Celsius setpoint is stored counted down from 31, so 24 gives 7; in Dry mode
            // getTemp has already replaced the setpoint with 24.
            int temp = 31 - getTemp(heatpump);
            aidBytes[18] = temp;
        }

		aidBytes[19] = ((fanspeed) | (getFanValue(heatpump)));
		aidBytes[20] = ((0x00));
		aidBytes[21] = ((0x00));
		aidBytes[22] = ((0x00));
		aidBytes[23] = ((0x00));



		// checksum over the 13 data bytes
		int checksum=0;
		for(int i=0; i < 13; i++){
			checksum+=(aidBytes[11 + i]);
		}
		// Only the low 8 bits of the 13-byte sum are kept.
		aidBytes[24] =(checksum&0xff);

		return aidBytes;
	}

	/**
	 * A power function overrides the stored state, and any nonzero state is normalised to 4, the
	 * power bit that byte 16 uses.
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
			nPowerValue = 4;
		}
		return nPowerValue;
	}

	public static int getTemp(String heatpump) {
		int nTempValue = Application.getTemp(heatpump);
		Application.getMode(heatpump).equals("Auto");

		if (Application.getMode(heatpump).equals("Dry"))
			nTempValue = TEMP_DRY;

		return nTempValue;

	}

	public static int getModeValue(String heatpump) {
		String sModeValue = Application.getMode(heatpump);
		// An unknown mode string keeps the Auto code 8.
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
		// Dry forces code 2, the same as speed 1; speeds 4 and 5 and any unrecognised value send
		// 0, the Auto code.
		if (Application.getMode(heatpump).equals("Dry")) return MODE_DRY_FANSPD; //Low fan if dry mode
		if (Application.getFanspeed(heatpump).equals("Auto")) return FAN_AUTO;
		else if (Application.getFanspeed(heatpump).equals("Low") ||
				Application.getFanspeed(heatpump).equals("1")) return FAN_1;
		else if (Application.getFanspeed(heatpump).equals("Med") ||
				Application.getFanspeed(heatpump).equals("2")) return FAN_2;
		else if (Application.getFanspeed(heatpump).equals("High") ||
				Application.getFanspeed(heatpump).equals("3")) return FAN_3;
		else if (Application.getFanspeed(heatpump).equals("4")) return FAN_4;
		else if (Application.getFanspeed(heatpump).equals("5")) return FAN_5;
		else { // default
			return FAN_AUTO;
		}
	}

}
