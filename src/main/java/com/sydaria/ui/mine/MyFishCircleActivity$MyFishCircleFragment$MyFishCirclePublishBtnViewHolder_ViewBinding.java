/*
 * Binds the publish-button row's two views (date text and image button) onto
 * MyFishCirclePublishBtnViewHolder by id, and clears them again on unbind. The constructor must
 * run before unbind, and each binding can be unbound only once.
 */
package com.sydaria.ui.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public final class MyFishCircleActivity$MyFishCircleFragment$MyFishCirclePublishBtnViewHolder_ViewBinding
implements Unbinder {
    private MyFishCircleActivity.MyFishCircleFragment.MyFishCirclePublishBtnViewHolder target;

    @UiThread
    public MyFishCircleActivity$MyFishCircleFragment$MyFishCirclePublishBtnViewHolder_ViewBinding(MyFishCircleActivity.MyFishCircleFragment.MyFishCirclePublishBtnViewHolder myFishCirclePublishBtnViewHolder, View view) {
        this.target = myFishCirclePublishBtnViewHolder;
        // Each lookup fails as soon as the holder is built if the id is missing from the row
        // layout or the view has another type. The quoted field name is what the failure message
        // reports.
        myFishCirclePublishBtnViewHolder.tvItemMyFishCirclePublishBtnDate = Utils.findRequiredViewAsType(view, R.id.tv_item_my_fish_circle_publish_btn_date, "field 'tvItemMyFishCirclePublishBtnDate'", TextView.class);
        myFishCirclePublishBtnViewHolder.ibtnItemMyFishCirclePublishBtn = Utils.findRequiredViewAsType(view, R.id.ibtn_item_my_fish_circle_publish_btn, "field 'ibtnItemMyFishCirclePublishBtn'", ImageButton.class);
    }

    @Override
    public void unbind() {
        MyFishCircleActivity.MyFishCircleFragment.MyFishCirclePublishBtnViewHolder myFishCirclePublishBtnViewHolder = this.target;
        if (myFishCirclePublishBtnViewHolder == null) {
            // Only a second unbind reaches this, because the first one has already set target to
            // null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        myFishCirclePublishBtnViewHolder.tvItemMyFishCirclePublishBtnDate = null;
        myFishCirclePublishBtnViewHolder.ibtnItemMyFishCirclePublishBtn = null;
    }
}
