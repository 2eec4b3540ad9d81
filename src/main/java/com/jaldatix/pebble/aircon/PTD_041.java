/*
 * Builds an eleven-byte infrared command by writing indices 11 to 21 of the IRT_33 base array.
 * Byte 11 holds power or mode information, byte 12 holds fan speed and temperature, and byte 13
 * holds a horizontal swing flag; the bytes after that are constants. getPower returns the mode
 * code whenever power resolves on. As a result, Power_on and ordinary changes both put the mode
 * code in the high nibble of byte 11; they differ only in the low nibble, which is 3 or 12.
 * Power_off puts 0 in the high nibble.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_33;

public class PTD_041 {
	
	static int vaneHPosition;
	static int vaneVPosition;	
	
	static final int MODE_AUTO = 12;
	static final int MODE_DRY = 10;
	static final int MODE_FAN = 11;
	static final int MODE_HEAT = 9;
	static final int MODE_COOL = 8;	
	
	static final int MODE_AUTO_FANSPD = -1;
	static final int MODE_DRY_FANSPD = 1;
	

	static final int TEMP_AUTO = 25;
	static final int TEMP_DRY = 24;	
	
	static final int POWER_ON = 128;
	static final int POWER_OFF = 0;

	
	static final int FAN_AUTO = 0x00;
	static final int FAN_1 = 0x01;
	static final int FAN_2 = 0x02;
	static final int FAN_3 = 0x03;
	static final int FAN_4 = 0x00;
	static final int FAN_5 = 0x00;
	

	
	//vane settings
	static final int[] vaneVPositions = { 0x02, 0x03, 0x04, 0x05, 0x06 };
	static final int[] vaneHPositions = { 0x02, 0x03, 0x04, 0x05, 0x06, 0x0C };

	// data byte fields
	static int byte1;
	static int byte2;
	static int byte3;
	static int byte4;


	
    public static int[] Midea11ByteTrain(Constants.Function inFunction, String heatpump)
    {
    	int [] results = IRT_33.load(11);
    	
    	// Examples in Cool mode: Power_on gives (8<<4) + 3 = 131, Power_off gives 3, and any other
    	// function gives (8<<4) + 12 = 140.
    	int dataByte1 = (inFunction == Constants.Function.Power_off || inFunction == Constants.Function.Power_on) ? (getPower(inFunction, heatpump) << 4) + 3: ((getModeValue(heatpump)<<4) + 12);// power bits on power on/off, otherwise mode bits
    	
    	int vaneH;
    	// Byte 13 is 2 with horizontal swing on and 0 with it off.
    	if (Application.isVaneSwingH(heatpump)) {
    		vaneH = 2;
    	} else{
    		vaneH = 0;
    	}
    	
    	// Fan "2" at 24 degrees gives (2<<4) + 9 = 41. In Dry mode the fan is forced to 1 and the
    	// temperature to 24, which gives 16 + 9 = 25.
    	int dataByte2 = (getFanValue(heatpump) <<4) + getTemp(heatpump);
   		int dataByte3 = vaneH;

    	int dataByte4 = 0x00;
    	
    	results[11] = dataByte1;
    	results[12] = dataByte2;
    	results[13] = dataByte3;
    	results[14] = dataByte4;
    	// Bytes 15 to 21 are the same for every command, whatever the stored settings.
    	results[15] = 0x20;
    	results[16] = 0x00;
    	results[17] = 0x00;
    	results[18] = 0x12;
    	results[19] = 0x00;
    	results[20] = 0x12;
    	results[21] = 0xAA;

        return results;
    }
    


	private static int getPower(Constants.Function inFunction, String heatpump) {
		int power = Application.getPowerState(heatpump); 
		power = (inFunction == Constants.Function.Power_off) ? 0 : power;	
		power = (inFunction == Constants.Function.Power_on) ? 1 : power;
		
		if (power == 0) {
			return 0;
		}

		// When power resolves on, this returns the mode code, which makes the power path of byte
		// 11 carry the mode in its high nibble.
		return getModeValue(heatpump);
	}



	private static int getTemp(String heatpump) {
		
		int temperature = Application.getTemp(heatpump);
		
		// Auto and Dry replace the stored temperature with 25 and 24 before the offset is taken,
		// so Auto sends 25 - 15 = 10.
		if (Application.getMode(heatpump).equals("Auto")) {
			temperature = TEMP_AUTO;
		}
		if (Application.getMode(heatpump).equals("Dry")) {
			temperature = TEMP_DRY;
		}
		

    	return (temperature - 15);
	}



	private static int getModeValue(String heatpump) {
		int retValue;
		
		String strMode = Application.getMode(heatpump);
		// Any unmatched mode string encodes like Auto as 12.
		if (strMode.equals("Auto")) {
			retValue  = MODE_AUTO;
		} else if (strMode.equals("Heat")) {
			retValue  = MODE_HEAT;
		} else if (strMode.equals("Cool")) {
			retValue  = MODE_COOL;
		} else if (strMode.equals("Dry")) {
			retValue  = MODE_DRY;
		} else if (strMode.equals("Fan")) {
			retValue  = MODE_FAN;
		} else {
			// default
			retValue =  MODE_AUTO;
		}
		
		return retValue;
		
	}



	/**
	 * @return retValue
	 */
	private static int getFanValue(String heatpump) {
		String strFanSpeed = Application.getFanspeed(heatpump);
		int retValue = 0;
		Application.getMode(heatpump);

        // In Dry mode the fan code is 1, whatever speed is stored. Speeds 4 and 5 encode as 0, the
        // same value as Auto.
        if (Application.getMode(heatpump).equals("Dry")) {
        	retValue = MODE_DRY_FANSPD;
		} else if (strFanSpeed.equals("Auto")) {
			retValue = FAN_AUTO;
		} else if (strFanSpeed.equals("1") || strFanSpeed.equals("Low")) {
			retValue = FAN_1;			
		} else if (strFanSpeed.equals("2") || strFanSpeed.equals("Med")) {
			retValue = FAN_2;
		} else if (strFanSpeed.equals("3") || strFanSpeed.equals("Med")) {
			retValue  = FAN_3;
		} else if (strFanSpeed.equals("4") || strFanSpeed.equals("High")) {
			retValue = FAN_4;
		} else if (strFanSpeed.equals("5") || strFanSpeed.equals("High")) {
			retValue = FAN_5;
		} else {
			retValue = FAN_AUTO;
		}
		return retValue;
	}

	


}
