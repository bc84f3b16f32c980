/*
 * Connects the message centre screen to its activity. Three toolbar views are stored in fields:
 * the left image, the title and the right text. The left image also takes clicks, and the title
 * and right text do not. Eleven views in all send debounced clicks to the single onViewClicked
 * handler, which gets the pressed view. These are the toolbar's left image plus, for the user,
 * system, friend-link and at-mention rows, a row layout and an icon, along with the friend-link
 * text and the attention icon. unbind clears the fields and detaches all eleven listeners once.
 */
package com.sydaria.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  /**
   * One private reference is kept per clickable view so unbind can detach every listener,
   * including views the activity never stores.
   */
  private View ivToolbarLeftView;

  private View ivUserMessageView;

  private View ivSystemMessageView;

  private View tvFriendUrlView;

  private View llUserMessageView;

  private View llSystemMessageView;

  private View llFriendUrlView;

  private View ivFriendUrlView;

  private View ivAttentionActivityView;

  private View llAtMessageView;

  private View ivAtMessageView;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    // The decor view is searched, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    // The left toolbar image is the only view here that is both a field and a click target, so it
    // is found once and cast to the image view class.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_main_left, "field 'ivToolbarLeft' and method 'onViewClicked'");
    target.ivToolbarLeft = Utils.castView(view, R.id.iv_toolbar_main_left, "field 'ivToolbarLeft'", SimpleDraweeView.class);
    ivToolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title and right text are bound as fields only; tapping them does not reach onViewClicked
    // in this screen.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_main_title, "field 'tvToolbarTitle'", TextView.class);
    target.tvToolbarRight = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_main_right, "field 'tvToolbarRight'", TextView.class);
    // Both a row and its icon are wired to the same handler, so onViewClicked gets different view
    // ids for what may be the same row and must treat them alike.
    view = Utils.findRequiredView(source, R.id.iv_user_message, "method 'onViewClicked'");
    ivUserMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_system_message, "method 'onViewClicked'");
    ivSystemMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_friend_url, "method 'onViewClicked'");
    tvFriendUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The row layouts are registered after their icons. Because the icon is a separate view, a tap
    // on the icon reaches only the icon's own listener.
    view = Utils.findRequiredView(source, R.id.ll_user_message, "method 'onViewClicked'");
    llUserMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_system_message, "method 'onViewClicked'");
    llSystemMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_friend_url, "method 'onViewClicked'");
    llFriendUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_friend_url, "method 'onViewClicked'");
    ivFriendUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_attention_activity, "method 'onViewClicked'");
    ivAttentionActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_at_message, "method 'onViewClicked'");
    llAtMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_at_message, "method 'onViewClicked'");
    ivAtMessageView = view;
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
    MessageActivity target = this.target;
    // The guard makes a repeated unbind throw before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the three stored fields are cleared in the activity; the other eleven views exist only
    // in this binding.
    target.ivToolbarLeft = null;
    target.tvToolbarTitle = null;
    target.tvToolbarRight = null;

    // Each of the eleven listeners is removed, so no view still points back at the activity.
    ivToolbarLeftView.setOnClickListener(null);
    ivToolbarLeftView = null;
    ivUserMessageView.setOnClickListener(null);
    ivUserMessageView = null;
    ivSystemMessageView.setOnClickListener(null);
    ivSystemMessageView = null;
    tvFriendUrlView.setOnClickListener(null);
    tvFriendUrlView = null;
    llUserMessageView.setOnClickListener(null);
    llUserMessageView = null;
    llSystemMessageView.setOnClickListener(null);
    llSystemMessageView = null;
    llFriendUrlView.setOnClickListener(null);
    llFriendUrlView = null;
    ivFriendUrlView.setOnClickListener(null);
    ivFriendUrlView = null;
    ivAttentionActivityView.setOnClickListener(null);
    ivAttentionActivityView = null;
    llAtMessageView.setOnClickListener(null);
    llAtMessageView = null;
    ivAtMessageView.setOnClickListener(null);
    ivAtMessageView = null;
  }
}
