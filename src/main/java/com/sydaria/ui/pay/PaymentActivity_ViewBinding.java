/*
 * Fills six view fields of a PaymentActivity from one view tree and nulls them all again in
 * unbind. The fields are the top row, the coupon image, title, category and price, and the total
 * value text. The one-argument constructor uses the window's decor view as that tree.
 */
package com.sydaria.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed: a missing id, or a view of another class, stops
    // construction with an exception that names the field given in the quoted text.
    target.paytotal_topLin = Utils.findRequiredViewAsType(source, R.id.paytotal_topLin, "field 'paytotal_topLin'", LinearLayout.class);
    target.coupondetail_img = Utils.findRequiredViewAsType(source, R.id.coupondetail_img, "field 'coupondetail_img'", SimpleDraweeView.class);
    target.coupondetail_title = Utils.findRequiredViewAsType(source, R.id.coupondetail_title, "field 'coupondetail_title'", TextView.class);
    target.coupondetail_category = Utils.findRequiredViewAsType(source, R.id.coupondetail_category, "field 'coupondetail_category'", TextView.class);
    target.coupondetail_price = Utils.findRequiredViewAsType(source, R.id.coupondetail_price, "field 'coupondetail_price'", TextView.class);
    target.paytotal_valueTv = Utils.findRequiredViewAsType(source, R.id.paytotal_valueTv, "field 'paytotal_valueTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind trips the check above rather than
    // nulling the fields twice.
    this.target = null;

    target.paytotal_topLin = null;
    target.coupondetail_img = null;
    target.coupondetail_title = null;
    target.coupondetail_category = null;
    target.coupondetail_price = null;
    target.paytotal_valueTv = null;
  }
}
