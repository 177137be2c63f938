/*
 * Fetches an upload command from the log service and, when the command asks for logs, passes its
 * time window and batch number to LogUploadController, which zips, uploads and reports them.
 * startCheckAndUpload runs on a background coroutine: it calls fetchCommand to sign and post a
 * small JSON request and check the answer, then turns the command's start and end text into
 * milliseconds with MLoggerUtil.string2Millis. Each step is logged and forwarded through a
 * StateCallbackProxy around the app's callback. A failure in the request, in the checks or in
 * parsing the times ends the run at onCommandFetchFail, and the scope is cancelled when the run
 * ends either way.
 */
package com.branoro.log.sdk.upload

import com.branoro.log.sdk.InnerLogger
import com.branoro.log.sdk.upload.api.UploadApi
import com.branoro.log.sdk.util.MLoggerUtil
import com.branoro.log.sdk.util.RetrofitClient
import com.branoro.log.sdk.util.SignUtils
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import java.util.UUID

/**
 * Asks the log service whether logs are wanted (the upload command: time window and batch
 * number), then zips, uploads and reports that window through LogUploadController.
 */
class LogCheckAndUploadController {

    companion object {
        const val FETCH_COMMAND_PATH = "appCrashLog/upload/command"

        /**
         * Command status: logs of the window are wanted.
         */
        const val STATUS_UPLOAD = 1

        /**
         * Report type of an upload started by a command.
         */
        const val UPLOAD_TYPE_COMMAND = 1
    }

    /**
     * A SupervisorJob keeps a failed child from cancelling its siblings, and Dispatchers.IO keeps
     * the network call off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun startCheckAndUpload(
        appId: String,
        appKey: String,
        unionId: String,
        account: String,
        logUploader: ILogUploader,
        callback: IStateCallback?
    ) {
        // launch returns at once, so the caller is not blocked; all results arrive through the
        // callback.
        scope.launch {
            val stateCallbackProxy = StateCallbackProxy(callback)
            stateCallbackProxy.onCommandFetchStart()
            val command: UploadApi.FetchCommandEntity
            val startTime: Long
            val endTime: Long
            // The fetch and both time parses share one try, so an HTTP error, a business error, a
            // missing command or a ParseException all end in the same failure path.
            try {
                command = fetchCommand(appId, appKey, unionId)
                startTime = MLoggerUtil.string2Millis(command.startTime!!)
                endTime = MLoggerUtil.string2Millis(command.endTime!!)
            } catch (t: Throwable) {
                InnerLogger.e("LogCheckAndUploadController fetch command failed, error=$t")
                stateCallbackProxy.onCommandFetchFail(t)
                scope.cancel()
                return@launch
            }
            // Gson turns the whole command entity into JSON text for the callback.
            stateCallbackProxy.onCommandFetchSuccess(Gson().toJson(command))
            // A missing batch number becomes 0. UPLOAD_TYPE_COMMAND marks the report as started by
            // a command, and the app's callback is passed on for the zip, upload and report steps.
            LogUploadController().startUpload(
                startTime,
                endTime,
                command.batchNo ?: 0L,
                UPLOAD_TYPE_COMMAND,
                appId, appKey, unionId, account, logUploader, callback
            )
            scope.cancel()
        }
    }

    private suspend fun fetchCommand(appId: String, appKey: String, unionId: String): UploadApi.FetchCommandEntity {
        val jsonParam = JSONObject()
        // Removing the dashes from a random UUID gives a request id of 32 hex digits.
        jsonParam.put("reqId", UUID.randomUUID().toString().replace("-", ""))
        jsonParam.put("ssid", "1")
        jsonParam.put("guid", unionId)
        jsonParam.put("appId", appId)
        val body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString())
        // The current time in milliseconds is sent as Log-Random and is also placed in front of
        // the body in the signed text, so the server can check Log-Sign against both.
        val random = System.currentTimeMillis().toString()
        val headers = mapOf(
            "Log-Random" to random,
            "Log-Sign" to SignUtils.sign(body, appKey, random),
            "osType" to "2"
        )
        val resp = RetrofitClient.getRetrofit().create(UploadApi::class.java)
            .fetchCommand(FETCH_COMMAND_PATH, headers, body)
        // A response outside 2xx becomes an exception that carries the HTTP code.
        if (!resp.isSuccessful) {
            throw Exception("Command fetch failed, cause by http exception, httpCode=${resp.code()}")
        }
        val result = resp.body() ?: throw Exception("Command fetch failed, body is null")
        // Only the business code "0" counts as success.
        if (result.code != "0") {
            throw Exception("Command fetch failed, cause by biz exception, bizCode=${result.code}")
        }
        val command = result.data
        // A null data field also fails here, reported with status=null. Because both times are
        // checked, the !! in startCheckAndUpload holds for any command returned.
        if (command?.status != STATUS_UPLOAD || command.startTime == null || command.endTime == null) {
            throw Exception("No upload command, status=${command?.status}")
        }
        return command
    }
}
