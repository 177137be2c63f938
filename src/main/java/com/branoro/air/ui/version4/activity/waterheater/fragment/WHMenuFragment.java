/*
 * Shows a grid of Menu items through a WHMenuAdapter. The items arrive in the fragment arguments
 * from newInstance, are copied into mBeanList in onCreate, and are handed to the adapter when the
 * view is created. The icon click listener is handed over at the same point, so it must be set
 * before onCreateView. update and refresh only redraw the adapter, and both do nothing before the
 * view exists; update also ignores a null device.
 */
package com.branoro.air.ui.version4.activity.waterheater.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.waterheater.WHMenuAdapter;
import com.branoro.air.ui.version4.beans.Menu;
import com.branoro.air.ui.version4.fragment.BaseFragment;
import com.branoro.air.ui.version4.view.MideaGridView;
import com.branoro.api.command.BaseDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 热水器菜单fragment
 */

public class WHMenuFragment extends BaseFragment {

    private List<Menu> mBeanList;

    private View mBaseView;


    public MideaGridView myGridView;

    private WHMenuAdapter mAdapter;

    private WHMenuAdapter.OnIconClickListener
            mOnClickListener;


    public static WHMenuFragment newInstance(ArrayList<Menu> beans){
        WHMenuFragment fragment = new WHMenuFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("param3", beans);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is copied only when the argument is a List; otherwise mBeanList stays null and
        // the adapter is built with null.
        if(getParam3() != null && (getParam3() instanceof ArrayList || getParam3() instanceof List)){
            setBeanList((List<Menu>) getParam3());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBaseView = inflater.inflate(R.layout.layout_ac_menu_grid, container, false);
        initViews();
        return mBaseView;

    }

    private void initViews(){
        myGridView= (MideaGridView) mBaseView.findViewById(R.id.midea_grid_View);
        // A fully transparent drawable hides the grid's default press highlight.
        myGridView.setSelector(new ColorDrawable(0));
        mAdapter=new WHMenuAdapter(getContext(),getBeanList(),getOnClickListener());
        myGridView.setAdapter(mAdapter);
    }

    public List<Menu> getBeanList() {
        return mBeanList;
    }

    public void setBeanList(List<Menu> beanList) {
        // Creates the list lazily and replaces its entries in place; a null argument keeps the
        // current entries.
        if(mBeanList == null){
            mBeanList = new ArrayList<>();
        }
        if(beanList != null) {
            mBeanList.clear();
            mBeanList.addAll(beanList);
        }
    }


    public void update(BaseDevice device){
        if(device == null){
            return ;
        }
        updateButtonStatus(device);
        refresh();
    }

    @Override
    public void refresh() {
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    public WHMenuAdapter.OnIconClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(WHMenuAdapter.OnIconClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * This method is empty here, so update only triggers a redraw.
     */
    public void updateButtonStatus(BaseDevice device) {
    }
}
