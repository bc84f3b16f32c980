/*
 * Wires PublishTypeDetailActivity's top-right title so that a tap calls doClikPublish. It binds no
 * fields, because the activity finds its edit text itself. unbind removes the listener and may run
 * only once.
 */
package com.sydaria.ui.house.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class PublishTypeDetailActivity_ViewBinding implements Unbinder {
  private PublishTypeDetailActivity target;

  private View topRightTitleView;

  @UiThread
  public PublishTypeDetailActivity_ViewBinding(PublishTypeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTypeDetailActivity_ViewBinding(final PublishTypeDetailActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout has no view with this id, and the description text names the
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.fish_top_right_title, "method 'doClikPublish'");
    topRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikPublish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTypeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    topRightTitleView.setOnClickListener(null);
    topRightTitleView = null;
  }
}
