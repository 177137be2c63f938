/*
 * Lets the user name a newly configured device, either by picking a suggested name fetched from
 * the server or by typing one, then submits the name and goes to the home page. loadData takes the
 * appliance from the intent and collects the names of devices the app already knows, for the
 * duplicate check. Picking a list item and focusing the text field exclude each other: a pick
 * clears the field's focus, and focusing the field sets the selection to -1. The confirm button is
 * enabled when either a pick or typed text exists, and checkDeviceValid prefers the picked name
 * over the typed one.
 */
package com.branoro.air.ui.activity.net.config;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.net.config.adapter.DeviceNameListAdapter;
import com.branoro.air.ui.activity.net.config.bean.DeviceNameBean;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.component.recyclerView.protocol.IOnItemClickListener;
import com.branoro.air.ui.oemserver.deviceconfig.DeviceConfigHelper;
import com.branoro.air.ui.timezonelist.DeviceTimeZoneHelper;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.air.ui.tools.JumpUtils;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.tools.ViewShapeUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.view.WaterfallFlowLayoutManager;
import com.branoro.api.BusinessApi;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.basic.utils.ApiCompat;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.cons.LoginExpirationHelper;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;
import com.branoro.widget.searchbar.SearchEditText;

import java.util.ArrayList;
import java.util.List;

public class ApConfigNetSuccess extends JBaseActivity {
    public static final String TAG = ApConfigNetSuccess.class.getSimpleName();

    /**
     * Names of the devices already held by App, used to reject a name that another device already
     * has.
     */
    private List<String> mCurrentDeviceNameCollection = new ArrayList<>();
    private BaseRecyclerView mDeviceNameRecyclerView;
    private DeviceNameListAdapter mDeviceNameListAdapter;
    private SearchEditText mCustomNameEt;
    /**
     * Starts empty and is replaced only when the server returns a non-empty name list.
     */
    private List<DeviceNameBean> mDeviceNameList;
    private Button mConfirmBtn;
    /**
     * Appliance passed in by the intent. Its name prefills the field, and its id is used for the
     * rename and the time zone update.
     */
    private ApplianceInfo mApplianceInfo;

    /**
     * Focused look for the name field: white fill with a blue 1-unit stroke.
     */
    private ViewShapeUtil.Builder mFocusShapeBuilder = new ViewShapeUtil.Builder(ContextUtil.getApplicationContext())
            .setFillColor(ResourseUtils.getColor(ContextUtil.getApplicationContext(), R.color.white))
            .setStrokeColor(ResourseUtils.getColor(ContextUtil.getApplicationContext(), R.color.blue_color_4f93ff), 1)
            .setRadius(26);

    /**
     * Unfocused look: page-gray fill with no stroke, at the same radius as the focused shape.
     */
    private ViewShapeUtil.Builder mUnFocusShapeBuilder = new ViewShapeUtil.Builder(ContextUtil.getApplicationContext())
            .setFillColor(ResourseUtils.getColor(ContextUtil.getApplicationContext(), R.color.common_gray_for_page_bg))
            .setRadius(26);


