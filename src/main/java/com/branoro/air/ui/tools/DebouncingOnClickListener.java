package com.branoro.air.ui.tools;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes one tap and ignores the taps that follow within half a second (a
 * double tap on "execute" runs a scene once).
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {

    private static final long INTERVAL_MS = 500;
    private long mLastClick = -INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClick >= INTERVAL_MS) {
            mLastClick = now;
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
