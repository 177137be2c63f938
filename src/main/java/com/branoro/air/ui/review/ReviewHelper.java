package com.branoro.air.ui.review;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records, per account, when it first signed in on this phone; the review prompt is timed from it.
 */
public class ReviewHelper {
    private static final String PREFS = "review_record";
    private static ReviewHelper sInst;

    public static synchronized ReviewHelper getInst() {
        if (sInst == null) {
            sInst = new ReviewHelper();
        }
        return sInst;
    }

    public void initRecord(String account) {
        Context context = BoxHelper.getContext();
        if (context == null || account == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(account)) {
            prefs.edit().putLong(account, System.currentTimeMillis()).apply();
        }
    }
}
