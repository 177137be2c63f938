/*
 * Drives a water heater's main control screen: it picks one device from the app's device list and
 * draws its status model. The status model fills one of three center views (power off, holiday,
 * power on), plus mode buttons and a bottom-sheet menu, and taps become device commands. Each
 * control (mode, power, temperature, holiday, favorite, unit) first edits the shared status model
 * in place; executeBasicControlStatus then redraws the screen from it and sends the whole model as
 * bytes, and a successful send asks the device for fresh status. Status pushes arrive through
 * onStatusChange and also end in refresh, the main place where model fields become view contents.
 * loadData must run before initView, because the menu list and status model it fills are read
 * while the views are built. Favorite presets are fetched from and saved to a server over HTTP,
 * and are exchanged with other screens through EventBus events.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.component.statusView.StatusView;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.air.ui.tools.UnitHelper;
import com.branoro.air.ui.version4.activity.JBaseFragmentActivity;
import com.branoro.air.ui.version4.activity.waterheater.dialog.WHHolidayDialog;
import com.branoro.air.ui.version4.activity.waterheater.event.WHQueryDeviceStatusEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateFavoriteEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateFavoriteNotifyEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateTempUnitEvent;
import com.branoro.air.ui.version4.activity.waterheater.fragment.WHMenuFragment;
import com.branoro.air.ui.version4.adapter.BaseFragmentAdapter;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.Menu;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.air.ui.version4.view.CirqueProgressView;
import com.branoro.air.ui.version4.view.TextViewFlipper;
import com.branoro.api.BusinessApi;
import com.branoro.api.command.waterheater.IWHCallback;
import com.branoro.api.command.waterheater.WHBasicControlModel;
import com.branoro.api.command.waterheater.WHDisinfectControlModel;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives status pushes from the device and icon taps from the menu grid; both routes end in a
 * redraw, a navigation or a command.
 */
