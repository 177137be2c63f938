/*
 * Gives Java and Kotlin callers one static entry point to the logging SDK: setup, leveled log
 * calls with or without a module name, plugin log records, the floating log window and log upload.
 * No checks are made here. Every argument is passed on unchanged and in the same order, and every
 * function returns whatever the matching InnerLogger call returns.
 */
package com.branoro.log.sdk

import android.app.Activity
import android.app.Application
import com.branoro.log.sdk.upload.ILogUploader
import com.branoro.log.sdk.upload.IStateCallback

/**
 * Top-level constant, reachable from other files as com.branoro.log.sdk.TAG.
 */
const val TAG = "MLogger"

/**
 * The SDK's public face: everything is handed to InnerLogger.
 */
object MLogger {

    @JvmStatic
    fun init(context: Application, configuration: MLoggerConfiguration) = InnerLogger.init(context, configuration)

    @JvmStatic
    fun v(tag: String, msg: String) = InnerLogger.v(tag, msg)

    /**
     * This overload takes modelName as an extra first argument, while the two-argument form leaves
     * it out of the InnerLogger call.
     */
    @JvmStatic
    fun v(modelName: String, tag: String, msg: String) = InnerLogger.v(modelName, tag, msg)

    @JvmStatic
    fun d(tag: String, msg: String) = InnerLogger.d(tag, msg)

    @JvmStatic
    fun d(modelName: String, tag: String, msg: String) = InnerLogger.d(modelName, tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String) = InnerLogger.i(tag, msg)

    @JvmStatic
    fun i(modelName: String, tag: String, msg: String) = InnerLogger.i(modelName, tag, msg)

    @JvmStatic
    fun w(tag: String, msg: String) = InnerLogger.w(tag, msg)

    @JvmStatic
    fun w(modelName: String, tag: String, msg: String) = InnerLogger.w(modelName, tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String) = InnerLogger.e(tag, msg)

    @JvmStatic
    fun e(modelName: String, tag: String, msg: String) = InnerLogger.e(modelName, tag, msg)

    /**
     * This overload takes an exception instead of a text message.
     */
    @JvmStatic
    fun e(tag: String, throwable: Throwable) = InnerLogger.e(tag, throwable)

    @JvmStatic
    fun a(tag: String, msg: String) = InnerLogger.a(tag, msg)

    /**
     * Every field except level may be null, and the nulls reach InnerLogger as they are.
     */
    @JvmStatic
    fun pluginLog(
        level: Int, pluginName: String?, version: String?, path: String?, deviceId: String?,
        deviceType: String?, methodName: String?, lineNum: Int?, msg: String?
    ) = InnerLogger.pluginLog(level, pluginName, version, path, deviceId, deviceType, methodName, lineNum, msg)

    /**
     * Opens the floating log window over the app (asks for the overlay permission first).
     */
    @JvmStatic
    fun showLogView(curActivity: Activity) = InnerLogger.showLogView(curActivity)

    /**
     * logUploader is required, but callback may be null.
     */
    @JvmStatic
    fun startCheckAndUpload(
        appId: String, appKey: String, unionId: String, account: String,
        logUploader: ILogUploader, callback: IStateCallback?
    ) = InnerLogger.startCheckAndUpload(appId, appKey, unionId, account, logUploader, callback)

    /**
     * Unlike startCheckAndUpload, this takes an explicit startTime to endTime window, plus batchNo
     * and uploadType.
     */
    @JvmStatic
    fun startUpload(
        startTime: Long, endTime: Long, batchNo: Long, uploadType: Int, appId: String, appKey: String,
        unionId: String, account: String, logUploader: ILogUploader, callback: IStateCallback?
    ) = InnerLogger.startUpload(startTime, endTime, batchNo, uploadType, appId, appKey, unionId, account, logUploader, callback)
}
