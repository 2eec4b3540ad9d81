/*
 * Builds a five-byte infrared command on the IRT_32 base array. Byte 11 is fixed at 0x68. Byte 12
 * carries a mode or command code, and byte 14 carries a value chosen by the requested function.
 * Bytes 13 and 15 are the 0xFF complements of bytes 12 and 14. getModeValue checks the power-off
 * and vane functions before it reads the stored mode, so those functions replace the mode code.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_32;

public class PTD_040 {
	
    
    public static int[] Midea5ByteTrain(Constants.Function inFunction, String heatpump)
    {
    	int [] results = IRT_32.load(5);
    	
    	// Fixed databyte1 value, doesn't change
    	int mode = 0x68; 
    	
    	
    	int modeValue = getModeValue(inFunction, heatpump);
    	// Mode and vane changes send 15. A fan speed change sends the fan code in the high nibble
    	// plus 2. Any other function sends the temperature offset in the high nibble plus 1; for
    	// example, 24 degrees gives (8<<4) + 1 = 129.
    	int fanspeed = (inFunction == Constants.Function.mode_change || inFunction == Constants.Function.vVanes_change
    			|| inFunction == Constants.Function.hVanes_change) ? 15
    			: (inFunction == Constants.Function.fanspd_change) ? (getFanValue(heatpump) <<4) + 2: ((getTempValue(heatpump)<<4) + 1);
    	
    	results[11] = mode;
    	// Cool gives (1<<4) + 2 = 18, with complement 237. Power_off gives (11<<4) + 2 = 178, with
    	// complement 77.
    	results[12] = (modeValue << 4) + 2;
    	results[13] = 0xFF - results[12];
    	results[14] = fanspeed;
    	results[15] = 0xFF - results[14];
    	
        return results;
    }
    
    private static int getModeValue(Constants.Function inFunction, String heatpump) {
    	int retValue;
    	
    	if (inFunction == Constants.Function.Power_off)
    		return 11;
    	if (inFunction == Constants.Function.hVanes_change)
    		return 6;
    	if (inFunction == Constants.Function.vVanes_change)
    		return 5;
    	
    	String strMode = Application.getMode(heatpump);
    	
		// "Auto" is not matched, so it falls to the default 0, the same code as Heat.
		if (strMode.equals("Heat")) {
			retValue  = 0;
		} else if (strMode.equals("Cool")) {
			retValue  = 1;
		} else if (strMode.equals("Dry")) {
			retValue  = 2;
		} else if (strMode.equals("Fan")) {
			retValue  = 3;
		} else {
			// default
			retValue =  0;
		}
		
		
		return retValue;
    }

	private static int getFanValue(String heatpump) {
		String strFanSpeed = Application.getFanspeed(heatpump);
		int retValue = 0;
		
		if (strFanSpeed.equals("Auto")) {
			retValue = 8;
		} else if (strFanSpeed.equals("1")) {
			retValue = 4;			
		} else if (strFanSpeed.equals("2")) {
			retValue = 2;
		} else if (strFanSpeed.equals("3")) {
			retValue = 1;
		} else {
			retValue = 8;
		}
		return retValue;
	}
	
	
	private static int getTempValue(String heatpump)
    {
        // Dry sends 8, which is the same offset that a 24-degree setting produces.
        if (Application.getMode(heatpump).equals("Dry")) {
    		return 8;
    	}
    	
        int temp = Application.getTemp(heatpump);
        return temp-16;
    }

}
