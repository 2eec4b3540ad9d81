/*
 * Holds the values for one timer row: a title, an enabled flag kept as a String, and two int
 * indexes. All four are set by the constructor and can be changed through setters.
 */
package com.jaldatix.pebble.model;

public class TimerAdapterItemModel {
    private String timerTitle;

    public String getTimerTitle() {
        return timerTitle;
    }

    public void setTimerTitle(String timerTitle) {
        this.timerTitle = timerTitle;
    }

    /**
     * Enabled state is stored and returned as a String, not a boolean, so callers compare text
     * values.
     */
    public String getTimerEnabled() {
        return timerEnabled;
    }

    public void setTimerEnabled(String timerEnabled) {
        this.timerEnabled = timerEnabled;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public int getIsDayOrNight() {
        return isDayOrNight;
    }

    public void setIsDayOrNight(int isDayOrNight) {
        this.isDayOrNight = isDayOrNight;
    }

    private String timerEnabled;
    private int dayIndex;
    private int isDayOrNight;

    /**
     * No value is checked or converted; nulls and any ints are stored as given.
     */
    public TimerAdapterItemModel(String timerTitle, String timerEnabled, int dayIndex, int isDayOrNight) {
        this.timerTitle = timerTitle;
        this.timerEnabled = timerEnabled;
        this.dayIndex = dayIndex;
        this.isDayOrNight = isDayOrNight;
    }

}
