/*
 * Lists heat pump names, one row each, with a title, a power switch and temperature and humidity
 * fields. Each row and its switch are tagged with the heat pump name so that click handling can
 * tell which heat pump was touched. The switch is set from Application's power state but is then
 * disabled and hidden, and its change listener only writes a log line.
 */
package com.jaldatix.pebble.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.R;

public class HeatpumpListAdapter extends ArrayAdapter<String> {

    public static String TAG = HeatpumpListAdapter.class.getSimpleName();
    public View v;

    public HeatpumpListAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused; its tags, title and switch state are all overwritten below.
        v = convertView;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.hplistitem, null);
        }

        TextView hpLabel = (TextView) v.findViewById(R.id.hpListItemTitle);
        Switch hpSwitch = (Switch) v.findViewById(R.id.hpListItemSwitch);
        TextView hpTemp = (TextView) v.findViewById(R.id.hpListItemTemp);
        TextView hpHumid = (TextView) v.findViewById(R.id.hpListItemHumid);

        String pebbleName = getItem(position);

        // Set some tags
        v.setTag(R.string.heatpump, pebbleName);
        hpSwitch.setTag(R.string.heatpump, pebbleName);
        hpLabel.setText(pebbleName);
        // The switch is checked when getPowerState returns 0 for this name.
        hpSwitch.setChecked(Application.getPowerState(pebbleName) == 0);


        // This listener is attached after setChecked. On a recycled row, the listener left from
        // the earlier bind also only logs, so setChecked above leads to at most one log line.
        hpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.v(TAG, " setOnCheckedChangeListener ");
            }
        });

        // Every row ends with the switch disabled and invisible, whatever its checked state.
        hpSwitch.setEnabled(false);
        hpSwitch.setVisibility(View.INVISIBLE);

        return v;
    }
}
