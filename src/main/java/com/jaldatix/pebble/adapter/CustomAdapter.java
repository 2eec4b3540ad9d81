/*
 * Lists the extra modes of the active heat pump's remote as rows that each show a checkbox image.
 * The list is filled once, in the constructor, from SettingsManager for the remote that
 * Application reports as active. Each getView call reads the active heat pump again, so greying,
 * hidden checkboxes and the checked state follow the current Application state, not the state at
 * construction. The checkbox image and the row layout both carry the mode name and a "true" or
 * "false" enabled string as tags, for click handlers to read back.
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
import com.jaldatix.pebble.SettingsManager;
import com.jaldatix.pebble.remote.Remotes;

public class CustomAdapter extends ArrayAdapter<String> {

    /**
     * Holds the last row view returned by getView. It is overwritten on every call, so it refers
     * to one row only.
     */
    public View v;
    private Context context;

    public CustomAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);

        this.context = context;

        // The mode list is fixed here. If the active heat pump or its remote changes later, the
        // adapter keeps the old list until a new adapter is built.
        String activeHeatpump = Application.getActiveHeatpump();
        Remotes remote = Application.getRemote(activeHeatpump);

        String[] extraModes = SettingsManager.getRemoteExtraModes(remote);

        for(int index = 0; index < extraModes.length; index++){
            this.add(extraModes[index]);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row keeps the visibility, enabled state and text color left by an earlier
        // item, so the next lines reset them before the per-remote rules run.
        v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.options_list_item, null);
        }

        RelativeLayout rl = (RelativeLayout) v
                .findViewById(R.id.options_listField);
        TextView textView = (TextView) v.findViewById(R.id.function);
        ImageView imageView = (ImageView) v.findViewById(R.id.option_checkBox);

        textView.setText(getItem(position));
        imageView.setVisibility(View.VISIBLE);
        imageView.setEnabled(true);
        textView.setTextColor(context.getResources().getColor(R.color.main_text_dark));
        imageView.setTag(R.string.optionMode, getItem(position));
        rl.setTag(R.string.optionMode, getItem(position));

        String activeHeatpump = Application.getActiveHeatpump();
        Remotes remote = Application.getRemote(activeHeatpump);


        // On the SG10A remote, Econo Cool is greyed out in every mode except Cool, but the row
        // still shows its checkbox and gets its tags.
        if (remote.getCode() == Remotes.SG10A.getCode() && getItem(position).equals("Econo Cool")) {
            if (!Application.getMode(activeHeatpump).equals("Cool")) {
                // Grey out Econo Cool
                imageView.setEnabled(false);
                textView.setTextColor(context.getResources().getColor(R.color.menu_bg));
            }
        }


        // Hide the checkbox for Display on every remote.
        if (getItem(position).equals("Display")) {
            imageView.setVisibility(View.INVISIBLE);
        }

        // Hide the checkbox for Powerful on remotes 101 to 199.
        if ((remote.getCode() >= 101) && (remote.getCode() <= 199)) {
            if (getItem(position).equals("Powerful")) {
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        // Remote 126 hides both Powerful and Economy.
        if (remote.getCode() == Remotes.AR_REG1U.getCode()) {
            if (getItem(position).equals("Powerful")) {
                imageView.setVisibility(View.INVISIBLE);
            }
            if (getItem(position).equals("Economy")) {
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        // Hide Turbo for the R14AE remote.
        if (remote == Remotes.R14AE) {
            if (getItem(position).equals("Turbo")) {
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        // If getExtraMode for the active heat pump contains this row's mode name, for example
        // "Turbo", the row shows the checked image and both tags read "true". Otherwise both tags
        // read "false".
        if (Application.getExtraMode(activeHeatpump).contains(getItem(position))) {
            imageView.setTag(R.string.optionEnabled, "true");
            rl.setTag(R.string.optionEnabled, "true");
            imageView.setImageResource(R.drawable.checkbox_checked);
        } else {
            imageView.setTag(R.string.optionEnabled, "false");
            rl.setTag(R.string.optionEnabled, "false");
            imageView.setImageResource(R.drawable.checkbox);
        }

        return v;
    }
}
