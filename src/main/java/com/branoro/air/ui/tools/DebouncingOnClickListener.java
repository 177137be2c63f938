package com.branoro.air.ui.tools;

import android.view.View;

/**
 * A click listener that takes one tap and ignores the taps that follow until the next frame.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {

    private static boolean sEnabled = true;
    private static final Runnable ENABLE_AGAIN = () -> sEnabled = true;

    @Override
    public final void onClick(View v) {
        if (sEnabled) {
            sEnabled = false;
            v.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
