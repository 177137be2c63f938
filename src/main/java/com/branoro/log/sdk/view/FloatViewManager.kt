/*
 * Adds one draggable overlay view to the window manager obtained from the application context,
 * then moves or removes it. showFloatView builds default or given layout params, copies the view's
 * own size when it has layout params, and adds the view once. The stored params object is then
 * shared by dragging, updateFloatView and getLayoutParams. isAdd lives in the companion, so every
 * instance shares it: while one instance shows a view, another instance's show call returns
 * without adding. Overlay permission must be held before showing.
 */
package com.branoro.log.sdk.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.branoro.log.sdk.InnerLogger
import kotlin.math.abs

/**
 * float window manager
 */
class FloatViewManager {

    companion object {
        /**
         * Shared by all instances, not per manager.
         */
        private var isAdd = false

        fun isShow(): Boolean {
            return isAdd
        }
    }

    /**
     * The same object passed to addView; dragging changes its x and y in place.
     */
    private var params: WindowManager.LayoutParams? = null
    private var target: View? = null
    private val windowManager: WindowManager =
        InnerLogger.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    // notice gain float window permission before call
    fun showFloatView(target: View) {
        showFloatView(target, getDefaultLayoutParams())
    }

    private fun getDefaultLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        // From Android O on, only TYPE_APPLICATION_OVERLAY is allowed for app overlays; older
        // releases use TYPE_SYSTEM_ALERT.
        params.type =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        params.format = PixelFormat.RGBA_8888
        params.gravity = Gravity.START or Gravity.TOP
        params.width = DEFAULT_WIDTH
        params.height = DEFAULT_HEIGHT
        // With START or TOP gravity, x and y are pixel offsets from the top-left corner.
        params.y = 100
        // Not focusable leaves key input with the app below, not touch modal lets touches outside
        // the window pass through, and no limits allows the window to extend past the screen.
        params.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS

        return params
    }

    // notice gain float window permission before call
    fun showFloatView(target: View, params: WindowManager.LayoutParams) {
        // When the view already carries layout params, their width and height replace the
        // defaults; views without them keep DEFAULT_WIDTH by DEFAULT_HEIGHT.
        target.layoutParams?.apply {
            params.width = width
            params.height = height
        }
        createFloatViewInner(target, params)
    }

    // notice gain float window permission before call
    fun updateFloatView(params: WindowManager.LayoutParams) {
        updateFloatViewInner(params)
    }

    fun closeFloatView() {
        // Clearing target and the shared flag lets a later show add a view again.
        if (isAdd) {
            target?.apply {
                windowManager.removeView(this)
                target = null
                isAdd = false
            }
        }
    }

    fun getLayoutParams(): WindowManager.LayoutParams {
        // When nothing was shown, this is a fresh default object that no window uses yet.
        return params ?: getDefaultLayoutParams()
    }

    private fun createFloatViewInner(target: View, params: WindowManager.LayoutParams) {
        // A second show while an overlay is up keeps the first view and its params.
        if (isAdd) {
            return
        }
        this.target = target
        this.params = params
        windowManager.addView(target, params)
        isAdd = true
        // Runs after target is stored because the listener is attached to target.
        setDraggable()
    }

    private fun updateFloatViewInner(params: WindowManager.LayoutParams) {
        if (isAdd) {
            target?.apply {
                windowManager.updateViewLayout(this, params)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setDraggable() {
        var lastX = 0f
        var lastY = 0f
        var drag = false
        // Small moves fall through to the view's own handling; past the threshold, the window
        // follows the finger and the view no longer sees the gesture.
        target?.setOnTouchListener { v: View, event: MotionEvent ->
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = event.rawX - lastX
                    val y = event.rawY - lastY
                    // Example: down at (0,0), move to (40,50) gives 90, below 100, so no drag yet;
                    // a later move to (60,50) gives 110, and the window jumps by the whole
                    // (60,50), since lastX and lastY are not updated before the threshold.
                    if (!drag && (abs(x) + abs(y) < SCROLL_THRESHOLD)) {
                        return@setOnTouchListener false
                    }
                    drag = true
                    params?.let {
                        it.x += x.toInt()
                        it.y += y.toInt()
                        updateFloatViewInner(it)
                    }
                    lastX = event.rawX
                    lastY = event.rawY
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (drag) {
                        drag = false
                        // Ending a drag with CANCEL keeps the view from treating the release as a
                        // click.
                        event.action = MotionEvent.ACTION_CANCEL
                        v.onTouchEvent(event)
                        return@setOnTouchListener true
                    }
                }
            }
            // The DOWN case reaches here too, so the view still gets pressed; once a drag starts,
            // events are consumed without reaching the view.
            drag || v.onTouchEvent(event)
        }

    }
}
