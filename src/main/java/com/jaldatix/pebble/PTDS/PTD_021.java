/*
 * Builds integer arrays that describe infrared frames for a heat pump. Slots 0–10 carry a version
 * value, a count and the timing constants declared below. The bytes from slot 11 onward are the
 * payload, closed by a checksum equal to the low eight bits of the payload sum. The preamble is a
 * fixed block, and the two eight-byte builders put a pair of extra-mode bytes into slots 16–17.
 * The nineteen-byte builder reads power, mode, temperature, fan, vane and remote settings from
 * Application for the named heat pump. Vane positions live in static fields, so they persist
 * across calls and are shared by every heat pump.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.remote.Remotes;

public class PTD_021 {

	static final int Panasonic_LB_BO_RC = 15;
	static final int Panasonic_CF_BDU = 4;
	// LEADER SPACE

	static final int Panasonic_LO_ON = 8;
	static final int Panasonic_LO_GAP = 89;
	static final int Panasonic_LI_ON = 49;
	static final int Panasonic_LI_OFF = 33;

	// BIT SPACE

	static final int Panasonic_BP_0_ON = 8;
	static final int Panasonic_BP_0_OFF = 8;
	static final int Panasonic_BP_1_ON = 8;
	static final int Panasonic_BP_1_OFF = 25;

	static final int Panasonic_VER_LED = 1;

	/**
	 * Index into vaneHPositions, not a code to send; it moves only on an hVanes_change while
	 * horizontal vanes are fixed.
	 */
	static int vaneHPosition = 0;

	/**
	 * Codes sent for the five fixed horizontal vane positions, chosen by vaneHPosition.
	 */
	static final int[] vaneHPositions = { 6, 9, 10, 11, 12 };

	static int vaneVPosition = 0;

	public static int[] PanasonicPreamble(String heatpump) {
		// Nineteen slots: header slots 0–10, then payload bytes 11–18, the last of which holds the
		// checksum.
		int[] frame = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0 };
		frame[0] = Panasonic_VER_LED;
		frame[1] = Panasonic_CF_BDU;

		// Slots 2–10 take the timing constants in the same order in every builder of this class,
		// so a change to the header layout has to be repeated in each.
		frame[2] = Panasonic_LO_ON;
		frame[3] = Panasonic_BP_1_OFF; // 25;
		frame[4] = Panasonic_BP_0_ON;
		frame[5] = Panasonic_BP_0_OFF;
		frame[6] = Panasonic_LI_ON; // 49;
		frame[7] = Panasonic_LI_OFF;
		frame[8] = Panasonic_BP_0_ON;
		frame[9] = Panasonic_LO_GAP;
		frame[10] = Panasonic_LB_BO_RC;
		frame[11] = 0x02;
		frame[12] = 0x20;
		frame[13] = 0xE0;

		frame[14] = 0x04;

		frame[15] = 0x00;
		frame[16] = 0x00;
		frame[17] = 0x00;

		// Fixed checksum: 0x02 + 0x20 + 0xE0 + 0x04 = 262, and 262 & 0xFF = 6, the same rule the
		// other builders compute at run time.
		frame[18] = 6;

		return frame;
	}

	public static int[] Panasonic8ByteTrain(Constants.Function function, String heatpump) {
		int CheckSum = 0;
		int[] frame = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0 };
		frame[0] = Panasonic_VER_LED;
		frame[1] = Panasonic_CF_BDU;

		frame[2] = Panasonic_LO_ON;
		frame[3] = Panasonic_BP_1_OFF; // 25;
		frame[4] = Panasonic_BP_0_ON;
		frame[5] = Panasonic_BP_0_OFF;
		frame[6] = Panasonic_LI_ON; // 49;
		frame[7] = Panasonic_LI_OFF;
		frame[8] = Panasonic_BP_0_ON;
		frame[9] = Panasonic_LO_GAP;
		frame[10] = Panasonic_LB_BO_RC;

		frame[11] = 0x02;
		frame[12] = 0x20;
		frame[13] = 0xE0;
		frame[14] = 0x04;

		frame[15] = 0x80;

		int h2 = 0;
		int h3 = 0;

		// Each branch re-reads the extra mode and compares it exactly, case included; an unmatched
		// mode leaves slots 16–17 at 0.
		if (Application.getExtraMode(heatpump).equals("Powerful")) {
			h2 = 0x86;
			h3 = 0x35;
		} else if (Application.getExtraMode(heatpump).equals("Quiet")) {
			h2 = 0x81;
			h3 = 0x33;
		} else if (Application.getExtraMode(heatpump).equals("Powerful/Quiet")) {
			h2 = 0x9C;
			h3 = 0x32;
		} else if (Application.getExtraMode(heatpump).equals("AUTO COMFORT")) {
			h2 = 0x69;
			h3 = 0xF2;
		} else if (Application.getExtraMode(heatpump).equals("ECO NAVI")) {
			h2 = 0x68;
			h3 = 0xF2;
		} else if (Application.getExtraMode(heatpump).equals("NANOE-G")) {
			h2 = 0x61;
			h3 = 0x33;
		}

		frame[16] = h2;
		frame[17] = h3;

		// Sums slots 11–18 while slot 18 is still 0, so only the seven set bytes count; for
		// Powerful, 262 + 0x80 + 0x86 + 0x35 = 577, and 577 & 0xFF = 0x41.
		for (int i = 0; i < 8; i++) {
			CheckSum += frame[i + 11];
		}
		frame[18] = CheckSum & 0xFF;

		return frame;
	}

	public static int[] Panasonic8ByteTrainDeactivate(Constants.Function function,
			String heatpump) {
		int CheckSum = 0;
		int[] frame = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0 };
		frame[0] = Panasonic_VER_LED;
		frame[1] = Panasonic_CF_BDU;

		frame[2] = Panasonic_LO_ON;
		frame[3] = Panasonic_BP_1_OFF; // 25;
		frame[4] = Panasonic_BP_0_ON;
		frame[5] = Panasonic_BP_0_OFF;
		frame[6] = Panasonic_LI_ON; // 49;
		frame[7] = Panasonic_LI_OFF;
		frame[8] = Panasonic_BP_0_ON;
		frame[9] = Panasonic_LO_GAP;
		frame[10] = Panasonic_LB_BO_RC;

		frame[11] = 0x02;
		frame[12] = 0x20;
		frame[13] = 0xE0;
		frame[14] = 0x04;

		frame[15] = 0x80;

		int h2 = 0;
		int h3 = 0;

		// AUTO COMFORT and ECO NAVI share one pair here, Powerful/Quiet and NANOE-G send the same
		// pairs as when activating, and any other mode, Powerful and Quiet included, sends 0x00
		// 0x00.
		if (Application.getExtraMode(heatpump).equals("AUTO COMFORT")) {
			h2 = 0x52;
			h3 = 0x33;
		} else if (Application.getExtraMode(heatpump).equals("ECO NAVI")) {
			h2 = 0x52;
			h3 = 0x33;
		} else if (Application.getExtraMode(heatpump).equals("Powerful/Quiet")) {
			h2 = 0x9C;
			h3 = 0x32;
		} else if (Application.getExtraMode(heatpump).equals("NANOE-G")) {
			h2 = 0x61;
			h3 = 0x33;
		} else {
			h2 = 0x00;
			h3 = 0x00;
		}

		frame[16] = h2;
		frame[17] = h3;

		for (int i = 0; i < 8; i++) {
			CheckSum += frame[i + 11];
		}
		frame[18] = CheckSum & 0xFF;

		return frame;
	}

	public static int[] Panasonic19ByteTrain(Constants.Function function, String heatpump) {
		// Thirty slots: header 0–10, eighteen payload bytes 11–28 and the checksum in 29.
		int[] frame = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		frame[0] = Panasonic_VER_LED;
		frame[1] = Panasonic_CF_BDU;

		frame[2] = Panasonic_LO_ON;
		frame[3] = Panasonic_BP_1_OFF; // 25;
		frame[4] = Panasonic_BP_0_ON;
		frame[5] = Panasonic_BP_0_OFF;
		frame[6] = Panasonic_LI_ON; // 49;
		frame[7] = Panasonic_LI_OFF;
		frame[8] = Panasonic_BP_0_ON;
		frame[9] = Panasonic_LO_GAP;
		frame[10] = Panasonic_LB_BO_RC;

		frame[11] = 0x02;
		frame[12] = 0x20;
		frame[13] = 0xE0;
		frame[14] = 0x04;

		frame[15] = 0x00;

		// The Power_off and Power_on functions override the stored power state; every other
		// function sends the stored one.
		int power = Application.getPowerState(heatpump);
		if (function == Constants.Function.Power_off) {
			power = 0;
		} else if (function == Constants.Function.Power_on) {
			power = 1;
		}
		// The 8 sets bit 3, the mode code sits in the high nibble and power in bit 0; Cool (0x03)
		// switched on gives 8 + 48 + 1 = 57 = 0x39.
		int powerByte = 8 + (getModeValue(heatpump) << 4) + power;

		frame[16] = powerByte;

		frame[17] = getTempValue(heatpump);

		// 0x7F is sent only on a feature_activate call while the extra mode is MILD DRY; every
		// other call sends 0x80.
		if (function == Constants.Function.feature_activate
				&& Application.getExtraMode(heatpump).equals("MILD DRY"))
			frame[18] = 0x7F;
		else
			frame[18] = 0x80;

		int padding = 0x00;

		// Vertical vane code in the low nibble, fan code in the high nibble; auto vanes (0x0F)
		// with Auto fan (0x0A) give 0xAF. Both vane getters can advance their static positions
		// here when the vanes are fixed.
		frame[19] = getVerticalVane(function, heatpump) + (getFanValue(heatpump) << 4);

		frame[20] = getHorizontalVane(function, heatpump);

		frame[21] = 0x00;
		frame[22] = 0x0E;
		frame[23] = 0xE0;
		frame[24] = padding;
		frame[25] = padding;
		frame[26] = getRemoteValue(heatpump);
		frame[27] = padding;
		frame[28] = padding;

		int CheckSum = 0;
		// Sums slots 11–29 while slot 29 is still 0, so the checksum is the low byte of the
		// eighteen payload bytes' sum.
		for (int i = 0; i < 19; i++) {
			CheckSum += frame[i + 11];
		}
		frame[29] = CheckSum & 0xFF;

		return frame;
	}

	/**
	 * Any mode string other than the five listed maps to 0x00, the same code as Auto.
	 */
	private static int getModeValue(String heatpump) {
		String mode = Application.getMode(heatpump);
		int result = 0x00;

		if (mode.equals("Auto"))
			result = 0x00;
		else if (mode.equals("Heat"))
			result = 0x04;
		else if (mode.equals("Cool"))
			result = 0x03;
		else if (mode.equals("Dry"))
			result = 0x02;
		else if (mode.equals("Fan"))
			result = 0x06;

		return result;
	}

	/**
	 * Dry mode forces 0x0A, the Auto code, whatever speed is stored; an unrecognised speed also
	 * falls back to 0x0A.
	 */
	private static int getFanValue(String heatpump) {
		String fanspeed = Application.getFanspeed(heatpump);
		int result = 0x0A;

		if ("Dry".equals(Application.getMode(heatpump))) {
			result = 0x0a;
		} else if (fanspeed.equals("Auto")) {
			result = 0x0A;
		} else if (fanspeed.equals("Quiet")) {
			result = 0x0B;
		} else if (fanspeed.equals("1") || fanspeed.equals("Low")) {
			result = 0x03;
		} else if (fanspeed.equals("2")) {
			result = 0x04;
		} else if (fanspeed.equals("3") || fanspeed.equals("Med")) {
			result = 0x05;
		} else if (fanspeed.equals("4")) {
			result = 0x06;
		} else if (fanspeed.equals("5") || fanspeed.equals("High")) {
			result = 0x07;
		}

		return result;
	}

	/**
	 * The single remote in the first case gets 0x83, the four in the second get 0x81, and any
	 * other remote gets 0x01.
	 */
	private static int getRemoteValue(String heatpump) {
		int result = 0x01;

		switch (Application.getRemote(heatpump)) {
		case A75C2588:
			result = 0x83;
			break;
		case A75C4143:
		case A75C3111:
		case A75C3887:
		case A75C4406:
			result = 0x81;
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Fan mode sends the fixed 0x36; otherwise the set temperature is doubled, so 24 becomes 48
	 * (0x30).
	 */
	private static int getTempValue(String heatpump) {
		int result = 0x00;

		if (Application.getMode(heatpump).equals("Fan")) {
			result = 0x36;
		} else {
			result = Application.getTemp(heatpump) * 2;
		}

		return result;
	}

	/**
	 * vaneVPosition is static, so every heat pump shares it. It sends 0 until the first vVanes_change,
	 * then cycles 1–5.
	 */
	private static int getVerticalVane(Constants.Function function, String heatpump) {
		// Auto and swing settings are tested first and return 0x0F without touching vaneVPosition,
		// so a vVanes_change advances it only while the vanes are fixed.
		if (Application.isVaneAuto(heatpump)) {
			return 0x0F;
		} else if (Application.isVaneSwingV(heatpump)) {
			return 0x0F;
		} else if (Application.isVaneFixV(heatpump)
				&& function == Constants.Function.vVanes_change) {
			vaneVPosition++;
			if (vaneVPosition >= 6)
				vaneVPosition = 1;
			return vaneVPosition;
		} else if (Application.isVaneFixV(heatpump)) {
			return vaneVPosition;
		} else {
			return 0x0F;
		}
	}

	private static int getHorizontalVane(Constants.Function function, String heatpump) {
		// these remotes have no horizontal vane control
		Boolean supported = true;
		// The same four remotes that getRemoteValue maps to 0x81 get 0 in slot 20, whatever the
		// vane setting.
		if (Application.getRemote(heatpump) == Remotes.A75C4143
				|| Application.getRemote(heatpump) == Remotes.A75C3111
				|| Application.getRemote(heatpump) == Remotes.A75C3887
				|| Application.getRemote(heatpump) == Remotes.A75C4406)
			supported = false;

		if (supported) {
			if (Application.isVaneAuto(heatpump)) {
				return 0x0D;
			} else if (Application.isVaneSwingH(heatpump)) {
				return 0x0D;
			} else if (Application.isVaneFixH(heatpump)
					&& function == Constants.Function.hVanes_change) {
				// The index wraps from 4 back to 0 and is raised before the read, so the first
				// change after start sends 9, then 10, 11, 12, 6, 9 and so on.
				vaneHPosition++;
				if (vaneHPosition >= 5)
					vaneHPosition = 0;
				return vaneHPositions[vaneHPosition];
			} else if (Application.isVaneFixH(heatpump)) {
				return vaneHPositions[vaneHPosition];
			} else {
				return 0x0D;
			}
		} else {
			return 0;
		}
	}
}
