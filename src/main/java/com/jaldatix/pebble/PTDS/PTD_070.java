/*
 * Builds a pair of payloads that share state, each filling indices 11 to 16 of an array from
 * IRT_61.load(6). The first builder packs power and temperature from the stored settings under
 * pref with fixed values, adds a nibble checksum, and copies its five data values into the static
 * bytes_. The inverted builder reads only bytes_ and writes the complement of those values and of
 * their checksum, so it reflects the last call of the first builder. Before any such call, the
 * inverted builder sends 255 at indices 11 to 15 and 240 at index 16.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_61;

public class PTD_070 {


    static final int POWER_ON = 10;
    static final int POWER_OFF = 2;

    static final int TEMP_AUTO = -1;
    static final int TEMP_DRY = -1;

    static final int MODE_AUTO_FANSPD = -1;

    static final int MODE_COOL = 0;
    static final int MODE_HEAT = 0;
    static final int MODE_DRY = 0;
    static final int MODE_AUTO = 0;
    static final int MODE_FAN = 0;

    static final int FAN_5 = 0;
    static final int FAN_4 = 0;
    static final int FAN_3 = 0;
    static final int FAN_2 = 0;
    static final int FAN_1 = 0;
    static final int FAN_AUTO = 0;

    static final int MODE_DRY_FANSPD = -1;



    static final int vaneVPositions[] = new int[] {2,3,4,5,6};
    static final int vaneHPositions[] = new int[] {2,3,4,5,6,12};

    static int vaneVPosition;
    static int vaneHPosition;



    // payload of the last normal train, used to build the inverted train
    static int[] bytes_ = new int[]{0, 0, 0, 0, 0};

    public static int[] York6ByteTrain(final Constants.Function function, String pref) {


        int[] newTimings = IRT_61.load(6);

        newTimings[11] = 161;
        // Power goes in the high nibble: on gives 10 << 4 = 160, and off gives 2 << 4 = 32.
        newTimings[12] = 0 | (getPower(function,pref)<< 4);

        // Bit 6 is always set, and the low bits carry the setpoint minus 17, so 24 gives 64 | 7 =
        // 71.
        newTimings[13] = 0 | 64 | getTemp(pref);

        newTimings[14] = 255;
        newTimings[15] = 255;

        int xor = 0;
        int xor2 = 0;

        // Low nibbles are XORed together and high nibbles are summed. The copy into bytes_ happens
        // in the same pass, so bytes_ always matches the payload just written.
        for(int i=0;i<5;i++)
        {
            bytes_[i]=newTimings[i+11];
            if (i == 0)
                xor = (newTimings[i+11] & 0x0F);
            else
                xor = xor ^ (newTimings[i+11] & 0x0F);

            xor2+=(newTimings[i+11] & 0xF0) >> 4;
        }

        // The low nibble is 15 minus the XOR, and the high nibble is the low four bits of the sum.
        // Power on at 24 gives the values 161, 160, 71, 255, 255, with XOR 6 and sum 54, so the
        // result is 9 | (6 << 4) = 105.
        newTimings[16] = (15-xor) | ((xor2 & 0xF) << 4);

        return newTimings;

    }

  /**
   * Ignores both arguments. Each value is 255 minus the stored one, which for 0..255 flips all
   * eight bits, so the first builder must run first for the current settings to show.
   */
  public static int[] YorkInverted6ByteTrain(final Constants.Function function, String pref) {


      int[] newTimings = IRT_61.load(6);


      newTimings[11] = 0xFF - bytes_[0];
      newTimings[12] = 0xFF - bytes_[1];
      newTimings[13] = 0xFF - bytes_[2];
      newTimings[14] = 0xFF - bytes_[3];
      newTimings[15] = 0xFF - bytes_[4];

      int xor = 0;
      int xor2 = 0;

      for(int i=0;i<5;i++)
      {
          if (i == 0)
              xor = (bytes_[i] & 0x0F);
          else
              xor = xor ^ (bytes_[i] & 0x0F);

          xor2+=(bytes_[i] & 0xF0) >> 4;
      }

      // The checksum is recomputed from bytes_ exactly as in the first builder and then
      // complemented. The example above gives 255 - 105 = 150.
      newTimings[16] = 0xFF - ((15-xor) | ((xor2 & 0xF) << 4));

      return newTimings;
  }

    /**
     * An explicit Power_on or Power_off overrides the stored power state; any other function keeps
     * it.
     */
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


    /**
     * Returns the setpoint minus 17, so 17 maps to 0 and 24 maps to 7.
     */
    private static int getTemp(String pref) {

        int temp = Application.getTemp(pref);

        temp -= 17;

        return temp;


    }



    /**
     * Every mode name, known or not, maps to 0 here.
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
     * Every fan speed name, known or not, maps to 0 here.
     */
    private static int getFanValue(String pref)
    {
        String fanspeed = Application.getFanspeed(pref);

        if (fanspeed.equals("Auto")  )
            return FAN_AUTO;
        else if (fanspeed.equals("1") || fanspeed.equals("Low")   )
            return FAN_1;
        else if (fanspeed.equals("2") || fanspeed.equals("Med")  )
            return FAN_2;
        else if (fanspeed.equals("3") || fanspeed.equals("Med")  )
            return FAN_3;
        else if (fanspeed.equals("4") || fanspeed.equals("High") ||  fanspeed.equals("5") || fanspeed.equals("High")  )
            return FAN_AUTO;
        else
            return FAN_AUTO;


    }


}
