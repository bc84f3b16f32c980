/*
 * Connects SelectJoinCircleActivity's allCircleBtn view to clickallCircleBtn and removes that link
 * on unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * one accepts any root view that contains the button.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class SelectJoinCircleActivity_ViewBinding implements Unbinder {
  private SelectJoinCircleActivity target;

  /**
   * Kept so unbind can detach the listener from the same view.
   */
  private View view2131296344;

  @UiThread
  public SelectJoinCircleActivity_ViewBinding(SelectJoinCircleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectJoinCircleActivity_ViewBinding(final SelectJoinCircleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.allCircleBtn, "method 'clickallCircleBtn'");
    view2131296344 = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // opens the circle list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickallCircleBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296344.setOnClickListener(null);
    view2131296344 = null;
  }
}
