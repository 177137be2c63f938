/*
 * Wraps an app callback that may be null. Each step except upload progress is first written to the
 * internal log under the tag LogUpload, with the error, command text, zip path or URL added, and
 * is then forwarded unchanged. With a null callback the methods only log.
 */
package com.branoro.log.sdk.upload

import com.branoro.log.sdk.InnerLogger

/**
 * Logs each step and hands it on to the app's callback, which may be null.
 */
class StateCallbackProxy(private val callback: IStateCallback?) : IStateCallback {

    /**
     * Every step uses the same tag, so one filter shows a whole upload.
     */
    private fun step(name: String) = InnerLogger.i("LogUpload", name)

    override fun onCommandFetchStart() {
        step("onCommandFetchStart")
        // The log line is written before the app's callback runs, so the step is recorded even if
        // that callback throws.
        callback?.onCommandFetchStart()
    }

    override fun onCommandFetchFail(throwable: Throwable) {
        step("onCommandFetchFail $throwable")
        callback?.onCommandFetchFail(throwable)
    }

    override fun onCommandFetchSuccess(command: String) {
        step("onCommandFetchSuccess $command")
        callback?.onCommandFetchSuccess(command)
    }

    override fun onZipStart() {
        step("onZipStart")
        callback?.onZipStart()
    }

    override fun onZipFail(throwable: Throwable) {
        step("onZipFail $throwable")
        callback?.onZipFail(throwable)
    }

    override fun onZipSuccess(zipPath: String) {
        step("onZipSuccess $zipPath")
        callback?.onZipSuccess(zipPath)
    }

    override fun onUploadStart() {
        step("onUploadStart")
        callback?.onUploadStart()
    }

    /**
     * Progress is forwarded without a log line.
     */
    override fun onUploadProgress(curSize: Long, total: Long) {
        callback?.onUploadProgress(curSize, total)
    }

    override fun onUploadFail(throwable: Throwable) {
        step("onUploadFail $throwable")
        callback?.onUploadFail(throwable)
    }

    override fun onUploadSuccess(url: String) {
        step("onUploadSuccess $url")
        callback?.onUploadSuccess(url)
    }

    override fun onReportStart() {
        step("onReportStart")
        callback?.onReportStart()
    }

    override fun onReportFail(throwable: Throwable) {
        step("onReportFail $throwable")
        callback?.onReportFail(throwable)
    }

    override fun onReportSuccess() {
        step("onReportSuccess")
        callback?.onReportSuccess()
    }
}
