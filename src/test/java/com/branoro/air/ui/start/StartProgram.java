/*
 * Runs the program as a console command rather than as a test. main starts the cloud server and
 * then runs the single start method through JUnit, so Robolectric builds the manifest's
 * Application. start launches the launcher activity and then builds each activity the program asks
 * for, until no new one appears for QUIET_MS. It prints the texts of the topmost live activity and
 * any showing dialog. Under native graphics, screenshot and draw also render them to a PNG.
 */
package com.branoro.air.ui.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command (README), not a test: starts the cloud stand-in and the program under
 * Robolectric as Android does (the Application from the manifest, then the launcher activity, then
 * each activity the program starts), and prints the visible texts of the screen the user sees. With
 * native graphics (x86_64; the pom's start profile) it also writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    /**
     * The length of the silence, in milliseconds, after which the program is taken to have
     * settled.
     */
    private static final long QUIET_MS = 3000;

    public static void main(String[] args) throws Exception {
        // the cloud is up before Robolectric creates the Application, which asks it at once
        CloudServer.startOnce();
        Result result = JUnitCore.runClasses(StartProgram.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Called again because the test can also run directly under JUnit without main.
        CloudServer.startOnce();
        Application app = RuntimeEnvironment.getApplication();
        // the Wi-Fi networks the phone sees: the home network of the cloud's data file, a device's own
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                network("Home"), network("net_ac_0005")));
        // Resolves the launcher activity from the manifest. When several match, the first is used.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        launch.setClassName(app, launchers.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        List<Activity> started = new ArrayList<>();
        started.add(Robolectric.buildActivity(activityClass(launch), launch).setup().get());
        // follow the activities the program starts until nothing happens for a while
        long quietSince = System.currentTimeMillis();
        // Each pass idles the main looper to run posted work, then builds any newly started
        // activity and restarts the quiet timer. For example, if activities start at 0.5 s and 1.2
        // s, the loop ends about 4.2 s in.
        while (System.currentTimeMillis() - quietSince < QUIET_MS) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                started.add(Robolectric.buildActivity(activityClass(next), next).setup().get());
                quietSince = System.currentTimeMillis();
            }
            // The short sleep gives background threads, such as cloud calls, time to post results
            // between passes.
            Thread.sleep(20);
        }
        // The last activity in start order that is neither finishing nor destroyed is taken as the
        // one on screen.
        Activity top = null;
        for (Activity activity : started) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                top = activity;
            }
        }
        if (top == null) {
            System.out.println("The program closed.");
            return;
        }
        System.out.println("Screen: " + top.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        collectTexts(top.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("--- dialog ---");
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        texts.forEach(System.out::println);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            File png = screenshot(top, dialog != null && dialog.isShowing() ? dialog : null);
            System.out.println("Screenshot: " + png.getPath());
        }
    }

    private static ScanResult network(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.frequency = 2412;
        result.level = -50;
        result.capabilities = "[WPA2-PSK]";
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void collectTexts(View view, List<String> out) {
        // Hidden views are skipped along with their whole subtree. The walk is depth-first, so
        // texts come out in layout order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if (text.length() > 0) {
                // Edit-field contents appear in brackets, and an empty view with a hint shows the
                // hint in brackets.
                out.add(view instanceof EditText ? "[" + text + "]" : text.toString());
            } else if (tv.getHint() != null) {
                out.add("[" + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static File screenshot(Activity activity, Dialog dialog) throws Exception {
        int w = 1080, h = 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas, w, h, false);
        if (dialog != null) {
            // Dims the activity with half-transparent black (alpha 0x80 is 128 of 255) before the
            // dialog is drawn on top.
            canvas.drawARGB(0x80, 0, 0, 0);
            draw(dialog.getWindow().getDecorView(), canvas, w, h, true);
        }
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    private static void draw(View root, Canvas canvas, int w, int h, boolean centred) {
        // The activity's root is measured to exactly w × h, while a dialog root may be smaller
        // (AT_MOST) and is then centred. For example, an 800 × 600 dialog is shifted by (140, 660)
        // on a 1080 × 1920 canvas.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, centred ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, centred ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // Saving and then restoring to this count undoes the centring shift, so a later draw
        // starts at the origin.
        int save = canvas.save();
        if (centred) {
            canvas.translate((w - root.getMeasuredWidth()) / 2f, (h - root.getMeasuredHeight()) / 2f);
        }
        root.draw(canvas);
        canvas.restoreToCount(save);
    }
}
