/*
 * Wires six views of MyPublishActivity's layout, five tv_my_publish entries and the top-right
 * title, to one click handler. No views are stored in the activity; the binding keeps each one
 * only so that unbind can detach its listener. unbind may run once and leaves the activity's
 * fields untouched.
 */
package com.sydaria.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class MyPublishActivity_ViewBinding implements Unbinder {
  private MyPublishActivity target;

  /**
   * One field for each clickable view; each is set in the constructor and nulled in unbind.
   */
  private View tvMyPublishThreadView;

  private View tvMyPublishReplyServiceView;

  private View tvMyPublishFishCircleView;

  private View tvMyPublishServiceView;

  private View tvMyPublishCommentView;

  private View fishTopRightTitleView;

  @UiThread
  public MyPublishActivity_ViewBinding(MyPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPublishActivity_ViewBinding(final MyPublishActivity target, View source) {
    this.target = target;

    View view;
    // Throws an IllegalStateException mentioning onViewClicked if the layout lacks this id, so all
    // six ids must be present.
    view = Utils.findRequiredView(source, R.id.tv_my_publish_thread, "method 'onViewClicked'");
    tvMyPublishThreadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same method, which must tell the views apart by p0's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_publish_reply_service, "method 'onViewClicked'");
    tvMyPublishReplyServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_publish_fish_circle, "method 'onViewClicked'");
    tvMyPublishFishCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_publish_service, "method 'onViewClicked'");
    tvMyPublishServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_publish_comment, "method 'onViewClicked'");
    tvMyPublishCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The top-right title also reaches onViewClicked, so the handler's id checks have to cover it
    // too.
    view = Utils.findRequiredView(source, R.id.fish_top_right_title, "method 'onViewClicked'");
    fishTopRightTitleView = view;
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
    MyPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With no fields bound on the activity, the only cleanup is detaching the six listeners below.
    this.target = null;


    // Removing each listener lets the view release the anonymous listener that holds the activity.
    tvMyPublishThreadView.setOnClickListener(null);
    tvMyPublishThreadView = null;
    tvMyPublishReplyServiceView.setOnClickListener(null);
    tvMyPublishReplyServiceView = null;
    tvMyPublishFishCircleView.setOnClickListener(null);
    tvMyPublishFishCircleView = null;
    tvMyPublishServiceView.setOnClickListener(null);
    tvMyPublishServiceView = null;
    tvMyPublishCommentView.setOnClickListener(null);
    tvMyPublishCommentView = null;
    fishTopRightTitleView.setOnClickListener(null);
    fishTopRightTitleView = null;
  }
}
