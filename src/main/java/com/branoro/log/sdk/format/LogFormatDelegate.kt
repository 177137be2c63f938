/*
 * Chooses a formatter for each call. Three-argument records whose modelName is "plugin" go to
 * OriginLogFormat, which returns the message bare. Everything else goes to NativeLogFormat,
 * including every one-argument format. Both formatter instances are created once per delegate and
 * reused.
 */
package com.branoro.log.sdk.format

import com.branoro.base.log.strategy.ILogFormat
import org.json.JSONArray
import org.json.JSONObject

class LogFormatDelegate : ILogFormat {

    private val nativeFormat = NativeLogFormat()
    private val origin = OriginLogFormat()

    override fun format(msg: String?): String {
        return getFormatter().format(msg)
    }

    override fun format(msg: Throwable?): String {
        return getFormatter().format(msg)
    }

    override fun format(json: JSONObject?): String {
        return getFormatter().format(json)
    }

    override fun format(jsonArray: JSONArray?): String {
        return getFormatter().format(jsonArray)
    }

    override fun format(map: Map<*, *>?): String {
        return getFormatter().format(map)
    }

    override fun format(list: List<*>?): String {
        return getFormatter().format(list)
    }

    override fun format(modelName: String?, tag: String?, msg: String?): String {
        return getFormatter(modelName).format(modelName, tag, msg)
    }

    /**
     * The "" default means one-argument calls never match "plugin". A null modelName also selects
     * nativeFormat.
     */
    private fun getFormatter(modelName: String? = ""): ILogFormat {
        return if (modelName == "plugin") origin else nativeFormat
    }

}
