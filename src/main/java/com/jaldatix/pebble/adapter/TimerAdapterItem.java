/*
 * Base type for the rows of a timer list. Subclasses supply a view and a view type; the defaults
 * here return a null view and type -1. Every item holds its own listener list, which subclasses
 * call on presses and switch toggles.
 */
package com.jaldatix.pebble.adapter;

import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TimerAdapterItem {
    protected List<TimerAdapterListItemEvents> listeners = new ArrayList<TimerAdapterListItemEvents>();
    public interface TimerAdapterListItemEvents{
        void onPress(int position);
        /**
         * A press reports the row position; a toggle reports the day index, whether it is a day
         * timer and the new state.
         */
        void onSwitchToggle(int dayIndex, boolean isDayTimer, boolean isChecked);//what toggled
    }

    public View getView(int position, LayoutInflater mInflater, View convertView){return null;}
    public int getViewType(){return -1;}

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
