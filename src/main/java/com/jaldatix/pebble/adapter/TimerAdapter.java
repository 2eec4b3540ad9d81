/*
 * Shows a list of timer models as day headers and timer rows, and reports row presses and switch
 * toggles to registered listeners. getView picks the layout from the model: a null timerEnabled
 * marks a header, which only shows its title. Any other value gets a timer row whose title is
 * split on "-" into on and off texts. Toggling a row's switch writes "true" or "false" back into
 * its model, recolours the row's texts and calls every listener. Each getView call inflates a
 * fresh view and does not use convertView.
 */
package com.jaldatix.pebble.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.R;
import com.jaldatix.pebble.model.TimerAdapterItemModel;

import java.util.ArrayList;
import java.util.List;

public class TimerAdapter extends ArrayAdapter<TimerAdapterItemModel> {
    /**
     * Listeners are called in registration order; addListener skips one already present, so none
     * is called twice.
     */
    protected List<TimerAdapterListItemEvents> listeners = new ArrayList<TimerAdapterListItemEvents>();
    /**
     * A press passes the whole model. A toggle passes the model's day index, whether isDayOrNight
     * is 1 (a day timer) and the new switch state.
     */
    public interface TimerAdapterListItemEvents{
        void onTimerListItemPress(TimerAdapterItemModel viewData);
        void onTimerListItemSwitchToggle(int dayIndex, boolean isDayTimer, boolean isChecked);
    }

    private List<TimerAdapterItemModel> mData;
    private LayoutInflater mInflater;

    public TimerAdapter(Context context, List<TimerAdapterItemModel> data) {
        super(context, 0, data);

        mInflater = LayoutInflater.from(context);

        mData = data;
    }

    @Override
    public int getViewTypeCount() {
        // The count is the number of RowType values, while getItemViewType below gives 0 for every
        // position, so all rows fall into one type.
        return Constants.RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View layoutView;

        final TimerAdapterItemModel viewData = mData.get(position);

        // Example: a model with timerEnabled null becomes a day header showing its title; one with
        // "false" becomes a timer row with the switch off.
        if(viewData.getTimerEnabled() == null){//Header Item
            layoutView = mInflater.inflate(R.layout.activity_timer_day_item, null);
            initHeaderView(layoutView, viewData);
        }else {
            layoutView = mInflater.inflate(R.layout.activity_timer_list_item, null);
            iniTimerView(layoutView, viewData);
        }

        return layoutView;

    }

    private void initHeaderView(View v,TimerAdapterItemModel viewData){
        TextView dayTextView = (TextView)v.findViewById(R.id.day);
        dayTextView.setText(viewData.getTimerTitle());

    }

    private void iniTimerView(final View v,final TimerAdapterItemModel viewData){
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TimerAdapterListItemEvents listener : listeners){
                    listener.onTimerListItemPress(viewData);
                }
            }
        });

        // A value of 2 replaces the entry title with "Evening"; other values keep the layout's own
        // text.
        if (viewData.getIsDayOrNight() == 2){
            TextView dayOrNightTitle = (TextView) v.findViewById(R.id.entry_title);
            dayOrNightTitle.setText("Evening");
        }

        final String timerTitle = viewData.getTimerTitle();
        // The title must contain a "-" so that split[1] exists. Example: "07:00-09:00" gives the
        // on text "07:00" and the off text "09:00".
        String[] split = timerTitle.split("-");

        //ON title
        TextView onTextTitle = (TextView)v.findViewById(R.id.on_text);
        onTextTitle.setText(split[0]);

        //OFF title
        TextView offTextTitle = (TextView)v.findViewById(R.id.off_text);
        offTextTitle.setText(split[1]);

        //SWITCH
        Switch timerEnabledToggle = (Switch)v.findViewById(R.id.timer_enabled_toggle);
        // Any casing of "true" counts as enabled; every other value shows the switch off and the
        // texts in the disabled colour.
        timerEnabledToggle.setChecked(viewData.getTimerEnabled().equalsIgnoreCase("true"));

        if (viewData.getTimerEnabled().equalsIgnoreCase("true")){
            setViewTextColor(v, ContextCompat.getColor(v.getContext(), R.color.textColorPrimaryNormal));
        }else{
            setViewTextColor(v, ContextCompat.getColor(v.getContext(), R.color.textColorPrimaryDissabled));
        }

        // The listener is attached after setChecked, so setting the initial state does not fire it
        // or notify listeners.
        timerEnabledToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writing the state into the model keeps it when the row is rebuilt, because
                // getView reads the switch state from the model each time.
                viewData.setTimerEnabled(String.valueOf(isChecked));

                if (isChecked){
                    setViewTextColor(v, ContextCompat.getColor(buttonView.getContext(), R.color.textColorPrimaryNormal));
                }else{
                    setViewTextColor(v, ContextCompat.getColor(buttonView.getContext(), R.color.textColorPrimaryDissabled));
                }

                for (TimerAdapterListItemEvents listener : listeners){
                    listener.onTimerListItemSwitchToggle(viewData.getDayIndex(), viewData.getIsDayOrNight() == 1, isChecked);
                }

            }
        });
    }

    /**
     * Colours all five text views of a timer row alike, so each of these ids must exist in the
     * inflated layout.
     */
    private void setViewTextColor(View v, int color){
        TextView entryTitle = (TextView)v.findViewById(R.id.entry_title);
        TextView onTextTitleText = (TextView)v.findViewById(R.id.on_text_title);
        TextView onText = (TextView)v.findViewById(R.id.on_text);
        TextView offTextTitle = (TextView)v.findViewById(R.id.off_text_title);
        TextView offText = (TextView)v.findViewById(R.id.off_text);

        entryTitle.setTextColor(color);
        onTextTitleText.setTextColor(color);
        onText.setTextColor(color);
        offTextTitle.setTextColor(color);
        offText.setTextColor(color);
    }
    public void addListener(TimerAdapterListItemEvents listener){
        if (!listeners.contains(listener)){
            listeners.add(listener);
        }
    }
    public void removeListener(TimerAdapterListItemEvents listener){
        if (listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

}
