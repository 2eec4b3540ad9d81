package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_44;

/**
 * Builds IR data frames for one unit type from the heat pump's current state in Application. Values are
 * read at call time.
 */
public class PTD_051 
{
  static           int byte1;
  static           int byte2;
  static           int byte3;
  static           int byte4;
  static           int vaneVPosition;
  static           int vaneHPosition;
  
  static final int POWER_OFF     = 0;
  static final int POWER_ON      = 3;
  static final int TEMP_FAN      = -1;      // default for no temperature; ie fan mode
  static final int TEMP_AUTO     = 23;      // default for Auto mode
  static final int TEMP_DRY      = 24;      // default for dry mode
  static final int MODE_AUTO_FANSPD = -1;    // default for no fan speed; ie Auto mode
  static final int MODE_DRY_FANSPD  = 2;       // default for dry mode
  static final int MODE_AUTO     = 0;
  static final int MODE_HEAT     = 2;
  static final int MODE_COOL     = 1;
  static final int MODE_DRY      = 3;
  static final int MODE_FAN      = 4;
  static final int FAN_AUTO = 0;
  static final int FAN_5    = 0;
  static final int FAN_4    = 0;
  static final int FAN_3    = 3;
  static final int FAN_2    = 1;
  static final int FAN_1    = 2;
  
  //---- vaneVPositions[] -----------------------------------------------------
  // retrieves correct value for vVanes position number
  //---------------------------------------------------------------------------
  static final int[] vaneVPositions = 
    new int[] 
     { 
      0x2,
      0x3,
      0x4,
      0x5,
      0x6
     }; 
  
  //---- vaneHPositions[] -----------------------------------------------------
  // retrieves correct value for hVanes position number
  //---------------------------------------------------------------------------
  static final int[] vaneHPositions = 
    new int[] 
     { 
      0x02,
      0x03,
      0x04,
      0x05,
      0x06,
      0x0C
     }; 

  
  
  //-------------------------------------------------------------------
  // PTD_051.Heier7DataByteTrain()
  //  Encodes power, H-vane swing, fan speed, mode and temperature
  //  into bytes 11..16 and adds the nibble checksum at byte 17.
  //-------------------------------------------------------------------
  public static int[] Heier7DataByteTrain(Constants.Function function, String heatpump)
  {
    // Writes indexes 11..16 of the IRT_44 template and the checksum at 17, so the loaded array
    // needs at least 18 entries.
    int[] irData = IRT_44.load(7);
    int b5;
    int vanesOn = Application.isVaneSwingH(heatpump) == true ? 1 : 0;

        
    b5  = 0x80;    // leading OR-bit
    // getPower adds 3 when on, giving 0x83 on and 0x80 off.
    b5 += getPower(function, heatpump);

    int b6 = 0x00;
    
    int b7 = 0x00; 
    
    // vane swing bit; continuous swing is 4
    int b8 = vanesOn  << 2;
    
    // high nibble set, fan speed in the low bits
    b8 += 0xf0;
    // The fan code stays within 0..3 and the swing bit is 4, so the low nibble never carries into
    // the 0xf0 above it. For example, swing on with fan 0 gives 0xF4.
    b8 += getFanValue(heatpump);
    
    // The mode code goes in the high nibble and the temperature offset in the low nibble. For
    // example, Cool at 24 C gives 0x18. An offset outside 0..15 spills into the mode nibble.
    int b9;

    b9  = (getModeValue(function, heatpump)   << 4);   // mode in the high nibble
    b9 += getTemp(heatpump);  // temperature offset from 16 C in the low nibble
        
        
    irData[11] = b5;
    irData[12] = b6;
    irData[13] = b7;
    irData[14] = 0x00;
    irData[15] = b8;
    irData[16] = b9;

    // checksum: complement of the nibble sum of bytes 11..16, in the high nibble
    int lsbCountSum = 0;
    // Adds both nibbles of each of the six bytes and stores 15 minus the low 4 bits in the high
    // nibble. This must run last. For example, 0x83, 0xF4 and 0x18 give 11 + 19 + 9 = 39, so 15 -
    // 7 = 8, stored as 0x80.
    for (int i = 0; i < 6; i++)
    {
      lsbCountSum += ((irData[i + 11] & 0xf0) >> 4) + (irData[i + 11] & 0xf);
    }
    irData[17] = (15 - (lsbCountSum & 0xf)) << 4;
    
    return irData;
  }
  
    
  
  /********************************************************************
   ****  getXXX() functions 
   ********************************************************************/
  
  /* 
   * res: 0 (off position), 3 (on position)
   */
  private static int getPower(Constants.Function function, String heatpump)
  {
    // Returns 0 or 3 to fit the low bits of the first data byte.
    int pState = Application.getPowerState(heatpump);
    int isOff = 0;
    int isOn = 3;
    
    if (function == Constants.Function.Power_off)
    {
      pState = isOff;
    }

    if (function == Constants.Function.Power_on)
    {
      pState = isOn;
    }

    return (pState == isOff) ? 0 : 3;
    
  }


  
  private static int getTemp(String heatpump)
  {
    // Auto sends 23 and Dry sends 24, regardless of the set point. The result is the offset from
    // 16, so 24 C gives 8.
    int b2 = Application.getTemp(heatpump);
    
    if (Application.getMode(heatpump).equals("Auto"))
    {
      b2 = TEMP_AUTO;    // default value for 'Auto' mode
    }
    
    if (Application.getMode(heatpump).equals("Dry"))
    {
      b2 = TEMP_DRY;
    }
    
    if (Application.getMode(heatpump).equals("Fan"))
    {
      // fan mode keeps the set temperature
    }
    
    b2 -= 16;
    
    return b2;
  }

  
  private static int getModeValue(Constants.Function function, String heatpump)
  {
    String mode = Application.getMode(heatpump);
    
    // Any unlisted mode returns 0, the same code as Auto.
    if (mode.equals("Auto")) return MODE_AUTO;
    if (mode.equals("Heat")) return MODE_HEAT;
    if (mode.equals("Cool")) return MODE_COOL;
    if (mode.equals("Dry"))  return MODE_DRY;
    if (mode.equals("Fan"))  return MODE_FAN;
    
    return 0;
  }
  

  /**
   * FAN_AUTO, FAN_4, FAN_5 and an unrecognized string all encode as 0.
   */
  private static int getFanValue(String heatpump)
  {
    String fanSpd = Application.getFanspeed(heatpump);
    String mode = Application.getMode(heatpump);
    
    if (Application.getMode(heatpump).equals("Dry"))
        return MODE_DRY_FANSPD; 
    
    if (fanSpd.equals("Auto"))
    {
        return FAN_AUTO;
      
    } else if (fanSpd.equals("1") || fanSpd.equals("Low")) {
      return FAN_1;
      
    } else if (fanSpd.equals("2") || fanSpd.equals("Med")) {
      return FAN_2;
      
    } else if (fanSpd.equals("3") || fanSpd.equals("Med")) {
      return FAN_3;
      
    } else if (fanSpd.equals("4") || fanSpd.equals("High")) {
      return FAN_4;
      
    } else if (fanSpd.equals("5") || fanSpd.equals("High")) {
      return FAN_5;
    }
    
    return FAN_AUTO;
  }

  
}
