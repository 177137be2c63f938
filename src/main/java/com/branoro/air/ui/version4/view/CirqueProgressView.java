package com.branoro.air.ui.version4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.branoro.ai.aircondition.view.atw.CircularSeekBar;

/**
 * The water heater's temperature dial: the arc seek bar {@link CircularSeekBar} with a listener
 * that may refuse a drag before it starts and that hears each change while dragging and the end
 * of the drag, each with the value the drag started from.
 */
public class CirqueProgressView extends CircularSeekBar {

    private OnCirqueProgressChangeListener mListener;
    private int mStartProgress;
    private int mLastProgress;

    public CirqueProgressView(Context context) {
        super(context);
        init();
    }

    public CirqueProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CirqueProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSeekBarChangeListener((currentProgress, forceUpdate) -> {
            if (mListener == null) {
                return;
            }
            int old = mLastProgress;
            mLastProgress = currentProgress;
            if (forceUpdate) {
                mListener.onChangeEnd(mStartProgress, old, currentProgress);
            } else if (old != currentProgress) {
                mListener.onChange(mStartProgress, old, currentProgress);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mListener != null && !mListener.onChangeBefore()) {
                return false;
            }
            mStartProgress = getCurrentProgress();
            mLastProgress = mStartProgress;
        }
        return super.onTouchEvent(event);
    }

    public void setOnCirqueProgressChangeListener(OnCirqueProgressChangeListener listener) {
        mListener = listener;
    }

    public interface OnCirqueProgressChangeListener {
        /**
         * @return false to refuse the drag
         */
        boolean onChangeBefore();

        void onChange(int start, int oldProgress, int newProgress);

        void onChangeEnd(int start, int oldProgress, int newProgress);
    }
}
