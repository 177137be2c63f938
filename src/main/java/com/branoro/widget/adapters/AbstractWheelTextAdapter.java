package com.branoro.widget.adapters;

import android.content.Context;
import android.graphics.Color;

/**
 * The items of a {@link com.branoro.widget.WheelView} as texts, with their colour and size.
 */
public abstract class AbstractWheelTextAdapter {

    public static final int DEFAULT_TEXT_COLOR = Color.DKGRAY;
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected final Context context;
    private int textColor = DEFAULT_TEXT_COLOR;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * @return the text size in sp
     */
    public int getTextSize() {
        return DEFAULT_TEXT_SIZE;
    }
}
