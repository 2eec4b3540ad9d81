/*
 * Turns each string into a vane option row: automatic, horizontal or vertical swing, fixed
 * vertical or horizontal, or an airflow step. Swing rows show a checkbox whose state comes from
 * the active heat pump in Application. The checkbox's id and tags mark its axis and checked state.
 * Every other matched row hides the checkbox. The last view returned is also held in the public
 * field v.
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

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.R;
import com.jaldatix.pebble.factory.FontFactory;

public class VaneAdapter extends ArrayAdapter<String> {

    private Context context;
    public View v;

    public VaneAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        v = convertView;

        // A recycled row is rebound in place; a new one is inflated from vanes_item with the
        // context's inflater.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.vanes_item, null);
        }

        RelativeLayout vane_field = (RelativeLayout) v.findViewById(R.id.vanesField);

        TextView vane_mode_text = (TextView) v.findViewById(R.id.vane_mode_text);
        TextView vane_dir_text = (TextView) v.findViewById(R.id.vane_dir_text);
        ImageView vane_checkbox = (ImageView) v.findViewById(R.id.vane_checkBox);
        // A recycled swing row's checkbox still carries its axis id: find it by that id.
        if (vane_checkbox == null) vane_checkbox = (ImageView) v.findViewById(R.string.vaneHorID);
        if (vane_checkbox == null) vane_checkbox = (ImageView) v.findViewById(R.string.vaneVerID);
        ImageView vanes_icon = (ImageView) v.findViewById(R.id.vanes_icon);

        vane_mode_text.setTypeface(FontFactory.getInstance(context).getFont(FontFactory.ROBOTO_LIGHT));

        // If no checkbox is found under any of the three ids, the row is returned with only its
        // font set, and its texts and icon keep what they held.
        if (vane_checkbox == null){
            return v;
        }
        // Only a swing row gives its checkbox an axis id again below.
        vane_checkbox.setId(R.id.vane_checkBox);

        // items ending in "_NoTick" show their checkbox as invisible
        Boolean setInvisible = false;
        // The marker is found anywhere in the string and every occurrence is removed. Example:
        // "swingVertical_NoTick" becomes "swingVertical" with setInvisible true, so the checkbox
        // is INVISIBLE, still taking its space, instead of VISIBLE.
        String item = getItem(position);
        if(item.contains("_NoTick")){
            setInvisible = true;
            item = item.replace("_NoTick","");
        }

        // Matching is exact after the marker is removed; a string matching none of these leaves
        // the texts, icon and checkbox as the view had them.
        if(item.equals("Auto")){
            vane_mode_text.setText("Auto");
            vane_dir_text.setText("");
            vane_checkbox.setVisibility(View.GONE);
            vanes_icon.setImageResource(R.drawable.vane_auto);

        }else if(item.equals("swingHorizontal")){
            vane_checkbox.setId(R.string.vaneHorID);
            vane_mode_text.setText("Swing");
            vane_dir_text.setText("Horizontal");
            if(setInvisible){
                vane_checkbox.setVisibility(View.INVISIBLE);
            }else{
                vane_checkbox.setVisibility(View.VISIBLE);
            }
            // The tags are keyed by string resource ids and hold the axis ("Hor") and "checked" or
            // "unchecked", so code reading the checkbox can tell which swing it is and its shown
            // state.
            vane_checkbox.setTag(R.string.vaneItemID, "Hor");
            // The checked state is read from the active heat pump on every bind, so the row always
            // shows that state.
            if(Application.isVaneSwingH(Application.getActiveHeatpump())){
                vane_checkbox.setTag(R.string.vaneItemChecked, "checked");
                vane_checkbox.setImageResource(R.drawable.checkbox_checked);
            }else{
                vane_checkbox.setTag(R.string.vaneItemChecked, "unchecked");
                vane_checkbox.setImageResource(R.drawable.checkbox);
            }
            vanes_icon.setImageResource(R.drawable.vane_hor);

        }else if(item.equals("swingVertical")){
            vane_checkbox.setId(R.string.vaneVerID);
            vane_mode_text.setText("Swing");
            vane_dir_text.setText("Vertical");
            if(setInvisible){
                vane_checkbox.setVisibility(View.INVISIBLE);
            }else{
                vane_checkbox.setVisibility(View.VISIBLE);
            }
            // Mirrors the horizontal case with the "Ver" axis and the vertical swing state.
            vane_checkbox.setTag(R.string.vaneItemID, "Ver");
            if(Application.isVaneSwingV(Application.getActiveHeatpump())){
                vane_checkbox.setTag(R.string.vaneItemChecked, "checked");
                vane_checkbox.setImageResource(R.drawable.checkbox_checked);
            }else{
                vane_checkbox.setTag(R.string.vaneItemChecked, "unchecked");
                vane_checkbox.setImageResource(R.drawable.checkbox);
            }
            vanes_icon.setImageResource(R.drawable.vane_ver);

        }else if(item.equals("fixVertical")){
            vane_checkbox.setVisibility(View.GONE);
            vane_mode_text.setText("Fix");
            vane_dir_text.setText("Vertical");
            vanes_icon.setImageResource(R.drawable.vane_ver);
        }else if(item.equals("fixHorizontal")){
            vane_checkbox.setVisibility(View.GONE);
            vane_mode_text.setText("Fix");
            vane_dir_text.setText("Horizontal");
            vanes_icon.setImageResource(R.drawable.vane_hor);
        }else if(item.equals("airflow")){
            vane_checkbox.setVisibility(View.GONE);
            vane_mode_text.setText("Set Flow");
            // The direction text names the active heat pump's next airflow function, read again on
            // each bind.
            vane_dir_text.setText("to " + Application.getNextVanesAirflowFunctionTitleForHeatpump(Application.getActiveHeatpump()));
            vanes_icon.setImageResource(R.drawable.vane_auto);
        }

        return v;
    }
}
