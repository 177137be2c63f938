/*
 * Keeps a container's own children as its content and adds up to three state views to it, each
 * sized to match the container and hidden at first. showAt records the content; a state view set
 * before showAt is added at that call, and one set after is added at once. react then shows either
 * the content or one state view and hides the rest.
 */
package com.branoro.air.ui.component.statusView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches a container between its own content and a few state views (loading, empty, custom) laid
 * into it. {@link #react(int)}: 1 shows the content, -1 the empty view, 0 the loading view and 404
 * the custom view; one of them shows at a time.
 */
public class StatusView {

    public static final int STATE_CONTENT = 1;
    public static final int STATE_EMPTY = -1;
    public static final int STATE_LOADING = 0;
    public static final int STATE_CUSTOM = 404;

    private final Context mContext;
    private ViewGroup mContainer;
    /**
     * These are the children found by the last showAt; views added to the container later are not
     * switched by react.
     */
    private final List<View> mContent = new ArrayList<>();
    private View mLoadingView;
    private View mEmptyView;
    private View mCustomView;

    public StatusView(Context context) {
        mContext = context;
    }

    /**
     * Lays the state views into {@code container}; the children it has now are its content.
     */
    public void showAt(View container) {
        mContainer = (ViewGroup) container;
        // The list is cleared so a second showAt starts fresh, and the state views are skipped so
        // they are never counted as content.
        mContent.clear();
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            if (child != mLoadingView && child != mEmptyView && child != mCustomView) {
                mContent.add(child);
            }
        }
        mLoadingView = attach(mLoadingView);
        mEmptyView = attach(mEmptyView);
        mCustomView = attach(mCustomView);
    }

    private View attach(View view) {
        // A view that already has a parent is left where it is, so calling showAt twice does not
        // add it twice.
        if (view != null && mContainer != null && view.getParent() == null) {
            view.setVisibility(View.GONE);
            // The view is added last, so it is drawn after the content; MATCH_PARENT makes it fill
            // the container.
            mContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    private View replace(View old, @LayoutRes int layout) {
        if (old != null && mContainer != null) {
            // The old view is taken out first, so the container never holds two views for the same
            // state.
            mContainer.removeView(old);
        }
        // Before showAt the container is null, so the view is inflated without a parent and kept
        // until showAt adds it.
        View view = LayoutInflater.from(mContext).inflate(layout, mContainer, false);
        view.setVisibility(View.GONE);
        return attach(view);
    }

    public void setLoadingView(@LayoutRes int layout) {
        mLoadingView = replace(mLoadingView, layout);
    }

    public void setEmptyView(@LayoutRes int layout) {
        mEmptyView = replace(mEmptyView, layout);
    }

    public void setCustomView(@LayoutRes int layout) {
        mCustomView = replace(mCustomView, layout);
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public View getCustomeView() {
        return mCustomView;
    }

    /**
     * Any code other than the four constants hides everything: react(2) leaves the content and all
     * three state views hidden.
     */
    public void react(int state) {
        for (View view : mContent) {
            view.setVisibility(state == STATE_CONTENT ? View.VISIBLE : View.GONE);
        }
        // A state view that was never set is simply skipped.
        show(mLoadingView, state == STATE_LOADING);
        show(mEmptyView, state == STATE_EMPTY);
        show(mCustomView, state == STATE_CUSTOM);
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
