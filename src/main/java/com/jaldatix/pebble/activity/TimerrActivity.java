/*
 * Edits the on and off times and the weekdays for one timer event, then sends them as a schedule
 * request to the active heatpump's agent. onCreate reads the DAY and EVENT extras, fills the four
 * time fields and both AM/PM boxes from the ON_TIME extra, and ticks the given day. Eight
 * plus/minus controls step hours and minutes, and a held press repeats through a Handler. The
 * state lives in the views themselves: each AM box's tag is "true" or "false", and each day row
 * carries a tick tag. save turns this state into 24-hour strings and on/off packets, then sends
 * scheduleSingleEvent, first sending enableEvent when no day is ticked; the eventAdded callback
 * closes the screen.
 */
package com.jaldatix.pebble.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.format.Time;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.PacketGenerator;
import com.jaldatix.pebble.PebbleRequest;
import com.jaldatix.pebble.R;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

public class TimerrActivity extends Activity implements PebbleRequest.PebbleRequestListener {

    /**
     * Agent URL for the active heatpump, set in onCreate; both requests built in save go to it, so
     * it stays empty if save could run before onCreate.
     */
    String AGENTURL = "";
    /**
     * When true, stepping past a field's limit carries over: minutes carry into the hour, and
     * stepping the hour between 11 and 12 flips AM/PM.
     */
    final Boolean TICKOVER = true;
    /**
     * Event number from the EVENT extra; save reads it again before picking the morning/evening
     * values for enableEvent.
     */
    int event = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timer_main);
        // remove transitions
        overridePendingTransition(0, 0);


        // The activity must be started with extras holding DAY (0 to 6, Sunday first, as
        // getTickboxView and getDayView map it), EVENT and ON_TIME; getExtras returns null when
        // there are none, and the calls below would then throw.
        Bundle extras = getIntent().getExtras();
        int day = extras.getInt("DAY");
        this.event = extras.getInt("EVENT");
        // Fills the fields and sets both AM box tags before any step method or save can read them;
        // those methods call getTag().equals on the AM boxes and rely on the tag being set here.
        updateTimesOnStartup();

        // The incoming day starts ticked; both the image and the row tag are set, because
        // getSelectedDays and selectDay read only the tag and the image is just its display.
        ImageView tick = getTickboxView(day);
        RelativeLayout row = getDayView(day);
        tick.setImageResource(R.drawable.tickbox_ticked);
        row.setTag(R.string.timerDayTicked, "true");

        //Retrieve the correct Pebble
        getSharedPreferences("pebbleair", MODE_PRIVATE);
        // Resolves the agent URL once; the heatpump selected at this moment is the one the
        // schedule is sent for.
        AGENTURL = Application.getAgent(Application.getActiveHeatpump());

        Log.v("IMP", "location: network");

    }

    /**
     * Expects ON_TIME as two halves joined by " - ", each with the hour before the first colon and
     * two minute digits right after it, for example "9:15am - 10:45pm", which gives start 9, "15",
     * AM and end 10, "45", PM. A string without " - " or without a colon in each half throws here.
     */
    public void updateTimesOnStartup() {
        EditText txtStartHour = (EditText) findViewById(R.id.starthourtext);
        EditText txtStartMin = (EditText) findViewById(R.id.startmintext);

        EditText txtEndHour = (EditText) findViewById(R.id.endhourtext);
        EditText txtEndMin = (EditText) findViewById(R.id.endmintext);

        // Hours accept only 1 to 12 and minutes only 0 to 59, matching the 12-hour display that
        // the step methods and save assume.
        txtStartHour.setFilters(new InputFilter[]{new InputFilterMinMax("1", "12")});
        txtStartMin.setFilters(new InputFilter[]{new InputFilterMinMax("0", "59")});

        txtEndHour.setFilters(new InputFilter[]{new InputFilterMinMax("1", "12")});
        txtEndMin.setFilters(new InputFilter[]{new InputFilterMinMax("0", "59")});

        Bundle extras = getIntent().getExtras();

        String onStr = extras.getString("ON_TIME");
        String[] onSplit = onStr.split(" - ");

        int indexColon1 = onSplit[0].indexOf(":");
        int indexColon2 = onSplit[1].indexOf(":");

        // Only the text before the colon is parsed, so any am/pm suffix after the minutes does not
        // affect the hour.
        int startHr = Integer.parseInt(onSplit[0].substring(0, indexColon1));
        int endHr = Integer.parseInt(onSplit[1].substring(0, indexColon2));
        // Hours given in 24-hour form are folded into 1 to 12; for example 21 becomes 9.
        if (startHr > 12) startHr -= 12;
        if (endHr > 12) endHr -= 12;
        // A zero end hour is shown as 12; the start hour gets the same mapping inline where its
        // text is set.
        if (endHr == 0) endHr = 12;

        txtStartHour.setText("" + (startHr == 0 ? 12 : startHr));
        // Takes exactly the two characters after the colon, so a single-digit minute such as "9:5"
        // would throw StringIndexOutOfBoundsException.
        txtStartMin.setText(onSplit[0].substring(indexColon1 + 1, indexColon1 + 3));

        txtEndHour.setText("" + endHr);
        txtEndMin.setText(onSplit[1].substring(indexColon2 + 1, indexColon2 + 3));

        // A half counts as PM only if it contains "pm" somewhere; anything else selects AM. The
        // view passed in is ignored by the click methods.
        if (onSplit[0].contains("pm"))
            startPMClicked(txtStartHour);
        else startAMClicked(txtStartHour);

        if (onSplit[1].contains("pm"))
            endPMClicked(txtEndHour);
        else endAMClicked(txtEndHour);
    }

    /**
     * Keeps an EditText holding only an integer within an inclusive range by checking what the
     * text would become after each edit.
     */
    public class InputFilterMinMax implements InputFilter {

        private int min, max;

        /**
         * Bounds may be given in either order; isInRange accepts both orders.
         */
        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Remove the string out of destination that is to be replaced
                String newVal = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length());
                // Add the new string in
                newVal = newVal.substring(0, dstart) + source.toString() + newVal.substring(dstart, newVal.length());
                // An empty or non-numeric result throws here and falls through to the rejection
                // below.
                int input = Integer.parseInt(newVal);
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            return "";
        }

        private boolean isInRange(int a, int b, int c) {
            // Inclusive check that works whichever bound is larger; for example (1, 12, 12) and
            // (12, 1, 12) both return true.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    //handles the long press on the +- buttons
    public void touchOnView(View v) {
        RelativeLayout layout = (RelativeLayout) v; //cast the layout to the desired type.

        Object buttonPresed = layout.getTag();

        if (buttonPresed.equals("shd"))
            startHourDown(heldButton);
        else if (buttonPresed.equals("shu"))
            startHourUp(heldButton);
        else if (buttonPresed.equals("smd"))
            startMinDown(heldButton);
        else if (buttonPresed.equals("smu"))
            startMinUp(heldButton);
        else if (buttonPresed.equals("ehd"))
            endHourDown(heldButton);
        else if (buttonPresed.equals("ehu"))
            endHourUp(heldButton);
        else if (buttonPresed.equals("emd"))
            endMinDown(heldButton);
        else if (buttonPresed.equals("emu"))
            endMinUp(heldButton);
    }

    /**
     * The control currently held down, or null when none is; mLongPressed stops repeating once
     * this is null.
     */
    RelativeLayout heldButton;

    /**
     * Created while the activity is being constructed on the UI thread, so the runnables it posts
     * run there and may touch views.
     */
    final Handler handler = new Handler();

    /**
     * Steps the held control again and reposts itself every 500 ms for as long as a control is
     * held.
     */
    Runnable mLongPressed = new Runnable() {
        public void run() {
            if (heldButton != null) {
                touchOnView(heldButton);
                handler.postDelayed(mLongPressed, 500);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        RelativeLayout imgshd = (RelativeLayout) findViewById(R.id.starthourdown);
        // Every control uses the same handling: ACTION_DOWN steps once at once and schedules the
        // repeat, and ACTION_UP or ACTION_CANCEL cancels it. For a hold of 2.2 seconds, steps
        // happen at 0, 1.0, 1.5 and 2.0 seconds.
        imgshd.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchOnView(v);

                    // The first repeat waits 1000 ms, so a short tap gives exactly one step.
                    handler.postDelayed(mLongPressed, 1000);

                    // Set after the first post but still in time, because the runnable cannot run
                    // until this touch handler returns on the same thread.
                    heldButton = (RelativeLayout) v;
                }
                if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    // Removes any pending or reposted repeat; clearing heldButton also stops a run
                    // that is already under way from reposting.
                    handler.removeCallbacks(mLongPressed);
                    heldButton = null;
                }
                // Consuming the event keeps the later UP and CANCEL events coming to this
                // listener, which the repeat depends on to stop.
                return true;
            }
        });


        // Listeners are attached again on every resume; each call replaces the previous listener
        // on the same view.
        RelativeLayout imgshu = (RelativeLayout) findViewById(R.id.starthourup);
        imgshu.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchOnView(v);

                    handler.postDelayed(mLongPressed, 1000);

                    heldButton = (RelativeLayout) v;
                }
                if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    handler.removeCallbacks(mLongPressed);
                    heldButton = null;
                }
                return true;
            }
        });

        RelativeLayout imgsmd = (RelativeLayout) findViewById(R.id.startmindown);
        imgsmd.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchOnView(v);

                    handler.postDelayed(mLongPressed, 1000);
                    // The log calls in this and the later listeners are the only difference from
                    // the first two.
                    Log.v("IMP", "down");

                    heldButton = (RelativeLayout) v;
                }
                if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    handler.removeCallbacks(mLongPressed);
                    Log.v("IMP", "up");

                    heldButton = null;
                }
                return true;
            }
        });

        RelativeLayout imgsmu = (RelativeLayout) findViewById(R.id.startminup);
        imgsmu.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchOnView(v);

                    handler.postDelayed(mLongPressed, 1000);
                    Log.v("IMP", "down");

                    heldButton = (RelativeLayout) v;
                }
                if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    handler.removeCallbacks(mLongPressed);
                    Log.v("IMP", "up");

                    heldButton = null;
                }
                return true;
            }
        });


        RelativeLayout imgehd = (RelativeLayout) findViewById(R.id.endhourdown);
        imgehd.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchOnView(v);

                    handler.postDelayed(mLongPressed, 1000);
                    Log.v("IMP", "down");

                    heldButton = (RelativeLayout) v;
                }
                if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    handler.removeCallbacks(mLongPressed);
                    Log.v("IMP", "up");

                    heldButton = null;
                }
                return true;
            }
        });

        RelativeLayout imgeuh = (RelativeLayout) findViewById(R.id.endhourup);
        imgeuh.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchOnView(v);

                    handler.postDelayed(mLongPressed, 1000);
                    Log.v("IMP", "down");

                    heldButton = (RelativeLayout) v;
                }
                if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    handler.removeCallbacks(mLongPressed);
                    Log.v("IMP", "up");

                    heldButton = null;
                }
                return true;
            }
        });

        RelativeLayout imgemd = (RelativeLayout) findViewById(R.id.endmindown);
        imgemd.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchOnView(v);

                    handler.postDelayed(mLongPressed, 1000);
                    Log.v("IMP", "down");

                    heldButton = (RelativeLayout) v;
                }
                if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    handler.removeCallbacks(mLongPressed);
                    Log.v("IMP", "up");

                    heldButton = null;
                }
                return true;
            }
        });

        RelativeLayout imgemu = (RelativeLayout) findViewById(R.id.endminup);
        imgemu.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchOnView(v);

                    handler.postDelayed(mLongPressed, 1000);
                    Log.v("IMP", "down");

                    heldButton = (RelativeLayout) v;
                }
                if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    handler.removeCallbacks(mLongPressed);
                    Log.v("IMP", "up");

                    heldButton = null;
                }
                return true;
            }
        });

    }

    /**
     * Adds no menu items; it only logs and returns true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.v("IMP", "timer_options_menu");
        return true;
    }

    /**
     * Stepping down from 1 gives 12, and stepping down from 12 to 11 toggles the start AM/PM box.
     * Hours are shown zero-padded, for example "09".
     */
    public void startHourDown(View v) {
        EditText txtHour = (EditText) findViewById(R.id.starthourtext);
        // An empty field can come from deleting its text, which the input filter allows; stepping
        // then does nothing instead of failing to parse.
        if (txtHour.getText().length() == 0) return;
        int startHour = Integer.parseInt(txtHour.getText().toString());
        startHour--;
        if (startHour <= 0) startHour = 12;
        // Only the step that lands on 11 flips the AM/PM box; for example 12 AM stepped down
        // becomes 11 PM.
        if (startHour == 11) {
            if (TICKOVER) {
                ImageView img = (ImageView) findViewById(R.id.startAMCheckbox);
                // The AM box tag is the single record of AM/PM: "true" means AM, so it switches to
                // PM, and otherwise back to AM.
                if (img.getTag().equals("true")) startPMClicked(img);
                else startAMClicked(img);
            }
        }

        String strHr = "";
        // Pads to two digits, so 9 is shown as "09"; the input filter still accepts that because
        // it parses to 9.
        if (startHour <= 9) strHr = "0";
        txtHour.setText(strHr + startHour);

    }

    /**
     * Stepping up from 12 gives 1, and stepping up from 11 to 12 toggles the start AM/PM box.
     */
    public void startHourUp(View v) {
        EditText txtHour = (EditText) findViewById(R.id.starthourtext);
        if (txtHour.getText().length() == 0) return;
        int startHour = Integer.parseInt(txtHour.getText().toString());
        startHour++;
        if (startHour >= 13) startHour = 1;
        // Only the step that lands on 12 flips AM/PM; for example 11 PM stepped up becomes 12 AM.
        if (startHour == 12) {
            if (TICKOVER) {
                ImageView img = (ImageView) findViewById(R.id.startAMCheckbox);

                if (img.getTag().equals("true")) startPMClicked(img);
                else startAMClicked(img);
            }
        }

        String strHr = "";
        if (startHour <= 9) strHr = "0";
        txtHour.setText(strHr + startHour);
    }

    public void startMinDown(View v) {
        EditText txtMin = (EditText) findViewById(R.id.startmintext);
        if (txtMin.getText().length() == 0) return;
        int startMin = Integer.parseInt(txtMin.getText().toString());
        startMin--;
        // Going below 0 wraps to 59 and borrows an hour; for example 12:00 AM becomes 11:59 PM,
        // since the hour step from 12 to 11 flips the box.
        if (startMin <= -1) {
            startMin = 59;
            if (TICKOVER) { //move the hour back
                startHourDown(txtMin);
            }
        }

        String strMin = "";
        if (startMin <= 9) strMin = "0";
        txtMin.setText(strMin + startMin);
    }

    public void startMinUp(View v) {
        EditText txtMin = (EditText) findViewById(R.id.startmintext);
        if (txtMin.getText().length() == 0) return;
        int startMin = Integer.parseInt(txtMin.getText().toString());
        startMin++;
        // Going past 59 wraps to 0 and carries into the hour; for example 11:59 AM becomes 12:00
        // PM.
        if (startMin >= 60) {
            startMin = 0;
            if (TICKOVER) { //move the hour forward
                startHourUp(txtMin);
            }
        }

        String strMin = "";
        if (startMin <= 9) strMin = "0";
        txtMin.setText(strMin + startMin);
    }

    public void endHourDown(View v) {
        EditText txtHour = (EditText) findViewById(R.id.endhourtext);
        if (txtHour.getText().length() == 0) return;
        int endHour = Integer.parseInt(txtHour.getText().toString());
        endHour--;
        // Same wrap as the start hour, but it flips the end AM/PM box.
        if (endHour <= 0) endHour = 12;
        if (endHour == 11) {
            if (TICKOVER) {
                ImageView img = (ImageView) findViewById(R.id.endAMCheckbox);
                if (img.getTag().equals("true")) endPMClicked(img);
                else endAMClicked(img);
            }
        }

        String strHr = "";
        if (endHour <= 9) strHr = "0";
        txtHour.setText(strHr + endHour);

    }

    public void endHourUp(View v) {
        EditText txtHour = (EditText) findViewById(R.id.endhourtext);
        if (txtHour.getText().length() == 0) return;
        int endHour = Integer.parseInt(txtHour.getText().toString());
        endHour++;
        // Same as startHourUp, applied to the end fields and the end AM/PM box.
        if (endHour >= 13) endHour = 1;
        if (endHour == 12) {
            if (TICKOVER) {
                ImageView img = (ImageView) findViewById(R.id.endAMCheckbox);
                if (img.getTag().equals("true")) endPMClicked(img);
                else endAMClicked(img);
            }
        }

        String strHr = "";
        if (endHour <= 9) strHr = "0";
        txtHour.setText(strHr + endHour);
    }

    public void endMinDown(View v) {
        EditText txtMin = (EditText) findViewById(R.id.endmintext);
        if (txtMin.getText().length() == 0) return;
        int endMin = Integer.parseInt(txtMin.getText().toString());
        endMin--;
        // A minute wrap borrows from the end hour, which may in turn flip the end AM/PM box.
        if (endMin <= -1) {
            endMin = 59;
            if (TICKOVER) { //move the hour back
                endHourDown(txtMin);
            }
        }

        String strMin = "";
        if (endMin <= 9) strMin = "0";
        txtMin.setText(strMin + endMin);
    }

    public void endMinUp(View v) {
        EditText txtMin = (EditText) findViewById(R.id.endmintext);
        if (txtMin.getText().length() == 0) return;
        int endMin = Integer.parseInt(txtMin.getText().toString());
        endMin++;
        // Carries into the end hour, as startMinUp does for the start.
        if (endMin >= 60) {
            endMin = 0;
            if (TICKOVER) { //move the hour forward
                endHourUp(txtMin);
            }
        }

        String strMin = "";
        if (endMin <= 9) strMin = "0";
        txtMin.setText(strMin + endMin);
    }

    /**
     * Only the AM box holds a tag; the PM box changes only its image, so every check of AM/PM
     * reads the AM box tag. The argument is ignored.
     */
    public void startAMClicked(View v) {
        ImageView amImage = (ImageView) findViewById(R.id.startAMCheckbox);
        ImageView pmImage = (ImageView) findViewById(R.id.startPMCheckbox);

        amImage.setImageResource(R.drawable.checkbox_checked);
        pmImage.setImageResource(R.drawable.checkbox);

        amImage.setTag("true");
    }

    /**
     * Setting "false" is what makes save add 12 to the start hour.
     */
    public void startPMClicked(View v) {
        ImageView amImage = (ImageView) findViewById(R.id.startAMCheckbox);
        ImageView pmImage = (ImageView) findViewById(R.id.startPMCheckbox);

        amImage.setImageResource(R.drawable.checkbox);
        pmImage.setImageResource(R.drawable.checkbox_checked);

        amImage.setTag("false");
    }

    public void endAMClicked(View v) {
        ImageView amImage = (ImageView) findViewById(R.id.endAMCheckbox);
        ImageView pmImage = (ImageView) findViewById(R.id.endPMCheckbox);

        amImage.setImageResource(R.drawable.checkbox_checked);
        pmImage.setImageResource(R.drawable.checkbox);

        amImage.setTag("true");
    }

    public void endPMClicked(View v) {
        ImageView amImage = (ImageView) findViewById(R.id.endAMCheckbox);
        ImageView pmImage = (ImageView) findViewById(R.id.endPMCheckbox);

        amImage.setImageResource(R.drawable.checkbox);
        pmImage.setImageResource(R.drawable.checkbox_checked);

        amImage.setTag("false");
    }

    /**
     * Toggles a day row: the row's plain tag gives the day index, and its timerDayTicked tag
     * records whether it is ticked.
     */
    public void selectDay(View v) {
        int day = 0;
        Boolean enabled = false;


        try {
            // A tag that is missing or not numeric leaves day at 0, so the Sunday tick image is
            // the one changed.
            day = Integer.parseInt(v.getTag().toString());
        } catch (Exception ex) {

        }

        try {
            // A missing tick tag counts as unticked, so the first tap on such a row ticks it.
            if (v.getTag(R.string.timerDayTicked).equals("true")) enabled = true;
        } catch (Exception ex) {

        }


        if (enabled) {
            ImageView img = getTickboxView(day);
            img.setImageResource(R.drawable.tickbox);

            // The tag is stored as the string "false" or "true" because every reader compares it
            // with "true".
            v.setTag(R.string.timerDayTicked, "false");

        } else {
            ImageView img = getTickboxView(day);
            img.setImageResource(R.drawable.tickbox_ticked);

            v.setTag(R.string.timerDayTicked, "true");
        }
    }

    /**
     * Reads the four fields and the AM box tags, converts them to 24-hour "HH:MM" strings, builds
     * the on and off packets and sends the schedule for the ticked days.
     */
    public void save(View v) {
        // this will send the schedule
        EditText startHourText = (EditText) findViewById(R.id.starthourtext);
        EditText startMinText = (EditText) findViewById(R.id.startmintext);

        EditText endHourText = (EditText) findViewById(R.id.endhourtext);
        EditText endMinText = (EditText) findViewById(R.id.endmintext);

        ImageView startAMCheckbox = (ImageView) findViewById(R.id.startAMCheckbox);
        ImageView endAMCheckbox = (ImageView) findViewById(R.id.endAMCheckbox);

        int startHour;
        int startMin;
        int endHour;
        int endMin;

        String leadingZeroStartHour;
        String leadingZeroEndHour;
        String leadingZeroStartMin;
        String leadingZeroEndMin;

        try {
            startHour = Integer.parseInt(startHourText.getText().toString());
            // PM adds 12 except at 12 PM, which stays 12; 12 AM becomes 0. For example 7 PM gives
            // 19 and 12:30 AM gives hour 0.
            if (startAMCheckbox.getTag().equals("false") && startHour != 12)
                startHour += 12;
            else if (startAMCheckbox.getTag().equals("true") && startHour == 12)
                startHour = 0;

            endHour = Integer.parseInt(endHourText.getText().toString());
            if (endAMCheckbox.getTag().equals("false") && endHour != 12) {
                endHour += 12;
                Log.v("IMP", "plus 12");
            } else if (endAMCheckbox.getTag().equals("true") && endHour == 12)
                endHour = 0;

            startMin = Integer.parseInt(startMinText.getText().toString());
            endMin = Integer.parseInt(endMinText.getText().toString());

            // Pads every part to two digits; for example hour 7 and minute 5 give "07:05".
            leadingZeroStartHour = (startHour <= 9) ? "0" : "";
            leadingZeroEndHour = (endHour <= 9) ? "0" : "";
            leadingZeroStartMin = (startMin <= 9) ? "0" : "";
            leadingZeroEndMin = (endMin <= 9) ? "0" : "";
        } catch (Exception ex) {
            // Any field that is empty or not numeric stops save without sending anything.
            return;
        }

        String onTime = leadingZeroStartHour + "" + startHour + ":" + leadingZeroStartMin + "" + startMin; //"21:32";
        String offTime = leadingZeroEndHour + "" + endHour + ":" + leadingZeroEndMin + "" + endMin; //"22:32";

        String heatpump = Application.getActiveHeatpump();
        // The two packets share fixed arguments and differ only in the power-on or power-off
        // function.
        String onEvent = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.Power_on, heatpump);
        String offEvent = PacketGenerator.createUniversalPacket(1, 0, 8, Constants.Function.Power_off, heatpump);

        Log.v("IMP", "oncmd: " + onEvent);
        Log.v("IMP", "offcmd: " + offEvent);

        // Seven colon-separated flags, Sunday first, for example "0:1:0:0:0:0:0" when only Monday
        // is ticked.
        String selectedDayString = getSelectedDays();

        // no day selected: update the enabled state of the event
        if (!selectedDayString.contains("1")) {
            Bundle extras = getIntent().getExtras();
            int day = extras.getInt("DAY");
            this.event = extras.getInt("EVENT");

            //Input e.g. enableEvent day=0 morning=1 evening=2

            int morning = 0;
            // Event 1 gives morning 0 and evening 2; event 2 gives morning 2 and evening 0; any
            // other value gives 2 for both.
            int evening = 2;
            if (this.event != 1) {
                if (this.event == 2) {
                    evening = 0;
                }
                morning = 2;
            }

            updateEventEnabled(AGENTURL, day, morning, evening);
        }


        // This call sends the schedule request; its listener is what leads to eventAdded closing
        // the screen.
        sendCommand(AGENTURL, selectedDayString, onTime, offTime, onEvent, offEvent);
    }

    /**
     * Sends an enableEvent request with no listener, so its reply is never seen by this activity.
     */
    public void updateEventEnabled(String url, int day, int morning, int evening) {

        Log.v("IMP", "update enabled status for event");

        HashMap<String, String> data = new HashMap<String, String>();

        //enableEvent day=0 morning=1 evening=2
        String cmd = "enableEvent";
        data.put("cmd", cmd);
        data.put("day", "" + day);
        data.put("morning", "" + morning);
        data.put("evening", "" + evening);

        Log.v("IMP", "data is :" + data);

        PebbleRequest request = new PebbleRequest(data);

        // From Honeycomb on, AsyncTask.execute runs tasks one after another, so the thread pool
        // executor lets this request run alongside the schedule request instead of waiting behind
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        else request.execute(url);
    }

    /**
     * Maps 0 to 6, Sunday first, to the tick images; any other value falls back to the Sunday
     * image set before the switch.
     */
    private ImageView getTickboxView(int day) {
        ImageView root = (ImageView) findViewById(R.id.sun_img);

        switch (day) {
            case 0:
                root = (ImageView) findViewById(R.id.sun_img);
                break;
            case 1:
                root = (ImageView) findViewById(R.id.mon_img);
                break;
            case 2:
                root = (ImageView) findViewById(R.id.tue_img);
                break;
            case 3:
                root = (ImageView) findViewById(R.id.wed_img);
                break;
            case 4:
                root = (ImageView) findViewById(R.id.thu_img);
                break;
            case 5:
                root = (ImageView) findViewById(R.id.fri_img);
                break;
            case 6:
                root = (ImageView) findViewById(R.id.sat_img);
                break;
        }

        return root;
    }

    /**
     * Same mapping as getTickboxView but for the row layouts that carry the tick tags;
     * out-of-range days also fall back to day0.
     */
    private RelativeLayout getDayView(int day) {

        RelativeLayout root = (RelativeLayout) findViewById(R.id.day0);

        switch (day) {
            case 0:
                root = (RelativeLayout) findViewById(R.id.day0);
                break;
            case 1:
                root = (RelativeLayout) findViewById(R.id.day1);
                break;
            case 2:
                root = (RelativeLayout) findViewById(R.id.day2);
                break;
            case 3:
                root = (RelativeLayout) findViewById(R.id.day3);
                break;
            case 4:
                root = (RelativeLayout) findViewById(R.id.day4);
                break;
            case 5:
                root = (RelativeLayout) findViewById(R.id.day5);
                break;
            case 6:
                root = (RelativeLayout) findViewById(R.id.day6);
                break;
        }

        return root;
    }

    private String getSelectedDays() {
        String selected = "";

        // Walks all seven rows so the string always has seven flags and six colons, even when
        // nothing is ticked.
        for (int i = 0; i < 7; i++) {
            RelativeLayout view = getDayView(i);
            Boolean enabled = false;

            try {
                // A row without a tick tag counts as unticked rather than failing the whole
                // string.
                if (view.getTag(R.string.timerDayTicked).equals("true")) enabled = true;
            } catch (Exception ex) {
            }

            if (enabled) selected += "1";
            else selected += "0";

            if (i != 6) selected += ":";
        }

        Log.v("IMP", "days enabled " + selected);

        return selected;
    }

    /**
     * Sends scheduleSingleEvent and registers this activity as its listener; nothing is sent at
     * all when Application reports the agent as expired.
     */
    public void sendCommand(String url, String days, String on, String off, String onCommand, String offCommand) {

        if (Application.isImpExpired()) return;

        HashMap<String, String> data = new HashMap<String, String>();

        Bundle extras = getIntent().getExtras();
        // The event number comes from the extras at send time, not from the event field.
        int evt = extras.getInt("EVENT");

        Time time = new Time();
        time.setToNow();
        TimeZone tz = TimeZone.getDefault();
        long now = GregorianCalendar.getInstance(tz).getTimeInMillis();
        // The offset comes from the default time zone for the current instant, so daylight saving
        // time is included.
        int offset = tz.getOffset(now);
        // Formats the offset as hours.minutes without sign; the absolute value is taken separately
        // for each part because integer division and % keep the sign. For example -12,600,000 ms
        // gives hours -3 and minutes -210 % 60 = -30, so "03.30", and the sign is added as
        // "-03.30".
        String timeString = String.format("%02d.%02d", Math.abs(offset / (60 * 60 * 1000)), Math.abs((offset / (60 * 1000)) % 60));
        String sign = (offset >= 0) ? "+" : "-";
        String timezone = sign + timeString;
        Log.v("IMP", "tz: " + timezone);

        String cmd = "scheduleSingleEvent";

        //e.g. scheduleSingleEvent days=0:0:0:0:0:0:0 event=1 onTime=22:15 offTime=22:15 onEvent=*20000000000031 offEvent=*20000000000032 currentUTC=+09.30
        data.put("cmd", cmd);
        data.put("days", days);
        data.put("event", "" + evt);
        data.put("onTime", on);
        data.put("offTime", off);
        data.put("onEvent", onCommand);
        data.put("offEvent", offCommand);
        data.put("currentUTC", "" + timezone);

        // Adding this activity as a listener is what routes the reply to eventAdded.
        PebbleRequest request = new PebbleRequest(data);
        request.addListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        else request.execute(url);
    }

    /**
     * Closes the timer screen and returns to whatever started it.
     */
    public void homeTabClicked(View v) {
        finish();
    }

    public void OptionTabClicked(View v) {
        //only allow entry to options if power is on
        String heatpump = Application.getActiveHeatpump();

        int powerState = Application.getPowerState(heatpump);
        // A power state of 0 keeps the user on this screen; any other value opens the options
        // screen and closes this one.
        if (powerState == 0) return;


        Intent intent = new Intent(this, OptionsActivity.class);
        startActivity(intent);
        finish();
    }

    public void SettingsTabClicked(View v) {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Help is opened without finishing, so going back returns to this timer screen.
     */
    public void HelpTabClicked(View v) {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }


    /**
     * Only eventAdded acts on a reply; every other callback, eventFailed among them, does nothing,
     * so after a failure the screen stays open.
     */
    @Override
    public void onGenericServerResponse(String result) {

    }

    @Override
    public void macaddressReceieved(String macaddress) {

    }

    @Override
    public void impNotConnected() {

    }

    @Override
    public void dataDownloadedSuccessfully(String content) {

    }

    @Override
    public void eventAdded(String response) {
        // Closing here means the editor disappears only after the agent has confirmed the schedule
        // request.
        Log.v("IMP", "event added to timer schedule");
        finish();
    }

    @Override
    public void listRetrieved(String response) {

    }

    @Override
    public void agentVersion(String result) {

    }

    @Override
    public void eventFailed() {

    }


}
