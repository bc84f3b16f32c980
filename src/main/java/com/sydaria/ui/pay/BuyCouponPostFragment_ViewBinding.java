/*
 * Binds the fragment's container view. The constructor finds the required id in the inflated
 * layout and assigns it to the fragment, and unbind drops both references.
 */
package com.sydaria.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public class BuyCouponPostFragment_ViewBinding implements Unbinder {
  private BuyCouponPostFragment target;

  @UiThread
  public BuyCouponPostFragment_ViewBinding(BuyCouponPostFragment target, View source) {
    this.target = target;

    target.buycoupon_post_container_lin = Utils.findRequiredViewAsType(source, R.id.buycoupon_post_container_lin, "field 'buycoupon_post_container_lin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyCouponPostFragment target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buycoupon_post_container_lin = null;
  }
}
