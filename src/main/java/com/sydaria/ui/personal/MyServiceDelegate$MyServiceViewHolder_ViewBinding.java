/*
 * Fills the thirteen view fields of MyServiceDelegate.MyServiceViewHolder from one inflated row
 * and nulls them on unbind. The class name is the holder's binary name with _ViewBinding added,
 * which is the name ButterKnife.bind builds when it looks up a binding by reflection. Every lookup
 * runs in the constructor, so all the holder's fields are set once it returns. Unbind resets them
 * and rejects a second call.
 */
package com.sydaria.ui.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.widget.DrawableCenterTextView;

public final class MyServiceDelegate$MyServiceViewHolder_ViewBinding implements Unbinder {

    /**
     * source is the row view. Ids are searched only beneath it, so each row's holder gets its own
     * views and not another row's.
     */
    @UiThread
    public MyServiceDelegate$MyServiceViewHolder_ViewBinding(MyServiceDelegate.MyServiceViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: if the id is missing under source, or the view found is not of
        // the given class, the call throws. The quoted field name is what the error message
        // reports.
        target.tvItemPersonalDateDay = Utils.findRequiredViewAsType(source, R.id.tv_item_personal_date_day, "field 'tvItemPersonalDateDay'", TextView.class);
        target.tvItemPersonalDateMonth = Utils.findRequiredViewAsType(source, R.id.tv_item_personal_date_month, "field 'tvItemPersonalDateMonth'", TextView.class);
        target.llItemPersonalDate = Utils.findRequiredViewAsType(source, R.id.ll_item_personal_date, "field 'llItemPersonalDate'", LinearLayout.class);
        target.ivItemPersonal = Utils.findRequiredViewAsType(source, R.id.iv_item_personal, "field 'ivItemPersonal'", SimpleDraweeView.class);
        target.tvItemPersonalTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_personal_title, "field 'tvItemPersonalTitle'", TextView.class);
        target.tvItemPersonalPlate = Utils.findRequiredViewAsType(source, R.id.tv_item_personal_plate, "field 'tvItemPersonalPlate'", TextView.class);
        target.tvItemPersonalLike = Utils.findRequiredViewAsType(source, R.id.tv_item_personal_like, "field 'tvItemPersonalLike'", TextView.class);
        target.tvItemPersonalComment = Utils.findRequiredViewAsType(source, R.id.tv_item_personal_comment, "field 'tvItemPersonalComment'", TextView.class);
        // These five are typed as DrawableCenterTextView, so the layout must declare these ids
        // with that widget or a subclass, not a plain TextView.
        target.tvItemMyServiceShare = Utils.findRequiredViewAsType(source, R.id.tv_item_my_service_share, "field 'tvItemMyServiceShare'", DrawableCenterTextView.class);
        target.tvItemMyServiceRefresh = Utils.findRequiredViewAsType(source, R.id.tv_item_my_service_refresh, "field 'tvItemMyServiceRefresh'", DrawableCenterTextView.class);
        target.tvItemMyServiceStick = Utils.findRequiredViewAsType(source, R.id.tv_item_my_service_stick, "field 'tvItemMyServiceStick'", DrawableCenterTextView.class);
        target.tvItemMyServiceEdit = Utils.findRequiredViewAsType(source, R.id.tv_item_my_service_edit, "field 'tvItemMyServiceEdit'", DrawableCenterTextView.class);
        target.tvItemMyServiceOverdue = Utils.findRequiredViewAsType(source, R.id.tv_item_my_service_overdue, "field 'tvItemMyServiceOverdue'", DrawableCenterTextView.class);
    }

    @Override
    public void unbind() {
        MyServiceDelegate.MyServiceViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks this binding as spent, which is what the null check above
        // tests on a repeated call.
        this.target = null;

        target.tvItemPersonalDateDay = null;
        target.tvItemPersonalDateMonth = null;
        target.llItemPersonalDate = null;
        target.ivItemPersonal = null;
        target.tvItemPersonalTitle = null;
        target.tvItemPersonalPlate = null;
        target.tvItemPersonalLike = null;
        target.tvItemPersonalComment = null;
        target.tvItemMyServiceShare = null;
        target.tvItemMyServiceRefresh = null;
        target.tvItemMyServiceStick = null;
        target.tvItemMyServiceEdit = null;
        target.tvItemMyServiceOverdue = null;
    }

    private MyServiceDelegate.MyServiceViewHolder target;
}
