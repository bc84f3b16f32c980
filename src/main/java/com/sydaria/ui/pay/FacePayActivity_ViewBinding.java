/*
 * Connects FacePayActivity to its scroll view and releases it again. The one-argument constructor
 * searches the window's decor view, the two-argument one fills mScrollView, and unbind nulls that
 * field.
 */
package com.sydaria.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.base.widget.XScrollView;

public class FacePayActivity_ViewBinding implements Unbinder {
  private FacePayActivity target;

  @UiThread
  public FacePayActivity_ViewBinding(FacePayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FacePayActivity_ViewBinding(FacePayActivity target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.facepay_xscrollview, "field 'mScrollView'", XScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacePayActivity target = this.target;
    // Because target is nulled first, a second unbind call fails here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
  }
}
