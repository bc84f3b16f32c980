/*
 * Fills a single-choice dialog list whose options depend on the dialog view ID the caller passes:
 * education, marriage, relationship, income, industry or living condition, each read from its own
 * string array. The row at the selected position is drawn in sky blue with a tick.
 */
package com.dorsaza.iou.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsaza.iou.R;

import java.util.Arrays;
import java.util.List;

/**
 * 选择列表适配器
 */

public class ListView_SelectDialog extends BaseAdapter {

    private List<String> items;
    /** Selected item position*/
    private int selectedPositoin ;
    private Activity activity;

    public ListView_SelectDialog(Activity activity,
                                 int viewId,
                                 int selectedPositoin ) {
        this.activity = activity;
        // Listview content
        if (viewId == R.id.selectDialog_edu) {
            // Each branch picks the array for one dialog. An ID matching none of the six leaves
            // items null, and getCount then reports zero rows.
            items = Arrays.asList(activity.getResources().getStringArray(R.array.iou_edu));

        } else if (viewId == R.id.selectDialog_marriage) {
            items = Arrays.asList(activity.getResources().getStringArray(R.array.iou_marriage));

        } else if (viewId == R.id.selectDialog_relationship) {
            items = Arrays.asList(activity.getResources().getStringArray(R.array.iou_relationship));

        } else if (viewId == R.id.selectDialog_income) {
            items = Arrays.asList(activity.getResources().getStringArray(R.array.iou_income));

        } else if (viewId == R.id.selectDialog_industry) {
            items = Arrays.asList(activity.getResources().getStringArray(R.array.iou_industry));

        } else if (viewId == R.id.selectDialog_liveCondition) {
            items = Arrays.asList(activity.getResources().getStringArray(R.array.iou_liveCondition));

        }

        // selected item position
        this.selectedPositoin = selectedPositoin ;
    }

    @Override
    public int getCount() {
        // Zero rows when the view ID matched no option list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // 数据缓存
        SelectDialogViewHolder selectDialogViewHolder = new SelectDialogViewHolder();
        // A new row is inflated on every call, so the blue text and tick set for the selected row
        // never reach other rows through reuse.
        view = LayoutInflater.from(activity).inflate(R.layout.iou_listview_item_choose, null);
        // 数据获取
        selectDialogViewHolder.nameText = (TextView)view.findViewById(R.id.listview_item_choose_tv_name);
        selectDialogViewHolder.selectedIcon = (ImageView)view.findViewById(R.id.listview_item_choose_iv_selected);
        // 是否已选
        if (position == selectedPositoin) {
            // Example: with selectedPositoin 2 the third option is highlighted, while a value such
            // as -1 highlights none.
            selectDialogViewHolder.nameText.setTextColor(activity.getResources().getColor(R.color.skyblue));
            selectDialogViewHolder.selectedIcon.setImageResource(R.mipmap.ic_tick_skyblue_128);
        }
        // 显示内容
        selectDialogViewHolder.nameText.setText(items.get(position));

        return view;
    }

    class SelectDialogViewHolder {
        TextView nameText;
        ImageView selectedIcon;
    }
}
