/*
 * Checks what the logger writes. Lines from L reach both logcat and the day's log file, and the
 * file names the calling method. An MLogger line skips the logger's own stack frames. It also
 * checks the plugin, native and throwable formats chosen by LogFormatDelegate, and the crash
 * record the default uncaught-exception handler writes. Each test reads the day's file through
 * LogTestSupport.todayLog.
 */
package com.branoro.log.sdk;

import android.util.Log;

import com.branoro.log.sdk.format.LogFormatDelegate;
import com.branoro.log.sdk.format.NativeLogFormat;
import com.branoro.log.sdk.format.PluginLogFormat;
import com.branoro.util.L;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Log lines: L and MLogger reach logcat and the day's file; the line formats; the crash record.
 */
@RunWith(RobolectricTestRunner.class)
public class LogWriteTest {

    @Before
    public void setUp() {
        LogTestSupport.init();
    }

    @Test
    public void appLogReachesLogcatAndDayFile() throws Exception {
        L.d("LogWriteTest", "app line 1");
        L.e("LogWriteTest", new IllegalStateException("app failure"));

        // ShadowLog holds what reached logcat under Robolectric.
        assertTrue(ShadowLog.getLogsForTag("LogWriteTest").stream()
                .anyMatch(item -> item.type == Log.DEBUG && item.msg.equals("app line 1")));
        String day = LogTestSupport.todayLog();
        // the caller is this method, not L
        assertTrue(day, day.contains("[[LogWriteTest.java]][[appLogReachesLogcatAndDayFile()]]"));
        // Each line ends with the tail marker and a newline.
        assertTrue(day.contains("[[LogWriteTest]][[app line 1]][[log://tail]]\n"));
        assertTrue(day.contains("java.lang.IllegalStateException: app failure"));
    }

    @Test
    public void nativeLineSkipsLoggerFrames() throws Exception {
        // The second argument is the model, written as the line's third field.
        MLogger.d("common", "FormatTag", "through the logger");

        // the caller found on the stack is this method, not the logger's own classes
        Pattern line = Pattern.compile("\\[\\[log://head]]\\[\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}]]"
                + "\\[\\[[^]]*]]\\[\\[[^]]+]]\\[\\[]]\\[\\[common]]\\[\\[]]"
                + "\\[\\[LogWriteTest\\.java]]\\[\\[nativeLineSkipsLoggerFrames\\(\\)]]\\[\\[\\d+]]"
                + "\\[\\[FormatTag]]\\[\\[through the logger]]\\[\\[log://tail]]\n");
        // find rather than matches: the day's file holds lines from other calls and tests.
        assertTrue(LogTestSupport.todayLog(), line.matcher(LogTestSupport.todayLog()).find());
    }

    @Test
    public void formatRules() {
        LogFormatDelegate delegate = new LogFormatDelegate();
        // model "plugin" passes through unchanged, any other model gets the native layout
        assertEquals("raw text", delegate.format("plugin", "t", "raw text"));
        assertTrue(delegate.format("other", "t", "x").startsWith("[[log://head]]"));

        // Log.WARN is 5, which the pattern expects as the level field; the function name gains
        // "()".
        String plugin = new PluginLogFormat().format(Log.WARN, "ac", "1.2", "src/ac.js", "dev-1", "0xAC", "run", 12, "hello");
        assertTrue(plugin, Pattern.compile("^\\[\\[plugin-log://head]]\\[\\[[^]]+]]\\[\\[[^]]*]]\\[\\[[^]]+]]\\[\\[5]]"
                + "\\[\\[ac]]\\[\\[1\\.2]]\\[\\[src/ac\\.js]]\\[\\[run\\(\\)]]\\[\\[12]]\\[\\[dev-1]]\\[\\[0xAC]]\\[\\[hello]]"
                + "\\[\\[plugin-log://tail]]\n$").matcher(plugin).matches());

        // with a cause, only the cause's class and frames are written
        Exception cause = new IllegalArgumentException("inner");
        // The outer exception wraps the cause, yet the text holds only the cause's class, message
        // and frames.
        String error = new NativeLogFormat().format(new RuntimeException("outer", cause));
        assertTrue(error.contains("java.lang.IllegalArgumentException :inner\n"));
        assertTrue(!error.contains("outer"));
    }

    @Test
    public void crashIsWrittenWithItsStack() throws Exception {
        // The default handler is called directly, so no thread dies and the test goes on to read
        // its record.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("crash here"));

        // The non-greedy group takes the JSON up to the first closing brackets before the tail
        // marker.
        Matcher crash = Pattern.compile("\\[\\[crash]]\\[\\[(\\{.*?})]]\\[\\[log://tail]]").matcher(LogTestSupport.todayLog());
        // the day's log may hold crashes of earlier tests: this one is the last
        String last = null;
        while (crash.find()) {
            last = crash.group(1);
        }
        assertTrue(last != null);
        JSONObject json = new JSONObject(last);
        assertEquals("java.lang.IllegalStateException", json.getString("exceptionName"));
        assertEquals("crash here", json.getString("exceptionReason"));
        // The stack is this test method's own, passed on by the handler.
        assertTrue(json.getString("exceptionStack").contains("LogWriteTest.crashIsWrittenWithItsStack"));
    }
}
