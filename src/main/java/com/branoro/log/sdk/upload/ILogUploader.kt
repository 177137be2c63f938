package com.branoro.log.sdk.upload

/**
 * Written by the app: sends the zip to its file server and answers through the poster.
 */
interface ILogUploader {
    fun upload(fileProvider: IFileProvider, poster: IUploadPoster)
}
