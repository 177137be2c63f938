/*
 * Stand-in for the Facebook Android SDK: the sign-in. Facebook's own sign-in screen can't be had
 * here, so the stand-in signs in the Facebook account named in the cloud stand-in's data file and
 * hands the registered callback its token, on the main thread, as the SDK does after its screen.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

import signin.SignInDirectory;

public class LoginManager {
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 3600 * 1000;
    private static LoginManager sInstance;
    private ResultRouter mRouter;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mRouter = (ResultRouter) callbackManager;
        mRouter.mCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final ResultRouter router = mRouter;
        SignInDirectory.Account account = SignInDirectory.first(SignInDirectory.FACEBOOK);
        final AccessToken token = account == null ? null
                : new AccessToken(account.token, account.uid, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        if (token != null) {
            AccessToken.setCurrentAccessToken(token);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (router == null || router.mCallback == null) {
                return;
            }
            if (token == null) {
                router.mCallback.onError(new FacebookException("No Facebook account to sign in"));
            } else {
                router.mCallback.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** The CallbackManager that CallbackManager.Factory makes: it holds the registered callback. */
    public static class ResultRouter implements CallbackManager {
        private FacebookCallback<LoginResult> mCallback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }
}
