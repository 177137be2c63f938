/*
 * Stand-in for the Facebook Android SDK: the Graph API's "/me" request. It answers the profile of
 * the account that the token belongs to, from the sign-in accounts of the cloud stand-in's data file.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import signin.SignInDirectory;

public class GraphRequest {
    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void executeAsync() {
        JSONObject me = null;
        SignInDirectory.Account account = mAccessToken == null || mAccessToken.isExpired()
                ? null : SignInDirectory.byToken(SignInDirectory.FACEBOOK, mAccessToken.getToken());
        if (account != null) {
            try {
                me = new JSONObject().put("id", account.uid).put("name", account.name);
            } catch (JSONException ignored) {
            }
        }
        final JSONObject object = me;
        new Handler(Looper.getMainLooper()).post(
                () -> mCallback.onCompleted(object, new GraphResponse(object)));
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
