/*
 * Holds one timer row's title, enabled state as a string, day index and day/night flag. getView
 * reuses or inflates activity_timer_list_item and binds a press listener that reports the
 * position. It also sets the switch from the stored state. A switch change updates that state,
 * tags the switch with it and notifies every listener. Only the switch is bound to the item's
 * data; the title and day index appear only in the log output.
 */
package com.jaldatix.pebble.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.R;

public class TimerAdapterListItem extends TimerAdapterItem {

    private static final String TAG = TimerAdapterListItem.class.getSimpleName();

    /**
     * getView does not read this field, because its own inflater parameter shadows it.
     */
    private final LayoutInflater inflater;
    private String timerTitle;
    private String timerEnabled;
    private final int dayIndex;
    private final int isDayOrNight;

    public TimerAdapterListItem(LayoutInflater inflater, String timerTitle, String timerEnabled, int dayIndex, int isDayOrNight) {
        super();
        this.timerTitle = timerTitle;
        this.timerEnabled = timerEnabled;
        this.dayIndex = dayIndex;
        this.isDayOrNight = isDayOrNight;

        this.inflater = inflater;
    }

    @Override
    public int getViewType() {
        return Constants.RowType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(final int position, LayoutInflater inflater, View view) {
        Log.v(TAG, " getView timerTitle:" + timerTitle +
                " timerEnabled:" + timerEnabled +
                " dayIndex:" + dayIndex +
                " isDayOrNight:" + isDayOrNight);
        // dayIndex must be a valid ordinal of Constants.DAY, or this lookup throws before the row
        // is built.
        Log.v(TAG, " getView Constants.DAY.values()[day].toString():" + Constants.DAY.values()[dayIndex].toString());


        if (view == null) {
            view = inflater.inflate(R.layout.activity_timer_list_item, null);
        }

        // A new click listener replaces any left on a recycled view, so a press reports the
        // position of this call.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TimerAdapterListItemEvents listener : listeners){
                    listener.onPress(position);
                }
            }
        });

        // The old listener is cleared before setChecked, so rebinding a recycled switch does not
        // notify listeners on behalf of the item that used the view before.
        Switch timerEnabledToggle = (Switch)view.findViewById(R.id.timer_enabled_toggle);
        // Only an exact lower-case "true" in this item's own state checks the switch.
        timerEnabledToggle.setOnCheckedChangeListener(null);
        timerEnabledToggle.setChecked(timerEnabled.equals("true"));

        timerEnabledToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.v(TAG, " setOnCheckedChangeListener " + String.valueOf(isChecked));

                // The field is updated, so a later rebind shows the toggled state.
                timerEnabled = String.valueOf(isChecked);
                // The tag carries the same "true" or "false" string, so code holding only the
                // switch can read the state.
                buttonView.setTag(timerEnabled);

                for (TimerAdapterListItemEvents listener : listeners){
                    // Only isDayOrNight 1 is reported as a day timer; any other value is reported
                    // as not.
                    listener.onSwitchToggle(dayIndex, isDayOrNight == 1, isChecked);
                }

            }
        });

        return view;
    }


}
