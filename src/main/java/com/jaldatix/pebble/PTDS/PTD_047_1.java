/*
 * Builds the same 14-byte frame layout as the IRT_38/39 variant, on IRT_42 and IRT_43 templates,
 * and adds flags for the extra modes and a stepped vertical vane position. Extra modes are found
 * by substring checks on the string from Application.getExtraMode. Several extra modes can appear
 * in that string, and each byte applies its own order of precedence. The vane position lives in a
 * static field that persists across calls, so each vVanes_change sent in fixed-vane mode advances
 * it once. As before, byte 14 is the low byte of the sum of bytes 1 to 13.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_42;
import com.jaldatix.pebble.IRTS.IRT_43;

public class PTD_047_1
{
    static int byte1;
    static int byte2;
    static int byte3;
    static int byte4;

    /**
     * Shared by every call and every heat pump, and changed only by getVerticalVane. It starts at
     * 0, so the first step uses index 1.
     */
    static int vaneVPosition;

    // protocol values for power, temperature, mode and fan speed
    static final int POWER_OFF = 0;
    static final int POWER_ON = 1;

    static final int TEMP_AUTO = -1;
    static final int TEMP_DRY = 24;
    static final int TEMP_FAN = 24;

    static final int MODE_AUTO = 0;
    static final int MODE_HEAT = 8;
    static final int MODE_COOL = 2;
    static final int MODE_DRY = 4;
    static final int MODE_FAN = 12;
    static final int MODE_AUTO_FANSPD = -1;
    static final int MODE_DRY_FANSPD = -1;

    static final int FAN_AUTO = 10;
    static final int FAN_5 = 0b000;
    static final int FAN_4 = 0b000;
    static final int FAN_3 = 0b010;
    static final int FAN_2 = 0b100;
    static final int FAN_1 = 0b110;

    /**
     * Four positions; the wrap at 4 in getVerticalVane matches this length.
     */
    static final int[] vaneVPositions = {2, 4, 6, 8};

    public static int[] Heier0ByteTrain()
    {
        // frame without data bytes
        return IRT_42.load(0);
    }

    public static int[] Heier14DataByteTrain(Constants.Function _function, String heatpump)
    {
        int[] IR = IRT_43.load(14);


        //apply to frame and buttons
        IR[11] = 166; // byte 1
        // The vane value goes in the low nibble. Example: 24 degrees with swing gives (8 << 4) +
        // 12 = 140.
        IR[12] = (getTemp(heatpump) << 4) + getVerticalVane(_function, heatpump) ; // byte 2
        // Byte 3 is always 224 in this variant, whatever the swing state.
        IR[13] = 0b111 << 5;

        // Health sets bit 1 of byte 4.
        if (Application.getExtraMode(heatpump).contains("Health"))
        {
            IR[14] = (0b10); } // byte 4
        else {
            IR[14] = (0b00); // byte 4
        }
        IR[15] = getPower(_function, heatpump) << 6; // byte 5
        IR[16] = getFanValue(heatpump) << 4; // byte 6
        // Turbo is checked before Quiet, so if both names appear, Turbo's value is sent. All three
        // values share the low five bits 11110.
        if (Application.getExtraMode(heatpump).contains("Turbo"))
        {
            IR[17] = 0b01011110;
        }
        else if (Application.getExtraMode(heatpump).contains("Quiet")) {
            IR[17] = 0b10011110;
        }
        else { IR[17] = 0b00011110; }
        IR[18] = getModeValue(_function, heatpump) << 4; // byte 8
        IR[19] = 0b00011110; // byte 9
        IR[20] = 0x00 << 2; // byte 10
        IR[21] = 0; // byte 11
        // 10C Heat sets the top bit of byte 12.
        if (Application.getExtraMode(heatpump).contains("10C Heat"))
        {
            IR[22] = 0b10000000;
        }
        else
        {
            IR[22] = 0;
        } // byte 12
        // The checksum below covers the extra-mode bytes too, so they must be written before it.
        IR[23] = getOperationValue(_function, heatpump); // byte 13
        int sum = 0;
        for (int j = 0; j < 13; j++)
        {
            sum += IR[11 + j];
        } // calculate checksum
        sum = sum & 0x00ff; // byte 14
        IR[24] = sum;

        return IR;
    }

    /**
     * Swing takes precedence and returns 12. Otherwise the position advances only when the vane is
     * in fixed mode and the function is vVanes_change. Every other case returns 0 without touching
     * the stored position.
     */
    private static int getVerticalVane(Constants.Function _function, String heatpump)
    {
        boolean swing;

        if (Application.isVaneSwingV(heatpump))
        {
            swing = true;
        }
        else
        {
            swing = false;
        }
        if (swing) {
            return 0b1100;
        }
        else
        {

            if (!Application.isVaneFixV(heatpump) || _function != Constants.Function.vVanes_change)
            {
                return 0b0000;
            } else {
                // step to the next fixed vane position
                vaneVPosition++;
                // Trace from 0: successive steps give indexes 1, 2, 3 and then 0, which send 4, 6,
                // 8 and 2.
                if (vaneVPosition >= 4)
                {
                    vaneVPosition = 0;
                }
                return vaneVPositions[vaneVPosition];
            }
        }
    }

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
            // Activation and deactivation send the same code, taken from the first of Health,
            // Turbo, Quiet and 10C Heat found in the extra-mode string. Turbo and Quiet share 8.
            // If none is present, the break leads to 0.
            case feature_activate:
            case feature_deactivate:
                if (Application.getExtraMode(heatpump).contains("Health"))
                {
                    return 0b111;
                }
                else if (Application.getExtraMode(heatpump).contains("Turbo"))
                {
                    return 0b1000;
                }
                else if (Application.getExtraMode(heatpump).contains("Quiet"))
                {
                    return 0b1000;
                }
                else if (Application.getExtraMode(heatpump).contains("10C Heat"))
                {
                    return 0b11110;
                }
                break;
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
     * The result is an offset from 16, so Dry and Fan, forced to 24, give 8. A set point of 20
     * gives 4.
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
     * "High" matches the "4" branch first and gets FAN_4. Unrecognised strings keep FAN_AUTO (10).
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
