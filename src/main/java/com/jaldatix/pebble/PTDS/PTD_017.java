/*
 * Builds integer arrays that describe infrared frames for the heat pump named by a string key.
 * Each array starts with eleven timing and format entries taken from the class constants, followed
 * by payload bytes from index 11 that are read from the stored settings in Application. The last
 * entry is a checksum: the sum of the payload bytes masked to 8 bits. The preamble builder and the
 * two train builders share this layout but differ in payload length and in which remote models
 * change single bytes. Private helpers turn mode, fan, temperature and vane settings into bit
 * fields, and two static counters keep vane positions between calls.
 */
package com.jaldatix.pebble.PTDS;

import android.util.Log;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.remote.Remotes;

public class PTD_017 {
 
	/**
	 * These constants fill slots 0 to 10 of every array built here, in the same order each time,
	 * so the payload always begins at index 11.
	 */
	final static int Daikin_CF_BDU = 4;
	
	final static int Daikin_LB_BO_RC = 15;
	
	final static int Daikin_BP_1_ON = 7;
	final static int Daikin_BP_1_OFF = 33;
	final static int Daikin_BP_0_ON = 7;
	final static int Daikin_BP_0_OFF = 14;
	
	//Version
	final static int Daikin_VER_LED = 1;
	
	final static int Daikin_LI_ON = 64;
	final static int Daikin_LI_OFF = 36;
	
	final static int Daikin_LO_GAP = 132;
	final static int Daikin_LO_ON = 7;
	
	/**
	 * These counters are static, so all heat pumps and all calls share them. getVaneHPosition
	 * advances vaneHPosition on every call made without horizontal swing, and getVaneValue
	 * advances vaneVPosition the same way for ARC417A14 remotes.
	 */
	static int vaneHPosition = 0; 
	static int vaneVPosition = 0;
	
	/**
	 * Returns 18 entries: the eleven constants, six payload bytes at 11 to 16, and the checksum at
	 * 17.
	 */
	public static int[] DiakinPreamble(String heatpump){
		
		int[] preamble = new int[18];
		for (int i = 0; i < preamble.length; i++) {
			preamble[i] = 0;
		}

		preamble[0] = Daikin_VER_LED;
		preamble[1] = Daikin_CF_BDU;		  
		
		preamble[2] = Daikin_BP_1_ON;
		preamble[3] = Daikin_BP_1_OFF;
		preamble[4] = Daikin_BP_0_ON;
		preamble[5] = Daikin_BP_0_OFF;

		preamble[6] = Daikin_LI_ON;
		preamble[7] = Daikin_LI_OFF;

		preamble[8] = Daikin_LO_ON;
		preamble[9] = Daikin_LO_GAP;
		
		preamble[10] = Daikin_LB_BO_RC;

		preamble[11] = 0x11;
		preamble[12] = 0xda;
		preamble[13] = 0x27;
		preamble[14] = 0xf0;
		preamble[15] = 0x0d;
		// This is the only preamble byte that depends on the heat pump: 0x3F for a KRC113_5 remote
		// and 0 for any other.
		preamble[16] = (Application.getRemote(heatpump) == Remotes.KRC113_5)? 0x3F : 0x0;	
		
		int newChecksum = 0;
		// Sums indices 11 to 16. For a remote other than KRC113_5 the sum is 527, and 527 & 0xFF
		// gives 15. KRC113_5 adds 63, making 590, which masks to 78.
		for (int i=0; i<6;i++) {
			newChecksum += preamble[i+11];
		}
		
		int newChecksumFinal = newChecksum & 0x0FF;
		Log.v("IMP", "preamble checksum = " + newChecksumFinal);
		
		preamble[17] = newChecksumFinal;
		
		return preamble;
	}
	
