/*
 * Connects the about screen to its activity. The version name text is stored in a field, and the
 * top-right more button calls the activity's onClick with no argument. unbind clears the field and
 * the listener, and works once.
 */
package com.sydaria.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * The more button has no field in the activity, so this reference exists only so unbind can
   * detach its listener.
   */
  private View fishTopRightMoreView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field, if the layout lacks a TextView with this id.
    target.about_version_name = Utils.findRequiredViewAsType(source, R.id.about_version_name, "field 'about_version_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fish_top_right_more, "method 'onClick'");
    fishTopRightMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no view because only one view is wired to it, so there is nothing to tell
        // apart.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // The guard turns a double unbind into a clear exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.about_version_name = null;

    fishTopRightMoreView.setOnClickListener(null);
    fishTopRightMoreView = null;
  }
}
