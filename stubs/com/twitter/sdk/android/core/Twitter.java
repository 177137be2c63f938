/*
 * Stand-in for Twitter Kit (not served by any registry; its sign-in service can't be had here):
 * the kit's start, which the sign-in button needs.
 */
package com.twitter.sdk.android.core;

public final class Twitter {
    private static TwitterConfig sConfig;

    private Twitter() {
    }

    public static synchronized void initialize(TwitterConfig config) {
        sConfig = config;
    }

    public static synchronized boolean isInitialized() {
        return sConfig != null;
    }
}
