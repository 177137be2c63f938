package com.branoro.air.ui.component.recyclerView.protocol;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface IOnItemLongClickListener {
    /**
     * @return true when the long click was handled
     */
    boolean onItemLongClick(RecyclerView parent, View itemView, int position, long id);
}
