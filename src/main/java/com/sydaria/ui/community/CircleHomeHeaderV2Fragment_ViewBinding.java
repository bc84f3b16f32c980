/*
 * Butter Knife view binding for CircleHomeHeaderV2Fragment. The constructor looks up each
 * annotated view in the inflated layout, casts it to its field's type and wires the three
 * clickable views to the fragment's onClick. unbind nulls every bound field and detaches those
 * click listeners, so the fragment no longer holds the views.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.widget.FullHeightListView;
import com.sydaria.widget.PagerSwitchTabStickyStrip;
import com.sydaria.widget.SyncHorizontalScrollView;

public class CircleHomeHeaderV2Fragment_ViewBinding implements Unbinder {
    private CircleHomeHeaderV2Fragment target;

    /**
     * Kept only so that unbind can detach the listeners from the banner, the more-topics link and
     * the header.
     */
    private View view2131298894;
    private View view2131298801;
    private View view2131298443;

    @UiThread
    public CircleHomeHeaderV2Fragment_ViewBinding(final CircleHomeHeaderV2Fragment target, View source) {
        this.target = target;

        View view;
        target.ivCircleHomeAvatar = Utils.findRequiredViewAsType(source, R.id.iv_circle_home_avatar, "field 'ivCircleHomeAvatar'", SimpleDraweeView.class);
        target.tvCircleHomeName = Utils.findRequiredViewAsType(source, R.id.tv_circle_home_name, "field 'tvCircleHomeName'", TextView.class);
        target.tvCircleHomeMember = Utils.findRequiredViewAsType(source, R.id.tv_circle_home_member, "field 'tvCircleHomeMember'", TextView.class);
        // A view that is also a click target is fetched untyped first, so the same view can be
        // cast into its field and given a listener.
        view = Utils.findRequiredView(source, R.id.ts_circle_home_banner, "field 'tsCircleHomeBanner' and method 'onClick'");
        target.tsCircleHomeBanner = Utils.castView(view, R.id.ts_circle_home_banner, "field 'tsCircleHomeBanner'", TextSwitcher.class);
        view2131298894 = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.strip = Utils.findRequiredViewAsType(source, R.id.ss_circle_home_header, "field 'strip'", PagerSwitchTabStickyStrip.class);
        target.circlehome_topic_ll = Utils.findRequiredViewAsType(source, R.id.circlehome_topic_ll, "field 'circlehome_topic_ll'", LinearLayout.class);
        target.mHotGridView = Utils.findRequiredViewAsType(source, R.id.circlehome_recommend_gridview, "field 'mHotGridView'", FullHeightListView.class);
        view = Utils.findRequiredView(source, R.id.talk_more, "field 'talk_more' and method 'onClick'");
        target.talk_more = Utils.castView(view, R.id.talk_more, "field 'talk_more'", TextView.class);
        view2131298801 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llCircleHomeBanner = Utils.findRequiredViewAsType(source, R.id.ll_circle_home_banner, "field 'llCircleHomeBanner'", LinearLayout.class);
        target.mheaderHsv = Utils.findRequiredViewAsType(source, R.id.mheaderHsv, "field 'mheaderHsv'", SyncHorizontalScrollView.class);
        target.rl_headernav = Utils.findRequiredViewAsType(source, R.id.rl_headernav, "field 'rl_headernav'", LinearLayout.class);
        target.iv_circle_recommend_avatar1 = Utils.findRequiredViewAsType(source, R.id.iv_circle_recommend_avatar1, "field 'iv_circle_recommend_avatar1'", SimpleDraweeView.class);
        target.iv_circle_recommend_avatar2 = Utils.findRequiredViewAsType(source, R.id.iv_circle_recommend_avatar2, "field 'iv_circle_recommend_avatar2'", SimpleDraweeView.class);
        target.iv_circle_recommend_avatar3 = Utils.findRequiredViewAsType(source, R.id.iv_circle_recommend_avatar3, "field 'iv_circle_recommend_avatar3'", SimpleDraweeView.class);
        target.iv_circle_recommend_avatarln = Utils.findRequiredViewAsType(source, R.id.iv_circle_recommend_avatarln, "field 'iv_circle_recommend_avatarln'", LinearLayout.class);
        // The header has no field, so only its click listener is wired.
        view = Utils.findRequiredView(source, R.id.rl_circle_home_header, "method 'onClick'");
        view2131298443 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * target is cleared on the first call, so a second call throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        CircleHomeHeaderV2Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCircleHomeAvatar = null;
        target.tvCircleHomeName = null;
        target.tvCircleHomeMember = null;
        target.tsCircleHomeBanner = null;
        target.strip = null;
        target.circlehome_topic_ll = null;
        target.mHotGridView = null;
        target.talk_more = null;
        target.llCircleHomeBanner = null;
        target.mheaderHsv = null;
        target.rl_headernav = null;
        target.iv_circle_recommend_avatar1 = null;
        target.iv_circle_recommend_avatar2 = null;
        target.iv_circle_recommend_avatar3 = null;
        target.iv_circle_recommend_avatarln = null;

        // Clearing the listeners drops the views' references to the anonymous listeners, which
        // hold the fragment.
        view2131298894.setOnClickListener(null);
        view2131298894 = null;
        view2131298801.setOnClickListener(null);
        view2131298801 = null;
        view2131298443.setOnClickListener(null);
        view2131298443 = null;
    }
}
