/*
 * Builds a frame with no data from IRT_40 and a 7-data-byte frame from IRT_41. The data frame
 * starts with two fixed bytes. Four bytes follow, each holding a 4-bit value in the high nibble
 * and 15 minus that value in the low nibble: mode, fan speed, vertical swing and temperature
 * offset. A fixed 15 closes the frame. Helpers read state from Application for the named heat
 * pump, and power is folded into the mode value, which is 0 when off.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_40;
import com.jaldatix.pebble.IRTS.IRT_41;

public class PTD_048
{
    static int byte1;
    static int byte2;
    static int byte3;
    static int byte4;

    static int vaneHPosition;
    static int vaneVPosition;

    // protocol values for power, temperature, mode and fan speed
    static final int POWER_OFF = 0;
    static final int POWER_ON = 1;

    static final int TEMP_AUTO = -1;
    static final int TEMP_DRY = 24;

    /**
     * MODE_AUTO is -1, which the nibble packing in the 7-byte builder turns into a byte of 0.
     */
    static final int MODE_AUTO = -1;
    static final int MODE_HEAT = 12;
    static final int MODE_COOL = 4;
    static final int MODE_DRY = 8;
    static final int MODE_FAN = 8;

    static final int MODE_AUTO_FANSPD = -1;
    static final int MODE_DRY_FANSPD = -1;

    /**
     * FAN_3, FAN_4 and FAN_5 are all 1.
     */
    static final int FAN_AUTO = 0b00;
    static final int FAN_5 = 0b001;
    static final int FAN_4 = 0b001;
    static final int FAN_3 = 0b001;
    static final int FAN_2 = 0b010;
    static final int FAN_1 = 0b011;


    static final int[] vaneVPositions = {2, 3, 4, 5, 6};
    static final int[] vaneHPositions = {2, 3, 4, 5, 6, 12};

    public static int[] Heier0ByteTrain()
    {
        // frame without data bytes
        return IRT_40.load(0);
    }


    public static int[] Heier7DataByteTrain(Constants.Function _function, String heatpump)
    {
        int[] IR = IRT_41.load(7);



        // vertical swing state
        boolean swing;
        if (Application.isVaneSwingV(heatpump))
        {
            swing = true;
        }
        else
        {
            swing = false;
        }

        // When swinging, 4 goes in the value nibble of the swing byte.
        int byte3RightPart = swing ? 0b0100 : 0b0000;


        //apply to frame and buttons, each value nibble is followed by its inverse
        IR[11] = 14;
        // 241 is 255 minus 14, so the header follows the same complement pairing.
        IR[12] = 241;

        // getModeValue is called twice, and each call reads the state again, so both halves rely
        // on that state not changing between them. Heat gives (12 << 4) + 3 = 195, power off gives
        // 15, and Auto's -1 gives -16 + 16 = 0.
        IR[13] = ((getModeValue(_function, heatpump)) << 4) + (15 - getModeValue(_function, heatpump));
        // Example: fan "2" gives (2 << 4) + 13 = 45.
        IR[14] = ((getFanValue(heatpump)) << 4) + (15 - getFanValue(heatpump));
        // Swinging gives (4 << 4) + 11 = 75; not swinging gives 15.
        IR[15] = ((byte3RightPart) << 4) + (15 - ((byte3RightPart)));
        // Example: 24 degrees gives offset 8, so 128 + 7 = 135. Only offsets 0 to 15, meaning
        // temperatures 16 to 31, keep both nibbles within range.
        IR[16] = ((getTemp(heatpump)) << 4) + (15 - getTemp(heatpump));
        IR[17] = 0b1111;

        return IR;
    }

    /**
     * Power_off and Power_on override the stored state, and any other nonzero stored value counts
     * as on.
     */
    private static int getPower(Constants.Function function, String heatpump)
    {
        int currentPower = Application.getPowerState(heatpump);
        if (function == Constants.Function.Power_off) { currentPower = 0; }
        if (function == Constants.Function.Power_on) { currentPower = 1; }
        if (currentPower == 0)
        {
            return 0;
        } // off
        else
        {
            return 1;
        } // on
    }

    /**
     * The result is an offset from 16. Dry forces 24, which gives 8.
     */
    private static int getTemp(String heatpump)
    {
        int currentTemp = Application.getTemp(heatpump);

        if (Application.getMode(heatpump).equals("Auto"))
        {
            // Auto keeps the set temperature
        }
        if (Application.getMode(heatpump).equals("Dry"))
        {
            currentTemp = TEMP_DRY;
        }

        currentTemp -= 16;//16 IS MIN

        return currentTemp;
    }

    /**
     * When power resolves to off, the method returns 0 before reading the mode. Dry and Fan share
     * 8, and unrecognised modes give MODE_AUTO (-1).
     */
    private static int getModeValue(Constants.Function function, String heatpump)
    {
        if (getPower(function, heatpump) == 0)
        {
            return 0b0;
        }
        String currentMode = Application.getMode(heatpump);
        if (currentMode.equals("Auto"))
        {
            return MODE_AUTO;
        }
        else if (currentMode.equals("Heat"))
        {
            return MODE_HEAT;
        }
        else if (currentMode.equals("Cool"))
        {
            return MODE_COOL;
        }
        else if (currentMode.equals("Dry"))
        {
            return MODE_DRY;
        }
        else if (currentMode.equals("Fan"))
        {
            return MODE_FAN;
        }
        return MODE_AUTO;
    }

    /**
     * Returns 0 to 3. Auto and unrecognised strings give 0; speeds 4 and 5 and High give the top
     * speed 1, as speed 3 does.
     */
    private static int getFanValue(String heatpump)
    {
        String currentFanSpeed = Application.getFanspeed(heatpump);
        Application.getMode(heatpump);
        Application.getMode(heatpump);
        // Default is Auto
        int currentFan = FAN_AUTO;
        if (currentFanSpeed.equals("Auto"))
        {
            currentFan = FAN_AUTO;
        }
        else if (currentFanSpeed.equals("1") || currentFanSpeed.equals("Low"))
        {
            currentFan = FAN_1;
        }
        else if (currentFanSpeed.equals("2") || currentFanSpeed.equals("Med"))
        {
            currentFan = FAN_2;
        }
        else if (currentFanSpeed.equals("3") || currentFanSpeed.equals("Med"))
        {
            currentFan = FAN_3;
        }
        else if (currentFanSpeed.equals("4") || currentFanSpeed.equals("High"))
        {
            currentFan = FAN_4;
        }
        else if (currentFanSpeed.equals("5") || currentFanSpeed.equals("High"))
        {
            currentFan = FAN_5;
        }
        return currentFan;
    }

}
