/*
 * Builds infrared frames of several lengths for a heat pump key. Every builder fills eleven timing
 * entries, two fixed bytes at 11 and 12, and a byte at 13 with its complement at 14. Data bytes
 * then start at 15 and end with a one-byte XOR check from GetXOR. The longer builders share a
 * temperature byte and a fan-and-mode byte and add fixed bytes; the 8- and 9-byte versions also
 * add a vane-fix byte from getFixValue. A static counter keeps the vane-fix position between
 * calls.
 */
package com.jaldatix.pebble.PTDS;

import android.util.Log;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

public class PTD_019 {
	
	static final int Toshiba_LI_ON = 58;
	static final int Toshiba_LI_OFF = 58;
	static final int Toshiba_LB_BO_RC = 23;
	static final int Toshiba_BP_0_ON = 10;
	static final int Toshiba_BP_0_OFF = 10;
	static final int Toshiba_LO_ON = 10;
	static final int Toshiba_LO_GAP = 66;	
	static final int Toshiba_BP_1_ON = 10;
	static final int Toshiba_BP_1_OFF = 30;
	static final int Toshiba_CF_BDU = 4;
	static final int Toshiba_VER_LED = 1;	
	
	/**
	 * Shared by all heat pumps; getFixValue advances it only on a vVanes_change with vertical
	 * swing and no fixed vane, cycling it through 1 to 5.
	 */
	static int vanePosition = 0;	

	
	/**
	 * Two data bytes at 15 and 16, the second being the swing flag from getVaneValue, followed by
	 * their XOR at 17.
	 */
	public static int[] toshiba2ByteTrain(Constants.Function function, String heatpump){
		int[] trainer = new int[18];
		for (int i = 0; i < trainer.length; i++) {
			trainer[i] = 0;
		}
		
		trainer[0] = Toshiba_VER_LED;
		trainer[1] = Toshiba_CF_BDU;
		trainer[2]  = Toshiba_LO_ON;
		trainer[3] = Toshiba_BP_1_OFF;
		trainer[4] = Toshiba_LO_ON;
		trainer[5] = Toshiba_BP_0_OFF;
		trainer[6] = Toshiba_LI_ON;
		trainer[7] = Toshiba_LI_OFF;
		trainer[8] = Toshiba_LO_ON;
		trainer[9] = Toshiba_LO_GAP;
		trainer[10] = Toshiba_LB_BO_RC;

		trainer[11] = 0xf2;
		trainer[12] = 0x0d;
		trainer[13] = 0x01; // Section 0 byte 0
		trainer[14] = 255 - trainer[13]; // Section 0 byte 1
		trainer[15] = 0x21; // Section 1 byte 0
		trainer[16] = getVaneValue(heatpump); // Section 1 byte 1

		// With the swing flag set, the check is 0x21 ^ 0x01 = 0x20; otherwise it is 0x21.
		trainer[17] = GetXOR(trainer, 15, 16); // Section 2

		return trainer;
	}
	
