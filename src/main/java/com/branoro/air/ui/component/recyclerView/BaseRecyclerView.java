/*
 * Adds item tap and long-tap callbacks to a RecyclerView. Each child view gets its listeners when
 * it attaches, and each setter also rebinds the children already attached. The adapter position is
 * looked up at tap time, so an item that has moved reports where it is now.
 */
package com.branoro.air.ui.component.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.component.recyclerView.protocol.IOnItemClickListener;
import com.branoro.air.ui.component.recyclerView.protocol.IOnItemLongClickListener;

/**
 * A RecyclerView that reports taps and long taps on its items with the item's adapter position.
 */
public class BaseRecyclerView extends RecyclerView {

    private IOnItemClickListener mOnItemClickListener;
    private IOnItemLongClickListener mOnItemLongClickListener;

    public BaseRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Binding on every attach also covers rows created or recycled after a listener was set.
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                bindListeners(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    private void bindListeners(View view) {
        // With a null listener the view's own click listener is left as it was; any listener set
        // on the item view elsewhere and this one replace each other, and the one set last wins.
        if (mOnItemClickListener != null) {
            view.setOnClickListener(v -> {
                int position = getChildAdapterPosition(v);
                // The listener is checked again because it may have been cleared after this view
                // was bound.
                if (position != NO_POSITION && mOnItemClickListener != null) {
                    // getChildItemId returns NO_ID (-1) unless the adapter has stable ids.
                    mOnItemClickListener.onItemClick(this, v, position, getChildItemId(v));
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            view.setOnLongClickListener(v -> {
                int position = getChildAdapterPosition(v);
                // Returning false when there is no position leaves the long tap unhandled.
                return position != NO_POSITION && mOnItemLongClickListener != null
                        && mOnItemLongClickListener.onItemLongClick(this, v, position, getChildItemId(v));
            });
        }
    }

    public void setOnItemClickListener(IOnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Only children attached now are rebound; later ones are covered by the attach listener.
        for (int i = 0; i < getChildCount(); i++) {
            bindListeners(getChildAt(i));
        }
    }

    public void setOnItemLongClickListener(IOnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            bindListeners(getChildAt(i));
        }
    }
}
