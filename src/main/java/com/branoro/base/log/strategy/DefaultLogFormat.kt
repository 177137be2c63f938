package com.branoro.base.log.strategy

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

/**
 * Plain text for logcat, which shows time, level and tag itself; a model name is put in front of
 * the message as "[model] ".
 */
class DefaultLogFormat : ILogFormat {
    override fun format(msg: String?): String = msg ?: ""

    override fun format(msg: Throwable?): String = Log.getStackTraceString(msg)

    override fun format(json: JSONObject?): String = json?.toString() ?: ""

    override fun format(jsonArray: JSONArray?): String = jsonArray?.toString() ?: ""

    override fun format(map: Map<*, *>?): String = map?.toString() ?: ""

    override fun format(list: List<*>?): String = list?.toString() ?: ""

    override fun format(modelName: String?, tag: String?, msg: String?): String =
        if (modelName.isNullOrEmpty()) format(msg) else "[$modelName] ${format(msg)}"
}
