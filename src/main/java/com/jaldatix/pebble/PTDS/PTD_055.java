/*
 * Builds a sixteen-element Gree frame from scratch rather than from a template. Slots 0 to 10 and
 * 13 to 15 are constants. Slot 11 packs mode, power, fan speed and vertical swing, and slot 12
 * holds the temperature setpoint code.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

public class PTD_055 {

	static final int Gree_LI_ON = 0x53;
	static final int Gree_LI_OFF = 0x3B;
	static final int Gree_VER_LED = 0x01;
	static final int Gree_CF_BDU = 0x04;
	static final int Gree_BP_1_ON = 0x0D;
	static final int Gree_BP_1_OFF = 0x1D;
	static final int Gree_BP_0_ON = 0x0D;
	static final int Gree_BP_0_OFF = 0x0A;
	static final int Gree_LO_GAP = 0x5C;
	static final int Gree_LO_ON = 0x0D;

	static final int Gree_LB_BO_RC = 0x0A;

	public static int[] Gree5Byte(Constants.Function function, String heatpump) {

		int[] frame = { 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00,
				00, 00, 00 };

		frame[0] = Gree_VER_LED;
		frame[1] = Gree_CF_BDU;
		frame[2] = Gree_LO_ON;
		frame[3] = Gree_BP_1_OFF;
		frame[4] = Gree_BP_1_ON;
		frame[5] = Gree_LB_BO_RC;
		frame[6] = Gree_LI_ON;
		frame[7] = Gree_LI_OFF;
		frame[8] = Gree_BP_0_ON;
		frame[9] = Gree_LO_GAP;
		frame[10] = Gree_LB_BO_RC;

		// Power_on and Power_off override the stored state before it is shifted into bit 3.
		int power = Application.getPowerState(heatpump);
		if (function == Constants.Function.Power_off)
			power = 0;
		if (function == Constants.Function.Power_on)
			power = 1;

		int temp = Application.getTemp(heatpump);
		// Setpoint code is degrees minus 16, so 24 degrees gives 8; Auto forces 0 and Dry forces
		// 0x08.
		int SetPointVal = -16 + temp;
		if (Application.getMode(heatpump).equals("Auto"))
			SetPointVal = 0x0;
		if (Application.getMode(heatpump).equals("Dry"))
			SetPointVal = 0x08;
		temp = SetPointVal;

		int vaneSetting = 0;
		if (Application.isVaneSwingV(heatpump))
			vaneSetting = 1;
		Application.getExtraMode(heatpump).contains("Turbo");
		Application.getExtraMode(heatpump).contains("Light");
		Application.getExtraMode(heatpump).contains("Health");
		Application.getExtraMode(heatpump).contains("X-Fan");
		Application.getExtraMode(heatpump).contains("Scavenging");

		// Mode in bits 0 to 2, power in bit 3, fan in bits 4 and 5, swing in bit 6; Cool, on, fan
		// "2" and swing give 1 + 0x08 + 0x20 + 0x40 = 0x69.
		frame[11] = getModeValue(heatpump) + (power << 3)
				+ (getFanValue(heatpump) << 4) + (vaneSetting << 6);
		frame[12] = temp;

		// trailing bytes are fixed
		frame[13] = 0x40;
		frame[14] = 0x08;
		frame[15] = 0x00;

		return frame;
	}

	/**
	 * Unrecognised modes get 0, the same code as Auto.
	 */
	private static int getModeValue(String heatpump) {

		String mode;

		mode = Application.getMode(heatpump);
		if (mode.equals("Auto"))
			return 0;
		if (mode.equals("Heat"))
			return 4;
		if (mode.equals("Cool"))
			return 1;
		if (mode.equals("Dry"))
			return 2;
		if (mode.equals("Fan"))
			return 3;
		return 0; // auto

	}

	/**
	 * Dry forces code 1; "Auto" and unrecognised speeds give 0.
	 */
	private static int getFanValue(String heatpump) {
		String fanspd = Application.getFanspeed(heatpump);
		if (Application.getMode(heatpump).equals("Dry"))
			return 1;
		if (fanspd.equals("Auto"))
			return 0;
		if (fanspd.equals("1") || fanspd.equals("Low"))
			return 1;
		if (fanspd.equals("2") || fanspd.equals("Med"))
			return 2;
		if (fanspd.equals("3") || fanspd.equals("High"))
			return 3;
		return 0; // auto
	}

}
