/*
 * Binds one page of entry icons inside a grid pager supplied by ViewGridPagerIconBaseFragment.
 * newInstance puts the icon list and the column count into the arguments. The base class passes
 * each cell to onBindGridViewHolder, which sets the title, loads a circular icon and wires a click
 * that opens the icon's url and counts the visit.
 */
package com.sydaria.ui.home;

import android.os.Bundle;
import android.view.View;

import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiViewHomeStrategy;
import com.sydaria.widget.viewgridpager.ViewGridPagerIconBaseFragment;
import com.sydaria.widget.viewgridpager.ViewGridPagerIconDelegate;

import java.util.ArrayList;

/**
 *  首页入口的小图标
 */
public class HomeIconEnterFragment extends ViewGridPagerIconBaseFragment{

    /**
     * The list is stored under "data" and the column count under "column"; its items are cast to
     * HotTodayEntity.MenuIcon when bound.
     */
    public static HomeIconEnterFragment newInstance(ArrayList<?> data, int column){
        HomeIconEnterFragment fragment = new HomeIconEnterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putInt("column", column);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Starts at 0 and is set to 38dp in pixels on the first bind, then reused as both the width
     * and the height of every circular icon.
     */
    private int itemHeight;

    @Override protected void onBindGridViewHolder(BaseRecyclerAdapter adapter, ViewGridPagerIconDelegate.ViewGirdPagerIconViewHolder holder, int position) {
        final HotTodayEntity.MenuIcon entity = (HotTodayEntity.MenuIcon) adapter.getItem(position);
        // A null item skips binding entirely, so a recycled holder keeps the title, icon and click
        // target of the cell it showed before.
        if (entity != null) {
            holder.tvItemHomeV3IconEnterTitle.setText(entity.title);
            if (itemHeight <= 0){
                itemHeight = DensityUtil.dip2px(getActivity(), 38);
            }
            Fresco.loadAsCircle(holder.ivItemHomeV3IconEnter, entity.icon , itemHeight, itemHeight);
            // The listener captures this cell's final entity, so each cell opens its own url even
            // after holders are reused.
            holder.llEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlParse.parseUrl(entity.url,getActivity());
                    // Counted as "home.hot" with tab id 0.
                    ApiCounter.perform(getActivity(), new ApiViewHomeStrategy(entity.url, "home.hot", 0, ApiViewHomeStrategy.VIEW_HOME_LINK));
                }
            });
        }
    }
}
