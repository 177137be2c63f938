/*
 * Shows a centered dialog that cannot be cancelled, with a toggleable remark row and agree and
 * disagree buttons. The listener comes in through the constructor. builder() inflates the layout
 * and creates the Dialog, and show() displays it only once built and not already visible. The
 * remark state lives in isSelectRemark and is read only when agree is tapped.
 */
package com.branoro.air.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.SharedPreferencesTool;

public class ThirdPartyLoginTipsDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private LinearLayout ll_remark;
    private ImageView iv_remark;
    private TextView tv_disagree;
    private TextView  tv_agree;
    /**
     * Starts unticked on each new instance; it is not read back from shared preferences.
     */
    private boolean isSelectRemark=false;


    private ThirdPartyLoginTipsDialog.OnDialogBtnClickListener onDialogBtnClickListener;


    public ThirdPartyLoginTipsDialog(Context context,ThirdPartyLoginTipsDialog.OnDialogBtnClickListener onDialogBtnClickListener) {
        this.onDialogBtnClickListener = onDialogBtnClickListener;
        this.context = context;
        initDisplay();
    }

    public void initDisplay() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ThirdPartyLoginTipsDialog builder() {
        // 获取自定义Dialog布局中的控件
        View view = LayoutInflater.from(context).inflate(R.layout.view_third_party_login_tips_dialog, null);
        // 定义Dialog布局和参数
        view.setMinimumWidth(display.getWidth());
        ll_remark=view.findViewById(R.id.ll_remark);
        iv_remark=view.findViewById(R.id.iv_remark);
        // Sets the icon from the current state before flipping it: the first tap, with the flag
        // false, shows icon_policy_sel and sets it true; a second tap restores icon_policy_nor.
        ll_remark.setOnClickListener(v->{
            if(isSelectRemark){
                iv_remark.setBackgroundResource(R.drawable.icon_policy_nor);
            }else{
                iv_remark.setBackgroundResource(R.drawable.icon_policy_sel);
            }
            isSelectRemark=!isSelectRemark;

        });


        tv_agree = (TextView) view.findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(v-> {
            // Only a ticked row stores true under IS_REMARK_THIRD_PARTY_TIPS; an unticked row
            // writes nothing, so an earlier true stays. The listener runs before the dialog is
            // dismissed.
            if(isSelectRemark) {
                SharedPreferencesTool.putObj(context, "IS_REMARK_THIRD_PARTY_TIPS", true);
            }
            onDialogBtnClickListener.onAgreeBtnClick(v);
            dialog.dismiss();
        });
        tv_disagree = (TextView) view.findViewById(R.id.tv_disagree);
        // Disagree only closes the dialog and does not notify the listener.
        tv_disagree.setOnClickListener(v-> {
            dialog.dismiss();
        });


        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.center_dialog_style);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        // Neither back nor an outside touch closes it, so the two buttons are the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }


    public void show() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public interface OnDialogBtnClickListener {
        void onAgreeBtnClick(View v);
    }


}
