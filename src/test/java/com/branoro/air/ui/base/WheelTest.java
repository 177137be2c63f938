package com.branoro.air.ui.base;

import static org.junit.Assert.assertArrayEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.waterheater.dialog.WHTimeDialog;
import com.branoro.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wheel picker as the water heater's time dialog uses it: a drag moves the picked item, and
 * the dialog confirms what the wheels show.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelTest {

    @Test
    public void draggingTheMinuteWheelChangesTheConfirmedTime() {
        WHTimeDialog dialog = new WHTimeDialog(RuntimeEnvironment.getApplication(), 7, 3);
        final int[] confirmed = new int[2];
        dialog.setConfirmOnClickListener((hour, min) -> {
            confirmed[0] = hour;
            confirmed[1] = min;
        });
        dialog.builderDialog();
        View content = dialog.getDialog().findViewById(R.id.minWheelView).getRootView();
        WheelView minutes = content.findViewById(R.id.minWheelView);
        float row = minutes.getResources().getDisplayMetrics().density * 18 * 2.2f;

        // two rows up: from 30 to 50 minutes (ten-minute scale); the wheel stops at its last item
        drag(minutes, -(2 * row + row / 4));
        drag(minutes, -(3 * row + row / 4));
        content.findViewById(R.id.confirmBtn).performClick();

        assertArrayEquals(new int[]{7, 50}, confirmed);
    }

    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }
}
