/*
 * Shows a searchable, paged list of regions from the region service plus a fixed grid of nine
 * popular regions, and lets the user pick one. The pick either goes back to the caller as name and
 * code extras with RESULT_OK, or, when the caller asked for a change, is first saved to the server
 * through a signed request and then returned. List pages are fetched as JSON, handed to the UI
 * handler as message 0 and parsed by Gson into PageData. Page 1 replaces the list and later pages
 * are appended. Pull-to-refresh, the search action and the cancel button all restart from page 1
 * with the current keyword.
 */
package com.branoro.air.ui.region;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.BaseRequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.component.adapter.decoration.RecyclerviewDrawItemDecoration;
import com.branoro.air.ui.component.page.bean.PageData;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.tools.Constant;
import com.branoro.air.ui.tools.EncryptUtil;
import com.branoro.air.ui.tools.ViewShapeUtil;
import com.branoro.air.ui.tools.filter.EmojiInputFilter;
import com.branoro.air.ui.view.WaterfallFlowLayoutManager;
import com.branoro.api.handler.ResponseIncludeErrorHandler;
import com.branoro.cons.Content;
import com.branoro.widget.searchbar.SearchEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 国家地区列表
 */
public class RegionListActivity extends JBaseActivity {
    private SearchEditText mSearchBar;
    private TextView tv_cancel;
    private RegionAdapter mRegionAdapter;
    /**
     * Last page the server confirmed; it starts at 1 and changes only when a reply arrives or
     * refreshRegion resets it.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;
    /**
     * Read from KEY_REGION_MODIFY; when true, a pick is saved to the server before the screen
     * closes, otherwise it is only returned to the caller.
     */
    private boolean mIsNeedModify = false;
    private String mSelectedRegionCode;
    /**
     * Intent extra keys: the modify flag and the selected code are read in loadData, and the name
     * and code keys also label the result intent.
     */
    public static final String KEY_REGION_MODIFY = "KEY_REGION_MODIFY";
    public static final String KEY_REGION_NAME = "KEY_REGION_NAME";
    public static final String KEY_REGION_CODE = "KEY_REGION_CODE";

    private SmartRefreshLayout smartRefreshLayout;
    private BaseRecyclerView recycler_view_recommend;
    private BaseRecyclerView recycler_view_list;
    private List<RegionBean> regionBeanList = new ArrayList<>();
    private RegionTopAdapter regionTopAdapter;

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // What 0 is only sent by fetchRegionList on a received reply, so page parsing and list
        // updates run through the activity's handler instead of the network callback.
        if (msg.what == 0) {
            onSucceed("", (ResultModel) msg.obj);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_region_list_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initBar() {
        super.initBar();
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.select_region);
        initTopRight(false, 0, 0);
    }

