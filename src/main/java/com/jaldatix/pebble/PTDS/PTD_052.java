/*
 * Builds an IR data frame for one unit type from the heat pump state held in Application.
 * Heier9DataByteTrain loads a template from IRT_43 and fills bytes 11 to 18 from the private
 * getters, each of which reads Application at call time. It then writes an 8-bit sum checksum into
 * byte 19. Byte 12 combines the operation code for the function being sent with the temperature
 * offset, so the same state gives different frames for different functions.
 */
package com.jaldatix.pebble.PTDS;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.IRTS.IRT_43;

/**
 * Builds IR data frames for one unit type from the heat pump's current state in Application. Values are
 * read at call time.
 */
public class PTD_052 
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
  static final int MODE_DRY_FANSPD  = -1;    // default for dry mode
  static final int MODE_AUTO     = 0;
  static final int MODE_HEAT     = 6;
  static final int MODE_COOL     = 2;
  static final int MODE_DRY      = 4;
  static final int MODE_FAN      = 8;
  static final int FAN_AUTO = 0;
  static final int FAN_5    = 0;
  static final int FAN_4    = 0;
  static final int FAN_3    = 4;
  static final int FAN_2    = 8;
  static final int FAN_1    = 12;
  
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
    return IRT_43.load(0);
  }

  public static int[] Heier9DataByteTrain(Constants.Function function, String heatpump)
  {
    // Indexes 11 to 19 are written below, so the loaded array needs at least 20 entries.
    int[] irData = IRT_43.load(9);
    
    //--- incorporate H-Vane swing into function 
    boolean hVaneSwingOn = Application.isVaneSwingH(heatpump);
    
    int byte1 = 0xA5;
    // Byte 12 starts from the operation code, not the power state, and the temperature offset
    // fills the high nibble: temp_change down (7) at 22 C gives 7 + (6 << 4) = 0x67.
    int byte2 = getOperationValue(function, heatpump);
    int byte3 = 0;
    byte2 += getTemp(heatpump) << 4;

    int VanesPos = 0x00;
    
    // Swing on sets 0x20 in byte 13; swing off leaves it 0.
    if (hVaneSwingOn)
    {
      VanesPos = 0x20; // H-Vane on.
    } else {
      VanesPos = 0x00; // H-Vane off.
    }
    
    irData[11] = byte1;
    irData[12] = byte2;
    irData[13] = VanesPos;
    irData[14] = 0x00;
    irData[15] = 0x00;
    // The fan value goes in unshifted, so FAN_1 to FAN_3 (12, 8, 4) sit in the low nibble, while
    // the mode on the next line is shifted into the high nibble.
    irData[16] = getFanValue(heatpump);
    irData[17] = getModeValue(function, heatpump) << 4;
    irData[18] = 0x00;
    
    // checksum: low byte of the sum of the eight data bytes
    int data = 0;
    // Sums bytes 11 through 18 and keeps the low 8 bits: 0xA5 + 0x67 + 0x20 + 0x08 + 0x60, with
    // the rest 0, is 0x194, stored as 0x94. Any write to bytes 11 to 18 must come before this
    // loop.
    for (int i = 0; i < 8; i++)
    {
      data += irData[i+11];
    }
    
    irData[19] = (data & 0xFF);     
    
    return irData;
  }
 

  /********************************************************************
   ****  getXXX() functions 
   ********************************************************************/
  
  private static int getOperationValue(Constants.Function function, String heatpump)
  {
    int b5 = 0;

    // Maps the function being sent to the low-nibble operation code of byte 12; Power_on,
    // vVanes_change and any unlisted function all give 1.
    switch (function)
    {
    case temp_change:
      // Up or down is read from Application's last temperature function, not from the argument: up
      // gives 6, anything else gives 7.
      if (Application.getLastTempFunction() == Constants.Function.temp_change_up)
      {
        b5 =  6;
      } else {
        b5 =  7;
      }
      break;
      
    case hVanes_change:
      b5 =  5;
      // The code follows the swing state as Application holds it at call time: 4 when swing is on,
      // 5 when it is off.
      if (Application.isVaneSwingH(heatpump) == true)
      {
        b5 = 4;
      }
      break;
      
    case vVanes_change:
      b5 =  1;
      break;
      
    case fanspd_change:
      b5 =  3;
      break;
     
    case Power_on:
      b5 =  1;
      break;

    case Power_off:
      b5 =  0;
      break;
      
    case mode_change:
      b5 =  2;
      break;
    
    default:
      b5 =  1;
      break;
    }
    
    return b5;
  }
  
  /* 
   * res: 0 (off position), 1 (on position)
   */
  private static int getPower(Constants.Function function, String heatpump)
  {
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
    int b2 = Application.getTemp(heatpump);
    
    // Auto and Dry both use a fixed 24 C, giving offset 8; other modes send the setpoint minus 16,
    // so 22 C becomes 6.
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
    
    // Any mode string other than these five returns 0, the same value as Auto.
    if (mode.equals("Auto")) return MODE_AUTO;
    if (mode.equals("Heat")) return MODE_HEAT;
    if (mode.equals("Cool")) return MODE_COOL;
    if (mode.equals("Dry"))  return MODE_DRY;
    if (mode.equals("Fan"))  return MODE_FAN;
    
    return 0;
  }
  

  private static int getFanValue(String heatpump)
  {
    String fanSpd = Application.getFanspeed(heatpump);
    String mode = Application.getMode(heatpump);
    mode = Application.getMode(heatpump);
    
    // Branches are tested in order, so "Med" always matches FAN_2 and "High" always matches FAN_4;
    // unknown strings fall back to FAN_AUTO, which shares the value 0 with FAN_4 and FAN_5.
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
