/*
 * Splits an array of check-item details into two fixed groups for an ExpandableListView. Reminder
 * items, whose status is anything but 1, come first and normal items, whose status is 1, come
 * second. The split is done once in the constructor, so later changes to the array are not shown.
 * Group rows show the label, an icon chosen by the label and the child count. Child rows show the
 * item's parameter name. Every row is inflated fresh.
 */
package com.branoro.air.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.api.model.AcCheckItemDetails;
import com.branoro.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailAdatperOfExpandablelistview extends BaseExpandableListAdapter {

    /**
     * group and child are parallel lists: index 0 is the reminder label with the abnormal items
     * and index 1 is the normal label with the normal items.
     */
    ArrayList<String> group = new ArrayList<>();
    ArrayList<List<AcCheckItemDetails>> child = new ArrayList<>();
    List<AcCheckItemDetails> abnormalitem = new ArrayList<>();
    List<AcCheckItemDetails> normalitem = new ArrayList<>();
    LayoutInflater inflater;

    AcCheckItemDetails[] details;

    public DetailAdatperOfExpandablelistview(Context context, AcCheckItemDetails[] details) {
        inflater = LayoutInflater.from(context);
        this.details = details;
        String rm = context.getResources().getString(R.string.reminder);
        String normal = context.getResources().getString(R.string.Normal);
        group.add(rm);
        group.add(normal);
        // For statuses [1, 0, 2], one item goes to normalitem and two go to abnormalitem, since
        // only 1 counts as normal. A null array throws NullPointerException here.
        for (AcCheckItemDetails detail : details) {
            if (detail.getStatus() == 1) {
                normalitem.add(detail);
            } else {
                abnormalitem.add(detail);
            }
        }
        // This add order must match the group labels added above, or counts and children would sit
        // under the wrong label.
        child.add(abnormalitem);
        child.add(normalitem);
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return child.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
    /**
     * Shared across calls and overwritten on every bind, so they only refer to the most recently
     * inflated row.
     */
    private TextView tv_detail_group,tv_detail_group_childitem_count,tv_detail_title;

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.check_details_listview_group, null);
        tv_detail_group = convertView.findViewById(R.id.title);
        tv_detail_group_childitem_count = convertView.findViewById(R.id.number);

        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        String chinese = group.get(groupPosition);
        // The icon is chosen by comparing the label text with the reminder string taken from the
        // application context, not by position.
        if (ContextUtil.getApplicationContext().getString(R.string.reminder).equals(chinese)) {
            img.setImageResource(R.drawable.icon_check_reminder);
        }else{
            img.setImageResource(R.drawable.icon_check_normal);
        }
        tv_detail_group.setText(chinese);
        // The count is the size of the matching child list, so in the example above the reminder
        // group shows 2.
        tv_detail_group_childitem_count.setText(String.valueOf(child.get(groupPosition).size()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.check_details_listview_item, null);
        tv_detail_title = convertView.findViewById(R.id.detail_title);
        String title = child.get(groupPosition).get(childPosition).getParameterName();
        tv_detail_title.setText(title);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are display-only and cannot be selected in the list.
        return false;
    }
}
