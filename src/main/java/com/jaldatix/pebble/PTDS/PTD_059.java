package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_51;

/**
 * Only slots 11 to 15 are written here; the rest come from the loaded train.
 */
public class PTD_059 {

	// globals for temp & vane bytes
	
	static int byte1;				
	static int byte2;				
	static int byte3;				
	static int byte4;				
	
	// -------------------------- get the Train with data --------------------
	public static int[] Gree5Byte (final Constants.Function function,final String heatpump) {
		
		int [] trainS = IRT_51.load(5);
		

		int power = Application.getPowerState(heatpump); // get the power stored for heatpump into int
		
		if (function == Constants.Function.Power_off) {	power = 0;		}	// if we must turn power off, set power=0
		if (function == Constants.Function.Power_on) 	{ power = 1;	}	// if we must turn power on, set power=1

		// Low nibble of slot 11: 0xC when power is on, 0xB otherwise.
		int HP = power == 1 ? 0xC : 0xB;
		
		boolean vaneSwingV = 		Application.isVaneSwingV(heatpump);		// vane mode = SwingV
		boolean vaneSwingH = 		Application.isVaneSwingH(heatpump);		// vane mode = SwingH
		
		boolean sleep = 			Application.getExtraMode(heatpump).contains("Sleep");			
		
		// Example: 24 gives 9. Temperatures 15 to 30 fit the low nibble 0-15; outside that range
		// the value spills into the fan nibble.
		int temp = 			Application.getTemp(heatpump) - 15;	
		
		if (Application.getMode(heatpump).equals("Auto")) 	temp = 0x1;
		if (Application.getMode(heatpump).equals("Dry")) 		temp = 0x9; 
		
		boolean turbo = 	Application.getExtraMode(heatpump).contains("Turbo");
		boolean light = 	Application.getExtraMode(heatpump).contains("Light");	// Light mode
		boolean health =	Application.getExtraMode(heatpump).contains("Health");			
		boolean xf = 		Application.getExtraMode(heatpump).contains("X-Fan");
		boolean scav =		Application.getExtraMode(heatpump).contains("Scavenging");
		
		// Example: Cool with power on gives 0x80+0xC = 0x8C. Power_off gives 0x40+0xB = 0x4B.
		int LP = (getModeValue(function , heatpump)<<4) + HP;  // section 11
		
		trainS[11] = LP;
		
		// Fan in the high nibble, temperature in the low nibble. Example: Med at 24 gives 0x30+9 =
		// 0x39.
		LP = (getFanValue(heatpump)<<4) + temp;
		
		trainS[12] = LP;
		
		trainS[13] = 0x4;
    trainS[14] = 0x10;
    trainS[15] = 0xDD;
		
		return trainS;	// send back the full train
		
	}
	 
	// ----------------------------- HELPER FUNCTIONS ------------------------

	// get numeric mode for heatpump

 	private static int getModeValue (final Constants.Function function,final String heatpump) {
 		
 		// Power_off returns before the mode is read, so the stored mode has no effect then.
 		if (function == Constants.Function.Power_off) {	return 0x4;	}	// if we must turn power off, mode=OFF
 		
		final String mode = Application.getMode(heatpump);
		int modeValue = 0xC;  

		if (mode.equals("Auto")) {
			modeValue = 0xC;
		} else if (mode.equals("Heat")) {
			modeValue = 0x9;
		} else if (mode.equals("Cool")) {
			modeValue = 0x8;
		} else if (mode.equals("Dry")) {
			modeValue = 0xA;
		} else if (mode.equals("Fan")) {
			modeValue = 0xB;
		}

		return modeValue;

	}
	
	// get numeric fanspeed for heatpump

	private static int getFanValue (final String heatpump) {
		// Unlisted speeds keep 1, the Auto code. Dry returns 2 before fanspeed is compared.
		final String fanspeed = Application.getFanspeed(heatpump);		
		int fanValue = 0x1;

		if ("Dry".equals(Application.getMode(heatpump))) {		
			fanValue = 0x2;	
			return fanValue;	
    }
		
		if (fanspeed.equals("Auto")) {
			fanValue = 0x1;
		} else if (fanspeed.equals("1") || fanspeed.equals("Low")) {
			fanValue = 0x2;
		} else if (fanspeed.equals("2") || fanspeed.equals("Med")) {
			fanValue = 0x3;
		} else if (fanspeed.equals("3") || fanspeed.equals("High")) {
			fanValue = 0x4;
		}
		
		return fanValue;

	}
	
	// 1 position globals for both vanes
	
	static int vaneVPosition = 0;
	static int vaneHPosition = 0;
	
	static final int[] vaneVPositions = { 0x2, 0x3, 0x4, 0x5, 0x6 };	
	static final int[] vaneHPositions = { 0x2, 0x3, 0x4, 0x5, 0x6, 0xC };	

}