	/**
	 * Returns 24 entries, with payload at 11 to 22 and the checksum at 23.
	 */
	public static int[] Daikin13ByteTrain(Constants.Function function, String heatpump) {
	
		int[] trainer = new int[24];
		for (int i = 0; i < trainer.length; i++) {
			trainer[i] = 0;
		}

		trainer[0] = Daikin_VER_LED;
		trainer[1] = Daikin_CF_BDU;		  
		
		trainer[2] = Daikin_BP_1_ON;
		trainer[3] = Daikin_BP_1_OFF;
		trainer[4] = Daikin_BP_0_ON;
		trainer[5] = Daikin_BP_0_OFF;

		trainer[6] = Daikin_LI_ON;
		trainer[7] = Daikin_LI_OFF;

		trainer[8] = Daikin_LO_ON;
		trainer[9] = Daikin_LO_GAP;
		
		trainer[10] = Daikin_LB_BO_RC;

		//Self defined common Daikin codes
		trainer[11] = 0x11;
		trainer[12] = 0xda;
		trainer[13] = 0x27;
		
		//Versions
		trainer[14] = 0x00;
		trainer[15] = 0xd3;

		int power_byte = 0;
		// Power_off and Power_on override the stored power state for this frame only; this method
		// writes nothing back to Application.
		int onValue = Application.getPowerState(heatpump);
    	if (function == Constants.Function.Power_off) {
    		onValue = 0;
    	}
    	if (function == Constants.Function.Power_on) {
    		onValue = 1;
    	}
		power_byte = power_byte + onValue;
		// Bit 0 holds power and the mode code sits from bit 4 up; for example, Cool (3) with power
		// on gives 1 + (3 << 4) = 49.
		power_byte = power_byte + (getModeValue(heatpump) << 4);
  
		//get Daikin powr byte
		trainer[16] = power_byte;
		
		//get Daikin vane byte
		trainer[17] = getVaneValue(function, heatpump);
		
		//get Daikin 0OA byte
		trainer[18] = (Application.getRemote(heatpump) == Remotes.KRC113_5)? 0xFE : 0x0;
		//get Daikin OAA byte (for KRC113_5)
		trainer[19] = (Application.getRemote(heatpump) == Remotes.KRC113_5)? 0xFE : 0x0;
		
		//get Daikin temperature, mode and fanspeed byte		
		int temperature_byte = getTempValue(heatpump);
		// In Dry mode getTempValue returns 0 and bit 7 is set, so trainer[20] becomes 128. In any
		// other mode trainer[20] holds only the temperature code.
		int is_Dry = ("Dry".equals(Application.getMode(heatpump)))? 1 : 0;
		int is_Silent = ("Silent".equals(Application.getExtraMode(heatpump)))? 1 : 0;
		int mode_temperatures = temperature_byte;
		mode_temperatures = mode_temperatures + (is_Dry << 7);
		
		trainer[20] = mode_temperatures;
		trainer[21] = getFanValue(heatpump) + (is_Silent << 6);
		// This byte is 0 for KRC113_5 and ARC403A2 remotes and 8 for every other remote.
		trainer[22] = (Application.getRemote(heatpump) == Remotes.KRC113_5 || Application.getRemote(heatpump) == Remotes.ARC403A2)? 0x0 : 0x8;
		
		int newChecksum = 0;
		// Sums indices 11 to 23 while trainer[23] is still 0, so the checksum covers only the
		// payload; the mask keeps the low 8 bits.
		for (int i=0; i<13;i++) {
			newChecksum += trainer[i+11];
		}
		
		int newChecksumFinal = newChecksum & 0x0FF;
		Log.v("IMP", "checksum = " + newChecksumFinal);
		
		trainer[23] = newChecksumFinal;
		
		return trainer;

	}
	
	/**
	 * Returns 26 entries, with payload at 11 to 24 and the checksum at 25; bytes 18, 19, 22 and 24
	 * are the same for every remote.
	 */
	public static int[] Daikin15ByteTrain(Constants.Function function, String heatpump) {
		
		Log.v("IMP", "daikin 15 byte");
		
		int[] trainer = new int[26];
		for (int i = 0; i < trainer.length; i++) {
			trainer[i] = 0;
		}
		
		trainer[0] = Daikin_VER_LED;
		trainer[1] = Daikin_CF_BDU;			
		
		trainer[2] = Daikin_BP_1_ON;
		trainer[3] = Daikin_BP_1_OFF;
		trainer[4] = Daikin_BP_0_ON;
		trainer[5] = Daikin_BP_0_OFF;
		
		trainer[6] = Daikin_LI_ON;
		trainer[7] = Daikin_LI_OFF;
		
		trainer[8] = Daikin_LO_ON;
		trainer[9] = Daikin_LO_GAP;
		
		trainer[10] = Daikin_LB_BO_RC;
		
		//Self defined common Daikin codes
		trainer[11] = 0x11;
		trainer[12] = 0xda;
		trainer[13] = 0x27;
		
		
		//Versions
		trainer[14] = 0x00;
		trainer[15] = 0x03;
		
		// Unlike the 13-byte frame, the power bit here always comes from the stored state;
		// Power_on and Power_off do not override it.
		trainer[16] = Application.getPowerState(heatpump) + (getModeValue(heatpump) << 4);
		
		trainer[17] = getVaneValue(function, heatpump);
		
		trainer[18] = 0;
		
		trainer[19] = 0;
		
		//get daikin temperature, mode and fanspeed byte
		int temperature_byte = getTempValue(heatpump);
		int is_Dry = ("Dry".equals(Application.getMode(heatpump)))? 1 : 0;
		int is_Silent = ("Silent".equals(Application.getExtraMode(heatpump)))? 1 : 0;
		int mode_temperatures = temperature_byte;
		mode_temperatures = (mode_temperatures + (is_Dry << 7)); 
		
		trainer[20] = mode_temperatures;
		trainer[21] = getFanValue(heatpump) + (is_Silent << 6);
		trainer[22] = 0x8;
		trainer[23] = getVaneHPosition(function, heatpump);
		trainer[24] = 0;
		
		int newChecksum = 0;
		for (int i=0; i<15;i++) {
			newChecksum += trainer[i+11];
		}
		
		int newChecksumFinal = newChecksum & 0x0FF;
		Log.v("IMP", "checksum = " + newChecksumFinal);
		
		trainer[25] = newChecksumFinal;
		return trainer;
		

	}	
    
