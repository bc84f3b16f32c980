/*
 * Connects the header view holder's fields to views in an inflated header, and sends clicks on
 * four of them to the holder's onViewClicked. The constructor finds each required view by id,
 * casts it to the field's type and stores it on the holder. For the avatar, name, follow button
 * and empty-text views it also keeps the view in a field of its own and attaches a debouncing
 * click listener. unbind undoes all of this once: it clears the holder's view fields and the
 * listeners, and a second call throws.
 */
package com.sydaria.ui.community.fishcircle;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class FishCircleDetailActivity$FishCircleDetailViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields get filled. unbind sets this to null, and that null is how a
     * repeated unbind is detected.
     */
    private FishCircleDetailActivity.FishCircleDetailViewHolder target;

    /**
     * These four views are kept only so unbind can remove the click listeners set on them. Views
     * bound without a listener need no field here.
     */
    private View viewAvatar;
    private View viewName;
    private View viewAttention;
    private View viewEmpty;

    /**
     * Runs on the main thread. If an id is not in source, findRequiredView fails with an exception
     * naming the quoted field and method. So a layout missing any of these ids fails here instead
     * of leaving a null field.
     */
    @UiThread
    public FishCircleDetailActivity$FishCircleDetailViewHolder_ViewBinding(final FishCircleDetailActivity.FishCircleDetailViewHolder target,
                                                                           View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_header_fish_circle_detail_avatar,
                "field 'ivHeaderFishCircleDetailAvatar' and method 'onViewClicked'");
        target.ivHeaderFishCircleDetailAvatar = Utils.castView(view,
                R.id.iv_header_fish_circle_detail_avatar, "field 'ivHeaderFishCircleDetailAvatar'",
                SimpleDraweeView.class);
        viewAvatar = view;
        // ButterKnife's debouncing listener drops further clicks until the current one has been
        // handled, so a quick double tap reaches onViewClicked once. The holder tells the four
        // views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_header_fish_circle_detail_name,
                "field 'tvHeaderFishCircleDetailName' and method 'onViewClicked'");
        target.tvHeaderFishCircleDetailName = Utils.castView(view,
                R.id.tv_header_fish_circle_detail_name, "field 'tvHeaderFishCircleDetailName'",
                TextView.class);
        viewName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The level, photo list, content and like views only display data. They are bound straight
        // to their type with no listener.
        target.ivHeaderFishCircleDetailLevel = Utils.findRequiredViewAsType(source,
                R.id.iv_header_fish_circle_detail_level, "field 'ivHeaderFishCircleDetailLevel'",
                SimpleDraweeView.class);
        view = Utils.findRequiredView(source, R.id.ibtn_header_fish_circle_detail_attention,
                "field 'ibtnHeaderFishCircleDetailAttention' and method 'onViewClicked'");
        target.ibtnHeaderFishCircleDetailAttention = Utils.castView(view,
                R.id.ibtn_header_fish_circle_detail_attention,
                "field 'ibtnHeaderFishCircleDetailAttention'", ImageButton.class);
        viewAttention = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvHeaderFishCircleDetailPhoto = Utils.findRequiredViewAsType(source,
                R.id.rv_header_fish_circle_detail_photo, "field 'rvHeaderFishCircleDetailPhoto'",
                RecyclerView.class);
        target.tvHeaderFishCircleDetailContent = Utils.findRequiredViewAsType(source,
                R.id.tv_header_fish_circle_detail_content, "field 'tvHeaderFishCircleDetailContent'",
                TextView.class);
        target.rvLike = Utils.findRequiredViewAsType(source, R.id.rv_header_fish_circle_detail_like,
                "field 'rvLike'", RecyclerView.class);
        target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_header_fish_circle_detail_like,
                "field 'tvLike'", TextView.class);
        target.ivLikeMore = Utils.findRequiredViewAsType(source, R.id.iv_header_fish_circle_detail_like_more,
                "field 'ivLikeMore'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_header_fish_circle_detail_like_empty,
                "field 'tvEmptyView' and method 'onViewClicked'");
        target.tvEmptyView = Utils.castView(view, R.id.tv_header_fish_circle_detail_like_empty,
                "field 'tvEmptyView'", TextView.class);
        viewEmpty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before this.target is cleared. The clearing below still works on the
        // holder, while a later call sees null and throws.
        FishCircleDetailActivity.FishCircleDetailViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the view fields stops the holder from keeping the header views alive after
        // unbinding.
        target.ivHeaderFishCircleDetailAvatar = null;
        target.tvHeaderFishCircleDetailName = null;
        target.ivHeaderFishCircleDetailLevel = null;
        target.ibtnHeaderFishCircleDetailAttention = null;
        target.rvHeaderFishCircleDetailPhoto = null;
        target.tvHeaderFishCircleDetailContent = null;
        target.rvLike = null;
        target.tvLike = null;
        target.ivLikeMore = null;
        target.tvEmptyView = null;

        // Removing the listeners breaks the path from each view back to the holder through the
        // anonymous listener classes.
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
        viewName.setOnClickListener(null);
        viewName = null;
        viewAttention.setOnClickListener(null);
        viewAttention = null;
        viewEmpty.setOnClickListener(null);
        viewEmpty = null;
    }
}