    @Override
    public void loadData() {
        // Read with ApiCompat using the "ApplianceInfo_key" extra. When it is absent, the field
        // falls back to the default name "AC".
        mApplianceInfo = ApiCompat.getSerializableExtraCompat(getIntent(), "ApplianceInfo_key", ApplianceInfo.class);
        mDeviceNameList = new ArrayList<>();

        if (App.getInstance().getDeviceInfos() != null) {
            for (ApplianceInfo cur : App.getInstance().getDeviceInfos()) {
                mCurrentDeviceNameCollection.add(cur.getName());
            }
        }
    }


    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, true, ResourseUtils.getColor(this, R.color.white));
        initBarHeight(0);
        ((RelativeLayout) findViewById(R.id.action_bar)).setBackgroundColor(ResourseUtils.getColor(this, R.color.white));
        ((TextView) findViewById(R.id.layout_top_right_text)).setTextColor(ResourseUtils.getColor(this, R.color.black));
        initTopLeft(true, R.drawable.icon_close_black);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // R.id.button is the confirm button, which starts validation and then the rename.
        if (id == R.id.button) {
            checkDeviceValid();
        }
    }

    @Override
    public void initView() {
        mDeviceNameRecyclerView = findViewById(R.id.recyclerView);
        mCustomNameEt = findViewById(R.id.customNameEdit);
        mConfirmBtn = findViewById(R.id.button);
        mConfirmBtn.setOnClickListener(this);

        mCustomNameEt.hideSearchDrawable();
        mCustomNameEt.getSearchEditText().setHint("");
        mCustomNameEt.setSearchLayoutBackground(null);

        WaterfallFlowLayoutManager manager = new WaterfallFlowLayoutManager();
        manager.setAutoMeasureEnabled(true);
        mDeviceNameRecyclerView.setLayoutManager(manager);
        mDeviceNameRecyclerView.setOnItemClickListener(new IOnItemClickListener() {
            @Override public void onItemClick(RecyclerView adapter, View view, int position, long id) {
                L.i(TAG, "position=" + position);
                // Selecting an item moves focus to the list, so the name field loses focus and
                // switches to its unfocused look.
                mDeviceNameListAdapter.selectedPosition(position);
                //自定义默认聚焦到recyclerview，取消键盘聚焦
                mDeviceNameRecyclerView.requestFocus();
                mCustomNameEt.getSearchEditText().clearFocus();
            }
        });

        mDeviceNameListAdapter = new DeviceNameListAdapter();
        mDeviceNameListAdapter.setPositionChangeListener(new DeviceNameListAdapter.PositionChangeListener() {
            @Override public void onChange(int position) {
                // Any change in the list selection re-evaluates the confirm button.
                checkConfirmBtnStatus();
            }
        });
        mDeviceNameRecyclerView.setAdapter(mDeviceNameListAdapter);

        mCustomNameEt.addCustomTextWatcher(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override public void afterTextChanged(Editable editable) {
                checkConfirmBtnStatus();
            }
        });

        mCustomNameEt.getSearchEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mFocusShapeBuilder.show(mCustomNameEt);
                    mCustomNameEt.getSearchEditText().setTextColor(getResources().getColor(R.color.blue_color_4f93ff));
                    // Focusing the field clears the list selection, so the typed text becomes the
                    // name to submit.
                    mDeviceNameListAdapter.selectedPosition(-1);//取消列表中的其他聚焦项
                } else {
                    //失去焦点，取消焦点背景
                    mUnFocusShapeBuilder.show(mCustomNameEt);
                    mCustomNameEt.getSearchEditText().setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        mCustomNameEt.getSearchEditText().setText(mApplianceInfo == null ? "AC" : mApplianceInfo.getName());
        //默认置灰
        mConfirmBtn.setEnabled(false);

        // Starts the server request for the suggested names. The list is empty until it answers.
        getDeviceNameListData();
    }


    @Override
    public int setLayout() {
        return R.layout.activity_config_layout_202304_5_success;
    }

    /**
     * 检查确定按钮状态【有选中选项或者编辑框有输入，就认为可以】
     */
    private void checkConfirmBtnStatus() {
        // Disabled only when nothing is picked and the field is empty. For example, a selection of
        // -1 with text "" disables it, while a selection of 0 or the text "A" enables it.
        if (mDeviceNameListAdapter.getSelectedPosition() < 0 && TextUtils.isEmpty(mCustomNameEt.getSearchEditText().getText())) {
            mConfirmBtn.setEnabled(false);
        } else {
            mConfirmBtn.setEnabled(true);
        }
    }

    private void checkDeviceValid() {
        // -1 means no item picked, and the typed text is used instead.
        int selectedIndext = -1;
        if (mDeviceNameListAdapter != null) {
            selectedIndext = mDeviceNameListAdapter.getSelectedPosition();
        }

        String name = "";
        if (selectedIndext < 0) {
            if (mCustomNameEt.getSearchEditText() != null && mCustomNameEt.getSearchEditText().getText() != null) {
                // Typed text is trimmed, so a field of only spaces counts as empty and is rejected
                // below.
                name = mCustomNameEt.getSearchEditText().getText().toString().trim();
            }
        } else {
            DeviceNameBean bean = mDeviceNameListAdapter.submitList().get(selectedIndext);
            if (bean != null) {
                name = bean.getDeviceName();
            }
        }

        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, getString(R.string.device_name_should_not_be_empty));
            return;
        }

        // Names of 20 characters or more are rejected, so 19 is the longest accepted.
        if (name.length() > 19) {
            ToastUtil.show(this, R.string.device_name_should_be_less_than_20_characters);
            return;
        }

        // A name already used by a known device is refused, unless it equals this appliance's
        // current name, so keeping the existing name is allowed.
        if (mCurrentDeviceNameCollection.contains(name) && !name.equals(mApplianceInfo.getName())) {
            ToastUtil.show(this, getString(R.string.same_name_of_an_existing_device_tips));
            return;
        }

        updateDeviceName(name);
    }

    /**
     * Pushes mDeviceNameList into the adapter. A negative position leaves the selection unchanged,
     * and 0 or more selects that item.
     */
    public void setData(int position) {
        if (mDeviceNameListAdapter != null && mDeviceNameList != null) {
            mDeviceNameListAdapter.submitList(mDeviceNameList);
            if (position >= 0) {
                mDeviceNameListAdapter.selectedPosition(position);
            }
        }
    }

    private void getDeviceNameListData() {
        showLoad();
        BusinessApi.getInstance().getDeviceNameList(new ResponseHandler() {
            // Both the success and failure paths pass here, so the loading indicator is hidden
            // before the reply is parsed.
            @Override public void DataReceive(String json) {
                hideLoad();
                try {
                    L.d(TAG, "json:" + json);
                    ResultModel resultModel = HttpResponseConvertUtil.convert(json);
                    // An errCode of "0" is treated as success. Any other code is shown as a toast.
                    if (resultModel != null && "0".equals(resultModel.getErrCode())) {
                        List<String> array = HttpResponseConvertUtil.convertArray(String.class, json);
                        // A null or empty array keeps the previous list, and setData still runs
                        // with it.
                        if (null != array && !array.isEmpty()) {
                            mDeviceNameList = new ArrayList<>();
                            for (String value : array) {
                                mDeviceNameList.add(new DeviceNameBean(value));
                            }
                        }
                        setData(-1);
                    } else if (resultModel != null) {
                        // The code is parsed as an int. A non-numeric code throws and is caught
                        // and logged below.
                        ToastUtil.show(ApConfigNetSuccess.this, StringUtils.errorCodeToString(Integer.parseInt(resultModel.getErrCode())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, e.getMessage());
                }
            }
        });
    }

    private void updateDeviceName(String deviceName) {
        showLoad();
        // On success the user gets a toast, is sent to the home page, and this screen finishes.
        // Errors only show a message, and the user stays here to try again.
        MSmartSDKHelper.getUserDeviceManager().modifyDeviceInfo(mApplianceInfo.getApplianceId(), deviceName, "", new MSmartCallback() {
            @Override public void onComplete() {
                hideLoad();
                ToastUtil.show(getBaseContext(), R.string.success);
                JumpUtils.goToHomePage(ApConfigNetSuccess.this);
                finish();
            }

            @Override public void onError(MSmartErrorMessage error) {
                hideLoad();
                int code = error.getSubErrorCode();
                String message = error.getErrorMessage();
                L.i(TAG, "code=" + code + "msg=" + message);
                // For 3202 the server's own message is shown. 9999 shows the illegal-name string,
                // and any other code goes through StringUtils.handleErrorMessage.
                if (code == 3202) {
                    ToastUtil.show(getBaseContext(), message);
                } else {
                    ToastUtil.show(getBaseContext(), code == 9999 ? getString(R.string.device_name_is_illegal) : StringUtils.handleErrorMessage(error));
                }

                // 登录凭证失效
                if ((code == 3106) || (code == 3205) || (code == 4103)) {
                    LoginExpirationHelper.showExpiredDialog();
                }
            }
        });

        // Runs right after the rename request is sent, without waiting for its callback, and
        // passes a null callback. Any exception is caught and logged so the rename flow goes on.
        try {
            DeviceTimeZoneHelper.updateDeviceTimeZone(mApplianceInfo.getApplianceId(),DeviceConfigHelper.getCurrentZone().getId(),null);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }


    }

}
