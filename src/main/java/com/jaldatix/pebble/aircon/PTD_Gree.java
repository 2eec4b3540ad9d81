/*
 * Builds integer arrays that describe infrared pulse trains for Gree-style air conditioners, using
 * the settings Application reports for a named heat pump. Each builder fills indices 0 to 10 from
 * one of three header constant sets, then packs mode, power, fan, vanes, temperature and
 * extra-mode flags into data values. GreePreamble and Gree2ndPulse5ByteTrain store their four data
 * values in the static fields byte1 to byte4. Gree4ByteTrain and Gree2ndPulse4ByteTrain read those
 * fields for their checksum, so a first-pulse builder must run before its matching second pulse.
 * Vane positions also live in static fields and advance from call to call.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.remote.Remotes;

public class PTD_Gree {
	/**
	 * Header set used by GreePreamble and Gree2ndPulse5ByteTrain; several names share a value, for
	 * example LO_ON, BP_0_ON and BP_1_ON are all 0xD.
	 */
	static final int GreePreamble_VER_LED = 0x1;		// 1
	static final int GreePreamble_CF_BDU = 0x4;			// 2
	static final int GreePreamble_LO_ON = 0xD;			// 3
	static final int GreePreamble_BP_0_ON = 0xD;		// 4
	static final int GreePreamble_BP_0_OFF = 0xA;		// 5
	static final int GreePreamble_BP_1_ON = 0xD;		// 6
	static final int GreePreamble_BP_1_OFF = 0x1D;		// 7
	static final int GreePreamble_LB_BO_RC = 0xA;		// 8
	static final int GreePreamble_LI_OFF = 0x3B;		// 9
	static final int GreePreamble_LI_ON = 0x53;			// 10
	static final int GreePreamble_LO_GAP = 0x5C;		// 11
	
	/**
	 * Header set used by Gree4ByteTrain and Gree2ndPulse4ByteTrain; unlike the preamble set, LI_ON
	 * and LI_OFF are both zero here.
	 */
	static final int Gree_VER_LED = 0x1;		// 1
	static final int Gree_CF_BDU = 0x4;			// 2
	static final int Gree_LO_ON = 0xD;			// 3
	static final int Gree_BP_0_ON = 0xD;		// 4
	static final int Gree_BP_0_OFF = 0xA;		// 5
	static final int Gree_BP_1_ON = 0xD;		// 6
	static final int Gree_BP_1_OFF = 0x1D;		// 7
	static final int Gree_LB_BO_RC = 0xF;		// 8
	static final int Gree_LI_OFF = 0x0;
	static final int Gree_LI_ON = 0x0;
	static final int Gree_LO_GAP = 0x86;		// 11
	
	/**
	 * Header set used only by Gree9BytePulseTrain.
	 */
	static final int Gree9_VER_LED = 0x1;		// 1
	static final int Gree9_CF_BDU = 0x4;			// 2
	static final int Gree9_LO_ON = 0xB;			// 3
	static final int Gree9_BP_0_ON = 0xB;		// 4
	static final int Gree9_BP_0_OFF = 0xB;		// 5
	static final int Gree9_BP_1_ON = 0xB;		// 6
	static final int Gree9_BP_1_OFF = 0x21;		// 7
	static final int Gree9_LB_BO_RC = 0xB;		// 8
	static final int Gree9_LI_OFF = 0x3B;
	static final int Gree9_LI_ON = 0x52;
	static final int Gree9_LO_GAP = 0xBD;		// 11
	
	// Data bytes of the last first pulse, used for the checksum of the following pulse.
	static int byte1 = 0;
	static int byte2 = 0;
	static int byte3 = 0;
	static int byte4 = 0;
	
	 /**
	  * Indexes into vaneVPositions and vaneHPositions; they start at 0 and are only advanced by
	  * the vane-change functions, so the chosen fixed position survives between calls.
	  */
	 static int vaneVPosition = 0;
	 static int vaneHPosition = 0;
	 static final int[] vaneVPositions = {2, 3, 4, 5, 6}; // Positions for vertical vane.
	 static final int[] vaneHPositions = {2, 3, 4, 5, 6, 12}; // Positions for horizontal vane.
	
	/**
	 * Output has 16 entries: 11 header values, four data values at 11 to 14, and a trailing 2.
	 */
	public static int[] GreePreamble(Constants.Function function, String heatpump) {
		int[] result =      {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		int[] tempTable =    {0,1,1,2,2,3,3,4,5,5,6,6,7,7,8,8,9,10,10,11,11,12,12,13,13,14};
		int[] tempTablePattern = {0,0,1,0,1,0,1,0,0,1,0,1,0,1,0,1,0,0,1,0,1,0,1,0,1,0};
		int functionA = 9;

		
		result[0] = GreePreamble_VER_LED;//0x1;
		result[1] = GreePreamble_CF_BDU;// 0x4;
		result[2] = GreePreamble_LO_ON;//0x0D;
		result[3] = GreePreamble_BP_1_OFF;//0x1d;
		result[4] = GreePreamble_BP_0_ON;//0x0D;
		result[5] = GreePreamble_LB_BO_RC;//0x0a;
		result[6] = GreePreamble_LI_ON;//0x53;
		result[7] = GreePreamble_LI_OFF;//0x3b;
		result[8] = GreePreamble_BP_0_ON;//0x0D;
		result[9] = GreePreamble_LO_GAP;//0x5C;
		result[10] = GreePreamble_LB_BO_RC;//0x0a;
		
		int powerState = Application.getPowerState(heatpump);
		// An explicit power function overrides the stored power state, so the frame carries the
		// requested state rather than the current one.
		if(function == Constants.Function.Power_off)        powerState=0x0; 
		if(function == Constants.Function.Power_on)      powerState=0x1; 	
		
		int vvanes = Application.isVaneSwingV(heatpump) ? 0x1 : 0x0;
		// With horizontal swing off, bit 6 falls back to the vertical swing flag, so vertical
		// swing alone still sets it.
		int hvanes = Application.isVaneSwingH(heatpump) ? 0x1 : vvanes;
		int Sleep2 = Application.getExtraMode(heatpump).contains("Sleep") ? 0x1 : 0x0;
		
		
		
		int temp_pos = 	Application.getTemp(heatpump);

		if(Application.getRemote(heatpump)==Remotes.YB1F2F){
			// Fahrenheit value as an index into the temperature tables
			double celsius = (double)temp_pos;		
			// Example: 22 C gives 71.6 F, which rounds to 72, giving index 11; tempTable[11] is 6
			// and tempTablePattern[11] is 1. The clamp keeps the index inside the 26-entry tables.
			double fahrenheit = celsius*1.8000+32.0000;
			int tempIndex = ((int)Math.round(fahrenheit))-61;
			if(tempIndex<0) tempIndex=0;
			if(tempIndex>25) tempIndex=25;
			
			// In Auto mode the temperature value stays at its default of 9 on both remote
			// branches.
			if(!Application.getMode(heatpump).equals("Auto"))functionA = tempTable[tempIndex]; 	


			
			
		}else{ 
			// Celsius offset from 16, so 24 C becomes 8.
			if(!Application.getMode(heatpump).equals("Auto"))functionA = temp_pos-16; 	
		}
		
		int Turbo = Application.getExtraMode(heatpump).contains("Turbo")? 0x1 : 0x0;
		int Light = Application.getExtraMode(heatpump).contains("Light")? 0x1 : 0x0;
		int Health = Application.getExtraMode(heatpump).contains("Health")? 0x1 : 0x0;
		int XFan = Application.getExtraMode(heatpump).contains("X-Fan")? 0x1 : 0x0;
		int Scavenging = Application.getExtraMode(heatpump).contains("Scavenging")? 0x1 : 0x0;
		
		// Packs mode into bits 0 to 2, power into bit 3, fan into bits 4 and 5, swing into bit 6
		// and sleep into bit 7. Example: Cool (1), on (8) and fan Med (3<<4 = 48) gives 57.
		result[11] = getModeValue(heatpump) + (powerState<<3) + (getFanValue(heatpump)<<4) + (hvanes<<6) + (Sleep2<<7);
		
		result[12] = functionA;															// Temperature.
		
		result[13] = (Turbo<<4) + (Light<<5) + (Health<<6) + (XFan<<7);
		
		
		// Recomputes the same clamped Fahrenheit index as above, then takes its pattern bit for
		// bit 2 of result[14].
		if(Application.getRemote(heatpump)==Remotes.YB1F2F){
			double celsius = (double)Application.getTemp(heatpump);		
			double fahrenheit = celsius*1.8000+32.0000;
			int tempIndex = ((int)Math.round(fahrenheit))-61;
			if(tempIndex<0) tempIndex=0;
			if(tempIndex>25) tempIndex=25;
			
			int decimal = tempTablePattern[tempIndex];
			
			// Scavenging occupies bit 0; 0x8 and 0x50 are added unconditionally on this remote.
			result[14] = Scavenging + (decimal<<2) + 0x8 + 0x50;
		}else{
			result[14] = Scavenging + 0x50;
		}
	
		result[15] = 2;
	
		// Saved for the checksum that Gree4ByteTrain or Gree2ndPulse4ByteTrain computes next.
		byte1=result[11];
		byte2=result[12];
		byte3=result[13];
		byte4=result[14];
		
		return result;
	}
	
	public static int[] Gree4ByteTrain(Constants.Function function, String heatpump)
	{
		int[] result = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		
		result[0] = Gree_VER_LED;	// Version & LED
		result[1] = Gree_CF_BDU;	// Carrier frequency & byte count
		result[2] = Gree_LO_ON;
		result[3] = Gree_BP_1_OFF;
		result[4] = Gree_BP_0_ON;
		result[5] = Gree_BP_0_OFF;
		result[6] = Gree_LI_ON;
		result[7] = Gree_LI_OFF;
		result[8] = Gree_BP_0_ON;
		result[9] = Gree_LO_GAP;
		result[10] = Gree_LB_BO_RC;
		
		// Vertical vane in the low nibble and horizontal vane in the high nibble; only the high
		// nibble enters the checksum below.
		result[11] = getVerticalVane(function, heatpump) + (getHorizontalVane(function, heatpump)<<4);
		// Remote code 2 puts 0x20 in this value for the remotes listed in getRemoteValue, and 0
		// otherwise.
		result[12] = getRemoteValue(heatpump)<<4;
		result[13] = 0x0;
		
		// Checksum over the first pulse's data bytes and the upper nibbles of this pulse
		if(Application.getRemote(heatpump)==Remotes.YB1F2F){
			// Adds the low nibbles of the saved first-pulse values, the high nibbles of result[11]
			// to result[13], and 10, then keeps four bits. Example: low nibbles 9, 8, 0, 0 plus
			// high nibble 2 from result[12] plus 10 gives 29, so the checksum is 13 and the value
			// becomes 0xD0.
			int tempp2 = ((byte1&0xf)+(byte2&0xf)+(byte3&0xf)+(byte4&0xf) + 
					((result[11]&0x00f0)>>4)+
					((result[12]&0x00f0)>>4)+((result[13]&0x00f0)>>4) + 10) & 0xf;
			// On this remote, Heat mode also sets bit 3 below the checksum nibble.
			int heat = (Application.getMode(heatpump).equals("Heat") ? 0x08 : 0x00);
			result[14] = heat + (tempp2<<4);
			
		}else{
			int tempp = ((byte1&0xf)+(byte2&0xf)+(byte3&0xf)+(byte4&0xf) + 
				((result[11]&0x00f0)>>4)+
				((result[12]&0x00f0)>>4)+((result[13]&0x00f0)>>4) + 10) & 0xf;
	
			result[14] = tempp<<4;
		}
			
		return result;
	}
	
	
	public static int[] Gree2ndPulse5ByteTrain(Constants.Function function, String heatpump)
	{
		int[] result = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		
		result[0] = GreePreamble_VER_LED;
		result[1] = GreePreamble_CF_BDU;
		result[2] = GreePreamble_LO_ON;
		result[3] = GreePreamble_BP_1_OFF;
		result[4] = GreePreamble_BP_0_ON;
		result[5] = GreePreamble_LB_BO_RC;
		result[6] = GreePreamble_LI_ON;
		result[7] = GreePreamble_LI_OFF;
		result[8] = GreePreamble_BP_0_ON;
		result[9] = GreePreamble_LO_GAP;
		result[10] = GreePreamble_LB_BO_RC;
		
		int powerState = Application.getPowerState(heatpump);
		// Copied so that power functions can override it without changing the stored state.
		int powerState2 = powerState;								

		if(function == Constants.Function.Power_off)        
		{
			powerState2=0x0; 
		}
		if(function == Constants.Function.Power_on)      
		{
			powerState2=0x1; 	
		}
		
		int vvanes = Application.isVaneSwingV(heatpump) ? 0x1 : 0x0;
		int hvanes = Application.isVaneSwingH(heatpump) ? 0x1 : vvanes;
		int Sleep = Application.getExtraMode(heatpump).contains("Sleep") ? 0x1 : 0x0;
		// This builder has no Fahrenheit table, so it always sends Celsius minus 16.
		int temp_pos = 	Application.getTemp(heatpump)-16;
		int functionA = !Application.getMode(heatpump).equals("Auto") ? temp_pos : 9;
		
		int Turbo = Application.getExtraMode(heatpump).contains("Turbo") ? 0x1 : 0x0;
		int Light = Application.getExtraMode(heatpump).contains("Light") ? 0x1 : 0x0;
		int Health = Application.getExtraMode(heatpump).contains("Health") ? 0x1 : 0x0;
		int XFan = Application.getExtraMode(heatpump).contains("X-Fan") ? 0x1 : 0x0;
		int Scavenging = Application.getExtraMode(heatpump).contains("Scavenging") ? 0x1 : 0x0;
		
		result[11] = getModeValue(heatpump) + (powerState2<<3) + (getFanValue(heatpump)<<4) + (hvanes<<6) + (Sleep<<7);
		result[12] = functionA;
		result[13] = (Turbo<<4) + (Light<<5) + (Health<<6) + (XFan<<7);
		// Scavenging in bit 0 on top of a fixed 0x70.
		result[14] = Scavenging + 16 + 96;
		result[15] = 2;
		
		byte1=result[11];
		byte2=result[12];
		byte3=result[13];
		byte4=result[14];

		return result;
	}
	
	/**
	 * Same mapping as getFanValue up to "3", but "4" gives 4 and "High" or "5" gives 5 instead of
	 * 3. Dry mode forces 1 whatever the fan speed.
	 */
	private static int get2ndPulseFanValue(String heatpump) 
	{
		String fanspeed = Application.getFanspeed(heatpump);
		
		if(Application.getMode(heatpump).equals("Dry")){
			return 1;
		}
		else if (fanspeed.equals("Auto"))return 0;
		if (fanspeed.equals("1") || fanspeed.equals("Low")) return 1;
		if (fanspeed.equals("2")) return 2;
		if (fanspeed.equals("Med") || fanspeed.equals("3")) return 3;
		if (fanspeed.equals("4")) return 4;
		if (fanspeed.equals("High") || fanspeed.equals("5")) return 5;
		
		return 0;
	}
	
	/**
	 * Output has 20 entries. Sleep, horizontal swing and the other extra flags are not encoded;
	 * turbo is read from the "Jet" extra mode.
	 */
	public static int[] Gree9BytePulseTrain(Constants.Function function, String heatpump)
	{
		int[] result = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		
		result[0] = Gree9_VER_LED;
		result[1] = Gree9_CF_BDU;
		result[2] = Gree9_LO_ON;
		result[3] = Gree9_BP_1_OFF;
		result[4] = Gree9_BP_0_ON;
		result[5] = Gree9_LB_BO_RC;
		result[6] = Gree9_LI_ON;
		result[7] = Gree9_LI_OFF;
		result[8] = Gree9_BP_0_ON;
		result[9] = Gree9_LO_GAP;
		result[10] = Gree9_LB_BO_RC;
		
		int powerState = Application.getPowerState(heatpump);
		
		if(function == Constants.Function.Power_off)        powerState=0x0; 
		if(function == Constants.Function.Power_on)      powerState=0x1; 	
		
		int vvanes = Application.isVaneSwingV(heatpump) ? 0x1 : 0x0;
		int temp_pos = Application.getTemp(heatpump)-16;
		int functionA = !Application.getMode(heatpump).equals("Auto") ? temp_pos : 9;
		
		int turbo = Application.getExtraMode(heatpump).contains("Jet")? 0x1 : 0x0;
		int light = Application.getExtraMode(heatpump).contains("Light")? 0x1 : 0x0;
		
		// Only vertical swing feeds bit 6 here.
		result[11] = getModeValue(heatpump) + (powerState<<3) + (getFanValue(heatpump)<<4) + (vvanes<<6);
		result[12] = functionA;
		
		result[13] = 0x0;
		result[14] = 0x0;
		result[15] = 0x0;
		result[16] = 0x0;
		
		result[17] =  (turbo<<4) + (light<<5);
		// 0x5<<5 is 0xA0.
		result[18] =  0x5<<5;
		result[19] = 5;
		
		return result;
	}	
	
	public static int[] Gree2ndPulse4ByteTrain(Constants.Function function, String heatpump)
	{
		int[] result = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		
		result[0] = Gree_VER_LED;	// Version & LED
		result[1] = Gree_CF_BDU;	// Carrier frequency & byte count
		result[2] = Gree_LO_ON;
		result[3] = Gree_BP_1_OFF;
		result[4] = Gree_BP_0_ON;
		result[5] = Gree_BP_0_OFF;
		result[6] = Gree_LI_ON;
		result[7] = Gree_LI_OFF;
		result[8] = Gree_BP_0_ON;
		result[9] = Gree_LO_GAP;
		result[10] = Gree_LB_BO_RC;
		
		result[11] = 0x0;
		result[12] = 0x0;
		// Fan speed goes in the high nibble of result[13], the only nonzero high nibble that
		// enters this checksum.
		result[13] = get2ndPulseFanValue(heatpump)<<4;
		
		// Checksum over the first pulse's data bytes and the upper nibbles of this pulse
		int tempp2 = ((byte1&0xf)+(byte2&0xf)+(byte3&0xf)+(byte4&0xf)+((result[11]&0x00f0)>>4)+((result[12]&0x00f0)>>4)+((result[13]&0x00f0)>>4) + 10) & 0xf;
		result[14] = tempp2<<4;

		return result;
	}	
	
	/**
	 * Any unlisted mode name falls back to 0, the same code as Auto.
	 */
	private static int getModeValue(String heatpump)
	{
		String modeName = Application.getMode(heatpump);
		if (modeName.equals("Auto"))
			return 0;
		if (modeName.equals("Heat"))
			return 4;
		if (modeName.equals("Cool"))
			return 1;
		if (modeName.equals("Dry"))
			return 2;
		if (modeName.equals("Fan"))
			return 3;
		return 0;
	}
	
    /**
     * Auto vanes take precedence over swing, and swing takes precedence over a fixed position.
     */
    private static int getVerticalVane(Constants.Function function, String heatpump)
    {
        if (Application.isVaneAuto(heatpump))
            return 0;
        if (Application.isVaneSwingV(heatpump))
            return 1;
        else if (Application.isVaneFixV(heatpump) && function == Constants.Function.vVanes_change)
        {
            // A change step advances before reading, so the first change from index 0 returns 3,
            // not 2. After index 4 the index wraps to 0, returning 2.
            vaneVPosition++;
            if (vaneVPosition >= 5)
                vaneVPosition = 0;
            return vaneVPositions[vaneVPosition];
        }
        else if (Application.isVaneFixV(heatpump))
            return vaneVPositions[vaneVPosition];
        return 0;
    }

    private static int getHorizontalVane(Constants.Function function, String heatpump)
    {
        if (Application.isVaneAuto(heatpump))
            return 0;
        if (Application.isVaneSwingH(heatpump))
            return 1;
        else if (Application.isVaneFixH(heatpump) && function == Constants.Function.hVanes_change)
        {
            // Wraps after index 5, so the cycle runs 3, 4, 5, 6, 12, 2 starting from index 0.
            vaneHPosition++;
            if (vaneHPosition >= 6)
                vaneHPosition = 0;
            return vaneHPositions[vaneHPosition];
        }
        else if (Application.isVaneFixH(heatpump))
        	return vaneHPositions[vaneHPosition];
        return 0;
    }
    
    private static int getFanValue(String heatpump)
    {
    	String fan = Application.getFanspeed(heatpump);
	   // Dry mode forces fan value 1 before the fan speed is looked at.
	   if(Application.getMode(heatpump).equals("Dry"))
		{
			return 1;
		}
		else if (fan.equals("Auto")){ 
			return 0;
		}
		else if (fan.equals("Low") || fan.equals("1")){
			return 1;
		}
		else if (fan.equals("2")){
			return 2;
		}
		else if (fan.equals("Med") || fan.equals("3")){
			return 3;
		}
		else if (fan.equals("4")){
			// "4", "5" and "High" all collapse to 3 because the field has only two bits at bits 4
			// and 5 of result[11].
			return 3;
		}
		else if (fan.equals("High") || fan.equals("5")){
			return 3;
		}
		return 0;
    }
    
    private static int getRemoteValue(String heatpump)
    {
        // Returns 2 for every listed remote and 0 for any other, including YB1F2F's siblings not
        // named here.
        switch (Application.getRemote(heatpump))
        {
            case YAA1FB:
            case YAA1FB1:
            case YB1F2:
	        case GREE_MULTI:
            case TRANE_MULTI:
            case CARRIER_MULTI:
            case YORK_MULTI:
            case Electrolux_MULTI:
            case YT1F:
            case YAC1FB:
            case YV1FB7:
            case YB1F2F:
                return 0x2;
            default:
                return 0x0;
        }
    }
}
