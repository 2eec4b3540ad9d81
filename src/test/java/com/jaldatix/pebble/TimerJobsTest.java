/*
 * Drives the timer list, the timer edit dialog, the smart timer screen and the main screen's
 * next-timer line, then checks what reached the AgentServer device record. Each device keeps four
 * event slots per day, with Sunday as day 0. Event one's on and off times sit at day*4 and
 * day*4+1, and event two's at day*4+2 and day*4+3. Tests write those slots directly through
 * event() before any screen opens, so the first reply carries them. Screens are stacked with
 * open(), which pauses and stops the one below. The row helpers force a layout so the list's rows
 * exist as child views.
 */
package com.jaldatix.pebble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.jaldatix.pebble.activity.MainActivity;
import com.jaldatix.pebble.activity.SmartTimerActivity;
import com.jaldatix.pebble.activity.TimerListActivity;
import com.jaldatix.pebble.remote.Remotes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AgentServer;

/** The timer jobs and the main screen's next-timer line, against the agent stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TimerJobsTest {

    private static final String NAME = "Lounge";
    /**
     * Indexed like today and dayBox(), with Sunday as 0.
     */
    private static final String[] DAYS = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };

    /**
     * The device the heat pump talks to. Tests fill its events before opening screens and read its
     * events, eventPackets and commands afterwards.
     */
    private AgentServer.Device device;
    /**
     * The screens this test opened, in order, with the top screen last. They are also registered
     * through TestSupport.launch, so tearDown closes them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * DayOfWeek counts Monday as 1 through Sunday as 7, so % 7 maps Sunday to 0 and leaves Monday
     * to Saturday as 1 to 6.
     */
    private final int today = LocalDate.now().getDayOfWeek().getValue() % 7;
    /**
     * Wraps Saturday (6) to Sunday (0).
     */
    private final int tomorrow = (today + 1) % 7;

    @Before
    public void setUp() {
        TestSupport.reset();
        // The licence flag is static and survives between tests, and the expired-licence test sets
        // it.
        Application.setImpHasExpired(false);
        device = TestSupport.addHeatpump(NAME, Remotes.WH_H1UE);
        // Heat at 21 is the app's own state, which the dialog tests assert stays untouched.
        Application.setTemp(21, NAME);
        Application.setMode("Heat", NAME);
    }

    /** Closes every screen the test opened, so no stale TimerListActivity keeps listening to the dialogs. */
    @After
    public void tearDown() {
        Application.setImpHasExpired(false);
        // Besides closing the screens, this lets queued agent requests finish so their replies
        // cannot reach the next test.
        TestSupport.closeScreens();
    }


    @Test
    public void timerListShowsTheDevicesEventsForTheNextSevenDaysFromToday() {
        // every other event is unset ("-0"); the off times' minutes differ from the on times'
        event(today, 1, "07:05-1", "09:00-1");
        event(tomorrow, 2, "13:05-0", "14:30-0");
        TimerListActivity list = openTimerList();
        // Only two headers and two rows are expected, so days and events left at "-0" give no
        // rows. The "-1" and "-0" state suffixes show as "on" and "off", and 13:05 shows as
        // 1:05pm.
        assertEquals(List.of("Today", "Morning 7:05am - 9:00am on", DAYS[tomorrow], "Evening 1:05pm - 2:30pm off"), rows(list));
    }


    @Test
    public void timerDialogSendsTheEditedEventToTheDeviceAndTheListShowsIt() {
        event(today, 1, "07:05-1", "09:00-1");
        // Built before the dialog opens, for Cool at 24. packetsFor restores Heat at 21
        // afterwards.
        String[] packets = packetsFor(24, "Cool");
        TimerListActivity list = openTimerList();
        AlertDialog dialog = openTimerDialog(list, "Morning 7:05am - 9:00am on");
        pickTime(dialog, R.id.buttonStartTime, 6, 30);
        pickTime(dialog, R.id.buttonEndTime, 8, 15);
        ((CheckBox) dialog.findViewById(dayBox(tomorrow))).performClick();
        clickMode(dialog, "Cool");
        setTemperature(dialog, 24);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The save reaches the device asynchronously, so the wait polls until the list shows the
        // new times.
        TestSupport.waitFor("the list with the new times", () -> rows(list).contains("Morning 6:30am - 8:15am on"));
        for (int day : new int[] { today, tomorrow }) {
            assertEquals("06:30-1", device.events[day * 4]);
            assertEquals("08:15-1", device.events[day * 4 + 1]);
            assertEquals(packets[0], device.eventPackets[day * 4]);
            assertEquals(packets[1], device.eventPackets[day * 4 + 1]);
        }
        assertEquals(21, Application.getTemp(NAME));
        assertEquals("Heat", Application.getMode(NAME));
    }

    @Test
    public void timerDialogWithNoDayTickedSwitchesOnlyThatEventOff() {
        event(today, 1, "07:05-1", "09:00-1");
        event(today, 2, "18:00-1", "22:00-1");
        TimerListActivity list = openTimerList();
        AlertDialog dialog = openTimerDialog(list, "Morning 7:05am - 9:00am on");
        ((CheckBox) dialog.findViewById(dayBox(today))).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestSupport.waitFor("the event switched off", () -> device.events[today * 4].equals("07:05-0"));
        // Event two of the same day keeps its on state.
        assertEquals("18:00-1", device.events[today * 4 + 2]);
    }

    @Test
    public void timerDialogConvertsNoonAndMidnightHours() {
        event(today, 1, "12:15-1", "13:00-1");
        TimerListActivity list = openTimerList();
        AlertDialog dialog = openTimerDialog(list, "Morning 12:15pm - 1:00pm on");

        // The start button read 12:15pm and the picker opened at hour 12, not 0. After 0:30 is
        // picked the button reads 12:30am, and the second picker opens at 0, not 12.
        assertEquals(12, pickTime(dialog, R.id.buttonStartTime, 0, 30));
        assertEquals(0, pickTime(dialog, R.id.buttonStartTime, 23, 30));
        // The end button was never tapped, yet after the start became 23:30 it reads 12:30am. The
        // device then gets "00:30-1" as the off time.
        assertEquals("12:30am", ((Button) dialog.findViewById(R.id.buttonEndTime)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestSupport.waitFor("the new times", () -> device.events[today * 4].equals("23:30-1"));
        assertEquals("00:30-1", device.events[today * 4 + 1]);
    }

    @Test
    public void expiredLicenceSendsNoTimerAndLeavesTheMainScreenStateAlone() {
        event(today, 1, "07:05-1", "09:00-1");
        TimerListActivity list = openTimerList();
        AlertDialog dialog = openTimerDialog(list, "Morning 7:05am - 9:00am on");
        // Expiry is set only after the dialog is open, so the licence check happens when saving.
        Application.setImpHasExpired(true);
        clickMode(dialog, "Cool");
        setTemperature(dialog, 24);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Any dialog newer than the timer dialog ends the wait.
        TestSupport.waitFor("the licence dialog", () -> ShadowDialog.getLatestDialog() != dialog);

        assertEquals("Heat", Application.getMode(NAME));
        assertEquals(21, Application.getTemp(NAME));
        // Nothing was scheduled and the app's mode and temperature were not changed to the
        // dialog's Cool at 24.
        assertFalse(device.commands.contains("scheduleSingleEventWithState"));
    }


    @Test
    public void switchingAnEventOffAndOnReachesOnlyThatEvent() {
        event(today, 1, "07:05-1", "09:00-1");
        event(today, 2, "18:00-1", "22:00-1");
        TimerListActivity list = openTimerList();
        // Rows are found by their displayed text, so the lookup must match the row's current on or
        // off suffix.
        Switch morning = row(list, "Morning 7:05am - 9:00am on").findViewById(R.id.timer_enabled_toggle);

        morning.performClick();
        TestSupport.waitFor("event one off", () -> device.events[today * 4].equals("07:05-0"));
        assertEquals("18:00-1", device.events[today * 4 + 2]);
        morning.performClick();
        TestSupport.waitFor("event one on", () -> device.events[today * 4].equals("07:05-1"));
        // The morning row was switched back on above, so only the evening row's toggle is clicked
        // here.
        row(list, "Evening 6:00pm - 10:00pm on").findViewById(R.id.timer_enabled_toggle).performClick();
        TestSupport.waitFor("event two off", () -> device.events[today * 4 + 2].equals("18:00-0"));
        assertEquals("07:05-1", device.events[today * 4]);
    }


    @Test
    public void smartTimerSendsTheFourTimesForTheActiveHeatPump() {
        // Opens the main screen, then the timer list, then the smart timer, each lower screen
        // paused and stopped in turn.
        SmartTimerActivity smart = openSmartTimer();
        setTimes(smart, "06:30", "08:15", "17:45", "22:30");
        smart.findViewById(R.id.checkBox1).performClick();
        smart.findViewById(R.id.saveSmartTimerButton).performClick();

        // The screen finishing is taken as the sign that the save completed.
        TestSupport.waitFor("the smart timer on the device", smart::isFinishing);
        String[] packets = packetsFor(21, "Heat");
        // With checkBox1 ticked, the four times land in slots 4 to 7, which is day 1. The off
        // packets use the app's current Heat at 21.
        assertArrayEquals(new String[] { "06:30-1", "08:15-1", "17:45-1", "22:30-1" }, slice(device.events, 4, 8));
        assertArrayEquals(new String[] { packets[0], packets[1], packets[0], packets[1] }, slice(device.eventPackets, 4, 8));
        // Sunday's first slot stays unset.
        assertEquals("-0", device.events[0]);
    }

    @Test
    public void smartTimerRefusesATimeWithoutColonOrNoTick() {
        SmartTimerActivity smart = openSmartTimer();
        setTimes(smart, "", "08:15", "17:45", "22:30");
        smart.findViewById(R.id.editTime2).requestFocus();
        smart.findViewById(R.id.editTime1).requestFocus(); // the emptied first field takes the focus again
        // "0630" has no colon, which is what brings up the format error.
        setTimes(smart, "0630", "08:15", "17:45", "22:30");
        smart.findViewById(R.id.checkBox2).performClick();
        smart.findViewById(R.id.saveSmartTimerButton).performClick();
        assertEquals("Format error", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());

        setTimes(smart, "06:30", "08:15", "17:45", "22:30");
        // This second click unticks checkBox2, so no day choice is ticked and the tick error
        // appears.
        smart.findViewById(R.id.checkBox2).performClick();
        smart.findViewById(R.id.saveSmartTimerButton).performClick();
        assertEquals("Please tick at least all week or all weekend.", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());

        smart.findViewById(R.id.checkBox2).performClick();
        smart.findViewById(R.id.saveSmartTimerButton).performClick();
        TestSupport.waitFor("the smart timer on the device", smart::isFinishing);
        // Three saves were tried but only the last was accepted, so exactly one scheduleEvent
        // reached the device. With checkBox2 the time lands on Sunday's slot 0 and Monday's slot 4
        // stays unset.
        assertEquals(1, Collections.frequency(device.commands, "scheduleEvent"));
        assertEquals("06:30-1", device.events[0]);
        assertEquals("-0", device.events[4]);
    }


    @Test
    public void mainScreenShowsTheNextEventTheDeviceKeeps() {
        // an event three minutes ahead today (just before midnight: the off time of a period crossing it);
        // yesterday's event one has an unset off time
        LocalTime now = LocalTime.now();
        // The time three minutes ahead, cut to whole minutes. For example, 10:20:40 gives 10:23,
        // which is after now, so that is an on time. At 23:58:30 it wraps to 00:01, which is not
        // after now, so the else branch makes it the off time of a 23:00 period crossing midnight.
        LocalTime next = now.plusMinutes(3).withSecond(0).withNano(0);
        String expected;
        if (next.isAfter(now)) {
            // %1$tH:%1$tM formats the same argument as a zero-padded 24-hour hour and minute, so
            // 10:23 becomes "10:23-1".
            event(today, 2, String.format("%1$tH:%1$tM-1", next), "23:59-1");
            expected = String.format("set to turn on at %1$tH:%1$tM", next);
        } else {
            event(today, 2, "23:00-1", String.format("%1$tH:%1$tM-1", next));
            expected = String.format("set to turn off at %1$tH:%1$tM", next);
        }
        // (today + 6) % 7 is yesterday, and Sunday (0) gives Saturday (6).
        event((today + 6) % 7, 1, "07:05-1", "-0");
        MainActivity main = open(MainActivity.class, null);
        TextView line = main.findViewById(R.id.timer_time);
        TestSupport.waitFor("the next timer line", () -> expected.equals(line.getText().toString()));
    }

    // ---- helpers ----

    private void event(int day, int event, String on, String off) {
        // Slot index: for example day 2, event 2 puts the on time at 10 and the off time at 11.
        // Only event numbers 1 and 2 stay inside the day's four slots.
        device.events[day * 4 + (event - 1) * 2] = on;
        device.events[day * 4 + (event - 1) * 2 + 1] = off;
    }

    /** The on and off packets for the heat pump with the given temperature and mode. */
    private static String[] packetsFor(int temp, String mode) {
        // createUniversalPacket is given only the name, so the wanted temperature and mode are set
        // on the app for the call and then put back. The tests asserting 21 and Heat rely on that.
        int oldTemp = Application.getTemp(NAME);
        String oldMode = Application.getMode(NAME);
        Application.setTemp(temp, NAME);
        Application.setMode(mode, NAME);
        String[] packets = {
                PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.Power_on, NAME),
                PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.Power_off, NAME) };
        Application.setTemp(oldTemp, NAME);
        Application.setMode(oldMode, NAME);
        return packets;
    }

    /**
     * Copies the half-open range from..to, so slice(a, 4, 8) yields a[4] to a[7].
     */
    private static String[] slice(String[] a, int from, int to) {
        String[] s = new String[to - from];
        System.arraycopy(a, from, s, 0, s.length);
        return s;
    }

    /** Opens a screen; the one below it is paused and stopped, as Android does. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Without pausing and stopping the screen below, the main screen would keep running behind
        // the list.
        if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).pause().stop();
        }
        ActivityController<T> controller = TestSupport.launch(screen, intent);
        screens.add(controller);
        return controller.get();
    }

    private TimerListActivity openTimerList() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.Timer_holder).performClick();
        // Robolectric only records the intent a click starts, so it is taken here and launched
        // through open().
        TimerListActivity list = open(TimerListActivity.class, shadowOf(main).getNextStartedActivity());
        // The list's adapter appears only after the device's reply, which the wait lets arrive.
        TestSupport.waitFor("the timer list", () -> ((ListView) list.findViewById(R.id.timerList)).getAdapter() != null);
        return list;
    }

    private SmartTimerActivity openSmartTimer() {
        TimerListActivity list = openTimerList();
        list.findViewById(R.id.smartTimerButton).performClick();
        return open(SmartTimerActivity.class, shadowOf(list).getNextStartedActivity());
    }

    private static void setTimes(SmartTimerActivity smart, String... times) {
        // Exactly four times must be passed; fewer throws ArrayIndexOutOfBoundsException.
        int[] ids = { R.id.editTime1, R.id.editTime2, R.id.editTime3, R.id.editTime4 };
        for (int i = 0; i < 4; i++) {
            ((EditText) smart.findViewById(ids[i])).setText(times[i]);
        }
    }

    /** The list's rows as the screen shows them: a day header, or "title on - off on|off". */
    private static List<String> rows(TimerListActivity list) {
        ListView view = list.findViewById(R.id.timerList);
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(view)) {
            rows.add(describe(row));
        }
        return rows;
    }

    private static List<View> rowViews(ListView view) {
        // A ListView creates row views only during layout, and only for rows that fit, so a fixed
        // 1080 by 4000 pixel size is forced. Rows beyond 4000 pixels would not be returned.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add(view.getChildAt(i));
        }
        return rows;
    }

    private static String describe(View row) {
        // Only day header rows have R.id.day, so a null lookup marks an event row.
        TextView day = row.findViewById(R.id.day);
        if (day != null) {
            return day.getText().toString();
        }
        String title = ((TextView) row.findViewById(R.id.entry_title)).getText().toString();
        String on = ((TextView) row.findViewById(R.id.on_text)).getText().toString().trim();
        String off = ((TextView) row.findViewById(R.id.off_text)).getText().toString().trim();
        boolean enabled = ((Switch) row.findViewById(R.id.timer_enabled_toggle)).isChecked();
        // For example "Morning", "7:05am", "9:00am" and a checked switch give "Morning 7:05am -
        // 9:00am on".
        return title + " " + on + " - " + off + (enabled ? " on" : " off");
    }

    private static View row(TimerListActivity list, String description) {
        for (View row : rowViews(list.findViewById(R.id.timerList))) {
            if (describe(row).equals(description)) {
                return row;
            }
        }
        // The failure message lists every row found, for comparison.
        throw new AssertionError("no row " + description + " in " + rows(list));
    }

    private static AlertDialog openTimerDialog(TimerListActivity list, String description) {
        row(list, description).performClick();
        // The click opens the dialog synchronously, so it is the latest one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a time button and sets the picker it opens; returns the hour the picker opened at. */
    private static int pickTime(AlertDialog dialog, int buttonId, int hour, int minute) {
        dialog.findViewById(buttonId).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Read before updateTime, so this is the hour the dialog derived from the button's text.
        int opened = shadowOf(picker).getHourOfDay();
        picker.updateTime(hour, minute);
        // Confirming writes the picked time back to the dialog's button.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return opened;
    }

    private static void clickMode(AlertDialog dialog, String mode) {
        ArrayList<View> found = new ArrayList<>();
        // Matches the radio group's views by their text, and the first match is clicked. A mode
        // not in the group throws IndexOutOfBoundsException.
        dialog.findViewById(R.id.radGroup1).findViewsWithText(found, mode, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Moves the temperature bar until its label shows the temperature, then lets go. */
    private static void setTemperature(AlertDialog dialog, int temp) {
        SeekBar bar = dialog.findViewById(R.id.seekBarTemp);
        TextView label = dialog.findViewById(R.id.textViewTempVal);
        // Steps the progress up from 0 until the label reads, for example, "24°". The label is
        // checked before each step, and the assertion fails once the steps pass the bar's maximum.
        for (int p = 0; !label.getText().toString().equals(temp + "\u00B0"); p++) {
            assertTrue("no " + temp + " on the bar", p <= bar.getMax());
            bar.setProgress(p);
        }
        // setProgress from code does not call onStopTrackingTouch, so it is called directly to
        // mimic letting go of the bar.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static int dayBox(int day) {
        // Indexed with Sunday as 0, matching today and DAYS.
        return new int[] { R.id.sun_img, R.id.mon_img, R.id.tue_img, R.id.wed_img, R.id.thu_img, R.id.fri_img, R.id.sat_img }[day];
    }
}
