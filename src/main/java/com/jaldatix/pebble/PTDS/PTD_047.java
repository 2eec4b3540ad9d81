/*
 * Builds two IR trains: a frame with no data from IRT_38, and a 14-data-byte frame from IRT_39
 * with the state in slots 11 to 24. The data frame packs temperature, vertical swing, power, fan
 * speed, mode and a code for the triggering function into fixed slots. The 14th byte is then the
 * low eight bits of the sum of the first 13. Helpers read the current state from Application for
 * the named heat pump, and the function argument both overrides power for Power_on and Power_off
 * and selects the operation code.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_38;
import com.jaldatix.pebble.IRTS.IRT_39;

public class PTD_047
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
    static final int TEMP_FAN = 24;

    /**
     * Mode codes are shifted left by 4 before they are written, so Heat sends 128 and Fan sends
     * 192.
     */
    static final int MODE_AUTO = 0;
    static final int MODE_HEAT = 8;
    static final int MODE_COOL = 2;
    static final int MODE_DRY = 4;
    static final int MODE_FAN = 12;
    static final int MODE_AUTO_FANSPD = -1;
    static final int MODE_DRY_FANSPD = -1;

    /**
     * FAN_AUTO is 10, while FAN_4 and FAN_5 are 0, so high speeds send 0 in byte 6 and Auto sends
     * 160.
     */
    static final int FAN_AUTO = 10;
    static final int FAN_5 = 0b000;
    static final int FAN_4 = 0b000;
    static final int FAN_3 = 0b010;
    static final int FAN_2 = 0b100;
    static final int FAN_1 = 0b110;


    static final int[] vaneVPositions = {2, 3, 4, 5, 6};
    static final int[] vaneHPositions = {2, 3, 4, 5, 6, 12};

    public static int[] Heier0ByteTrain()
    {
        // frame without data bytes
        return IRT_38.load(0);
    }

    public static int[] Heier14DataByteTrain(Constants.Function _function, String heatpump)
    {
        int[] IR = IRT_39.load(14);



        // use the vertical swing value to set byte 3
        boolean swing;
        if (Application.isVaneSwingV(heatpump))
        {
            swing = true;
        }
        else
        {
            swing = false;
        }



        // When swinging, the top three bits of byte 3 are set (0b111 << 5 = 224); otherwise byte 3
        // is 0.
        int byte3RightPart = swing ? 0b111 : 0;

        //apply to frame and buttons
        IR[11] = 166; // byte 1
        // The temperature offset goes in the high nibble, above a fixed low nibble of 12. Example:
        // 24 degrees gives (8 << 4) + 12 = 140.
        IR[12] = (getTemp(heatpump) << 4) + 0b1100; // byte 2
        IR[13] = byte3RightPart << 5;
        IR[14] = 0; // byte 4
        // Power occupies bit 6, giving 64 when on and 0 when off.
        IR[15] = getPower(_function, heatpump) << 6; // byte 5
        // Example: fan "1" maps to 6, giving 96.
        IR[16] = getFanValue(heatpump) << 4; // byte 6
        IR[17] = 0; // byte 7
        IR[18] = getModeValue(_function, heatpump) << 4; // byte 8
        IR[19] = 0; // byte 9
        // This evaluates to 128.
        IR[20] = 0x20 << 2; // byte 10
        IR[21] = 0; // byte 11
        IR[22] = 0; // byte 12
        IR[23] = getOperationValue(_function, heatpump); // byte 13
        int sum = 0;
        // Sums slots 11 through 23. It must run after every data byte is written, or a later
        // change would not be covered by the checksum.
        for (int j = 0; j < 13; j++)
        {
            sum += IR[11 + j];
        } // calculate checksum
        // Keeps only the low byte, so a sum of 300 is stored as 44.
        sum = sum & 0x00ff; // byte 14
        IR[24] = sum;


        return IR;
    }

    /**
     * Maps the triggering function to the code sent in byte 13. Power_on and Power_off share 5.
     * For temp_change, the last temperature function recorded by Application decides: up gives 0
     * and anything else gives 1. Functions not listed give 0.
     */
    private static int getOperationValue(Constants.Function _function, String heatpump)
    {
        switch (_function)
        {
            case Power_on:
                return 0b101;
            case Power_off:
                return 0b101;
            case temp_change:
                if (Application.getLastTempFunction() == Constants.Function.temp_change_up)
                {
                    return 0b000;
                } else { return 0b001; }
            case mode_change:
                return 0b110;
            case fanspd_change:
                return 0b100;
            case vVanes_change:
                return 0b011;
            default:
                break;
        }
        return 0;
    }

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
     * The result is an offset from 16, so 16 gives 0 and 30 gives 14. Dry and Fan force 24, which
     * gives 8. Offsets above 15 would not fit the nibble that Heier14DataByteTrain shifts this
     * value into.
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
        if (Application.getMode(heatpump).equals("Fan"))
        {
            currentTemp = TEMP_FAN;
        }

        currentTemp -= 16;//16 IS MIN

        return currentTemp;
    }

    /**
     * Unrecognised modes fall back to MODE_AUTO, which is 0.
     */
    private static int getModeValue(Constants.Function function, String heatpump)
    {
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
     * Speeds "1" to "3" map to 6, 4 and 2, which become 96, 64 and 32 after the shift in byte 6.
     */
    private static int getFanValue(String heatpump)
    {
        String currentFanSpeed = Application.getFanspeed(heatpump);
        Application.getMode(heatpump);
        Application.getMode(heatpump);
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
