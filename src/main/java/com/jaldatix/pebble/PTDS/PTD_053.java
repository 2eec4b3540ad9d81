package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_42;
import com.jaldatix.pebble.IRTS.IRT_43;

/**
 * Builds IR data frames for one unit type. Every getter reads the heat pump's current state from
 * Application at call time.
 */
public class PTD_053
{
  static           int byte1;
  static           int byte2;
  static           int byte3;
  static           int byte4;
  static           int vaneVPosition;
  static           int vaneHPosition;
  
  static final int POWER_OFF     = 0;
  static final int POWER_ON      = 1;
  static final int TEMP_FAN      = -1;      // default for no temperature; ie fan mode
  static final int TEMP_AUTO     = 24;      // default for Auto mode
  static final int TEMP_DRY      = 24;      // default for dry mode
  static final int MODE_AUTO_FANSPD = -1;    // default for no fan speed; ie Auto mode
  static final int MODE_DRY_FANSPD  = 6;       // default for dry mode
  static final int MODE_AUTO     = 0;
  static final int MODE_HEAT     = 4;
  static final int MODE_COOL     = 2;
  static final int MODE_DRY      = 8;
  static final int MODE_FAN      = 6;
  static final int FAN_AUTO = 10;
  static final int FAN_5 = 0;
  static final int FAN_4 = 0;
  static final int FAN_3 = 2;
  static final int FAN_2 = 4;
  static final int FAN_1 = 6;
  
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
  
  //---- Heier0ByteTrain() --------------------------------------------------
  // returns a 0 byte template 
  //---------------------------------------------------------------------------
  public static int[] Heier0ByteTrain() 
  {
    return IRT_42.load(0);
  }
  
  /**
   * Writes data bytes at indexes 11..20 of the IRT_43 template and the checksum at 21, so the
   * loaded array must hold at least 22 entries.
   */
  public static int[] Heier11DataByteTrain(Constants.Function function, String heatpump)
  {
    int[] irData = IRT_43.load(11);
    int vaneHSwingOn = Application.isVaneSwingH(heatpump) == true ? 1 : 0;

    int byte2 = getPower(function, heatpump);
    int byte3 = 0;
    // The temperature offset goes in the high nibble and power in bit 0. For example, 24 C with
    // power on gives 0x81. A set point of 32 C or more carries past bit 7.
    byte2 += getTemp(heatpump) << 4;
    
    // Horizontal swing sets bit 5 of this byte.
    if (vaneHSwingOn == 1)
    {
      byte3 = 0x20; // H-Vane on.
    } else {
      byte3 = 0x00; // H-Vane off.
    }
    
    irData[11] = 0xA6;  // 1st byte value
    irData[12] = byte2; // Power and Temperature
    irData[13] = byte3; // H-Vanes position in front 4 bits
    irData[14] = 0x00;
    // The fan code goes in the high nibble. For example, FAN_1 6 gives 0x60.
    irData[15] = getFanValue(heatpump) << 4;
    irData[16] = 0x00;
    // The mode code goes in the high nibble. For example, Heat 4 gives 0x40.
    irData[17] = getModeValue(function, heatpump) << 4;
    irData[18] = 0x00;
    irData[19] = 0x00;  // Byte 9 (almost last byte) All 0's for now
    irData[20] = 0x00;  // Byte 10 always 0
    
    // add checksum value: low byte of the sum of the ten data bytes
    int data = 0;
    // Sums indexes 11..20 and keeps the low byte. This must run after every data byte is set. For
    // example, 0xA6 + 0x81 + 0x20 + 0x60 + 0x40 = 0x1E7, which stores 0xE7.
    for (int i = 0; i < 10; i++)
    {
      data += irData[i+11];
    }
    
    irData[21] = (data & 0xFF);
    
    return irData;
  }

  
  /********************************************************************
   ****  getXXX() functions 
   ********************************************************************/

  private static int getOperationValue(Constants.Function function, String heatpump)
  {
    int b5 = 0;

    switch (function)
    {
    case temp_change:
      if (Application.getLastTempFunction() == Constants.Function.temp_change_up)
      {
        b5 =  0;
      } else {
        b5 =  1;
      }
      break;
      
    case vVanes_change:
      b5 =  3;
      break;
      
    case fanspd_change:
      b5 =  4;
      break;
     
    case Power_on:
    case Power_off:
      b5 =  5;
      break;
      
    case mode_change:
      b5 =  6;
      break;
    
    default:
      b5 =  0;
      break;
    }
    
    return b5;
  }
  
  /* 
   * res: 0 (off position), 1 (on position)
   */
  private static int getPower(Constants.Function function, String heatpump)
  {
    // An explicit Power_on or Power_off overrides the stored state. Any stored value other than 0
    // reads as on.
    int pState = Application.getPowerState(heatpump);
    int isOff = 0;
    int isOn = 1;
    
    if (function == Constants.Function.Power_off)
    {
      pState = isOff;
    }

    if (function == Constants.Function.Power_on)
    {
      pState = isOn;
    }

    return (pState == isOff) ? 0 : 1;
    
  }


  
  private static int getTemp(String heatpump)
  {
    // Auto and Dry send 24 regardless of the set point. The result is the offset from 16, so 16 C
    // gives 0.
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
   * An unrecognized string falls back to FAN_AUTO. FAN_4 and FAN_5 are both 0, so they encode
   * alike.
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
