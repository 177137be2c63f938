/*
 * Keeps a log list scrolled to its newest entry while a checkbox is ticked: ticking scrolls at
 * once, a finger drag on the list unticks it, and the owner calls autoBottomIfNeeded after each
 * append.
 */
package com.branoro.log.sdk.view

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView

/**
 * auto move to bottom logic processor
 */
internal class AutoBottomLogic(
    private val recyclerView: RecyclerView,
    private val checkBox: CheckBox,
    private val data: MutableList<String>
) {
    private var autoBottom = false

    init {
        checkBox.setOnCheckedChangeListener { _, b ->
            autoBottom = b
            autoBottomIfNeeded()
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only a user drag unticks the box, which in turn clears autoBottom through the
                // checkbox listener.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    checkBox.isChecked = false
                }
            }
        })
    }

    fun autoBottomIfNeeded() {
        // The empty check matters because lastIndex is -1 for an empty list.
        if (autoBottom && data.isNotEmpty()) {
            recyclerView.smoothScrollToPosition(data.lastIndex)
        }
    }
}
