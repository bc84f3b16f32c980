/*
 * Connects the view with id fish_top_right_more to CircleInfoActivity.onClick through a debouncing
 * listener. It keeps that view so unbind can detach the listener and drop both references; unbind
 * works once and throws on a second call.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

/**
 * Binds the top bar's search button click onto the activity.
 */
public class CircleInfoActivity_ViewBinding implements Unbinder {
  private CircleInfoActivity target;

  private View viewTopRightMore;

  @UiThread
  public CircleInfoActivity_ViewBinding(CircleInfoActivity target) {
    // With no source view given, the window's decor view is searched, so the activity's content
    // must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleInfoActivity_ViewBinding(final CircleInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fish_top_right_more, "method 'onClick'");
    viewTopRightMore = view;
    // Repeated clicks are dropped until the listener re-enables itself on the main thread.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listener releases the anonymous class, which holds the activity.
    viewTopRightMore.setOnClickListener(null);
    viewTopRightMore = null;
  }
}
