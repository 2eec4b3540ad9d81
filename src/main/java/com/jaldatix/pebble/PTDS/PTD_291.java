/*
 * Builds two command trains in arrays from IRT_203.load: a 28-byte one carrying power, mode,
 * temperature, fan, vane swing and extra-mode flags, and a 16-byte one carrying the current local
 * date and time. Both write the same fixed bytes at indices 11 to 15. Both end with a checksum
 * equal to 0x3E minus the 8-bit sum of the preceding bytes, masked to 8 bits. In the 28-byte train
 * the Function picks the operation code, and the LeaveHome, ECO, Powerful and Silent extra modes
 * also change bytes 18, 21, 36 and 37.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.IRTS.IRT_203;

import java.util.Calendar;

public class PTD_291 {

	static final int MODE_FAN = 12;
	static final int MODE_DRY = 5;
	static final int MODE_HEAT = 3;
	static final int MODE_COOL = 4;
	static final int MODE_AUTO = 2;
	static final int MODE_DRY_FANSPD = 3;
	static final int MODE_AUTO_FANSPD = -1;
	static final int TEMP_DRY = -1;
	static final int TEMP_FAN = 128;
	static final int TEMP_AUTO = -1;
	static final int FAN_4 = 5;
	static final int FAN_3 = 4;
	static final int FAN_2 = 3;
	static final int FAN_1 = 2;
	static final int FAN_AUTO = 1;
	static final int POWEROFF = 0;
	static final int POWERON = 128;

	public static int[] Hitachi28ByteDataTrain(Function function, String state) {
		int[] outputTrain = IRT_203.load(28);
		int Power = getPower(function, state);
		int Mode = getModeValue(state);
		int Fan = getFanValue(state);
		int Temp = getTemp(state);

		// In Dry mode getFanValue returns MODE_DRY_FANSPD (3), which equals FAN_2, so this remap
		// turns it into FAN_1 (2).
		if (Application.getMode(state).equals("Dry")) {
			if (Fan == FAN_4 || Fan == FAN_3) {
				Fan = 3;
			}
			else if (Fan == FAN_2 || Fan == FAN_1 || Fan == FAN_AUTO) {
				Fan = FAN_1;
			}
		}

		outputTrain[11] = 0x1;
		outputTrain[12] = 0x10;
		outputTrain[13] = 0x30;
		outputTrain[14] = 0x40;
		outputTrain[15] = 0xbf;
		outputTrain[16] = 0x1;
		outputTrain[17] = 0xfe;
		    
                // LeaveHome activation is marked in two places: 0x12 here, and 0x11 in place of
                // the mode code at byte 21. Deactivation sends the normal values.
                if (function == Function.mode_change){
                        outputTrain[18] = 0x12;
                }else if (function == Function.feature_activate) {
                        if (Application.getExtraMode(state).equals("LeaveHome")){outputTrain[18] = 0x12;}
                        else{outputTrain[18] = 0x11;}
                }else{outputTrain[18] = 0x11;}
                
                
                outputTrain[19] = 0x12;
                outputTrain[20] = getOperationValue(function, state);
                
                
                if (function == Function.feature_activate) {
                        if (Application.getExtraMode(state).equals("LeaveHome")){outputTrain[21] = 0x11;}
                        else{outputTrain[21] = Mode;}
                }else{outputTrain[21] = Mode;}
                
                 
                outputTrain[22] = Temp;
                outputTrain[23] = 0x0;
                outputTrain[24] = Fan;
                
                
                // Each vane byte is 0x7 when swinging and 0x6 when fixed.
                if (Application.isVaneSwingV(state)) {
                    outputTrain[25] = 0x7;
                } else {
                    outputTrain[25] = 0x6;
                }
                if (Application.isVaneSwingH(state)) {
                    outputTrain[26] = 0x7;
                } else {
                    outputTrain[26] = 0x6;
                }
                outputTrain[27] = 0x0;
                
                
		outputTrain[28] = Power;
		outputTrain[29] = 0x0;
		outputTrain[30] = 0x0;
		outputTrain[31] = 0x0;
		outputTrain[32] = 0x0;
		outputTrain[33] = 0x0;
		outputTrain[34] = 0x80;
		outputTrain[35] = 0x1;
		// Bytes 36 and 37 are cleared before the extra-mode block so that feature_deactivate sends
		// them as 0. Because of the else-if chain, at most one flag is set. Moving these writes
		// after the block would wipe the flags.
		outputTrain[36] = 0x0;
		outputTrain[37] = 0x0;
                
                if (function == Function.feature_deactivate){
                        if (Application.getExtraMode(state).equals("ECO")){outputTrain[36] = 0x0;}
                        else if (Application.getExtraMode(state).equals("Powerful")){outputTrain[36] = 0x0;}
                        else if (Application.getExtraMode(state).equals("Silent")){outputTrain[37] = 0x0;}
                }else{
                        // Every function other than feature_deactivate carries the extra-mode flag
                        // named in the state. ECO and Powerful use byte 36, Silent uses byte 37,
                        // and any other extra mode leaves both at 0.
                        if (Application.getExtraMode(state).equals("ECO")){outputTrain[36] = 0x02;}
                        else if (Application.getExtraMode(state).equals("Powerful")){outputTrain[36] = 0x20;}
                        else if (Application.getExtraMode(state).equals("Silent")){outputTrain[37] = 0x08;}
                }

		int Checksum = 0;

		// The sum covers indices 11 through 37. If its low byte is 80, then 0x3E - 80 = -18, which
		// masks to 238.
		for (int i = 0; i < 27; i++) {
			Checksum = Checksum + outputTrain[11 + i];
		}

		Checksum = Checksum & 0xFF;
		Checksum = 0x3E - Checksum;
		Checksum = Checksum & 0xFF;

		outputTrain[38] = Checksum;

		return outputTrain;

	}

	public static int[] Hitachi16ByteDataTrain(Function function, String state) {
	        int[] outputTrain = IRT_203.load(16);
		outputTrain[11] = 0x1;
                outputTrain[12] = 0x10;
                outputTrain[13] = 0x30;
                outputTrain[14] = 0x40;
                outputTrain[15] = 0xbf;
                outputTrain[16] = 0x10;
                outputTrain[17] = 0xef;
                outputTrain[18] = 0x22;
                outputTrain[19] = 0x6;
                
                // Calendar.getInstance reads the current time in the default time zone. The year
                // is sent as an offset from 2000, and the weekday keeps Calendar's numbering of 1
                // for Sunday through 7 for Saturday.
                Calendar now = Calendar.getInstance();
                outputTrain[20] = (now.get(Calendar.YEAR)-2000);
                outputTrain[21] = now.get(Calendar.MONTH)+1; //java.util.Calendar counts months from 0
                outputTrain[22] = now.get(Calendar.DATE);
                outputTrain[23] = now.get(Calendar.HOUR_OF_DAY);
                outputTrain[24] = now.get(Calendar.MINUTE);
                outputTrain[25] = now.get(Calendar.DAY_OF_WEEK);
                
                int Checksum = 0;

		// Covers indices 11 through 25; the result goes to index 26 by the same 0x3E-minus-sum
		// rule.
		for (int i = 0; i < 15; i++) {
			Checksum = Checksum + outputTrain[11 + i];
		}

		Checksum = Checksum & 0xFF;
		Checksum = 0x3E - Checksum;
		Checksum = Checksum & 0xFF;

		outputTrain[26] = Checksum;
                
		return outputTrain;

	}

	public static int getTemp(String state) {
		// Temperature is sent as twice its offset from 16, plus 32, so 24 becomes 48. Fan mode
		// replaces it with TEMP_FAN (128).
		int TValue = Application.getTemp(state);
		TValue = TValue - 16;
		TValue = TValue * 2;
		int TReturn = TValue + 32;

		if (Application.getMode(state).equals("Auto")) {
		}

		if (Application.getMode(state).equals("Dry")) {
		}

		if (Application.getMode(state).equals("Fan")) {
			TReturn = TEMP_FAN;
		}

		return TReturn;
	}

	public static int getPower(Function Function, String state) {
		// An explicit Power_off or Power_on overrides the stored state; otherwise a stored 0 means
		// off.
		int pwr = Application.getPowerState(state);
		if (Function == Function.Power_off) {
			pwr = 0;
		}
		if (Function == Function.Power_on) {
			pwr = 1;
		}
		if (pwr == 0) {
			return POWEROFF;
		}
		else {
			return POWERON;
		}
	}

	public static int getModeValue(String state) {
		if (Application.getMode(state).equals("Auto")) {
			return MODE_AUTO;
		}
		if (Application.getMode(state).equals("Heat")) {
			return MODE_HEAT;
		}
		if (Application.getMode(state).equals("Cool")) {
			return MODE_COOL;
		}
		if (Application.getMode(state).equals("Dry")) {
			return MODE_DRY;
		}
		if (Application.getMode(state).equals("Fan")) {
			return MODE_FAN;
		}

		return MODE_AUTO;
	}

	public static int getFanValue(String state) {
		if (Application.getMode(state).equals("Auto")) {
		}
		// In Dry mode the stored speed is ignored; the 28-byte builder then remaps the returned
		// code.
		if (Application.getMode(state).equals("Dry")) {
			return MODE_DRY_FANSPD;
		}
		// "High" is matched by the FAN_3 branch first, so only the string "4" yields FAN_4, and
		// unmatched strings give FAN_AUTO.
		if (Application.getFanspeed(state).equals("Auto")){
			return PTD_291.FAN_AUTO;}
		else if (Application.getFanspeed(state).equals("Low")||Application.getFanspeed(state).equals("1"))
			return PTD_291.FAN_1;
		else if (Application.getFanspeed(state).equals("Med")||Application.getFanspeed(state).equals("2"))
			return PTD_291.FAN_2;
		else if (Application.getFanspeed(state).equals("High")||Application.getFanspeed(state).equals("3"))
			return PTD_291.FAN_3;
		else if (Application.getFanspeed(state).equals("High")||Application.getFanspeed(state).equals("4"))
			return PTD_291.FAN_4;
		else 
			return PTD_291.FAN_AUTO;

	}
        
        private static int getOperationValue(Function Function, String state) {
            switch (Function) {
                case mode_change:
                    return 0x7;
                case fanspd_change:
                    return 0xC;
                case vVanes_change:
                    return 0xD;
                case hVanes_change:
                    return 0xE;
                case temp_change:
                    // Upward when the last recorded temperature step was temp_change_up, otherwise
                    // downward.
                    if (Application.getLastTempFunction() == Function.temp_change_up) {
                        return 0x8;
                    }
                    else {
                        return 0x9;
                    }
                case Power_on:
                    return 0x1;
                case Power_off:
                    return 0x2;
                // Activation and deactivation share these codes, so this byte names the extra mode
                // while the other bytes say whether it is on or off. An extra mode not listed here
                // falls out of the switch and gives 0.
                case feature_activate:
                case feature_deactivate:
                        if (Application.getExtraMode(state).equals("LeaveHome")){ return 0x12;}
                        else if (Application.getExtraMode(state).equals("Powerful")){ return 0x15;}
                        else if (Application.getExtraMode(state).equals("ECO")){ return 0x18;}
                        else if (Application.getExtraMode(state).equals("Silent")){ return 0x1C;}
                    
            }
            return 0;
        }
}
