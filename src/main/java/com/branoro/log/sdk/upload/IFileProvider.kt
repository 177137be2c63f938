package com.branoro.log.sdk.upload

/**
 * What the uploader sends: the zip's path and extra fields for the request.
 */
interface IFileProvider {
    fun getLogFile(): String
    fun getExtraInfo(): Map<String, Any>?
}
