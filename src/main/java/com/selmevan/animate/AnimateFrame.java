package com.selmevan.animate;

/**
 * One decoded frame of an animation: its pixels, size and how long it shows (ms).
 */
public class AnimateFrame {

    public final int[] mColorPixels;
    public final int mWidth;
    public final int mHeight;
    public final int mDelay;

    public AnimateFrame(int[] pixels, int width, int height, int delay) {
        mColorPixels = pixels;
        mWidth = width;
        mHeight = height;
        mDelay = delay;
    }
}
