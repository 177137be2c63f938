/*
 * Holds one log row's TextView, looked up once per holder, so rebinding only sets its text.
 */
package com.branoro.log.sdk.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branoro.log.sdk.R

/**
 * log list item view holder
 */
internal class VH(view: View) :
    RecyclerView.ViewHolder(view) {

    private val logText: TextView = view.findViewById(R.id.logText)

    fun setLogText(log: String) {
        logText.text = log
    }

}
