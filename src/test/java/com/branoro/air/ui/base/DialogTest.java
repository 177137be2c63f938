/*
 * Builds a CustomDialog on a bare Activity with a message, a negative button that has no listener
 * and a positive button that records its which value. The test then checks the views and what each
 * button does. The title and neutral views stay hidden because neither was set. A positive tap
 * records BUTTON_POSITIVE and closes the dialog. After show() again, a negative tap closes it too
 * and records nothing.
 */
package com.branoro.air.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The message dialog the screens build: its texts, and a button runs its listener and closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    @Test
    public void buttonsRunTheirListenerAndCloseTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setMessage(R.string.error_login_expired)
                .setNegativeButton(R.string.Cancel, null)
                .setPositiveButton(R.string.confirm, (d, which) -> clicks.add(which))
                .create();
        // show() must come before findViewById, because the dialog's views are looked up only once
        // it is shown.
        dialog.show();

        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_neutral).getVisibility());
        assertEquals(activity.getString(R.string.error_login_expired),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();

        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(dialog.isShowing());

        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        // Still one click: the negative button's null listener adds nothing, yet the tap still
        // closed the dialog.
        assertEquals(1, clicks.size());
    }
}