    @Override
    public void initView() {
        super.initView();
        mSearchBar = findViewById(R.id.search_bar);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(v -> {
            // Clearing the text first makes the refresh request page 1 without a keyword.
            mSearchBar.getSearchEditText().setText("");
            refresh();
        });

        mRegionAdapter = new RegionAdapter();
        // The adapters take whatever mSelectedRegionCode holds at the moment initView runs;
        // loadData is where that field is read from the intent.
        mRegionAdapter.setSelectedRegionCode(mSelectedRegionCode);

        ViewShapeUtil.Builder viewShapeBuilder = new ViewShapeUtil.Builder(this)
                .setFillColor(getResources().getColor(R.color.grey_color_f3f3c7)).setRadius(17);
        viewShapeBuilder.show(mSearchBar);
        mSearchBar.getSearchEditText().setHintTextColor(getResources().getColor(R.color.grey_color_666666));
        mSearchBar.getSearchEditText().setFilters(new InputFilter[]{new EmojiInputFilter()});
        // 搜索框事件监听
        mSearchBar.setEditorSearchListener(new SearchEditText.EditorSearchListener() {
            @Override
            public void onSearchAction() {
                RegionListActivity.this.refresh();
            }
        });

        //热门国家列表
        recycler_view_recommend = findViewById(R.id.recycler_view_recommend);
        WaterfallFlowLayoutManager waterFallFlowLayoutManager = new WaterfallFlowLayoutManager();
        waterFallFlowLayoutManager.setAutoMeasureEnabled(true);
        recycler_view_recommend.setLayoutManager(waterFallFlowLayoutManager);

        //固定的热门国家列表
        initTopList();
        // The adapter gets the same list instance that initTopList just filled, so initTopList has
        // to run before this line.
        regionTopAdapter = new RegionTopAdapter(this, regionBeanList, bean -> {
            //选择推荐的热门国家
            doSelectRegion(bean);

        });
        regionTopAdapter.setSelectedRegionCode(mSelectedRegionCode);
        recycler_view_recommend.setAdapter(regionTopAdapter);

        // 国家列表
        recycler_view_list = findViewById(R.id.recycler_view_list);
        recycler_view_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recycler_view_list.addItemDecoration(new RecyclerviewDrawItemDecoration(this, R.color.grey_color_f3f3f4, 1));
        recycler_view_list.setAdapter(mRegionAdapter);
        // The position indexes the adapter's current list, which holds every page loaded so far.
        recycler_view_list.setOnItemClickListener((parent, view, position, id) -> {
            // 选择了国家地区列表
            selectRegion(position);
        });

        /******初始化下拉刷新控件******/
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        //启用下拉刷新功能
        smartRefreshLayout.setEnableRefresh(true);
        //启用加载更多功能
        smartRefreshLayout.setEnableLoadMore(true);
        //设置监听刷新（下拉刷新）
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> refreshRegion());
        //设置监听加载（上拉加载更多）
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());
    }

    //热门国家列表
    private void initTopList() {
        // The list is cleared before filling, so repeated calls keep exactly these nine entries
        // instead of duplicating them.
        if (regionBeanList == null) {
            regionBeanList = new ArrayList<>();
        }
        regionBeanList.clear();
        // These entries are fixed in code, not fetched; their code strings are what a pick returns
        // and what the selection highlight compares against.
        regionBeanList.add(new RegionBean(108, "Italy", "38000000"));
        regionBeanList.add(new RegionBean(176, "Poland", "61600000"));
        regionBeanList.add(new RegionBean(231, "United States (the)", "84000000"));
        regionBeanList.add(new RegionBean(81, "Germany", "27600000"));
        regionBeanList.add(new RegionBean(204, "Spain", "72400000"));
        regionBeanList.add(new RegionBean(181, "Romania", "64200000"));
        regionBeanList.add(new RegionBean(44, "Chile", "15200000"));
        regionBeanList.add(new RegionBean(55, "Croatia", "19100000"));
        regionBeanList.add(new RegionBean(99, "Hungary", "34800000"));
    }

    @Override
    public void loadData() {
        super.loadData();
        if (getIntent() != null) {
            Intent intent = getIntent();
            // Missing extras fall back to false and null, so a plain launch only returns the pick
            // to the caller.
            mIsNeedModify = intent.getBooleanExtra(KEY_REGION_MODIFY, false);
            mSelectedRegionCode = intent.getStringExtra(KEY_REGION_CODE);
        }
        showLoad();
        // The first load always asks for page 1 with no keyword, whatever text is already in the
        // search bar.
        fetchRegionList(mPageIndex, mPageSize, "");
    }

    @Override
    public void refresh() {
        super.refresh();
        refreshRegion();
    }

    /**
     * 初始刷新,分页参数重置,加载最新
     */
    private void refreshRegion() {
        // Resetting to 1 makes the reply replace the list in updateListData instead of being
        // appended to it.
        mPageIndex = 1;
        fetchRegionList(mPageIndex, mPageSize, mSearchBar.getSearchEditText().getText().toString());
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // mPageIndex is not advanced here; it moves only when the reply arrives. After page 1 this
        // asks for page 2, and if that request fails the index stays 1, so the next attempt asks
        // for page 2 again.
        fetchRegionList(mPageIndex + 1, mPageSize, mSearchBar.getSearchEditText().getText().toString());
    }

    /**
     * 更新数据
     *
     * @param pageData 要更新的分页对象
     */
    private void updateListData(PageData pageData) {
        // The index follows the page number the server reports, not the one that was requested.
        mPageIndex = pageData.getPage();
        if (pageData.getPage() == 1) {
            mRegionAdapter.submitList().clear();
            mRegionAdapter.submitList().addAll(pageData.getList());
            // The server's next-page flag decides whether pulling up can load again, so the last
            // page switches load-more off.
            updateIfEnableLoadMore(pageData.isNextPage());
        } else {
            mRegionAdapter.submitList().addAll(pageData.getList());
            updateIfEnableLoadMore(pageData.isNextPage());
        }
        // A full redraw covers both cases, since the list was either replaced or extended.
        mRegionAdapter.notifyDataSetChanged();
    }

    /**
     * 结束列表正在进行的刷新和加载更多
     */
    private void stopPageComponentLoading() {
        stopLoading();
    }

    /**
     * 选择了国家地区列表
     */
    private void selectRegion(int position) {
        try {
            // Any failure here, such as a position outside the loaded list, is caught and printed,
            // and the screen stays open with nothing selected.
            @SuppressWarnings("unchecked") RegionBean regionBean = mRegionAdapter.submitList().get(position);
            if (mIsNeedModify) {
                setupRegion(regionBean.getRegionCode(), regionBean.getName());
            } else {
                Intent intent = new Intent();
                intent.putExtra(KEY_REGION_NAME, regionBean.getName());
                intent.putExtra(KEY_REGION_CODE, regionBean.getRegionCode());
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择了国家地区列表
     */
    private void doSelectRegion(RegionBean regionBean) {
        try {
            // Same branching as selectRegion, but the bean comes straight from the popular-regions
            // grid instead of by position.
            if (mIsNeedModify) {
                setupRegion(regionBean.getRegionCode(), regionBean.getName());
            } else {
                Intent intent = new Intent();
                intent.putExtra(KEY_REGION_NAME, regionBean.getName());
                intent.putExtra(KEY_REGION_CODE, regionBean.getRegionCode());
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置region 修改
     */
    private void setupRegion(String regionCode, String regionName) {
        showLoad();
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("appId", Constant.APPID);
        requestMap.put("regionCode", regionCode);
        requestMap.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        requestMap.put("userEmail", Content.userInfo.getEmail());
        // Keys are sorted so the body is serialized in a fixed order, and the signature header is
        // the sha of that exact string; changing the body after signing would make the two
        // disagree.
        String body = JSON.toJSONString(requestMap, SerializerFeature.MapSortField);
        BasicHeader[] header = new BasicHeader[]{
                new BasicHeader("signature", EncryptUtil.sha(body)),
        };
        String url = "https://region-api.example/deviceinfo/oversea/app/region/set";
        BaseRequestUtils.request(RegionListActivity.this, url, header, body, new ResponseIncludeErrorHandler() {
            @Override
            public void DataReceive(String result) {
                hideLoad();
                ResultModel resultModel = JSON.parseObject(result, ResultModel.class);
                // A reply that does not parse into a ResultModel only hides the loading indicator
                // and leaves the screen as it is.
                if (resultModel != null) {
                    // An errCode of "0" counts as success: the shared cached region is re-fetched
                    // in the background, and the screen closes without waiting for that fetch to
                    // finish.
                    if ("0".equals(resultModel.getErrCode())) {
                        RegionHelper.fetchUserRegion();
                        Intent intent = new Intent();
                        intent.putExtra(KEY_REGION_NAME, regionName);
                        intent.putExtra(KEY_REGION_CODE, regionCode);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Any other code shows the server's message and keeps the screen open, so
                        // the user can pick again.
                        showToast(resultModel.getErrMsg());
                    }
                }
            }

            @Override
            public void onError(String result) {
                hideLoad();
                showToast(result);
            }
        });
    }

    /**
     * 请求国家列表
     *
     * @param pageNum       页码
     * @param pageSize      每页的数据尺寸
     * @param searchKeyword 搜索关键字
     */
    private void fetchRegionList(int pageNum, int pageSize, String searchKeyword) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        // The keyword is sent trimmed and only when non-empty, so a blank search lists all
        // regions.
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("keyword", searchKeyword.trim());
        }

        String body = JSON.toJSONString(params);
        String url = "https://region-api.example/region/oversea/app/region/list";
        // Unlike the region set call, this request sends no signature header and does not sort its
        // keys.
        BaseRequestUtils.request(RegionListActivity.this, url, body, new ResponseIncludeErrorHandler() {
            @Override
            public void onError(String result) {
                // On failure both the loading dialog and the pull indicators stop, while the list
                // and the page index stay as they were.
                hideLoad();
                stopPageComponentLoading();
            }

            @Override
            public void DataReceive(String result) {
                ResultModel resultModel = JSON.parseObject(result, ResultModel.class);
                Message msg = new Message();
                msg.obj = resultModel;
                msg.what = 0;
                // A delay of 0 just queues the message on UIHandler, which delivers it to
                // handleMsg.
                UIHandler.sendMessageDelayed(msg, 0);
            }
        });
    }

    @Override
    public void onSucceed(String response, ResultModel resultModel) {
        super.onSucceed(response, resultModel);
        hideLoad();
        stopPageComponentLoading();

        // Gson parses the result field with the TypeToken, so the list items become RegionBean
        // objects rather than generic maps, which is what selectRegion casts to.
        Gson gson = new Gson();
        // 转对象
        PageData pageData = gson.fromJson(resultModel.getResult(), new TypeToken<PageData<RegionBean>>() {
        }.getType());
        // 更新列表
        updateListData(pageData);
    }

    /**
     * 设置是否允许加载更多
     *
     * @param enable 是否允许加载更多
     */
    private void updateIfEnableLoadMore(boolean enable) {
        // The layout may not exist yet, so a call made before initView is ignored.
        if (smartRefreshLayout == null) {
            return;
        }
        smartRefreshLayout.setEnableLoadMore(enable);
        // Auto load-more follows the same flag, so reaching the end of the list stops triggering
        // requests once the last page is in.
        smartRefreshLayout.setEnableAutoLoadMore(enable);
    }


    public void stopLoading() {
        if (smartRefreshLayout == null) {
            return;
        }
        // Both indicators are finished, whichever one started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

}
