/*
 * Callback that receives whether the overlay permission is held.
 */
package com.branoro.log.sdk.permission

interface OnPermissionResult {
    fun permissionResult(isOpen: Boolean)
}
