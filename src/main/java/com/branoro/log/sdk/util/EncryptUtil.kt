package com.branoro.log.sdk.util

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object EncryptUtil {

    /**
     * Encrypts data with the given AES transformation (e.g. "AES/CBC/PKCS5Padding"), key and IV,
     * and returns the cipher text as upper-case hex.
     */
    fun encryptAES2HexString(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray): String {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return bytes2HexString(cipher.doFinal(data))
    }

    fun bytes2HexString(bytes: ByteArray): String = bytes.joinToString("") { "%02X".format(it) }
}
