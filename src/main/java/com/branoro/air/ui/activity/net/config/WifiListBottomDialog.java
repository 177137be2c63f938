/*
 * Shows a bottom-sheet dialog that lists scanned Wi-Fi networks and records the one the user
 * picks. It runs in one of two modes, set on the Builder: home-router mode (the default), or
 * device-hotspot mode, where networks carry an SSID prefix. Builder.create inflates the layout,
 * pins the window full-width to the bottom and then calls init, which binds views, builds the
 * tappable settings hint, wires the list and creates the scan listener. A pull-down refresh or
 * autoRefresh leads to refreshData, which passes the mode, prefix and listener to
 * ApConfigHelper.scanWifiList; successful results are posted to the UI thread and land in setData.
 * In home mode a row tap saves the pick at once; in device mode the connect button saves it.
 */
package com.branoro.air.ui.activity.net.config;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.ble.ConfigManger;
import com.branoro.air.ui.activity.net.config.adapter.WifiAdapter;
import com.branoro.air.ui.beans.Wifi;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.component.recyclerView.protocol.IOnItemClickListener;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.tools.JumpUtils;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.tools.ViewShapeUtil;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.cons.Content;
import com.branoro.util.ContextUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * Wifi列表选择的Dialog
 */
public class WifiListBottomDialog extends Dialog {

    private BaseRecyclerView mRecyclerView;
    private Button mConnectBtn;
    private WifiAdapter mWifiAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Created at the end of init and handed to every scan, so its callbacks always refer to this
     * dialog instance.
     */
    private ApConfigHelper.WifiScanListener mWifiScanListener;
    /**
     * Builder that created the dialog; supplies mode, prefix and callbacks, and stays null until
     * init, which is why refreshData returns early without it.
     */
    private Builder mBuilder;
    private ImageView mBackArrowIV;
    private TextView mTitleTV, mSsidTV, mSsidTipTV;

    /**
     * Builder.create uses this constructor with the bottom style; a dialog built directly skips
     * init, so its views and listeners stay unbound.
     */
    public WifiListBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WifiListBottomDialog(Context context) {
        super(context);
    }

    /**
     * Must run after the content view is added, because every findViewById here searches the
     * inflated layout; create calls it as its last step.
     */
    private void init(Builder builder) {
        mBuilder = builder;
        mBackArrowIV = findViewById(R.id.backArrow);
        mTitleTV = findViewById(R.id.title);
        mSsidTV = findViewById(R.id.ssid);
        mSsidTipTV = findViewById(R.id.ssidTip);
        mRecyclerView = findViewById(R.id.recyclerView);
        mConnectBtn = findViewById(R.id.button);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used; load-more is switched off entirely.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);

        View rootLayout = findViewById(R.id.root);
        ViewShapeUtil.Builder shapeBuilder = new ViewShapeUtil.Builder(builder.mContext);
        // Radii 20, 20, 0, 0 round only the top corners, so the white sheet sits flush on the
        // bottom edge.
        shapeBuilder.setFillColor(ResourseUtils.getColor(ContextUtil.getApplicationContext(), R.color.white)).setAroundRadius(20, 20, 0, 0);
        shapeBuilder.show(rootLayout);

        // Home mode hides the back arrow, SSID pattern and connect button, because a row tap alone
        // completes the choice there.
        if (builder.isFamilyWifi()) {
            mBackArrowIV.setVisibility(View.GONE);
            mSsidTV.setVisibility(View.GONE);
            mSsidTipTV.setVisibility(View.VISIBLE);
            mConnectBtn.setVisibility(View.GONE);
            mTitleTV.setText(getContext().getString(R.string.ap_config_wifi_dialog_title2));
        } else {
            mBackArrowIV.setVisibility(View.VISIBLE);
            mSsidTV.setVisibility(View.VISIBLE);
            mSsidTipTV.setVisibility(View.VISIBLE);
            mConnectBtn.setVisibility(View.VISIBLE);
            mTitleTV.setText(getContext().getString(R.string.ap_config_wifi_dialog_title));
        }

        // With the default prefix "net_ac_" this yields "net_ac_XXXX", shown as the name pattern
        // to look for.
        String ssidPre = builder.getSsidTypePreString() + "XXXX";

