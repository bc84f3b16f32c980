/*
 * Connects EndLiveActivity's fields to views found in a layout and hooks three of those views to
 * the activity's click handlers. The constructor looks up each view by id and stores it in the
 * matching activity field. For the three clickable views it also keeps the view locally and sets a
 * listener. unbind() reverses this: it drops the target, nulls every bound field and detaches the
 * three listeners, and it can run only once.
 */
package com.sydaria.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.widget.XScrollView;

public class EndLiveActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind() sets this to null, which is how a second unbind()
   * is detected.
   */
  private EndLiveActivity target;

  /**
   * Clickable views are kept here only so unbind() can remove their listeners after the activity's
   * fields are cleared.
   */
  private View backLiveAttentionView;

  private View backLiveIndexView;

  private View endliveDeleteView;

  @UiThread
  public EndLiveActivity_ViewBinding(EndLiveActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EndLiveActivity_ViewBinding(final EndLiveActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is absent or the view
    // has another type, so the layout must contain all fourteen bound views.
    target.tvEndLiveReplay = Utils.findRequiredViewAsType(source, R.id.tv_end_live_replay, "field 'tvEndLiveReplay'", TextView.class);
    target.endliveSharegroup = Utils.findRequiredViewAsType(source, R.id.endlive_sharegroup, "field 'endliveSharegroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_live_attention, "field 'backLiveAttention', method 'onClick', and method 'attention'");
    target.backLiveAttention = Utils.castView(view, R.id.back_live_attention, "field 'backLiveAttention'", Button.class);
    backLiveAttentionView = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, and
    // runs onClick() before attention() on every accepted tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
        target.attention();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_live_index, "field 'backBtn' and method 'clickBtnBack'");
    target.backBtn = Utils.castView(view, R.id.back_live_index, "field 'backBtn'", Button.class);
    backLiveIndexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnBack();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.endlive_xscrollview, "field 'mScrollView'", XScrollView.class);
    target.anchorImg = Utils.findRequiredViewAsType(source, R.id.endlive_avatar, "field 'anchorImg'", SimpleDraweeView.class);
    target.viewTv = Utils.findRequiredViewAsType(source, R.id.endlive_viewcount, "field 'viewTv'", TextView.class);
    target.zanTv = Utils.findRequiredViewAsType(source, R.id.endlive_zancount, "field 'zanTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.endlive_delete, "field 'deleteTv' and method 'doDeleteLive'");
    target.deleteTv = Utils.castView(view, R.id.endlive_delete, "field 'deleteTv'", TextView.class);
    endliveDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doDeleteLive();
      }
    });
    target.weixinBtn = Utils.findRequiredViewAsType(source, R.id.endlive_shareweixin, "field 'weixinBtn'", CheckBox.class);
    target.circleBtn = Utils.findRequiredViewAsType(source, R.id.endlive_sharecircle, "field 'circleBtn'", CheckBox.class);
    target.weiboBtn = Utils.findRequiredViewAsType(source, R.id.endlive_shareweibo, "field 'weiboBtn'", CheckBox.class);
    target.qqBtn = Utils.findRequiredViewAsType(source, R.id.endlive_shareqq, "field 'qqBtn'", CheckBox.class);
    target.zoneBtn = Utils.findRequiredViewAsType(source, R.id.endlive_sharezone, "field 'zoneBtn'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EndLiveActivity target = this.target;
    // A second unbind() finds target already null and throws rather than touching the cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEndLiveReplay = null;
    target.endliveSharegroup = null;
    target.backLiveAttention = null;
    target.backBtn = null;
    target.mScrollView = null;
    target.anchorImg = null;
    target.viewTv = null;
    target.zanTv = null;
    target.deleteTv = null;
    target.weixinBtn = null;
    target.circleBtn = null;
    target.weiboBtn = null;
    target.qqBtn = null;
    target.zoneBtn = null;

    // Removing the listeners stops the views from referencing the anonymous listeners, which
    // capture the activity.
    backLiveAttentionView.setOnClickListener(null);
    backLiveAttentionView = null;
    backLiveIndexView.setOnClickListener(null);
    backLiveIndexView = null;
    endliveDeleteView.setOnClickListener(null);
    endliveDeleteView = null;
  }
}
