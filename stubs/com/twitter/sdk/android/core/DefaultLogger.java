/* Stand-in for Twitter Kit: the log that writes to android.util.Log from the given level up. */
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger implements Logger {
    private final int mLevel;

    public DefaultLogger(int level) {
        mLevel = level;
    }

    @Override
    public void d(String tag, String text) {
        if (mLevel <= Log.DEBUG) {
            Log.d(tag, text);
        }
    }
}
