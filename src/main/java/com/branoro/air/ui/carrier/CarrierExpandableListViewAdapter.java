/*
 * Adapts a flat array of check items to an expandable list with two fixed groups. The constructor
 * splits items by status into abnormalitem and normalitem and pairs them by index with the group
 * labels, which every getter then reads by position. Group and child views are inflated fresh on
 * each call.
 */
package com.branoro.air.ui.carrier;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class CarrierExpandableListViewAdapter extends BaseExpandableListAdapter {

    private TextView tv_detail_group;
    private TextView tv_detail_group_childitem_count;
    private TextView tv_detail_title;

    ArrayList<String> group = new ArrayList<String>();

    /**
     * child is index-aligned with group: child.get(i) holds the items shown under the label at
     * group.get(i).
     */
    ArrayList<List<CarrierCheckItemDetailBean>> child = new ArrayList<List<CarrierCheckItemDetailBean>>();
    List<CarrierCheckItemDetailBean> abnormalitem = new ArrayList<>();
    List<CarrierCheckItemDetailBean> normalitem = new ArrayList<>();
    CarrierCheckItemDetailBean[] details;


    LayoutInflater inflater;


    /**
     * data must not be null, since the loop iterates it directly. Status "0" goes to normalitem
     * and anything else, null included, to abnormalitem; statuses "0", "2" and null give one
     * normal and two reminder items.
     */
    public CarrierExpandableListViewAdapter(Context c, CarrierCheckItemDetailBean[] data) {
        inflater = LayoutInflater.from(c);
        details = data;
        String reminder = c.getResources().getString(R.string.reminder);
        String done = c.getResources().getString(R.string.Normal);
        group.add(reminder);
        group.add(done);
        for (CarrierCheckItemDetailBean bean : data) {
            if ("0".equals(bean.getStatus())) {
                normalitem.add(bean);
            } else {
                abnormalitem.add(bean);
            }
        }
        // Added in the same order as the labels above, reminder first; swapping either order would
        // pair a label with the wrong items.
        child.add(abnormalitem);
        child.add(normalitem);
    }

    //获取组的个数
    @Override
    public int getGroupCount() {
        return group.size();
    }

    //获取每组子项的个数
    @Override
    public int getChildrenCount(int groupPosition) {
        return child.get(groupPosition).size();
    }

    //获取组的数据
    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    //获取子项的数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child.get(groupPosition).get(childPosition);
    }


    //获取组项的ID
    @Override
    public long getGroupId(int groupPosition) {
        // IDs are just positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    //获取子项的ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows never take selection or clicks.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new view. The icon is picked by
        // comparing the label with the reminder string from the application context, and the count
        // is the size of that group's list.
        View groupView = inflater.inflate(R.layout.check_details_listview_group_carrier, null);
        tv_detail_group = (TextView) groupView.findViewById(R.id.title);
        tv_detail_group_childitem_count = (TextView) groupView.findViewById(R.id.number);
        ImageView img = (ImageView) groupView.findViewById(R.id.img);
        String text = group.get(groupPosition);
        if (ContextUtil.getApplicationContext().getString(R.string.reminder).equals(text)) {
            img.setImageResource(R.drawable.icon_check_reminder);
        } else {
            img.setImageResource(R.drawable.icon_check_normal);
        }
        tv_detail_group.setText(text);
        tv_detail_group_childitem_count.setText(String.valueOf(child.get(groupPosition).size()));
        return groupView;
    }


    // 取得显示给定分组给定子位置的数据用的视图
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View childView = inflater.inflate(R.layout.check_details_listview_item_carrier, null);
        tv_detail_title = (TextView) childView.findViewById(R.id.detail_title);
        String code = child.get(groupPosition).get(childPosition).getShowEcode();
        String des = child.get(groupPosition).get(childPosition).getDescription();
        String type = child.get(groupPosition).get(childPosition).getStatus();
        // Rows read "code: description"; a null field prints as "null" through String.format.
        tv_detail_title.setText(String.format("%s: %s", code, des));
        return childView;
    }

}
