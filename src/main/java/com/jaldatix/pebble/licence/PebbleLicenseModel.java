/*
 * Holds an agent's licence end as a day count since 1970 and derives the days remaining by
 * comparing it with the server date from Application. The count comes from
 * Application.getBlinkupDate, or the fixed value 17100 for the id "TEST". It is kept alongside its
 * six-digit hex form, which addDaysToLicense updates.
 */
package com.jaldatix.pebble.licence;

import com.jaldatix.pebble.Application;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PebbleLicenseModel {
    /**
     * -1 means unknown or not yet computed; getDaysTillExpires recomputes while it stays -1.
     */
    private int daysTillExpires = -1;
    private int totalDays = -1;
    private String hexString = "";

    public int getTotalDays() {
        return totalDays;
    }

    public int getDaysTillExpires() {
        if (this.daysTillExpires == -1) {
            this.daysTillExpires = daysBeforeLicenseExpires();
        }
        return this.daysTillExpires;
    }

    public String getHexString() {
        return this.hexString;
    }

    public PebbleLicenseModel(String agentId) {
        if (agentId.equals("TEST")) {
            // Its hex form is "0042cc".
            totalDays = 17100; //this is 2016!
            this.hexString = intToHexStr(totalDays);
            this.daysTillExpires = daysBeforeLicenseExpires();
        } else {
            totalDays = Application.getBlinkupDate(agentId);
            this.hexString = intToHexStr(totalDays);
            this.daysTillExpires = daysBeforeLicenseExpires();
        }
    }

    public int addDaysToLicense(int days) {
        // A licence that has already lapsed is extended from today: with totalDays 17000, today
        // 17100 and days 30, the result is 17130, not 17030.
        if (totalDays < getDaysSince1970()) totalDays = getDaysSince1970();

        totalDays += days;

        this.hexString = intToHexStr(totalDays);
        this.daysTillExpires = daysBeforeLicenseExpires();
        return totalDays;
    }

    public boolean isExpired() {
        // Reads the cached field, so it reflects the last computation; -1 (unknown) counts as not
        // expired.
        return (daysTillExpires == 0);
    }


    private String intToHexStr(int i) {
        String hex = Integer.toHexString(i);
        // Left-pads to six digits: 17100 gives "42cc", then "0042cc".
        while (hex.length() < 6) {
            hex = "0" + hex;
        }
        return hex;
    }

    private int daysBeforeLicenseExpires() {
        // -1 when the date is zero or the server date is unknown, 0 once the end day is reached,
        // otherwise the remaining day count.
        if (totalDays == 0) return -1;

        int serverDays = getDaysSince1970();
        if (serverDays == 0) return -1;
        if (totalDays <= serverDays) return 0;
        return totalDays - serverDays;
    }

    private int getDaysSince1970() {
        Date serverDate = Application.getServerDate();
        if (serverDate == null) return 0;//TODO find default
        Calendar c1 = new GregorianCalendar(1970, 0, 1);
        // Setting the time to 0 overrides the constructor's date, so epoch is always 0 and the
        // result is the server time divided by 86400000 ms.
        c1.setTimeInMillis(0);
        long serverTime = serverDate.getTime();
        long epochTime = c1.getTimeInMillis();
        int totalSecs = (int) (serverTime / 86400000);
        int epoch = (int) (epochTime / 86400000);

        return (totalSecs - epoch);
    }



}
