/*
 * Shows the log list as an overlay once overlay permission is granted, then wires its close and
 * resize handles. Each show throws away the previous view provider and manager before building new
 * ones. isShow reads the flag that FloatViewManager shares across instances, so showing while any
 * overlay is up does nothing. Resizing changes the manager's stored layout params in place,
 * clamped to the screen.
 */
package com.branoro.log.sdk.view

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import com.branoro.log.sdk.permission.OnPermissionResult
import com.branoro.log.sdk.permission.PermissionUtils
import com.branoro.log.sdk.util.MLoggerUtil
import kotlin.math.max
import kotlin.math.min

/**
 * log float view
 */
class LogFloatView {

    private var floatManager: FloatViewManager? = null

    private var viewProvider: LogViewProvider? = null

    companion object {
        val isShow: Boolean
            get() = FloatViewManager.isShow()

    }

    // notice gain float window permission before call
    fun show(curActivity: Activity) {
        // The result arrives through a callback; a denial ends silently without showing anything.
        PermissionUtils.requestPermission(curActivity, object : OnPermissionResult {
            override fun permissionResult(isOpen: Boolean) {
                if (isOpen) showInner(curActivity)
            }
        })
    }

    // notice gain float window permission before call
    private fun showInner(curActivity: Activity) {
        if (isShow) {
            return
        }
        // Destroying the old provider drops its logging listener before the new provider registers
        // its own.
        viewProvider?.destroy()
        viewProvider = LogViewProvider(curActivity)
        floatManager?.closeFloatView()
        floatManager = FloatViewManager()
        floatManager!!.showFloatView(viewProvider!!.getContentView())
        setClosable()
        setScalable()
    }

    private fun setClosable() {
        viewProvider!!.getCloseView().setOnClickListener { closeInner() }
    }

    private fun setScalable() {
        var lastX = 0f
        var lastY = 0f
        val screenWidth = MLoggerUtil.getScreenWidth()
        val screenHeight = MLoggerUtil.getScreenHeight()
        // The scale handle always returns true, so it consumes every event and the manager's drag
        // logic never sees it.
        viewProvider!!.getScaleView().setOnTouchListener { _: View?, event: MotionEvent ->
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = event.rawX - lastX
                    val y = event.rawY - lastY
                    // This is the stored params object, so changing it and then calling
                    // updateFloatView resizes the live window.
                    val params = floatManager!!.getLayoutParams()
                    // Example: width 500 plus a move of 80 gives 580; with screen width 1080, 1050
                    // plus 80 clamps to 1080; a large negative move stops at 1.
                    params.width = max(min(params.width + x.toInt(), screenWidth), 1)
                    params.height = max(min(params.height + y.toInt(), screenHeight), 1)
                    floatManager!!.updateFloatView(params)
                    lastX = event.rawX
                    lastY = event.rawY
                }
            }
            true
        }
    }

    fun close() {
        closeInner()
    }

    private fun closeInner() {
        // Stops log delivery first, then removes the overlay; both steps do nothing if nothing was
        // shown.
        viewProvider?.destroy()
        floatManager?.closeFloatView()
    }
}
