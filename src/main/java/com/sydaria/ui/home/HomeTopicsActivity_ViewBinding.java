/*
 * Connects a HomeTopicsActivity to its views: it looks up the status bar into the bar field and
 * attaches a debounced click listener to the fish_top_right_more view that calls doShare. That
 * view is kept so unbind can detach the listener. unbind nulls target first, so a second call
 * throws.
 */
package com.sydaria.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.ImmerseStatusBar;

public class HomeTopicsActivity_ViewBinding implements Unbinder {
  private HomeTopicsActivity target;

  private View fishTopRightMoreView;

  @UiThread
  public HomeTopicsActivity_ViewBinding(HomeTopicsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeTopicsActivity_ViewBinding(final HomeTopicsActivity target, View source) {
    this.target = target;

    View view;
    target.bar = Utils.findRequiredViewAsType(source, R.id.immerse_status_bar, "field 'bar'", ImmerseStatusBar.class);
    view = Utils.findRequiredView(source, R.id.fish_top_right_more, "method 'doShare'");
    fishTopRightMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTopicsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar = null;

    // Removing the listener keeps the view from calling doShare on an activity whose bindings were
    // cleared.
    fishTopRightMoreView.setOnClickListener(null);
    fishTopRightMoreView = null;
  }
}
