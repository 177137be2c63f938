/*
 * Gives screens title and back-icon helpers on the layout_title_bar views, plus one loading dialog
 * per activity. The helpers do nothing when the current layout lacks those views, so screens
 * without a title bar can still call them.
 */
package com.branoro.air.ui.activity.base;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.branoro.air.ui.R;

/**
 * The plain base of a screen that sets its own content and title bar (layout_title_bar) in
 * onCreate: the title, the back icon (whose taps come to onClick) and a loading dialog.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private Dialog mLoadingDialog;

    public void initTitle(@StringRes int title) {
        TextView titleView = findViewById(R.id.layout_top_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * A hidden icon is made INVISIBLE, so it keeps its space in the bar, and it loses its click
     * listener so taps on it do nothing.
     */
    public void initTopLeft(boolean show, @DrawableRes int icon) {
        ImageView left = findViewById(R.id.layout_top_left);
        if (left != null) {
            left.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            left.setImageResource(icon);
            left.setOnClickListener(show ? this : null);
        }
    }

    /**
     * The dialog is built on first use and then reused. A finishing activity gets no dialog, since
     * a window can no longer be shown for it.
     */
    public void showLoad() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_loading_dialog, null);
            view.findViewById(R.id.loading_tip).setVisibility(View.GONE);
            mLoadingDialog = new Dialog(this, R.style.loading_dialog_style);
            mLoadingDialog.setContentView(view);
        }
        mLoadingDialog.show();
    }

    public void hideLoad() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down, so it does not outlive its
        // window.
        hideLoad();
        super.onDestroy();
    }
}
