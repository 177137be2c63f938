package com.branoro.log.sdk.permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * The overlay ("draw over other apps") permission the floating log view needs.
 */
object PermissionUtils {

    fun hasPermission(activity: Activity): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)

    /**
     * Answers true at once when the permission is held; otherwise opens the system page that grants
     * it and answers false (the caller asks again after the user comes back).
     */
    fun requestPermission(activity: Activity, result: OnPermissionResult) {
        if (hasPermission(activity)) {
            result.permissionResult(true)
            return
        }
        activity.startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        )
        result.permissionResult(false)
    }
}
