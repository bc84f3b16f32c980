/*
 * Binds InputActivity's text field and sends taps on the top-right title to its onViewClicked.
 * unbind may run only once; it clears the field and removes that listener.
 */
package com.sydaria.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class InputActivity_ViewBinding implements Unbinder {
  private InputActivity target;

  private View fishTopRightTitleView;

  @UiThread
  public InputActivity_ViewBinding(InputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputActivity_ViewBinding(final InputActivity target, View source) {
    this.target = target;

    View view;
    target.etPersonalInput = Utils.findRequiredViewAsType(source, R.id.et_personal_input, "field 'etPersonalInput'", EditText.class);
    // The title view is stored only here, not in the activity, so that unbind can remove its
    // listener.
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
    InputActivity target = this.target;
    // Throws on a second call because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPersonalInput = null;

    fishTopRightTitleView.setOnClickListener(null);
    fishTopRightTitleView = null;
  }
}
