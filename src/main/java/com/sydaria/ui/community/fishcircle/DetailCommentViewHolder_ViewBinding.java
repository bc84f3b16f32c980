/*
 * Assigns each @BindView field of a DetailCommentViewHolder from its row view, and clears them
 * again on unbind. The constructor looks up every id under the source view. findRequiredViewAsType
 * throws if a view is missing or has the wrong type, so the row layout must contain all nine ids
 * with matching view classes. unbind sets every field to null so the holder stops referencing the
 * views, and it can succeed only once per binding.
 */
package com.sydaria.ui.community.fishcircle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public class DetailCommentViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private DetailCommentViewHolder target;

    @UiThread
    public DetailCommentViewHolder_ViewBinding(DetailCommentViewHolder target, View source) {
        this.target = target;

        target.ivFishCircleDetailCommentAvatar = Utils.findRequiredViewAsType(source, R.id.iv_fish_circle_detail_comment_avatar, "field 'ivFishCircleDetailCommentAvatar'", SimpleDraweeView.class);
        target.tvFishCircleDetailCommentName = Utils.findRequiredViewAsType(source, R.id.tv_fish_circle_detail_comment_name, "field 'tvFishCircleDetailCommentName'", TextView.class);
        target.ivFishCircleDetailCommentLevel = Utils.findRequiredViewAsType(source, R.id.iv_fish_circle_detail_comment_level, "field 'ivFishCircleDetailCommentLevel'", SimpleDraweeView.class);
        target.tvFishCircleDetailCommentAuthor = Utils.findRequiredViewAsType(source, R.id.tv_fish_circle_detail_comment_author, "field 'tvFishCircleDetailCommentAuthor'", TextView.class);
        target.llFishCircleDetailComment = Utils.findRequiredViewAsType(source, R.id.ll_fish_circle_detail_comment, "field 'llFishCircleDetailComment'", LinearLayout.class);
        target.tvFishCircleDetailCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_fish_circle_detail_comment_content, "field 'tvFishCircleDetailCommentContent'", TextView.class);
        target.tvFishCircleDetailCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_fish_circle_detail_comment_time, "field 'tvFishCircleDetailCommentTime'", TextView.class);
        target.tvFishCircleDetailCommentFloor = Utils.findRequiredViewAsType(source, R.id.tv_fish_circle_detail_comment_floor, "field 'tvFishCircleDetailCommentFloor'", TextView.class);
        // Fetched with findRequiredView and no cast, because the field's declared type is View.
        target.root = Utils.findRequiredView(source, R.id.rl_fish_circle_detail_comment_root, "field 'root'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailCommentViewHolder target = this.target;
        // A second unbind on the same binding throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later call fails the check above.
        this.target = null;

        target.ivFishCircleDetailCommentAvatar = null;
        target.tvFishCircleDetailCommentName = null;
        target.ivFishCircleDetailCommentLevel = null;
        target.tvFishCircleDetailCommentAuthor = null;
        target.llFishCircleDetailComment = null;
        target.tvFishCircleDetailCommentContent = null;
        target.tvFishCircleDetailCommentTime = null;
        target.tvFishCircleDetailCommentFloor = null;
        target.root = null;
    }
}
