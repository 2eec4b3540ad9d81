/*
 * Renders a day header row that shows the stored name in the day text view.
 * activity_timer_day_item is inflated only when no view is passed for reuse, and the row reports
 * the HEADER_ITEM ordinal as its type. The inflater given to the constructor is not kept; getView
 * uses the one passed to it.
 */
package com.jaldatix.pebble.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaldatix.pebble.Constants;
import com.jaldatix.pebble.R;

public class TimerAdapterListHeader extends TimerAdapterItem {
    private final String name;

    public TimerAdapterListHeader(LayoutInflater inflater, String name) {
        super();

        this.name = name;
    }


    @Override
    public int getViewType() {
        return Constants.RowType.HEADER_ITEM.ordinal();
    }


    @Override
    public View getView(int position, LayoutInflater inflater, View view) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_timer_day_item, null);
        }

        TextView dayTextView = (TextView)view.findViewById(R.id.day);

        dayTextView.setText(name);

        return view;
    }
}
