/*
 * Formats timer schedule times for display and works out which scheduled on or off event comes
 * next. timerEvents reads a schedule of four time-flag entries per weekday. It compares today's
 * entries, and yesterday's overnight off entries, with the current time, and returns the text for
 * the nearest one built by getTimerTextFromEventDate. The other helpers convert between 24-hour
 * values, picker hour and minute, and am/pm text such as "3:30pm". CheckAgentTimer runs an agent
 * check each time a Timer fires.
 */
package com.jaldatix.pebble.util;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.CheckAgentExists;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimerTask;

public class TimerUtility {

    /**
     * Hour and minute are padded to two digits, so ("ON", 7, 5) gives "set to turn on at 07:05".
     */
    public static String getTimerTextFromEventDate(String onOrOff, int hour, int minute){
        String timerText = "set to turn ";
        // fix minute
        String minuteT = Integer.toString(minute);
        String hourT = Integer.toString(hour);
        if (minute < 10){
            minuteT = "0" + minuteT;
        }
        if (hour < 10){
            hourT = "0" + hourT;
        }
        timerText += onOrOff.toLowerCase() + " at " + hourT + ":" + minuteT;
        return timerText;
    }

    /**
     * Expects text whose first {...} holds comma-separated HH:mm-flag entries, four per weekday
     * from Sunday, where flag 1 means enabled. Entries 0 and 2 of a day are on times, and entries
     * 1 and 3 are the off times paired with them. An entry without '-' throws, and 28 entries are
     * needed when today is Saturday.
     */
    public static String timerEvents(String scheduleArr){
        scheduleArr = scheduleArr.substring(scheduleArr.indexOf("{") + 1, scheduleArr.indexOf("}"));
        String[] split = scheduleArr.split(",");
        // determine what event is coming up next
        // which is on
        Time curTime = new Time();
        curTime.setToNow();

        // weekDay runs from 0 (Sunday) to 6, so today's entries start at weekDay * 4.
        int days = curTime.weekDay;
        int eventIDX = days * 4;
        int eventIDX2 = eventIDX - 4;
        // Slots 0 to 3 hold today's four entries. Slots 4 and 5 hold yesterday's two off entries,
        // which can still lie ahead when a span crossed midnight.
        long[] distOfTime = new long[]{ 0, 0, 0, 0, 0, 0 };
        String[] eventDesc = new String[]{ "","","","","","" };

        for (int i = 0; i < 6; i++) {
            // need to find ON / OFF for today if it has happened...
            int idxToSet = eventIDX + i;
            if (i >= 4) {
                // yesterday
                int day2use = curTime.weekDay - 1;
                if (day2use == -1) {
                    day2use = 6;
                }
                // yesterday
                idxToSet = day2use * 4;
                if (i == 4){
                    idxToSet += 1;
                }
                if (i == 5){
                    idxToSet += 3;
                }
            }
            int offsetIDX = idxToSet + 0;
            String timeToSet = split[offsetIDX].split("-")[0];
            String isOnTxt = split[offsetIDX].split("-")[1];
            int minute = 0;
            int hour = 0;
            int onOff = 0;

            try {
                // A failed parse leaves the remaining values at 0, and a flag that does not parse
                // leaves the event disabled.
                onOff = Integer.parseInt(isOnTxt);
                // an unset event has an empty time
                hour = Integer.parseInt(timeToSet.split(":")[0]);
                minute = Integer.parseInt(timeToSet.split(":")[1]);
            } catch (Exception e) {

            }
            Calendar oldestDate = new GregorianCalendar();
            // Seconds are copied from now, so every gap below comes out in whole minutes.
            oldestDate.setTimeInMillis(curTime.toMillis(false));

            // on or off event date
            Calendar onOrOff = (Calendar) oldestDate.clone();
            onOrOff.set(Calendar.HOUR_OF_DAY, hour);
            onOrOff.set(Calendar.MINUTE, minute);

            if (i % 2 == 0 && i < 4) {
                // see if it applies, if so it's the ON event else
                if (onOrOff.compareTo(oldestDate) > 0 && onOff == 1) {
                    distOfTime[i] = onOrOff.getTimeInMillis() - oldestDate.getTimeInMillis();
                    distOfTime[i] = distOfTime[i] / 60 / 1000;
                    // set to turn on at value
                    String action = "ON";
                    eventDesc[i] = getTimerTextFromEventDate(action, hour, minute);
                }
            } else {
                // see if off is in past, if it is, off is off... unless the next weekday's on time is < off time
                // parse out time is it "less" than this one... if it is tomorrow's is in past. If it is off we need to look at
                // tomorrow's
                String prevTimeToSet = split[offsetIDX-1].split("-")[0];
                int hour2 = 0;
                int minute2 = 0;
                try {
                    hour2 = Integer.parseInt(prevTimeToSet.split(":")[0]);
                    minute2 = Integer.parseInt(prevTimeToSet.split(":")[1]);
                } catch (Exception e) {
                    minute2 = 0;
                }
                // offCal holds the preceding entry, which is the on time paired with this off
                // time, placed on today's date.
                Calendar offCal = (Calendar) oldestDate.clone();
                offCal.set(Calendar.HOUR_OF_DAY, hour2);
                offCal.set(Calendar.MINUTE, minute2);

                long millisToDifferentiatePastOffToday = onOrOff.getTimeInMillis();
                long millisToDecide = offCal.getTimeInMillis();

                Boolean offIsInPast = false;
                // offIsInPast is true when the paired on time is later than the off time, meaning
                // the span crosses midnight.
                if (offCal.compareTo(onOrOff) > 0) {
                    offIsInPast = true;
                }
                if (i < 4) {
                    if (offIsInPast == false) {
                        if (onOff == 1) {
                            // trigger the time with millis difference
                            distOfTime[i] = onOrOff.getTimeInMillis() - oldestDate.getTimeInMillis();
                            distOfTime[i] = distOfTime[i] / 60 / 1000;
                            String action = "OFF";
                            eventDesc[i] = getTimerTextFromEventDate(action, hour, minute);
                        }
                    } else {
                        // in past so the off event falls a day later
                        if (onOff == 1) {
                            // Subtracting a day from now adds 24 hours to the gap. With on 22:00,
                            // off 06:00 and now 23:00, the gap is 06:00 - 23:00 + 24 h = 420
                            // minutes.
                            distOfTime[i] = onOrOff.getTimeInMillis() - (oldestDate.getTimeInMillis() - 86400000);
                            distOfTime[i] = distOfTime[i] / 60 / 1000;
                            String action = "OFF";
                            eventDesc[i] = getTimerTextFromEventDate(action, hour, minute);
                        }
                    }
                } else {
                    // Yesterday's off event counts only for an enabled overnight span whose off
                    // time is still ahead. For example, on 22:00 and off 06:00 yesterday, with now
                    // 05:00, gives 60 minutes.
                    if (offIsInPast == true && onOff == 1) {
                        distOfTime[i] = onOrOff.getTimeInMillis() - oldestDate.getTimeInMillis();
                        distOfTime[i] = distOfTime[i] / 60 / 1000;
                        String action = "OFF";
                        eventDesc[i] = getTimerTextFromEventDate(action, hour, minute);
                    }
                }
            }
        }
        // choose the lowest minute value
        int minOfIDX = -1;
        for (int i = 0; i < 6; i++) {
            // Gaps under one minute are skipped, which drops unset slots and off events already
            // passed; on a tie the lower slot wins.
            if (distOfTime[i] >= 1) {
                if (minOfIDX == -1 || distOfTime[i] < distOfTime[minOfIDX]) {
                    // if it's the first item or it's less than
                    minOfIDX = i;
                }
            }
        }
        // Example: with today's entries 07:00-1 and 09:00-1, the rest disabled and now 08:00, slot
        // 0 is skipped as past. Slot 1 gets 60 minutes, so the result is "set to turn off at
        // 09:00".
        if (minOfIDX == -1) {
            return "";
        } else {
            return eventDesc[minOfIDX];
        }
    }


