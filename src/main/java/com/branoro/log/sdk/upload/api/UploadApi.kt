/*
 * Declares two Retrofit suspend POST calls whose full target URL and headers are given at each
 * call, not taken from a base URL, plus the response shapes they decode into. Each result is
 * wrapped in Response, so the caller checks HTTP success before reading code, msg and data.
 */
package com.branoro.log.sdk.upload.api

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface UploadApi {

    // 上报上传地址
    @POST
    suspend fun reportUrl(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body requestBody: RequestBody
    ) : Response<ReportUrlResp>


    // 获取上传命令
    @POST
    suspend fun fetchCommand(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body requestBody: RequestBody
    ): Response<FetchCommandResp>


    // ************************************************************ api base bean ************************************************************ //

    data class ReportUrlResp(
        var code: String? = "",
        var msg: String? = "",
        var data: String? = "",
    )

    data class FetchCommandResp(
        var code: String? = "",
        var msg: String? = "",
        var data: FetchCommandEntity? = null,
    )

    /**
     * Only status has a default, -1; startTime, endTime and batchNo must be passed when this is
     * built in Kotlin.
     */
    data class FetchCommandEntity(
        var status: Int? = -1,
        /**
         * 日志开始时间
         */
        var startTime: String?,
        /**
         * 日志结束时间
         */
        var endTime: String?,

        var batchNo: Long?,
    )
}
