/*
 * Builds the home-screen personal-centre list, one row per title, with a content string and an
 * optional arrow icon. The constructor's three arrays are read at the same position, so contents
 * and visible each need at least as many entries as Titles, which sets the row count.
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
 * 首页-个人中心列表数据适配器
 */

public class ListView_MainPerson extends BaseAdapter {

    /** Title内容*/
    private List<String> titles;
    /** 显示内容*/
    private List<String> contents;
    /** Icon是否显示*/
    private List<Boolean> arrowVisible;

    private Activity activity;

    public ListView_MainPerson(Activity activity,
                               String[] Titles,
                               String[] contents,
                               Boolean[] visible){
        // Arrays.asList wraps the arrays without copying, so later changes to the caller's array
        // elements show up in the rows.
        this.titles = Arrays.asList(Titles);
        this.contents = Arrays.asList(contents);
        this.arrowVisible = Arrays.asList(visible);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The row count comes from titles only.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the content string, not the title.
        return contents.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // 列表内容显示
        MainPersonViewHolder mainPersonViewHolder;

        // A recycled row already carries its holder as a tag. Every bound field is set on each
        // call, so reuse cannot leave stale text or arrow state.
        if (view == null) {
            mainPersonViewHolder = new MainPersonViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.iou_listview_item_person, null);
            mainPersonViewHolder.arrow = (ImageView)view.findViewById(R.id.listview_item_person_iv_arrow);
            mainPersonViewHolder.contentText = (TextView)view.findViewById(R.id.listview_item_person_tv_content);
            mainPersonViewHolder.titleText = (TextView)view.findViewById(R.id.listview_item_person_tv_title);
            view.setTag(mainPersonViewHolder);
        }else {
            mainPersonViewHolder = (MainPersonViewHolder)view.getTag();
        }

        // 设置列表内容
        mainPersonViewHolder.titleText.setText(titles.get(position));
        mainPersonViewHolder.contentText.setText(contents.get(position));

        // A true entry shows the arrow, and a false one removes it from the layout with GONE; a
        // null entry would throw on unboxing.
        if (arrowVisible.get(position)) {
            mainPersonViewHolder.arrow.setVisibility(View.VISIBLE);
        }else {
            mainPersonViewHolder.arrow.setVisibility(View.GONE);
        }

        return view;
    }

    class MainPersonViewHolder {
        ImageView arrow;
        TextView titleText;
        TextView contentText;
    }
}
