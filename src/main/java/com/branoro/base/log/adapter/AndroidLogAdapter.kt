/*
 * Prints each formatted line to logcat at the level LogHelper passed.
 */
package com.branoro.base.log.adapter

import android.util.Log

/**
 * Writes to logcat.
 */
class AndroidLogAdapter : LogAdapter() {
    override fun print(level: Int, tag: String, text: String) {
        Log.println(level, tag, text)
    }
}
