/*
 * Builds a six-byte infrared command on the IRT_35 base array. Byte 11 carries the fan or swing
 * code, byte 13 carries the temperature and mode codes, and byte 15 is fixed at 0x3C. Each of
 * those bytes is followed by its 0xFF complement at the next index. Power off is expressed only
 * through the mode code, which getModeValue replaces with 13.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_35;

public class PTD_044 {
	
	static int vaneHPosition;
	static int vaneVPosition = 0x01;	
	
    static int[] vaneHPositions = {0x02,0x03,0x04,0x05,0x06,0x00};
    
    
    
    
    public static int[] Midea6ByteTrain(Constants.Function inFunction, String heatpump)
    {
    	int [] results = IRT_35.load(6);
    	int temp = getTempValue(heatpump);
    	int mode = getModeValue(inFunction, heatpump);
    	int fanspd;
    	
    	fanspd = getFanValue(heatpump);
    	// Horizontal swing replaces whatever fan code was read with 0xD.
    	fanspd = (Application.isVaneSwingH(heatpump)) ? 0xD : fanspd;
    	
    	
    	// Fan "2" (code 6) gives (6<<4) + 15 = 111, with complement 144.
    	results[11] = (fanspd<<4) + 0x0F;
    	results[12] = 0xFF - results[11];
    	// Cool at 24 degrees gives (8<<4) + 5 = 133, with complement 122.
    	results[13] = (temp<<4) + mode;
    	results[14] = 0xFF - results[13];
    	results[15] = 0x3C;
    	results[16] = 0xFF - results[15];;
    	
        return results;
    }
    
    
	
	
    private static int getModeValue(Constants.Function inFunction, String heatpump) {
		int retValue = 0;
		
		String strMode = Application.getMode(heatpump);
		
		// Power_off takes precedence over every stored mode.
		if (inFunction == Constants.Function.Power_off)
			retValue = 13;
		else if (strMode.equals("Auto")) {
			retValue  = 7;
		} else if (strMode.equals("Heat")) {
			retValue  = 3;
		} else if (strMode.equals("Cool")) {
			retValue  = 5;
		} else if (strMode.equals("Dry")) {
			retValue  = 6;
		} else if (strMode.equals("Fan")) {
			retValue  = 4;
		} else {
			// default
			retValue =  7;
		}
		
		return retValue;
    }
	
	
	private static int getFanValue(String heatpump) {
		String strFanSpeed = Application.getFanspeed(heatpump);
		int retValue = 0;

		if (strFanSpeed.equals("Auto")) {
			retValue = 14;
		} else if (strFanSpeed.equals("1")) {
			retValue = 2;			
		} else if (strFanSpeed.equals("2")) {
			retValue = 0x06;
		} else if (strFanSpeed.equals("3")) {
			retValue = 0xA;
		} else {
			// An unmatched speed string gives 8, which differs from the Auto code 14.
			retValue = 8;
		}
		return retValue;
	}

	
	
	private static int getTempValue(String heatpump)
    {
        if (Application.getMode(heatpump).equals("Dry")) {
    		return 8;
    	}
    	
    	if (Application.getMode(heatpump).equals("Auto")) {
    		return 7;
    	}
    	
        int temp = Application.getTemp(heatpump);

        // The code falls as the temperature rises: 17 degrees gives 15 and 30 gives 2, while Dry
        // and Auto send 8 and 7.
        return 32-(temp);
    }
    

    


}
