/*
 * Builds a 22-entry infrared frame for a heat pump key: eleven timing entries, five fixed bytes,
 * then three data bytes, each followed by its complement 0xff minus the value. Vane positions live
 * in static counters that index small lookup tables. The builder advances a counter before reading
 * the tables, so the frame carries the new position.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.remote.Remotes;

public class PTD_018 {

	final static int Mitsubishi_LI_ON = 49;
	final static int Mitsubishi_LI_OFF = 32;
	
	final static int Mitsubishi_BP_1_ON = 8;
	final static int Mitsubishi_BP_1_OFF = 8;
	final static int Mitsubishi_BP_0_ON = 8;
	final static int Mitsubishi_BP_0_OFF = 24;
	
	final static int Mitsubishi_LO_GAP = 189;
	final static int Mitsubishi_LO_ON = 8;
	
	final static int Mitsubishi_LB_BO_RC = 15;
	final static int Mitsubishi_VER_WL = 1;
	final static int Mitsubishi_CF_BDU = 4;
	
	/**
	 * These are indices 0 to 4 into the tables below and are shared by all heat pumps. They wrap
	 * from 4 back to 0, which keeps them inside the five-entry arrays.
	 */
	static int vVanePosition = 0; 
	static int hVanePosition = 0;
	
	static int[] vVanePos1 = {0, 2, 2, 2, 2}; 
	static int[] vVanePos2 = {3, 0, 1, 2, 3};
	static int[] hVanePos1 = {3, 4, 5, 6, 7};
	

    public static int[] mitsubishi11ByteTrain(Constants.Function function, String heatpump) {
    	
		int[] trainer = new int[22];
		for (int i = 0; i < trainer.length; i++) {
			trainer[i] = 0;
		}

		trainer[0] = Mitsubishi_VER_WL;
		trainer[1] = Mitsubishi_CF_BDU;
		
		trainer[2] = Mitsubishi_BP_1_ON;
		trainer[3] = Mitsubishi_BP_1_OFF;
		trainer[4] = Mitsubishi_BP_0_ON;
		trainer[5] = Mitsubishi_BP_0_OFF;

		trainer[6] = Mitsubishi_LI_ON;
		trainer[7] = Mitsubishi_LI_OFF;

		trainer[8] = Mitsubishi_LO_ON;
		trainer[9] = Mitsubishi_LO_GAP;
		
		trainer[10] = Mitsubishi_LB_BO_RC;
		
		//MITSUBISHI PREAMBLE
		trainer[11] = 0xad;
		trainer[12] = 0x51;
		trainer[13] = 0x3c;
		trainer[14] = 0xd9;
		trainer[15] = 0x26;
		
		//MITSUBISHI VANE BYTE 1
		if (function == Constants.Function.vVanes_change) { if (Application.isVaneFixV(heatpump)) vVanePosition++; if (vVanePosition > 4) vVanePosition = 0; }
	    if (function == Constants.Function.hVanes_change) { if (Application.isVaneFixH(heatpump)) hVanePosition++; if (hVanePosition > 4) hVanePosition = 0; }
		trainer[16] = getVane1Value(function, heatpump);
		// Each data byte is followed by its complement, for example 66 and then 189.
		trainer[17] = 0xff - trainer[16];
		
		//MITSUBISHI VANE BYTE 2 + FANSPEED
		trainer[18] = (getFanValue(heatpump) << 5) + (getVane2Value(function, heatpump) << 3); 
		trainer[19] = 0xff - trainer[18];
	    
	    //MITSUBISHI TEMP + MODE
		int onValue = Application.getPowerState(heatpump);
    	if (function == Constants.Function.Power_off) onValue = 0;
    	if (function == Constants.Function.Power_on) onValue = 1;
		// Degrees above 17 go in the upper nibble, power in bit 3 and mode in bits 0 to 2; 24
		// degrees, Cool, power on gives 112 + 8 + 1 = 121.
		trainer[20] = ((Application.getTemp(heatpump) - 17) << 4) + getModeValue(heatpump) + (onValue << 3);
	    trainer[21] = 0xff - trainer[20];
	    
	    return trainer;

    }
    

	/**
	 * Fan mode and unrecognized strings both give 0, the same code as Auto.
	 */
	private static int getModeValue(String heatpump) {
		String currentMode = Application.getMode(heatpump);

		if (currentMode.equals("Auto")) return 0;
		if (currentMode.equals("Heat")) return 4;
		if (currentMode.equals("Cool")) return 1;
		if (currentMode.equals("Dry")) return 2;

		return 0; //Auto
	}

	
	/**
	 * HiPower (outside Dry) and Econo override the selected speed, checked in that order.
	 */
	private static int getFanValue(String heatpump) {
		String currentFan = Application.getFanspeed(heatpump);
		
		if (Application.getExtraMode(heatpump).equals("HiPower") && !Application.getMode(heatpump).equals("Dry"))	return 6;
		
		if (Application.getExtraMode(heatpump).equals("Econo"))	return 7;

		if (currentFan.equals("Auto")) return 0;
		if (currentFan.equals("High")) return 4;
		if (currentFan.equals("Med")) return 3;
		if (currentFan.equals("Low")) return 2;

		return 0; //Auto
	}

	/**
	 * The lower nibble comes from vVanePos1 unless the vanes are auto or swinging vertically. The
	 * upper nibble comes from hVanePos1, is 2 for horizontal swing, or is 0 for the RKX502A001K
	 * and RKX502A001P remotes and for auto vanes. With both counters at 1 and nothing swinging,
	 * the result is 2 + (4 << 4) = 66.
	 */
	private static int getVane1Value(Constants.Function function, String heatpump) {
		int vaneValue = 0;
		
		if (Application.isVaneAuto(heatpump)) vaneValue += 0;
		else if (Application.isVaneSwingV(heatpump)) vaneValue += 0;
		else vaneValue += vVanePos1[vVanePosition];

		// horizontal vane setting goes into the upper nibble
		if (Application.getRemote(heatpump) == Remotes.RKX502A001K || Application.getRemote(heatpump) == Remotes.RKX502A001P || Application.isVaneAuto(heatpump)) vaneValue += 0;
		else if (Application.isVaneSwingH(heatpump)) vaneValue += 2 << 4;
		else vaneValue += hVanePos1[hVanePosition] << 4;
		
		return vaneValue;
	}

	private static int getVane2Value(Constants.Function function, String heatpump) {
		int vaneValue = 0;
		
		if (Application.isVaneAuto(heatpump)) vaneValue += 0;
		else if (Application.isVaneSwingV(heatpump)) vaneValue += 2;
		else vaneValue += vVanePos2[vVanePosition];
		
		return vaneValue;
	}

}
