/*
 * Callback for an item tap: the list, the row view, its adapter position and its item id.
 */
package com.branoro.air.ui.component.recyclerView.protocol;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface IOnItemClickListener {
    void onItemClick(RecyclerView parent, View itemView, int position, long id);
}