        mSsidTV.setText(ssidPre);
        String toSetting = getContext().getString(R.string.go_to_wifi_list);
        String text;
        if (builder.isFamilyWifi()) {
            // The home-mode string takes only the link text, while the device-mode string takes
            // the SSID pattern first and the link text second.
            text = String.format(getContext().getString(R.string.ap_config_wifi_dialog_home_wifi_reminder), toSetting);
        } else {
            text = String.format(getContext().getString(R.string.ap_config_wifi_dialog_reminder), ssidPre, toSetting);
        }
        int toSettingSslLen = toSetting.length();
        // If a translated string lacks the link text, indexOf returns -1 and the block below is
        // skipped, leaving the hint as plain text.
        int toSettingStart = text.indexOf(toSetting);
        SpannableString spannableString = new SpannableString(text);
        if (toSettingStart >= 0) {
            // Span covers [start, start + length); for link text of length 8 starting at 20,
            // characters 20 to 27 are coloured.
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.theme_color)), toSettingStart, toSettingStart + toSettingSslLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Tapping the link closes this dialog first and then opens the system Wi-Fi list page.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // 关闭弹窗
                    dismiss();
                    // 跳转到Wi-Fi列表页面
                    JumpUtils.goToSystemWifiListPage(getContext());
                }

                // Overrides the default link drawing so the text keeps the theme colour with no
                // underline, matching the colour span above.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextUtil.getApplicationContext().getResources().getColor(R.color.theme_color));
                    ds.setUnderlineText(false);
                }
            }, toSettingStart, toSettingStart + toSettingSslLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        // Without LinkMovementMethod the ClickableSpan would be drawn but would never receive
        // taps.
        mSsidTipTV.setMovementMethod(LinkMovementMethod.getInstance());
        mSsidTipTV.setText(spannableString);

        mWifiAdapter = new WifiAdapter();
        mRecyclerView.setAdapter(mWifiAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mBuilder.mContext, LinearLayoutManager.VERTICAL, false));
        // Single selection: every item is cleared, then the tapped position is marked, so only one
        // row is ever selected by a tap.
        mRecyclerView.setOnItemClickListener((holder, view, position, id) -> {
            if (mWifiAdapter.submitList() == null || mWifiAdapter.submitList().isEmpty()) {
                return;
            }
            if (mWifiAdapter != null) {
                // 更新点击项的选中状态
                List<Wifi> data = mWifiAdapter.submitList();
                for (Wifi item : data) {
                    item.setSelected(false);
                }
                // The position indexes the submitted list directly, so it must be the same list
                // the adapter displays.
                data.get(position).setSelected(true);
                mWifiAdapter.notifyDataSetChanged();
                // A selection now exists, so this enables the connect button.
                checkConnectBtnStatus();

                // Home mode commits on tap and forwards the event to the Builder's listener;
                // device mode waits for the connect button instead.
                if (mBuilder.isFamilyWifi()) {
                    // 保存选中的Wi-Fi
                    selectedWifiDone();
                    if (mBuilder.getOnItemClickListener() != null) {
                        mBuilder.getOnItemClickListener().onItemClick(holder, view, position, id);
                    }
                }
            }
        });
        // Saves the selection and forwards the click only in device mode; in home mode the button
        // is hidden and the check ignores any press.
        mConnectBtn.setOnClickListener((view) -> {
            if (!mBuilder.isFamilyWifi()) {
                // 保存选中的Wi-Fi
                selectedWifiDone();
                if (mBuilder.getConnectOnClickListener() != null) {
                    mBuilder.getConnectOnClickListener().onClick(view);
                }
            }
        });

        // Each pull-down starts a new scan; setData ends the refresh animation when results
        // arrive.
        mRefreshLayout.setOnRefreshListener((@NonNull RefreshLayout refreshLayout) -> {
            refreshData();
        });

        mBackArrowIV.setOnClickListener(view -> dismiss());

        // Scan results may arrive off the main thread, so both callbacks hop to the UI thread
        // before touching views or showing a toast.
        mWifiScanListener = new ApConfigHelper.WifiScanListener() {
            @Override
            public void onFail(String errorMessage) {
                RxSchedulerHelper.runOnUIThread(() -> {
                    ToastUtil.show(getContext(), errorMessage);
                });
            }

            @Override
            public void onSuccess(List<Wifi> data) {
                RxSchedulerHelper.runOnUIThread(() -> {
                    setData(data);
                });
            }
        };
    }

    /**
     * Enables the button only when some item is selected; a null or empty list disables it.
     */
    private void checkConnectBtnStatus() {
        if (mConnectBtn == null) {
            return;
        }
        boolean enable = false;
        List<Wifi> data = mWifiAdapter.submitList();
        if (data != null && !data.isEmpty()) {
            for (Wifi item : data) {
                if (item.isSelected()) {
                    enable = true;
                    break;
                }
            }
        }
        mConnectBtn.setEnabled(enable);
    }

    /**
     * Recomputes the button state, then starts the refresh animation, which fires the refresh
     * listener above and so starts a scan.
     */
    public void autoRefresh() {
        checkConnectBtnStatus();
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Does nothing before init has stored the Builder.
     */
    public void refreshData() {
        if (mBuilder == null) {
            return;
        }
        ApConfigHelper.scanWifiList(mBuilder.isFamilyWifi(), mBuilder.getSsidTypePreString(), mWifiScanListener);
    }

    /**
     * Order matters: the list is submitted, then the finish listener runs, then the button check,
     * so a selection applied in the listener (for example through updateSelected) is counted when
     * the button state is set.
     */
    public void setData(List<Wifi> data) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        if (mWifiAdapter != null) {
            mWifiAdapter.submitList(data);
            if (mBuilder != null && mBuilder.getSetDataFinishListener() != null) {
                mBuilder.getSetDataFinishListener().onSetDataFinished();
            }
            checkConnectBtnStatus();
        }
    }

    /**
     * Marks every item whose SSID exactly equals the given name and clears all others; several
     * entries sharing that SSID would all end up selected.
     */
    public void updateSelected(String selectedWifiName) {
        if (mWifiAdapter.submitList() == null || mWifiAdapter.submitList().isEmpty()) {
            return;
        }
        if (mWifiAdapter != null) {
            // 按SSID更新选中状态
            List<Wifi> data = mWifiAdapter.submitList();
            for (Wifi item : data) {
                item.setSelected(false);
                if (item.getScanResult().SSID.equals(selectedWifiName)) {
                    item.setSelected(true);
                }
            }
            mWifiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the selected network to shared configuration: home mode sets the global home SSID,
     * the router SSID and capabilities, and the config bean's home Wi-Fi, while device mode
     * records only the device SSID.
     */
    private void selectedWifiDone() {
        List<Wifi> currentData = mWifiAdapter.submitList();
        if (currentData == null || currentData.isEmpty()) {
            return;
        }

        // The loop does not stop at the first match; since taps keep a single selection, normally
        // exactly one item is written.
        for (Wifi item : currentData) {
            if (!item.isSelected()) {
                // 仅需要选中的wifi。
                continue;
            }

            if (mBuilder.isFamilyWifi()) {
                Content.FAMiLY_SSID = item.getScanResult().SSID;
                DataBase.getInstance().getDeviceConfigBean().setRouterSSID(item.getScanResult().SSID);
                DataBase.getInstance().getDeviceConfigBean().setCapabilities(item.getScanResult().capabilities);
                ConfigManger.getInstance().getConfigBean().setHomeWifi(item);
            } else {
                DataBase.getInstance().getDeviceConfigBean().setDeviceSSID(item.getScanResult().SSID);
            }
        }
    }

    /**
     * Defaults to home-router mode and the prefix "net_ac_"; setters return this so calls chain
     * before create.
     */
    public static class Builder {
        private boolean mIsFamilyWifi = true;
        private Context mContext;
        private String mSsidTypePreString = "net_ac_";
        private IOnItemClickListener onItemClickListener;
        private View.OnClickListener connectOnClickListener;
        private SetDataFinishListener setDataFinishListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Each call builds a new dialog instance bound to this Builder's current settings.
         */
        public WifiListBottomDialog create() {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            WifiListBottomDialog bottomDialog = new WifiListBottomDialog(mContext, R.style.bottom_view_style);//创建Dialog并设置样式主题
            View layout = layoutInflater.inflate(R.layout.dialog_wifi_list_select_layout, null);
            // Content fills the width and wraps its height, so the sheet grows with the list.
            bottomDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));//设置布局
            Window window = bottomDialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//设置显示在底部中间位置
            // Zero decor padding lets the sheet reach both screen edges instead of keeping the
            // default dialog inset.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;//设置Dialog在x轴的宽度
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;//设置Dialog在y轴的高度
            window.setAttributes(lp);
            bottomDialog.setCancelable(true);//可以通过"返回键"关闭Dialog
            bottomDialog.setCanceledOnTouchOutside(true);//可以通过触摸Dialog外部关闭dialog
            // Called last because init looks up views inside the layout added above.
            bottomDialog.init(this);
            return bottomDialog;
        }

        /**
         * @return 扫描的主路由列表 or 空调列表
         */
        public boolean isFamilyWifi() {
            return mIsFamilyWifi;
        }

        /**
         * @param familyWifi 是否主路由标识
         * @return 当前Builder
         */
        public Builder setIsFamilyWifi(boolean familyWifi) {
            mIsFamilyWifi = familyWifi;
            return this;
        }

        public String getSsidTypePreString() {
            return mSsidTypePreString;
        }

        public Builder setSsidTypePreString(String ssidTypePreString) {
            mSsidTypePreString = ssidTypePreString;
            return this;
        }

        public IOnItemClickListener getOnItemClickListener() {
            return onItemClickListener;
        }

        public Builder setOnItemClickListener(IOnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public View.OnClickListener getConnectOnClickListener() {
            return connectOnClickListener;
        }

        public Builder setConnectOnClickListener(View.OnClickListener connectOnClickListener) {
            this.connectOnClickListener = connectOnClickListener;
            return this;
        }

        public SetDataFinishListener getSetDataFinishListener() {
            return setDataFinishListener;
        }

        public Builder setSetDataFinishListener(SetDataFinishListener setDataFinishListener) {
            this.setDataFinishListener = setDataFinishListener;
            return this;
        }

        /**
         * Called from setData after each new list is handed to the adapter and before the connect
         * button state is recomputed.
         */
        public interface SetDataFinishListener {
            void onSetDataFinished();
        }
    }

}
