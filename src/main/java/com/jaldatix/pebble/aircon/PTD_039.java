/*
 * Builds six-byte infrared command arrays for a heat pump. Each builder writes indices 11 to 16 as
 * three pairs, where the second byte of each pair is 255 minus the first. Midea6ByteTrain starts
 * from IRT_31 and encodes a fan code, a temperature code and a mode code taken from the stored
 * settings. Midea6ByteSwingTrain starts from IRT_30 and sends either fixed vertical-vane bytes or
 * a horizontal swing on/off byte. MideaPowerOffTrain writes constant bytes; for example, 0xB2 and
 * 0x4D sum to 0xFF.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_30;
import com.jaldatix.pebble.IRTS.IRT_31;

public class PTD_039 {
	
	static int vaneHPosition;
	static int vaneVPosition = 0x01;	
	
    static final int Midea_LO_ON        =  0x0B; // 0000 1011
	static final int Midea_LB_BO_RC     =  0x0F; // 0000 1111
	static final int Midea_LI_ON        =  0x30; // 0011 0000
	static final int Midea_LI_OFF       =  0x20; // 0010 0000
	static final int Midea_LO_GAP       =  0xBD;
	static final int Midea_CF_BDU       =  0x04;
	static final int Midea_BP_0_ON      =  0x08; // 0000 1000
	static final int Midea_BP_0_OFF     =  0x08; // 0000 1000
	static final int Midea_BP_1_ON      =  0x08; // 0000 1000
	static final int Midea_BP_1_OFF     =  0x17; // 0001 0111
	static final int Midea_VER_LED      =  0x01;
	
	
    static int[] vaneHPositions = {0x02,0x03,0x04,0x05,0x06,0x00};
    
    
    
    public static int[] Midea6ByteTrain(Constants.Function inFunction, String heatpump) {
		int [] results = IRT_31.load(6);
		int setPower;
		
		int vaneH = 0;		
		// The temperature code is computed before power is resolved, so it can be replaced below.
		int temperature = getTempValue(heatpump);
		
		
		setPower = getPower(inFunction, heatpump);
		
		// Off is signalled by a temperature nibble of 14 rather than by a separate power bit.
		if (setPower == 0) {
			temperature = 14;
		}
		
		results[11] = 0xB2;
		// 255 - 0xB2 = 0x4D.
		results[12] = 255 - results[11];
		
		// Despite its name, vaneH holds the fan code returned by getFanValue.
		vaneH = getFanValue(heatpump);
		// Fan "1" (code 9) gives (9<<4) + 15 = 159, and its complement is 96.
		results[13] = (vaneH<<4)+15;

		results[14] = 255 - results[13];
		
		// Cool at 24 degrees gives tempData[7] = 4, so (4<<4) + 0 = 64, and its complement is 191.
		results[15] = (temperature<<4)+(getModeValue(heatpump));
		
		results[16] = 255 - results[15];
  		
  	    return results;
    }
    
    public static int[] Midea6ByteSwingTrain(Constants.Function inFunction, String heatpump)
    {
    	int [] results = IRT_30.load(6);
    	int pos;
    	
    	// A vertical vane change sends the same three pairs every time, whatever the stored state.
    	if (inFunction == Constants.Function.vVanes_change)
    	{
    		results[11] = 0xB5;
    		results[12] = 255-results[11];
    		results[13] = 245;
    		results[14] = 255-results[13];
    		results[15] = 169;
    		results[16] = 255-results[15];
    	}
    	else 
    	{
        	// Byte 13 is 0x6B when horizontal swing is on and 0x0F when it is off; the
        	// temperature/mode pair stays fixed at 0xE0.
        	pos = Application.isVaneSwingH(heatpump) ? 0x6B : 0x0F;
        	results[11] = 0xB2;
        	results[12] = 255-results[11]; //0x4D
        	results[13] = pos;
        	results[14] = 255-results[13];
        	results[15] = 0xE0;
        	results[16] = 255-results[15];
    	}
    	
        return results;
    }
	
	public static int[] MideaPowerOffTrain(Constants.Function inFunction, String heatpump) {
		int [] results = IRT_31.load(6);
		
		//B2, 4D, 7B, 84, E0, 1F
		results[11] = 0xB2;
		results[12] = 0x4D;
		results[13] = 0x7B;
		results[14] = 0x84;
		results[15] = 0xE0;
		results[16] = 0x1F;
  		
  	    return results;
    }
	
    private static int getPower(Constants.Function inFunction, String heatpump) {
		// Power_off forces 0 and Power_on forces 1; otherwise any nonzero stored state returns 1.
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



	private static int getModeValue(String heatpump) {
		int retValue = 0;
		
		String strMode = Application.getMode(heatpump);
		// Dry and Fan share code 4, and an unmatched mode string encodes like Auto as 8.
		if (strMode.equals("Auto")) {
			retValue  = 8;
		} else if (strMode.equals("Heat")) {
			retValue  = 12;
		} else if (strMode.equals("Cool")) {
			retValue  = 0;
		} else if (strMode.equals("Dry")) {
			retValue  = 4;
		} else if (strMode.equals("Fan")) {
			retValue  = 4;
		} else {
			// default
			retValue =  8;
		}
		
		return retValue;
	}



	/**
	 * @return retValue
	 */
	private static int getFanValue(String heatpump) {
		String strFanSpeed = Application.getFanspeed(heatpump);
		int retValue = 0;

        // In Dry or Auto mode the fan code is 1, whatever speed is stored. The constant-first
        // equals also returns false for a null mode instead of throwing.
        if ("Dry".equals(Application.getMode(heatpump))) {
			retValue = 0x01;
		} else if ("Auto".equals(Application.getMode(heatpump))) {
			retValue = 0x01;
		} else
        if (strFanSpeed.equals("Auto")) {
			retValue = 11;			
		} else if (strFanSpeed.equals("1")) {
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



	

	
	
	private static int getTempValue(String heatpump)
    {
        // Fan, Dry and Auto modes return fixed codes and never read the stored temperature.
        if (Application.getMode(heatpump).equals("Fan")) {
    		return 14;
    	}
    	
    	if (Application.getMode(heatpump).equals("Dry")) {
    		return 4;
    	}    	
    	
    	if (Application.getMode(heatpump).equals("Auto")) {
    		return 12;
    	}    	
    	
    	
        // temperature codes for 17 to 30 degrees
        int[] tempData = {0, 1, 3, 2, 6, 7, 5, 4, 12, 13, 9, 8, 10, 11};
        int temp = Application.getTemp(heatpump);

        // The table is indexed from 17 degrees, so 20 maps to index 3, which gives code 2. A
        // setting outside 17 to 30 falls outside the table and throws
        // ArrayIndexOutOfBoundsException.
        return tempData[temp-17];
    }


}
