/*
 * Binds two views of PhotoImageSelectV2Activity by id from a source view and releases them again.
 * The constructor assigns titleTv and viewLine, failing if either view is missing. unbind nulls
 * both fields and clears target, so a second call throws.
 */
package com.sydaria.photoselect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public class PhotoImageSelectV2Activity_ViewBinding implements Unbinder {
  private PhotoImageSelectV2Activity target;

  @UiThread
  public PhotoImageSelectV2Activity_ViewBinding(PhotoImageSelectV2Activity target) {
    // With no source given, the lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoImageSelectV2Activity_ViewBinding(PhotoImageSelectV2Activity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.fish_top_title, "field 'titleTv'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.photoselect_line, "field 'viewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoImageSelectV2Activity target = this.target;
    // target set to null marks the bindings as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.viewLine = null;
  }
}
