/*
 * Builds a two-part infrared command on the IRT_34 base array, and the two parts must be requested
 * in order. Midea6Byte1stPulseTrain encodes the temperature, power, fan and mode, adds a sum
 * checksum, and keeps its array in the shared static dataByteCopy. Midea6Byte2ndPulseTrain reads
 * that shared array, writes the 0xFF complement of each data byte, and computes its own checksum
 * starting from 9. If the second part is requested before any first part, it indexes past the
 * six-element initial array and throws.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_34;

public class PTD_042 {
	
	static int vaneHPosition;
	static int vaneVPosition;	
	/**
	 * Holds the array returned by the most recent first pulse. Its initial six zeros are too short
	 * for the 11 to 15 indices read by the second pulse.
	 */
	static int[] dataByteCopy = {0, 0, 0, 0, 0, 0};
	
	static final int MODE_AUTO = 1;
	static final int MODE_DRY = 4;
	static final int MODE_FAN = 3;
	static final int MODE_HEAT = 6;
	static final int MODE_COOL = 2;	
	
	static final int MODE_AUTO_FANSPD = 1;
	static final int MODE_DRY_FANSPD = 1;
	

	static final int TEMP_AUTO = 26;
	static final int TEMP_DRY = 24;
	static final int TEMP_FAN = 19;	
	
	static final int POWER_ON = 7;
	static final int POWER_OFF = 11;

	
	static final int FAN_AUTO = 1;
	static final int FAN_1 = 2;
	static final int FAN_2 = 3;
	static final int FAN_3 = 4;
	static final int FAN_4 = 0;
	static final int FAN_5 = 1;
	
	//vane settings
	static final int[] vaneVPositions = { 0x02, 0x03, 0x04, 0x05, 0x06 };
	static final int[] vaneHPositions = { 0x02, 0x03, 0x04, 0x05, 0x06, 0x0C };

    /**
     * First pulse train; its data bytes are kept for the second pulse.
     * 
     * @param inFunction
     * @param heatpump
     * @return
     */
    public static int[] Midea6Byte1stPulseTrain(Constants.Function inFunction, String heatpump)
    {
    	//set base values
    	int [] results = IRT_34.load(6);
    	results[11] = 0xCD;
    	results[12] = 0xAC;
    	// Temperature offset in the high nibble, power code in the low nibble: 24 degrees with
    	// power on gives (7<<4) + 7 = 119.
    	results[13] = (getTemp(heatpump) <<4) + getPower(inFunction, heatpump);
    	// Fan "2" (code 3) in Cool (code 2) gives (3<<4) + 2 = 50.
    	results[14] = (getFanValue(heatpump) <<4) + getModeValue(heatpump);
    	results[15] = 0x00;
    	
    	int checksumOffset = 0;
    	for (int i=0; i<5; i++ ) {
    		// Example: 205 + 172 + 119 + 50 + 0 = 546, and 546 & 0xFF = 34.
    		checksumOffset += results[11+i];
    	}
    	results[16] = checksumOffset & 0xFF;
    	
    	// The array itself is shared, not duplicated, so a caller that alters the returned array
    	// also changes what the second pulse inverts.
    	dataByteCopy = results;
		
        return results;
    }
    
   /**
    * Second pulse train; data bytes are the inverse of the first pulse.
    * 
    * @param inFunction
    * @param heatpump
    * @return
    */
    public static int[] Midea6Byte2ndPulseTrain(Constants.Function inFunction, String heatpump)
    {
    	//set base values
    	int [] results = IRT_34.load(6);
    	
    	for (int i=0; i<5; i++ ) {
    		// Continuing the example, the inverted bytes are 50, 83, 136, 205 and 255. Their sum
    		// is 729; adding the starting 9 gives 738, and 738 & 0xFF = 226.
    		results[11+i] = 0xFF - dataByteCopy[11+i];
    	}
    	
    	int checksumOffset = 9;
    	for (int i=0; i<5; i++ ) {
    		checksumOffset += results[11+i];
    	}
    	results[16] = checksumOffset & 0xFF;
    	
        return results;
    }    
    
    private static int getPower(Constants.Function inFunction, String heatpump) {
		int power = Application.getPowerState(heatpump); 
		power = (inFunction == Constants.Function.Power_off) ? 0 : power;	
		power = (inFunction == Constants.Function.Power_on) ? 1 : power;
		
		if (power == 0) {
			return POWER_OFF;
		}

		return POWER_ON;
	}



	/**
	 * Auto, Dry and Fan replace the stored temperature with 26, 24 and 19 before 17 is subtracted,
	 * so Fan sends 2.
	 */
	private static int getTemp(String heatpump) {
		
		int temperature = Application.getTemp(heatpump);
		
		
		if (Application.getMode(heatpump).equals("Auto")) {
			temperature = TEMP_AUTO;
		}
		if (Application.getMode(heatpump).equals("Dry")) {
			temperature = TEMP_DRY;
		}
		if (Application.getMode(heatpump).equals("Fan")) {
			temperature = TEMP_FAN;
		}

    	return (temperature - 17);
	}



	private static int getModeValue(String heatpump) {
		int retValue;
		
		String strMode = Application.getMode(heatpump);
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

		// Auto and Dry modes both force fan code 1, the same code as FAN_AUTO. Speeds 4 and 5
		// encode as 0 and 1.
		if ( Application.getMode(heatpump).equals("Auto"))  {
			retValue = MODE_AUTO_FANSPD;
        } else if (Application.getMode(heatpump).equals("Dry"))  {
			retValue = MODE_DRY_FANSPD;
		} else if (strFanSpeed.equals("Auto")  )  {
			retValue = FAN_AUTO;
		} else if (strFanSpeed.equals("1") || strFanSpeed.equals("Low")) {
			retValue = FAN_1;			
		} else if (strFanSpeed.equals("2") || strFanSpeed.equals("Med")) {
			retValue = FAN_2;
		} else if (strFanSpeed.equals("3") || strFanSpeed.equals("Med")) {
			retValue  = FAN_3;
		} else if (strFanSpeed.equals("4") || strFanSpeed.equals("High")) {
			retValue = FAN_4;
		} else if (strFanSpeed.equals("5") || strFanSpeed.equals("High") ) {
			retValue = FAN_5;
		} else {
			retValue = FAN_AUTO;
		}
		
		return retValue;
	}


}
