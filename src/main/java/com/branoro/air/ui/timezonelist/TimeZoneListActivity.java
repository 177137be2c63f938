/*
 * Shows the zone list from DeviceConfigHelper, filtered by the search bar text, and lets the user
 * pick a new time zone for one device. The current zone and the device id are read from intent
 * extras in loadData. initView wires the search bar, the list and the click handling, then calls
 * refresh, which rebuilds the filtered list and updates the status view. Tapping a row asks for
 * confirmation and then sends the chosen id through DeviceTimeZoneHelper.updateDeviceTimeZone. On
 * success the selected zone is replaced and the list refreshed, so the check mark moves.
 */
package com.branoro.air.ui.timezonelist;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.decoration.RecyclerviewDrawItemDecoration;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.component.statusView.StatusView;
import com.branoro.air.ui.oemserver.deviceconfig.DeviceConfigHelper;
import com.branoro.air.ui.oemserver.deviceconfig.bean.ZoneBean;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.tools.ViewShapeUtil;
import com.branoro.air.ui.tools.filter.EmojiInputFilter;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.widget.searchbar.SearchEditText;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneListActivity extends JBaseActivity {

    private BaseRecyclerView mRecyclerView;
    private StatusView mStatusView;
    private TextView tv_cancel;
    private SearchEditText mSearchBar;
    private LinearLayout mContainer;
    private String mSelectedTimeZone;
    private TimeZoneAdapter mTimeZoneAdapter;
    private String mDeviceId;
    /**
     * Intent extra keys a caller sets to pass the currently selected zone id and the device id.
     */
    public static final String KEY_TIMEZONE = "KEY_TIMEZONE";
    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";

    @Override
    public void loadData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            // Either extra may be absent, which leaves the field null; a null zone simply marks no
            // row.
            mSelectedTimeZone = intent.getStringExtra(KEY_TIMEZONE);
            mDeviceId = intent.getStringExtra(KEY_DEVICE_ID);
        }
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.Select_time_zone);
        initTopRight(false, 0, 0);
    }

    @Override
    public void initView() {

        mContainer = findViewById(R.id.contentContainer);
        // The status view is attached to the content container so refresh can switch between the
        // empty layout and the list.
        mStatusView = new StatusView(this);
        mStatusView.setEmptyView(R.layout.fragment_time_zone_list_empty_layout);
        mStatusView.showAt(mContainer);

        mSearchBar = findViewById(R.id.search_bar);
        tv_cancel = findViewById(R.id.tv_cancel);

        // Cancel and the search bar's close button both empty the query and rebuild the full list.
        tv_cancel.setOnClickListener(view -> clearSearch());

        // 搜索布局圆角
        ViewShapeUtil.Builder builder = new ViewShapeUtil.Builder(this);
        builder.setFillColor(getResources().getColor(R.color.grey_color_f3f3c7)).setRadius(17).show(mSearchBar);

        mSearchBar.addOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearch();
            }
        });

        mSearchBar.getSearchEditText().setHintTextColor(getResources().getColor(R.color.grey_color_666666));
        // Emoji are filtered out of the query as it is typed, so they never reach the substring
        // match.
        mSearchBar.getSearchEditText().setFilters(new InputFilter[]{new EmojiInputFilter()});

        mSearchBar.setEditorSearchListener(new SearchEditText.EditorSearchListener() {
            @Override
            public void onSearchAction() {
                // Filtering runs only on the keyboard search action, not on each keystroke.
                refresh();
            }
        });

        mTimeZoneAdapter = new TimeZoneAdapter();
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecyclerviewDrawItemDecoration(this,
                R.color.grey_color_f3f3f4, 1));
        mRecyclerView.setAdapter(mTimeZoneAdapter);

        mRecyclerView.setOnItemClickListener((parent, itemView, position, id) -> {
            // The position indexes the currently submitted, possibly filtered, list, and
            // setupTimeZone resolves it against that same list.
            showTipDialog(position);
        });

        refresh();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_time_zone_list_layout;
    }

    @Override
    public void refresh() {
        super.refresh();
        List<ZoneBean> timeZoneBeanList = DeviceConfigHelper.getZoneList();
        String keyword = mSearchBar.getSearchEditText().getText().toString();

        // The selection is pushed to the adapter before the list is submitted, so rows bound from
        // it see the latest zone.
        mTimeZoneAdapter.setSelectedRegionCode(mSelectedTimeZone);

        List<ZoneBean> resultList = generateResultTimeZoneList(timeZoneBeanList, keyword);
        if (resultList == null || resultList.isEmpty()) {
            mStatusView.react(-1);
        } else {
            mStatusView.react(1);
        }
        mTimeZoneAdapter.submitList(resultList);

    }

    private void clearSearch() {
        mSearchBar.getSearchEditText().setText("");
        refresh();
    }

    /**
     * Returns the source list itself when the keyword is empty; otherwise returns a new list of
     * zones whose id contains the keyword as a case-sensitive substring. For example, the keyword
     * "Tok" keeps "Asia/Tokyo" and drops "Europe/Paris", while "tok" keeps neither.
     */
    private List<ZoneBean> generateResultTimeZoneList(List<ZoneBean> sourceList, String keyword) {
        if (sourceList == null || sourceList.isEmpty()) {
            // A null or empty source yields a fresh empty list, which refresh then treats as an
            // empty result.
            return new ArrayList<>();
        }
        if (TextUtils.isEmpty(keyword)) {
            return sourceList;
        }
        List<ZoneBean> result = new ArrayList<>();
        for (ZoneBean zoneBean : sourceList) {
            if (zoneBean.getId().contains(keyword)) {
                result.add(zoneBean);
            }
        }
        return result;
    }

    private void showTipDialog(final int index) {
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setMessage(R.string.select_time_zone_tip)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is only started here and runs on after the dialog is
                        // dismissed.
                        setupTimeZone(index);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        dialog.show();
    }

    private void setupTimeZone(final int index) {
        if (mTimeZoneAdapter == null) {
            return;
        }
        // The row is fetched from the list the adapter currently holds, at the index the user
        // tapped.
        ZoneBean zoneBean = mTimeZoneAdapter.submitList().get(index);
        if (zoneBean == null) {
            return;
        }

        // Both callbacks hide the loader shown here before acting on the result.
        showLoad();
        DeviceTimeZoneHelper.updateDeviceTimeZone(mDeviceId, zoneBean.getId(), new DeviceTimeZoneHelper.UpdateTimeZoneListener() {
            @Override
            public void onSuccess() {
                hideLoad();
                // The selection changes only after the server confirms, so a failed update leaves
                // the old check mark in place.
                mSelectedTimeZone = zoneBean.getId();
                refresh();
            }

            @Override
            public void onError(String errMsg) {
                hideLoad();
                // The text may be empty when the server returned a non-zero code, because the
                // helper passes an empty message in that case.
                ToastUtil.show(ActivityStackHelper.getTopActivity(), errMsg);
            }
        });
    }
}
