/*
 * Builds a six-data-byte IR train on a template from IRT_37, writing three value bytes into slots
 * 12, 14 and 16, each with its inverse in the slot just before it. Fan speed and horizontal swing
 * share the first value byte, the temperature offset and mode share the second, and the third is
 * fixed. All values come from Application state for the named heat pump, and the function argument
 * overrides the stored power state for Power_on and Power_off. The static constants supply the
 * protocol codes used by the mode and fan helpers.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_37;

public class PTD_046
{
    static int byte1;
    static int byte2;
    static int byte3;
    static int byte4;

    static int vaneVPosition;
    static int vaneHPosition;

    // protocol values for power, temperature, mode and fan speed
    static final int POWER_OFF = 0;
    static final int POWER_ON = 1;

    static final int TEMP_AUTO = -1;
    static final int TEMP_DRY = 24;

    static final int MODE_AUTO = 8;
    static final int MODE_HEAT = 12;
    static final int MODE_COOL = 9;
    static final int MODE_DRY = 10;
    static final int MODE_FAN = 11;
    static final int MODE_AUTO_FANSPD = -1;
    static final int MODE_DRY_FANSPD = -1;

    /**
     * FAN_4 and FAN_5 are 0, the same as FAN_AUTO, so those speeds encode the same bits as Auto.
     */
    static final int FAN_AUTO = 0b00;
    static final int FAN_5 = 0b000;
    static final int FAN_4 = 0b000;
    static final int FAN_3 = 0b001;
    static final int FAN_2 = 0b010;
    static final int FAN_1 = 0b011;


    static final int[] vaneVPositions = {2, 3, 4, 5, 6};
    static final int[] vaneHPositions = {2, 3, 4, 5, 6, 12};



    public static int[] Heier6DataByteTrain(Constants.Function _function, String heatpump)
    {
        int[] IR = IRT_37.load(6);


        // the horizontal swing state is sent together with the fan speed
        boolean swing;
        if (Application.isVaneSwingH(heatpump))
        {
            swing = true;
        }
        else
        {
            swing = false;
        }



        // This two-bit swing field lands at bits 3 and 4 of the fan byte.
        int byte3RightPart = swing ? 0b01 : 0b10;




        //apply to frame and buttons, each value byte follows its inverse
        IR[12] = (getFanValue(heatpump) << 5) + (byte3RightPart << 3);
        // Here the inverse comes before its value byte. Example: fan "2" (2) with no swing gives
        // 64 + 16 = 80 in slot 12 and 175 in slot 11.
        IR[11] = 255 - IR[12];

        // Example: Cool (9) at 22 degrees gives offset 5, so (5 << 4) + 9 = 89, with inverse 166.
        // The offset must stay between 0 and 15 to keep within the high nibble, which means
        // temperatures 17 to 32.
        IR[14] = (getTemp(heatpump) << 4) + getModeValue(_function, heatpump);

        IR[13] = 255 - IR[14];

        // This fixed value is 213, and its inverse is 42.
        IR[16] = 0b1101_0101;
        IR[15] = 255 - IR[16];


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
     * The result is an offset from 17, so 17 gives 0 and Dry's forced 24 (0x18) gives 7.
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
            currentTemp = 0x18;
        }

        currentTemp -= 17;//17 IS MIN
        return currentTemp;
    }

    /**
     * When power resolves to off, the method returns 3 before reading the mode, so every mode
     * sends the same value when off. Unrecognised modes give MODE_AUTO.
     */
    private static int getModeValue(Constants.Function function, String heatpump)
    {
        if (getPower(function, heatpump) == 0)
        {
            return 0b0011; // mode value sent when the power is off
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
     * Speeds "1" to "3" map to 3, 2 and 1. "4", "5" and "High" give 0, like Auto and unrecognised
     * strings.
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
