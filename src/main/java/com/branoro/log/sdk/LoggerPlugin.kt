package com.branoro.log.sdk

import android.os.Handler
import android.os.Looper
import com.branoro.log.sdk.format.NativeLogFormat
import org.json.JSONArray
import org.json.JSONObject

/**
 * Hands every log call of the SDK, as a formatted line, to one listener (the floating log view).
 * Lines are formatted on the logging thread, so the caller's frame is found, and delivered on the
 * main thread. Without a listener nothing is formatted.
 */
object LoggerPlugin {

    interface LoggingListener {
        fun onFormattedLogging(logType: Int, msg: String)
    }

    @Volatile
    private var listener: LoggingListener? = null

    private val format = NativeLogFormat()

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun setListener(l: LoggingListener) {
        listener = l
    }

    fun clearListener() {
        listener = null
    }

    /**
     * Exactly one of msg, throwable, json, jsonArray, map and list is set.
     */
    fun hookLogging(
        level: Int,
        modelName: String,
        tag: String,
        msg: String?,
        throwable: Throwable?,
        json: JSONObject?,
        jsonArray: JSONArray?,
        map: Map<*, *>?,
        list: List<*>?
    ) {
        if (listener == null) return
        val payload = when {
            throwable != null -> format.format(throwable)
            json != null -> format.format(json)
            jsonArray != null -> format.format(jsonArray)
            map != null -> format.format(map)
            list != null -> format.format(list)
            else -> msg
        }
        notifyListener(level, format.format(modelName, tag, payload))
    }

    /**
     * The raw fields of a plugin log; the listener takes the formatted line, which follows through
     * hookFormattedPluginLogging.
     */
    fun hookPluginLogging(
        level: Int,
        pluginName: String?,
        version: String?,
        path: String?,
        deviceId: String?,
        deviceType: String?,
        methodName: String?,
        lineNum: Int?,
        msg: String?
    ) {
    }

    fun hookFormattedPluginLogging(level: Int, msg: String) {
        notifyListener(level, msg)
    }

    private fun notifyListener(level: Int, msg: String) {
        if (listener == null) return
        mainHandler.post { listener?.onFormattedLogging(level, msg) }
    }
}
