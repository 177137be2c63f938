/*
 * Builds the overlay's content by inflating the log list layout into a FrameLayout. It attaches
 * the adapter and the auto-scroll logic to one shared list and registers as the LoggerPlugin
 * listener. Each formatted log line is then appended, announced to the adapter and scrolled to.
 * The close and scale handles are found during construction for LogFloatView, and destroy
 * unregisters the listener.
 */
package com.branoro.log.sdk.view

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoro.log.sdk.LoggerPlugin
import com.branoro.log.sdk.R

/**
 * log float view's content view provider
 */
class LogViewProvider(activity: Activity) {

    private val container = FrameLayout(activity)

    private var closeView: View? = null
    private var scaleView: View? = null

    init {
        initView()
    }

    fun getContentView(): View {
        return container
    }

    fun getCloseView(): View {
        // Never null once initView has run in init, unless the layout lacks the view; then this
        // throws.
        return closeView!!
    }

    fun getScaleView(): View {
        return scaleView!!
    }

    fun destroy() {
        LoggerPlugin.clearListener()
    }

    private fun initView() {
        val logListLayout =
            LayoutInflater.from(container.context).inflate(R.layout.layout_log_list, container, true)
        val logList: RecyclerView = logListLayout.findViewById(R.id.logList)
        val autoMove = logListLayout.findViewById<CheckBox>(R.id.toEnd)
        logList.layoutManager = LinearLayoutManager(container.context)
        val logData = mutableListOf<String>()
        val adapter = LogListAdapter(logData)
        logList.adapter = adapter
        val autoBottomLogic = AutoBottomLogic(logList, autoMove, logData)
        LoggerPlugin.setListener(object : LoggerPlugin.LoggingListener {
            override fun onFormattedLogging(logType: Int, msg: String) {
                // Example: level Log.WARN with message "x" gives "[W]:x".
                logData.add("${getLevelDesc(logType)}:$msg")
                // The scroll must come after the insert, since it targets the list's new
                // lastIndex.
                adapter.notifyItemInserted(logData.lastIndex)
                autoBottomLogic.autoBottomIfNeeded()
            }
        })
        closeView = logListLayout.findViewById(R.id.close)
        scaleView = logListLayout.findViewById(R.id.scale)

    }

    /**
     * Unknown levels fall back to "[V]".
     */
    private fun getLevelDesc(level: Int): String {
        return when (level) {
            Log.VERBOSE -> "[V]"
            Log.DEBUG -> "[D]"
            Log.INFO -> "[I]"
            Log.WARN -> "[W]"
            Log.ERROR -> "[E]"
            Log.ASSERT -> "[A]"
            else -> "[V]"
        }
    }

}