	/**
	 * Maps the stored mode to the code placed from bit 4 up in the power byte; any other string
	 * yields 0.
	 */
	private static int getModeValue(String heatpump) {
		String currentMode = Application.getMode(heatpump);
		if (currentMode.equals("Auto")) return 1;
		if (currentMode.equals("Heat")) return 4;
		if (currentMode.equals("Cool")) return 3;		
		if (currentMode.equals("Dry")) return 2;
		if (currentMode.equals("Fan")) return 6;
		
		return 0;
	}

	
	/**
	 * Dry mode forces 10, the same code as Auto fan, before the fan speed is checked; unrecognized
	 * speeds give 0.
	 */
	private static int getFanValue(String heatpump) {
		   
		String currentFan = Application.getFanspeed(heatpump);		
		String currentMode = Application.getMode(heatpump);

		if (currentMode.equals("Dry")) return 10;
		if (currentFan.equals("Auto")) return 10;
		if (currentFan.equals("Quiet")) return 11;
		if (currentFan.equals("1")) return 3;
		if (currentFan.equals("2")) return 4;
		if (currentFan.equals("3")) return 5;
		if (currentFan.equals("4")) return 6;
		if (currentFan.equals("5")) return 7;
	
		return 0;
	}

	
	/**
	 * The temperature code is twice the degrees above 10, so 22 gives 24. Dry mode sends 0 and
	 * sets the Dry bit in the caller instead.
	 */
	private static int getTempValue (String heatpump) {
		 
		int nTemp = Application.getTemp(heatpump);
		String currentMode = Application.getMode(heatpump);
		
		if (currentMode.equals("Dry")) return 0;
		return (nTemp - 10) * 2;	
	}
	
	
	/**
	 * Bit 0 is set except for an ARC417A3 remote without vertical swing, and Powerful mode sets
	 * bit 3. Vertical swing on KRC113_5, ARC417A3 or ARC417A14 adds 240. For example, KRC113_5
	 * swinging in Powerful mode gives 1 + 8 + 240 = 249.
	 */
	private static int getVaneValue(Constants.Function function, String heatpump) {
		int vaneValue = (Application.getRemote(heatpump) == Remotes.ARC417A3 && !Application.isVaneSwingV(heatpump))? 0 : 1;
		int vaneV = (Application.getExtraMode(heatpump).equals("Powerful"))? 1 : 0;
		vaneValue += vaneV << 3;
		
		if (Application.getRemote(heatpump) == Remotes.KRC113_5 || Application.getRemote(heatpump) == Remotes.ARC417A3) {
			if (Application.isVaneSwingV(heatpump)) {
				vaneValue+=240;
			}
		} else if(Application.getRemote(heatpump) == Remotes.ARC417A14){
			if (!Application.isVaneSwingV(heatpump)){
				// step through the fixed vertical vane positions 1..5
				vaneVPosition++;
				if(vaneVPosition>=6)
					vaneVPosition = 1;
				// Position 3, for example, adds 3 << 4 = 48.
				vaneValue = vaneValue + ((vaneVPosition)<<4);
			}
			else {
				vaneValue =vaneValue+240;
			}
		}
		
		return vaneValue;
	}
	
	/**
	 * Horizontal swing gives 240. Otherwise the counter steps 1 to 5 and then wraps, so the first
	 * call returns 1 << 4 = 16 and the sixth call returns 16 again.
	 */
	private static int getVaneHPosition(Constants.Function function, String heatpump) {
		int vaneValue = 0;

		if (Application.isVaneSwingH(heatpump)){
			vaneValue+=240;
			
		}else{
			vaneHPosition++;
			if(vaneHPosition>=6)
				vaneHPosition = 1;
			vaneValue = vaneValue + ((vaneHPosition)<<4);

		}
		
		return vaneValue;
		
	}
	

}
