/*
 * Draws the adapter's texts as a vertical column with the current item between two grey lines, and
 * lets a drag move the current item. Each move of one item height along the drag changes the
 * current item by one through setCurrentItem, which wraps or ignores out-of-range indexes and
 * tells listeners about changes. mDragOffset holds the part of the drag that is less than one row
 * and shifts the drawn column by that amount until the finger lifts. Releasing the finger rounds
 * that part to the nearest item. Height follows the adapter's text size and the number of visible
 * items.
 */
package com.branoro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.branoro.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items of its adapter on a column, the current one in the middle between
 * two lines. Dragging moves the column an item per row height; a cyclic wheel wraps around.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private AbstractWheelTextAdapter mAdapter;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean mCyclic;
    /**
     * The index shown in the middle row; it is reset to 0 whenever the adapter changes.
     */
    private int mCurrentItem;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastY;
    /**
     * Pixels by which the column is shifted from rest. A drag keeps it under one item height by
     * moving whole items into mCurrentItem.
     */
    private float mDragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(dp(1));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        mAdapter = adapter;
        // Resetting here does not notify listeners.
        mCurrentItem = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = Math.max(1, count);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are ignored on the others.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // For example, with count 10, index -3 gives ((-3 % 10) + 10) % 10 = 7, and index 12
            // gives 2.
            index = ((index % count) + count) % count;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // The loop runs over a copy, so a listener can add listeners while it is being
            // notified.
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    private int itemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private float itemHeight() {
        // The row height is the text size in dp times 2.2, so the default size 18 gives 39.6 dp.
        return dp(mAdapter == null ? AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE : mAdapter.getTextSize()) * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With five visible items of 39.6 dp each, the wanted height is about 198 dp.
        int height = (int) (itemHeight() * mVisibleItems);
        setMeasuredDimension(resolveSize((int) dp(80), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        mTextPaint.setColor(mAdapter.getTextColor());
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mAdapter.getTextSize(),
                getResources().getDisplayMetrics()));
        // One row beyond the visible ones is drawn on each side, for example rows -3 to 3 for five
        // visible items, so rows sliding in during a drag already show.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = mAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + mDragOffset;
            mTextPaint.setAlpha(i == 0 ? 255 : 120);
            // Moving the baseline down by half of ascent plus descent centres the text vertically
            // on y.
            float baseline = y - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(text.toString(), getWidth() / 2f, baseline, mTextPaint);
        }
        // The two lines are one row height apart and frame the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        float itemHeight = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops parents such as a scrolling container from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // The cast truncates toward zero. With a row height of 40 and an offset of 95,
                // steps is 2, current item 5 becomes 3 and 15 px of offset remain. A downward drag
                // shows earlier items.
                int steps = (int) (mDragOffset / itemHeight);
                if (steps != 0) {
                    int target = mCurrentItem - steps;
                    if (!mCyclic) {
                        // Clamping keeps the target inside the list, where setCurrentItem would
                        // otherwise ignore it on a non-cyclic wheel.
                        target = Math.max(0, Math.min(itemsCount() - 1, target));
                    }
                    mDragOffset -= steps * itemHeight;
                    setCurrentItem(target);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An offset of more than half a row moves one more item in the drag's direction,
                // so with a row height of 40, an offset of 25 lowers the current item by 1.
                if (Math.abs(mDragOffset) > itemHeight / 2) {
                    setCurrentItem(mCurrentItem - (int) Math.signum(mDragOffset));
                }
                mDragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
