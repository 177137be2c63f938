/*
 * Runs one log upload pass. It zips log files for a time range on an IO coroutine, hands the zip
 * to a caller-supplied uploader and, on upload success, posts the remote URL with an encrypted
 * account and signed headers to a report endpoint on the main thread. Events reach the caller
 * through a StateCallbackProxy in this order: zip start, zip result, upload events, then report
 * events. Jobs launched here are kept in jobList, and each failure or report outcome ends in
 * cancelJob, which cancels those jobs and both scopes.
 */
package com.branoro.log.sdk.upload

import com.branoro.log.sdk.InnerLogger
import com.branoro.log.sdk.file.LogFileZipper
import com.branoro.log.sdk.upload.api.UploadApi
import com.branoro.log.sdk.util.EncryptUtil
import com.branoro.log.sdk.util.MLoggerUtil
import com.branoro.log.sdk.util.RetrofitClient
import com.branoro.log.sdk.util.SignUtils
import java.io.File
import java.util.UUID
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class LogUploadController {

    /**
     * Holds the zip/upload job and the report job so cancelJob can cancel them together. Entries
     * are only added, never removed.
     */
    val jobList = mutableListOf<Job>()

    fun startUpload(
        startTime: Long,
        endTime: Long,
        batchNo: Long,
        uploadType: Int,
        appId: String,
        appKey: String,
        unionId: String,
        account: String,
        logUploader: ILogUploader,
        callback: IStateCallback?
    ) {

        // Runs on scope, which uses Dispatchers.IO with a SupervisorJob, so a failure here is
        // logged by scope's handler and does not cancel sibling jobs.
        val job = scope.launch {

            val stateCallbackProxy = StateCallbackProxy(callback)

            var zipFile: File? = null
            InnerLogger.i("LogUploadController onZipStart start")
            stateCallbackProxy.onZipStart()
            InnerLogger.i("LogUploadController onZipStart end")
            try {
                zipFile = zipLog(startTime, endTime)
            } catch (t: Throwable) {
                // On a zip exception the partial zip folder is removed before cancelling, and the
                // uploader is never called.
                stateCallbackProxy.onZipFail(t)
                deleteLogZipFolderFile()  // 删除磁盘文件
                cancelJob()
                return@launch
            }

            // zipLog may return null or a missing file without throwing. That case reports a zip
            // failure but leaves the zip folder in place.
            if (zipFile != null && zipFile.exists()) {

                stateCallbackProxy.onZipSuccess(zipFile.absolutePath)

                // The uploader drives the rest of the flow by calling these poster methods.
                // Nothing after this call waits for it, so the upload outcome is handled only in
                // the callbacks.
                logUploader.upload(object : IFileProvider {
                    override fun getLogFile(): String {
                        return zipFile!!.absolutePath
                    }

                    override fun getExtraInfo(): Map<String, Any>? {
                        // No extra info is supplied, so the uploader gets only the zip path.
                        return null
                    }

                }, object : IUploadPoster {
                    override fun onUploadStart() {
                        stateCallbackProxy.onUploadStart()
                    }

                    override fun onUploadProgress(curSize: Long, total: Long) {
                        stateCallbackProxy.onUploadProgress(curSize, total)
                    }

                    override fun onUploadFail(throwable: Throwable) {
                        stateCallbackProxy.onUploadFail(throwable)
                        deleteLogZipFolderFile()  // 删除磁盘文件
                        cancelJob()
                    }

                    override fun onUploadSuccess(remoteUrl: String) {
                        stateCallbackProxy.onUploadSuccess(remoteUrl)
                        // The zip is deleted before reporting, so the report step relies only on
                        // remoteUrl and not on the local file.
                        deleteLogZipFolderFile()  // 删除磁盘文件

                        // stateCallbackProxy is passed as the report callback, so report events go
                        // through the same proxy as the zip and upload events.
                        reportUrl(startTime, endTime, batchNo, uploadType, appId, appKey, unionId, account, remoteUrl, stateCallbackProxy)
                    }
                })

            } else {
                stateCallbackProxy.onZipFail(Throwable("Log zip file is not exist"))
                cancelJob()
            }
        }
        jobList.add(job)
    }

    /**
     * 清除压缩文件
     */
    private fun deleteLogZipFolderFile() {
        // Deletes the whole zip root directory, not only the file from this pass.
        val zipFolder = File(MLoggerUtil.getZipRootDir())
        if (zipFolder.exists()) {
            MLoggerUtil.delete(zipFolder)
            InnerLogger.i("deleteLogZipFolderFile")
        } else {
            InnerLogger.i("deleteLogZipFolderFile file is not exists")
        }
    }

    /**
     * 子线程压缩文件
     * @param start 开始时间
     * @param end 结束时间
     */
    private suspend fun zipLog(start: Long, end: Long): File? {
        // Rethrowing after logging lets startUpload's catch turn the error into onZipFail.
        return withContext(Dispatchers.IO) {
            try {
                //先将日志文件进行压缩
                LogFileZipper().zipLog(start, end)
            } catch (t: Throwable) {
                InnerLogger.e("Log file compression failed, error=$t")
                throw t
            }
        }
    }

    private fun reportUrl(
        startTime: Long,
        endTime: Long,
        batchNo: Long,
        uploadType: Int,
        appId: String,
        appKey: String,
        unionId: String,
        account: String,
        remoteUrl: String,
        callback: IStateCallback?
    ) {

        // Reporting runs on mainScope (Dispatchers.Main), so the report callbacks fire on the main
        // thread. The network call itself is a suspend call made by the Retrofit interface.
        val job = mainScope.launch {

            callback?.onReportStart()

            try {
                actualReportUrl(
                    startTime, endTime, batchNo, uploadType, appId, appKey, unionId, account, remoteUrl
                )
                callback?.onReportSuccess()
                // The success and failure branches both cancel, so every report outcome tears down
                // all jobs and scopes.
                cancelJob()
            } catch (t: Throwable) {
                callback?.onReportFail(t)
                cancelJob()
            }
        }
        jobList.add(job)
    }

    /**
     * Cancels each tracked job and its children, then cancels both scopes. A cancelled scope
     * cancels any coroutine launched on it later, so a new pass after this point would not run on
     * this instance.
     */
    fun cancelJob() {
        InnerLogger.i("LogUploadController cancelJob")
        jobList.forEach {
            it.cancelChildren()
            it.cancel()
        }
        mainScope.cancel()
        scope.cancel()
    }

    /**
     * These scope properties are initialised during construction, before any method can run, even
     * though they are declared after startUpload.
     */
    val scope: CoroutineScope = CoroutineScope(
        SupervisorJob()
                + Dispatchers.IO
                + object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, throwable: Throwable) {
                InnerLogger.e("LogUploadController: scope error=$throwable")
            }
        }
    )

    val mainScope: CoroutineScope = CoroutineScope(
        SupervisorJob()
                + Dispatchers.Main
                + object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, throwable: Throwable) {
                InnerLogger.e("LogUploadController: mainScope error=$throwable")
            }
        }
    )

    private suspend fun actualReportUrl(
        startTime: Long,
        endTime: Long,
        batchNo: Long,
        uploadType: Int,
        appId: String,
        appKey: String,
        unionId: String,
        account: String,
        remoteUrl: String
    ): UploadApi.ReportUrlResp {
        // Produces a 32-character hex request id, since a UUID string has 36 characters including
        // 4 dashes.
        val reqId = UUID.randomUUID().toString().replace("-", "")
        val se_account = account.toByteArray()
        // zero-padded to the 16 bytes AES-128 and CBC need
        val se_key = "YOUR_AES_KEY".toByteArray().copyOf(16)
        val se_iv = "YOUR_AES_IV".toByteArray().copyOf(16)
        // The account bytes are AES-CBC encrypted with PKCS5 padding and sent as a hex string
        // rather than as plain text.
        val accountEncode =
            EncryptUtil.encryptAES2HexString(se_account, se_key, "AES/CBC/PKCS5Padding", se_iv)
        var jsonParam = JSONObject()
        jsonParam.put("reqId", reqId)
        jsonParam.put("ssid", "1")
        jsonParam.put("type", uploadType)
        jsonParam.put("guid", unionId)
        jsonParam.put("downloadUrl", remoteUrl)
        // Both bounds are sent as formatted strings produced by MLoggerUtil.millis2String, not as
        // raw millisecond values.
        jsonParam.put("startTime", MLoggerUtil.millis2String(startTime))
        jsonParam.put("endTime", MLoggerUtil.millis2String(endTime))
        jsonParam.put("batchNo", batchNo)
        jsonParam.put("account", accountEncode)
        jsonParam.put("appId", appId)
        val body: RequestBody =
            RequestBody.create(MediaType.parse("application/json"), jsonParam.toString())
        // The current time in milliseconds acts as the random value. It goes into both the
        // signature input and the Log-Random header, so the server can recompute the signature.
        val random = System.currentTimeMillis().toString()
        // The signature is computed over the final body, so any field added to jsonParam must be
        // added before this line.
        val signature = SignUtils.sign(body, appKey, random)
        val headermap = mutableMapOf<String, String>()
        headermap["Log-Random"] = random
        headermap["Log-Sign"] = signature
        headermap["osType"] = "2"

        val uploadApi = RetrofitClient.getRetrofit().create(UploadApi::class.java)
        val resp = uploadApi.reportUrl( "appCrashLog/upload/ack",headermap, body)
        // A response counts as success only if HTTP is 2xx, the body parsed to non-null, and its
        // code is the string "0". Every other case throws, and reportUrl turns that into
        // onReportFail.
        if (resp.isSuccessful) {
            val body = resp.body()
            if (body != null) {
                if (body.code == "0") {
                    return body
                } else {
                    throw Exception("Url report failed, cause by biz exception, bizCode=${body.code}")
                }
            } else {
                throw Exception("Url report failed, body is null")
            }
        } else {
            throw Exception("Url report failed, cause by http exception, httpCode=${resp.code()}")
        }
    }
}
