package com.branoro.log.sdk.format

import android.util.Log
import com.branoro.log.sdk.util.MLoggerUtil

/**
 * Lays out a plugin's log line in full (it is written unchanged, through OriginLogFormat): head
 * marker, time, process, thread, level, plugin, version, path, method(), line, device id, device
 * type, message, tail marker, then a newline, each field wrapped in [[ ]].
 */
class PluginLogFormat : AbsLogFormat() {

    override fun format(modelName: String?, tag: String?, msg: String?): String {
        return format(Log.DEBUG, modelName, null, null, null, null, null, null, msg)
    }

    fun format(
        level: Int,
        pluginName: String?,
        version: String?,
        path: String?,
        deviceId: String?,
        deviceType: String?,
        methodName: String?,
        lineNum: Int?,
        msg: String?
    ): String {
        val fields = listOf(
            PLUGIN_LOG_HEAD,
            MLoggerUtil.millis2String(System.currentTimeMillis()),
            getCurrentProcessName(),
            Thread.currentThread().name,
            level.toString(),
            pluginName,
            version,
            path,
            if (methodName.isNullOrEmpty()) "" else "$methodName()",
            lineNum?.toString(),
            deviceId,
            deviceType,
            msg,
            PLUGIN_LOG_TAIL
        )
        val builder = StringBuilder()
        for (field in fields) {
            builder.append(head).append(field ?: "").append(tail)
        }
        return builder.append("\n").toString()
    }
}
