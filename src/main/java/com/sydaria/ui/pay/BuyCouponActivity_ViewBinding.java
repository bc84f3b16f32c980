/*
 * Binds BuyCouponActivity's scroll view from a source view, by default the window's decor view,
 * and unbind clears that field and the target.
 */
package com.sydaria.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.base.widget.XScrollView;

public class BuyCouponActivity_ViewBinding implements Unbinder {
  private BuyCouponActivity target;

  @UiThread
  public BuyCouponActivity_ViewBinding(BuyCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyCouponActivity_ViewBinding(BuyCouponActivity target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.buycoupon_xscrollview, "field 'mScrollView'", XScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyCouponActivity target = this.target;
    // A second unbind call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
  }
}
