package com.jaldatix.pebble.util;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;

public class TemperatureUtility {

    /**
     * @param cVal the value in Celsius to be converted to Fahrenheit
     * */
    public static String getTemperatureForDisplay(int cVal){
        // Starts as Celsius with a degree sign. It is replaced when the unit setting contains the
        // Fahrenheit constant. Example: 21 gives 69.8, which rounds to "70°".
        String retVal = Integer.toString(cVal) + (char) 0x00B0;
        if (Application.getTempertureUnit().contains(Constants.FARENHEIT)){
            float fVal = (float) ((cVal * 1.8) + 32.0);
            retVal = Integer.toString(Math.round(fVal)) + (char) 0x00B0;
        }
        return retVal;
    }

    /**
     * @return the value of the display temperature for transport
     * (if in Fahrenheit the value will be converted to Celsius)
     * */
    public static int getCelciusValFromDisplayTemperatureString(String displayT){
        int retVal = 0;
        if (Application.getTempertureUnit().contains(Constants.FARENHEIT)){
            // The result is rounded to the nearest whole degree. Example:
            // 70 gives (70-32)/1.8 = 21.1, so 21. Only the degree sign is stripped; any other
            // character makes parseInt throw.
            retVal = (int) Math.round((Integer.parseInt(displayT.replace((char) 0x00B0 + "", "")) - 32) / 1.8);
        } else {
            retVal = Integer.parseInt(displayT.replace((char) 0x00B0 + "", ""));
        }
        return retVal;
    }


}
