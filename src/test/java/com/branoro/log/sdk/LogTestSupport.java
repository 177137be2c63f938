package com.branoro.log.sdk;

import android.os.Looper;

import com.branoro.basic.log.MLoggerHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The logger starts once per test JVM (later inits are ignored), so tests read its folders from
 * InnerLogger.
 */
final class LogTestSupport {

    static void init() {
        MLoggerHelper.init(RuntimeEnvironment.getApplication(), true, false);
    }

    static File logDir() {
        return new File(InnerLogger.INSTANCE.getConfiguration().getLogDir());
    }

    static String todayLog() throws Exception {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return new String(Files.readAllBytes(new File(logDir(), day + ".log").toPath()), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        await(done, 10_000);
    }

    static void await(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
