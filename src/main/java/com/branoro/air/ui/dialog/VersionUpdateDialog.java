/*
 * Shows an update prompt with a close icon, a go-to-store button and an optional not-now button,
 * each reporting back through OnVersionUpdateDialogClickListener. The constructor only stores its
 * inputs. builder() inflates the layout, wires the buttons and creates the Dialog. The setters,
 * show() and setDialogSysalert() then act on that Dialog.
 */
package com.branoro.air.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;

public class VersionUpdateDialog {
    private Context mContext;
    private Dialog mDialog;
    private String versionName;
    private  OnVersionUpdateDialogClickListener onVersionUpdateDialogClickListener;
    private RelativeLayout rl_delete;
    private TextView tv_message;
    private TextView tv_no_update_now;
    private TextView tv_go_to_store;
    private View  v_btn_divider;
    private boolean isShowNotNow;


    public OnVersionUpdateDialogClickListener getOnVersionUpdateDialogClickListener() {
        return onVersionUpdateDialogClickListener;
    }

    public void setOnVersionUpdateDialogClickListener(OnVersionUpdateDialogClickListener onItemClickListener) {
        this.onVersionUpdateDialogClickListener = onItemClickListener;
    }



    public interface OnVersionUpdateDialogClickListener{
        //关闭图标
        abstract void onCloseImgClick();
        //不是现在按钮
        abstract void onNoNowClick();
        //去商店
        abstract void onGoToClick();
    }
    public VersionUpdateDialog(Context context,String versionName ,boolean isShowNotNow,OnVersionUpdateDialogClickListener onVersionUpdateDialogClickListener) {
        mContext = context;
        this.versionName = versionName;
        this.onVersionUpdateDialogClickListener = onVersionUpdateDialogClickListener;
        this.isShowNotNow=isShowNotNow;


    }


    public VersionUpdateDialog builder() {
        if (null == mContext) {
            return this;
        }

        View view = View.inflate(mContext, R.layout.dialog_version_update, null);
        tv_message=view.findViewById(R.id.tv_message);
        tv_no_update_now=view.findViewById(R.id.tv_no_update_now);
        tv_go_to_store=view.findViewById(R.id.tv_go_to_store);
        v_btn_divider=view.findViewById(R.id.v_btn_divider);
        // When isShowNotNow is false the not-now button and its divider are hidden, leaving the
        // store button and the close icon as the only choices.
        if(!isShowNotNow){
            tv_no_update_now.setVisibility(View.GONE);
            v_btn_divider.setVisibility(View.GONE);
        }

        rl_delete=view.findViewById(R.id.rl_delete);
        String message =String.format( mContext.getString(R.string.the_current_app_has_been_updated_to_the_version_for_you));
        tv_message.setText(message);
        // Each handler dismisses first and then tells the listener, so the listener sees the
        // dialog already closed; the listener must be non-null by the time of a tap.
        tv_no_update_now.setOnClickListener(v->{
            mDialog.dismiss();
            onVersionUpdateDialogClickListener.onNoNowClick();

        });
        tv_go_to_store.setOnClickListener(v->{
            mDialog.dismiss();
            onVersionUpdateDialogClickListener.onGoToClick();

        });
        rl_delete.setOnClickListener(v->{
            mDialog.dismiss();
            onVersionUpdateDialogClickListener.onCloseImgClick();

        });

        mDialog = new Dialog(mContext, R.style.center_dialog_style);
        mDialog.setContentView(view);
        return this;
    }

    /**
     * Like setCanceledOnTouchOutside, this does nothing until builder() has created the dialog, so
     * call it afterwards.
     */
    public VersionUpdateDialog setCancelable(boolean cancel) {
        if (null != mDialog) {
            mDialog.setCancelable(cancel);
        }
        return this;
    }

    public VersionUpdateDialog setCanceledOnTouchOutside(boolean cancel) {
        if (null != mDialog) {
            mDialog.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    /**
     * Unlike the other methods, this has no null check, so builder() must have run with a non-null
     * context first.
     */
    public void show() {
        mDialog.show();
    }

    /**
     * Dismisses only a built dialog that is showing, so it can be called at any time.
     */
    public void dismiss() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (null == mDialog) {
            return false;
        }

        return mDialog.isShowing();
    }

    /**
     * Switches the window to TYPE_SYSTEM_ALERT so it can appear over other apps, which Android
     * allows only when the app holds the system alert window permission; call it after builder().
     */
    public VersionUpdateDialog setDialogSysalert() {
        if (null != mDialog) {
            mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        return this;
    }
}
