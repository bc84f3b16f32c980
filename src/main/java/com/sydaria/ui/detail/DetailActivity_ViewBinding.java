/*
 * Butter Knife view binding for DetailActivity. The constructor looks up each required view by id,
 * stores it in a field of the activity, and gives seven of them debounced click listeners that
 * call the activity's handler methods. Those seven views are also kept in private fields here.
 * unbind later nulls the activity's fields, detaches the listeners through these private
 * references, and refuses to run a second time.
 */
package com.sydaria.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.kb.KeyboardLinearLayout;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  /**
   * Each click-bound view is also held in its own field here, apart from the activity's field, so
   * unbind can still reach it to remove the listener.
   */
  private View fishTopRightMoreView;

  private View tvStickyOrderAscView;

  private View tvStickyOrderDescView;

  private View tvStickyOrderHotView;

  private View tvStickyLouzhuView;

  private View fishTopTitleView;

  private View rlDetailFromPlateView;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the hierarchy, and castView throws when
    // the view is not the expected class; the description string is used only in those error
    // messages.
    view = Utils.findRequiredView(source, R.id.fish_top_right_more, "field 'topRightMore' and method 'onViewClicked'");
    target.topRightMore = Utils.castView(view, R.id.fish_top_right_more, "field 'topRightMore'", ImageView.class);
    fishTopRightMoreView = view;
    // The debouncing listener drops repeat clicks that arrive before an earlier click has
    // finished, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call.
    target.kllDetail = Utils.findRequiredViewAsType(source, R.id.kll_detail, "field 'kllDetail'", KeyboardLinearLayout.class);
    target.mStickyView = Utils.findRequiredViewAsType(source, R.id.header_detail_sticky, "field 'mStickyView'", LinearLayout.class);
    target.stickyOrderAscLine = Utils.findRequiredView(source, R.id.iv_detail_header_order_asc, "field 'stickyOrderAscLine'");
    target.stickOrderDescLine = Utils.findRequiredView(source, R.id.iv_detail_header_order_desc, "field 'stickOrderDescLine'");
    target.stickyLouzhuLine = Utils.findRequiredView(source, R.id.iv_detail_header_louzhu, "field 'stickyLouzhuLine'");
    target.stickyHotLine = Utils.findRequiredView(source, R.id.iv_detail_header_hot, "field 'stickyHotLine'");
    // The four sticky-header tabs each go to their own no-argument handler, so those handlers
    // never see which view was clicked.
    view = Utils.findRequiredView(source, R.id.tv_detail_header_order_asc, "field 'tvStickyOrderAsc' and method 'orderAsc'");
    target.tvStickyOrderAsc = Utils.castView(view, R.id.tv_detail_header_order_asc, "field 'tvStickyOrderAsc'", TextView.class);
    tvStickyOrderAscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderAsc();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail_header_order_desc, "field 'tvStickyOrderDesc' and method 'orderDesc'");
    target.tvStickyOrderDesc = Utils.castView(view, R.id.tv_detail_header_order_desc, "field 'tvStickyOrderDesc'", TextView.class);
    tvStickyOrderDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderDesc();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail_header_order_hot, "field 'tvStickyOrderHot' and method 'requestHot'");
    target.tvStickyOrderHot = Utils.castView(view, R.id.tv_detail_header_order_hot, "field 'tvStickyOrderHot'", TextView.class);
    tvStickyOrderHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestHot();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail_header_louzhu, "field 'tvStickyLouzhu' and method 'louzhu'");
    target.tvStickyLouzhu = Utils.castView(view, R.id.tv_detail_header_louzhu, "field 'tvStickyLouzhu'", TextView.class);
    tvStickyLouzhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.louzhu();
      }
    });
    target.mGotoView = Utils.findRequiredViewAsType(source, R.id.view_detail_goto, "field 'mGotoView'", DetailGotoView.class);
    target.flReply = Utils.findRequiredViewAsType(source, R.id.fl_detail_reply, "field 'flReply'", FrameLayout.class);
    // The title, the top-right "more" view and the from-plate row all share onViewClicked and pass
    // the clicked view, so onViewClicked must tell them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.fish_top_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.fish_top_title, "field 'tvTitle'", TextView.class);
    fishTopTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_detail_from_plate, "field 'rlFromPlate' and method 'onViewClicked'");
    target.rlFromPlate = Utils.castView(view, R.id.rl_detail_from_plate, "field 'rlFromPlate'", RelativeLayout.class);
    rlDetailFromPlateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFromPlatePrompt = Utils.findRequiredViewAsType(source, R.id.tv_detail_from_plate_prompt, "field 'tvFromPlatePrompt'", TextView.class);
    target.tvDetailFromPlate = Utils.findRequiredViewAsType(source, R.id.tv_detail_from_plate, "field 'tvDetailFromPlate'", TextView.class);
    target.flOrderHot = Utils.findRequiredViewAsType(source, R.id.fl_detail_header_order_hot, "field 'flOrderHot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // A second unbind throws, and clearing target first makes this check work on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, activity code that reads any of these fields gets null rather than a view.
    target.topRightMore = null;
    target.kllDetail = null;
    target.mStickyView = null;
    target.stickyOrderAscLine = null;
    target.stickOrderDescLine = null;
    target.stickyLouzhuLine = null;
    target.stickyHotLine = null;
    target.tvStickyOrderAsc = null;
    target.tvStickyOrderDesc = null;
    target.tvStickyOrderHot = null;
    target.tvStickyLouzhu = null;
    target.mGotoView = null;
    target.flReply = null;
    target.tvTitle = null;
    target.rlFromPlate = null;
    target.tvFromPlatePrompt = null;
    target.tvDetailFromPlate = null;
    target.flOrderHot = null;

    // Listeners are removed through the views kept in this class, because the activity's matching
    // fields are already null.
    fishTopRightMoreView.setOnClickListener(null);
    fishTopRightMoreView = null;
    tvStickyOrderAscView.setOnClickListener(null);
    tvStickyOrderAscView = null;
    tvStickyOrderDescView.setOnClickListener(null);
    tvStickyOrderDescView = null;
    tvStickyOrderHotView.setOnClickListener(null);
    tvStickyOrderHotView = null;
    tvStickyLouzhuView.setOnClickListener(null);
    tvStickyLouzhuView = null;
    fishTopTitleView.setOnClickListener(null);
    fishTopTitleView = null;
    rlDetailFromPlateView.setOnClickListener(null);
    rlDetailFromPlateView = null;
  }
}
