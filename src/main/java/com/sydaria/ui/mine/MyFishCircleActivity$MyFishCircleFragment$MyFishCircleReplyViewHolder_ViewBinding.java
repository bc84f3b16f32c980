/*
 * Attaches the four views of a reply row (thumbnail, content title, time and author name) to the
 * fields of MyFishCircleReplyViewHolder, and detaches them on unbind. The lookups run once, when
 * the holder is built from its row view. Unbind works only once, because it sets target to null
 * before releasing the views.
 */
package com.sydaria.ui.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class MyFishCircleActivity$MyFishCircleFragment$MyFishCircleReplyViewHolder_ViewBinding
implements Unbinder {
    private MyFishCircleActivity.MyFishCircleFragment.MyFishCircleReplyViewHolder target;

    @UiThread
    public MyFishCircleActivity$MyFishCircleFragment$MyFishCircleReplyViewHolder_ViewBinding(MyFishCircleActivity.MyFishCircleFragment.MyFishCircleReplyViewHolder myFishCircleReplyViewHolder, View view) {
        this.target = myFishCircleReplyViewHolder;
        // Each field is set on its own from the same row view, so the order of these lookups does
        // not matter; a missing or wrongly typed id fails at construction.
        myFishCircleReplyViewHolder.ivItemMyFishCircle = Utils.findRequiredViewAsType(view, R.id.iv_item_my_fish_circle, "field 'ivItemMyFishCircle'", SimpleDraweeView.class);
        myFishCircleReplyViewHolder.tvItemMyFishCircleTitle = Utils.findRequiredViewAsType(view, R.id.tv_item_my_fish_circle_title, "field 'tvItemMyFishCircleTitle'", TextView.class);
        myFishCircleReplyViewHolder.tvItemMyFishCircleTime = Utils.findRequiredViewAsType(view, R.id.tv_item_my_fish_circle_time, "field 'tvItemMyFishCircleTime'", TextView.class);
        myFishCircleReplyViewHolder.tvItemMyFishCircleName = Utils.findRequiredViewAsType(view, R.id.tv_item_my_fish_circle_name, "field 'tvItemMyFishCircleName'", TextView.class);
    }

    @Override
    public void unbind() {
        MyFishCircleActivity.MyFishCircleFragment.MyFishCircleReplyViewHolder myFishCircleReplyViewHolder = this.target;
        // Thrown when unbind is called a second time on the same binding.
        if (myFishCircleReplyViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        myFishCircleReplyViewHolder.ivItemMyFishCircle = null;
        myFishCircleReplyViewHolder.tvItemMyFishCircleTitle = null;
        myFishCircleReplyViewHolder.tvItemMyFishCircleTime = null;
        myFishCircleReplyViewHolder.tvItemMyFishCircleName = null;
    }
}
