/*
 * Binds the six views of a published-post row onto MyFishCirclePublishViewHolder in one pass: day,
 * month, thumbnail, address, title and image count. Unbind releases them again. Unbind sets target
 * to null before clearing the fields, so a repeat call throws instead of running twice. Once the
 * fields are nulled, the holder no longer keeps the row's views alive.
 */
package com.sydaria.ui.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class MyFishCircleActivity$MyFishCircleFragment$MyFishCirclePublishViewHolder_ViewBinding
implements Unbinder {
    private MyFishCircleActivity.MyFishCircleFragment.MyFishCirclePublishViewHolder target;

    @UiThread
    public MyFishCircleActivity$MyFishCircleFragment$MyFishCirclePublishViewHolder_ViewBinding(MyFishCircleActivity.MyFishCircleFragment.MyFishCirclePublishViewHolder myFishCirclePublishViewHolder, View view) {
        this.target = myFishCirclePublishViewHolder;
        // The day view's id ends in _date_day but its field is tvItemMyFishCirclePublishDate,
        // while the month view goes to tvMonth; keep both pairs in step with the holder's
        // @BindView ids.
        myFishCirclePublishViewHolder.tvItemMyFishCirclePublishDate = Utils.findRequiredViewAsType(view, R.id.tv_item_my_fish_circle_publish_date_day, "field 'tvItemMyFishCirclePublishDate'", TextView.class);
        myFishCirclePublishViewHolder.tvMonth = Utils.findRequiredViewAsType(view, R.id.tv_item_my_fish_circle_publish_date_month, "field 'tvMonth'", TextView.class);
        // The thumbnail is a Fresco SimpleDraweeView so that the post delegate can load an image
        // URL into it or clear it with a null Uri.
        myFishCirclePublishViewHolder.ivItemMyFishCirclePublish = Utils.findRequiredViewAsType(view, R.id.iv_item_my_fish_circle_publish, "field 'ivItemMyFishCirclePublish'", SimpleDraweeView.class);
        myFishCirclePublishViewHolder.tvItemMyFishCirclePublishAddress = Utils.findRequiredViewAsType(view, R.id.tv_item_my_fish_circle_publish_address, "field 'tvItemMyFishCirclePublishAddress'", TextView.class);
        myFishCirclePublishViewHolder.tvItemMyFishCirclePublishTitle = Utils.findRequiredViewAsType(view, R.id.tv_item_my_fish_circle_publish_title, "field 'tvItemMyFishCirclePublishTitle'", TextView.class);
        myFishCirclePublishViewHolder.tvItemMyFishCirclePublishCount = Utils.findRequiredViewAsType(view, R.id.tv_item_my_fish_circle_publish_count, "field 'tvItemMyFishCirclePublishCount'", TextView.class);
    }

    @Override
    public void unbind() {
        MyFishCircleActivity.MyFishCircleFragment.MyFishCirclePublishViewHolder myFishCirclePublishViewHolder = this.target;
        if (myFishCirclePublishViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared first, so any later unbind call hits the IllegalStateException above.
        this.target = null;
        myFishCirclePublishViewHolder.tvItemMyFishCirclePublishDate = null;
        myFishCirclePublishViewHolder.tvMonth = null;
        myFishCirclePublishViewHolder.ivItemMyFishCirclePublish = null;
        myFishCirclePublishViewHolder.tvItemMyFishCirclePublishAddress = null;
        myFishCirclePublishViewHolder.tvItemMyFishCirclePublishTitle = null;
        myFishCirclePublishViewHolder.tvItemMyFishCirclePublishCount = null;
    }
}
