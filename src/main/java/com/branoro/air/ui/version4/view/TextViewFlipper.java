/*
 * Builds one centred, single-line TextView per string inside the ViewFlipper and cycles through
 * them at a fixed interval. setData replaces any earlier children and restarts the cycle, so it
 * can be called again with new data.
 */
package com.branoro.air.ui.version4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows a list of tips one after another, each for a few seconds; it hides itself when the list is
 * empty.
 */
public class TextViewFlipper extends ViewFlipper {

    /**
     * Time each tip stays on screen, in milliseconds; it is applied once in the constructor.
     */
    private static final int INTERVAL_MS = 3000;

    public TextViewFlipper(Context context) {
        this(context, null);
    }

    public TextViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MS);
    }

    public void setData(List<String> data) {
        // Stopped first because flipping is only restarted below for two or more entries, so an
        // earlier cycle would otherwise keep running over a list of one.
        stopFlipping();
        removeAllViews();
        if (data == null || data.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        for (String text : data) {
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            addView(view);
        }
        setVisibility(View.VISIBLE);
        // A single tip stays still, since there is no other child to flip to.
        if (data.size() > 1) {
            startFlipping();
        }
    }
}
