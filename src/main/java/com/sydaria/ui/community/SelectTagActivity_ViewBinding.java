/*
 * Binds SelectTagActivity's mAutoLin field to the selecttag_autolin view, throwing an exception
 * that names the field if the layout lacks that view, and clears the field on unbind.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.AutoNewLineLinearLayout;

public class SelectTagActivity_ViewBinding implements Unbinder {
  private SelectTagActivity target;

  @UiThread
  public SelectTagActivity_ViewBinding(SelectTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTagActivity_ViewBinding(SelectTagActivity target, View source) {
    this.target = target;

    target.mAutoLin = Utils.findRequiredViewAsType(source, R.id.selecttag_autolin, "field 'mAutoLin'", AutoNewLineLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied before it is cleared so its field can still be nulled; a second unbind
    // throws.
    SelectTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutoLin = null;
  }
}
