/*
 * Binds the header views of a DetailHeaderFragment to its fields and click methods, and undoes
 * that in unbind. The constructor looks up each view under the given root and stores it in the
 * fragment's field. For clickable views it also attaches a ButterKnife debouncing listener that
 * calls the fragment's method. Clickable views are kept in private fields here as well, because
 * unbind nulls the fragment's own references before it removes the listeners. Construct on the UI
 * thread once per inflated header; a second unbind throws.
 */
package com.sydaria.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.widget.webview.VideoEnabledWebView;

public class DetailHeaderFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null marks the binding as cleared and makes a
   * repeated unbind throw.
   */
  private DetailHeaderFragment target;

  /**
   * Each of these private View fields holds a clickable view only so that unbind can still reach
   * it after the fragment's fields are nulled.
   */
  private View comeFromLayoutView;

  private View attentionView;

  private View orderAscView;

  private View orderDescView;

  private View orderHotView;

  private View louzhuView;

  private View shareMoreView;

  private View shareCircleView;

  private View shareWxView;

  private View playTourView;

  private View adView;

  /**
   * Lookups run in the order written. The first missing or mistyped view throws, and the fields
   * and listeners already set stay in place.
   */
  @UiThread
  public DetailHeaderFragment_ViewBinding(final DetailHeaderFragment target, View source) {
    this.target = target;

    // Reused for every clickable view. The untyped lookup comes first so the same View can be kept
    // here and, after a type check, in the fragment.
    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if source has
    // no view with this id or the view is not of the given class.
    target.subject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'subject'", TextView.class);
    target.comeFrom = Utils.findRequiredViewAsType(source, R.id.comeFrom, "field 'comeFrom'", TextView.class);
    // comeFromLayout is bound as a plain View, so no cast is needed; its click goes to doComeFrom.
    view = Utils.findRequiredView(source, R.id.comeFromLayout, "field 'comeFromLayout' and method 'doComeFrom'");
    target.comeFromLayout = view;
    comeFromLayoutView = view;
    // The listener captures the constructor parameter target, not this.target. It therefore keeps
    // calling the fragment until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doComeFrom();
      }
    });
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatarImg, "field 'avatarImg'", SimpleDraweeView.class);
    target.authorTv = Utils.findRequiredViewAsType(source, R.id.authorTv, "field 'authorTv'", TextView.class);
    target.levelImg = Utils.findRequiredViewAsType(source, R.id.levelImg, "field 'levelImg'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.replyCountLayout = Utils.findRequiredView(source, R.id.replyCountLayout, "field 'replyCountLayout'");
    target.tagParentLayout = Utils.findRequiredViewAsType(source, R.id.tagParentLayout, "field 'tagParentLayout'", LinearLayout.class);
    target.tagContainer = Utils.findRequiredViewAsType(source, R.id.tagContainer, "field 'tagContainer'", LinearLayout.class);
    target.iv_detail_content_header_indicator = Utils.findRequiredViewAsType(source, R.id.iv_detail_content_header_indicator, "field 'iv_detail_content_header_indicator'", ImageView.class);
    // For views that have both a field and a method, findRequiredView finds the view and castView
    // then checks that it is an ImageButton. A layout holding another widget type fails here at
    // binding time rather than on first use.
    view = Utils.findRequiredView(source, R.id.btn_detail_content_header_attention, "field 'btnAttention' and method 'attention'");
    target.btnAttention = Utils.castView(view, R.id.btn_detail_content_header_attention, "field 'btnAttention'", ImageButton.class);
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attention();
      }
    });
    target.llSticky = Utils.findRequiredViewAsType(source, R.id.ll_detail_header_sticky, "field 'llSticky'", LinearLayout.class);
    target.headerReadCount = Utils.findRequiredViewAsType(source, R.id.hitsTv, "field 'headerReadCount'", TextView.class);
    target.tvDetailNoReply = Utils.findRequiredViewAsType(source, R.id.tv_detail_no_reply, "field 'tvDetailNoReply'", TextView.class);
    // Each of the four sticky ordering tabs (asc, desc, hot, louzhu) has its own method, so the
    // choice is known from which method runs rather than from the view passed in.
    view = Utils.findRequiredView(source, R.id.tv_detail_header_order_asc, "field 'tvStickyOrderAsc' and method 'orderAsc'");
    target.tvStickyOrderAsc = Utils.castView(view, R.id.tv_detail_header_order_asc, "field 'tvStickyOrderAsc'", TextView.class);
    orderAscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderAsc();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail_header_order_desc, "field 'tvStickyOrderDesc' and method 'orderDesc'");
    target.tvStickyOrderDesc = Utils.castView(view, R.id.tv_detail_header_order_desc, "field 'tvStickyOrderDesc'", TextView.class);
    orderDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderDesc();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail_header_order_hot, "field 'tvStickyOrderHot' and method 'requestHot'");
    target.tvStickyOrderHot = Utils.castView(view, R.id.tv_detail_header_order_hot, "field 'tvStickyOrderHot'", TextView.class);
    orderHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestHot();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail_header_louzhu, "field 'tvStickyLouzhu' and method 'louzhu'");
    target.tvStickyLouzhu = Utils.castView(view, R.id.tv_detail_header_louzhu, "field 'tvStickyLouzhu'", TextView.class);
    louzhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.louzhu();
      }
    });
    target.llStickyLine = Utils.findRequiredViewAsType(source, R.id.ll_detail_header_sticky_line, "field 'llStickyLine'", LinearLayout.class);
    // These lines are bound as plain View with no type check, so any widget type in the layout is
    // accepted.
    target.stickyOrderAscLine = Utils.findRequiredView(source, R.id.iv_detail_header_order_asc, "field 'stickyOrderAscLine'");
    target.stickOrderDescLine = Utils.findRequiredView(source, R.id.iv_detail_header_order_desc, "field 'stickOrderDescLine'");
    target.stickyLouzhuLine = Utils.findRequiredView(source, R.id.iv_detail_header_louzhu, "field 'stickyLouzhuLine'");
    target.stickyHotLine = Utils.findRequiredView(source, R.id.iv_detail_header_hot, "field 'stickyHotLine'");
    // The view with id contentWebViewContainer must itself be a VideoEnabledWebView; any other
    // type makes the check throw.
    target.contentWebView = Utils.findRequiredViewAsType(source, R.id.contentWebViewContainer, "field 'contentWebView'", VideoEnabledWebView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_detail_loading, "field 'ivLoading'", ProgressBar.class);
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_detail_header_zan, "field 'tvZan'", TextView.class);
    // The three share buttons, the play-tour button and the ad image all call onViewClick with the
    // clicked view. The fragment must tell them apart by that view, for example by its id.
    view = Utils.findRequiredView(source, R.id.ibtn_detail_share_more, "field 'ibtnShareMore' and method 'onViewClick'");
    target.ibtnShareMore = Utils.castView(view, R.id.ibtn_detail_share_more, "field 'ibtnShareMore'", ImageButton.class);
    shareMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_detail_share_wx_circle, "field 'ibtnShareCircle' and method 'onViewClick'");
    target.ibtnShareCircle = Utils.castView(view, R.id.ibtn_detail_share_wx_circle, "field 'ibtnShareCircle'", ImageButton.class);
    shareCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_detail_share_wx, "field 'ibtnShareWX' and method 'onViewClick'");
    target.ibtnShareWX = Utils.castView(view, R.id.ibtn_detail_share_wx, "field 'ibtnShareWX'", ImageButton.class);
    shareWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.rvPlayTour = Utils.findRequiredViewAsType(source, R.id.rv_detail_play_tour_count, "field 'rvPlayTour'", RecyclerView.class);
    target.tvPlayTourMore = Utils.findRequiredViewAsType(source, R.id.tv_detail_play_tour_more, "field 'tvPlayTourMore'", TextView.class);
    target.tvPlayTour = Utils.findRequiredViewAsType(source, R.id.tv_detail_play_tour, "field 'tvPlayTour'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_detail_play_tour, "field 'btnPlayTour' and method 'onViewClick'");
    target.btnPlayTour = Utils.castView(view, R.id.btn_detail_play_tour, "field 'btnPlayTour'", Button.class);
    playTourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_detail_ad, "field 'ivAd' and method 'onViewClick'");
    target.ivAd = Utils.castView(view, R.id.iv_detail_ad, "field 'ivAd'", SimpleDraweeView.class);
    adView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.rvHotTalk = Utils.findRequiredViewAsType(source, R.id.rv_detail_hot_talk, "field 'rvHotTalk'", RecyclerView.class);
    target.flAd = Utils.findRequiredViewAsType(source, R.id.fl_detail_ad, "field 'flAd'", FrameLayout.class);
    target.tvAdFlag = Utils.findRequiredViewAsType(source, R.id.tv_detail_ad_flag, "field 'tvAdFlag'", TextView.class);
    target.tuiTitle = Utils.findRequiredView(source, R.id.guessTitleTv, "field 'tuiTitle'");
    target.flOrderHot = Utils.findRequiredViewAsType(source, R.id.fl_detail_header_order_hot, "field 'flOrderHot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before anything else. A repeated call then hits
    // the null check and throws instead of clearing twice.
    DetailHeaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the header views.
    target.subject = null;
    target.comeFrom = null;
    target.comeFromLayout = null;
    target.avatarImg = null;
    target.authorTv = null;
    target.levelImg = null;
    target.timeTv = null;
    target.replyCountLayout = null;
    target.tagParentLayout = null;
    target.tagContainer = null;
    target.iv_detail_content_header_indicator = null;
    target.btnAttention = null;
    target.llSticky = null;
    target.headerReadCount = null;
    target.tvDetailNoReply = null;
    target.tvStickyOrderAsc = null;
    target.tvStickyOrderDesc = null;
    target.tvStickyOrderHot = null;
    target.tvStickyLouzhu = null;
    target.llStickyLine = null;
    target.stickyOrderAscLine = null;
    target.stickOrderDescLine = null;
    target.stickyLouzhuLine = null;
    target.stickyHotLine = null;
    target.contentWebView = null;
    target.ivLoading = null;
    target.tvZan = null;
    target.ibtnShareMore = null;
    target.ibtnShareCircle = null;
    target.ibtnShareWX = null;
    target.rvPlayTour = null;
    target.tvPlayTourMore = null;
    target.tvPlayTour = null;
    target.btnPlayTour = null;
    target.ivAd = null;
    target.rvHotTalk = null;
    target.flAd = null;
    target.tvAdFlag = null;
    target.tuiTitle = null;
    target.flOrderHot = null;

    // Listeners are removed through the private copies because the fragment fields above are
    // already null. Without this, the listeners would still hold the fragment and call it after
    // unbind.
    comeFromLayoutView.setOnClickListener(null);
    comeFromLayoutView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
    orderAscView.setOnClickListener(null);
    orderAscView = null;
    orderDescView.setOnClickListener(null);
    orderDescView = null;
    orderHotView.setOnClickListener(null);
    orderHotView = null;
    louzhuView.setOnClickListener(null);
    louzhuView = null;
    shareMoreView.setOnClickListener(null);
    shareMoreView = null;
    shareCircleView.setOnClickListener(null);
    shareCircleView = null;
    shareWxView.setOnClickListener(null);
    shareWxView = null;
    playTourView.setOnClickListener(null);
    playTourView = null;
    adView.setOnClickListener(null);
    adView = null;
  }
}
