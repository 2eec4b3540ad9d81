/*
 * Builds a 29-slot integer frame describing the full state of one heat pump. Slots 0 to 10 hold
 * the class constants, 11 to 15 fixed header values, 16 to 27 the power, temperature, mode, vane,
 * fan and extra-mode fields, and slot 28 an additive checksum. Temperature is encoded as an offset
 * from the remote's minimum, read from SettingsManager. The two vane helpers keep static counters
 * that advance on each vane-change call and are shared by all heat pumps, so a result depends on
 * earlier calls.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.SettingsManager;
import com.jaldatix.pebble.remote.Remotes;

public class PTD_002 {
	static final int Mitsubishi_VER_WL = 1;
	static final int Mitsubishi_CF_BDU = 4;
	static final int Mitsubishi_LO_ON = 8;
	static final int Mitsubishi_BP_1_OFF = 24;
	static final int Mitsubishi_BP_0_OFF = 8;
	static final int Mitsubishi_BP_0_ON = 8;
	static final int Mitsubishi_BP_1_ON = 8;
	static final int Mitsubishi_LI_OFF = 32;
	static final int Mitsubishi_LI_ON = 49;
	static final int Mitsubishi_LO_GAP = 109;
	static final int Mitsubishi_LB_BO_RC = 31;

	/**
	 * Static, so these vane positions are shared by every heat pump and persist between calls.
	 */
	static int vVanePosition;
	/**
	 * Starts at 0, like vVanePosition, and takes values 1 to 5 only once a horizontal-vane change
	 * has advanced it.
	 */
	static int hVanePosition;

	public static int[] mitsubishi13ByteTrain(Constants.Function function, String heatpump) {
		int[] cmd = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		cmd[0] = Mitsubishi_VER_WL;
		cmd[1] = Mitsubishi_CF_BDU;
		cmd[2] = Mitsubishi_LO_ON;
		cmd[3] = Mitsubishi_BP_1_OFF;
		cmd[4] = Mitsubishi_BP_0_ON;
		cmd[5] = Mitsubishi_BP_1_ON;
		cmd[6] = Mitsubishi_LI_ON;
		cmd[7] = Mitsubishi_LI_OFF;
		cmd[8] = Mitsubishi_BP_0_OFF;
		cmd[9] = Mitsubishi_LO_GAP;
		cmd[10] = Mitsubishi_LB_BO_RC;
		cmd[11] = 35;
		cmd[12] = 203;
		cmd[13] = 38;
		cmd[14] = 1;
		cmd[15] = 0;
		// cmd[16] is still 0 at this point, so it ends as 32 for every function except power off,
		// and as 0 for power off.
		if (function != Constants.Function.Power_off) {
			cmd[16] |= 32;
		}
		// Example: 24 degrees with a remote minimum of 16 gives 8, or 10 with Econo Cool on the
		// remote tested below. Only the upper end of this offset is limited.
		int temperatureDifferenceBetweenUnitAndRemote = Application
				.getTemp(heatpump)
				- SettingsManager.getRemoteMinTemp(heatpump);
		if (Application.getExtraMode(heatpump).equals("Econo Cool")
				&& Application.getRemote(heatpump) == Remotes.KM09A) {
			temperatureDifferenceBetweenUnitAndRemote += 2;
		}

		if (temperatureDifferenceBetweenUnitAndRemote >= 31) { // do not exceed
																// 31 in remote
																// encoding
			temperatureDifferenceBetweenUnitAndRemote = 31;
		}

		int dryModeTempCode = 8; // dry mode. temp code is always 8
		// In Dry mode the offset computed above, including the Econo Cool adjustment, is
		// discarded.
		if (!Application.getMode(heatpump).equals("Dry")) { // other modes
			dryModeTempCode = temperatureDifferenceBetweenUnitAndRemote;
		}

		int vaneValue = getVaneValue(function, heatpump);

		Application.getFanspeed(heatpump).equals("Auto");
		// getHVaneValue still runs for the two remotes that override it, so a horizontal-vane
		// change advances hVanePosition even though its result is replaced.
		int hVaneCode = getHVaneValue(function, heatpump); // set to 3 for some
															// remotes
		if (Application.getRemote(heatpump) == Remotes.KM09A
				|| Application.getRemote(heatpump) == Remotes.SG11D) {
			hVaneCode = 3;
		}

		// Mode code sits in bits 3 to 5; Cool gives 3 << 3 = 24.
		cmd[17] = getMode1Value(heatpump) << 3;
		cmd[18] = dryModeTempCode;
		// Horizontal vane code goes in the upper bits and the 2-bit mode code in bits 1 and 2;
		// swing with Cool gives (12 << 4) + (3 << 1) = 198.
		cmd[19] = (hVaneCode << 4) + (getMode2Value(heatpump) << 1);
		// Fan (0 to 5) uses bits 0 to 2, the vane code (0 to 7) bits 3 to 5, and 64 sets bit 6, so
		// the additions never carry into each other; fan "2" with vertical swing gives 2 + 56 + 64
		// = 122.
		cmd[20] = getFanValue(heatpump) + (vaneValue << 3)
				+ 64;
		cmd[21] = 0;
		cmd[22] = 0;
		cmd[23] = 0;
		cmd[24] = 0;
		cmd[25] = getFunction1Value(heatpump);
		cmd[26] = getFunction2Value(heatpump);
		cmd[27] = 0;
		int c = 0;// (sum of cmd[11] to cmd[27]) & 255
		for (int n = 0; n < 17; n++) {
			c += cmd[n + 11];
		}
		// Only the low byte is kept, so a total of 700 becomes 188.
		c = c & 255;
		android.util.Log.v("IMP", "checksum = " + c);
		cmd[28] = c;
		return cmd;
	}

	private static int getMode1Value(String heatpump) { // 3 bits
		String mode = Application.getMode(heatpump);
		if (mode.equals("Auto")) {
			return 4;
		} else if (mode.equals("Heat")) {
			return 1;
		} else if (mode.equals("Cool")) {
			return 3;
		} else if (mode.equals("Dry")) {
			return 2;
		} else if (mode.equals("Fan")) {
			return 7;
		} else {
			return 4;
		}
	}

	private static int getMode2Value(String heatpump) { // 2 bits
		String mode = Application.getMode(heatpump);
		if (mode.equals("Auto")) {
			return 3;
		} else if (mode.equals("Heat")) {
			return 0;
		} else if (mode.equals("Cool")) {
			return 3;
		} else if (mode.equals("Dry")) {
			return 1;
		} else if (mode.equals("Fan")) {
			return 0;
		} else {
			return 3;
		}
	}

	/**
	 * Quiet maps to 5, above the numbered speeds; any other string gives 0, the same code as Auto.
	 */
	private static int getFanValue(String heatpump) {
		String fanSpeed = Application.getFanspeed(heatpump);
		if (fanSpeed.equals("Auto")) {
			return 0;
		} else if (fanSpeed.equals("Quiet")) {
			return 5;
		} else if (fanSpeed.equals("1")) {
			return 1;
		} else if (fanSpeed.equals("2")) {
			return 2;
		} else if (fanSpeed.equals("3")) {
			return 3;
		} else if (fanSpeed.equals("4")) {
			return 4;
		} else {
			return 0;
		}
	}

	/**
	 * Automatic and vertical swing take precedence over fixed positions. A vertical-vane change on
	 * a fixed vane advances the shared counter through 1 to 5, wrapping from 5 back to 1. Other
	 * calls repeat the stored position, which is 0 before any change.
	 */
	static private int getVaneValue(Constants.Function function, String heatpump) {

		if (Application.isVaneAuto(heatpump)) {
			return 0;
		}
		if (Application.isVaneSwingV(heatpump)) {
			return 0x07;
		}
		if (Application.isVaneFixV(heatpump)
				&& (function == Constants.Function.vVanes_change)) {
			vVanePosition++;
			if (vVanePosition >= 6) {
				vVanePosition = 1;
			}
			return vVanePosition;
		}
		if (Application.isVaneFixV(heatpump)) {
			return vVanePosition;
		}

		return 0;
	}

	/**
	 * Unlike the vertical helper, automatic mode returns the stored horizontal position rather
	 * than a fixed code, while swing and the no-flag fallback both give 12. A horizontal-vane
	 * change on a fixed vane steps the counter from 1 to 5 and then wraps to 1.
	 */
	private static int getHVaneValue(Constants.Function function, String heatpump) {
		if (Application.isVaneAuto(heatpump)) {
			return hVanePosition;
		}
		if (Application.isVaneSwingH(heatpump)) {
			return 12;
		}
		if (Application.isVaneFixH(heatpump) && function == Constants.Function.hVanes_change) {
			hVanePosition++;
			if (hVanePosition >= 6) {
				hVanePosition = 1;

			}
			return hVanePosition;
		}
		if (Application.isVaneFixH(heatpump)) {
			return hVanePosition;
		}
		return 12;
	}

	/**
	 * Extra-mode flags are sent only while the unit is in Cool; any other mode zeroes the slot
	 * whatever the extra mode is.
	 */
	private static int getFunction1Value(String heatpump) {
		String mode = Application.getExtraMode(heatpump);
		String modeofAirCon = Application.getMode(heatpump);
		if (!modeofAirCon.equals("Cool")) {
			return 0x00;
		}

		if (mode.equals("Clean")) {
			return 0x04;
		} else if (mode.equals("Econo Cool")) {
			return 0x20;
		} else {
			return 0x00;
		}
	}

	/**
	 * Uses the same Cool-only gating as getFunction1Value, with Powerful mapped to 0x08 in the
	 * following slot.
	 */
	private static int getFunction2Value(String heatpump) {
		String mode = Application.getExtraMode(heatpump);
		String modeofAirCon = Application.getMode(heatpump);
		if (!modeofAirCon.equals("Cool")) {
			return 0x00;
		}

		if (mode.equals("Powerful")) {
			return 0x08;
		} else {
			return 0x00;
		}
	}
}
