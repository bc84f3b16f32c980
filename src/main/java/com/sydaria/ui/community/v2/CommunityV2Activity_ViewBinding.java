/*
 * Binds the community activity's views into its fields and connects seven of them to the
 * activity's single onViewClicked handler. The constructor finds each view by id under the root,
 * checks its type and stores it on the activity. For each clickable view it also keeps the view in
 * a private field and sets a click listener. unbind reverses this: it nulls every activity field,
 * then detaches the stored listeners. It works once per binding, because it clears the target
 * first and a second call throws.
 */
package com.sydaria.ui.community.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.widget.flashview.FlashView;
import com.sydaria.widget.PagerSwitchTabStickyStrip;
import com.sydaria.widget.viewgridpager.IconMenuView;

public class CommunityV2Activity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is non-null from construction until unbind, and a
   * null value is how a repeated unbind is detected.
   */
  private CommunityV2Activity target;

  /**
   * Each of these seven private fields keeps a clickable view apart from the activity's own field,
   * so unbind can still reach the view to remove its listener after the activity fields are
   * nulled.
   */
  private View ivCommunityV2MineView;

  private View btnCommunityV2SearchView;

  private View ibtnCommunityV2CollapseView;

  private View tvCommunityV2Filter24View;

  private View tvCommunityV2FilterWeekView;

  private View tvCommunityV2FilterMonthView;

  private View fabtnPublishView;

  @UiThread
  public CommunityV2Activity_ViewBinding(CommunityV2Activity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set on the window, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityV2Activity_ViewBinding(final CommunityV2Activity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, because this view serves as both;
    // it is the text shown if the id is not found under the root.
    view = Utils.findRequiredView(source, R.id.iv_community_v2_mine, "field 'ivCommunityV2Mine' and method 'onViewClicked'");
    // castView checks that the found view really is a SimpleDraweeView before it is assigned, so a
    // layout whose id points at another widget type fails here rather than at first use.
    target.ivCommunityV2Mine = Utils.castView(view, R.id.iv_community_v2_mine, "field 'ivCommunityV2Mine'", SimpleDraweeView.class);
    ivCommunityV2MineView = view;
    // A debouncing listener that drops rapid repeat clicks before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every one of the seven clickable views calls this same method with the clicked view, so
        // onViewClicked must tell them apart by that view (for example by its id).
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_community_v2_search, "field 'btnCommunityV2Search' and method 'onViewClicked'");
    target.btnCommunityV2Search = Utils.castView(view, R.id.btn_community_v2_search, "field 'btnCommunityV2Search'", ImageButton.class);
    btnCommunityV2SearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and type-checked in a single call, and no extra
    // reference is kept for them.
    target.tvCommunityV2Title = Utils.findRequiredViewAsType(source, R.id.tv_community_v2_title, "field 'tvCommunityV2Title'", TextView.class);
    target.clCommunityV2Toolbar = Utils.findRequiredViewAsType(source, R.id.cl_community_v2_toolbar, "field 'clCommunityV2Toolbar'", RelativeLayout.class);
    target.fvCommunityV2Banner = Utils.findRequiredViewAsType(source, R.id.fv_community_v2_banner, "field 'fvCommunityV2Banner'", FlashView.class);
    target.imvCommunityV2CategoryEnter = Utils.findRequiredViewAsType(source, R.id.imv_community_v2_category_enter, "field 'imvCommunityV2CategoryEnter'", IconMenuView.class);
    target.ctlCommunityV2 = Utils.findRequiredViewAsType(source, R.id.ctl_community_v2, "field 'ctlCommunityV2'", CollapsingToolbarLayout.class);
    // The collapse button is bound like the other clickable views: activity field, private copy
    // for unbind, and the shared handler.
    view = Utils.findRequiredView(source, R.id.ibtn_community_v2_collapse, "field 'ibtnCommunityV2Collapse' and method 'onViewClicked'");
    target.ibtnCommunityV2Collapse = Utils.castView(view, R.id.ibtn_community_v2_collapse, "field 'ibtnCommunityV2Collapse'", ImageButton.class);
    ibtnCommunityV2CollapseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tlCommunityV2Navigation = Utils.findRequiredViewAsType(source, R.id.tl_community_v2_navigation, "field 'tlCommunityV2Navigation'", PagerSwitchTabStickyStrip.class);
    // The three filter labels (24, week, month) are each bound the same way and all report to
    // onViewClicked, which must use the clicked view to see which filter was chosen.
    view = Utils.findRequiredView(source, R.id.tv_community_v2_filter_24, "field 'tvCommunityV2Filter24' and method 'onViewClicked'");
    target.tvCommunityV2Filter24 = Utils.castView(view, R.id.tv_community_v2_filter_24, "field 'tvCommunityV2Filter24'", TextView.class);
    tvCommunityV2Filter24View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_community_v2_filter_week, "field 'tvCommunityV2FilterWeek' and method 'onViewClicked'");
    target.tvCommunityV2FilterWeek = Utils.castView(view, R.id.tv_community_v2_filter_week, "field 'tvCommunityV2FilterWeek'", TextView.class);
    tvCommunityV2FilterWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_community_v2_filter_month, "field 'tvCommunityV2FilterMonth' and method 'onViewClicked'");
    target.tvCommunityV2FilterMonth = Utils.castView(view, R.id.tv_community_v2_filter_month, "field 'tvCommunityV2FilterMonth'", TextView.class);
    tvCommunityV2FilterMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining plain views are app bar, content pager, filter row, promote title, list and
    // container, and navigation frame, all required to exist under the root.
    target.ablCommunityV2 = Utils.findRequiredViewAsType(source, R.id.abl_community_v2, "field 'ablCommunityV2'", AppBarLayout.class);
    target.vpCommunityV2Content = Utils.findRequiredViewAsType(source, R.id.vp_community_v2_content, "field 'vpCommunityV2Content'", ViewPager.class);
    target.llCommunityV2Filter = Utils.findRequiredViewAsType(source, R.id.ll_community_v2_filter, "field 'llCommunityV2Filter'", LinearLayout.class);
    target.tvPromoteTitle = Utils.findRequiredViewAsType(source, R.id.tv_community_v2_promote_title, "field 'tvPromoteTitle'", TextView.class);
    target.rvPromote = Utils.findRequiredViewAsType(source, R.id.rv_community_v2_promote_list, "field 'rvPromote'", RecyclerView.class);
    target.llPromote = Utils.findRequiredViewAsType(source, R.id.ll_community_v2_promote, "field 'llPromote'", LinearLayout.class);
    target.flNavigation = Utils.findRequiredViewAsType(source, R.id.fl_community_v2_navigation, "field 'flNavigation'", FrameLayout.class);
    // The publish button is the last clickable view and follows the same pattern as the others.
    view = Utils.findRequiredView(source, R.id.fab_community_v2_publish, "field 'fabtnPublish' and method 'onViewClicked'");
    target.fabtnPublish = Utils.castView(view, R.id.fab_community_v2_publish, "field 'fabtnPublish'", FloatingActionButton.class);
    fabtnPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityV2Activity target = this.target;
    // A second unbind reaches this check with a null target and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work, so the binding is marked spent even if a later
    // step fails.
    this.target = null;

    // Every view field set in the constructor is reset here, so the activity holds no views from
    // the bound layout after unbinding.
    target.ivCommunityV2Mine = null;
    target.btnCommunityV2Search = null;
    target.tvCommunityV2Title = null;
    target.clCommunityV2Toolbar = null;
    target.fvCommunityV2Banner = null;
    target.imvCommunityV2CategoryEnter = null;
    target.ctlCommunityV2 = null;
    target.ibtnCommunityV2Collapse = null;
    target.tlCommunityV2Navigation = null;
    target.tvCommunityV2Filter24 = null;
    target.tvCommunityV2FilterWeek = null;
    target.tvCommunityV2FilterMonth = null;
    target.ablCommunityV2 = null;
    target.vpCommunityV2Content = null;
    target.llCommunityV2Filter = null;
    target.tvPromoteTitle = null;
    target.rvPromote = null;
    target.llPromote = null;
    target.flNavigation = null;
    target.fabtnPublish = null;

    // Each listener captures the activity, so clearing it removes the view's path back to the
    // activity; each private view reference is then dropped too.
    ivCommunityV2MineView.setOnClickListener(null);
    ivCommunityV2MineView = null;
    btnCommunityV2SearchView.setOnClickListener(null);
    btnCommunityV2SearchView = null;
    ibtnCommunityV2CollapseView.setOnClickListener(null);
    ibtnCommunityV2CollapseView = null;
    tvCommunityV2Filter24View.setOnClickListener(null);
    tvCommunityV2Filter24View = null;
    tvCommunityV2FilterWeekView.setOnClickListener(null);
    tvCommunityV2FilterWeekView = null;
    tvCommunityV2FilterMonthView.setOnClickListener(null);
    tvCommunityV2FilterMonthView = null;
    fabtnPublishView.setOnClickListener(null);
    fabtnPublishView = null;
  }
}
