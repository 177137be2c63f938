/*
 * Installs a process-wide uncaught exception handler that logs the exception's class, message and
 * stack as JSON, then passes the crash on to the earlier handler.
 */
package com.branoro.log.sdk.util

import com.branoro.log.sdk.InnerLogger
import org.json.JSONObject

object CrashUtil {
    /**
     * Read when this object is first used, so it is the handler that was set before init.
     */
    private val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

    fun init() {
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            val json = JSONObject()
            json.put("exceptionName", e.javaClass.name)
            json.put("exceptionReason", e.message)
            json.put("exceptionStack", e.stackTrace.joinToString("\n"))
            InnerLogger.i("common", "crash", json.toString())
            // Skipped when no earlier handler was set.
            defaultUncaughtExceptionHandler?.uncaughtException(t, e)
        }
    }
}
