/*
 * Builds a six-byte infrared frame for one heatpump, plus a second frame holding the byte-wise
 * complement of the first. The first builder writes indices 11 to 16: a header byte, then either a
 * feature code (for feature and vane functions) or packed power, fan, mode and temperature, and
 * finally a checksum. It also copies all six bytes into the static bytes_ array. The inverted
 * builder reads only bytes_, so it must run after the first builder, and it reflects whichever
 * heatpump was built most recently.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_36_1;

public class PTD_202 {
	
	static int vaneVPosition;
	static int vaneHPosition;
	
	static final int MODE_DRY = 1;
	static final int MODE_DRY_FANSPD = -1;
	static final int TEMP_FAN = 30;
	static final int FAN_DRY = 0;
	static final int FAN_1 = 1;
	static final int FAN_2 = 2;
	static final int FAN_3 = 3;
	static final int FAN_AUTO = 4;
	static final int MODE_HEAT = 3;
	static final int MODE_FAN = 4;
	static final int MODE_COOL = 0;
	static final int MODE_AUTO = 2;
	static final int MODE_AUTO_FANSPD = 4;
	static final int POWER_OFF = 0;
	static final int POWER_ON = 1;
	
	
	
	/**
	 * Before any six-byte build these entries are zero, so the inverted frame would hold 255 in
	 * each byte.
	 */
	static int[] bytes_ = new int[]{0, 0, 0, 0, 0, 0};

	public static int[] Midea6ByteTrain(Function function, String heatpump) {
		int[] pulses = IRT_36_1.load(6);

		int executeBit = 0;
		int feature = 0;
		// If the extra mode contains both LED and Turbo, the later check leaves the feature code
		// at 9.
		if (function == Function.feature_activate || function == Function.feature_deactivate) {
			feature = 0;

			if (Application.getExtraMode(heatpump).contains("LED")) {
				feature = 8;
			}
			if (Application.getExtraMode(heatpump).contains("Turbo")) {
				feature = 9;
			}
			executeBit = 1;
		}
		if (function == Function.vVanes_change) {
			feature = 1;
			executeBit = 1;

		}
		if (function == Function.hVanes_change) {
			feature = 3;
			executeBit = 1;
		}

		// Main Sig
		int modeSig = getModeValue(heatpump);
		int fanSig = getFanValue(heatpump);
		getModeBit(heatpump);

		int modeSigPre;
		if (executeBit == 1) {
			modeSigPre = 1 + 1;
		} else {
			modeSigPre = 1;
		}

		pulses[11] = (0b10100000 + modeSigPre);
		if (executeBit == 1) {
			pulses[12] = feature;
		} else {
			// Power goes in bit 7, fan in bits 3-6 and mode in the low bits. For example, on, fan
			// 2 and Cool give 128+16+0 = 144.
			pulses[12] = (getPower(function, heatpump) << 7) + (fanSig << 3) + (modeSig << 0);
		}
		if (executeBit == 1) {
			pulses[13] = 0b11111111;
		} else {
			// temp
			pulses[13] = 0b01100000 + getTemp(heatpump);

		}
		pulses[14] = 0b11111111;
		pulses[15] = 0b11111111;

		int[] invert = new int[]{0, 0, 0, 0, 0};
		int sum_ = 0;
		// Each byte is bit-reversed within 8 bits before summing; for example, 0xA1 shifted to the
		// top and reversed gives 0x85. The checksum is 256 minus the low byte of that sum,
		// reversed back. A sum whose low byte is 0 gives 256, which shifts out to 0.
		for (int j = 0; j < 5; j++) {
			bytes_[j] = pulses[11 + j];
			invert[j] = (bytes_[j] << 24);
			invert[j] = Integer.reverse(invert[j]) & 0xFF;
			sum_ += invert[j];
		}
		int pre_ = 256 - (sum_ & 0xFF);
		pulses[11 + 5] = Integer.reverse(pre_ << 24) & 0xFF;
		bytes_[5] = pulses[11 + 5];

		return pulses;
	}

	public static int[] MideaInverted6ByteTrain(Function function, String heatpump) {
		int[] Pulses = IRT_36_1.load(6);
		int[] invert = bytes_;
		Pulses[11] = 255 - invert[0];
		Pulses[12] = 255 - invert[1];
		Pulses[13] = 255 - invert[2];
		Pulses[14] = 255 - invert[3];
		Pulses[15] = 255 - invert[4];
		Pulses[16] = 255 - invert[5];

		return Pulses;
	}

	private static int getPower(Function function, String heatpump) {
		int value = Application.getPowerState(heatpump);
		if (function == Function.Power_off) {
			value = 0b0;
		}
		if (function == Function.Power_on) {
			value = 0b1;
		}
		if (value == 0b0) {
			return 0b0;
		} else {
			return 0b1;
		}
	}

	private static int getTemp(String heatpump) {
		int result = Application.getTemp(heatpump);
		if (Application.getMode(heatpump).equals("Fan")) {
			result = TEMP_FAN;
		} else {

			// Celsius is converted to Fahrenheit, the int cast drops the fraction, and 62 is
			// subtracted. For example, 24 gives 75.2, then 75, then 13.
			double Cels = (result);
			double Fahr = ((9 / 5.0) * Cels + 32);
			double res = Fahr;

			res = Math.round((int) res) - 1 - 61;
			result = (int)res;
			
		}
		return result;
	}

	private static int getModeBit(String heatpump) {
		int value = 0;
		String mode = Application.getMode(heatpump);
		if (mode.equals("Auto")) {
			value = 0;
		} else if (mode.equals("Heat")) {
			value = 1;
		} else if (mode.equals("Cool")) {
			value = 1;
		} else if (mode.equals("Dry")) {
			value = 0;
		} else if (mode.equals("Fan")) {
			value = 1;
		}

		return value;
	}

	private static int getModeValue(String heatpump) {
		int value = 2;
		String mode = Application.getMode(heatpump);
		if (mode.equals("Auto")) {
			value = MODE_AUTO;
		} else if (mode.equals("Heat")) {
			value = MODE_HEAT;
		} else if (mode.equals("Cool")) {
			value = MODE_COOL;
		} else if (mode.equals("Dry")) {
			value = MODE_DRY;
		} else if (mode.equals("Fan")) {
			value = MODE_FAN;
		}

		return value;
	}

	private static int getFanValue(String heatpump) {
		int value = 0;
		String fa = Application.getFanspeed(heatpump);
		String ma = Application.getMode(heatpump);
		// Auto and Dry modes fix the fan code regardless of the stored speed, and an unknown speed
		// name falls back to Auto.
		if (ma.equals("Auto")) {
			value = FAN_AUTO;
		} else if (ma.equals("Dry")) {
			value = FAN_DRY;
		} else if (fa.equals("Auto")) {
			value = FAN_AUTO;
		} else if (fa.equals("Low") || fa.equals("1")) {
			value = FAN_1;
		} else if (fa.equals("Med") || fa.equals("2")) {
			value = FAN_2;
		} else if (fa.equals("High") || fa.equals("3")) {
			value = FAN_3;
		} else {
			value = FAN_AUTO;
		}
		return value;
	}

}
