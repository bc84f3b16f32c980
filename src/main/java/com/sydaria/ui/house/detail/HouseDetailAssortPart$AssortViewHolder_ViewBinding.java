/*
 * Butter Knife binding for one facility grid item: it finds the icon and caption views in the item
 * view, stores them on the holder, and sets them to null on unbind.
 */
package com.sydaria.ui.house.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class HouseDetailAssortPart$AssortViewHolder_ViewBinding implements Unbinder {
    private HouseDetailAssortPart.AssortViewHolder target;

    @UiThread
    public HouseDetailAssortPart$AssortViewHolder_ViewBinding(HouseDetailAssortPart.AssortViewHolder target, View source) {
        // The target is kept so that unbind clears the fields of this same holder.
        this.target = target;

        target.ivAssortPartIcon = Utils.findRequiredViewAsType(source, R.id.iv_house_detail_assort_part_icon, "field 'ivAssortPartIcon'", SimpleDraweeView.class);
        target.tvAssortPartDes = Utils.findRequiredViewAsType(source, R.id.tv_house_detail_assort_part_des, "field 'tvAssortPartDes'", TextView.class);
    }

    @Override
    public void unbind() {
        HouseDetailAssortPart.AssortViewHolder target = this.target;
        // Unbinding twice throws IllegalStateException, because the first call sets target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAssortPartIcon = null;
        target.tvAssortPartDes = null;
    }
}
