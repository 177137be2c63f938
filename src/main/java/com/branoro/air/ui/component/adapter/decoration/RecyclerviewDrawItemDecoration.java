/*
 * Reserves mSize pixels below each item except the last one in getItemOffsets, and onDraw paints a
 * rectangle of the same height in that gap. The two methods use the same last-item test, so the
 * painted bar exactly fills the reserved space.
 */
package com.branoro.air.ui.component.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of the given colour and height (px) under each item but the last.
 */
public class RecyclerviewDrawItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSize;

    public RecyclerviewDrawItemDecoration(Context context, @ColorRes int color, int size) {
        mPaint.setColor(ContextCompat.getColor(context, color));
        mSize = size;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view being removed reports NO_POSITION (-1); that is below itemCount - 1, so it keeps
        // its gap while it animates out.
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get mSize at the bottom and position 4 gets 0.
        outRect.set(0, 0, 0, position < state.getItemCount() - 1 ? mSize : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Same rule as getItemOffsets, so no bar is drawn where no space was reserved.
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            // The bar starts at the child's bottom edge, which is where its reserved offset
            // begins.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mSize, mPaint);
        }
    }
}
