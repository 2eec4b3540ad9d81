/*
 * Builds an eighteen-byte Mitsubishi-style infrared command for a named heat pump in the array
 * from IRT_169.load(18) and writes positions 11 to 28. Besides reading Application settings, it
 * keeps two static indices, vVanePosition and hVanePosition. These persist between calls and step
 * through the fixed vane tables when a vane-change function arrives while the matching fixed-vane
 * setting is on. The getters then turn the swing flags or those indices into vane codes, and a
 * byte-sum checksum closes the message. The indices are class-wide, so every heat pump name shares
 * the same pair.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_169;

public class PTD_244 {

	static final int MODE_AUTO = 4;
	static final int MODE_COOL = 3;
	static final int MODE_DRY = 2;
	static final int MODE_HEAT= 1;
	static final int MODE_DRY_FANSPD = 1;
	static final int MODE_AUTO_FANSPD = -1;

	//temp ranges for cool and heat modes =0-15 translate to 16c to 31c = 0x00 to 0x0F
	static final int TEMP_FAN = 24;
	static final int TEMP_DRY = 24;
	static final int TEMP_AUTO = 24;

	//fan speed for cool and heat modes
	static final int FAN_1 = 1;
	static final int FAN_2 = 2;
	static final int FAN_3 = 3;
	static final int FAN_4 = 4;
	static final int FAN_AUTO = 0;
	static final int POWEROFF=0;
	/**
	 * POWERON is 2 and is shifted left by 4 at the call site, so the power byte is 0 or 32.
	 */
	static final int POWERON=2;
	static int vaneVPosition;
	static int vaneHPosition;
	static int vVanePosition;
	static int hVanePosition;

	//fixed vertical vane positions
	static final int []vaneVPositions = {9,10,11,12,13};

	//fixed horizontal vane positions
	static final int []vaneHPositions = {1,2,3,4,5};

	static int byte1,byte2,byte3,byte4;

	public static int[] Mitsubishi18ByteDataTrain(Constants.Function function,String heatpump){
		//IR message as an array of byte values specific to Mitsubishi
		int[] Mitsubishi18ByteCmdPayLoad = IRT_169.load(18);

		//step to the next fixed vane position on a vane change
		if(function == Constants.Function.vVanes_change) {
			if(Application.isVaneFixV(heatpump)) {
				vVanePosition++;
				if(vVanePosition > 4){
					vVanePosition = 0;}}}

		// Works the same way for the horizontal index, also wrapping after 4.
		if(function == Constants.Function.hVanes_change) {
			if(Application.isVaneFixH(heatpump)) {
				hVanePosition++;
				if(hVanePosition > 4){
					hVanePosition = 0;}}}

		Mitsubishi18ByteCmdPayLoad[11] = 0x23;
		Mitsubishi18ByteCmdPayLoad[12] = 						0xcb;
		Mitsubishi18ByteCmdPayLoad[13] = 0x26;
		Mitsubishi18ByteCmdPayLoad[14] = 0x01;
		Mitsubishi18ByteCmdPayLoad[15] = 0x00;
		Mitsubishi18ByteCmdPayLoad[16] = (getPower(function, heatpump)<<4);
		// Mode codes are shifted left by 3, so Auto becomes 32 and Cool becomes 24.
		Mitsubishi18ByteCmdPayLoad[17] = (getModeValue(heatpump)<<3);
		Mitsubishi18ByteCmdPayLoad[18] = getTemp(heatpump);
		// The high nibble holds the horizontal vane code (8 when swinging, otherwise 1-5) and the
		// low bits hold the second mode code. For example, fixed position 0 in Cool gives (1<<4)|5
		// = 21.
		Mitsubishi18ByteCmdPayLoad[19] = (getHSwing(function, heatpump)<<4)
					| getModeValue2(heatpump);
		// The vertical code fills bits 3-6 (15 when swinging, otherwise 9-13), the fan fills bits
		// 0-2, and automatic fan sets bit 7. For example, swing with High gives 120|3 = 123, and
		// swing with Auto gives 120|128 = 248.
		Mitsubishi18ByteCmdPayLoad[20] = (getVSwing(function, heatpump)<<3)
					| getFanValue(heatpump)
							| (Application.getFanspeed(heatpump).equals("Auto")?(1<<7):0);
		Mitsubishi18ByteCmdPayLoad[21] = 0x00;
		Mitsubishi18ByteCmdPayLoad[22] = 0x00;
		Mitsubishi18ByteCmdPayLoad[23] = 0x00;
		Mitsubishi18ByteCmdPayLoad[24] = 0x00;
		Mitsubishi18ByteCmdPayLoad[25] = 0x00;
		Mitsubishi18ByteCmdPayLoad[26] = 0x00;
		Mitsubishi18ByteCmdPayLoad[27] = 0x00;

		//checksum

		int cs = 0;
		// The loop runs over indices 11 through 28, so it includes whatever position 28 holds from
		// load before that position is overwritten.
		for (int i=0;i<18;i++){
			cs += Mitsubishi18ByteCmdPayLoad[i+11];
		}
		// Only the low byte of the sum is kept, so the stored value always lies within 0-255.
		Mitsubishi18ByteCmdPayLoad[28] = (cs & 0xFF);

		return Mitsubishi18ByteCmdPayLoad;
	}

	/**
	 * Any nonzero stored state becomes POWERON, so the result is 0 or 2.
	 */
	public static int getPower(Constants.Function function,String heatpump){
		int powerState = Application.getPowerState(heatpump);
		if(function == Constants.Function.Power_off) powerState = POWEROFF; //forced OFF
		if(function == Constants.Function.Power_on) powerState = POWERON; //forced ON
		if (powerState == POWEROFF) { powerState = POWEROFF; }
		else { powerState = POWERON; }
		return  powerState;
	}

	/**
	 * Auto and Dry both force 24, giving 8. Setpoints 16-31 map to 0-15.
	 */
	public static int getTemp(String heatpump)
	{
		int temp = Application.getTemp(heatpump);
		if(Application.getMode(heatpump).equals("Auto")) { temp = TEMP_AUTO; }
		if(Application.getMode(heatpump).equals("Dry")) { temp = TEMP_DRY; }
		temp = temp - 16; //offset temp to set correct range 16-31 translate to 0-15 = 0x00 - 0x0F
		return temp;
	}

	/**
	 * Returns 15 for swing, otherwise the table entry at the shared vertical index.
	 */
	public static int getVSwing(Constants.Function function,String heatpump)
	{
		if(Application.isVaneSwingV(heatpump)) return 15;
		else return vaneVPositions[vVanePosition];
	}

	/**
	 * Returns 8 for swing, otherwise the entry at the shared horizontal index.
	 */
	public static int getHSwing(Constants.Function function, String heatpump)
	{
		if(Application.isVaneSwingH(heatpump)) 	return 8;
		else return vaneHPositions[hVanePosition];
	}

	/**
	 * Fan has no entry here, so Fan and unknown modes fall through to MODE_AUTO, which is 4.
	 */
	public static int getModeValue(String heatpump)
	{
		if(Application.getMode(heatpump).equals("Auto")) { return MODE_AUTO; } //Auto
		if(Application.getMode(heatpump).equals("Heat")) { return MODE_HEAT; }
		if(Application.getMode(heatpump).equals("Cool")) { return MODE_COOL; }
		if(Application.getMode(heatpump).equals("Dry")) { return MODE_DRY; }
		return MODE_AUTO;
	}

	/**
	 * Supplies the low bits of byte 19. Auto, Heat, Fan and unknown modes give 0, Cool gives 5 and
	 * Dry gives 2.
	 */
	public static int getModeValue2(String heatpump)
	{
		if(Application.getMode(heatpump).equals("Auto")) { return (0); } //Auto
		if(Application.getMode(heatpump).equals("Heat")) { return (0+0); }
		if(Application.getMode(heatpump).equals("Cool")) { return (0+5); }
		if(Application.getMode(heatpump).equals("Dry")) { return (0+2); }
		return 0;//Fan and others
	}

	/**
	 * Dry forces 1, the same code as Low. Speed 5 is not matched and, like Auto, returns 0; bit 7
	 * of byte 20 separates the two cases.
	 */
	public static int getFanValue(String heatpump)
	{	
		Application.getMode(heatpump).equals("Auto");
		if(Application.getMode(heatpump).equals("Dry")) { return MODE_DRY_FANSPD; } //Dry

		if(Application.getFanspeed(heatpump).equals("Auto")) { return FAN_AUTO; } //Auto
		if(Application.getFanspeed(heatpump).equals("Low")) { return FAN_1; }
		if(Application.getFanspeed(heatpump).equals("1")) { return FAN_1;   }
		if(Application.getFanspeed(heatpump).equals("Med")) { return FAN_2; }
		if(Application.getFanspeed(heatpump).equals("2")) { return FAN_2; }
		if(Application.getFanspeed(heatpump).equals("High")) { return FAN_3; }
		if(Application.getFanspeed(heatpump).equals("3")) { return FAN_3; }
		if(Application.getFanspeed(heatpump).equals("4")) { return FAN_4; }
		return FAN_AUTO;
	}
}
