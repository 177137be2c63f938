/*
 * Starts the cloud server that runs in this JVM, and drives the Robolectric main looper while a
 * test waits for an asynchronous answer, so that callbacks posted to the main thread run on the
 * test thread. signIn opens or ends an SDK session through the user manager and blocks in await
 * until its callback has answered.
 */
package com.branoro.cloud;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test support: the cloud stand-in in this JVM, and waiting for its answers on the main looper. */
public final class Cloud {
    private Cloud() {
    }

    public static void start() {
        try {
            CloudServer.startOnce();
        } catch (Exception e) {
            // Wrapping the checked failure lets @Before methods call start without declaring
            // exceptions.
            throw new AssertionError("cloud stand-in did not start", e);
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer from the cloud stand-in");
            }
            // Idling runs the tasks already posted to the main looper, so callbacks posted there
            // can run; the short sleep gives work on other threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A session for the account through the SDK (as the login screen opens one); null signs out. */
    public static void signIn(String email, String password) {
        MSmartSDK sdk = MSmartSDK.getInstance();
        // The SDK is initialized only when it has not been yet, so later sign-ins reuse the same
        // singleton.
        if (!sdk.mInitialized) {
            sdk.initSDKWithAppID(RuntimeEnvironment.getApplication(), "1017", "stand-in-app-key", "17", null);
        }
        MSmartUserManager users = (MSmartUserManager) sdk.getSDKManager("userManager");
        if (email == null) {
            users.logout();
            return;
        }
        // A one-element array serves as a mutable holder, because the anonymous callback can only
        // capture effectively final locals; it stays null until either callback fires.
        Object[] answer = new Object[1];
        users.loginWithAccount(email, password, new Bundle(), new MSmartCallback() {
            @Override
            public void onComplete() {
                answer[0] = "done";
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                answer[0] = errorMessage;
            }
        });
        await(() -> answer[0] != null);
        if (answer[0] instanceof MSmartErrorMessage) {
            fail("sign-in refused: " + answer[0]);
        }
    }
}
