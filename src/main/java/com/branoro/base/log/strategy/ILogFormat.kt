package com.branoro.base.log.strategy

import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns one log call into the text an adapter prints. The one-argument forms format a payload;
 * the three-argument form lays out the whole line around a message.
 */
interface ILogFormat {
    fun format(msg: String?): String
    fun format(msg: Throwable?): String
    fun format(json: JSONObject?): String
    fun format(jsonArray: JSONArray?): String
    fun format(map: Map<*, *>?): String
    fun format(list: List<*>?): String
    fun format(modelName: String?, tag: String?, msg: String?): String
}
