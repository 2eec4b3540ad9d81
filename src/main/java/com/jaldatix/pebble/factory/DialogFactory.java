/*
 * Builds, shows and wires up the app's AlertDialogs: naming, renaming and removing a pebble, its
 * high and low temperature alarms, a timer slot's temperature, mode, days and hours, plain
 * messages, and a password reset email. One shared instance, handed out by getInstance, keeps the
 * context that new dialogs are built on and a list of DialogFactoryEvents listeners that the
 * dialog buttons report to. The alarm and timer dialogs also write the user's edits straight into
 * Application while the dialog is open, so their listener events mostly signal completion. Callers
 * should call getInstance with the hosting context, register with addListener, then call a show
 * method.
 */
package com.jaldatix.pebble.factory;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.R;
import com.jaldatix.pebble.SettingsManager;
import com.jaldatix.pebble.model.GenericCallback;
import com.jaldatix.pebble.model.TimerAdapterItemModel;
import com.jaldatix.pebble.togglegrid.ToggleButtonGroupTableLayout;
import com.jaldatix.pebble.util.TemperatureUtility;
import com.jaldatix.pebble.util.TimerUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogFactory {

    /**
     * Set on the first getInstance call; from then on the same instance is returned, so the
     * typefaces below come from the first context passed.
     */
    private static boolean isInstantiated = false;
    private static DialogFactory instance;

    /**
     * Replaced on every getInstance call, so each dialog is built on the context passed most
     * recently; call getInstance with the current screen's context right before showing a dialog.
     */
    private Context context;

    /**
     * Loaded once through FontFactory in the constructor.
     */
    private Typeface robotoLight;
    private Typeface robotoCondensedBold;
    private Typeface robotoMedium;


    /**
     * Shared by every dialog this instance shows, so a registered listener hears events from
     * dialogs opened by any caller; addListener keeps it free of duplicates, and events go out in
     * registration order.
     */
    private List<DialogFactoryEvents> listeners = new ArrayList<>();


    /**
     * Callbacks the dialogs raise from their buttons and switches; each is sent to every
     * registered listener in turn.
     */
    public interface DialogFactoryEvents {
        void onDialogPebbleNameAcceptPress(String name);
        void onDialogPebbleNameShareKeyButtonPress();
        void onDialogPebbleRenameAcceptPress(String oldName, String newName);
        void onDialogPebbleRemoveAcceptPress(String pebbleName);
        void onDialogPebbleTempAlarmDonePress(String pebbleName);
        void onDialogPebbleTempAlarmSwitchChange(String key, String pebbleName, boolean isChecked);
        /**
         * Receives the start and end button texts and a weekday flag string, or "-1" for all three
         * when the timer dialog is cancelled.
         */
        void onDialogTimerDonePress(String beginHour, String endHour, String days, TimerAdapterItemModel data);
    }


    private DialogFactory(Context context) {
        this.robotoLight = FontFactory.getInstance(context).getFont(FontFactory.ROBOTO_LIGHT);
        this.robotoCondensedBold = FontFactory.getInstance(context).getFont(FontFactory.ROBOTO_CONDENSED_BOLD);
        this.robotoMedium = FontFactory.getInstance(context).getFont(FontFactory.ROBOTO_MEDIUM);
    }

    /**
     * Creates the instance on first use and afterwards only swaps its context, so later contexts
     * never reach the constructor.
     */
    public static DialogFactory getInstance(Context context){
        if(!isInstantiated){
            instance = new DialogFactory(context);
            isInstantiated = true;
        }

        instance.setContext(context);

        return instance;
    }

    private void setContext(Context context){
        this.context = context;
    }


    /**
     * Shows an empty name field; ADD passes the text as typed, empty included, to
     * onDialogPebbleNameAcceptPress, while the layout's share key button closes the dialog and
     * raises onDialogPebbleNameShareKeyButtonPress instead.
     */
    public void showNamePebbleDialog(){

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.dialog_relativelayout_pebble_name, null);
        builder.setView(layout);

        final EditText name = (EditText)layout.findViewById(R.id.editTextPebbleName);


        builder.setPositiveButton("ADD", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //User clicked OK button

                for(DialogFactoryEvents events : listeners){
                    events.onDialogPebbleNameAcceptPress(name.getText().toString());
                }
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // The share key button lives inside the custom view, not among the dialog buttons, so its
        // handler needs the created dialog in order to dismiss it before notifying.
        final AlertDialog dialog = builder.create();
        dialog.setTitle("Name Your Pebble");

        Button shareKeyButton = (Button)layout.findViewById(R.id.shareKeyButton);
        shareKeyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
                for(DialogFactoryEvents events : listeners){
                    events.onDialogPebbleNameShareKeyButtonPress();
                }
            }
        });


        // getButton is read only after show because AlertDialog builds its buttons when shown;
        // before that the calls would get null.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }


    /**
     * Same layout and share key behavior as the name dialog, but the field starts with oldName and
     * the accept event carries both the old and the new text so the listener can tell which pebble
     * is renamed.
     */
    public void showRenamePebbleDialog(final String oldName){

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.dialog_relativelayout_pebble_name, null);
        builder.setView(layout);

        final EditText name = (EditText)layout.findViewById(R.id.editTextPebbleName);
        name.setText(oldName);

        builder.setPositiveButton("ADD", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //User clicked OK button

                for(DialogFactoryEvents events : listeners){
                    events.onDialogPebbleRenameAcceptPress(oldName, name.getText().toString());
                }
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.setTitle("Rename Your Pebble");
        dialog.show();
        Button shareKeyButton = (Button)layout.findViewById(R.id.shareKeyButton);
        shareKeyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
                for(DialogFactoryEvents events : listeners){
                    events.onDialogPebbleNameShareKeyButtonPress();
                }
            }
        });

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }


    /**
     * Lets the user turn the high and low temperature alarms on or off and set their values;
     * switch changes and seek bar releases are written to Application at once, and DONE only
     * notifies listeners.
     */
    public void showTempAlarmDialog(final String pebbleName){

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.dialog_relativelayout_temp_alarm, null);
        builder.setView(layout);

        ///////////
        //HIGH TEMP
        ///////////

        int tempHighAlarmVal = 0;
        // A stored value of zero or below is shown and starts the seek bar at 0; a stored -5
        // displays as 0.
        if(Application.getHighTemperatureAlarm(pebbleName) > 0){
            tempHighAlarmVal = Application.getHighTemperatureAlarm(pebbleName);
        }

        boolean highAlarmActive = Application.getHighTemperatureAlarmActive(pebbleName);
        Log.d("DialogFactory", "highTempAlarmActive  " + pebbleName + highAlarmActive);

        final TextView textViewHighTemp = (TextView)layout.findViewById(R.id.textViewTempAlarmValHigh);
        textViewHighTemp.setText(TemperatureUtility.getTemperatureForDisplay(tempHighAlarmVal));

        final SeekBar seekBarHigh = (SeekBar)layout.findViewById(R.id.seekBarHigh);
        seekBarHigh.setProgress(tempHighAlarmVal);
        // The slider can be moved only while the alarm is on.
        seekBarHigh.setEnabled(highAlarmActive);

        final Switch highTempSwitch = (Switch)layout.findViewById(R.id.switchHigh);
        // The checked state is set before the listener is attached, so setting it here doesn't
        // fire the listener or write to Application.
        highTempSwitch.setChecked(highAlarmActive);
        highTempSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("DialogFactory", "highTempSwitch onCheckedChanged " + isChecked);
                // The active flag is saved and listeners are told before the slider is updated, so
                // they see the new on or off state but not yet the re-saved value.
                Application.setHighTemperatureAlarmActive(isChecked, pebbleName);
                for(DialogFactoryEvents events : listeners){
                    events.onDialogPebbleTempAlarmSwitchChange(Constants.TEMP_ALARM_SWITCH_HIGH, pebbleName, isChecked);
                }

                int tempAlarmVal = 0;
                if(Application.getHighTemperatureAlarm(pebbleName) > 0){
                    tempAlarmVal = Application.getHighTemperatureAlarm(pebbleName);
                }
                if(isChecked){
                    seekBarHigh.setEnabled(true);
                    seekBarHigh.setProgress(tempAlarmVal);
                    textViewHighTemp.setText(TemperatureUtility.getTemperatureForDisplay(tempAlarmVal));
                    // Stores the seek bar's progress rather than the loaded value, so the saved
                    // value matches what the bar shows; a stored -5 becomes 0 once the switch is
                    // turned on, and SeekBar keeps progress within its range.
                    Application.setHighTemperatureAlarm(seekBarHigh.getProgress(), pebbleName);
                    return;
                }
                seekBarHigh.setEnabled(false);
            }
        });
        seekBarHigh.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only updates the label while dragging; the value is saved once the touch ends in
                // onStopTrackingTouch.
                textViewHighTemp.setText(TemperatureUtility.getTemperatureForDisplay(i));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //intentionally blank
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Application.setHighTemperatureAlarm(seekBar.getProgress(), pebbleName);

            }
        });


        ///////////
        //LOW TEMP
        ///////////

        int tempLowAlarmVal = 0;
        // The low alarm follows the same rules as the high one: values of zero or below start at
        // 0, the slider is enabled only while its switch is on, and the value is saved when
        // dragging stops.
        if(Application.getLowTemperatureAlarm(pebbleName) > 0){
            tempLowAlarmVal = Application.getLowTemperatureAlarm(pebbleName);
        }

        final TextView textViewLowTemp = (TextView)layout.findViewById(R.id.textViewTempAlarmValLow);
        textViewLowTemp.setText(TemperatureUtility.getTemperatureForDisplay(tempLowAlarmVal));

        final SeekBar seekBarLow = (SeekBar)layout.findViewById(R.id.seekBarLow);
        seekBarLow.setProgress(tempLowAlarmVal);
        seekBarLow.setEnabled(Application.getLowTemperatureAlarmActive(pebbleName));

        final Switch lowTempSwitch = (Switch)layout.findViewById(R.id.switchLow);
        lowTempSwitch.setChecked(Application.getLowTemperatureAlarmActive(pebbleName));
        lowTempSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Application.setLowTemperatureAlarmActive(isChecked, pebbleName);
                for(DialogFactoryEvents events : listeners){
                    events.onDialogPebbleTempAlarmSwitchChange(Constants.TEMP_ALARM_SWITCH_LOW, pebbleName, isChecked);
                }

                int tempAlarmVal = 0;
                if(Application.getLowTemperatureAlarm(pebbleName) > 0){
                    tempAlarmVal = Application.getLowTemperatureAlarm(pebbleName);
                }
                if(isChecked){
                    seekBarLow.setEnabled(true);
                    seekBarLow.setProgress(tempAlarmVal);
                    textViewLowTemp.setText(TemperatureUtility.getTemperatureForDisplay(tempAlarmVal));
                    Application.setLowTemperatureAlarm(seekBarLow.getProgress(), pebbleName);
                    return;
                }
                seekBarLow.setEnabled(false);
            }
        });
        seekBarLow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textViewLowTemp.setText(TemperatureUtility.getTemperatureForDisplay(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //intentionally blank
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Application.setLowTemperatureAlarm(seekBar.getProgress(), pebbleName);
            }
        });


        // The dialog has no cancel button; since edits are saved as they happen, closing it any
        // other way keeps them.
        builder.setPositiveButton("DONE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //User clicked OK button
                for(DialogFactoryEvents events : listeners){
                    events.onDialogPebbleTempAlarmDonePress(pebbleName);
                }
            }
        });


        final AlertDialog dialog = builder.create();
        dialog.setTitle(pebbleName + " Temperature Alarms");
        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

    }


    /**
     * Edits one timer slot of a pebble: temperature, mode, repeat days and start and end times.
     * The slot's stored temperature and mode are first copied into Application, then the controls
     * read from and write to Application while the dialog is open; DONE reports the times and
     * days, and CANCEL reports "-1" values.
     */
    public void showTimerDialog(final String pebbleName, final TimerAdapterItemModel data){

        AlertDialog.Builder builder;
        AlertDialog dialog;
        Log.d("showTimerDialog", "heatpumpId " + pebbleName);
        Log.d("DialogFactory", "heatpumpId " + pebbleName);

        int dayIndex = data.getDayIndex();
        int isDayOrNight = data.getIsDayOrNight();

        // Values saved per slot live in the "Events" preferences under a prefix plus the day index
        // plus the day-or-night value; dayIndex 2 and isDayOrNight 1 read "heat21" and "mode21".
        // When a key is missing, Application's current value for this pebble is used.
        SharedPreferences setting = context.getSharedPreferences("Events", Context.MODE_PRIVATE);

        int temp = setting.getInt("heat"+dayIndex+isDayOrNight, Application.getTemp(pebbleName));
        // Writing it back makes Application's temperature for this pebble the slot's value, which
        // the seek bar setup below reads.
        Application.setTemp(temp, pebbleName);
        Log.v("Heat", "initial heat temp: "+ Application.getTemp(pebbleName));

        String mode = setting.getString("mode"+dayIndex+isDayOrNight, Application.getMode(pebbleName));
        Application.setMode(mode, pebbleName);
        Log.v("Mode", "initial mode: " + Application.getMode(pebbleName));

        builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout layout;
        layout = (RelativeLayout)inflater.inflate(R.layout.dialog_relativelayout_timer_input, null);
        builder.setView(layout);

        int tempValue = Application.getTemp(pebbleName);
        final String tempValueDisplay = TemperatureUtility.getTemperatureForDisplay(tempValue);
        final TextView textViewTemp = (TextView)layout.findViewById(R.id.textViewTempVal);
        textViewTemp.setText(tempValueDisplay);

        final int heatpumpMinTemp = SettingsManager.getRemoteMinTemp(pebbleName);
        final int heatpumpMaxTemp = SettingsManager.getRemoteMaxTemp(pebbleName);
        // Progress counts degrees above the remote's minimum: with a minimum of 16 and maximum of
        // 30 the bar runs 0 to 14, and a temperature of 22 starts it at 6. SeekBar clamps progress
        // to its range, so a temperature outside the remote's limits starts the bar at one end.
        final int heatpumpTempRange = heatpumpMaxTemp - heatpumpMinTemp;

        final SeekBar seekBar = (SeekBar)layout.findViewById(R.id.seekBarTemp);

        seekBar.setMax(heatpumpTempRange);
        seekBar.setProgress(tempValue - heatpumpMinTemp);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // progress is an offset from the remote's minimum temperature
                int tempOffset = i + heatpumpMinTemp;
                textViewTemp.setText(TemperatureUtility.getTemperatureForDisplay(tempOffset));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //intentionally blank
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts back to degrees before saving: progress 10 with a minimum of 16 stores
                // 26.
                int progressValue = seekBar.getProgress() + heatpumpMinTemp;
                Log.d("DialogFactory", "Setting temp " + progressValue);
                Application.setTemp(progressValue, pebbleName);
            }
        });


        // Sunday first; this order decides which checkbox a day index picks and the order of the
        // flags built on DONE.
        int[] checkboxIds = new int[]{
                R.id.sun_img,
                R.id.mon_img,
                R.id.tue_img,
                R.id.wed_img,
                R.id.thu_img,
                R.id.fri_img,
                R.id.sat_img};

        LinearLayout checkboxContainer = (LinearLayout)layout.findViewById(R.id.daycheckboxes);
        // Only the slot's own day is pre-checked; the day index selects from the array, so it must
        // be 0 to 6, with 0 for Sunday.
        CheckBox currentCheckBox = (CheckBox)checkboxContainer.findViewById(checkboxIds[data.getDayIndex()]);
        currentCheckBox.setChecked(true);


        ToggleButtonGroupTableLayout radioGroup = (ToggleButtonGroupTableLayout)layout.findViewById(R.id.radGroup1);
        TableRow radioRow = (TableRow)layout.findViewById(R.id.radiobutttonrow1);
        // Both rows are emptied so they hold only the buttons made from this remote's mode list.
        radioRow.removeAllViews();

        TableRow radioRow2 = (TableRow)layout.findViewById(R.id.radiobutttonrow2);
        radioRow2.removeAllViews();

        final String[] settingTagText = SettingsManager.getRemoteModes(Application.getRemote(pebbleName));
        // Reacts only to a button becoming checked, saving its label as the pebble's mode; the
        // previous button's uncheck fires with false and is ignored.
        RadioButton.OnCheckedChangeListener onCheckedChangeListener = new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(!b){
                    return;
                }
                RadioButton button = (RadioButton)compoundButton;
                String buttonTitle = button.getText().toString();
                Log.d("DialogFactory", "mode change " + buttonTitle);
                Application.setMode(buttonTitle, pebbleName);
            }
        };

        // Buttons are inflated with no parent, so each takes its size from these params when added
        // to a row.
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.MATCH_PARENT);

        for(int i = 0; i < settingTagText.length; i++){
            RadioButton radioButton = (RadioButton) LayoutInflater.from(layout.getContext()).inflate(R.layout.timer_radio_button, null);
            radioButton.setText(settingTagText[i]);
            radioButton.setOnCheckedChangeListener(onCheckedChangeListener);
            // Tag 99 marks the button whose text matches the current mode, ignoring case; the
            // lookup after the loop may find no such button, and if several match, the first one
            // found is used.
            if(settingTagText[i].equalsIgnoreCase(Application.getMode(pebbleName))){
                radioButton.setTag(99);
            }
            // The first three modes go in the first row and the rest in the second; the loop stops
            // after index 6, so at most seven buttons appear, three then four, and any further
            // modes get none. Five modes give three and two.
            if(i < 3){
                radioRow.addView(radioButton, params);
                continue;
            }

            radioRow2.addView(radioButton, params);

            if(i > 5){
                break;
            }
        }

        // Checking the matching button fires the listener, which stores the button's own text, so
        // a stored "cool" becomes the button's spelling, such as "COOL". When nothing matches, no
        // button is checked and the loaded mode stays.
        RadioButton r = (RadioButton)radioGroup.findViewWithTag(99);
        if(r != null) {
            r.setChecked(true);
            r.setOnCheckedChangeListener(onCheckedChangeListener);

            radioGroup.setActiveRadioButton(r);
        }
        radioGroup.setChildrenOnClickListener(radioRow);
        radioGroup.setChildrenOnClickListener(radioRow2);

        // The timer title must contain " - " between the two times; without it times[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] times = data.getTimerTitle().split(" - ");


        //DEFAULT BUTTON TEXT ON SHOW
        final Button buttonStartTime = (Button)layout.findViewById(R.id.buttonStartTime);
        buttonStartTime.setText(times[0]);
        final Button buttonEndTime = (Button)layout.findViewById(R.id.buttonEndTime);
        buttonEndTime.setText(times[1]);


        //SHOW/SET START TIME DIALOG
        buttonStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final View internalView = v;
                String startTimeString = ((Button)v).getText().toString();
                // The button's current text decides the hour and minute the picker opens at.
                final int[] hourMinuteAmPm = TimerUtility.formatTimeButtonTextForTimePicker(startTimeString);
                int hourForTimePicker = hourMinuteAmPm[0] % 12;
                // Any third element other than 1 adds 12 to get the picker's 24-hour hour, so [3,
                // 30, 0] opens the picker at 15:30, and 12 am opens it at 0.
                if(hourMinuteAmPm[2] != 1) {
                    hourForTimePicker += 12;
                }
                // The last argument false opens the picker in 12-hour view; the picked hour still
                // arrives in 24-hour form, 0 to 23.
                final TimePickerDialog timePickerDialog = new TimePickerDialog(v.getContext(), R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener(){
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {

                        // The buttons keep the formatted text, and that text, not the picked
                        // numbers, is what DONE sends to listeners.
                        String buttonStringTime = TimerUtility.formatTimePickerToHumanReadable(hour, minute);
                        ((Button)internalView).setText(buttonStringTime);

                        // Setting a start time moves the end to one hour later with the same
                        // minute; a start hour of 23 gives an end hour of 0.
                        int endHour = (hour + 1) % 24;
                        String buttonStringEndTime = TimerUtility.formatTimePickerToHumanReadable(endHour, minute);
                        buttonEndTime.setText(buttonStringEndTime);
                    }
                }, hourForTimePicker, hourMinuteAmPm[1], false);

                timePickerDialog.show();
                timePickerDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                timePickerDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        });


        //SHOW/SET END TIME DIALOG
        buttonEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final View internalView = v;
                String buttonOEndTimeString = ((Button)v).getText().toString();
                final int[] endHourMinuteAmPm = TimerUtility.formatTimeButtonTextForTimePicker(buttonOEndTimeString);
                // Same 12-hour to 24-hour conversion as the start picker uses.
                int endHourForTimePicker = endHourMinuteAmPm[0] % 12;
                if(endHourMinuteAmPm[2] != 1) {
                    endHourForTimePicker += 12;
                }
                final TimePickerDialog timePickerDialog = new TimePickerDialog(v.getContext(), R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener(){
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {

                        // Picking an end time changes only the end button; the start time is left
                        // as it is.
                        String buttonEndTimeString = TimerUtility.formatTimePickerToHumanReadable(hour, minute);
                        ((Button)internalView).setText(buttonEndTimeString);
                    }
                }, endHourForTimePicker, endHourMinuteAmPm[1], false);

                timePickerDialog.show();
                timePickerDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                timePickerDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        });




        builder.setPositiveButton("DONE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //User clicked OK button

                // one flag per weekday, Sunday first, joined with ':'
                String weekDays = "";
                // With Sunday and Wednesday checked this builds "1:0:0:1:0:0:0"; the separator is
                // skipped only after the Saturday id, which comes last.
                for(int checkboxIndex : checkboxIds){
                    if(Boolean.valueOf(((CheckBox)checkboxContainer.findViewById(checkboxIndex)).isChecked())) {
                        weekDays += "1";
                    }else{
                        weekDays += "0";
                    }
                    if(checkboxIndex != R.id.sat_img){
                        weekDays += ":";
                    }
                }
                Log.v("IMP", "days enabled "+weekDays);
                for(DialogFactoryEvents events : listeners){
                    // Temperature and mode aren't passed here; they are already in Application,
                    // written by the seek bar and radio buttons during editing.
                    events.onDialogTimerDonePress(buttonStartTime.getText().toString(), buttonEndTime.getText().toString(), weekDays, data);
                }
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                for(DialogFactoryEvents events : listeners){
                    // The "-1" values mark a cancel; temperature and mode written to Application
                    // during editing are left in place.
                    events.onDialogTimerDonePress("-1", "-1", "-1", data);
                }
            }
        });


        dialog = builder.create();
        dialog.setTitle(pebbleName + " Timer Setting");
        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


    }


    /**
     * Asks to confirm removing a pebble; only YES notifies listeners, through
     * onDialogPebbleRemoveAcceptPress.
     */
    public void showDeletePebbleDialog(final String pebbleName){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle("Remove "+pebbleName)
                .setMessage("This can not be undone")
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //Do nothing
                    }
                })
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        for(DialogFactoryEvents events : listeners){
                            events.onDialogPebbleRemoveAcceptPress(pebbleName);
                        }
                    }
                });
        AlertDialog dialog = alert.create();

        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }


    /**
     * Shows a title and message with a single GOT IT button that only closes the dialog; no
     * listener or callback is told.
     */
    public void showGenericPositiveButtonNoActionDialog(final String title, final String message){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(title)
                .setMessage(message)
                .setPositiveButton("GOT IT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //Do nothing
                    }
                });

        AlertDialog dialog = alert.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }


    /**
     * OK calls callback.notify with null, so the callback must accept a null argument; CANCEL just
     * closes.
     */
    public void showGenericPositiveButtonWithPositiveAction(final String title, final String message, final GenericCallback callback){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        callback.notify(null);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //Do nothing
                    }
                });

        AlertDialog dialog = alert.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }


    /**
     * Asks for an email and, on SEND, requests a Firebase password reset email for it, reporting
     * the outcome to callback as a JSON object.
     */
    public void showPasswordResetDialog(final GenericCallback callback){

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.dialog_password_reset, null);
        builder.setView(layout);

        final EditText passwordReset = (EditText)layout.findViewById(R.id.editTextPasswordResetEmail);


        builder.setPositiveButton("SEND", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //User clicked OK button

                final String email = passwordReset.getText().toString();

                // An empty field sends nothing and the callback is never called; the dialog still
                // closes, as AlertDialog buttons dismiss it by default.
                if(email.length() == 0){
                    return;
                }


                // The request completes asynchronously, so the callback runs after the dialog has
                // already closed.
                FirebaseAuth.getInstance().sendPasswordResetEmail(email)
                        .addOnCompleteListener(new OnCompleteListener<Void>(){
                            @Override
                            public void onComplete(Task<Void> task) {
                                // On success the result holds only SUCCESS true; on failure it
                                // holds SUCCESS false plus MESSAGE when the exception has a
                                // message. Either branch calls the callback once.
                                JSONObject result = new JSONObject();
                                if(task.isSuccessful()){
                                    try {
                                        result.put(Constants.SUCCESS, true);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    callback.notify(result);
                                    return;
                                }
                                try {
                                    result.put(Constants.SUCCESS, false);
                                    if(task.getException().getMessage() != null){
                                        result.put(Constants.MESSAGE, task.getException().getMessage());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callback.notify(result);
                            }
                        });
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.setTitle("Reset Your Password");
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

    }


    ///////////////////////////
    ////Manage Listeners Region
    ///////////////////////////
    public void addListener(DialogFactoryEvents listener){
        // Duplicates are ignored so a listener gets each event once.
        if(listeners.contains(listener))return;
        listeners.add(listener);
    }

    /**
     * Removing a listener that isn't registered does nothing.
     */
    public void removeListener(DialogFactoryEvents listener){
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }
    //////////////////////////////
    ////End Manage Listeners Region
    //////////////////////////////


}
