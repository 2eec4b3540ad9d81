package com.jaldatix.pebble.togglegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * A TableLayout whose RadioButtons, spread over several TableRows, act as one radio group: at
 * most one of them is checked.
 */
public class ToggleButtonGroupTableLayout extends TableLayout {

    private RadioButton activeRadioButton;

    public ToggleButtonGroupTableLayout(Context context) {
        super(context);
    }

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Checks the button and unchecks the one that was active before.
     */
    public void setActiveRadioButton(RadioButton radioButton) {
        if (activeRadioButton != null && activeRadioButton != radioButton) {
            activeRadioButton.setChecked(false);
        }
        radioButton.setChecked(true);
        activeRadioButton = radioButton;
    }

    /**
     * Clicking any RadioButton of the row makes it the active one. Views added to the row later
     * are not covered.
     */
    public void setChildrenOnClickListener(TableRow tableRow) {
        for (int i = 0; i < tableRow.getChildCount(); i++) {
            View child = tableRow.getChildAt(i);
            if (child instanceof RadioButton) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setActiveRadioButton((RadioButton) v);
                    }
                });
            }
        }
    }
}
