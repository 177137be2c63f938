/*
 * Stand-in for a hidden class of the Android framework that API 35 (and so Robolectric's
 * android-all) no longer has: ACRA 4.9.2 filters the lines it reads (IOUtils, the crash report's
 * collectors, its process name at ACRA.init) through it.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
