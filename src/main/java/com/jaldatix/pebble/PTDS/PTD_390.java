/*
 * Encodes a heat pump's power, mode, fan and temperature into a four-byte infrared frame. The
 * frame is held in a buffer from IRT_265.load(4), with data in bytes 11 to 13 and a 4-bit checksum
 * in byte 14. All three train variants use the fixed first byte 0x88 and the same nibble checksum.
 * They differ in the upper bits of byte 12 and in whether byte 13 carries the temperature. getTemp
 * converts the stored Celsius value into a 5-bit code, which byte 13 shifts up three bits to leave
 * room for the fan code.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_265;

public class PTD_390 {

    static final int MODE_COOL = 0;
    static final int MODE_DRY = 0x01;
    static final int MODE_FAN = 0x02;
    static final int MODE_ECONOMY = 0x06;

    static final int FAN_1 = 0x00;
    static final int FAN_2 = 0x02;
    static final int FAN_3 = 0x04;

    static final int POWEROFF = 0x00;
    static final int POWERON = 0x01;


    public static int[] Friedrich4ByteTrain(Constants.Function function, String heatpump) {

	int[] frame = IRT_265.load(4);
	int nPowerValue = getPower(function, heatpump);
	int modeValue = getModeValue(heatpump);
	int fanValue = getFanValue(heatpump);
	int temp = getTemp(heatpump);

	frame[11] = (0x88);
	// Power sits at bit 3 above the mode code (0 to 6 fits in bits 0-2), so power on with Dry
	// gives 0x09.
	frame[12] = (nPowerValue << 3) + modeValue;
	frame[13] = ((temp & 0x1F) << 3) + fanValue;
	// nibble checksum over the three data bytes
	int checksum = 0;
	for(int i=0; i < 3; i++){
		// Each byte adds both of its nibbles; for 0x88, 0x08, 0x08 the sum is 32, so the stored
		// checksum nibble is 0.
		checksum+= ((frame[11+i] & 0xf0) >> 4) + (frame[11+i] & 0x0f);
	}
	frame[14] = (checksum & 0x0F);

	return frame;
    }

	public static int[] Friedrich4ByteTrain1(Constants.Function function, String heatpump) {

		int[] frame = IRT_265.load(4);
		int nPowerValue = getPower(function, heatpump);
		int modeValue = getModeValue(heatpump);
		int fanValue = getFanValue(heatpump);
		int temp = getTemp(heatpump);

		frame[11] = (0x88);
		// This variant sets the top two bits of byte 12 and sends only the fan code in byte 13, so
		// the temperature read above does not reach the frame.
		frame[12] = (nPowerValue << 3) + modeValue + 192; // 0xc0
		frame[13] = fanValue;
		int checksum = 0;
		for(int i=0; i < 3; i++){
			checksum+= ((frame[11+i] & 0xf0) >> 4) + (frame[11+i] & 0x0f);
		}
		frame[14] = (checksum & 0x0F);

		return frame;
	}
	public static int[] Friedrich4ByteTrain2(Constants.Function function, String heatpump) {

		int[] frame = IRT_265.load(4);
		int nPowerValue = getPower(function, heatpump);
		int modeValue = getModeValue(heatpump);
		int fanValue = getFanValue(heatpump);
		int temp = getTemp(heatpump);

		frame[11] = (0x88);
		// Matches the first train except that bit 4 of byte 12 is also set.
		frame[12] = (nPowerValue << 3) + modeValue + 16;
		frame[13] = ((temp & 0x1F) << 3) + fanValue;
		int checksum = 0;
		for(int i=0; i < 3; i++){
			checksum+= ((frame[11+i] & 0xf0) >> 4) + (frame[11+i] & 0x0f);
		}
		frame[14] = (checksum & 0x0F);

		return frame;
	}

	public static int getTemp(String heatpump) {
		//todo fix to c and f
		double temp = Application.getTemp(heatpump);
		// Truncates to whole Fahrenheit degrees before subtracting 59 (32 + 27): 24 C gives 43 +
		// 32 = 75 and an offset of 16.
		int ftemp = (int) (temp * 1.8) + 32;
		ftemp = (Math.round(ftemp)-32) - (27);

		// The low bit marks offsets of 16 or more, and the other bits hold the offset modulo 16;
		// an offset of 16 encodes as 1, and 9 (from 20 C) encodes as 18.
		if (ftemp < 16) {
			return (ftemp & 0xF)<<1;
		} else {
			return ((ftemp - 16) & 0xF) <<1  | 1;
		}
	}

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
		// The Economy extra mode takes precedence over the base mode, and any other mode,
		// including Heat and Auto, sends the cool code 0.
		if (Application.getExtraMode(heatpump).equals("Economy")) return MODE_ECONOMY;
		if (Application.getMode(heatpump).equals("Dry")) return MODE_DRY;
		if (Application.getMode(heatpump).equals("Cool")) return MODE_COOL;
		if (Application.getMode(heatpump).equals("Fan")) return MODE_FAN;

		return MODE_COOL;
	}

	public static int getFanValue(String heatpump) {
		// This device has no auto fan code, so Dry, Auto and unknown speeds all send the lowest
		// speed.
		if (Application.getMode(heatpump).equals("Dry")) return FAN_1;
		if (Application.getFanspeed(heatpump).equals("Low") ||
				Application.getFanspeed(heatpump).equals("1")) return FAN_1;
		else if (Application.getFanspeed(heatpump).equals("Med") ||
				Application.getFanspeed(heatpump).equals("2")) return FAN_2;
		else if (Application.getFanspeed(heatpump).equals("High") ||
				Application.getFanspeed(heatpump).equals("3")) return FAN_3;
		else { // default
			return FAN_1;
		}
	}
}
