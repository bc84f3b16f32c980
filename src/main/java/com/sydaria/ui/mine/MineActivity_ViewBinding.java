/*
 * Finds the views of MineActivity's screen under a root view, stores them in the activity's
 * fields, and sends clicks on many of them to the activity's one onClick(View). Views that take
 * clicks are also kept in the private View fields below, so that unbind() can detach their
 * listeners later. A missing id or a view of the wrong type fails in the constructor, through
 * Utils, with the quoted field or method name. unbind() reverses the binding and may run only
 * once, since it clears target first.
 */
package com.sydaria.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public class MineActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It becomes null in unbind(), and that is how a second
   * unbind() call is detected.
   */
  private MineActivity target;

  /**
   * Each private View field holds a view that was given a click listener, kept only so unbind()
   * can remove that listener. Some of these views are also stored in one of the activity's fields.
   */
  private View loginLlView;

  private View tvPostView;

  private View tvCollectView;

  private View tvPreciousView;

  private View tvLevelView;

  private View homePageRlView;

  private View friendsRlView;

  private View fishCardRlView;

  private View orderRlView;

  private View cardVoucherRlView;

  private View settingRlView;

  private View livingroomRlView;

  private View fishTopRightMoreView;

  private View rlMineFriendsThreadView;

  private View rlMineDraftsView;

  private View rlWhiteBarView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs, or the required lookups throw.
   */
  @UiThread
  public MineActivity_ViewBinding(MineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root, so the lookups search only the view tree under source.
   */
  @UiThread
  public MineActivity_ViewBinding(final MineActivity target, View source) {
    this.target = target;

    // Reused for every view that needs a listener: it is found once, cast if the activity keeps a
    // field for it, remembered in a private field, and then given the listener.
    View view;
    // Display-only views are found and cast in one step and get no listener.
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.qr_code = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qr_code'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.collection_tv, "field 'tvCollect' and method 'onClick'");
    target.tvCollect = Utils.castView(view, R.id.collection_tv, "field 'tvCollect'", TextView.class);
    tvCollectView = view;
    // Every listener forwards to the same target.onClick, so that method must tell views apart by
    // id. The debouncing listeners share one enabled flag that is turned back on in the next
    // main-thread pass, so two quick taps, even on different views, run onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_tv, "field 'tvLevel' and method 'onClick'");
    target.tvLevel = Utils.castView(view, R.id.level_tv, "field 'tvLevel'", TextView.class);
    tvLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.post_tv, "field 'tvPost' and method 'onClick'");
    target.tvPost = Utils.castView(view, R.id.post_tv, "field 'tvPost'", TextView.class);
    tvPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fish_precious, "field 'tvPrecious' and method 'onClick'");
    target.tvPrecious = Utils.castView(view, R.id.fish_precious, "field 'tvPrecious'", TextView.class);
    tvPreciousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // livingroom_rl is cast to RelativeLayout, so a layout that uses another type for this id
    // fails the cast at bind time.
    view = Utils.findRequiredView(source, R.id.livingroom_rl, "field 'livingroom_rl' and method 'onClick'");
    target.livingroom_rl = Utils.castView(view, R.id.livingroom_rl, "field 'livingroom_rl'", RelativeLayout.class);
    livingroomRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // setting and tvDraftCount are only filled in, with no listener.
    target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", TextView.class);
    target.tvDraftCount = Utils.findRequiredViewAsType(source, R.id.tv_mine_drafts_count, "field 'tvDraftCount'", TextView.class);
    // This view and the ones after it are bound only for clicks and have no activity field. The
    // message names only the method, for the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.login_ll, "method 'onClick'");
    loginLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_page_rl, "method 'onClick'");
    homePageRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friends_rl, "method 'onClick'");
    friendsRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fish_card_rl, "method 'onClick'");
    fishCardRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_rl, "method 'onClick'");
    orderRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_voucher_rl, "method 'onClick'");
    cardVoucherRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl, "method 'onClick'");
    settingRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fish_top_right_more, "method 'onClick'");
    fishTopRightMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_friends_thread, "method 'onClick'");
    rlMineFriendsThreadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_drafts, "method 'onClick'");
    rlMineDraftsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_white_bar, "method 'onClick'");
    rlWhiteBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * target is read and cleared before anything else is touched, so a repeated call fails fast with
   * IllegalStateException instead of hitting the already-nulled View fields below.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views. Any activity code that runs after unbind()
    // sees null here.
    target.username = null;
    target.mobile = null;
    target.avatar = null;
    target.qr_code = null;
    target.tvCollect = null;
    target.tvLevel = null;
    target.tvPost = null;
    target.tvPrecious = null;
    target.livingroom_rl = null;
    target.setting = null;
    target.tvDraftCount = null;

    // Each listener is removed before its reference is dropped, so a view that outlives the
    // binding no longer calls back into the activity.
    loginLlView.setOnClickListener(null);
    loginLlView = null;
    tvPostView.setOnClickListener(null);
    tvPostView = null;
    tvCollectView.setOnClickListener(null);
    tvCollectView = null;
    tvPreciousView.setOnClickListener(null);
    tvPreciousView = null;
    tvLevelView.setOnClickListener(null);
    tvLevelView = null;
    homePageRlView.setOnClickListener(null);
    homePageRlView = null;
    friendsRlView.setOnClickListener(null);
    friendsRlView = null;
    fishCardRlView.setOnClickListener(null);
    fishCardRlView = null;
    orderRlView.setOnClickListener(null);
    orderRlView = null;
    cardVoucherRlView.setOnClickListener(null);
    cardVoucherRlView = null;
    settingRlView.setOnClickListener(null);
    settingRlView = null;
    livingroomRlView.setOnClickListener(null);
    livingroomRlView = null;
    fishTopRightMoreView.setOnClickListener(null);
    fishTopRightMoreView = null;
    rlMineFriendsThreadView.setOnClickListener(null);
    rlMineFriendsThreadView = null;
    rlMineDraftsView.setOnClickListener(null);
    rlMineDraftsView = null;
    rlWhiteBarView.setOnClickListener(null);
    rlWhiteBarView = null;
  }
}
