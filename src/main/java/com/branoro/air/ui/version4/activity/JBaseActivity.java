/*
 * A template base for the app's screens: onCreate builds a main-thread handler, sets the layout,
 * registers with EventBus, then calls the hooks that subclasses override. It also offers helpers
 * for the shared title bar, a single reusable loading dialog, toasts, navigation and logging. As
 * the callback of cloud requests, it parses each reply into a ResultModel and routes it to
 * onSucceed or onError. onDestroy undoes the EventBus registration, hides the dialog and drops
 * queued handler messages.
 */
package com.branoro.air.ui.version4.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The base of the app's screens. A screen gives its layout in {@link #setLayout()} (or calls
 * setContentView itself before super.onCreate), then the base runs loadData, initBar and initView
 * in that order. The shared title bar (layout_title_bar) carries the ids the screens switch on in
 * onClick: layout_top_left, layout_top_title, layout_top_right_icon and layout_top_right_text.
 * <p>
 * The screen is also the callback of its own cloud requests: the reply Bundle holds the
 * {@link ResultModel} as JSON under "data", which ends in onSucceed, or in onError when it failed.
 */
public abstract class JBaseActivity extends AppCompatActivity implements View.OnClickListener, MSmartDataCallback<Bundle> {

    /**
     * Uses the concrete subclass's simple name, so each screen logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;

    /**
     * Messages sent to this handler end in {@link #handleMsg(Message)} on the UI thread.
     */
    public Handler UIHandler;

    protected Dialog mMyLoadingDialog;

    /**
     * The path of the request that this screen is the callback of, handed to onSucceed.
     */
    private String mUrl = "";

    /**
     * True only when this class did the EventBus registration, so onDestroy unregisters only what
     * it registered.
     */
    private boolean mEventBusRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Bound to the main looper, so handleMsg runs on the UI thread even when a message is sent
        // from another thread.
        UIHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        // This runs before the hooks, so loadData, initBar and initView can find views. When the
        // layout is 0 no view is set here.
        int layout = setLayout();
        if (layout != 0) {
            setContentView(layout);
        }
        registerEventBus();
        // loadData runs first so that initBar and initView can use the data it loads. If loadData
        // calls finish(), the remaining hooks still run, so they must handle missing data.
        loadData();
        initBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        if (mEventBusRegistered && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mEventBusRegistered = false;
        // The dialog is closed before the activity goes away, so it does not outlive the screen's
        // window.
        dismissLoadDialog();
        if (UIHandler != null) {
            // A null token removes every pending message and callback, so handleMsg is never
            // reached after destroy.
            UIHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Screens with an @Subscribe method get their events; EventBus refuses the others.
     */
    private void registerEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        try {
            EventBus.getDefault().register(this);
            mEventBusRegistered = true;
        } catch (EventBusException e) {
            mEventBusRegistered = false;
        }
    }

    /**
     * The layout of the screen; 0 when the screen sets its content view itself.
     */
    public int setLayout() {
        return 0;
    }

    public void loadData() {
    }

    public void initBar() {
    }

    public void initView() {
    }

    public void refresh() {
    }

    public void handleMsg(Message msg) {
    }

    public Handler getHandler() {
        return UIHandler;
    }

    /**
     * The back arrow closes the screen; the other ids are handled by the screens.
     */
    @Override
    public void onClick(View v) {
        // Subclasses that override onClick call super first, so the back arrow keeps working on
        // every screen.
        if (v.getId() == R.id.layout_top_left) {
            onBackPressed();
        }
    }

    // ---------------------------------------------------------------- title bar

    public void initBarHeight(int height) {
        View bar = findViewById(R.id.action_bar);
        if (bar != null) {
            // Only the top padding changes, which pushes the bar's content down by the given
            // height and keeps the other paddings.
            bar.setPadding(bar.getPaddingLeft(), height, bar.getPaddingRight(), bar.getPaddingBottom());
        }
    }

    public void initTitle(@StringRes int title) {
        // A 0 resource gives an empty title instead of a failed lookup.
        initTitle(title == 0 ? "" : getString(title));
    }

    public void initTitle(String title) {
        TextView titleView = findViewById(R.id.layout_top_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void initTitle(String title, @ColorRes int color) {
        initTitle(title);
        TextView titleView = findViewById(R.id.layout_top_title);
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(color));
        }
    }

    public void initTopLeft(boolean show) {
        initTopLeft(show, 0);
    }

    public void initTopLeft(boolean show, @DrawableRes int icon) {
        ImageView left = findViewById(R.id.layout_top_left);
        if (left == null) {
            return;
        }
        // INVISIBLE keeps the arrow's space, so the title does not shift when the arrow is hidden.
        left.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (icon != 0) {
            left.setImageResource(icon);
        }
        // A hidden arrow gets no listener, so taps on its empty space do nothing.
        left.setOnClickListener(show ? this : null);
    }

    /**
     * @param clickable whether the back icon reacts to taps
     */
    public void initTopLeft(boolean show, boolean clickable, @DrawableRes int icon) {
        initTopLeft(show, icon);
        View left = findViewById(R.id.layout_top_left);
        // The listener that initTopLeft just attached is removed again, which leaves the icon
        // visible but inert.
        if (left != null && !clickable) {
            left.setOnClickListener(null);
        }
    }

    /**
     * @param type 0: res is a drawable shown in layout_top_right_icon; 1: res is a string shown in
     *             layout_top_right_text
     */
    public void initTopRight(boolean show, int type, int res) {
        ImageView icon = findViewById(R.id.layout_top_right_icon);
        TextView text = findViewById(R.id.layout_top_right_text);
        View rightPart = findViewById(R.id.right_part);
        if (icon != null) {
            // Only the part that matches type is shown; the other is GONE. Both still get this
            // activity as their click listener, so the screen's onClick sees either id.
            icon.setVisibility(show && type == 0 ? View.VISIBLE : View.GONE);
            if (type == 0 && res != 0) {
                icon.setImageResource(res);
            }
            icon.setOnClickListener(this);
        }
        if (text != null) {
            text.setVisibility(show && type == 1 ? View.VISIBLE : View.GONE);
            if (type == 1 && res != 0) {
                text.setText(res);
            }
            text.setOnClickListener(this);
        }
        if (rightPart != null) {
            // The container is shown or hidden as a whole, and a tap on it also reaches onClick as
            // right_part.
            rightPart.setVisibility(show ? View.VISIBLE : View.GONE);
            rightPart.setOnClickListener(this);
        }
    }

    public void setText(TextView view, @StringRes int res) {
        if (view != null) {
            view.setText(res);
        }
    }

    // ---------------------------------------------------------------- loading

    public Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
        TextView tip = view.findViewById(R.id.loading_tip);
        // An empty or null message hides the tip, leaving only the spinner.
        if (TextUtils.isEmpty(msg)) {
            tip.setVisibility(View.GONE);
        } else {
            tip.setText(msg);
        }
        Dialog dialog = new Dialog(context, R.style.loading_dialog_style);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void showLoad() {
        showLoadDialog();
    }

    public void hideLoad() {
        dismissLoadDialog();
    }

    public void showLoadDialog() {
        showLoadDialog(null);
    }

    public void showLoadDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        // One dialog is kept per screen. Later calls reuse it and only update its tip, showing the
        // tip for a non-empty message and hiding it otherwise.
        if (mMyLoadingDialog == null) {
            mMyLoadingDialog = createLoadingDialog(this, msg);
        } else {
            TextView tip = mMyLoadingDialog.findViewById(R.id.loading_tip);
            if (tip != null) {
                tip.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
                tip.setText(msg);
            }
        }
        // This is reset to true on every show, which is why showLoadDialogWithoutCancelByTouch
        // turns it off after showing.
        mMyLoadingDialog.setCanceledOnTouchOutside(true);
        // Repeated calls while the dialog is up do not show it twice.
        if (!mMyLoadingDialog.isShowing()) {
            mMyLoadingDialog.show();
        }
    }

