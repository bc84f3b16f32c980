/*
 * Connects BuyCouponV2Activity's mScrollView to the XScrollView with id buycoupon_xscrollview, and
 * clears it again on unbind.
 */
package com.sydaria.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.base.widget.XScrollView;

public class BuyCouponV2Activity_ViewBinding implements Unbinder {
  private BuyCouponV2Activity target;

  /**
   * Searches the whole window through its decor view, so the activity's content view must already
   * be set.
   */
  @UiThread
  public BuyCouponV2Activity_ViewBinding(BuyCouponV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyCouponV2Activity_ViewBinding(BuyCouponV2Activity target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.buycoupon_xscrollview, "field 'mScrollView'", XScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyCouponV2Activity target = this.target;
    // A second unbind throws instead of clearing a target that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
  }
}