	/**
	 * Four data bytes at 15 to 18: a fixed byte, the temperature byte, the fan-and-mode byte and
	 * 0. Their XOR goes at 19.
	 */
	public static int[] toshiba4ByteTrain(Constants.Function function, String heatpump){
			int[] trainer = new int[20];
			for (int i = 0; i < trainer.length; i++) {
				trainer[i] = 0;
			}
			
			trainer[0] = Toshiba_VER_LED;				//Sending Version 1
			trainer[1] = Toshiba_CF_BDU;				//Sending Constant 4
			trainer[2] = Toshiba_LO_ON;					//Sending Loads On
			trainer[3] = Toshiba_BP_1_OFF;				//Sending Bit Pulse 1 off
			trainer[4] = Toshiba_LO_ON;					//Sending Loads On
			trainer[5] = Toshiba_BP_0_OFF;   			//Sending Bit Pulse 0 off
			trainer[6] = Toshiba_LI_ON;					//Sending Loadinfo on
			trainer[7] = Toshiba_LI_OFF;				//Sending Loadinfo off
			trainer[8] = Toshiba_LO_ON;					//Sending Loads On
			trainer[9] = Toshiba_LO_GAP;				//Sending Loads TICK gap
			trainer[10] = Toshiba_LB_BO_RC;				//Sending Loads Bit Header Type 0
			
			trainer[11] = 0xf2;									// Getting Static Values ..
			trainer[12] = 0x0d;									// Getting Static Values ..
			trainer[13] = 0x03;					// Section 0 byte 0    //Header Type
			trainer[14] = 255 - trainer[13]; 	// Section 0 byte 1
			trainer[15] = 0x01; 				// Section 1 byte 0
									
			// Degrees above 17 go in the upper nibble, so 22 degrees gives 5 << 4 = 80.
			trainer[16] = (Application.getTemp(heatpump) - 17) << 4;		//Sending Current Temperature
            
			// Power_off keeps the fan code in bits 5 to 7 but puts 0x07 in the mode bits; any
			// other function sends the current mode code there.
			if (function == Constants.Function.Power_off) {
				trainer[17] = getFanValue(heatpump) << 5 | 0x07;
			} else {
				trainer[17] = (getFanValue(heatpump) << 5 | getModeValue(heatpump));
			}

			trainer[18] = 0;
			// For 22 degrees, fan "2" and Cool: 0x01 ^ 80 ^ 97 ^ 0 = 48.
			trainer[19] = GetXOR(trainer, 15, 18);
			
			Log.v("IMP", "databyte: " + trainer);
			return trainer;
	}
	
	/**
	 * The same bytes as the 4-byte frame plus fixed bytes 0x21 and 0x01 at 19 and 20, with the XOR
	 * of 15 to 20 at 21.
	 */
	public static int[] toshiba6ByteTrain(Constants.Function function, String heatpump){
		int[] trainer = new int[22];
		for (int i = 0; i < trainer.length; i++) {
			trainer[i] = 0;
		}
		trainer[0] = Toshiba_VER_LED;
		trainer[1] = Toshiba_CF_BDU;
	    trainer[2] = Toshiba_LO_ON;
	    trainer[3] = Toshiba_BP_1_OFF;
	    trainer[4] = Toshiba_LO_ON;
	    trainer[5] = Toshiba_BP_0_OFF;
	    trainer[6] = Toshiba_LI_ON;
	    trainer[7] = Toshiba_LI_OFF;
	    trainer[8] = Toshiba_LO_ON;
	    trainer[9] = Toshiba_LO_GAP;
	    trainer[10] = Toshiba_LB_BO_RC;
	    
	    trainer[11] = 0xf2;
	    trainer[12] = 0x0d;
	    trainer[13] = 0x05; // Section 0 byte 0
	    trainer[14] = 255 - trainer[13]; // Section 0 byte 1
	    trainer[15] = 0x01; // Section 1 byte 0
        
        trainer[16] = (Application.getTemp(heatpump) - 17) << 4;
        if (function== Constants.Function.Power_off) {
            trainer[17] = getFanValue(heatpump)<<5 | 0x07;
        } else {
            trainer[17] = getModeValue(heatpump) | (getFanValue(heatpump) << 5);
        }
        trainer[18] = 0;
        trainer[19] = 0x21;
        trainer[20] = 0x01;
        trainer[21] = GetXOR(trainer, 15, 20);
         

        return trainer;
	}

	/**
	 * Like the 6-byte frame, but with 0x09 at 15 and an extra fixed byte, so the data runs from 15
	 * to 21 and the XOR sits at 22.
	 */
	public static int[] toshiba7ByteTrain(Constants.Function function, String heatpump){
		int[] trainer = new int[23];
		for (int i = 0; i < trainer.length; i++) {
			trainer[i] = 0;
		}
		
		trainer[0] = Toshiba_VER_LED;
		trainer[1] = Toshiba_CF_BDU;
	    trainer[2] = Toshiba_LO_ON;
	    trainer[3] = Toshiba_BP_1_OFF;
	    trainer[4] = Toshiba_LO_ON;
	    trainer[5] = Toshiba_BP_0_OFF;
	    trainer[6] = Toshiba_LI_ON;
	    trainer[7] = Toshiba_LI_OFF;
	    trainer[8] = Toshiba_LO_ON;
	    trainer[9] = Toshiba_LO_GAP;
	    trainer[10] = Toshiba_LB_BO_RC;
	    
	    trainer[11] = 0xf2;
	    trainer[12] = 0x0d;
	    trainer[13] = 0x06; // Section 0 byte 0
	    trainer[14] = 255 - trainer[13]; // Section 0 byte 1
	    trainer[15] = 0x09; // Section 1 byte 0
        
        trainer[16] = (Application.getTemp(heatpump) - 17) << 4;
        if (function== Constants.Function.Power_off) {
            trainer[17] = getFanValue(heatpump)<<5 | 0x07;
        }
        else {
            trainer[17] = getModeValue(heatpump) | (getFanValue(heatpump) << 5);

        }
        trainer[18] = 0;
        trainer[19] = 0x01;
        trainer[20] = 0x21;
        trainer[21] = 0x01;
        trainer[22] = GetXOR(trainer, 15, 21);
        
        return trainer;
	}
	
