/*
 * Returns the message unchanged, or "" for null, ignoring modelName and tag.
 */
package com.branoro.log.sdk.format

class OriginLogFormat : AbsLogFormat() {

    override fun format(modelName: String?, tag: String?, msg: String?): String {
        return msg ?: ""
    }
}