    public void showLoadDialogWithoutCancelByTouch() {
        showLoadDialog();
        if (mMyLoadingDialog != null) {
            mMyLoadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void dismissLoadDialog() {
        // Safe to call when no dialog was ever made or it is already hidden.
        if (mMyLoadingDialog != null && mMyLoadingDialog.isShowing()) {
            mMyLoadingDialog.dismiss();
        }
    }

    /**
     * The base registers no broadcast receiver of its own, so there is nothing to release.
     */
    public void unrestReceiver() {
    }

    // ---------------------------------------------------------------- toasts, navigation, log

    public void showToast(@StringRes int res) {
        ToastUtil.show(this, res);
    }

    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    public void toast(@StringRes int res) {
        showToast(res);
    }

    public void postShowToast(final String msg) {
        // For callers off the main thread, since toasts must be made on the UI thread.
        runOnUiThread(() -> showToast(msg));
    }

    public void postShowToast(@StringRes final int res) {
        runOnUiThread(() -> showToast(res));
    }

    public void navigate(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void navigate(Intent intent) {
        startActivity(intent);
    }

    public void printLog(String msg) {
        // Both overloads log at debug level under the subclass tag; the Object version logs "null"
        // for a null object.
        L.d(TAG, msg);
    }

    public void printLog(Object obj) {
        L.d(TAG, String.valueOf(obj));
    }

    // ---------------------------------------------------------------- request callback

    public void setUrl(String url) {
        // One field serves all requests, so the path set last is the one handed to onSucceed.
        mUrl = url;
    }

    @Override
    public void onComplete(Bundle bundle) {
        // The reply's "data" string is parsed as a ResultModel. A missing key or a parse failure
        // leaves result null, and that ends in onError(-1, -1, "no result").
        ResultModel result = null;
        if (bundle != null && bundle.containsKey("data")) {
            try {
                result = JSON.parseObject(bundle.getString("data"), ResultModel.class);
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }
        if (result == null) {
            onError(new MSmartErrorMessage(-1, -1, "no result"));
        } else if (!"0".equals(result.getErrCode())) {
            int code;
            try {
                code = Integer.parseInt(result.getErrCode());
            } catch (NumberFormatException e) {
                code = -1;
            }
            onError(new MSmartErrorMessage(code, code, result.getErrMsg()));
        } else {
            onSucceed(mUrl, result);
        }
    }

    /**
     * By default this only logs; screens override it to act on the result.
     */
    public void onSucceed(String url, ResultModel result) {
        printLog("onSucceed " + url + " " + result);
    }

    @Override
    public void onError(MSmartErrorMessage errorMessage) {
        printLog("onError " + mUrl + " " + errorMessage);
    }
}
