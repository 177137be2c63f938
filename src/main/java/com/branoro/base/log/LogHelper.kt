/*
 * Acts as a process-wide logger that fans each call out to a list of adapters. Every public level
 * method and the JSON, map and list helpers funnel into the private inline log. That method checks
 * the enable flag and the minimum level, then has each adapter's own strategy render the payload
 * and the whole line before that adapter prints it. Adapters sit in a copy-on-write list, so
 * threads that are logging can iterate it while clear or add change it.
 */
package com.branoro.base.log

import android.util.Log
import com.branoro.base.log.adapter.AndroidLogAdapter
import com.branoro.base.log.adapter.LogAdapter
import com.branoro.base.log.strategy.ILogFormat
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each log call to every adapter, each formatting it with its own strategy. Until the
 * adapters are replaced (clear, add) lines go to logcat. Calls below the level, or while disabled,
 * are dropped.
 */
class LogHelper private constructor() {

    /**
     * Each add or clear copies the array, and a loop already running in log keeps its old
     * snapshot. Calling clear and then add leaves a moment when lines reach no adapter.
     */
    private val adapters = CopyOnWriteArrayList<LogAdapter>(listOf(AndroidLogAdapter()))

    /**
     * This is compared with the android.util.Log constants, which rise from VERBOSE (2) to ASSERT
     * (7). For example, setLogLevel(Log.WARN) keeps only WARN, ERROR and ASSERT.
     */
    @Volatile
    private var logLevel = Log.VERBOSE

    /**
     * Volatile so that a change made on one thread is seen by logging calls on other threads
     * without locking.
     */
    @Volatile
    private var enable = true

    companion object {
        /**
         * This is built once, when the class initialises the companion, so every caller of
         * getInstance shares this one object.
         */
        private val instance = LogHelper()

        @JvmStatic
        fun getInstance(): LogHelper = instance
    }

    fun clear() = adapters.clear()

    fun add(adapter: LogAdapter) {
        adapters.add(adapter)
    }

    fun setLogLevel(level: Int) {
        logLevel = level
    }

    fun enable(enable: Boolean) {
        this.enable = enable
    }

    fun v(tag: String, msg: String?) = log(Log.VERBOSE, null, tag, msg)
    fun v(modelName: String?, tag: String, msg: String?) = log(Log.VERBOSE, modelName, tag, msg)
    /**
     * Throwable overloads pass a lambda, so each adapter's strategy renders the stack trace
     * itself, and nothing is rendered when the call is dropped.
     */
    fun v(tag: String, throwable: Throwable?) = log(Log.VERBOSE, null, tag) { it.format(throwable) }
    fun v(modelName: String?, tag: String, throwable: Throwable?) = log(Log.VERBOSE, modelName, tag) { it.format(throwable) }

    fun d(tag: String, msg: String?) = log(Log.DEBUG, null, tag, msg)
    fun d(modelName: String?, tag: String, msg: String?) = log(Log.DEBUG, modelName, tag, msg)
    fun d(tag: String, throwable: Throwable?) = log(Log.DEBUG, null, tag) { it.format(throwable) }
    fun d(modelName: String?, tag: String, throwable: Throwable?) = log(Log.DEBUG, modelName, tag) { it.format(throwable) }

    fun i(tag: String, msg: String?) = log(Log.INFO, null, tag, msg)
    fun i(modelName: String?, tag: String, msg: String?) = log(Log.INFO, modelName, tag, msg)
    fun i(tag: String, throwable: Throwable?) = log(Log.INFO, null, tag) { it.format(throwable) }
    fun i(modelName: String?, tag: String, throwable: Throwable?) = log(Log.INFO, modelName, tag) { it.format(throwable) }

    fun w(tag: String, msg: String?) = log(Log.WARN, null, tag, msg)
    fun w(modelName: String?, tag: String, msg: String?) = log(Log.WARN, modelName, tag, msg)
    fun w(tag: String, throwable: Throwable?) = log(Log.WARN, null, tag) { it.format(throwable) }
    fun w(modelName: String?, tag: String, throwable: Throwable?) = log(Log.WARN, modelName, tag) { it.format(throwable) }

    fun e(tag: String, msg: String?) = log(Log.ERROR, null, tag, msg)
    fun e(modelName: String?, tag: String, msg: String?) = log(Log.ERROR, modelName, tag, msg)
    fun e(tag: String, throwable: Throwable?) = log(Log.ERROR, null, tag) { it.format(throwable) }
    fun e(modelName: String?, tag: String, throwable: Throwable?) = log(Log.ERROR, modelName, tag) { it.format(throwable) }

    fun a(tag: String, msg: String?) = log(Log.ASSERT, null, tag, msg)
    fun a(modelName: String?, tag: String, msg: String?) = log(Log.ASSERT, modelName, tag, msg)
    fun a(tag: String, throwable: Throwable?) = log(Log.ASSERT, null, tag) { it.format(throwable) }
    fun a(modelName: String?, tag: String, throwable: Throwable?) = log(Log.ASSERT, modelName, tag) { it.format(throwable) }

    /**
     * JSON, map and list logging is at DEBUG level.
     */
    fun logJson(tag: String, json: JSONObject?) = log(Log.DEBUG, null, tag) { it.format(json) }
    fun logJson(modelName: String?, tag: String, json: JSONObject?) = log(Log.DEBUG, modelName, tag) { it.format(json) }
    fun logJson(tag: String, jsonArray: JSONArray?) = log(Log.DEBUG, null, tag) { it.format(jsonArray) }
    fun logJson(modelName: String?, tag: String, jsonArray: JSONArray?) = log(Log.DEBUG, modelName, tag) { it.format(jsonArray) }
    /**
     * The map or list is rendered by the strategy: DefaultLogFormat uses toString, so a one-entry
     * map prints as {a=1}.
     */
    fun logMap(tag: String, map: Map<*, *>?) = log(Log.DEBUG, null, tag) { it.format(map) }
    fun logMap(modelName: String?, tag: String, map: Map<*, *>?) = log(Log.DEBUG, modelName, tag) { it.format(map) }
    fun logList(tag: String, list: List<*>?) = log(Log.DEBUG, null, tag) { it.format(list) }
    fun logList(modelName: String?, tag: String, list: List<*>?) = log(Log.DEBUG, modelName, tag) { it.format(list) }

    /**
     * Plain messages bypass the one-argument format: the lambda returns msg unchanged, and a null
     * reaches the three-argument format, where DefaultLogFormat turns it into an empty string.
     */
    private fun log(level: Int, modelName: String?, tag: String, msg: String?) = log(level, modelName, tag) { msg }

    /**
     * The payload is formatted by each adapter's strategy, then laid out as a whole line with the
     * model name and tag.
     */
    private inline fun log(level: Int, modelName: String?, tag: String, payload: (ILogFormat) -> String?) {
        // The check runs before any payload is built, so a dropped call does no formatting. For
        // example, with logLevel DEBUG (3), a v call (VERBOSE, 2) returns here.
        if (!enable || level < logLevel) return
        for (adapter in adapters) {
            // The strategy is read per adapter because setLogStrategy can give each adapter a
            // different one. The payload lambda runs once per adapter.
            val format = adapter.logFormat
            // The level goes through unchanged, so AndroidLogAdapter can hand it directly to
            // Log.println.
            adapter.print(level, tag, format.format(modelName, tag, payload(format)))
        }
    }
}
