package com.branoro.base.log.utils

import android.os.Build

object SystemInfoUtil {

    /**
     * True when the device runs only 32-bit ARM code (no arm64-v8a, x86 or x86_64 ABI).
     */
    @JvmStatic
    fun isOnlySupportArmeabi(): Boolean {
        return Build.SUPPORTED_ABIS.all { it.startsWith("armeabi") }
    }
}
