/*
 * Builds a centered dialog with an optional title, message and one or two buttons. Calls follow a
 * fixed order: construct, call builder() to inflate the layout and create the Dialog, chain
 * setters, then show(). Setters must follow builder(), since the views they write are created
 * there. They only fill in text and set flags; show() runs setLayout, which turns those flags into
 * visibility, backgrounds and fallback text. Each button wrapper runs the caller's listener and
 * then dismisses the dialog.
 */
package com.branoro.air.ui.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;

public class AlertCenterDialog {
    private Context mContext;
    private Dialog mDialog;

    private TextView mTvTitle;
    private TextView mTvMsg;
    private LinearLayout mContainer; // 可以添加其他布局的容器

    private Button mBtnNeg;
    private Button mBtnPos;
    private View mDivider;



    /**
     * These flags are set by the setters and read only in setLayout when show() runs; parts not
     * requested either stay hidden or get setLayout's defaults.
     */
    private Boolean mIsShowTitle = false;
    private Boolean mIsShowMsg = false;
    private Boolean mIsShowNegBtn = false;
    private Boolean mIsShowPosBtn = false;

    public AlertCenterDialog(Context context) {
        this.mContext = context;
    }

    public AlertCenterDialog builder() {
        // Without a context nothing is inflated and mDialog stays null; dismiss and isShowing
        // check for that case.
        if (null == mContext) {
            return this;
        }
        // 获取Dialog布局
        View view = View.inflate(mContext, R.layout.dialog_item_voice, null);

        // 获取控件
        mTvTitle = (TextView) view.findViewById(R.id.dialog_item_textView_title);
        // Every part starts hidden, and setLayout reveals only the ones the flags ask for.
        mTvTitle.setVisibility(View.GONE);
        mTvMsg = (TextView) view.findViewById(R.id.dialog_item_textView_msg);
        mTvMsg.setVisibility(View.GONE);
        mBtnNeg = (Button) view.findViewById(R.id.dialog_item_textView_cancel);
        mBtnNeg.setVisibility(View.GONE);
        mBtnPos = (Button) view.findViewById(R.id.dialog_item_textView_confirm);
        mBtnPos.setVisibility(View.GONE);

        mDivider = view.findViewById(R.id.dialog_line);
        mDivider.setVisibility(View.GONE);

        mContainer = (LinearLayout) view.findViewById(R.id.layout_container);

        // 定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.center_dialog_style);
        mDialog.setContentView(view);

        return this;
    }

    public AlertCenterDialog setTitle(String title) {
        mIsShowTitle = true;
        // An empty title is replaced with fixed default text, and any other value, null included,
        // is passed straight to setText.
        if ("".equals(title)) {
            mTvTitle.setText("标题");
        } else {
            mTvTitle.setText(title);
        }
        return this;
    }

    public AlertCenterDialog setMsg(String msg) {
        mIsShowMsg = true;
        if ("".equals(msg)) {
            mTvMsg.setText("内容");
        } else {
            mTvMsg.setText(msg);
        }
        return this;
    }

    public AlertCenterDialog setCancelable(boolean cancel) {
        if (mDialog != null) {
            mDialog.setCancelable(cancel);
        }
        return this;
    }

    public AlertCenterDialog setCanceledOnTouchOutside(boolean cancel) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    // 设置正按钮
    public AlertCenterDialog setPositiveButton(String text, View.OnClickListener listener) {
        mIsShowPosBtn = true;
        if ("".equals(text)) {
            mBtnPos.setText(R.string.confirm);
        } else {
            mBtnPos.setText(text);
        }

        // The wrapper runs the caller's listener first and then always dismisses, so the listener
        // cannot keep the dialog open.
        mBtnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
            }
        });

        return this;
    }

    // 设置负按钮
    public AlertCenterDialog setNegativeButton(String text, View.OnClickListener listener) {
        mIsShowNegBtn = true;
        if ("".equals(text)) {
            mBtnNeg.setText(R.string.Cancel);
        } else {
            mBtnNeg.setText(text);
        }

        mBtnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
            }
        });

        return this;
    }

    /**
     * 获取container, 可以自定义添加View
     *
     * @return Container
     */
    public LinearLayout getmContainer() {
        return mContainer;
    }

    // 设置布局
    private void setLayout() {

        // 设置标题
        if (!mIsShowTitle && !mIsShowMsg) {
            // With neither a title nor a message set, a fixed default title is shown so the dialog
            // is not blank; a message alone leaves the title hidden.
            mTvTitle.setText("提示");
            mTvTitle.setVisibility(View.VISIBLE);
        }
        if (mIsShowTitle) {
            mTvTitle.setVisibility(View.VISIBLE);
        }

        // 设置Msg
        if (mIsShowMsg) {
            mTvMsg.setVisibility(View.VISIBLE);
        }

        // 设置布局
        if (!mIsShowPosBtn && !mIsShowNegBtn) {
            // With no buttons requested, a default confirm button that only dismisses is shown,
            // and it uses a different background resource from the single-button case.
            mBtnPos.setText("确定");
            mBtnPos.setVisibility(View.VISIBLE);
            mBtnPos.setBackgroundResource(R.drawable.bg_bot_dialog_end);
            mBtnPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }

        // 两个按钮
        if (mIsShowPosBtn && mIsShowNegBtn) {
            // When both buttons are set, each gets its own background selector and the divider
            // between them is shown.
            mBtnPos.setVisibility(View.VISIBLE);
            mBtnPos.setBackgroundResource(R.drawable.bg_dialog_right_selector);
            mBtnNeg.setVisibility(View.VISIBLE);
            mBtnNeg.setBackgroundResource(R.drawable.bg_dialog_left_selector);
            mDivider.setVisibility(View.VISIBLE);
        }

        // 只有一个按钮
        if (mIsShowPosBtn && !mIsShowNegBtn) {
            // Exactly one button gets the single-button background, whichever one it is, and the
            // divider stays hidden.
            mBtnPos.setVisibility(View.VISIBLE);
            mBtnPos.setBackgroundResource(R.drawable.bg_dialog_single_selector);

        }

        if (!mIsShowPosBtn && mIsShowNegBtn) {
            mBtnNeg.setVisibility(View.VISIBLE);
            mBtnNeg.setBackgroundResource(R.drawable.bg_dialog_single_selector);
        }
    }

    public void show() {
        // Layout is applied at show time, so setters called after show() change text but not
        // visibility until show() runs again.
        setLayout();
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (mDialog == null)
            return false;
        return mDialog.isShowing();
    }

    public AlertCenterDialog setContentGravityLeft() {
        if (mTvMsg != null) {
            // Aligns the message text to the top-left, and does nothing before builder() has
            // created the view.
            mTvMsg.setGravity(Gravity.LEFT | Gravity.TOP);
        }
        return this;
    }

    public AlertCenterDialog setDialogSysalert() {
        if (mDialog != null) {
            // Marks the dialog window as a system alert so it can appear outside the hosting
            // activity's window; Android requires the overlay permission for this window type.
            mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT); // 设置对话框类型
        }
        return this;
    }
}
