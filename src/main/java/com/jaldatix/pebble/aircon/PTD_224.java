/*
 * Encodes settings from the preference key into the int array from IRT_156.load(10). The
 * data-train method writes three complemented pairs at indices 11 to 16: fan speed in byte4, mode,
 * power and temperature in byte3, and a swing-dependent constant in byte2. It then fills indices
 * 17 to 20 with fixed values. Its mode table has Cool as 1 and Dry as 2, and fan codes start at
 * bit 3 rather than bit 4.
 */
package com.jaldatix.pebble.aircon;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_156;

//Mitsubishi PTD 224 transmission
public class PTD_224
{


    static int byte1 = 0;
    static int byte2 = 0;
    static int byte3 = 0;
    static int byte4 = 0;
    static int vaneVPosition = 0;
    static int vaneHPosition = 0;


    static final int POWERON = 1;
    static final int POWEROFF = 0;
    static final int MODE_AUTO_FANSPD = -1;
    /**
     * Returned for Dry and shifted by 3, giving 0x20, the same code as Low.
     */
    static final int MODE_DRY_FANSPD = 4;

    static final int TEMP_AUTO = -1;
    static final int TEMP_DRY = 24;
    static final int TEMP_FAN = -1;
    static final int MODE_AUTO = 0;
    /**
     * Cool is 1 and Dry is 2 in this encoding, and getModeValue returns these values directly.
     */
    static final int MODE_COOL = 1;
    static final int MODE_DRY = 2;
    static final int MODE_FAN = 3;
    static final int MODE_HEAT = 4;
    /**
     * Shifted by 3, these give 0x20, 0x10 and 0x08, filling bits 3 to 5. Speeds 4 and 5 encode
     * like Auto.
     */
    static final int FAN_AUTO = 0x00;
    static final int FAN_1 = 0x04;
    static final int FAN_2 = 0x02;
    static final int FAN_3 = 0x01;
    static final int FAN_4 = 0x00;
    static final int FAN_5 = 0x00;

    /**
     * An explicit power command overrides the stored state. The result is 0 or 1 and lands on bit
     * 3 of byte3.
     */
    public static int getPower(Constants.Function commandValue, String preferenceString)
    {
        int power = Application.getPowerState(preferenceString);
        if (commandValue == Constants.Function.Power_off)
            power = POWEROFF;
        if (commandValue == Constants.Function.Power_on)
            power = POWERON;

        if (power == POWEROFF)
            return POWEROFF;
        else
            return POWERON;
    }

    /**
     * The 17 offset keeps set points 17 to 32 inside the upper four bits of byte3. Dry forces 24,
     * which encodes as 0x70.
     */
    public static int getTemp(String preferenceString)
    {
        int temp = Application.getTemp(preferenceString);
        //Auto mode keeps the set temperature
        if (Application.getMode(preferenceString).equals("Auto")) {
        }
        if (Application.getMode(preferenceString).equals("Dry"))
            temp = TEMP_DRY;

        return temp - 17;
    }

    /**
     * The first match wins, and an unknown mode string leaves 0, encoded the same as Auto.
     */
    public static int getModeValue(String preferenceString)
    {
        int value = MODE_AUTO;
        if (Application.getMode(preferenceString).equals("Auto"))
            value = MODE_AUTO;
        else if (Application.getMode(preferenceString).equals("Heat"))
            value = MODE_HEAT;
        else if (Application.getMode(preferenceString).equals("Cool"))
            value = MODE_COOL;
        else if (Application.getMode(preferenceString).equals("Dry"))
            value = MODE_DRY;
        else if (Application.getMode(preferenceString).equals("Fan"))
            value = MODE_FAN;

        return value;

    }


    /**
     * Dry returns early without reading the fan preference. Otherwise speeds are matched by name
     * or digit.
     */
    public static int getFanValue(String preferenceString)
    {
        int value = 0;

        //Auto mode leaves the fan speed to the setting below
        if (Application.getMode(preferenceString).equals("Auto")) {
        }
        //Dry is a special mode with its own fan speed
        if (Application.getMode(preferenceString).equals("Dry"))
            return MODE_DRY_FANSPD;

        if (Application.getFanspeed(preferenceString).equals("Auto"))
            value = FAN_AUTO;
        if (Application.getFanspeed(preferenceString).equals("Low") || Application.getFanspeed(preferenceString).equals("1"))
            value = FAN_1;
        if (Application.getFanspeed(preferenceString).equals("Med") || Application.getFanspeed(preferenceString).equals("2"))
            value = FAN_2;
        if (Application.getFanspeed(preferenceString).equals("High") || Application.getFanspeed(preferenceString).equals("3"))
            value = FAN_3;
        if (Application.getFanspeed(preferenceString).equals("4"))
            value = FAN_4;
        if (Application.getFanspeed(preferenceString).equals("5"))
            value = FAN_5;
        return value;
    }


    /**
     * Example with swing on, Dry and power on: byte4 = 4<<3 = 0x20 and index 11 = 0xDF; byte3 =
     * 2|0x08|0x70 = 0x7A and index 13 = 0x85; byte2 = 0x2B and index 15 = 0xD4.
     */
    public static int[] Mitsubishi10ByteDataTrain (Constants.Function commandValue, String preferenceString)
    {
        int[] dataBits = IRT_156.load(10);

        //vane swing value, sent in byte2
        int vaneButtonPosition = 0x23;
        // 0x2B is 0x23 with bit 3 set, so swing changes a single bit of byte2.
        if (Application.isVaneSwingH(preferenceString))
            vaneButtonPosition = 0x2B;

        //Byte4 = fan speed
        int byte4 = 0x00;
        byte4 |= getFanValue(preferenceString) << 0x03;
        dataBits[12] = byte4; dataBits[11] = 255 - dataBits[12];

        //Then MODE & TEMP
        int byte3 = 00;
        byte3 |= getModeValue(preferenceString);
        //Power
        byte3 |= getPower(commandValue, preferenceString) << 0x03;
        //Temp
        byte3 |= getTemp(preferenceString) << 0x04;
        dataBits[14] = byte3; dataBits[13] = 255 - dataBits[14];

        // Byte2 takes the whole swing constant. Its complement at index 15 is the last computed
        // pair, and indices 17 to 20 after it get the same constants on every call.
        int byte2 = vaneButtonPosition;
        dataBits[16] = byte2; dataBits[15] = 255 - dataBits[16];

        //fixed trailing bytes
        dataBits[17] = 0xFF;
        dataBits[18] = 0x00;
        dataBits[19] = 0x2F;
        dataBits[20] = 0xD0;

        return dataBits;
    }


}
