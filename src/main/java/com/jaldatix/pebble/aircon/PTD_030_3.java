/*
 * Builds a fixed-format key-press payload instead of a full state. train[11] and train[12] hold
 * constant bytes, train[13] holds a code for the button implied by the requested function, and
 * train[14] holds its complement. Application is read only for the temperature key, to learn
 * whether the last change went up or down.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_23_2;

public class PTD_030_3 {

	final static int POWER_ON  = 0b0000;
	final static int POWER_OFF = 0b1100;

	final static int FAN_1 = 0b0000;
	final static int FAN_2 = 0b0010;
	final static int FAN_3 = 0b0100;
	final static int FAN_4 = 0b0000;
	final static int FAN_5 = 0b0000;
	final static int FAN_AUTO     = 0b0101;
	final static int MODE_AUTO_FANSPD = -1;
	final static int MODE_DRY_FANSPD = -1;

	final static int MODE_AUTO    = 0b1011;
	final static int MODE_COOL    = 0b1000;
	final static int MODE_DRY     = 0b1001;
	final static int MODE_FAN     = 0b1010;
	final static int MODE_HEAT    = 0b1100;
	final static int TEMP_AUTO        = -1;
	final static int TEMP_DRY         = -1;

	static int vaneHPosition;
	static int vaneVPosition;

	final static int[] vaneVPositions = new int[] {2,3,4,5,6};
	final static int[] vaneHPositions = new int[] {2,3,4,5,6,12};

 	static int byte1;
 	static int byte2;
 	static int byte3;
 	static int byte4;


	public static int[] LG4ByteTrain(Function function, String heatpump)
	{

		int[] train = IRT_23_2.load(4);

		train[11]=0b10000001;

		train[12]=0b01100110;

		// After a temp_change_up, a temp_change gives train[13] = 0x85 and train[14] = 0xFF - 0x85
		// = 0x7A.
		train[13] = getKeyPressed(function, heatpump);

		// last byte is the complement of the key code
		train[14] = 0xFF - train[13];

		return train;

	}

	/**
	 * Power_on and Power_off share one code. vVanes_change, feature_activate, feature_deactivate
	 * and any other function return 0, which makes train[14] 0xFF.
	 */
	private static int getKeyPressed(Function function, String heatpump)
	{
		switch(function) {
			case Power_on:
			case Power_off:
				return 0b10000001;
			case temp_change:
				// A previous temp_change_up selects 0x85. Any other last temperature function
				// selects 0x8A.
				return (Application.getLastTempFunction() == Function.temp_change_up)? 0b10000101 : 0b10001010;
			case fanspd_change:
				return 0b10011001;
			case mode_change:
				return 0b10011011;
			case hVanes_change:
				return 0b10011101;
			case vVanes_change:
			case feature_activate:
			case feature_deactivate:
				//TODO: implement codes for the rest
			default:
				return 0;
		}
	}
}
