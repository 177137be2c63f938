/*
 * Robolectric tests of the shared screen base class JBaseActivity. They go through WebActivity,
 * QuestionAndAnswerActivity and ProbeActivity, a subclass that records each template step and
 * everything delivered to it. Each test builds its screen with Robolectric's
 * buildActivity(...).setup(), which takes the activity through create, start and resume. The test
 * then reads the recorded lists, the views or the shadows. setUp registers the application with
 * ContextUtil before any screen is built in a test.
 */
package com.branoro.air.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.air.ui.R;
import com.branoro.air.ui.component.web.WebActivity;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.activity.air.QuestionAndAnswerActivity;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the screens: the template steps, the title bar, the handler, the request callback
 * and EventBus, through the first-commit screens that stand on it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    @Before
    public void setUp() {
        // Runs before every test, so the application is registered before the first activity of
        // that test is created.
        ContextUtil.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void webScreenLoadsTheUrlThatLoadDataRead() {
        // The URL goes in only as the KEY_URL extra, so the WebView can only get it from the
        // screen reading that extra during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.KEY_URL, "https://example.org/faq");
        // setup() has already run every template step and resume by the time get() returns, so the
        // load and the dialog can be checked at once.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.web_view);
        // The WebView shadow records loadUrl calls instead of loading anything, and
        // getLastLoadedUrl gives the most recent one.
        assertEquals("https://example.org/faq", shadowOf(webView).getLastLoadedUrl());
        // no progress bar asked for: the base's loading dialog shows instead
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The top-left back area of the shared title bar stays visible on the web screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_top_left).getVisibility());
    }

    @Test
    public void titleBarShowsTheTitleAndItsBackTapClosesTheScreen() {
        // Built without extras: the title and the content text both come from string resources.
        QuestionAndAnswerActivity activity = Robolectric.buildActivity(QuestionAndAnswerActivity.class).setup().get();

        TextView title = activity.findViewById(R.id.layout_top_title);
        assertEquals(activity.getString(R.string.q_a), title.getText().toString());
        TextView content = activity.findViewById(R.id.content);
        assertEquals(activity.getString(R.string.aircondition_question_and_answer_content), content.getText().toString());
        assertFalse(activity.isFinishing());

        // isFinishing was false just before, so this tap alone turns it true.
        activity.findViewById(R.id.layout_top_left).performClick();

        assertTrue(activity.isFinishing());
    }

    /**
     * A screen that takes its layout, requests and events the way the first-commit screens do.
     */
    public static class ProbeActivity extends JBaseActivity {
        /**
         * steps keeps the template method names in call order. received keeps clicked view ids (as
         * Integer), handler objects, request results and posted events in arrival order, so one
         * list of Object holds them all.
         */
        final List<String> steps = new ArrayList<>();
        final List<Object> received = new ArrayList<>();

        @Override
        public int setLayout() {
            steps.add("setLayout");
            // Reuses the Q&A layout, which carries the title bar views the tests look up by id.
            return R.layout.activity_aircondition_question;
        }

        @Override
        public void loadData() {
            steps.add("loadData");
        }

        @Override
        public void initBar() {
            steps.add("initBar");
            // With these arguments the right side shows its text and hides its icon, as
            // templateStepsRunInOrderAndTitleBarTapsReachOnClick checks.
            initTopRight(true, 1, R.string.confirm);
        }

        @Override
        public void initView() {
            steps.add("initView");
        }

        @Override
        public void onClick(View v) {
            // Calls super first so the base class still handles its own title bar taps. The
            // right-text tap below then only adds its id and does not finish the screen.
            super.onClick(v);
            received.add(v.getId());
        }

        @Override
        public void handleMsg(Message msg) {
            // Only msg.obj is kept; the what value is not recorded.
            received.add(msg.obj);
        }

        @Override
        public void onSucceed(String url, ResultModel result) {
            // url is the value given to setUrl before onComplete, so a success records for example
            // "/schedule/getList []".
            received.add(url + " " + result.getResult());
        }

        @Override
        public void onError(MSmartErrorMessage errorMessage) {
            // For a Bundle without data the base reports code -1 and message "no result", giving
            // "-1 no result".
            received.add(errorMessage.getErrorCode() + " " + errorMessage.getErrorMessage());
        }

        /**
         * Being a String subscriber, this method receives every String posted on the default
         * EventBus while the screen is registered.
         */
        @Subscribe
        public void onEvent(String event) {
            received.add(event);
        }
    }

    @Test
    public void templateStepsRunInOrderAndTitleBarTapsReachOnClick() {
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();

        // Order fixed by the base: the layout first, then loadData, then the title bar, then the
        // views.
        assertEquals(List.of("setLayout", "loadData", "initBar", "initView"), activity.steps);
        TextView right = activity.findViewById(R.id.layout_top_right_text);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_top_right_icon).getVisibility());

        // The right-text tap reaches the overridden onClick, so received holds just that view id.
        right.performClick();

        assertEquals(List.of(R.id.layout_top_right_text), activity.received);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void handlerMessagesAndRequestRepliesReachTheScreen() {
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();

        // The message only sits on the main looper's queue; idle() delivers it now, so "msg" comes
        // before the request results in received.
        activity.getHandler().obtainMessage(1, "msg").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();

        // Sets the url that the success callback below gets back.
        activity.setUrl("/schedule/getList");
        // errCode "0" goes to onSucceed with result "[]". errCode "3106" goes to onError with its
        // code and errMsg. An empty Bundle is also an error. These calls run synchronously and
        // need no idle.
        activity.onComplete(reply("{\"errCode\":\"0\",\"errMsg\":\"\",\"result\":\"[]\"}"));
        activity.onComplete(reply("{\"errCode\":\"3106\",\"errMsg\":\"expired\",\"result\":\"\"}"));
        activity.onComplete(new Bundle());

        assertEquals(List.of("msg", "/schedule/getList []", "3106 expired", "-1 no result"), activity.received);
    }

    @Test
    public void aClosingScreenShowsNoLoadingDialogAndDoesNotCrash() {
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        // finish() comes first, so the screen is already finishing when the dialog is asked for.
        activity.finish();

        activity.showLoadDialogWithoutCancelByTouch();

        // No dialog has been shown at any point in this test, including during setup.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Wraps the JSON under the key "data", the key the request callback reads.
     */
    private static Bundle reply(String json) {
        Bundle bundle = new Bundle();
        bundle.putString("data", json);
        return bundle;
    }

    @Test
    public void subscribingScreenGetsEventsUntilItIsDestroyed() {
        ActivityController<ProbeActivity> controller = Robolectric.buildActivity(ProbeActivity.class).setup();
        ProbeActivity activity = controller.get();

        // @Subscribe's default thread mode delivers on the posting thread, so "first" is recorded
        // before post returns.
        EventBus.getDefault().post("first");
        // Destroying the screen unregisters it, so "second" is never delivered.
        controller.pause().stop().destroy();
        EventBus.getDefault().post("second");

        assertEquals(List.of("first"), activity.received);
        assertFalse(EventBus.getDefault().isRegistered(activity));
        // a screen without a subscriber method is not registered at all
        QuestionAndAnswerActivity plain = Robolectric.buildActivity(QuestionAndAnswerActivity.class).setup().get();
        assertFalse(EventBus.getDefault().isRegistered(plain));
    }
}
