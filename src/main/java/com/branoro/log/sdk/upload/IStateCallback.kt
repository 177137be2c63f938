package com.branoro.log.sdk.upload

/**
 * Each step of an upload: command fetch, zip, upload, report. Called on background threads (the
 * report steps on the main thread).
 */
interface IStateCallback {
    fun onCommandFetchStart()
    fun onCommandFetchFail(throwable: Throwable)
    fun onCommandFetchSuccess(command: String)
    fun onZipStart()
    fun onZipFail(throwable: Throwable)
    fun onZipSuccess(zipPath: String)
    fun onUploadStart()
    fun onUploadProgress(curSize: Long, total: Long)
    fun onUploadFail(throwable: Throwable)
    fun onUploadSuccess(url: String)
    fun onReportStart()
    fun onReportFail(throwable: Throwable)
    fun onReportSuccess()
}
