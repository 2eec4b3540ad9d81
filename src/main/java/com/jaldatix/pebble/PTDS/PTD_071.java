/*
 * Builds payloads in normal and inverted pairs, each filling indices 11 to 16 of an array from
 * IRT_61.load(6). One pair is fixed and ignores its arguments. The other pair packs power, fan,
 * mode and temperature from the stored settings under pref, then adds a checksum computed over
 * bit-reversed values. The settings builder stores its five data values and its checksum in the
 * static bytes_, and its inverted counterpart complements exactly those. The inverted builder must
 * therefore follow the settings builder to mirror the current settings; before any call it sends
 * 255 in every position.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_61;

public class PTD_071 {


    static final int POWER_ON = 1;
    static final int POWER_OFF = 0;

    static final int TEMP_FAN = 30;

    static final int MODE_AUTO_FANSPD = -1;
    static final int MODE_AUTO = 2;

    static final int MODE_COOL = 0;
    static final int MODE_HEAT = 3;
    static final int MODE_DRY = 1;
    static final int MODE_FAN = 4;


    static final int FAN_1 = 1;
    static final int FAN_2 = 2;
    static final int FAN_3 = 3;
    static final int FAN_AUTO = 4;
    static final int FAN_FULL_AUTO = 0;


    static final int MODE_DRY_FANSPD = -1;



    static final int vaneVPositions[] = new int[] {2,3,4,5,6};
    static final int vaneHPositions[] = new int[] {2,3,4,5,6,12};

    static int vaneVPosition;
    static int vaneHPosition;

    // payload and checksum of the last normal train, used to build the inverted train
    static int[] bytes_ = new int[]{0, 0, 0, 0, 0, 0};

    public static int[] Midea6ByteTrain_Display(final Constants.Function function, String pref) {


        int[] newTimings = IRT_61.load(6);

        newTimings[11] = 162; //1010 0010
        newTimings[12] = 0x08;
        newTimings[13] = 0xFF;
        newTimings[14] = 0xFF;
        newTimings[15] = 0xFF;
        newTimings[16] = 117; //01110101

        return newTimings;

    }

    /**
     * Each value is 255 minus the matching value of the fixed builder above: 162 becomes 93, 0x08
     * becomes 0xF7, 0xFF becomes 0 and 117 becomes 138.
     */
    public static int[] MideaInverted6ByteTrain_Display(final Constants.Function function, String pref) {


        int[] newTimings = IRT_61.load(6);

        newTimings[11] = 93; //01011101
        newTimings[12] = 0xF7;
        newTimings[13] = 0;
        newTimings[14] = 0;
        newTimings[15] = 0;
        newTimings[16] = 138; //10001010

        return newTimings;

    }



    public static int[] Midea6ByteTrain(final Constants.Function function, String pref) {


        int[] newTimings = IRT_61.load(6);

        newTimings[11] = 161;

        // Power takes bit 7, fan speed starts at bit 3, and mode takes the low bits. Power on,
        // Cool and fan Low give 128 | 8 | 0 = 136. Auto with power on gives 128 | 0 | 2 = 130,
        // because Auto forces the fan value to 0.
        newTimings[12] = 0x00 | (getPower(function,pref)<<7) | (getFanValue(pref)<<3) | (getModeValue(pref) << 0);
        // Adds the converted setpoint to 0x60, so 24 gives 96 + 13 = 109. Fan mode always gives 96
        // + 30 = 126.
        newTimings[13] = 0x60 + getTemp(pref);
        newTimings[14] = 0xFF;
        newTimings[15] = 0xFF;

        int sum = 0;
        int[] xor = new int[]{0,0,0,0,0};

        // checksum is computed over the bit-reversed bytes
        for(int i=0;i<5;i++)
        {
            bytes_[i]=newTimings[i+11];
            // Shifting left by 24, reversing all 32 bits and masking with 0xFF reverses just the
            // eight low bits. For example, 161 (10100001) becomes 133 (10000101).
            xor[i]=  Integer.reverse(newTimings[i+11]<<24) &0xFF;
            sum+=xor[i];
        }

        // Takes 256 minus the sum modulo 256 and reverses its bits back. With 161, 136, 109, 255,
        // 255 the reversed values are 133, 17, 182, 255, 255, summing to 842. Then 842 % 256 = 74
        // and 256 - 74 = 182, which reverses to 109. When the sum is a multiple of 256, 256 << 24
        // overflows to 0 and the checksum is 0.
        newTimings[16] =  Integer.reverse(   (256-(sum % 256))<<24) & 0xFF;
        // The checksum is stored so the inverted builder can complement it without recomputing it.
        bytes_[5] = newTimings[16];


        return newTimings;

    }

    /**
     * Ignores both arguments and complements all six stored values, the checksum included.
     */
    public static int[] MideaInverted6ByteTrain(final Constants.Function function, String pref) {


        int[] newTimings = IRT_61.load(6);

            newTimings[11]=255-bytes_[0];
            newTimings[12]= 255-bytes_[1];
            newTimings[13]= 255-bytes_[2];
            newTimings[14]= 255-bytes_[3];
            newTimings[15]= 255-bytes_[4];
            newTimings[16]= 255-bytes_[5];



        return newTimings;

    }

    private static int getPower(final Constants.Function function, String pref) {

        int power = Application.getPowerState(pref);
        if (function == Constants.Function.Power_off) power = 0;
        if (function == Constants.Function.Power_on) power = 1;

        if (power == 0) {
            return POWER_OFF;
        } else {
            return POWER_ON;
        }

    }


    private static int getTemp(String pref) {

        int temp = Application.getTemp(pref);
        // Fan mode skips the conversion and returns 30 directly.
        if (Application.getMode(pref).equals("Fan"))
               return TEMP_FAN;


        // Celsius to Fahrenheit
        temp = (int)((temp * 1.8) + 32);

        // The cast already truncated the value, so Math.round returns it unchanged. For 24,
        // (int)75.2 = 75, then 75 - 62 = 13.
        temp = Math.round(temp) - 62;


        return temp;


    }



    /**
     * Matches the mode name case-sensitively. Any unrecognised name falls back to the Auto value
     * 2.
     */
    private static int getModeValue(String pref) {
        String mode = Application.getMode(pref);

        if (mode.equals("Auto"))
            return MODE_AUTO;

        if (mode.equals("Heat"))
            return MODE_HEAT;

        if (mode.equals("Cool") )
            return MODE_COOL;

        if (mode.equals("Dry") )
            return MODE_DRY;

        if (mode.equals("Fan")  )
            return MODE_FAN;

        return MODE_AUTO;

    }

    /**
     * Auto mode forces 0 whatever the fan speed. Otherwise Low or 1 gives 1, Med or 2 gives 2,
     * High or 3 gives 3, and Auto or any unknown name gives 4.
     */
    private static int getFanValue(String pref)
    {
        String fanspeed = Application.getFanspeed(pref);
        String mode = Application.getMode(pref);

        if (mode.equals("Auto"))
            return FAN_FULL_AUTO;

        if (fanspeed.equals("Auto")  )
            return FAN_AUTO;
        else if (fanspeed.equals("1") || fanspeed.equals("Low")   )
            return FAN_1;
        else if (fanspeed.equals("2") || fanspeed.equals("Med")  )
            return FAN_2;
        else if (fanspeed.equals("3") || fanspeed.equals("High")  )
            return FAN_3;
        else
            return FAN_AUTO;


    }


}
