package com.branoro.air.ui.tools;

import android.content.Context;

/**
 * The tip dialog: {@link CustomDialog} with the tip picture above its message.
 */
public class CommontTipsDialog extends CustomDialog {

    public CommontTipsDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
            mTopImageVisible = true;
        }

        public Builder setTopImageVisiable(boolean visible) {
            mTopImageVisible = visible;
            return this;
        }
    }
}
