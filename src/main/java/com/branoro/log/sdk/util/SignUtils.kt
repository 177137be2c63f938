package com.branoro.log.sdk.util

import okhttp3.RequestBody
import okio.Buffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object SignUtils {

    /**
     * HMAC-SHA256 with the app key over random + body text, as lower-case hex (the Log-Sign header,
     * sent with Log-Random).
     */
    fun sign(body: RequestBody, appKey: String, random: String): String {
        val buffer = Buffer()
        body.writeTo(buffer)
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(appKey.toByteArray(), "HmacSHA256"))
        return mac.doFinal((random + buffer.readUtf8()).toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
