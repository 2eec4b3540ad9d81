/*
 * Builds the data bytes of one infrared air-conditioner command from the settings stored for the
 * named heat pump. Samsung6DataByteTrain takes a base array from IRT_30.load(6) and overwrites
 * indices 11 to 16. The mode and power codes go into byte 12. The fan code and a vertical-vane
 * flag go into byte 13. The temperature offset and a second vane value go into byte 14. A set-bit
 * count checksum goes into byte 16. Each helper reads its input from Application on every call, so
 * the bytes reflect whatever is stored for that heat pump at call time.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_30;

public class PTD_038 {
	
	static int vaneHPosition;
	static int vaneVPosition;	
	
	static final int MODE_AUTO = 8;
	static final int MODE_DRY = 10;
	static final int MODE_FAN = 9;
	static final int MODE_HEAT = 15;
	static final int MODE_COOL = 12;	
	
	static final int MODE_AUTO_FANSPD = -1;
	static final int MODE_DRY_FANSPD = -1;
	

	static final int TEMP_AUTO = -1;
	static final int TEMP_DRY = -1;	
	
	static final int POWER_ON = 15;
	static final int POWER_OFF = 12;

	
	static final int FAN_AUTO = 0;
	static final int FAN_1 = 0x01;
	static final int FAN_2 = 0x03;
	static final int FAN_3 = 0x05;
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


	
    public static int[] Samsung6DataByteTrain(Constants.Function inFunction, String heatpump)
    {
    	// Only indices 11 to 16 are written below; every other entry keeps the value the loader
    	// put there.
    	int [] results = IRT_30.load(6);
    	int setVaneV, setVaneVHigh;
    	
    	// vane bits for data bytes 13 and 14
    	if (Application.isVaneSwingV(heatpump)) {
    		setVaneV = 0;
    		setVaneVHigh = 0;
    	} else {
    		setVaneV = 1;
    		setVaneVHigh = 4;
    	}
    	
    	// results are not used
    	Application.getExtraMode(heatpump).contains("Turbo");
    	Application.getFanspeed(heatpump).equals("Auto");
    	Application.getMode(heatpump).equals("Heat");
    	
    	//get mode and create databyte
    	int setMode = getModeValue(heatpump);
    	int setPower = getPower(inFunction, heatpump);
    	
    	
		results[11] = 0x15;
		
		// Mode sits in the low nibble and the power code in the high nibble: Cool with power on
		// gives 12 + (15<<4) = 252, and Cool with power off gives 12 + (12<<4) = 204.
		results[12] = (setMode)+(setPower<<4);
		
		int setfanspd = getFanValue(heatpump);
		// The fan code is shifted into the high nibble over the vane flag: fan "2" (code 3) with
		// swing off gives 1 + (3<<4) = 49.
		results[13] = setVaneV + (setfanspd<<4);
		
		
		// Temperature offset from 16, i.e. 16 is 0, 17 is 1
		results[14] = (getTemp(heatpump) + (setVaneVHigh<<4));
		
		results[15] = 0;
		
		// checksum is the count of set bits in data bytes 11 to 14
		int checksum = 0;
		for (int i=0; i<4; i++ ) {
			// Byte 15 is not counted. Cool on, fan "2", 24 degrees, swing off gives 3 (0x15) + 6
			// (252) + 3 (49) + 2 (72) = 14.
			checksum += pop(results[11+i]);
		}
		results[16] = checksum;
		
		
		
        return results;
    }
    


    /**
     * Power_off and Power_on override the power state stored in heatpump. Any other function keeps
     * the stored state.
     */
    private static int getPower(Constants.Function inFunction, String heatpump) {
		// Any nonzero stored state counts as on, unless the function forces it. The result is one
		// of the two codes that fill the high nibble of byte 12.
		int power = Application.getPowerState(heatpump); 
		power = (inFunction == Constants.Function.Power_off) ? 0 : power;	
		power = (inFunction == Constants.Function.Power_on) ? 1 : power;
		
		if (power == 0) {
			return POWER_OFF;
		}

		return POWER_ON;
	}



	private static int getTemp(String heatpump) {
		
		int temperature = Application.getTemp(heatpump);
		
		if (Application.getMode(heatpump).equals("Auto")) {
		}
		if (Application.getMode(heatpump).equals("Dry")) {
		}
		

    	// No range check is applied here. The offset is added directly into byte 14 beside the
    	// vane nibble.
    	return (temperature -  16);
	}



	private static int getModeValue(String heatpump) {
		int retValue;
		
		String strMode = Application.getMode(heatpump);
		// The comparisons are case-sensitive, and any unmatched mode string encodes the same as
		// Auto.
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
		Application.getMode(heatpump);

		// Speeds may arrive as digits or as Low/Med/High names. Speeds 4 and 5 encode as 0, the
		// same value as Auto, and any unmatched string also falls back to Auto.
		if (strFanSpeed.equals("Auto")) {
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

	

	
	
	
	/**
	 * Population Count
	 * Count how many bits are 1 in the input number
	 */
	private static int pop (int x)
	{
		// This is a parallel bit count. It first sums bits in pairs, then in nibbles, then in
		// bytes, and finally folds the byte sums together. The 0x3F mask keeps a result of up to
		// 32; for example, pop(0x15) is 3.
		x = x - ((x >> 1) & 0x55555555);
    	x = (x & 0x33333333) + ((x >> 2) & 0x33333333);
    	x = (x + (x >> 4)) & 0x0F0F0F0F;
    	x = x + (x >> 8);
    	x = x + (x >> 16);
 
        return x & 0x0000003F;
	}

}
