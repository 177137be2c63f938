/* Stand-in for the Facebook Android SDK: the error a sign-in reports. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
