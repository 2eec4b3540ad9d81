/*
 * Builds one thirty-slot infrared frame for a heat pump. Slots 0–10 hold the version, count and
 * timing constants, and slots 11–28 are payload packing power, fan, mode, temperature, vanes and
 * extra-mode flags read from Application. Slot 29 is a checksum over the payload nibbles. The vane
 * getters move static positions when the function is a vane change, and slot 24 flags which vane
 * changed on that call. The positions are static, so they carry over between calls and between
 * heat pumps.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

public class PTD_025 {

	static final int Sanyo_LB_BO_RC = 15;
	static final int Sanyo_CF_BDU = 4;

	// LEADER SPACE

	static final int Sanyo_LO_ON = 11;
	static final int Sanyo_LO_GAP = 189;
	static final int Sanyo_LI_ON = 48;
	static final int Sanyo_LI_OFF = 32;

	// BIT SPACE

	static final int Sanyo_BP_0_ON = 8;
	static final int Sanyo_BP_0_OFF = 8;
	static final int Sanyo_BP_1_ON = 8;
	static final int Sanyo_BP_1_OFF = 23;

	static final int Sanyo_VER_LED = 1;

	static int vaneVPosition = 1;
	/**
	 * Index into vaneHPositions; while it is 5 (value 0), the swing-louver bit in slot 25 is also
	 * set.
	 */
	static int vaneHPosition = 0;
	static int[] vaneHPositions = {2,3,4,5,6,0};

	public static int[] Sanyo19ByteTrain(Constants.Function function, String heatpump) {
		int[] frame = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		frame[0] = Sanyo_VER_LED;
		frame[1] = Sanyo_CF_BDU;

		frame[2] = Sanyo_BP_0_ON;
		frame[3] = Sanyo_BP_1_OFF; // 23;
		frame[4] = Sanyo_BP_0_ON;
		frame[5] = Sanyo_BP_0_OFF;
		frame[6] = Sanyo_LI_ON; // 48;
		frame[7] = Sanyo_LI_OFF;
		frame[8] = Sanyo_LO_ON;
		frame[9] = Sanyo_LO_GAP;
		frame[10] = Sanyo_LB_BO_RC;

		frame[11] = 0x40;
		frame[12] = 0x00;
		frame[13] = 0x14;
		frame[14] = 0x80;

		frame[15] = 0x6E;

		// Two-bit power command: 1 for Power_off, 2 for Power_on, 0 for any other function.
		int power = (function == Constants.Function.Power_off) ? 1 : 0;
		if (function == Constants.Function.Power_on) {
			power = 2;
		}
		// Power in bits 0–1, fan in bits 2–3, mode in bits 6–7; Cool with fan "1" on Power_on
		// gives 2 + 8 + 128 = 0x8A.
		int powerByte = power +  (getFanValue(heatpump) << 2) + (getModeValue(heatpump)  << 6); 

		frame[16] = powerByte;

		int turbo = (Application.getMode(heatpump).equals("Auto")) ? 1 : 0;
		// Temperature code in bits 1–6 and bit 7 set in Auto mode; 24 degrees outside Auto gives
		// (24 - 4) << 1 = 40 = 0x28.
		frame[17] = (getTempValue(heatpump) << 1) + (turbo << 7);
		frame[18] = 0x66;

		// Uses the stored power state, not the function, shifted to bit 5; a state of 1 gives
		// 0x23.
		frame[19] = 0x03 + (Application.getPowerState(heatpump) << 5);

		frame[20] = 0x4B;
		frame[21] = 0x3A;
		frame[22] = 0x45;
		frame[23] = 0x05;

		int bFix = (function == Constants.Function.vVanes_change) ? 1 : 0;
		int bHor = (function == Constants.Function.hVanes_change) ? 1 : 0;
		
		// Vertical code in bits 0–2, vertical-change flag in bit 3, horizontal code in bits 4–6,
		// horizontal-change flag in bit 7; vertical 3 on a vVanes_change with auto horizontal (1)
		// gives 3 + 8 + 16 = 0x1B.
		frame[24] = (getVerticalVane(function, heatpump)  + (bFix << 3) + (getHorizontalVane(function, heatpump) << 4) +  (bHor << 7)) ;

		int mode0 = 0;
		// contains() is used, so one extra-mode string naming several features sets several flags.
		int mode1 = (Application.getExtraMode(heatpump).contains("High Power")) ? 1 : 0;
		int mode2 = (Application.getExtraMode(heatpump).contains("Ion")) ? 1 : 0;
		int mode4 = (Application.getExtraMode(heatpump).contains("LED Clean")) ? 1 : 0;
		int mode8 = (Application.getExtraMode(heatpump).contains("Quiet")) ? 1 : 0;

		// Set while the horizontal index is 5, which lasts until the next hVanes_change with fixed
		// horizontal vanes, whatever the current vane setting.
		int swingLouvers = (vaneHPosition == 5) ? 1 : 0;
		
		// Swing in bit 2, High Power in bit 3, Ion in bit 4, LED Clean in bit 5; Quiet goes alone
		// into slot 26.
		frame[25] =  ((swingLouvers << 2) + mode0 + (mode1<< 3) + (mode2 << 4) + (mode4<< 5));
		
		frame[26] = (mode8);
		frame[27] = 0x00;
		frame[28] = 0x00;

		int CheckSum = 0;
		// Adds both nibbles of slots 11–28, to which the fixed bytes alone contribute 91; eight is
		// then subtracted and the result is not reduced to eight bits.
		for (int i = 0; i < 18; i++) {
			CheckSum += ( (frame[i + 11] & 0xF0) >> 4  ) + (frame[i + 11] & 0x0F);
		}
		frame[29] = CheckSum - 8;

		return frame;
	}

	/**
	 * Fan, Auto and unknown modes all give 0.
	 */
	private static int getModeValue(String heatpump) {
		String mode = Application.getMode(heatpump);
		int result = 0x00;

		if (mode.equals("Auto"))
			result = 0x00;
		else if (mode.equals("Heat"))
			result = 0x01;
		else if (mode.equals("Cool"))
			result = 0x02;
		else if (mode.equals("Dry"))
			result = 0x03;
		else if (mode.equals("Fan"))
			result = 0x00;

		return result;
	}

	private static int getFanValue(String heatpump) {
		String fanspeed = Application.getFanspeed(heatpump);
		int result = 0x00;

		// Fan mode forces 1 and Auto mode 0 before the stored speed is read; "3" maps to 1, and
		// named speeds such as "High" fall to 0.
		if (Application.getMode(heatpump).equals("Fan"))
			result = 0x01;
		else if (Application.getMode(heatpump).equals("Auto"))
			result = 0x00;
		else if (fanspeed.equals("Auto"))
			result = 0x00;
		else if (fanspeed.equals("1"))
			result = 0x02;
		else if (fanspeed.equals("2"))
			result = 0x03;
		else if (fanspeed.equals("3"))
			result = 0x01;

		return result;
	}

	private static int getTempValue(String heatpump) {
		int result = 0x00;

		if (Application.getMode(heatpump).equals("Fan")) {
			result = 0x14;
		} else {
			// Set temperature minus 4, so 24 becomes 20; Fan mode sends 0x14 instead.
			result = Application.getTemp(heatpump) - 4;
		}

		return result;
	}

	/**
	 * vaneVPosition starts at 1 and cycles 2–7 on each vVanes_change. It is shared by every heat pump.
	 */
	private static int getVerticalVane(Constants.Function function, String heatpump) {
		// Auto mode returns 1 before any vane test, so a vVanes_change in Auto mode leaves
		// vaneVPosition unchanged.
		if (Application.getMode(heatpump).equals("Auto"))
			return 0x01;
		else if (Application.isVaneAuto(heatpump)) {
			return 0x01;
		} else if (Application.isVaneSwingV(heatpump)) {
			return 0x00;
		} else if (Application.isVaneFixV(heatpump)
				&& function == Constants.Function.vVanes_change) {
			vaneVPosition++;
			if (vaneVPosition >= 8)
				vaneVPosition = 2;
			return vaneVPosition;
		} else if (Application.isVaneFixV(heatpump)) {
			return vaneVPosition;
		} else {
			return 0x01;
		}

	}

	private static int getHorizontalVane(Constants.Function function, String heatpump) {
		if (Application.isVaneAuto(heatpump)){
			return 0x01;
		}
		else if (Application.isVaneSwingH(heatpump)){
			return 0x07;
		}
		else if (Application.isVaneFixH(heatpump) && function == Constants.Function.hVanes_change) {
			// The index wraps from 5 to 0 and is raised before the read, so the first change after
			// start sends 3, then 4, 5, 6, 0, 2.
			vaneHPosition++;
			if (vaneHPosition >= 6)
				vaneHPosition = 0;
			return vaneHPositions[vaneHPosition];
		}
		else if (Application.isVaneFixH(heatpump)){
			return vaneHPositions[vaneHPosition];
		}
		else {
			return 0x01;
		}
	}
	
	private static int getRemoteSensorValue(){
		return 0x23;
	}
}
