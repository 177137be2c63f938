/*
 * Binds each string of the log list to one row. The list is held by reference, so whoever appends
 * must notify the adapter, as LogViewProvider does with notifyItemInserted.
 */
package com.branoro.log.sdk.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.branoro.log.sdk.R

/**
 * log data adapter
 */
internal class LogListAdapter(private val data: MutableList<String>) :
    RecyclerView.Adapter<VH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_log_list, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.setLogText(data[position])
    }

    override fun getItemCount() = data.size
}
