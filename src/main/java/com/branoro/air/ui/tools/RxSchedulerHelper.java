/*
 * Runs runnables on the Android main thread, on it after a delay, or on RxJava's IO scheduler,
 * without keeping the subscription.
 */
package com.branoro.air.ui.tools;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs work on the UI thread or on the IO pool.
 */
public class RxSchedulerHelper {

    public static void runOnUIThread(Runnable runnable) {
        // subscribeOn is what moves the runnable itself onto the main thread.
        Completable.fromRunnable(runnable::run).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    public static void runOnUIThreadDelay(Runnable runnable, long delayMs) {
        // The timer emits on the main scheduler, so the runnable runs there after delayMs.
        Completable.timer(delayMs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(runnable::run);
    }

    public static void runOnIOThread(Runnable runnable) {
        Completable.fromRunnable(runnable::run).subscribeOn(Schedulers.io()).subscribe();
    }
}