    /**
     * @USE Given start time hours, start time minutes, end time hours, end time minutes
     * isToday false means the end time falls on the next day.
     * */
    public int getMinutesBetweenTime(int startHr, int startMin, int endHr, int endMin, Boolean isToday){
        // trying to find the amount of minutes in-between
        if (endMin == 0){
            // Minutes are taken modulo 60 below, so a 0 minute raised to 60 still counts as 0. For
            // example, 8:00 to 10:00 today gives 2 * 60 + (0 - 0) = 120.
            endMin = 60;
        }
        if (startMin == 0){
            startMin = 60;
        }
        int secsToMins = 60;
        // When isToday is true, an end before the start gives a negative result. Otherwise the
        // minutes left in the start day are added to the minutes into the end day, so 22:30 to
        // 06:15 gives (1440 - 1350) + 375 = 465.
        if (isToday){
            return ((endHr - startHr) * secsToMins)
                    + (endMin % 60 - startMin % 60);
        } else {
            int secsInDay = 24 * 60;
            return (secsInDay - (startHr * secsToMins + startMin % 60))
                    + (endHr * secsToMins + endMin % 60);
        }
    }

    /**
     * Turns two 24-hour HH:mm strings into a 12-hour range, so ("19:05", "06:30") gives "7:05pm -
     * 6:30am". Both strings must parse, because a failed parse leaves its Date null for the
     * subtraction below.
     */
    public static String parseOnOffTimeToDetermineDuration(String on, String off){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date d1 = null;
        Date d2 = null;

        try {
            d1 = format.parse(on);
        } catch (ParseException e){
            e.printStackTrace();
        }
        try {
            d2 = format.parse(off);
        } catch (ParseException e){
            e.printStackTrace();
        }
        long diff = d2.getTime() - d1.getTime();
        int days = (int)(diff / (1000 * 60 * 60 * 24));
        int hours = (int)(diff - (1000*60*60*24*days)) / (1000*60*60);
        int minutes = (int)((diff - (1000*60*60*24*days) - (1000*60*60*hours)) / (1000*60));

        String onTxt = on;
        String offTxt = off;
        String amOnText = "";
        String pmOffText = "";

        String minsOn = on.split(":")[1];
        String minsOff = off.split(":")[1];
        String hrsOn = Integer.parseInt(on.split(":")[0]) + "";
        String hrsOff = Integer.parseInt(off.split(":")[0]) + "";

        if (minsOn.length() == 1){
            minsOn = "0" + minsOn;
        }
        if (minsOff.length() == 1){
            minsOff = "0" + minsOff;
        }

        // Hours of 12 and above drop by 12 and get pm, with 12 itself kept as 12. Lower hours keep
        // their value without a leading zero and get am.
        if (Integer.parseInt(on.split(":")[0]) >= 12){
            hrsOn = Integer.parseInt(on.split(":")[0]) - 12 + "";
            hrsOn = ( hrsOn.equals("0") == true)? "12":hrsOn;
            onTxt = hrsOn + ":" + on.split(":")[1];
            amOnText = "pm";
        } else {
            amOnText = "am";
        }

        if (Integer.parseInt(off.split(":")[0]) >= 12){
            hrsOff = Integer.parseInt(off.split(":")[0]) - 12 + "";
            hrsOff = (hrsOff.equals("0")== true)? "12":hrsOff;

            offTxt = hrsOff + ":" + onTxt.split(":")[1];
            pmOffText = "pm";
        } else {
            pmOffText = "am";
        }
        return hrsOn + ":" + minsOn + amOnText + " - " + hrsOff + ":" + minsOff + pmOffText;
    }