	/**
	 * Adds 0x23, 0x02, the vane-fix byte and 0 after the temperature and fan-and-mode bytes, with
	 * the XOR of 15 to 22 at 23.
	 */
	public static int[] toshiba8ByteTrain(Constants.Function function, String heatpump){
		int[] trainer = new int[24];
		for (int i = 0; i < trainer.length; i++) {
			trainer[i] = 0;
		}
		
		trainer[0] = Toshiba_VER_LED;
		trainer[1] = Toshiba_CF_BDU;
	    trainer[2] = Toshiba_LO_ON;
	    trainer[3] = Toshiba_BP_1_OFF;
	    trainer[4] = Toshiba_LO_ON;
	    trainer[5] = Toshiba_BP_0_OFF;
	    trainer[6] = Toshiba_LI_ON;
	    trainer[7] = Toshiba_LI_OFF;
	    trainer[8] = Toshiba_LO_ON;
	    trainer[9] = Toshiba_LO_GAP;
	    trainer[10] = Toshiba_LB_BO_RC;
	    
	    trainer[11] = 0xf2;
	    trainer[12] = 0x0d;
	    trainer[13] = 0x07; // Section 0 byte 0
	    trainer[14] = 255 - trainer[13]; // Section 0 byte 1
	    trainer[15] = 0x01; // Section 1 byte 0
        
        trainer[16] = (Application.getTemp(heatpump) - 17) << 4;
        if (function== Constants.Function.Power_off) {
            trainer[17] = getFanValue(heatpump)<<5 | 0x07;
        } else {
        	int mode = getModeValue(heatpump);
            trainer[17] = mode | (getFanValue(heatpump) << 5);

        }
        trainer[18] = 0;
        trainer[19] = 0x23;
        trainer[20] = 0x02;
        // The fix code (0 to 15) moves to the upper nibble, so 15 becomes 240.
        trainer[21] = getFixValue(function, heatpump) << 4;
        trainer[22] = 0;
		
        trainer[23] = GetXOR(trainer, 15, 22);
        
        Log.v("IMP", "databyte: " + trainer);
        
        return trainer;
	}
	
	/**
	 * The 8-byte layout shifted by one extra fixed 0x01 at 19; the data covers 15 to 23 and the
	 * XOR lands at 24.
	 */
	public static int[] toshiba9ByteTrain(Constants.Function function, String heatpump){
		int[] trainer = new int[25];
		for (int i = 0; i < trainer.length; i++) {
			trainer[i] = 0;
		}
		
		trainer[0] = Toshiba_VER_LED;
		trainer[1] = Toshiba_CF_BDU;
	    trainer[2] = Toshiba_LO_ON;
	    trainer[3] = Toshiba_BP_1_OFF;
	    trainer[4] = Toshiba_LO_ON;
	    trainer[5] = Toshiba_BP_0_OFF;
	    trainer[6] = Toshiba_LI_ON;
	    trainer[7] = Toshiba_LI_OFF;
	    trainer[8] = Toshiba_LO_ON;
	    trainer[9] = Toshiba_LO_GAP;
	    trainer[10] = Toshiba_LB_BO_RC;
	    
	    trainer[11] = 0xf2;
	    trainer[12] = 0x0d;
	    trainer[13] = 0x08; // Section 0 byte 0
	    trainer[14] = 255 - trainer[13]; // Section 0 byte 1
	    trainer[15] = 0x01; // Section 1 byte 0
        
        trainer[16] = (Application.getTemp(heatpump) - 17) << 4;
        if (function== Constants.Function.Power_off) {
            trainer[17] = getFanValue(heatpump)<<5 | 0x07;
        } else {
            int newmode = getModeValue(heatpump);
            trainer[17] = newmode | (getFanValue(heatpump) << 5);

        }
        trainer[18] = 0;
        trainer[19] = 0x01;
        trainer[20] = 0x23;
        trainer[21] = 0x02;
        trainer[22] = getFixValue(function, heatpump) << 4;
        trainer[23] = 0;
		
        trainer[24] = GetXOR(trainer, 15, 23);
        
        Log.v("IMP", "databyte: " + trainer);
        
        return trainer;
	}
	
