package com.branoro.air.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.branoro.air.ui.version4.view.CirqueProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The water heater's temperature dial (the arc seek bar of the first commit under the listener the
 * main screen gives it): a drag reports each new value with the value it started from, and the
 * release reports the end; a refused drag reports nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DialViewTest {

    private final List<String> calls = new ArrayList<>();
    private boolean allowed = true;

    private CirqueProgressView dial() {
        CirqueProgressView dial = new CirqueProgressView(RuntimeEnvironment.getApplication());
        dial.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        dial.layout(0, 0, dial.getMeasuredWidth(), dial.getMeasuredHeight());
        dial.setProgressRange(30, 70);
        dial.setProgress(40, false);
        dial.setOnCirqueProgressChangeListener(new CirqueProgressView.OnCirqueProgressChangeListener() {
            @Override
            public boolean onChangeBefore() {
                return allowed;
            }

            @Override
            public void onChange(int start, int oldProgress, int newProgress) {
                calls.add("change " + start + " " + oldProgress + ">" + newProgress);
            }

            @Override
            public void onChangeEnd(int start, int oldProgress, int newProgress) {
                calls.add("end " + start + " " + oldProgress + ">" + newProgress);
            }
        });
        return dial;
    }

    /** A point on the pointer's circle at the given angle (degrees, clockwise from 3 o'clock). */
    private static float[] onArc(View dial, double degrees) {
        float c = dial.getWidth() / 2f;
        float density = dial.getResources().getDisplayMetrics().density;
        // the pointer runs 5 dp outside the inner edge of the 20 dp bar, 10 dp inside the view
        double r = c - 10 * density - 20 * density + 5 * density;
        return new float[]{(float) (c + r * Math.cos(Math.toRadians(degrees))),
                (float) (c + r * Math.sin(Math.toRadians(degrees)))};
    }

    private static boolean touch(View view, int action, float[] at) {
        long t = SystemClock.uptimeMillis();
        return view.onTouchEvent(MotionEvent.obtain(t, t, action, at[0], at[1], 0));
    }

    @Test
    public void dragReportsTheNewValueAndTheReleaseEndsIt() {
        CirqueProgressView dial = dial();

        // 40 of 30..70 sits 60° along the 240° arc that starts at 150°; straight up is 50
        assertTrue(touch(dial, MotionEvent.ACTION_DOWN, onArc(dial, 210)));
        touch(dial, MotionEvent.ACTION_MOVE, onArc(dial, 270));
        touch(dial, MotionEvent.ACTION_UP, onArc(dial, 270));

        assertEquals(List.of("change 40 40>50", "end 40 50>50"), calls);
        assertEquals(50, dial.getCurrentProgress());
    }

    @Test
    public void aFirstPressOnTheUpperRightMovesTheValueThere() {
        CirqueProgressView dial = dial();

        // 300° is 150° along the arc: 30 + 150 / 240 * 40 = 55
        assertTrue(touch(dial, MotionEvent.ACTION_DOWN, onArc(dial, 300)));
        touch(dial, MotionEvent.ACTION_UP, onArc(dial, 300));

        assertEquals(List.of("change 40 40>55", "end 40 55>55"), calls);
    }

    @Test
    public void refusedDragReportsNothing() {
        CirqueProgressView dial = dial();
        allowed = false;

        assertFalse(touch(dial, MotionEvent.ACTION_DOWN, onArc(dial, 210)));

        assertTrue(calls.isEmpty());
        assertEquals(40, dial.getCurrentProgress());
    }
}
