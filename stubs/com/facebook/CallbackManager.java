/*
 * Stand-in for the Facebook Android SDK: routes the result of the sign-in screen to the callback
 * that LoginManager registered with it.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new com.facebook.login.LoginManager.ResultRouter();
        }
    }
}