	/**
	 * XORs array[startindex] through array[endindex] inclusive, so endindex must be a valid index.
	 * If both indices are equal, the loop never runs and 0 is returned.
	 */
	public static int GetXOR(int[] array, int startindex, int endindex) {
	    int num=0;
	    for (int i=startindex; i<endindex; i++){
	        if(i==startindex) {
	        	num = array[i] ^ array[i+1];
	        	Log.v("IMP", "xor: "+num);
	        }
	        else {
	            num = num ^ array[i+1];
	            Log.v("IMP", "xor: "+num);
	        }
	    }
	    return num;
	}
	
	/**
	 * Fan mode and any unrecognized string both give 0x04.
	 */
	private static int getModeValue(String heatpump) {
		String currentMode = Application.getMode(heatpump);

		if (currentMode.equals("Auto")) return 0x00;
		if (currentMode.equals("Heat")) return 0x03;
		if (currentMode.equals("Cool")) return 0x01;
		if (currentMode.equals("Dry")) return 0x02;
		if (currentMode.equals("Fan")) return 0x04;

		return 0x04;
	}
	
	/**
	 * Speeds "1" to "5" map to 2 to 6; Auto and unrecognized strings give 0.
	 */
	private static int getFanValue(String heatpump) {
		String currentFan = Application.getFanspeed(heatpump);

		if (currentFan.equals("Auto")) return 0;
		if (currentFan.equals("Quiet")) return 1;
		if (currentFan.equals("1")) return 2;
		if (currentFan.equals("2")) return 3;
		if (currentFan.equals("3")) return 4;
		if (currentFan.equals("4")) return 5;
		if (currentFan.equals("5")) return 6;

		return 0; //Auto
	}
	
	/**
	 * Returns 1 when either swing is on or the latest vane function recorded in Application is
	 * verSwingOff; otherwise returns 0.
	 */
	private static int getVaneValue(String heatpump) {
		if (Application.isVaneSwingV(heatpump) || Application.isVaneSwingH(heatpump) || Application.getLatestVaneFunction() == Constants.vaneFunction.verSwingOff) return 1;
		return 0;
	}
	
	/**
	 * Returns 0 whenever a vane is fixed or vertical swing is off. Otherwise it maps counter
	 * positions 1 to 5 onto 1, 4, 8, 12 and 15.
	 */
	private static int getFixValue(Constants.Function function, String heatpump) {
		int fixValue = 0;
		
		if (Application.isVaneFixH(heatpump) || Application.isVaneFixV(heatpump)){
			return fixValue;
		}
		
		if (Application.isVaneSwingV(heatpump) && !Application.isVaneFixH(heatpump) && !Application.isVaneFixV(heatpump)) {
			// Only a vVanes_change advances the counter; other functions resend the current
			// position. While the counter is still 0, no case matches and 0 is returned.
			if (function == Constants.Function.vVanes_change) vanePosition++;
			if (vanePosition >= 6) vanePosition = 1;
			
			switch (vanePosition) {
				case 1: fixValue = 1; break;
				case 2: fixValue = 4; break;
				case 3: fixValue = 8; break;
				case 4: fixValue = 12; break;
				case 5: fixValue = 15; break;
			}
		}
		
		return fixValue;
	}

}
