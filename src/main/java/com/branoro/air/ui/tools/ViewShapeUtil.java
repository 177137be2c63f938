/*
 * Builds a rectangular GradientDrawable from a fill color, an optional stroke and per-corner
 * radii, passing dp values through DensityUtil.dip2px, and sets it as a view's background.
 */
package com.branoro.air.ui.tools;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Gives a view a plain rounded background: a fill, a stroke and corner radii in dp.
 */
public class ViewShapeUtil {

    public static class Builder {
        private final Context mContext;
        private int mFillColor;
        private int mStrokeColor;
        private int mStrokeWidth;
        /**
         * Eight values, an x and a y radius for each corner in the order
         * GradientDrawable.setCornerRadii expects; all zero, so square corners, until a radius is
         * set.
         */
        private float[] mRadii = new float[8];

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setFillColor(int color) {
            mFillColor = color;
            return this;
        }

        public Builder setStrokeColor(int color, int widthDp) {
            mStrokeColor = color;
            mStrokeWidth = widthDp;
            return this;
        }

        public Builder setRadius(int radiusDp) {
            return setAroundRadius(radiusDp, radiusDp, radiusDp, radiusDp);
        }

        /**
         * Corner radii in dp, clockwise from the top left.
         */
        public Builder setAroundRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
            int[] corners = {topLeft, topRight, bottomRight, bottomLeft};
            for (int i = 0; i < 4; i++) {
                // Each corner's pixel radius fills both its x and y slot, so corners are circular
                // arcs; e.g. i = 1 (top right) writes slots 2 and 3.
                mRadii[i * 2] = mRadii[i * 2 + 1] = DensityUtil.dip2px(mContext, corners[i]);
            }
            return this;
        }

        public GradientDrawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(mFillColor);
            // A copy is passed so later setter calls on this builder cannot change drawables
            // already built.
            drawable.setCornerRadii(mRadii.clone());
            // A stroke width of 0, the default, draws no border.
            if (mStrokeWidth > 0) {
                drawable.setStroke(DensityUtil.dip2px(mContext, mStrokeWidth), mStrokeColor);
            }
            return drawable;
        }

        public void show(View view) {
            if (view != null) {
                view.setBackground(build());
            }
        }
    }
}
