package com.branoro.air.ui.component.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder of {@link BaseAdapter}: a full bind, or a partial one with the change payload.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindDataFully(T data, int position, int size);

    public abstract void bindDiffData(T data, Bundle payload, int position, int size);
}
