/*
 * Connects EditZhenhunXuanyanActivity's save title view to doClikPublish through a debouncing
 * listener. No fields are bound, so unbind only detaches that listener and drops the stored view.
 */
package com.sydaria.ui.makefriends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class EditZhenhunXuanyanActivity_ViewBinding implements Unbinder {
  private EditZhenhunXuanyanActivity target;

  private View view2131296934;

  @UiThread
  public EditZhenhunXuanyanActivity_ViewBinding(EditZhenhunXuanyanActivity target) {
    // With no root given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditZhenhunXuanyanActivity_ViewBinding(final EditZhenhunXuanyanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so the layout must contain
    // fish_top_right_title.
    view = Utils.findRequiredView(source, R.id.fish_top_right_title, "method 'doClikPublish'");
    view2131296934 = view;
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
    EditZhenhunXuanyanActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the nulled
    // view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view2131296934.setOnClickListener(null);
    view2131296934 = null;
  }
}
