/*
 * Shows fan speed names, each with an icon chosen by getFanSpeedIcon and tinted with a fixed color
 * filter. The adapter starts empty, and callers add the speed strings. The icon depends on the
 * highest numeric speed that the active heat pump's remote offers, read through Application and
 * SettingsManager on every call. Numeric speeds "1" to "5" therefore map into 3, 4 or 5 step icon
 * sets, and remotes with no numeric speeds use Low, Med and High instead.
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
import com.jaldatix.pebble.factory.FontFactory;
import com.jaldatix.pebble.remote.Remotes;

public class FanSpeedAdapter extends ArrayAdapter<String> {

    public View v;
    private Context context;


    public FanSpeedAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);

        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is; text, font and icon are all set again below, so
        // nothing from its previous item remains.
        v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.fanspeed_item, null);
        }

        RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.fanSpeedField);
        TextView textView = (TextView) v.findViewById(R.id.speed);
        textView.setText(getItem(position));
        textView.setTypeface(FontFactory.getInstance(context).getFont(FontFactory.ROBOTO_LIGHT));
        ImageView imageView = (ImageView) v.findViewById(R.id.fan_icon);

        // The icon is recomputed on every bind, which rereads the remote's speed list each time.
        imageView.setImageResource(getFanSpeedIcon(getItem(position)));
        imageView.setColorFilter(0xff4d4d4d);

        return v;
    }

    /**
     * Used to get the correct image to show for the speed (based on number of speeds an IR remote
     * has for its fan speed).
     *
     * @param speed The speed to get the image for.
     * @return The resource ID in R.drawable for the speed.
     */
    public int getFanSpeedIcon(String speed) {
        // A null speed gets the Auto icon, the same as "Auto".
        if (speed == null) {
            return R.drawable.auto;
        }

        if (speed.equals("Auto")) {
            return R.drawable.auto;
        } else if (speed.equals("Quiet")) {
            return R.drawable.fan_quiet;
        } else {
            // maxSpeed stays 0 unless some entry parses as an integer, and that 0 is what selects
            // the named-speed branch below.
            int maxSpeed = 0;
            int speedFromList = 0;
            String activeHeatpump = Application.getActiveHeatpump();
            Remotes remote = Application.getRemote(activeHeatpump);

            String[] speeds = SettingsManager.getRemoteFanSpeeds(remote);

            for (int index = 0; index < speeds.length; index++) {
                // Try to parse the fan speed as an int to see if it is a numeric value.
                Boolean isInt = false;

                // Entries such as "Auto" or "Quiet" fail to parse and are skipped. For example,
                // the list Auto, 1, 2, 3, 4 gives maxSpeed 4.
                try {
                    speedFromList = Integer.parseInt(speeds[index]);
                    isInt = true;
                } catch (Exception ignored) {
                }

                // isInt guards the comparison, because after a failed parse speedFromList still
                // holds the previous parsed value.
                if (isInt && speedFromList >= maxSpeed) {
                    maxSpeed = speedFromList;
                }
            }

            if (maxSpeed != 0) {
                // Only maxima of 3, 4 and 5 have icon sets. Any other maximum, or a speed outside
                // 1 to max (such as "5" when maxSpeed is 4), falls through the switch to the final
                // return.
                switch (maxSpeed) {
                    case 5:
                        if (speed.equals("1")) {
                            return R.drawable.fan_1_5;
                        } else if (speed.equals("2")) {
                            return R.drawable.fan_2_5;
                        } else if (speed.equals("3")) {
                            return R.drawable.fan_3_5;
                        } else if (speed.equals("4")) {
                            return R.drawable.fan_4_5;
                        } else if (speed.equals("5")) {
                            return R.drawable.fan_5_5;
                        }

                        break;

                    case 4:
                        if (speed.equals("1")) {
                            return R.drawable.fan_1_4;
                        } else if (speed.equals("2")) {
                            return R.drawable.fan_2_4;
                        } else if (speed.equals("3")) {
                            return R.drawable.fan_3_4;
                        } else if (speed.equals("4")) {
                            return R.drawable.fan_4_4;
                        }

                        break;

                    case 3:
                        if (speed.equals("1")) {
                            return R.drawable.fan_1_3;
                        } else if (speed.equals("2")) {
                            return R.drawable.fan_2_3;
                        } else if (speed.equals("3")) {
                            return R.drawable.fan_3_3;
                        }
                }
            } else {
                // There are no number speeds so check for 3 named speeds.
                if (speed.equals("Low")) {
                    return R.drawable.fan_1_3;
                } else if (speed.equals("Med")) {
                    return R.drawable.fan_2_3;
                } else if (speed.equals("High")) {
                    return R.drawable.fan_3_3;
                }
            }
        }

        // Reached for any speed that matched no icon above.
        return 0;
    }
}
