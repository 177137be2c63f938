package com.branoro.log.sdk.upload

/**
 * The uploader reports its progress and outcome here.
 */
interface IUploadPoster {
    fun onUploadStart()
    fun onUploadProgress(curSize: Long, total: Long)
    fun onUploadFail(throwable: Throwable)
    fun onUploadSuccess(remoteUrl: String)
}