public class WHMainActivity extends JBaseFragmentActivity implements OnStatusChangeListener,
        WHMenuAdapter.OnIconClickListener {

    public static final String TAG = "WHMainActivity";

    private BaseFragmentAdapter mFragmentAdapter;
    /**
     * Holds one page of menu icons when the list has fewer than 13 entries, and stays null
     * otherwise.
     */
    private WHMenuFragment[] mFragments;
    private ViewPager mMenuVp;

    private RelativeLayout rl_bottom;
    private BottomSheetBehavior bottomSheetBehavior;
    private ImageView mArrowUpAnimateView;

    private TextView mAvailableWaterPercent;
    private TextView mTempSetTxt, mTempSetUnitTxt, mMinTempTxt, mMaxTempTxt;
    private View mCenterCloseView, mCenterOpenView;
    private View mPowerBtn, mAddTempBtn, mReduceTempBtn;
    private ImageView mPowerBtnInHoliday;
    private TextView mCurrentTemp, mCurrentTempUnit, mHolidayCountTxt;
    private TextView mErrorTip;
    private TextView mOutdoorTempInfo;
    private LinearLayout mContainer;
    private ImageView mBgView;
    private CirqueProgressView mSeekView;
    private View mPowerBtnClose;
    private View mHybridMode, mEconomyMode, mEHeatingMode;
    private ImageView mHybridModeImg, mEconomyModeImg, mEHeatingModeImg;
    private TextView mHybridModeTxt, mEconomyModeTxt, mEHeatingModeTxt;
    private View mModeContainer;
    private StatusView mStatusView;
    private View mCurrentTempLayout, mErrorTipLayout;
    private View mMaintenanceTipLayout, mMaintenanceTipCloseBtn;
    private TextViewFlipper mTextViewFlipper;
    private Device mDevice;
    /**
     * The status model shared with the device. Commands edit its fields in place and then
     * serialize it whole, so a change made here shows on screen before the device confirms it.
     */
    private WHStatusModel mWHStatusModel;
    private ArrayList<Menu> mMenus;

    /**
     * Half the menu grid's height in pixels, set in checkMenuLayoutHeight. The center views slide
     * up by this amount when the menu expands, and it stays 0 until a layout pass has measured the
     * grid.
     */
    private int topMargin;
    /**
     * Set once the user closes the maintenance tip and never reset, so the tip stays hidden for
     * the rest of this screen's life even if the device keeps reporting the reminder.
     */
    private boolean hadCloseMaintenanceTip = false;

    /**
     * Unit labels are loaded from resources in loadData. mCurrentTempUnitLabel is recomputed on
     * each refresh from the model's unit flag and appended to every temperature shown.
     */
    private String CELSIUS_LABEL, FAHRENHEIT_LABEL, mCurrentTempUnitLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists when the base class's
        // creation code runs.
        setContentView(R.layout.activity_water_heater_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadData() {
        super.loadData();
        CELSIUS_LABEL = getString(R.string.celsius_label);
        FAHRENHEIT_LABEL = getString(R.string.fahrenheit_label);
        // Without extras, or without the index key, no device is looked up and the screen is not
        // finished here.
        if (null != getIntent() && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("DEVICE_INDEX_KEY")) {
                int index = getIntent().getIntExtra("DEVICE_INDEX_KEY", 0);
                printLog("index=" + index);
                try {
                    // Only the upper bound is checked. A negative index such as -1 makes get
                    // throw, the catch swallows it, mDevice stays null, and the check below
                    // finishes the screen.
                    if (index < App.getInstance().getDeviceList().size()) {
                         mDevice = App.getInstance().getDeviceList().get(index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mDevice != null) {
                    if (mDevice.getStatus() != null) {
                        // A status of any other type leaves mWHStatusModel null, which also closes
                        // the screen below.
                        if (mDevice.getStatus() instanceof WHStatusModel) {
                            mWHStatusModel = (WHStatusModel) mDevice.getStatus();
                        }
                    }
                    // Pairs with the removal in onDestroy; from here on, status pushes reach
                    // onStatusChange.
                    mDevice.addStatusChangeListener(this);
                    printLog(mDevice.toString());
                    queryBasicControlStatus();
                }
                if (mDevice == null || mWHStatusModel == null) {
                    // finish only schedules the close, so the menu setup and favorite fetch below
                    // still run; fetchFavoriteData returns early when there is no device.
                    finish();
                }
            }
        }
        initMenuData();
        fetchFavoriteData();
    }

    @Override
    public void initBar() {
        super.initBar();
        initTopLeft(true, R.drawable.icon_back);
        // The title, the back handler and the more icon are wired only when a device was found;
        // otherwise only the transparent bar is applied.
        if (mDevice != null) {
            ((TextView) findViewById(R.id.layout_top_title)).setText(mDevice.getName());
            findViewById(R.id.layout_top_left).setOnClickListener(this);
            ((ImageView) findViewById(R.id.layout_top_right_icon)).setImageResource(R.drawable.icon_more);
            findViewById(R.id.layout_top_right_icon).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_top_right_icon).setOnClickListener(this);
        }
        findViewById(R.id.action_bar).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void initView() {
        super.initView();
        // Builds the menu pages from mMenus, which loadData filled; if it ran before that, the
        // fragment array would stay null.
        initMenuView();
        mBgView = findViewById(R.id.bg);
        mOutdoorTempInfo = findViewById(R.id.tempInfo);
        mModeContainer = findViewById(R.id.mode_parent_container);
        mHybridMode = findViewById(R.id.hybridMode);
        mEconomyMode = findViewById(R.id.economyMode);
        mEHeatingMode = findViewById(R.id.eHeatingMode);
        mHybridModeImg = findViewById(R.id.hybridModeImg);
        mEconomyModeImg = findViewById(R.id.EconomyModeImg);
        mEHeatingModeImg = findViewById(R.id.eHeatingModeImg);
        mHybridModeTxt = findViewById(R.id.hybridModeTitle);
        mEconomyModeTxt = findViewById(R.id.EconomyModeTitle);
        mEHeatingModeTxt = findViewById(R.id.eHeatingModeTitle);
        mContainer = findViewById(R.id.contentContainer);
        mArrowUpAnimateView = findViewById(R.id.arrow_up);
        mMaintenanceTipLayout = findViewById(R.id.maintenanceTip);
        mMaintenanceTipCloseBtn = findViewById(R.id.maintenanceTipCloseBtn);
        mTextViewFlipper = (TextViewFlipper) findViewById(R.id.TextViewFlipper);

        findViewById(R.id.rl_arrow_up).setOnClickListener(this);
        findViewById(R.id.rl_handle).setOnClickListener(this);
        mBgView.setOnClickListener(this);
        mHybridMode.setOnClickListener(this);
        mEconomyMode.setOnClickListener(this);
        mEHeatingMode.setOnClickListener(this);
        mMaintenanceTipCloseBtn.setOnClickListener(this);
        rl_bottom = findViewById(R.id.rl_bottom);
        // The bottom sheet that hosts the menu. Its state changes drive the arrow rotation, the
        // center view animations and isMenuFullDisplay.
        bottomSheetBehavior = BottomSheetBehavior.from(rl_bottom);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // Expanded: the arrow turns to point the other way, the center view
                        // shrinks and moves up, and background taps will now collapse the sheet.
                        mArrowUpAnimateView.setRotation(180);
                        outMenuAnimation();
                        isMenuFullDisplay = true;
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        mArrowUpAnimateView.setRotation(0);
                        inMenuAnimation();
                        isMenuFullDisplay = false;
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                L.e(TAG, "onSlide slideOffset="+slideOffset);
            }
        });

        // The three center layouts share one container, and react shows one of them. The loading
        // slot holds the holiday view, the empty slot the power-off view and the custom slot the
        // power-on view, so the getters below follow those slots rather than their meaning.
        mStatusView = new StatusView(WHMainActivity.this);
        mStatusView.setLoadingView(R.layout.fragment_water_heater_power_holiday_layout);
        mStatusView.setEmptyView(R.layout.fragment_water_heater_power_off_layout);
        mStatusView.setCustomView(R.layout.fragment_water_heater_power_on_layout);
        mStatusView.showAt(mContainer);
        // Controls of the power-on and power-off layouts are found inside the views StatusView
        // inflated, not in the activity layout.
        mPowerBtn = mStatusView.getCustomeView().findViewById(R.id.power_btn_open);
        mPowerBtnClose = mStatusView.getEmptyView().findViewById(R.id.power_btn_close);
        mAddTempBtn = mStatusView.getCustomeView().findViewById(R.id.increaseTempBtn);
        mReduceTempBtn = mStatusView.getCustomeView().findViewById(R.id.reduceTempBtn);
        mSeekView = mStatusView.getCustomeView().findViewById(R.id.half_circular_scale_view);
        mErrorTipLayout = mStatusView.getCustomeView().findViewById(R.id.errorTipLayout);
        mCurrentTempLayout = mStatusView.getCustomeView().findViewById(R.id.currentTempLayout);
        mErrorTip = mStatusView.getCustomeView().findViewById(R.id.errorTip);
        mCurrentTemp = mStatusView.getCustomeView().findViewById(R.id.currentTemp);
        mCurrentTempUnit = mStatusView.getCustomeView().findViewById(R.id.currentTempUnit);
        mAvailableWaterPercent = mStatusView.getCustomeView().findViewById(R.id.availableWater);
        mTempSetTxt = mStatusView.getCustomeView().findViewById(R.id.tempSet);
        mTempSetUnitTxt = mStatusView.getCustomeView().findViewById(R.id.tempSetUnit);
        mMinTempTxt = mStatusView.getCustomeView().findViewById(R.id.temp_min);
        mMaxTempTxt = mStatusView.getCustomeView().findViewById(R.id.temp_max);
        // Both center views are kept so the menu animations can move whichever one is showing.
        mCenterOpenView = mStatusView.getCustomeView();
        mCenterCloseView = mStatusView.getEmptyView();
        mHolidayCountTxt = mStatusView.getLoadingView().findViewById(R.id.holidayCount);
        mPowerBtnInHoliday = mStatusView.getLoadingView().findViewById(R.id.power_btn_in_holiday);
        mPowerBtn.setOnClickListener(this);
        mPowerBtnClose.setOnClickListener(this);
        mPowerBtnInHoliday.setOnClickListener(this);
        mAddTempBtn.setOnClickListener(this);
        mReduceTempBtn.setOnClickListener(this);

        mSeekView.setOnCirqueProgressChangeListener(new CirqueProgressView.OnCirqueProgressChangeListener() {
            @Override
            public boolean onChangeBefore() {
                return true;
            }

            @Override
            public void onChange(int start, int oldProgress, int newProgress) {
                // While dragging, only the set-point text follows the finger; no command is sent
                // yet.
                refreshTempSetUI(newProgress);
            }

            @Override
            public void onChangeEnd(int start, int oldProgress, int newProgress) {
                // The command goes out once, with the value where the drag ended, for example 52
                // if released there.
                updateTemp(newProgress);
            }
        });

        mArrowUpAnimateView.setImageDrawable(getResources().getDrawable(R.drawable.animate_arrow_up));

        // Draws the loaded status first and then fills the maintenance text;
        // executeBasicControlStatus then sends the current model to the device as soon as the
        // screen opens.
        refresh();

        generateMaintenanceTipData();

        executeBasicControlStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The arrow drawable animates only while the screen is in the foreground; onPause stops it
        // again.
        startArrowAnimator();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopArrowAnimator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            // Unregisters so the device no longer calls back into a destroyed screen.
            mDevice.removeStatusChangeListener(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The grid's height is known only after layout, so the sheet height is recomputed when the
        // window gains focus and after configuration changes.
        checkMenuLayoutHeight();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkMenuLayoutHeight();
    }

    private void checkMenuLayoutHeight() {
        if (rl_bottom == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = rl_bottom.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (mFragments != null) {
            if (mFragments[0] != null) {
                if (mFragments[0].myGridView != null) {
                    // The sheet is the grid's height plus 80 dp, and topMargin is half the grid.
                    // For a 400 px grid on a 2x screen that gives 400 + 160 = 560 px for the sheet
                    // and a 200 px slide for the center views.
                    layoutParams.height = (int) (mFragments[0].myGridView.getHeight() +
                            UnitHelper.dp2px(this, 80F));
                    topMargin = mFragments[0].myGridView.getHeight() / 2;
                    rl_bottom.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();

        // Nothing is drawn until a status model exists; every field read below relies on it.
        if (mWHStatusModel == null) {
            return;
        }

        // This one label is used for the outdoor, current, set, minimum and maximum temperatures
        // alike.
        mCurrentTempUnitLabel = mWHStatusModel.isCelsiusUnit() ? CELSIUS_LABEL : FAHRENHEIT_LABEL;

        mOutdoorTempInfo.setText(String.format("%s %s%s", getString(R.string.wh_label_outdoor_temp),
                mWHStatusModel.getOutdoorTemp(), mCurrentTempUnitLabel));

        refreshModeUI();

        mCurrentTemp.setText(String.valueOf(mWHStatusModel.getCurrentTemp()));

        mCurrentTempUnit.setText(mCurrentTempUnitLabel);

        mAvailableWaterPercent.setText(String.valueOf(mWHStatusModel.getRemainingHotWaterPercent()));

        // An error message replaces the current temperature. INVISIBLE keeps each layout's space,
        // so the two can swap in place.
        String errorStr = generateErrorTipData();
        if (TextUtils.isEmpty(errorStr)) {
            mErrorTipLayout.setVisibility(View.INVISIBLE);
            mCurrentTempLayout.setVisibility(View.VISIBLE);
        } else {
            mCurrentTempLayout.setVisibility(View.INVISIBLE);
            mErrorTipLayout.setVisibility(View.VISIBLE);
            mErrorTip.setText(errorStr);
        }

        mTempSetTxt.setText(String.valueOf(mWHStatusModel.getTempSet()));

        mTempSetUnitTxt.setText(mCurrentTempUnitLabel);

        mMinTempTxt.setText(String.format("%s%s", mWHStatusModel.getMinTempSet(), mCurrentTempUnitLabel));

        mMaxTempTxt.setText(String.format("%s%s", mWHStatusModel.getMaxTempSet(), mCurrentTempUnitLabel));

        // The range is set before the progress, so the set point is applied against the current
        // minimum and maximum.
        mSeekView.setProgressRange(mWHStatusModel.getMinTempSet(), mWHStatusModel.getMaxTempSet());
        mSeekView.setProgress(mWHStatusModel.getTempSet(), false);

        refreshMenuUI();

        checkMaintenanceTipVisible();

        // Also shows or hides the arrow according to the menu count.
        checkNeedArrowEnable();
        // Made visible on every pass and hidden again in holiday mode below, so leaving holiday
        // mode brings the mode buttons back.
        mModeContainer.setVisibility(View.VISIBLE);
        // status view states: -1 power off, 0 holiday mode, 404 power on
        if (!mWHStatusModel.getPower()) {
            mStatusView.react(-1);
            mPowerBtnInHoliday.setImageResource(R.drawable.ac_power_btn_off);
            if (mWHStatusModel.getVacationEnable()) {
                mStatusView.react(0);
                mBgView.setBackgroundResource(R.drawable.ac_bg_close);
                // The plural text is used only above one day: 3 gives "3" plus the days text,
                // while 1, and also 0, take the singular text.
                String holiday_l = mWHStatusModel.getHolidayCount() > 1 ? getString(R.string.wh_label_days) : getString(R.string.wh_label_day);
                mHolidayCountTxt.setText(String.format("%s %s", mWHStatusModel.getHolidayCount(), holiday_l));
                mModeContainer.setVisibility(View.GONE);
            }
        } else {
            mPowerBtnInHoliday.setImageResource(R.drawable.ac_power_btn);
            if (mWHStatusModel.getVacationEnable()) {
                mStatusView.react(0);
                String holiday_l = mWHStatusModel.getHolidayCount() > 1 ? getString(R.string.wh_label_days) : getString(R.string.wh_label_day);
                mHolidayCountTxt.setText(String.format("%s %s", mWHStatusModel.getHolidayCount(), holiday_l));
                mModeContainer.setVisibility(View.GONE);
            } else {
                mStatusView.react(404);
            }
        }
    }

    private void refreshModeUI() {
        // When powered off, all three modes are drawn unselected and made unclickable, so their
        // taps do not reach onClick until power returns.
        if (!mWHStatusModel.getPower()) {
            mHybridModeImg.setImageResource(R.drawable.wh_mode_hybrid);
            mEconomyModeImg.setImageResource(R.drawable.wh_mode_economy);
            mEHeatingModeImg.setImageResource(R.drawable.wh_mode_eheating);
            mHybridModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
            mEconomyModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
            mEHeatingModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
            mBgView.setBackgroundResource(R.drawable.ac_bg_close);
            mHybridMode.setClickable(false);
            mEconomyMode.setClickable(false);
            mEHeatingMode.setClickable(false);
            return;
        } else {
            mHybridMode.setClickable(true);
            mEconomyMode.setClickable(true);
            mEHeatingMode.setClickable(true);
        }

        // A mode value outside the three cases leaves the icons as they were and keeps the default
        // background.
        int mode = mWHStatusModel.getModeSet();
        int res = R.drawable.ac_bg_cool;
        switch (mode) {
            case WHStatusModel.MODE_ECONOMY:// economy
                mHybridModeImg.setImageResource(R.drawable.wh_mode_hybrid);
                mEconomyModeImg.setImageResource(R.drawable.wh_mode_economy_hightlight);
                mEHeatingModeImg.setImageResource(R.drawable.wh_mode_eheating);
                mHybridModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mEconomyModeTxt.setTextColor(Color.WHITE);
                mEHeatingModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                res = R.drawable.ac_bg_fan;
                break;
            case WHStatusModel.MODE_HYBRID:// hybrid mode
                mHybridModeImg.setImageResource(R.drawable.wh_mode_hybrid_highlight);
                mEconomyModeImg.setImageResource(R.drawable.wh_mode_economy);
                mEHeatingModeImg.setImageResource(R.drawable.wh_mode_eheating);
                mHybridModeTxt.setTextColor(Color.WHITE);
                mEconomyModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mEHeatingModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                res = R.drawable.ac_bg_cool;
                break;
            case WHStatusModel.MODE_E_HEATING:// electric heating
                mHybridModeImg.setImageResource(R.drawable.wh_mode_hybrid);
                mEconomyModeImg.setImageResource(R.drawable.wh_mode_economy);
                mEHeatingModeImg.setImageResource(R.drawable.wh_mode_eheating_highlight);
                mHybridModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mEconomyModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mEHeatingModeTxt.setTextColor(Color.WHITE);
                res = R.drawable.ac_bg_dry;
                break;
        }
        //in holiday
        if (mWHStatusModel.getVacationEnable()) {
            res = R.drawable.ac_bg_cool;
        }
        mBgView.setBackgroundResource(res);
    }

    private void refreshTempSetUI(int progress) {
        // Only the text changes here; the model and the device keep the old set point until the
        // drag ends.
        mTempSetTxt.setText(String.valueOf(progress));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_arrow_up:
            case R.id.rl_handle:
                // The arrow and the handle do nothing unless the menu has more than four items;
                // see checkNeedArrowEnable.
                if (!checkNeedArrowEnable()) {
                    break;
                }
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
            case R.id.bg:
                if (!checkNeedArrowEnable()) {
                    break;
                }
                // A background tap only collapses an expanded menu; it never expands one.
                if (isMenuFullDisplay) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
            case R.id.hybridMode:
                setMode(WHStatusModel.MODE_HYBRID);
                break;
            case R.id.economyMode:
                setMode(WHStatusModel.MODE_ECONOMY);
                break;
            case R.id.eHeatingMode:
                setMode(WHStatusModel.MODE_E_HEATING);
                break;
            // The button in the power-on view turns the heater off, and the one in the power-off
            // view turns it on.
            case R.id.power_btn_open:
                setPower(false);
                break;
            case R.id.power_btn_close:
                setPower(true);
                break;
            case R.id.power_btn_in_holiday:
                // In the holiday view, one button toggles power from the current model value.
                setPower(!mWHStatusModel.getPower());
                break;
            case R.id.increaseTempBtn:
                addTemp();
                break;
            case R.id.reduceTempBtn:
                reduceTemp();
                break;
            case R.id.layout_top_right_icon:
                //function
                Content.mCurrentDevice = mDevice;
                Content.currDevice = mDevice.getApplianceInfo();
                App.getInstance().setCurrentDevice(mDevice);
                Intent it = new Intent(WHMainActivity.this, WHFunctionActivity.class);
                it.putExtra("KEY_FAVORITE_DATA", mWHFavoriteBean);
                navigate(it);
                break;
            case R.id.layout_top_left:
                finish();
                break;
            case R.id.maintenanceTipCloseBtn:
                // Hiding is permanent for this screen; see hadCloseMaintenanceTip.
                hadCloseMaintenanceTip = true;
                checkMaintenanceTipVisible();
                break;
        }
    }

    @Override
    public void onIconClick(View view, int position) {
        // Menu ids are drawable resource ids, so the switch below matches on the icon each item
        // was given in initMenuData. The position indexes mMenus in the order that method adds
        // them.
        Menu menu = mMenus.get(position);

        if (menu == null) {
            return;
        }

        if (mWHStatusModel == null) {
            return;
        }

        // Every menu action is ignored while the heater is off.
        if (!mWHStatusModel.getPower()) {
            return;
        }

        switch (menu.getId()) {
            case R.drawable.wh_menu_schedule:
                navigate(WHScheduleMainActivity.class);
                break;
            case R.drawable.wh_menu_timer:
                navigate(WHTimerListActivity.class);
                break;
            case R.drawable.wh_menu_holiday:
                // A holiday that is already on is switched off directly with zero days; otherwise
                // the day picker asks for a count first.
                if (menu.isOn()) {
                    setHolidayConfig(false, 0);
                } else {
                    showHolidayDialog();
                }
                break;
            case R.drawable.wh_menu_favorite:
                if (mWHStatusModel.getVacationEnable()) {
                    postShowToast(R.string.favoritecannotbeusedunderholidaymode);
                    return;
                }
                executeFavorite();
                break;
            case R.drawable.wh_menu_disinfection:
                navigate(WHDisinfectionActivity.class);
                break;
        }
    }

    @Override
    public void onStatusChange(DeviceBean vo) {
        // A null payload, or one that is not a status model, keeps the old model but still
        // redraws.
        if (vo != null) {
            if (vo instanceof WHStatusModel) {
                mWHStatusModel = (WHStatusModel) vo;
            }
        }
        refresh();
    }

    /**
     * Tracks whether the bottom sheet was last reported expanded; background taps read it to
     * decide whether to collapse.
     */
    private boolean isMenuFullDisplay = true;

    /**
     * Both answers whether the arrow is usable and sets the arrow's visibility. With the five
     * menus from initMenuData it returns true and shows the arrow; before the menus or the arrow
     * view exist, it returns false and changes nothing.
     */
    private boolean checkNeedArrowEnable() {
        if (mMenus != null && mArrowUpAnimateView != null) {
            if (mMenus.size() > 4) {
                mArrowUpAnimateView.setVisibility(View.VISIBLE);
                return true;
            } else {
                mArrowUpAnimateView.setVisibility(View.INVISIBLE);
                return false;
            }
        }

        return false;
    }

    private void checkMaintenanceTipVisible() {
        if (mWHStatusModel == null) {
            return;
        }

        if (mMaintenanceTipLayout == null) {
            return;
        }

        // The device's reminder flag decides, unless the user has closed the tip.
        boolean isShow = mWHStatusModel.getMaintenanceReminderStatus();
        if (hadCloseMaintenanceTip) {
            isShow = false;
        }

        if (isShow) {
            mMaintenanceTipLayout.setVisibility(View.VISIBLE);
        } else {
            mMaintenanceTipLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the flipper with the reminder text when the device reports one, or with an empty list.
     * It runs only from initView, so later reminder changes do not update the text.
     */
    private void generateMaintenanceTipData() {
        if (mWHStatusModel == null) {
            return;
        }

        if (mTextViewFlipper == null) {
            return;
        }

        List<String> textViewDataList = new ArrayList<>();

        boolean isShow = mWHStatusModel.getMaintenanceReminderStatus();
        if (isShow) {
            textViewDataList.add(getString(R.string.wh_label_tmaintenance_reminder_tip));
        }

        mTextViewFlipper.setData(textViewDataList);
    }

    private String generateErrorTipData() {

        String errorStr = "";
        if (mWHStatusModel == null) {
            return errorStr;
        }

        try {
            // The message is looked up by a resource name built from the code: code 3 looks for a
            // string named wh_error_flag_3.
            int resId = getResources().getIdentifier(String.format("%s%s", "wh_error_flag_", mWHStatusModel.getErrorCode()),
                    "string", getPackageName());
            // An unknown name yields id 0, so getString throws Resources.NotFoundException. The
            // catch keeps errorStr empty, and refresh then shows the current temperature instead
            // of an error.
            errorStr = getString(resId);
            if (!TextUtils.isEmpty(errorStr)) {
                errorStr = String.format("%s %s", getString(R.string.wh_label_error_code), errorStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.d(TAG, e.getMessage());
        }

        return errorStr;
    }

    private void initMenuData() {
        // Items are appended, so calling this twice would list each menu twice.
        if (mMenus == null) {
            mMenus = new ArrayList<>();
        }
        Menu mode = new Menu();
        // Schedule and favorite are marked not on-enabled, so refreshMenuUI never sets an on state
        // for them.
        mode.setOnEnable(false);
        mode.setId(R.drawable.wh_menu_schedule);
        mode.setTypeStr("schedule");
        mode.tagTxt = getResources().getString(R.string.wh_label_schedule);

        Menu timer = new Menu();
        timer.setOnEnable(false);
        timer.setId(R.drawable.wh_menu_favorite);
        timer.setTypeStr("favorite");
        timer.tagTxt = getResources().getString(R.string.favorite);

        Menu recommd = new Menu();
        recommd.setId(R.drawable.wh_menu_holiday);
        recommd.setTypeStr("holiday");
        recommd.tagTxt = getResources().getString(R.string.wh_label_holiday);

        Menu cuxiao = new Menu();
        cuxiao.setId(R.drawable.wh_menu_maintenance);
        cuxiao.setTypeStr("maintenance");
        cuxiao.tagTxt = getResources().getString(R.string.wh_label_maintenance_reminder);

        Menu halfHot = new Menu();
        halfHot.setId(R.drawable.wh_menu_disinfection);
        halfHot.setTypeStr("disinfection");
        halfHot.tagTxt = getResources().getString(R.string.wh_label_disinfection);

        Menu coldPerson = new Menu();
        coldPerson.setId(R.drawable.wh_menu_timer);
        coldPerson.setTypeStr("timer");
        coldPerson.tagTxt = getResources().getString(R.string.timer);


        // Five items are added in this order: timer, schedule, holiday, disinfection, favorite.
        // The positions passed to onIconClick index this order.
        mMenus.add(coldPerson);
        mMenus.add(mode);
        mMenus.add(recommd);
        mMenus.add(halfHot);
        mMenus.add(timer);

        // Each item gets the device only when one was found.
        if (mDevice != null) {
            for (Menu menu : mMenus) {
                menu.setDevice(mDevice);
            }
        }

    }

    private void refreshMenuUI() {
        if (mMenus != null && !mMenus.isEmpty()) {
            for (Menu menu : mMenus) {
                // On states are refreshed only for on-enabled items and only while the heater is
                // powered; when it is off, each item keeps its last state.
                if (menu.isOnEnable() && mWHStatusModel.getPower()) {
                    switch (menu.getId()) {
                        case R.drawable.wh_menu_holiday:
                            menu.setOn(mWHStatusModel.getVacationEnable());
                            break;
                        case R.drawable.wh_menu_maintenance:
                            menu.setOn(mWHStatusModel.getMaintenanceReminderStatus());
                            break;
                        case R.drawable.wh_menu_disinfection:
                            menu.setOn(mWHStatusModel.getDisinfectFuncEnable());
                            break;
                    }
                }
            }
        }

        if (mFragments != null && mFragments.length > 0) {
            for (WHMenuFragment fragment : mFragments) {
                // Every page is then asked to redraw after the on states change.
                fragment.refresh();
            }
        }
    }

    private void initMenuView() {
        initMenuFragments();
        mMenuVp = findViewById(R.id.menu_vp);
        // The adapter receives mFragments as built above.
        mFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments);
        mMenuVp.setAdapter(mFragmentAdapter);
    }

    protected void initMenuFragments() {
        // With 12 or fewer items everything fits on one page; with 13 or more, no page is made.
        if (mMenus != null && mMenus.size() < 13) {
            mFragments = new WHMenuFragment[1];
            mFragments[0] = WHMenuFragment.newInstance(mMenus);
            mFragments[0].setBeanList(mMenus);
            mFragments[0].setOnClickListener(this);
        }
    }

    // 菜单展开，隐藏电源和温度加减号按钮并缩小中间视图
    private void outMenuAnimation() {
        // The power and plus/minus buttons are hidden at once, before the 200 ms shrink starts.
        mPowerBtn.setVisibility(View.GONE);
        mPowerBtnClose.setVisibility(View.GONE);
        mAddTempBtn.setVisibility(View.GONE);
        mReduceTempBtn.setVisibility(View.GONE);
        // Both center views move up by topMargin and shrink to 60 percent, passing through 80
        // percent, so whichever one is showing follows the same motion.
        ObjectAnimator mCenterOpenViewYT = ObjectAnimator.ofFloat(mCenterOpenView, "translationY", 0, -topMargin);
        ObjectAnimator mCenterOpenViewSX = ObjectAnimator.ofFloat(mCenterOpenView, "scaleX", 1.0f, 0.8f, 0.6f);
        ObjectAnimator mCenterOpenViewSY = ObjectAnimator.ofFloat(mCenterOpenView, "scaleY", 1.0f, 0.8f, 0.6f);
        ObjectAnimator mCenterCloseViewYT = ObjectAnimator.ofFloat(mCenterCloseView, "translationY", 0, -topMargin);
        ObjectAnimator mCenterCloseViewSX = ObjectAnimator.ofFloat(mCenterCloseView, "scaleX", 1.0f, 0.8f, 0.6f);
        ObjectAnimator mCenterCloseViewSY = ObjectAnimator.ofFloat(mCenterCloseView, "scaleY", 1.0f, 0.8f, 0.6f);
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        animatorSet.setDuration(200);
        animatorSet.playTogether(mCenterOpenViewYT, mCenterOpenViewSX, mCenterOpenViewSY, mCenterCloseViewYT,
                mCenterCloseViewSX, mCenterCloseViewSY);   //设置动画
        animatorSet.setDuration(200);
        animatorSet.start();   //启动动画
    }

    // 菜单收起，显示电源和温度加减号按钮并还原中间视图
    private void inMenuAnimation() {
        mPowerBtn.setVisibility(View.VISIBLE);
        mPowerBtnClose.setVisibility(View.VISIBLE);
        mAddTempBtn.setVisibility(View.VISIBLE);
        mReduceTempBtn.setVisibility(View.VISIBLE);
        // Reverses outMenuAnimation: the center views start at -topMargin and 60 percent and
        // return to their original position and size.
        ObjectAnimator mCenterOpenViewYT = ObjectAnimator.ofFloat(mCenterOpenView, "translationY", -topMargin, 0);
        ObjectAnimator mCenterOpenViewSX = ObjectAnimator.ofFloat(mCenterOpenView, "scaleX", 0.6f, 0.8f, 1.0f);
        ObjectAnimator mCenterOpenViewSY = ObjectAnimator.ofFloat(mCenterOpenView, "scaleY", 0.6f, 0.8f, 1.0f);
        ObjectAnimator mCenterCloseViewYT = ObjectAnimator.ofFloat(mCenterCloseView, "translationY", -topMargin, 0);
        ObjectAnimator mCenterCloseViewSX = ObjectAnimator.ofFloat(mCenterCloseView, "scaleX", 0.6f, 0.8f, 1.0f);
        ObjectAnimator mCenterCloseViewSY = ObjectAnimator.ofFloat(mCenterCloseView, "scaleY", 0.6f, 0.8f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        animatorSet.setDuration(200);
        animatorSet.playTogether(mCenterOpenViewYT, mCenterOpenViewSX, mCenterOpenViewSY, mCenterCloseViewYT,
                mCenterCloseViewSX, mCenterCloseViewSY);   //设置动画
        animatorSet.setDuration(200);
        animatorSet.start();   //启动动画
    }

    // 开始箭头动画
    private void startArrowAnimator() {
        if (mArrowUpAnimateView == null) {
            return;
        }
        try {
            Drawable drawable = mArrowUpAnimateView.getDrawable();
            // Stopping first makes start replay the animation from the beginning, even if it was
            // still running.
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
                ((Animatable) drawable).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 停止箭头动画
    private void stopArrowAnimator() {
        if (mArrowUpAnimateView == null) {
            return;
        }
        try {
            Drawable drawable = mArrowUpAnimateView.getDrawable();
            if (drawable instanceof Animatable) {
                if (((Animatable) drawable).isRunning()) {
                    ((Animatable) drawable).stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置模式
     *
     * @param mode 1-经济 2-混合 3-电
     */
    private void setMode(int mode) {
        // Changes the shared model first; executeBasicControlStatus then redraws and sends the
        // whole model, not only the mode.
        mWHStatusModel.setMode(mode);
        executeBasicControlStatus();
    }

    /**
     * 设置开关机
     *
     * @param on true-开机 false-关机
     */
    private void setPower(boolean on) {
        // The power flag is sent together with every other field of the model.
        mWHStatusModel.setPower(on);
        executeBasicControlStatus();
    }

    /**
     * 减温
     */
    private void reduceTemp() {
        // Steps by one within the model's range. At a set point of 35 with a minimum of 35, the
        // result 34 is below the limit, so a toast shows and nothing is sent.
        int result = mWHStatusModel.getTempSet() - 1;
        if (result < mWHStatusModel.getMinTempSet()) {
            showToast(R.string.down_limit);
            return;
        }
        updateTemp(result);
    }

    /**
     * 添加温度
     */
    private void addTemp() {
        // At the maximum, for example a set point of 65 with a maximum of 65, the result 66 is
        // refused the same way.
        int result = mWHStatusModel.getTempSet() + 1;
        if (result > mWHStatusModel.getMaxTempSet()) {
            showToast(R.string.up_limit);
            return;
        }
        updateTemp(result);
    }

    /**
     * 设置温度
     *
     * @param temp 设定温度
     */
    private void updateTemp(int temp) {
        // Called by the plus and minus buttons and at the end of a dial drag.
        mWHStatusModel.setTemp(temp);
        executeBasicControlStatus();
    }

    private WHHolidayDialog mWHHolidayDialog;

    private void showHolidayDialog() {
        // The dialog is built once and reused, so its preselected day comes from the holiday count
        // at the first opening.
        if (mWHHolidayDialog == null) {
            // The picker is zero-based while the count starts at one: a count of 5 preselects
            // index 4, and a count of 0 falls back to index 0.
            int preSelectedDay = mWHStatusModel.getHolidayCount() > 0 ? mWHStatusModel.getHolidayCount() - 1 : 0;

            mWHHolidayDialog = new WHHolidayDialog(this, preSelectedDay);

            mWHHolidayDialog.setConfirmOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns the index back into a day count, so index 4 sends 5 days.
                    setHolidayConfig(true, mWHHolidayDialog.getSelectedIndex() + 1);
                    mWHHolidayDialog.getDialog().dismiss();
                }
            });

            mWHHolidayDialog.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWHHolidayDialog.getDialog().dismiss();
                }
            });

            mWHHolidayDialog.builderDialog();
        }

        mWHHolidayDialog.show();
    }

    /**
     * 节假日
     *
     * @param on  是否开启
     * @param day 天数
     */
    private void setHolidayConfig(boolean on, int day) {
        // Holiday on/off and the day count are written into the model and sent with all its other
        // fields.
        mWHStatusModel.setHolidayConfig(on, day);
        executeBasicControlStatus();
    }

    private void queryDeviceStatus() {
        mDevice.queryStatusData();
    }

    private WHBasicControlModel mWHBasicControlModel;

    private void queryBasicControlStatus() {
    }

    /**
     * Returns without a model or device. Otherwise it redraws from the edited model, encodes the
     * model with WHBasicControlModel and sends it.
     */
    private void executeBasicControlStatus() {
        if (mWHStatusModel == null || mDevice == null) {
            return;
        }
        // The screen shows the requested values before the device answers. On an error reply only
        // a toast appears, and the model keeps those values until a later status push replaces it.
        refresh();
        WHBasicControlModel model = new WHBasicControlModel();
        byte[] params = model.toBytes(mWHStatusModel);

        BusinessApi.getInstance().executeWHDeviceControl(mDevice.getApplianceInfo(), params, new IWHCallback() {
            @Override
            public void notifyData(Object obj) {
                if (obj != null && obj instanceof WHBasicControlModel) {
                    // The reply is kept when it has the expected type; a status query follows
                    // either way.
                    mWHBasicControlModel = (WHBasicControlModel)obj;
                }
                queryDeviceStatus();
            }

            @Override
            public void notifyErrorData(BaseMessage msg) {
                postShowToast(msg.getMessage());
            }
        });
    }

    /**
     * 执行杀菌功能
     *
     * @param enable 是否开启
     */
    private void executeDisinfectionSet(boolean enable) {
        // Follows the executeBasicControlStatus pattern with the disinfection encoder and no
        // redraw first. Status is re-queried through a WHQueryDeviceStatusEvent after success and
        // after failure alike.
        if (mWHStatusModel == null || mDevice == null) {
            return;
        }

        mWHStatusModel.setDisinfectFuncEnable(enable);
        WHDisinfectControlModel model = new WHDisinfectControlModel();
        byte[] params = model.toBytes(mWHStatusModel);

        BusinessApi.getInstance().executeWHDeviceControl(mDevice.getApplianceInfo(), params, new IWHCallback() {
            @Override
            public void notifyData(Object obj) {
                EventBus.getDefault().post(new WHQueryDeviceStatusEvent());
            }

            @Override
            public void notifyErrorData(BaseMessage msg) {
                postShowToast(msg.getMessage());
                EventBus.getDefault().post(new WHQueryDeviceStatusEvent());
            }
        });
    }

    private WHFavoriteBean mWHFavoriteBean;

    /**
     * 查询一键操作数据
     */
    private void fetchFavoriteData() {
        if (mDevice == null) {
            return;
        }
        // Builds the request body by string concatenation, with the device id written unquoted.
        String params = "{\"applianceId\":" + mDevice.getDeviceId() + "}";
        RequestUtils.request("/expressRun/get", params, new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle bundle) {
                // A null conversion result becomes an empty bean, so after a successful call
                // mWHFavoriteBean is not null. On error the previous value stays, which is null
                // before the first success.
                mWHFavoriteBean = HttpResponseConvertUtil.convertObject(WHFavoriteBean.class, bundle);
                if (mWHFavoriteBean == null) {
                    mWHFavoriteBean = new WHFavoriteBean();
                }
                mWHFavoriteBean.setApplianceId(mDevice.getDeviceId());
            }

            @Override
            public void onError(MSmartErrorMessage errorMsg) {
            }
        });
    }


    /**
     * 更新一键操作数据
     *
     * @param favoriteBean 一键操作数据
     */
    private void updateFavoriteData(WHFavoriteBean favoriteBean) {
        // A null bean sends nothing and posts no notify event.
        if (favoriteBean == null) {
            return;
        }
        RequestUtils.request("/expressRun/update", favoriteBean, new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle bundle) {
                // After a successful save the bean is fetched again, and listeners learn the
                // outcome through a WHUpdateFavoriteNotifyEvent, true here and false on error.
                fetchFavoriteData();
                EventBus.getDefault().post(new WHUpdateFavoriteNotifyEvent(true));
            }

            @Override
            public void onError(MSmartErrorMessage errorMsg) {
                postShowToast(errorMsg.getErrorMessage());
                EventBus.getDefault().post(new WHUpdateFavoriteNotifyEvent(false));
            }
        });
    }

    /**
     * 执行一键模式
     */
    private void executeFavorite() {
        // Needs a fetched favorite that has a temperature, and a status model.
        if (mWHFavoriteBean == null || mWHFavoriteBean.getTemperature() == null || mWHStatusModel == null) {
            return;
        }
        // Applies the preset's mode and a temperature computed for the current unit, where unit 0
        // counts as Celsius as in the unit event handler below, then sends it like any other
        // change.
        mWHStatusModel.setMode(mWHFavoriteBean.getMode());
        int tempSet = WHFavoriteBean.calculateValidateTemp(mWHStatusModel.getTempUnit() == 0, true, mWHFavoriteBean.getTemperature());
        mWHStatusModel.setTemp(tempSet);
        executeBasicControlStatus();
    }

    /**
     * The subscribed handlers run on the main thread, so they may touch views and the model
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHQueryDeviceStatusEvent e) {
        // Lets other callbacks, such as the disinfection command's, trigger a status query.
        if (e != null) {
            queryDeviceStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHUpdateTempUnitEvent e) {
        if (e != null) {
            // Celsius maps to unit 0 and Fahrenheit to 1; the new unit is then sent and redrawn
            // like any other change.
            mWHStatusModel.setTempUnit(e.isCelsiusUnit() ? 0 : 1);
            executeBasicControlStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHUpdateFavoriteEvent e) {
        // Events without the update flag ask for this screen's bean and are answered with a
        // non-update event. Because that reply carries mWHFavoriteBean itself, the identity check
        // stops it from being answered again.
        if (e != null) {
            if (e.isNeedUpdate()) {
                // The new bean takes the device id, as the fetched one does.
                e.getFavoriteBean().setApplianceId(mDevice.getDeviceId());
                // The outcome comes back later as a WHUpdateFavoriteNotifyEvent from
                // updateFavoriteData.
                updateFavoriteData(e.getFavoriteBean());
            } else if (e.getFavoriteBean() != mWHFavoriteBean) {
                // This screen receives its own reply too; that one carries its bean already.
                EventBus.getDefault().post(new WHUpdateFavoriteEvent(mWHFavoriteBean, false));
            }
        }
    }
}
