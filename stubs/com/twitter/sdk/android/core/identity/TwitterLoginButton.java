/*
 * Stand-in for Twitter Kit: the sign-in button. Twitter's own sign-in screen can't be had here, so
 * a click signs in the Twitter account named in the cloud stand-in's data file and hands the callback
 * its session, on the main thread, as the kit does after its screen.
 */
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import signin.SignInDirectory;

public class TwitterLoginButton extends Button {
    private Callback<TwitterSession> mCallback;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> signIn());
    }

    public void setCallback(Callback<TwitterSession> callback) {
        mCallback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void signIn() {
        final Callback<TwitterSession> callback = mCallback;
        if (callback == null) {
            throw new IllegalStateException("Callback must not be null, did you call setCallback?");
        }
        SignInDirectory.Account account = Twitter.isInitialized()
                ? SignInDirectory.first(SignInDirectory.TWITTER) : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!Twitter.isInitialized()) {
                callback.failure(new TwitterException("Must initialize Twitter before using getInstance()"));
            } else if (account == null) {
                callback.failure(new TwitterException("No Twitter account to sign in"));
            } else {
                callback.success(new Result<>(new TwitterSession(
                        new TwitterAuthToken(account.token, account.secret),
                        Long.parseLong(account.uid), account.name)));
            }
        });
    }
}
