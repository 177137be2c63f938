/*
 * Stand-in for the Facebook Android SDK: the signed-in user's token. The current token is kept in
 * the app's preferences, as the SDK keeps it, so that it outlives the process.
 */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccessToken {
    private static final String PREFS = "com.facebook.AccessTokenManager.SharedPreferences";
    private final String mToken;
    private final String mUserId;
    private final long mExpires;

    public AccessToken(String token, String userId, long expires) {
        mToken = token;
        mUserId = userId;
        mExpires = expires;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= mExpires;
    }

    public static AccessToken getCurrentAccessToken() {
        SharedPreferences prefs = prefs();
        if (prefs == null || prefs.getString("token", null) == null) {
            return null;
        }
        return new AccessToken(prefs.getString("token", null), prefs.getString("userId", null),
                prefs.getLong("expires", 0));
    }

    public static void setCurrentAccessToken(AccessToken token) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        if (token == null) {
            prefs.edit().clear().apply();
        } else {
            prefs.edit().putString("token", token.mToken).putString("userId", token.mUserId)
                    .putLong("expires", token.mExpires).apply();
        }
    }

    /**
     * Without FacebookSdk.sdkInitialize there is no context, so this stub gives no current token
     * and ignores a set, where the Facebook SDK throws that it is not initialized.
     */
    private static SharedPreferences prefs() {
        Context context = FacebookSdk.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
