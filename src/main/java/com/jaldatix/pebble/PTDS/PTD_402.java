/*
 * Builds two consecutive infrared frames for one heat pump, each starting with eleven fixed
 * preamble and timing values at indices 0 to 10. The 5-byte train packs mode, power, fan, swing,
 * sleep, temperature and extra-mode flags into indices 11 to 15. It also saves bytes 11 to 14 in
 * the static byte1 to byte4. The 4-byte train sends the vane settings with a checksum that reads
 * those saved bytes, so the 5-byte train must be built first for the same state. Otherwise the
 * checksum uses stale or zero values. The vane position indices are also static, so they persist
 * across calls and are shared by every heat pump string.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

public class PTD_402 {



	static final int GreePreamble_VER_LED = 0x01;
	static final int GreePreamble_CF_BDU = 0x04;
	static final int GreePreamble_BP_0_ON = 0x0D;
	static final int GreePreamble_BP_1_ON = 0x0D;
	static final int GreePreamble_BP_0_OFF = 0x0A;
	static final int GreePreamble_BP_1_OFF = 0x1E;
	static final int GreePreamble_LO_ON = 0x0D;
	static final int GreePreamble_LO_GAP = 0x6B;
	static final int GreePreamble_LI_ON = 0x53;
	static final int GreePreamble_LI_OFF = 0x3A;
	static final int GreePreamble_LB_BO_RC = 0x0A;


	static final int Gree_VER_LED = 0x01;
	static final int Gree_CF_BDU = 0x04;
	static final int Gree_BP_0_ON = 0x0D;
	static final int Gree_BP_1_ON = 0x0D;
	static final int Gree_BP_0_OFF = 0x0A;
	static final int Gree_BP_1_OFF = 0x1E;
	static final int Gree_LO_ON = 0x0D;
	static final int Gree_LO_GAP = 0x86;
	static final int Gree_LI_ON = 0x00;
	static final int Gree_LI_OFF = 0x00;
	static final int Gree_LB_BO_RC = 0x0F;

	// for vanes
	static int vaneHPosition = 0;
	static int vaneVPosition = 0;
	/**
	 * Vertical vane changes cycle through these values, and vaneVPosition selects the one sent.
	 */
	static final int[] vaneVPositions = {0x02, 0x03, 0x04, 0x05, 0x06};
	static final int[] vaneHPositions = {0x02, 0x03, 0x04, 0x05, 0x06, 0x0C};

	static int byte1,byte2,byte3,byte4;

	public static int[] IdealAir5ByteTrain(Constants.Function function, String heatpump) {

		// Sixteen entries: eleven preamble values followed by five data bytes.
		int[] frame = {0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0, 0 };

		frame[0] = GreePreamble_VER_LED;
		frame[1] = GreePreamble_CF_BDU;
		frame[2] = GreePreamble_BP_0_ON;
		frame[3] = GreePreamble_BP_1_OFF;
		frame[4] = GreePreamble_BP_0_ON;
		frame[5] = GreePreamble_LB_BO_RC;
		frame[6] = GreePreamble_LI_ON;
		frame[7] = GreePreamble_LI_OFF;
		frame[8] = GreePreamble_BP_0_ON;
		frame[9] = GreePreamble_LO_GAP;
		frame[10] = GreePreamble_LB_BO_RC;


		// A Power_off or Power_on function overrides the stored state, which is then shifted into
		// bit 3 of byte 11 unchanged.
		int nPowerValue = Application.getPowerState(heatpump);

		if (function == Constants.Function.Power_off)
			nPowerValue = 0;

		if (function == Constants.Function.Power_on)
			nPowerValue = 1;


		int nVaneH = Application.isVaneSwingH(heatpump)? 1:0;
		// swing bit is set for either horizontal or vertical swing
		int nVaneSwing = Application.isVaneSwingV(heatpump)? 1: nVaneH;

		int nSleepMode = Application.getExtraMode(heatpump).contains("Sleep")? 1:0;
		int nTemp = Application.getTemp(heatpump);

		// The setpoint is sent as an offset from 16; Auto and Dry both force 9, the offset of a 25
		// degree setpoint.
		nTemp -= 16;
		if(Application.getMode(heatpump).equals("Auto"))
			nTemp = 9;
		if(Application.getMode(heatpump).equals("Dry"))
			nTemp = 9;


		int nTurboMode = Application.getExtraMode(heatpump).contains("Turbo")? 1:0;
		int nLightMode = Application.getExtraMode(heatpump).contains("Light")? 1:0;
		int nHealthMode = Application.getExtraMode(heatpump).contains("Health")? 1:0;
		int nXFanMode = Application.getExtraMode(heatpump).contains("X-Fan")? 1:0;
		int nScavengingMode = Application.getExtraMode(heatpump).contains("Scavenging")? 1:0;



		// Mode fills bits 0-2, power bit 3, fan bits 4-5, swing bit 6 and sleep bit 7; Cool, power
		// on and fan Low give 1 + 8 + 16 = 0x19.
		frame[11] = getModeValue(heatpump) + (nPowerValue << 3) + (getFanValue(heatpump) << 4) +
				(nVaneSwing << 6) + (nSleepMode << 7);
		frame[12] = nTemp;
		// Bit 6 is always set, with turbo at bit 4, light at bit 5 and X-Fan at bit 7.
		frame[13] = 0x40 + (nTurboMode << 4 ) + (nLightMode << 5) + (nXFanMode <<7);
		frame[14] = 0x58;
		frame[15] = 0x02;

		// These copies feed the checksum of the next 4-byte train; byte 15 is not saved.
		byte1 = frame[11];
		byte2 = frame[12];
		byte3 = frame[13];
		byte4 = frame[14];

		return frame;
	}

	public static int[] IdealAir4ByteTrain(Constants.Function function, String heatpump) {

		int[] frame = {0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0 };

		frame[0] = GreePreamble_VER_LED;
		frame[1] = GreePreamble_CF_BDU;
		frame[2] = GreePreamble_BP_0_ON;
		frame[3] = GreePreamble_BP_1_OFF;
		frame[4] = GreePreamble_BP_0_ON;
		frame[5] = GreePreamble_LB_BO_RC;
		frame[6] = Gree_LI_ON;
		frame[7] = Gree_LI_OFF;
		frame[8] = GreePreamble_BP_0_ON;
		frame[9] = Gree_LO_GAP;
		frame[10] = Gree_LB_BO_RC;

		// The vertical vane code takes the low nibble and the horizontal code the high nibble;
		// with both set to Auto the byte is 0.
		frame[11] = getVerticalVane(function,heatpump) + (getHorizontalVane(function,heatpump) << 4);
		frame[12] = 0x40;
		frame[13] = 0x00;
		// checksum also covers the bytes stored by the previous 5-byte train
		int checkbit = ((byte1 & 0x0f) +
				(byte2 & 0x0f) +
				(byte3 & 0x0f) +
				(byte4 & 0x0f) +
				((frame[11] & 0xf0) >> 4) +
				((frame[12] & 0xf0) >> 4) +
				((frame[13] & 0xf0) >> 4) + 0x0A) & 0x0f;


		// Example: saved low nibbles 9, 8, 0, 8 plus high nibbles 0, 4, 0 plus 10 make 39, whose
		// low nibble 7 is stored as 0x70 in the upper half of byte 14.
		frame[14] = checkbit << 4;

		return frame;
	}

	private static int getModeValue(String heatpump) {

		// Starting at 0 means an unrecognised mode sends the same code as Auto.
		int modeValue = 0;
		String sModeValue = Application.getMode(heatpump);

		if (sModeValue.equals("Auto")) modeValue = 0x00;
		else if (sModeValue.equals("Heat")) modeValue = 0x04;
		else if (sModeValue.equals("Cool")) modeValue = 0x01;
		else if (sModeValue.equals("Dry")) modeValue = 0x02;
		else if (sModeValue.equals("Fan")) modeValue = 0x03;

		return modeValue;
	}

	private static int getFanValue(String heatpump) {

		int fanValue = 0;
		String sFanValue = Application.getFanspeed(heatpump);

		// Dry forces speed 1; an unrecognised speed stays 0, the Auto code.
		if (Application.getMode(heatpump).equals("Dry")) return 1;
		if (sFanValue.equals("Auto")) fanValue = 0x00;
		else if (sFanValue.equals("1") || sFanValue.equals("Low")) fanValue = 0x01;
		else if (sFanValue.equals("2") || sFanValue.equals("Med")) fanValue = 0x02;
		else if (sFanValue.equals("3") || sFanValue.equals("High")) fanValue = 0x03;

		return fanValue;
	}


	/**
	 * Returns 160 for one remote type and 0 for every other.
	 */
	private static int getRemoteValue(String heatpump) {
		switch (Application.getRemote(heatpump))
		{
			case GREE_002:
				return 160;
			default:
				return 0;
		}
	}

	private static int getVerticalVane(Constants.Function function, String heatpump) {
		// Auto takes priority over swing, and swing over fixed positions.
		if (Application.isVaneAuto(heatpump)) return 0;
		if (Application.isVaneSwingV(heatpump)) return 1;
		// On a vertical vane change with fixed vanes, the index advances and wraps, so from index
		// 4 it returns to 0x02; other functions resend the current position.
		if (Application.isVaneFixV(heatpump) && function==Constants.Function.vVanes_change) {
			vaneVPosition++;
			if (vaneVPosition >= vaneVPositions.length)
				vaneVPosition = 0;
			return vaneVPositions[vaneVPosition];
		}
		if (Application.isVaneFixV(heatpump)) return vaneVPositions[vaneVPosition];
		return 0; // return Auto in extreme failure
	}

	private static int getHorizontalVane(Constants.Function function, String heatpump) {
		if (Application.isVaneAuto(heatpump)) return 0;
		if (Application.isVaneSwingH(heatpump)) return 1;
		// The horizontal list has six positions ending in 0x0C, so the index wraps after 5.
		if (Application.isVaneFixH(heatpump) && (function==Constants.Function.hVanes_change)) {
			vaneHPosition++;
			if (vaneHPosition >= vaneHPositions.length)
				vaneHPosition = 0;
			return vaneHPositions[vaneHPosition];
		}
		if (Application.isVaneFixH(heatpump)) return vaneHPositions[vaneHPosition];
		return 0; // return Auto in extreme failure
	}
}