    /**
     * Converts a 24-hour picker value to 12-hour text: 0 gives 12am and 12 gives 12pm. So (0, 5)
     * gives "12:05am" and (15, 30) gives "3:30pm".
     */
    public static String formatTimePickerToHumanReadable(int hour, int minute){
        String timeTxt = "";
        String amPm = "pm";

        int Hrs = 0;
        if (hour == 0){
            amPm ="am";
            Hrs  = hour + 12;
        } else {
            if (hour == 12) {
                Hrs = hour;
            }
            else {
                if (hour > 12) {
                    Hrs = hour - 12;
                }
                else {
                    Hrs = hour;
                    amPm = "am";
                }
            }
        }
        String minStr = String.valueOf(minute);
        if (minute < 10){
            minStr = "0" + minute;
        }
        timeTxt = Hrs + ":" + minStr + amPm;
        return timeTxt;
    }

    /**
     * returns the hour, minute, & boolean isAm for the given time button text
     * @in time on button
     * @return int[] of {hour, min, isAm}
     **/
    public static int[] formatTimeButtonTextForTimePicker(String timeOn){
        Log.d("TimerUtility", "formatTimeButtonTextForTimePicker " + timeOn);
        int[] retVal = new int[3];
        // The hour stays in 12-hour form, so "3:30pm" gives {3, 30, 0}. Only lowercase am or pm is
        // stripped, so any other text after the minutes makes parseInt throw.
        String[] split = timeOn.split(":");
        int hour = Integer.parseInt(split[0]);
        Log.d("TimerUtility", "formatTimeButtonTextForTimePicker hour:" + hour);
        boolean isAm = split[1].toLowerCase().contains("am");
        int mins = Integer.parseInt(split[1].replace("am", "").replace("pm", ""));
        retVal[0] = hour;
        retVal[1] = mins;
        retVal[2] = (isAm)? 1:0;
        Log.d("TimerUtility", "formatTimeButtonTextForTimePicker hour:" + hour + " minute:" + mins + " isAm:" + retVal[2]);
        return retVal;
    }

    /**
     * Timer Task that checks that the agent exists
     *
     **/
    public static class CheckAgentTimer extends TimerTask {

        String heatpumpId;
        Context ctx;

        public CheckAgentTimer(Context ctx, String heatpumpId){
            super();
            this.heatpumpId = heatpumpId;
            this.ctx = ctx;
        }

        /**
         * Runs on the Timer's thread each time the task fires, and looks up the agent for
         * heatpumpId at that moment rather than at construction.
         */
        @Override
        public void run() {
            // pull app's agent number
            new CheckAgentExists(ctx).execute(new String[]{ Application.getAgent(heatpumpId) });
        }
    }
}
