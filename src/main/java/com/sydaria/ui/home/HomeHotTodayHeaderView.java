/*
 * Shows a header row of up to four icon slots on the home screen and hides itself when it has no
 * usable icons. onFinishInflate finds the child views and gives each container a click listener
 * with a fixed index. setData stores the entity and tab id, then fetchData fills the slots. At
 * click time, OnViewClickListener reads the current entity, logs an Umeng event, opens the url and
 * records the click through ApiCounter with the stored tabId.
 */
package com.sydaria.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiViewHomeStrategy;

import java.util.List;

public class HomeHotTodayHeaderView extends LinearLayout{

    private SimpleDraweeView icon1;
    private SimpleDraweeView icon2;
    private SimpleDraweeView icon3;
    private SimpleDraweeView icon4;

    private TextView tip1;
    private TextView tip2;
    private TextView tip3;
    private TextView tip4;

    private View item1;
    private View item2;
    private View item3;
    private View item4;

    /**
     * setData replaces entity and tabId together; the listeners read both only when clicked, so a
     * click always uses the most recent data.
     */
    private HotTodayEntity entity;

    private int width100;

    private int tabId;


    public HomeHotTodayHeaderView(Context context) {
        super(context);
    }

    public HomeHotTodayHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeHotTodayHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Must be called after onFinishInflate, because fetchData writes to the child views found
     * there.
     */
    public void setData(HotTodayEntity entity, int tabId) {
        this.entity = entity;
        this.tabId = tabId;
        fetchData();
    }

    /**
     * Returns the fourth slot's icon view (icon4), not the item4 container.
     */
    public View getItem4() {
        return icon4;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are looked up only here, so the view must come from XML inflation of a layout
        // holding these ids. An instance built with a constructor alone has null child fields.
        icon1 = (SimpleDraweeView) findViewById(R.id.header_item_icon_1);
        icon2 = (SimpleDraweeView) findViewById(R.id.header_item_icon_2);
        icon3 = (SimpleDraweeView) findViewById(R.id.header_item_icon_3);
        icon4 = (SimpleDraweeView) findViewById(R.id.header_item_icon_4);

        tip1 = (TextView) findViewById(R.id.header_item_tip_1);
        tip2 = (TextView) findViewById(R.id.header_item_tip_2);
        tip3 = (TextView) findViewById(R.id.header_item_tip_3);
        tip4 = (TextView) findViewById(R.id.header_item_tip_4);

        item1 = findViewById(R.id.header_item_view_1);
        item2 = findViewById(R.id.header_item_view_2);
        item3 = findViewById(R.id.header_item_view_3);
        item4 = findViewById(R.id.header_item_view_4);

        // The indices 0 to 3 map slot n to icons[n-1], matching the order fetchData fills them in.
        item1.setOnClickListener(new OnViewClickListener(0));
        item2.setOnClickListener(new OnViewClickListener(1));
        item3.setOnClickListener(new OnViewClickListener(2));
        item4.setOnClickListener(new OnViewClickListener(3));

        width100 = DensityUtil.dip2px(getContext(), 100);
    }

    private void fetchData(){
        if (entity != null && entity.data != null && CheckUtil.isValidate(entity.data.icons)){
            // The whole header becomes visible whenever the data passes the check, even if fewer
            // than four slots get filled.
            setVisibility(VISIBLE);
            int size = entity.data.icons.size();
            List<HotTodayEntity.MenuIcon> icons = entity.data.icons;
            // Slots are only ever made visible here. For example, after an earlier setData with
            // four icons, a new list of two refills slots 1 and 2, while slots 3 and 4 keep their
            // old icons, titles and visibility.
            if (size > 3) {
                Fresco.loadSmall(icon4, icons.get(3) == null ? "" : icons.get(3).icon);
                tip4.setText(icons.get(3) == null ? "" : icons.get(3).title);
                item4.setVisibility(View.VISIBLE);
            }
            if (size > 2) {
                Fresco.loadSmall(icon3, icons.get(2) == null ? "" : icons.get(2).icon);
                tip3.setText(icons.get(2) == null ? "" : icons.get(2).title);
                item3.setVisibility(View.VISIBLE);
            }
            if (size > 1) {
                Fresco.loadSmall(icon2, icons.get(1) == null ? "" : icons.get(1).icon);
                tip2.setText(icons.get(1) == null ? "" : icons.get(1).title);
                item2.setVisibility(View.VISIBLE);
            }
            if (size >= 1) {
                Fresco.loadSmall(icon1, icons.get(0) == null ? "" : icons.get(0).icon);
                tip1.setText(icons.get(0) == null ? "" : icons.get(0).title);
                item1.setVisibility(View.VISIBLE);
            }
        }else {
            // Without usable data the whole row is removed from layout, whatever the slots showed
            // before.
            setVisibility(GONE);
        }
    }

    private class OnViewClickListener implements OnClickListener{

        private int position;

        OnViewClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            List<HotTodayEntity.MenuIcon> icons = entity.data.icons;
            // Guards a slot whose index is past the current list, such as slot 4 with two icons,
            // and null entries. entity and entity.data are not checked, so a click before a
            // successful setData reaches a null entity.
            if (position >= icons.size() || icons.get(position) == null) return;
            // The event "q_index_ad" is tagged with the clicked icon's title.
            UmengOnEvent.onEvent(getContext(), "q_index_ad", icons.get(position).title);
            UrlParse.parseUrl(icons.get(position).url, getContext());
            // Counts the click as "home.hot" with this view's tabId.
            ApiCounter.perform(getContext(), new ApiViewHomeStrategy(icons.get(position).url, "home.hot", tabId, ApiViewHomeStrategy.VIEW_HOME_LINK));
        }
    }
}
