/*
 * Shows a dialog with an optional tip message, a cancel button that closes it and a confirm button
 * that opens SignUpActivity. builder() must be called before show(), which returns quietly while
 * no dialog has been built.
 */
package com.branoro.air.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.SignUpActivity;

public class TwitterTipDialog {
    private Context mContext;
    private Dialog mDialog;

    public TwitterTipDialog(Context context) {
        mContext = context;
    }

    /**
     * With a null context nothing is built, so show() stays a no-op.
     */
    public TwitterTipDialog builder(String strTip) {
        if (null == mContext) {
            return this;
        }

        View view = View.inflate(mContext, R.layout.dialog_twitter_tip, null);
        // A null or empty tip leaves the layout's own text in place.
        if (!TextUtils.isEmpty(strTip)) {
            TextView tv = view.findViewById(R.id.tip);
            tv.setText(strTip);
        }

        View tv = view.findViewById(R.id.cancel);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
        tv = view.findViewById(R.id.confirm);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm starts SignUpActivity but does not dismiss the dialog.
                Intent intent = new Intent(mContext, SignUpActivity.class);
                mContext.startActivity(intent);
            }
        });

        mDialog = new Dialog(mContext, R.style.center_dialog_style);
        mDialog.setContentView(view);

        return this;
    }

    public void show() {
        if (null == mDialog) {
            return;
        }

        mDialog.show();
    }
}
