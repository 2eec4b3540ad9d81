/*
 * A LinearLayout whose content comes from the sample_home_view_status_overlay layout; each of the
 * three standard view constructors calls init, which inflates that layout and adds it as the only
 * child.
 */
package com.jaldatix.pebble.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jaldatix.pebble.R;

public class HomeViewStatusOverlay extends LinearLayout {

    public HomeViewStatusOverlay(Context context) {
        super(context);
        init(null, 0);
    }

    public HomeViewStatusOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public HomeViewStatusOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // With a null parent, the inflated root's layout attributes are dropped and addView gives
        // it default parameters.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.sample_home_view_status_overlay, null));
    }
}
