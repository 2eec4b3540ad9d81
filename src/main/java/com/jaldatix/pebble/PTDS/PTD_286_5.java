/*
 * Builds a command frame of byte values for a climate unit from the stored settings in `state` and
 * the triggering function. After taking a base array from IRT_152.load(37), the builder gets
 * power, mode, fan and temperature codes from the helpers. It then writes indices 11 to 47 as
 * fixed bytes and value/complement pairs. The helpers read their settings through Application and
 * turn labels into small numbers, with no state kept between calls.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_152;

public class PTD_286_5 {
	
	//MODE bits
	final static int MODE_FAN = 1;
	/**
	 * Mode codes sit in the low four bits of byte 36 and fan codes in the high four, so both must
	 * stay within 0..15.
	 */
	final static int MODE_COOL = 3;
	final static int MODE_DRY = 5;
	final static int MODE_HEAT = 6;
	final static int MODE_AUTO = 7;
	final static int MODE_DRY_FANSPD = 2;
	final static int MODE_AUTO_FANSPD = -1;
	//TEMP BITS
	
	final static int TEMP_DRY = -1;
	final static int TEMP_FAN = -1;
	final static int TEMP_AUTO = -1;
	
	//FAN BITS
	
	final static int FAN_1 = 2;
	final static int FAN_2 = 3;
	final static int FAN_3 = 4;
	final static int FAN_AUTO = 5;
	
	//POWER ON/OFF
	
	final static int POWEROFF = 0xE1;
	/**
	 * Sent in byte 38 followed by its complement: on sends 0xF1 then 0x0E, off sends 0xE1 then
	 * 0x1E.
	 */
	final static int POWERON = 0xF1; 
	
	
	/**
	 * Codes are computed before writing begins. Indices up to 47 are written, so the loaded array
	 * must hold at least 48 entries or an ArrayIndexOutOfBoundsException is thrown, and indices 0
	 * to 10 stay as loaded.
	 */
	public static int[] Hitachi37ByteDataTrain (Constants.Function function, String state) {
		
		int[] DataTrain = IRT_152.load(37);
		
		
		int power = getPower(function, state); 
		int modeval = getModeValue(state); 
		int fanval = getFanValue(state); 
		int temp = getTemp(state);
				
		// Fixed lead-in bytes, the same for every command.
		DataTrain[11]=0x01;
		DataTrain[12]=0x10;
		DataTrain[13]=0x00;
		DataTrain[14]=0x40;
		DataTrain[15]=0xBF;
		DataTrain[16]=0xFF;
		DataTrain[17]=0x00;
		DataTrain[18]=0xCC;
		DataTrain[19]=0x33;
		DataTrain[20]=0x92;
		DataTrain[21]=0x6D;
		// Must be written before index 23, which is derived from it; mode_change gives 0x41 then
		// 0xBE.
		DataTrain[22]=getOperationValue(function, state);
		DataTrain[23]=~DataTrain[22] & 0xFF;
		DataTrain[24]=temp;
		// 18 degrees gives 0x48 followed by 0xB7.
		DataTrain[25]=~DataTrain[24] & 0xFF;
		DataTrain[26]=0x00;
		DataTrain[27]=0xFF;
		DataTrain[28]=0x00;
		DataTrain[29]=0xFF;
		DataTrain[30]=0x00;
		DataTrain[31]=0xFF;
		DataTrain[32]=0x00;
		DataTrain[33]=0xFF;
		DataTrain[34]=0x00;
		DataTrain[35]=0xFF;
		// Heat with Low fan gives 6 + (2 << 4) = 0x26 and complement 0xD9.
		DataTrain[36]=(modeval)+(fanval << 4) ;
		DataTrain[37]=~DataTrain[36] & 0xFF;
		DataTrain[38]=power;
		DataTrain[39]=~DataTrain[38] & 0xFF;
		// Fixed closing pairs through index 47, ending with 0x03/0xFC.
		DataTrain[40]=0x00;
		DataTrain[41]=0xFF;
		DataTrain[42]=0x00;
		DataTrain[43]=0xFF;
		DataTrain[44]=0x00;
		DataTrain[45]=0xFF;
		DataTrain[46]=0x03;
		DataTrain[47]=0xFC;
	
		return DataTrain;
	}

	
	/**
	 * 16 degrees maps to 0x40 and each further degree adds 4, so 18 gives 0x48. The result fits
	 * one byte only for 0..63 degrees, and the mode checks leave it unchanged.
	 */
	public static int getTemp(String state) {
		int temp = Application.getTemp(state);
		int tempval = (((temp - 16) * 4) + 0x40);
		if (Application.getMode(state).equals("Auto")) {
		}
		
		if (Application.getMode(state).equals("Dry")) {
		}
		
		return tempval;
	}
	
	
	/**
	 * Power_off and Power_on override the stored state; otherwise 0 means off and any nonzero
	 * value means on.
	 */
	public static int getPower(Constants.Function function, String state) {
		
		
		int powerstate = Application.getPowerState(state);
		
		if(function == Constants.Function.Power_off){
			powerstate = 0;
		}
		
		if(function == Constants.Function.Power_on){
			powerstate = 1;
		}
		
		if(powerstate == 0){
			powerstate = POWEROFF;
		}else{
			powerstate = POWERON;
		}
		
		return powerstate;
	}
	

	/**
	 * Any label other than the five exact ones yields MODE_AUTO. getMode must not return null,
	 * since equals is called on its result.
	 */
	public static int getModeValue(String state) {
		int modeval = 0;
		if (Application.getMode(state).equals("Auto")) {
			modeval = MODE_AUTO; // auto
		}
		else if (Application.getMode(state).equals("Heat")) {
			modeval = MODE_HEAT; // heat
		}
		else if (Application.getMode(state).equals("Cool")) {
			modeval = MODE_COOL; // cool
		}
		else if (Application.getMode(state).equals("Dry")) {
			modeval = MODE_DRY; // dry
			
		}
		else if (Application.getMode(state).equals("Fan")) {
			modeval = MODE_FAN; // fan
		}else{
			modeval = MODE_AUTO;
		}
		return modeval;
	}
	
	
	public static int getFanValue(String state) {
		
		int fanval = FAN_AUTO;
		
		if (Application.getMode(state).equals("Auto")) {
		}
		
		//Mode dry has an overriding fan speed
		if (Application.getMode(state).equals("Dry")) {
			// Dry returns 2 whatever speed is stored, the same value as FAN_1.
			fanval = MODE_DRY_FANSPD;
			return fanval;
		}
		
		// "High" and "3" both give FAN_3, and likewise for the lower speeds; unmatched labels give
		// FAN_AUTO.
		if (Application.getFanspeed(state).equals("Auto")) {
			return FAN_AUTO;
		}
		else if (Application.getFanspeed(state).equals("Low") || Application.getFanspeed(state).equals("1")) {
			return FAN_1;
		}
		else if (Application.getFanspeed(state).equals("Med") || Application.getFanspeed(state).equals("2")) {
			return FAN_2;
		}
		else if (Application.getFanspeed(state).equals("High") || Application.getFanspeed(state).equals("3")) {
			return FAN_3;
		}
		
		return FAN_AUTO;
		
	}
	
	
	/**
	 * Both power functions give 0x13, and any function not listed gives 0x00.
	 */
	private static int getOperationValue(Constants.Function function, String State) {
		
		switch (function) {
		case mode_change:
			return 0x41;
		case fanspd_change:
			return 0x42;
		case temp_change:
			
			// Up gives 0x44; down or no recorded function gives 0x43.
			if(Application.getLastTempFunction() ==  Constants.Function.temp_change_up){
				return 0x44;
			}else{
				return 0x43;
			}
			
		case Power_off:
		case Power_on:
			return 0x13;
		default:
			return 0x00;
		}

	}

}
