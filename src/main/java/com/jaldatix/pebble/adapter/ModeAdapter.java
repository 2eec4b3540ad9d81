/*
 * Turns each string in the adapter into a mode row. A row is inflated from mode_item only when no
 * recycled view is passed. The title is set in FontFactory's Roboto Light font, and the icon is
 * chosen by the exact title. The last view returned is also kept in the public field v.
 */
package com.jaldatix.pebble.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldatix.pebble.R;
import com.jaldatix.pebble.factory.FontFactory;

public class ModeAdapter  extends ArrayAdapter<String> {

    private Context context;
    public View v;

    public ModeAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reusing convertView spares a scrolling list from inflating a new row for each position;
        // the adapter's own context supplies the inflater.
        v = convertView;

        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.mode_item, null);
        }

        RelativeLayout mode_item = (RelativeLayout) v.findViewById(R.id.modeField);

        TextView txtTitle = (TextView) v.findViewById(R.id.mode_list_text);
        txtTitle.setTypeface(FontFactory.getInstance(context).getFont(FontFactory.ROBOTO_LIGHT));
        txtTitle.setText(getItem(position));

        ImageView mode_icon = (ImageView) v.findViewById(R.id.mode_icon);
        // Matching is exact and case-sensitive, so "cool" gets no icon; a title matching none of
        // these leaves the image the row already had.
        if(getItem(position).equals("Auto")){
            mode_icon.setImageResource(R.drawable.auto);
        }else if(getItem(position).equals("Cool")){
            mode_icon.setImageResource(R.drawable.cool);
        }else if(getItem(position).equals("Dry")){
            mode_icon.setImageResource(R.drawable.dry);
        }else if(getItem(position).equals("Heat")){
            mode_icon.setImageResource(R.drawable.heat);
        }else if(getItem(position).equals("Fan")){
            mode_icon.setImageResource(R.drawable.fan);
        }else if(getItem(position).equals("Therm")){
            mode_icon.setImageResource(R.drawable.therm_icon);
        }

        // The grey filter is applied after the image is chosen, so it tints whichever icon was
        // set.
        mode_icon.setColorFilter(0xff4d4d4d);

        return v;
    }
}
