/*
 * Shows and edits the weekly on/off timer schedule of the active heat pump. Each resume requests
 * the schedule from the pump's agent URL; the reply is parsed by getTimerEvents into per-day
 * arrays for two events a day and rendered as seven days starting today through TimerAdapter.
 * Switch toggles send an "enableEvent" request where the changed event gets 1 or 0 and the other
 * gets 2. A row press caches the pump's temperature and mode and opens the timer dialog; on Done,
 * save converts the times to HH:MM and sendCommand posts "scheduleSingleEventWithState", after
 * which the cached settings are restored. The DialogFactory listener is registered in onResume and
 * removed in onPause, so dialog callbacks reach this activity only while it is in the foreground.
 */
package com.jaldatix.pebble.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Time;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.PacketGenerator;
import com.jaldatix.pebble.PebbleRequest;
import com.jaldatix.pebble.R;
import com.jaldatix.pebble.adapter.TimerAdapter;
import com.jaldatix.pebble.factory.DialogFactory;
import com.jaldatix.pebble.model.TimerAdapterItemModel;
import com.jaldatix.pebble.util.TimerUtility;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class TimerListActivity extends AppCompatActivity implements PebbleRequest.PebbleRequestListener, TimerAdapter.TimerAdapterListItemEvents, DialogFactory.DialogFactoryEvents {

    public static String TAG = TimerListActivity.class.getSimpleName();

    ListView timerList ;

    /**
     * Event one is the slot whose view tag toggleDayNight is "1" (morning) and event two is the
     * other (evening); all seven-slot arrays are indexed by the day index used in the server
     * reply, and a time entry holds the string "null" when that event is not set.
     */
    private String[] eventOneArray;
    private String[] eventTwoArray;
    private String[] eventOneDurationArray;
    private String[] eventTwoDurationArray;
    /**
     * Boxed Booleans stay null for a slot until a reply sets it, and getTimerEvents only reads
     * them for events whose time is not "null".
     */
    private Boolean[] eventOneEnabledArray;
    private Boolean[] eventTwoEnabledArray;
    private String[] dayArray;

    private List<TimerAdapterItemModel> adapterItemModels; // items shown in the timer list

    /**
     * Filled in onTimerListItemPress and written back to Application after the timer dialog closes
     * or the server confirms a scheduled event.
     */
    private String cachedHeatpumpMode;
    private int cachedHeatpumpTemp;

    TimerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations shows this screen without a transition.
        overridePendingTransition(0, 0);

        setContentView(R.layout.activity_timer_list);

        Log.v("IMP", "starting timer list");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Application.getActiveHeatpump() + " Timers");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Seven slots each, one per day index 0-6.
        eventOneArray = new String[7];
        eventTwoArray = new String[7];

        eventOneDurationArray = new String[7];
        eventTwoDurationArray = new String[7];

        eventOneEnabledArray = new Boolean[7];
        eventTwoEnabledArray = new Boolean[7];

        dayArray = new String[7];

        adapterItemModels = new ArrayList<TimerAdapterItemModel>();

    }

    @Override
    public void onResume() {
        super.onResume();

        DialogFactory.getInstance(this).addListener(this);

        // Fetching on every resume keeps the list current after returning from the other screens
        // this activity opens.
        retrieveEvents(Application.getAgent(Application.getActiveHeatpump()));
    }

    @Override
    public void onPause() {
        super.onPause();

        DialogFactory.getInstance(this).removeListener(this);
    }

    /**
     * Callback for a Switch row; its tags give the day index and whether it is event one ("1") or
     * event two. Example: turning on the evening switch for day 3 sends day=3, morning=2,
     * evening=1.
     */
    public void onSwitchChanged(Switch toggle) {
        Log.v(TAG, " onSwitchChanged ");
        Log.v(TAG, "onSwitchChanged toggle day is: " + toggle.getTag(R.string.toggleDay) + "toggle morn/even is: " + toggle.getTag(R.string.toggleEnabled));
        Boolean enabled = toggle.isChecked();

        Log.v(TAG, "onSwitchChanged isEnabled : " + enabled);

        Log.v(TAG, "onSwitchChanged toggleDayNight : " + toggle.getTag(R.string.toggleDayNight));

        // parsing the toggleDayNight
        int morning = 2;
        // The changed event gets 1 or 0; the branch below swaps the values so the untouched event
        // always gets 2.
        int evening = enabled ? 1 : 0;

        if (toggle.getTag(R.string.toggleDayNight).toString().equals("1")) {
            morning = evening;
            evening = 2;
            // The day tag must parse as an integer 0-6, otherwise parseInt or the array index
            // throws.
            eventOneEnabledArray[Integer.parseInt(toggle.getTag(R.string.toggleDay).toString())] = enabled;
        } else {
            eventTwoEnabledArray[Integer.parseInt(toggle.getTag(R.string.toggleDay).toString())] = enabled;
        }

        int day = Integer.parseInt(toggle.getTag(R.string.toggleDay).toString());

        updateEventEnabled(Application.getAgent(Application.getActiveHeatpump()), day, morning, evening);
    }

    /**
     * Image-based toggle: the toggleEnabled tag holds the current state as "true" or "false", and
     * it is flipped together with the image before the request goes out. Example: tag "true" on
     * the evening view for day 5 sends morning=2, evening=0.
     */
    public void toggleEnabled(View view) {
        Log.v("IMP", "toggle day is: " + view.getTag(R.string.toggleDay) + "toggle morn/even is: " + view.getTag(R.string.toggleEnabled));
        Boolean enabled = true;

        ImageView iv = (ImageView) view;

        // parsing the toggleEnabled text
        int morning = 1;
        int evening = 1;
        if (view.getTag(R.string.toggleEnabled).toString().equals("true")) {
            iv.setImageResource(R.drawable.switch_off);
            view.setTag(R.string.toggleEnabled, "false");
            enabled = false;
            morning = 0;
            evening = 0;
        } else {
            iv.setImageResource(R.drawable.switch_on);
            view.setTag(R.string.toggleEnabled, "true");
            enabled = true;
        }

        // parsing view tag!!!
        if (view.getTag(R.string.toggleDayNight).toString().equals("1")) {
            // morning
            evening = 2;
            eventOneEnabledArray[Integer.parseInt(view.getTag(R.string.toggleDay).toString())] = enabled;
        } else {
            // evening
            morning = 2;
            eventTwoEnabledArray[Integer.parseInt(view.getTag(R.string.toggleDay).toString())] = enabled;
        }

        // parsing the toggleDay text
        int day = Integer.parseInt(view.getTag(R.string.toggleDay).toString());

        updateEventEnabled(Application.getAgent(Application.getActiveHeatpump()), day, morning, evening);
    }

    // handler for the toolbar home button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow just closes this activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Parses the text between the first "{" and the first "}" as comma-separated "HH:MM-flag"
     * entries, four per day: event one on, event one off, event two on, event two off. Fewer than
     * 28 entries, a missing brace or a missing flag throws, and both callers catch this and show
     * the "Timer list corrupted" dialog.
     */
    public void getTimerEvents(String out) {
        // heatOn{06:15-0,11:35-1,14:35-0,19:25-0}

        String d = out.substring(out.indexOf("{") + 1, out.indexOf("}"));
        Log.v(TAG, "getTimerEvents d=" + d + ";");
        String[] events = d.split(",");

        for (int z = 0; z < events.length; z++) {
            Log.v(TAG, "event: " + z + " " + events[z]);
        }

        Log.v(TAG, "getTimerEvents adding " + events.length + " events to timer list");

        // need to add the next 7 days to a string array
        int day = 0;
        // z runs 3, 7, …, 27, giving seven passes; day 0 reads entries 0-3, day 1 entries 4-7, and
        // so on.
        for (int z = 3; z < 7 * 4; z += 4) {

            String[] eventMonOn = events[z - 3].split("-");
            String[] eventMonOff = events[z - 2].split("-");
            String[] eventTueOn = events[z - 1].split("-");
            String[] eventTueOff = events[z].split("-");

            Log.v(TAG, "getTimerEvents events = morningOn[0]:" + eventMonOn[0] + " - morningOff[0]:" + eventMonOff[0]);

            // an empty on or off time means the event is not set
            if (eventMonOn[0].equals("") || eventMonOff[0].equals("")) {
                eventOneArray[day] = "null";
            } else {
                // Only the on and off times are passed in; the text it returns is what each row
                // displays.
                eventOneArray[day] = TimerUtility.parseOnOffTimeToDetermineDuration(eventMonOn[0], eventMonOff[0]);
                Log.v(TAG, "getTimerEvents eventOneArray[day] " + eventOneArray[day]);

                // Only the flag on the "on" entry decides whether the event is enabled; the flag
                // on the "off" entry is ignored.
                eventOneEnabledArray[day] = eventMonOn[1].equals("1");
                Log.v(TAG, "getTimerEvents eventOneEnabledArray[day] " + eventOneEnabledArray[day]);
            }

            if (eventTueOn[0].equals("") || eventTueOff[0].equals("")) {
                eventTwoArray[day] = "null";
            } else {
                eventTwoArray[day] = TimerUtility.parseOnOffTimeToDetermineDuration(eventTueOn[0], eventTueOff[0]);
                Log.v(TAG, "getTimerEvents eventTwoArray[day] " + eventTwoArray[day]);

                eventTwoEnabledArray[day] = eventTueOn[1].equals("1");
            }

            int dayOfWeek = day;
            dayArray[day] = Constants.DAY.values()[dayOfWeek].toString();

            day++;
        }

        //
        // by default, this will render 7 days, starting a current day
        //

        Time today = new Time();
        today.setToNow();

        // weekDay is used directly as the array index, so day index 0 in the reply is treated as
        // Sunday.
        int dayOfWeek = today.weekDay; // 0 is sunday

        Log.v(TAG, "current day: " + dayOfWeek);

        List<TimerAdapterItemModel> listOfAdapterItems = new ArrayList<TimerAdapterItemModel>();
        adapterItemModels.clear();
        // Walks seven days from today and wraps after index 6; for example, if today is 5 the
        // order is 5, 6, 0, 1, 2, 3, 4. A day with neither event set adds no rows at all.
        for (int i = 0; i < 7; i++) {
            String dayText = Constants.DAY.values()[dayOfWeek].toString();
            if (i == 0) {
                dayText = "Today";
            }
            boolean taglineIsBlank = true;

            if (!eventOneArray[dayOfWeek].equals("null")) {
                // Header rows carry a null state and -1 for day and event, and are added only once
                // per day, before whichever event appears first.
                adapterItemModels.add(new TimerAdapterItemModel(dayText, null, -1, -1));
                // Event rows carry the displayed time text, the enabled flag as "true"/"false",
                // the day index and the event number 1 or 2, which onTimerListItemPress and the
                // dialog later read back.
                adapterItemModels.add(new TimerAdapterItemModel("" + eventOneArray[dayOfWeek], eventOneEnabledArray[dayOfWeek].toString(), dayOfWeek, 1));
                taglineIsBlank = false;
            }

            if (!eventTwoArray[dayOfWeek].equals("null")) {
                if (taglineIsBlank == true) {
                    adapterItemModels.add(new TimerAdapterItemModel(dayText, null, -1, -1));
                }
                adapterItemModels.add(new TimerAdapterItemModel("" + eventTwoArray[dayOfWeek], eventTwoEnabledArray[dayOfWeek].toString(), dayOfWeek, 2));
            }

            dayOfWeek++;
            if (dayOfWeek >= 7) {
                dayOfWeek = 0;
            }
        }

        // A fresh adapter is built on every parse and this activity is attached as its listener,
        // so row presses and switch toggles arrive here.
        adapter = new TimerAdapter(this, adapterItemModels);
        adapter.addListener(this);

        timerList = (ListView) findViewById(R.id.timerList);
        timerList.setAdapter(adapter);
    }

    /**
     * Sends day, morning and evening as decimal strings; each flag is 1 (enable), 0 (disable) or
     * 2, the value every caller passes for the event it leaves alone.
     */
    public void updateEventEnabled(String agentUrl, int day, int isMorn, int isEve) {
        Log.v(TAG, "updateEventEnabled update enabled status for event");
        Log.v(TAG, "updateEventEnabled agentURL: " + agentUrl + " day: " + day + " morningEnabled: " + isMorn + " eveningEnabled: " + isEve);

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("cmd", "enableEvent");
        data.put("day", day + "");
        data.put("morning", isMorn + "");
        data.put("evening", isEve + "");

        Log.v(TAG, "updateEventEnabled data is :" + data);

        PebbleRequest request = new PebbleRequest(data);
        request.addListener(this);
        // From Honeycomb on, the request runs on the shared thread pool instead of the default
        // serial executor, so it does not wait behind other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, agentUrl);
        else
            request.execute(agentUrl);
    }

    public void retrieveEvents(String agentUrl) {
        // An empty agent URL means no device address is stored; a null URL would throw
        // NullPointerException here.
        if (agentUrl.length() == 0) {
            DialogFactory.getInstance(this).showGenericPositiveButtonNoActionDialog("Connection Failed", "Imp address not found. Has this device been blinked up?");
            return;
        }

        Log.v(TAG, "retrieve events");

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("cmd", "getScheduleEvents");
        PebbleRequest request = new PebbleRequest(data);
        request.addListener(this);
        // The schedule text comes back through the listener callbacks, where getTimerEvents parses
        // it.
        request.send(this, agentUrl);
    }

    public void gotoSmarttimer(View smarttimerButton) {
        Intent menu = new Intent(this, SmartTimerActivity.class);
        startActivity(menu);
    }

    public void homeTabClicked(View homeButton) {
        finish();
    }

    public void OptionTabClicked(View optionButton) {
        // Does nothing while the active pump's power state is 0.
        if (Application.getPowerState(Application.getActiveHeatpump()) == 0) {
            return;
        }
        Intent menu = new Intent(this, OptionsActivity.class);
        startActivity(menu);

        finish();
    }

    public void SettingsTabClicked(View optionButton) {
        // Each tab opens its screen and finishes this one, so back does not return to the timer
        // list.
        Intent menu = new Intent(this, SettingsActivity.class);
        startActivity(menu);

        finish();
    }

    public void HelpTabClicked(View helpButton) {
        Intent menu = new Intent(this, HelpActivity.class);
        startActivity(menu);

        finish();
    }

    /**
     * These listener callbacks only log; none of them changes the list.
     */
    @Override
    public void dataDownloadedSuccessfully(String output) {
        Log.v(TAG, "dataDownloadedSuccessfully event info from server: " + output);
    }

    @Override
    public void macaddressReceieved(String addressString) {
        Log.v(TAG, "macaddressReceieved " + addressString);
    }

    @Override
    public void impNotConnected() {
        Log.v(TAG, "impNotConnected");
    }

    @Override
    public void agentVersion(String output) {
        Log.v(TAG, "agentVersion " + output);
    }

    @Override
    public void eventAdded(String output) {
        // The "event scheduled" reply means a save succeeded: the schedule is fetched again and
        // the settings cached before the dialog opened are written back. Any other text is treated
        // as a schedule and parsed.
        if (output.equalsIgnoreCase("event scheduled")) {
            // refresh events
            retrieveEvents(Application.getAgent(Application.getActiveHeatpump()));

            Application.setTemp(cachedHeatpumpTemp, Application.getActiveHeatpump());
            Application.setMode(cachedHeatpumpMode, Application.getActiveHeatpump());
        } else {
            Log.v(TAG, "recieved event info from server: " + output);
            try {
                getTimerEvents(output);
            } catch (Exception ex) {
                // The dialog's OK button only dismisses it; the list keeps whatever it showed
                // before.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Timer list corrupted")
                        .setMessage("The timer list has been corrupted")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
    }

    @Override
    public void eventFailed() {
        Log.v(TAG, "eventFailed");
    }


    @Override
    public void listRetrieved(String output) {
        Log.v(TAG, "listData event info from server: " + output);
        try {
            getTimerEvents(output);
        } catch (Exception ex) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Timer list corrupted")
                    .setMessage("The timer list has been corrupted")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    @Override
    public void onGenericServerResponse(String message) {
        Log.v(TAG, "onGenericServerResponse: " + message);
    }

    @Override
    public void onTimerListItemPress(TimerAdapterItemModel item) {
        // Cached before the dialog opens so onDialogTimerDonePress can put the pump's temperature
        // and mode back whether the user saves or cancels.
        cachedHeatpumpTemp = Application.getTemp(Application.getActiveHeatpump());
        cachedHeatpumpMode = Application.getMode(Application.getActiveHeatpump());

        int dayIndex = item.getDayIndex();
        Log.v(TAG, "dayIndex : " + dayIndex);

        int isDayOrNight = item.getIsDayOrNight();
        Log.v(TAG, "isDayOrNight : " + isDayOrNight);

        DialogFactory.getInstance(this).showTimerDialog(Application.getActiveHeatpump(), item);
    }

    @Override
    public void onTimerListItemSwitchToggle(int dayIndex, boolean isMorningNotEvening, boolean isEnabled) {
        int isMorn = 0;
        int isEve = 0;

        if (isEnabled == true) {
            isMorn = 1;
        }

        isEve = isMorn;

        if (isMorningNotEvening == true) {
            eventOneEnabledArray[dayIndex] = isEnabled;
            // morning
            isEve = 2;
        } else {
            eventTwoEnabledArray[dayIndex] = isEnabled;

            // evening
            isMorn = 2;
        }

        Log.v(TAG, "onSwitchToggle dayIndex: " + dayIndex + " is morning: " + isMorningNotEvening);

        updateEventEnabled(Application.getAgent(Application.getActiveHeatpump()), dayIndex, isMorn, isEve);
    }

    /*
     Convenience method to save the date and timer settings
     */
    public void save(String startTime, String endTime, String daysEnabledStr, TimerAdapterItemModel params) {
        Log.v(TAG, "save startTime:" + startTime + " endTime:" + endTime);

        // convert time text to time format
        // hours 0-23, mins 0-59
        int[] onTimeInt = TimerUtility.formatTimeButtonTextForTimePicker(startTime);
        int[] offTimeInt = TimerUtility.formatTimeButtonTextForTimePicker(endTime);

        String currentTime;
        String endTimeHHMM;

        // onTimeInt and offTimeInt are still 12-hour format with AMPM as an extra array slot so lets make these 24 hour format
        try {
            // Example: [7, 5, 0] becomes hour 19 and gives "19:05"; [12, 30, 1] becomes hour 0 and
            // gives "00:30"; [12, 30, 0] stays 12.
            if (onTimeInt[2] == 0 && onTimeInt[0] != 12) {
                onTimeInt[0] += 12;
            } else if (onTimeInt[2] == 1 && onTimeInt[0] == 12) {
                onTimeInt[0] = 0;
            }

            if (offTimeInt[2] == 0 && offTimeInt[0] != 12) {
                offTimeInt[0] += 12;

                Log.v("IMP", "plus 12");
            } else if (offTimeInt[2] == 1 && offTimeInt[0] == 12) {
                offTimeInt[0] = 0;
            }

            int onHour, onMinute, offHour, offMinute;

            onHour = onTimeInt[0];
            onMinute = onTimeInt[1];

            offHour = offTimeInt[0];
            offMinute = offTimeInt[1];

            String start0PrefixHour = "";
            String end0PrefixHour = "";
            String start0PrefixMin = "";
            String end0PrefixMin = "";

            // Zero-pads values below 10, so hour 9 and minute 5 give "09:05".
            if (onHour <= 9) {
                start0PrefixHour = "0";
            }
            if (offHour <= 9) {
                end0PrefixHour = "0";
            }
            if (onMinute <= 9) {
                start0PrefixMin = "0";
            }
            if (offMinute <= 9) {
                end0PrefixMin = "0";
            }

            currentTime = start0PrefixHour + onHour + ":" + start0PrefixMin + onMinute;
            endTimeHHMM = end0PrefixHour + offHour + ":" + end0PrefixMin + offMinute;
        } catch (Exception ex) {
            Log.v(TAG, "Exception: " + ex.getMessage());
            // A result array shorter than three slots lands here and nothing is sent.
            return;
        }

        Log.v(TAG, "onTime: " + currentTime);


        Log.v(TAG, "offTime: " + endTimeHHMM);

        // construct the power on / power off event commands

        String heatpump = Application.getActiveHeatpump();

        // Both packets target the active heat pump; the first is sent at the on time, the second
        // at the off time.
        String eventOn = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.Power_on, heatpump);
        String eventOff = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.Power_off, heatpump);

        Log.v(TAG, "dataToSend oncmd: " + eventOn);
        Log.v(TAG, "offcmd: " + eventOff);

        String impUrl = Application.getAgent(Application.getActiveHeatpump());

        // no days selected, so disable this event and leave the other one unchanged
        if (!daysEnabledStr.contains("1")) {
            Intent i = getIntent();
            Bundle extras = i.getExtras();

            int dayIndex = params.getDayIndex();
            int isDayOrNight = params.getIsDayOrNight();

            // With no day set to "1": event 1 sends morning=0, evening=2; event 2 sends morning=2,
            // evening=0; any other event number sends 2 for both, so nothing is disabled.
            int morning = 0;
            int evening = 2;

            if (isDayOrNight != 1) {
                morning = 2;
                if (isDayOrNight == 2) {
                    evening = 0;
                }
            }

            updateEventEnabled(impUrl, dayIndex, morning, evening);
        }

        // Runs even when no days are selected, so the schedule is also sent with the empty day
        // set.
        sendCommand(impUrl, daysEnabledStr, currentTime, endTimeHHMM, eventOn, eventOff, params);
    }

    /*
Convenience method to send the data to the imp
 */
    public void sendCommand(String impUrl, String daysEnabledStr, String onTime, String offTime, String eventOn, String eventOff, TimerAdapterItemModel params) {
        Log.v(TAG, "sendCommand: days " + daysEnabledStr + " onTime:" + onTime);
        Log.v(TAG, "sendCommand: eventOn " + eventOn);
        Log.v(TAG, "sendCommand: eventOff " + eventOff);

        // With an expired licence only the dialog appears; nothing is sent and no preferences are
        // written.
        if (Application.isImpExpired()) {
            DialogFactory.getInstance(this).showGenericPositiveButtonNoActionDialog("Licence issue found", "Your pebble licence has expired");
        } else {
            HashMap data = PebbleRequest.getBaseData(Application.getActiveHeatpump());
            Intent i = getIntent();
            Bundle extras = i.getExtras();

            int isDayOrNight = params.getIsDayOrNight();

            // get the timezone
            Time t = new Time();
            t.setToNow();

            int tzOffset = 0;
            TimeZone defaultTZ = TimeZone.getDefault();
            // Offset of the default zone at the current moment, so daylight saving is included.
            long milliDiff = defaultTZ.getOffset(GregorianCalendar.getInstance(defaultTZ).getTimeInMillis());
            tzOffset = (int) milliDiff;

            // Example: an offset of -16200000 ms gives -4 hours and -270 minutes, -270 % 60 = -30,
            // so the string is "-04.30"; +20700000 ms gives "+05.45".
            int absHours = (Math.abs(tzOffset / 3600000));
            int absMins = (Math.abs(tzOffset / (1000 * 60) % 60));
            String tzString = String.format("%02d.%02d", absHours, absMins);
            if (tzOffset >= 0) {
                tzString = "+" + tzString;
            } else {
                tzString = "-" + tzString;
            }
            Log.v(TAG, "tz: " + tzString);

            // These keys are added to the map from getBaseData; "event" is 1 for the morning event
            // and 2 for the evening event.
            data.put("cmd", "scheduleSingleEventWithState");
            data.put("days", daysEnabledStr);
            data.put("event", "" + isDayOrNight);
            data.put("onTime", onTime);
            data.put("offTime", offTime);
            data.put("onEvent", eventOn);
            data.put("offEvent", eventOff);
            data.put("currentUTC", "" + tzString);
            Log.v(TAG, "sending request: " + data);

            PebbleRequest request = new PebbleRequest(data);
            request.addListener(this);
            request.send(this, impUrl);

            // store the heat pump mode and temperature for this event
            SharedPreferences.Editor editor = getSharedPreferences("Events", MODE_PRIVATE).edit();

            int day = params.getDayIndex();
            int event = params.getIsDayOrNight();

            // Keys join day and event with no separator, e.g. day 3 event 2 gives "mode32" and
            // "heat32"; the values are the pump's mode and temperature as Application reports them
            // at this moment.
            editor.putString("mode" + day + event, Application.getMode(Application.getActiveHeatpump()));
            Log.v(TAG, "saving: mode " + day + event + " Data:" + Application.getMode(Application.getActiveHeatpump()));
            editor.putInt("heat" + day + event, Application.getTemp(Application.getActiveHeatpump()));
            Log.v(TAG, "saving: heat" + day + event + " Data:" + Application.getTemp(Application.getActiveHeatpump()));
            // commit writes synchronously on this thread, before the method returns.
            editor.commit();
        }
    }

    @Override
    public void onDialogTimerDonePress(String startTime, String endTime, String daysEnabledStr, TimerAdapterItemModel params) {
        Log.d(TAG, "startTime:" + startTime + " endTime:" + endTime + " daysEnabledStr:" + daysEnabledStr);

        // A start time of "-1" means the dialog was cancelled, so nothing is saved.
        if (!startTime.equalsIgnoreCase("-1")) {
            save(startTime, endTime, daysEnabledStr, params);
        }
        // restore the heat pump previous settings, whether the event was saved or cancelled
        Application.setTemp(cachedHeatpumpTemp, Application.getActiveHeatpump());
        Application.setMode(cachedHeatpumpMode, Application.getActiveHeatpump());
    }

    @Override
    public void onDialogPebbleNameAcceptPress(String name) {
        // no-op
    }

    @Override
    public void onDialogPebbleRemoveAcceptPress(String name) {
        // no-op
    }

    @Override
    public void onDialogPebbleRenameAcceptPress(String existingName, String newName) {
        // no-op
    }

    @Override
    public void onDialogPebbleNameShareKeyButtonPress() {
        // no-op
    }

    /**
     * These DialogFactory callbacks do nothing here; they exist only to satisfy
     * DialogFactoryEvents.
     */
    @Override
    public void onDialogPebbleTempAlarmSwitchChange(String key, String pebbleName, boolean isChecked) {
    }

    @Override
    public void onDialogPebbleTempAlarmDonePress(String pebbleData) {

    }
}
