/*
 * Builds six-byte infrared commands on the IRT_31 base array. MideaPowerOffTrain writes constant
 * bytes. Midea6ByteTrain writes three byte pairs, where the second of each pair is 255 minus the
 * first. In Midea6ByteTrain, a horizontal vane change zeroes the fan and mode fields and sets
 * temperature code 14. Power off also sets temperature code 14 and replaces the mode with 4.
 * Otherwise the fan, temperature and mode codes come from the stored settings.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_31;

public class PTD_043 {
	
	static int vaneHPosition;
	static int vaneVPosition = 0x01;	
	
	
    static int[] vaneHPositions = {0x02,0x03,0x04,0x05,0x06,0x00};
    
    
    /**
     * Fixed power off train
     * 
     * @param inFunction
     * @param heatpump
     * @return
     */
    
    public static int[] MideaPowerOffTrain(Constants.Function inFunction, String heatpump) {
		int [] results = IRT_31.load(6);
		
		// The decimal values pair up to 255: 178 with 77, 123 with 132, and 224 with 31.
		results[11] = 178;
		results[12] = 77;
		results[13] = 123;
		results[14] = 132;
		results[15] = 224;
		results[16] = 31;
  		
  	    return results;
    }
	public static int[] Midea6ByteTrain(Constants.Function inFunction, String heatpump) {
		int [] results = IRT_31.load(6);
		int setMode;
		int setPower;
		int setFunction;
		int temperature = getTempValue(heatpump);
		
		int vaneH = 0;
		
		
		setPower = getPower(inFunction, heatpump);
		
		// Both power off and a horizontal vane change put 14 in the temperature nibble.
		if (setPower == 0 || inFunction == Constants.Function.hVanes_change) {
			temperature = 14;
		}
		int modeValue = getModeValue(heatpump);
		setFunction = (inFunction == Constants.Function.hVanes_change) ? 0 : modeValue;
		// Power_off is checked last, so its mode code 4 applies even though hVanes_change would
		// otherwise select 0.
		setMode = (inFunction == Constants.Function.Power_off) ? 4 : setFunction;
		
		int fanValue = getFanValue(heatpump);
		vaneH = (inFunction == Constants.Function.hVanes_change) ? 0 : fanValue;
		
		
		results[11] = 178;
		results[12] = 255-results[11];
		results[13] = (vaneH<<4)+15;
		results[14] = 255-results[13];
		
		// Heat at 22 degrees gives tempData[5] = 7, so (7<<4) + 13 = 125, with complement 130.
		// Power_off gives (14<<4) + 4 = 228. A horizontal vane change gives 224, with byte 13 at
		// 15.
		results[15] = (temperature<<4)+(setMode <<0);
		
		results[16] = 255-results[15];
  		
  	    return results;
    }
    
	
	
    private static int getModeValue(String heatpump) {
		int retValue = 0;
		
		String strMode = Application.getMode(heatpump);
		if (strMode.equals("Auto")) {
			retValue  =  9;
		} else if (strMode.equals("Heat")) {
			retValue  = 13;
		} else if (strMode.equals("Cool")) {
			retValue  =  1;
		} else if (strMode.equals("Dry")) {
			retValue  =  5;
		} else if (strMode.equals("Fan")) {
			retValue  =  5;
		} else {
			// default
			retValue =  9;
		}
		
		return retValue;
	}


	private static int getFanValue(String heatpump) {
		String strFanSpeed = Application.getFanspeed(heatpump);
		int retValue = 0;

		// Any unmatched speed string encodes like Auto as 11.
		if (strFanSpeed.equals("Auto")) {
			retValue = 11;
		}   else if (strFanSpeed.equals("1")) {
			retValue = 9;			
		} else if (strFanSpeed.equals("2")) {
			retValue = 5;
		} else if (strFanSpeed.equals("3")) {
			retValue = 3;
		} else {
			retValue = 11;
		}
		return retValue;
	}



	private static int getPower(Constants.Function inFunction, String heatpump) {
		int power = Application.getPowerState(heatpump); 
		power = (inFunction == Constants.Function.Power_off) ? 0 : power;	
		power = (inFunction == Constants.Function.Power_on) ? 1 : power;
		
		if (power == 0) {
			return 0;
		}

		return 1;
	}
    
    /**
     * Get Midea remote sensor value
     * 
     * @return
     */
    private static int getRemoteSensorValue() {
    	int retVal = 0x23; //DEFAULT 00100011
    	
    	return retVal;
    }

	private static int getTempValue(String heatpump)
    {
        // Only Dry and Auto skip the table, so Fan mode still needs a stored temperature between
        // 17 and 30.
        if (Application.getMode(heatpump).equals("Dry")) {
    		return 4;
    	}
    	
    	if (Application.getMode(heatpump).equals("Auto")) {
    		return 12;
    	}
    	
    	
    	
        // temperature codes for 17 to 30 degrees
        int[] tempData = {0, 1, 3, 2, 6, 7, 5, 4, 12, 13, 9, 8, 10, 11};
        int temp = Application.getTemp(heatpump);

        // For example, 22 degrees reads index 5, which gives code 7. A setting outside 17 to 30
        // throws ArrayIndexOutOfBoundsException.
        return tempData[temp-17];
    }


}
