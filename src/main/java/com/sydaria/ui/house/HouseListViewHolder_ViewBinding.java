/*
 * Fills a HouseListViewHolder's view fields by looking each one up by id in a source view, and
 * nulls them again on unbind. The constructor is the only place the fields are set, so the holder
 * is usable once it returns. A second unbind on the same binding throws.
 */
package com.sydaria.ui.house;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class HouseListViewHolder_ViewBinding implements Unbinder {
    private HouseListViewHolder target;

    @UiThread
    public HouseListViewHolder_ViewBinding(HouseListViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails instead of returning null when the id is absent or the view
        // has another type; the quoted field name identifies the field in that failure.
        target.ivItemHouseListIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_house_list_icon, "field 'ivItemHouseListIcon'",
                SimpleDraweeView.class);
        target.tvItemHouseListTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_house_list_title, "field 'tvItemHouseListTitle'",
                TextView.class);
        target.hctlItemHouseListTag = Utils.findRequiredViewAsType(source, R.id.hctl_item_house_list_tag, "field 'hctlItemHouseListTag'",
                HouseColorfulTextLayout.class);
        target.tvItemHouseListContent = Utils.findRequiredViewAsType(source, R.id.tv_item_house_list_content, "field 'tvItemHouseListContent'",
                TextView.class);
        target.tvItemHouseListPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_house_list_price, "field 'tvItemHouseListPrice'",
                TextView.class);
        target.tvItemHouseListUnit = Utils.findRequiredViewAsType(source, R.id.tv_item_house_list_unit, "field 'tvItemHouseListUnit'",
                TextView.class);
        target.tvItemHouseListTitleType = Utils.findRequiredViewAsType(source, R.id.tv_item_house_list_title_type, "field 'tvItemHouseListTitleType'",
                TextView.class);
    }

    @Override
    public void unbind() {
        // The target field is cleared before the views, so any later unbind sees null and throws.
        // The local copy still lets the views below be released.
        HouseListViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each view drops the holder's references to the row's views.
        target.ivItemHouseListIcon = null;
        target.tvItemHouseListTitle = null;
        target.hctlItemHouseListTag = null;
        target.tvItemHouseListContent = null;
        target.tvItemHouseListPrice = null;
        target.tvItemHouseListUnit = null;
        target.tvItemHouseListTitleType = null;
    }
}
