/*
 * Builds IR pulse trains for a protocol whose three data bytes are each followed by their bitwise
 * inverse, starting from a six-data-byte template loaded by IRT_36. The main builder reads mode,
 * fan speed, set temperature and power state from Application for the named heat pump, turns each
 * into a protocol value through the private helpers, and writes the results into array slots 11 to
 * 16. The other two builders write fixed bytes for switching off, and each can also lower template
 * slot 10 by 16.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_36;

public class PTD_045
{

    public static int[] Midea6ByteTrain(Constants.Function _function, String heatpump)
    {

        int[] IR = IRT_36.load(6);

        //derive/extract required data

        int temp = getTempValue(heatpump);
        // Forces temperature code 14 when power resolves to off or the vanes are being changed.
        // getTempValue has already run by then, so the stored set point must still index its table
        // even in these cases.
        if (getPower(_function, heatpump) == 0 || _function == Constants.Function.hVanes_change) {
            temp = 14;
        }

        int mode = getModeValue(heatpump);
        // Mode 0 for a vane change is the same value Cool uses.
        if (_function == Constants.Function.hVanes_change) {
            mode = 0;
        }

        // the low nibble of the fan byte is always set
        int fanspeed = ( getFanValue(heatpump) << 4) + 15;

        if (_function == Constants.Function.Power_off) { // fixed fan byte for power off
            fanspeed = 123;
        }

        //apply to frame and buttons, each second byte is the inverse of the one before
        IR[11] = 178;
        // For values 0 to 255, subtracting from 255 is the bitwise NOT of the byte, so 178 gives
        // 77.
        IR[12] = 255 - IR[11];
        // Example: fan speed "1" gives 9, so (9 << 4) + 15 = 159 here and 96 in the next slot.
        IR[13] = fanspeed;
        IR[14] = 255 - IR[13];
        // Mode sits in the low nibble and the temperature code in the high nibble. Example: Heat
        // (12) at 22 degrees takes table index 5, code 7, so 12 + 112 = 124, with inverse 131.
        IR[15] = mode + (temp << 4);
        IR[16] = 255 - IR[15];

        return IR;
    }


    /**
     * Writes the same bytes that the special train writes for Power_off, given as literals: 77,
     * 132 and 31 are the inverses of 178, 123 and 224.
     */
    public static int[] MideaPowerOffTrain(Constants.Function _function, String heatpump)
    {
        int[] IR = IRT_36.load(6);

        // The result depends on the value IRT_36 puts in slot 10.
        IR[10] -= 16;
        IR[11] = 178;
        IR[12] = 77;
        IR[13] = 123;
        IR[14] = 132;
        IR[15] = 224;
        IR[16] = 31;
        return IR;
    }




    /**
     * Slot 10 is lowered only for Power_off, so any other function sends these fixed bytes with
     * slot 10 as loaded.
     */
    public static int[] Midea6ByteSpecialTrain(Constants.Function _function, String heatpump)
    {
        //load template IR train with correct number of data bytes
        int[] IR = IRT_36.load(6);

        if (_function == Constants.Function.Power_off) {
            IR[10] -= 16;
        }
        IR[11] = 178;
        IR[12] = 255 - IR[11];
        IR[13] = 123;
        IR[14] = 255-IR[13];
        IR[15] = 224;
        IR[16] = 255-IR[15];


        return IR;
    }






    /**
     * Dry and Fan share 4, and any unrecognised mode falls back to Auto's 8.
     */
    private static int getModeValue(String heatpump)
    {
        String currentMode = Application.getMode(heatpump);
        if (currentMode.equals("Auto"))
        {
            return 8;
        }
        else if (currentMode.equals("Heat"))
        {
            return 12;
        }
        else if (currentMode.equals("Cool"))
        {
            return 0;
        }
        else if (currentMode.equals("Dry"))
        {
            return 4;
        }
        else if (currentMode.equals("Fan"))
        {
            return 4;
        }
        return 8;
    }

    /**
     * The result is shifted into the high nibble of the fan byte. Unrecognised strings fall back
     * to the Auto value.
     */
    private static int getFanValue(String heatpump)
    {
        String currentFanSpeed = Application.getFanspeed(heatpump);
        if (currentFanSpeed.equals("Auto"))
        {
            return 0x0B;
        } //11
        else if (currentFanSpeed.equals("1"))
        {
            return 0x09;
        } //9
        else if (currentFanSpeed.equals("2"))
        {
            return 0x05;
        } //5
        else if (currentFanSpeed.equals("3"))
        {
            return 0x03;
        } //3
        return 0x0B;
    }

    /**
     * Power_off and Power_on override the stored state. For every other function the stored state
     * is used, and any nonzero value counts as on.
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
     * Dry and Auto return 4 without reading the temperature.
     */
    private static int getTempValue(String heatpump)
    {
        if (Application.getMode(heatpump).equals("Dry")) { return 0x04; }
        if (Application.getMode(heatpump).equals("Auto")) { return 0x04; }

        int currentTemp = Application.getTemp(heatpump);


        // temperature codes starting at 17 degrees
        final int[] tempCodes = { 0, 1, 3, 2, 6, 7, 5, 4, 12, 13, 9, 8, 10, 11 };


        // Indexing by temperature minus 17 covers 17 to 30 for the 14 entries, so 17 gives index 0
        // and 30 gives index 13. Any other temperature throws ArrayIndexOutOfBoundsException.
        return tempCodes[currentTemp - 17];
    }



}
