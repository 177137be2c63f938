/* Stand-in for Twitter Kit: the kit's log. */
package com.twitter.sdk.android.core;

public interface Logger {
    void d(String tag, String text);
}
