package com.jaldatix.pebble.util;

/**
 * This class takes a given temperature (min, max, and celcius value) and computes
 * what the seekArc progress value is (0-100)...
 **/
public class SeekArcUtility {

    private static String TAG = SeekArcUtility.class.getSimpleName();

    /**
     * Clamps to 0 and 100 at the bounds and otherwise rounds up. If maxVal <= minVal, one of the
     * clamps returns before the division. Example with min 16, max 30 and cur 20: 100/14 ≈ 7.14,
     * times 4 ≈ 28.57, giving 29.
     */
    public static int getProgressValueForTemp(int curVal, int minVal, int maxVal){
        int retVal = 0;
        if (curVal <= minVal){
            retVal = 0;

        } else {
            if (curVal >= maxVal){
                retVal = 100;
            } else {
                // 100 / (maxVal - minVal)
                float incrementValue = (float)(100 / (float)(maxVal - minVal));
                // curVal - minVal
                retVal = (int) Math.ceil(incrementValue * (curVal - minVal));
            }
        }
        return retVal;
    }

    /**
     * Inverse of the mapping above, left unrounded. The increment reduces to maxVal - minVal.
     * Example: progress 29 with 16..30 gives 16 + 0.29 * 14 = 20.06.
     */
    public static float getTempForProgressValue(float progressV, int minVal, int maxVal){
        float tempVal = minVal;
        if (progressV <= 0){
            tempVal = minVal;
        } else {
            if (progressV >= 100){
                tempVal = maxVal;
            } else {
                // max value - min value
                float incrementValue = (float) 100/(float)(100 / ((float)(maxVal - minVal)));
                float val1 = (float) progressV / (float) 100;
                tempVal = minVal + (val1 * incrementValue);
            }
        }
        return tempVal;
    }

}
