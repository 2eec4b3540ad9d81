/*
 * Builds an eighteen-slot pulse train for a heat pump. Slots 0–10 come from the Gree9 timing
 * constants, slot 11 packs mode, power, fan and one flag bit from Application state, and slot 16
 * carries the temperature. Its mode and fan codes differ from the other trains' codes.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

public class PTD_058 {

	// constants
	
	static final int Gree9_CF_BDU		= 4;
	static final int Gree9_VER_LED	= 1;
	static final int Gree9_LO_GAP		= 92;
	static final int Gree9_LO_ON		= 12;
	static final int Gree9_LB_BO_RC	= 11;
	static final int Gree9_BP_0_ON 	= 12;
	static final int Gree9_BP_0_OFF	= 10;
	static final int Gree9_BP_1_ON		= 12;
	static final int Gree9_BP_1_OFF 	= 29;
	static final int Gree9_LI_ON 		= 83;
	static final int Gree9_LI_OFF 		= 59;

	// ------------------------ GREE 7 BYTE TRAIN --------------------
	public static int[] Gree7BytePulseTrain (Constants.Function function,String heatpump) {
		
		int [] trainS = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		
		trainS[0] = Gree9_VER_LED;
		trainS[1] = Gree9_CF_BDU;
		trainS[2] = Gree9_LO_ON;
		trainS[3] = Gree9_BP_1_OFF;
		trainS[4] = Gree9_BP_0_ON;
		trainS[5] = Gree9_BP_0_OFF;
		trainS[6] = Gree9_LI_ON;
		trainS[7] = Gree9_LI_OFF;
		trainS[8] = Gree9_LO_ON;
		trainS[9] = Gree9_LO_GAP;
		trainS[10] = Gree9_LB_BO_RC;

		int power = Application.getPowerState(heatpump); // get the power stored for heatpump into int
		
		// Power keeps its stored value unless the function explicitly turns it off or on.
		if (function == Constants.Function.Power_off) {	power = 0;		}	// if we must turn power off, set power=0
		if (function == Constants.Function.Power_on) 	{ power = 1;	}	// if we must turn power on, set power=1
		
		// Bit 7 of slot 11 comes from the horizontal swing flag.
		boolean sleep = 			Application.isVaneSwingH(heatpump);
		
		int temp = Application.getTemp(heatpump) - 16;
		
		if (Application.getMode(heatpump).equals("Auto"))  temp = 0;
		
		boolean turbo = 	Application.getExtraMode(heatpump).contains("Jet");	// Jet mode
		boolean light = 	Application.getExtraMode(heatpump).contains("Light");	// Light mode

		// Mode sits in bits 0–1, power in bit 3 and fan in bits 4–5; Heat (3), power on (8) and
		// Med fan (2<<4 = 32) give 43 = 0x2B.
		trainS[11] = getModeValue(heatpump)  + (power<<3) + (getFanValue(heatpump)<<4) + ((sleep?1:0)<<7) ;
		trainS[12] = 0;
    trainS[13] = 0;
		trainS[14] = 0;
		trainS[15] = 1;
		// Adding 32 to the temperature minus 16 stores the temperature plus 16, so 24 becomes 40;
		// the Auto case does not change this slot.
		trainS[16] = Application.getTemp(heatpump) - 16 + 32;
		trainS[17] = 2;
		
		return trainS;	// send back the full train
		
	}
 
	// ----------------------------- HELPER FUNCTIONS ------------------------

	// get numeric mode for heatpump

	private static int getModeValue (final String heatpump) {
		final String mode = Application.getMode(heatpump);
		int modeValue = 0x0;  

		// Auto, Cool and any unrecognized mode all encode as 0.
		if (mode.equals("Auto")) {
			modeValue = 0x0;
		} else if (mode.equals("Heat")) {
			modeValue = 0x3;
		} else if (mode.equals("Cool")) {
			modeValue = 0x0;
		} else if (mode.equals("Dry")) {
			modeValue = 0x1;
		} else if (mode.equals("Fan")) {
			modeValue = 0x2;
		}

		return modeValue;

	}
	
	// get numeric fanspeed for heatpump

	private static int getFanValue (final String heatpump) {
		final String fanspeed = Application.getFanspeed(heatpump);		
		int fanValue = 0x0;

		// Fan codes run inversely, with Low 3 and High 1, and Dry forces 3, the same as Low.
		if ("Dry".equals(Application.getMode(heatpump))) {		
			fanValue = 0x3;	
			return fanValue;	
    }
		
		if (fanspeed.equals("Auto")) {
			fanValue = 0x0;
		} else if (fanspeed.equals("1") || fanspeed.equals("Low")) {
			fanValue = 0x3;
		} else if (fanspeed.equals("2") || fanspeed.equals("Med")) {
			fanValue = 0x2;
		} else if (fanspeed.equals("3") || fanspeed.equals("High")) {
			fanValue = 0x1;
		}
		
		return fanValue;

	}	
	
}
