/*
 * Defines the shared constants for log records and the base formatter. The package and class names
 * are used by NativeLogFormat to skip the logging code's own stack frames, and the head and tail
 * labels wrap the fields of each record. AbsLogFormat implements every typed ILogFormat method
 * except format(modelName, tag, msg), which subclasses supply. A plain String message is routed
 * into that three-argument form. The process name is looked up once and then cached.
 */
package com.branoro.log.sdk.format

import com.branoro.base.log.strategy.ILogFormat
import com.branoro.log.sdk.util.MLoggerUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * NativeLogFormat.getInfoFromStack matches class names against these names to skip frames
 * belonging to the logging code.
 */
const val SDK_FORMAT_PACKAGE = "com.branoro.log.sdk.format"
const val BASE_PACKAGE_NAME = "com.branoro.base.log"
const val LOGGER_CONFIGURATION_NAME = "com.branoro.log.sdk.MLoggerConfiguration"
const val INNER_LOGGER_NAME = "com.branoro.log.sdk.InnerLogger"
const val LOGGER_PLUGIN_NAME = "com.branoro.log.sdk.LoggerPlugin"
const val M_LOGGER_NAME = "com.branoro.log.sdk.MLogger"
/**
 * The app's log calls (they hand on to LogHelper), skipped like the logger's own frames.
 */
const val APP_LOG_NAME = "com.branoro.util.L"
/**
 * LOG_HEAD and LOG_TAIL open and close each record that NativeLogFormat writes.
 */
const val LOG_HEAD = "log://head"
const val LOG_TAIL = "log://tail"
const val PLUGIN_LOG_HEAD = "plugin-log://head"
const val PLUGIN_LOG_TAIL = "plugin-log://tail"
const val ITEM_HEAD_LABEL_DEBUG = "["
const val ITEM_TAIL_LABEL_DEBUG = "]"
/**
 * These double brackets wrap every field of a record, through the head and tail properties.
 */
const val ITEM_HEAD_LABEL = "[["
const val ITEM_TAIL_LABEL = "]]"

abstract class AbsLogFormat : ILogFormat {

    /**
     * Filled on the first call to getCurrentProcessName.
     */
    private var processName: String? = null
    val head: String = ITEM_HEAD_LABEL
    val tail: String = ITEM_TAIL_LABEL

    /**
     * Routes through the subclass's three-argument format with an empty modelName and tag.
     * NativeLogFormat therefore still adds its header and stack fields, while OriginLogFormat
     * returns only msg.
     */
    override fun format(msg: String?): String {
        return format("", "", msg)
    }

    override fun format(msg: Throwable?): String {
        if (msg == null) {
            return "unknown exception."
        }
        val builder = StringBuilder()
        with(builder) {
            append(" ")
            append("\n================ Error Start ================\n")
            // When a cause exists, only the cause's class, message and frames are printed. The
            // outer exception's own message and stack are dropped.
            val cause = msg.cause
            val elements = if (cause != null) {
                append(String.format("%s :%s\n", cause.javaClass.name, cause.message))
                cause.stackTrace
            } else {
                append(String.format("%s: %s\n", msg.javaClass.name, msg.message))
                msg.stackTrace
            }
            // Each frame is printed as Class.method(File:line), and a null fileName prints as
            // null.
            for (item in elements) {
                append(item.className)
                append(".")
                append(item.methodName)
                append("(")
                append(item.fileName)
                append(":")
                append(item.lineNumber)
                append(")\n")
            }
            append("================ Error End ================\n \n")
        }
        return builder.toString()

    }

    override fun format(json: JSONObject?): String {
        if (json == null) return ""
        // trimIndent drops the blank first and last lines and the indent, leaving the JSON text
        // plus one trailing newline. For example, the result is {"a":1} followed by a newline.
        return """
             $json
             
             """.trimIndent()
    }

    override fun format(jsonArray: JSONArray?): String {
        if (jsonArray == null) return ""
        // The result is the start line, the array text, the end line and a trailing newline.
        return """
             -----------------JsonArrayStart---------------
             $jsonArray
             -----------------JsonArrayEnd-----------------
             
             """.trimIndent()
    }

    override fun format(map: Map<*, *>?): String {
        if (map == null) return ""
        val builder = StringBuilder()
        builder.append("-----------------MapStart---------------").append("\n")
        for (item in map.entries) {
            // Each entry is printed through Map.Entry.toString(), for example |k=v.
            builder.append(String.format("|%s", item.toString())).append("\n")
        }
        builder.append("-----------------MapEnd---------------\n")
        return builder.toString()
    }

    override fun format(list: List<*>?): String {
        if (list == null) return ""
        val builder = StringBuilder()
        builder.append("-----------------ListStart---------------").append("\n")
        val size = list.size
        for (index in 0 until size) {
            // The list must not contain null elements, because !! throws NullPointerException on
            // them.
            val item = list[index]!!
            // For example, "a" at index 0 gives |String[0]:a.
            builder.append(String.format("|%s", item.javaClass.simpleName)).append(String.format("[%d]:", index)).append(item.toString()).append("\n")
        }
        builder.append("-----------------ListEnd---------------\n")
        return builder.toString()
    }

    /**
     * A null result from MLoggerUtil is cached as an empty string, so the lookup is never retried.
     */
    protected fun getCurrentProcessName(): String {
        if (processName == null) {
            processName = MLoggerUtil.getCurrentProcessName() ?: ""
        }
        return processName!!
    }

}
