/*
 * Shows up to four icon-and-title slots built from a HotTodayEntity that the caller places in the
 * fragment's arguments. initData reads that entity and calls fetchData, which loads each slot's
 * icon and title and makes the slot visible. Each click handler opens the matching icon's url
 * through UrlParse. The click handlers read the same entity field, so they depend on initData
 * having run first.
 */
package com.sydaria.ui.home;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.utils.Fresco;

import java.util.List;

public class HomeHeaderFragment extends BaseFishFragment{

    @BindView(R.id.header_item_icon_1) SimpleDraweeView icon1;
    @BindView(R.id.header_item_icon_2) SimpleDraweeView icon2;
    @BindView(R.id.header_item_icon_3) SimpleDraweeView icon3;
    @BindView(R.id.header_item_icon_4) SimpleDraweeView icon4;

    @BindView(R.id.header_item_tip_1) TextView tip1;
    @BindView(R.id.header_item_tip_2) TextView tip2;
    @BindView(R.id.header_item_tip_3) TextView tip3;
    @BindView(R.id.header_item_tip_4) TextView tip4;

    @BindView(R.id.header_item_view_1) View item1;
    @BindView(R.id.header_item_view_2) View item2;
    @BindView(R.id.header_item_view_3) View item3;
    @BindView(R.id.header_item_view_4) View item4;

    /**
     * Set only in initData from the arguments; the four click handlers index into
     * entity.data.icons directly.
     */
    HotTodayEntity entity;

    private int width100;

    /**
     * Attaches no arguments, so the caller must supply a Bundle holding the entity under
     * "home_header_fragment_header" before initData runs.
     */
    public static HomeHeaderFragment newInstance() {
        HomeHeaderFragment fragment = new HomeHeaderFragment();
        return fragment;
    }

    @Override public int getMainContentViewId() {
        return R.layout.fragment_home_header;
    }

    @Override public void initComponents(View contentView) {
        super.initComponents(contentView);
        width100 = DensityUtil.dip2px(getActivity(), 100);
    }

    @Override public void initData() {
        // The key must match the one the caller used when building the arguments Bundle.
        entity = (HotTodayEntity) getArguments().getSerializable("home_header_fragment_header");
        fetchData();
    }

    private void fetchData(){
        // If the entity or its data is null, or CheckUtil rejects the icon list, no slot is
        // touched and every slot keeps the visibility the layout gave it.
        if (entity != null && entity.data != null && CheckUtil.isValidate(entity.data.icons)){
            int size = entity.data.icons.size();
            List<HotTodayEntity.MenuIcon> icons = entity.data.icons;
            // Each test uses only the list size, so slot n is filled exactly when the list has at
            // least n entries. With three icons, slots 1 to 3 are filled and slot 4 is left as it
            // was; entries past the fourth are ignored. A null entry still shows its slot, with an
            // empty icon url and an empty title.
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
        }
    }

    /**
     * Slot n opens the URL of icons[n-1] through UrlParse; a null entry opens nothing. This assumes
     * the list still has that index when the slot is clicked.
     */
    @Nullable @OnClick(R.id.header_item_view_1)
    public void doClikItem1(){
        if (entity.data.icons.get(0) != null) UrlParse.parseUrl(entity.data.icons.get(0).url, mContext);
    }

    @Nullable @OnClick(R.id.header_item_view_2)
    public void doClikItem2() {
        if (entity.data.icons.get(1) != null) UrlParse.parseUrl(entity.data.icons.get(1).url, mContext);
    }

    @Nullable @OnClick(R.id.header_item_view_3)
    public void doClikItem3() {
        if (entity.data.icons.get(2) != null) UrlParse.parseUrl(entity.data.icons.get(2).url, mContext);
    }

    @Nullable @OnClick(R.id.header_item_view_4)
    public void doClikItem4() {
        if (entity.data.icons.get(3) != null) UrlParse.parseUrl(entity.data.icons.get(3).url, mContext);
    }
}
