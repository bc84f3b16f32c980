/*
 * Binds TopicActivity's tab strip into its field and sends clicks on the top-right more button to
 * the activity's onClick(View). The button is kept privately only so unbind() can remove its
 * listener. unbind() may run once.
 */
package com.sydaria.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

public class TopicActivity_ViewBinding implements Unbinder {
  private TopicActivity target;

  private View fishTopRightMoreView;

  @UiThread
  public TopicActivity_ViewBinding(TopicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicActivity_ViewBinding(final TopicActivity target, View source) {
    this.target = target;

    View view;
    // The tab strip must be a PagerSwitchTabStickyStrip, or the cast throws at bind time.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.mTabs, "field 'tabs'", PagerSwitchTabStickyStrip.class);
    // The more button has no activity field; the binding holds it only for the listener.
    view = Utils.findRequiredView(source, R.id.fish_top_right_more, "method 'onClick'");
    fishTopRightMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicActivity target = this.target;
    // A second call fails here, before the null field below is used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;

    fishTopRightMoreView.setOnClickListener(null);
    fishTopRightMoreView = null;
  }
}
