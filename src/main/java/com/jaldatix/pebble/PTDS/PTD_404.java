/*
 * Fills entries 11-16 of the array returned by `IRT_269.load(6)` with six bytes: fixed swing or
 * display frames, their byte-inverted counterparts, or a frame built from power, fan, mode and
 * temperature with a checksum. Each inverted frame stores 0xFF minus the matching byte of its
 * plain frame (0xa2 becomes 0x5d). `IdealAir6ByteTrain` keeps its six bytes in the static
 * `bytes_`, which `IdealAirInverted6ByteTrain` reads, so the plain frame must be built first.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_269;

public class PTD_404 {
    
	static final int POWER_OFF = 0;
	static final int POWER_ON = 1;

	static final int MODE_COOL = 0;
	static final int MODE_DRY = 1;
	static final int MODE_AUTO = 2;
	static final int MODE_HEAT = 3;
	static final int MODE_FAN = 4;
	
	static final int MODE_DRY_FANSPD = -1;
	static final int MODE_AUTO_FANSPD = -1;

	static final int FAN_FULL_AUTO = 0;
	static final int FAN_1 = 1;
	static final int FAN_2 = 2;
	static final int FAN_3 = 3;
	static final int FAN_AUTO = 4;
	
	static final int TEMP_FAN = 30;
	
	
    static int vaneVPosition = 0;
    static final int[] vaneVPositions = new int[] {2,3,4,5,6};

    static int vaneHPosition = 0;
    static final int[] vaneHPositions = new int[] {2,3,4,5,6,12};


    /**
     * Last state frame's six bytes, shared between the plain and inverted builders.
     */
    static int[] bytes_ = new int[] { 0,0,0,0,0,0 };


	public static int[] IdealAir6ByteTrain_Swing( Function function, String state) {
		// The fixed last byte fits the checksum rule used below: the bit-reversed values 0x45,
		// 0x80 and three 0xFF sum to 962; 962 mod 256 is 194, 256−194 = 62 (0x3E), and reversing
		// that gives 0x7C.
		int[] frame = IRT_269.load( 6 );
		frame[11]=0xa2;
		frame[12]=0x01;
		frame[13]=0xff;
		frame[14]=0xff;
		frame[15]=0xff;
		frame[16]=0x7c;
		return frame;
	}

	
	
	public static int[] IdealAirInverted6ByteTrain_Swing( Function function, String state) {
		int[] frame = IRT_269.load( 6 );
		frame[11]=0x5d;
		frame[12]=0xfe;
		frame[13]=0x00;
		frame[14]=0x00;
		frame[15]=0x00;
		frame[16]=0x83;
		return frame;
	}
	
	/**
	 * Uses the same checksum rule as the swing frame: the reversed byte for 0x08 is 16, so the sum
	 * is 850, giving 174 (0xAE), which reverses to 0x75.
	 */
	public static int[] IdealAir6ByteTrain_Display( Function function, String state) {
		
		int[] frame = IRT_269.load( 6 );
		
		frame[11]=0xa2;
		frame[12]=0x08;
		frame[13]=0xff;
		frame[14]=0xff;
		frame[15]=0xff;
		frame[16]=0x75;
		return frame;
	}

	
	
    
	public static int[] IdealAirInverted6ByteTrain_Display( Function function, String state) {
		int[] frame = IRT_269.load( 6 );
		frame[11]=0x5d;
		frame[12]=0xf7;
		frame[13]=0x00;
		frame[14]=0x00;
		frame[15]=0x00;
		frame[16]=0x8a;
		return frame;
	}
	


	
	public static int[] IdealAir6ByteTrain( Function function, String state) {
		int[] frame = IRT_269.load( 6 );
	    
		frame[11] = 0xa1;
		int bitDamper = 0;
		if( Application.getExtraMode(state).contains( "Display" )  ) bitDamper = 1;
		int bitsModes = getModeValue( state );
		int bitsFanIons = getFanValue( state );
    	
		
		// Power goes in bit 7, fan in bits 3-5 and mode in bits 0-2; Power_on with Cool (0) and
		// fan 2 gives 128+16 = 0x90.
		int bitsMain = (getPower( function, state) << 7) + (bitsFanIons << 3) ;
		
		frame[12]= bitsMain + (bitsModes << 0);
		
		
		// A temperature of 24 gives 13+0x60 = 0x6D, and Fan mode gives 30+0x60 = 0x7E.
		frame[13] = getTemp( state ) + 0x60;
      
		frame[14] = 0xff;
        frame[15] = 0xff;
        
        // Checksum: sum of the bit-reversed bytes, negated mod 256 and bit-reversed back
        int checksum = 0;
        int[] octet = new int[] { 0, 0, 0, 0, 0 };
        for (int i = 0; i < 5; i++) {
        	bytes_[i] = frame[i + 11];
            
            // Reverses the 8 bits of the byte by shifting it to the top of the int before
            // `Integer.reverse`.
            octet[i] = ( Integer.reverse(bytes_[i] << 24) & 0xFF);
            checksum += octet[i];
        }

        // When the sum is a multiple of 256, the shift overflows to 0, so the checksum byte
        // becomes 0.
        frame[16] = 0xFF & Integer.reverse((256 - (checksum % 256)) << 24);
        bytes_[5]=frame[16];
        return frame;
    }
    
    
    
    // Repeats the last frame with every byte inverted
    public static int[] IdealAirInverted6ByteTrain( Function function, String state) {
		int[] frame = IRT_269.load( 6 );
	    frame[11]=0xFF - bytes_[0];
		frame[12]=0xFF - bytes_[1];
		frame[13]=0xFF - bytes_[2];
		frame[14]=0xFF - bytes_[3];
		frame[15]=0xFF - bytes_[4];
		frame[16]=0xFF - bytes_[5];
	    return frame;
    }    
	
   
	
    
    
    /**
     * An explicit power request overrides the stored state, and any stored value other than 0
     * counts as on.
     */
    private static int getPower( Function function, String state)
    {
    	int preamblePower = Application.getPowerState( state );
		if (function == Function.Power_off) preamblePower = POWER_OFF;
		if (function == Function.Power_on) preamblePower = POWER_ON;
		if (preamblePower == POWER_OFF) return POWER_OFF;
		else return POWER_ON;
    }
    
    private static int getTemp(String state)
    {
    	int temp = Application.getTemp( state );
    	if (Application.getMode( state ).equals( "Fan" )) return TEMP_FAN;

    	// Converts to Fahrenheit and truncates, then subtracts 62: 24 becomes 75.2, then 75, then
    	// 13.
    	double tF = 1.8 * temp + 32;
    	int preambleTemp = (int) tF;
    	preambleTemp = Math.round( preambleTemp ) - 62;
    	return preambleTemp;
    }

    /**
     * Unknown modes map to `MODE_AUTO`.
     */
    private static int getModeValue(String state)
    {
		String mode = Application.getMode( state );
		 	  if (mode.equals("Auto")) return MODE_AUTO; 
		else if (mode.equals("Cool")) return MODE_COOL; 
		else if (mode.equals("Dry")) return MODE_DRY; 
		else if (mode.equals("Fan")) return MODE_FAN;
		else if (mode.equals("Heat")) return MODE_HEAT;
		else return MODE_AUTO;
    }

    private static int getFanValue(String state)
    {
		String fanspeed = Application.getFanspeed( state );
    	String fanMode = Application.getMode( state );


		// Auto mode forces `FAN_FULL_AUTO` whatever speed is stored; in other modes, "Auto" or an
		// unknown speed gives `FAN_AUTO`.
		if( fanMode.equals( "Auto" ) ) {
			return FAN_FULL_AUTO;
		} else
		{
			 if (fanspeed.equals("Auto")) return FAN_AUTO;
		else if (fanspeed.equals("1") || fanspeed.equals("Low")) return FAN_1; 
		else if (fanspeed.equals("2") || fanspeed.equals("Med")) return FAN_2; 
		else if (fanspeed.equals("3") || fanspeed.equals("High")) return FAN_3;
		else return FAN_AUTO;
		}
    }

}
