/*
 * Exercises the logger's floating log window under Robolectric. The window is opened with
 * MLogger.showLogView, found as the last view the shadow window manager holds, and its list is
 * read row by row. One test checks that new lines from MLogger and from the app's L reach the list
 * and stop after close; the other drags the scale handle past the window's size and checks that
 * the window keeps a positive size.
 */
package com.branoro.log.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.log.sdk.view.FloatViewManager;
import com.branoro.util.L;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogFloatViewTest {

    @Test
    public void floatingWindowShowsNewLinesAndCloses() throws Exception {
        LogTestSupport.init();
        // Overlay permission is granted so that showLogView may add its window.
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MLogger.showLogView(activity);
        assertTrue(FloatViewManager.Companion.isShow());
        WindowManager wm = (WindowManager) InnerLogger.INSTANCE.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // The newest added view is this test's window; windows added earlier may remain in the
        // shadow's list.
        View window = views.get(views.size() - 1);
        RecyclerView list = window.findViewById(com.branoro.log.sdk.R.id.logList);
        // following the end with no line yet must not fail
        ((CheckBox) window.findViewById(com.branoro.log.sdk.R.id.toEnd)).setChecked(true);

        MLogger.w("FloatTag", "shown in the window");
        L.e("AppTag", "the app's own line");
        // an earlier test's App may still log its device polling into the window: read this test's lines
        LogTestSupport.await(() -> ownLines(list).size() == 2);
        List<String> own = ownLines(list);
        assertEquals(own.toString(), 2, own.size());
        String shown = own.get(0);
        // A warning line starts with its level marker and a head tag, then carries the tag and the
        // message, each in double brackets.
        assertTrue(shown, shown.startsWith("[W]:[[log://head]]"));
        assertTrue(shown, shown.contains("[[FloatTag]][[shown in the window]]"));
        String appLine = own.get(1);
        // the caller's frame is this test, past L
        assertTrue(appLine, appLine.startsWith("[E]:") && appLine.contains("[[LogFloatViewTest.java]]") && appLine.contains("[[AppTag]][[the app's own line]]"));
        // The item count is taken before close, so the check after it can show that no line was
        // added.
        int count = list.getAdapter().getItemCount();

        window.findViewById(com.branoro.log.sdk.R.id.close).performClick();
        assertFalse(FloatViewManager.Companion.isShow());
        MLogger.w("FloatTag", "after close");
        // Idling flushes whatever the late warning posted to the main thread, so an unchanged
        // count means the closed window ignored it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, list.getAdapter().getItemCount());
    }

    @Test
    public void shrinkingPastTheWindowsSizeKeepsItOnScreen() {
        LogTestSupport.init();
        ShadowSettings.setCanDrawOverlays(true);
        MLogger.showLogView(Robolectric.buildActivity(Activity.class).setup().get());
        WindowManager wm = (WindowManager) InnerLogger.INSTANCE.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        View window = views.get(views.size() - 1);
        try {
            // the scale handle dragged up and left by more than the window's 500 x 750
            View scale = window.findViewById(com.branoro.log.sdk.R.id.scale);
            // A down at (900, 900) and a move to (100, 50) drag 800 left and 850 up, beyond the
            // 500 x 750 window.
            scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 900, 900, 0));
            scale.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 50, 0));

            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            assertTrue(params.width + " x " + params.height, params.width > 0 && params.height > 0);
        } finally {
            // Closing in finally keeps the window from staying open into later tests.
            window.findViewById(com.branoro.log.sdk.R.id.close).performClick();
        }
    }

    /** The window's lines written by this test, as its rows show them. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> ownLines(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is created and bound by hand, so every item is read, not only those the
            // list has laid out.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            String text = ((TextView) row.itemView.findViewById(com.branoro.log.sdk.R.id.logText)).getText().toString();
            // Only this test's two tags pass, so the count ignores anything else logged into the
            // window.
            if (text.contains("[[FloatTag]]") || text.contains("[[AppTag]]")) {
                lines.add(text);
            }
        }
        return lines;
    }
}
