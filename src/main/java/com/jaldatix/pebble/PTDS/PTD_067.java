/*
 * Builds a five-byte command for another remote model. The array from IRT_59.load gets mode and
 * fan at index 11, BCD temperature at 12, power and vertical swing at 13, and zeros at 14 and 15.
 * Named constants give the field codes the helpers return, and each helper reads the settings
 * string through Application on its own.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_59;

/**
 * York 5 byte remote
 */

public class PTD_067
{
    // Fan speed
    static final int FAN_1 = 0x1;
    static final int FAN_2 = 0x2;
    static final int FAN_3 = 0x3;
    /**
     * FAN_4, FAN_5 and FAN_AUTO share 0, so the sent fan nibble is the same for all three.
     */
    static final int FAN_4 = 0x0;
    static final int FAN_5 = 0x0;
    static final int FAN_AUTO = 0x0;

    // Power
    static final int POWER_OFF = 0x0;
    static final int POWER_ON = 0x2;

    // Mode
    static final int MODE_COOL = 0x0;
    /**
     * MODE_HEAT and MODE_DRY share 1, and MODE_COOL and MODE_AUTO share 0.
     */
    static final int MODE_HEAT = 0x1;
    static final int MODE_DRY_FANSPD = 0x1;
    static final int MODE_AUTO_FANSPD = -0x1;
    static final int MODE_FAN = 0x5;
    static final int MODE_AUTO = 0x0;
    static final int MODE_DRY = MODE_HEAT;

    // Temperature setting
    static final int TEMP_AUTO = -0x1;
    static final int TEMP_DRY = 24;

    static int byte1;
    static int byte2;
    static int byte3;

    static int byte4;

    static int vaneHPosition;
    static int vaneVPosition;

    static final int[] vaneVPositions =
    { 2, 3, 4, 5, 6 };

    static final int[] vaneHPositions =
    { 2, 3, 4, 5, 6, 12 };


    public static int[] York5ByteTrain(Constants.Function function, String settings)
    {
        int[] pulses = IRT_59.load(5);

        // 1 when vertical swing is off
        int isVaneVSwing = Application.isVaneSwingV(settings) ? 0 : 1;

        int temp = 0;
        int power = 0;

        // Mode takes the low nibble and fan the high one; Heat with fan "2" gives 0x01 | 0x20 =
        // 0x21.
        pulses[11] = getModeValue( settings) | (getFanValue( settings) << 4);

        temp = getTemp( settings );
        pulses[12] = temp;

        power = getPower(function, settings );
        // The vertical swing flag sits at bit 4 beside the power code; power on with swing off
        // gives 0x02 | 0x10 = 0x12.
        pulses[13] = power | (isVaneVSwing << 4);
        pulses[14] = 0x0;
        pulses[15] = 0x0;

        return pulses;

    }

    /**
     * The command overrides the stored state, and any non-zero stored state counts as on and
     * becomes POWER_ON.
     */
    private static int getPower( Constants.Function function, String settings )
    {
        int power = Application.getPowerState(settings);

        if ( function == Constants.Function.Power_off ) power = POWER_OFF;
        if ( function == Constants.Function.Power_on ) power = POWER_ON;
        if ( power == POWER_OFF ) return POWER_OFF;

        return POWER_ON;
    }

    private static int getTemp( String settings )
    {
        int temp = 0;

        // The result is BCD, one decimal digit per nibble, so 24 gives 0x24 (36 decimal); this
        // holds for 0 to 99.
        temp = Application.getTemp(settings);

        // Auto mode keeps the set temperature
        Application.getMode(settings).equals("Auto");

        // Dry replaces the set temperature with TEMP_DRY, 24, sent as 0x24.
        if (Application.getMode(settings).equals("Dry") )               // Dry Mode
            temp = TEMP_DRY;

        int nibl0 = temp % 16;
        int nibl1 = temp / 16;

        // Temperature is sent as BCD
        return 16 * (temp / 10) + (temp % 10);
    }

    /**
     * The last matching mode string wins; an unrecognised mode gives 0, the same as Cool and Auto.
     */
    private static int getModeValue( String settings)
    {
        int modeFN = 0;

        String mode = Application.getMode(settings);

        if (mode.equals("Auto"))
            modeFN = MODE_AUTO;

        if (mode.equals("Heat"))
            modeFN = MODE_HEAT;

        if (mode.equals("Cool"))
            modeFN = MODE_COOL;

        if (mode.equals("Dry"))
            modeFN = MODE_DRY;

        if (mode.equals("Fan"))
            modeFN = MODE_FAN;

        return modeFN;
    }

    /**
     * Dry returns MODE_DRY_FANSPD, which equals FAN_1. The checks run in order and the first match
     * returns, so "Med" yields FAN_2 and "High" yields FAN_4.
     */
    private static int getFanValue( String settings)
    {
        int fanFN = 0;

        String fanspeed = Application.getFanspeed(settings);

        if (Application.getMode(settings).equals("Dry"))
            return MODE_DRY_FANSPD;

        if (fanspeed.equals("Auto"))
            return FAN_AUTO;

        if (fanspeed.equals("1") || fanspeed.equals("Low"))
            return FAN_1;

        if (fanspeed.equals("2") || fanspeed.equals("Med"))
            return FAN_2;

        if (fanspeed.equals("3") || fanspeed.equals("Med"))
            return FAN_3;

        if (fanspeed.equals("4") || fanspeed.equals("High"))
            return FAN_4;

        if (fanspeed.equals("5") || fanspeed.equals("High"))
            return FAN_5;

        return fanFN;
    }
}
