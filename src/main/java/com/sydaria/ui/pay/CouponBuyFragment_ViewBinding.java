/*
 * Binds CouponBuyFragment's totalPrice and buyBtn from a given view, and routes buy button taps to
 * clickSelectCategoryBtn through a DebouncingOnClickListener, which drops taps that follow too
 * closely. unbind clears both fields and the click listener, and throws if called twice.
 */
package com.sydaria.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class CouponBuyFragment_ViewBinding implements Unbinder {
  private CouponBuyFragment target;

  /**
   * Kept only so that unbind can remove the click listener from the same button.
   */
  private View view2131296516;

  @UiThread
  public CouponBuyFragment_ViewBinding(final CouponBuyFragment target, View source) {
    this.target = target;

    View view;
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.buy_total_price, "field 'totalPrice'", TextView.class);
    // Looked up once and used for both the field and the listener; if the id is missing, the
    // lookup throws.
    view = Utils.findRequiredView(source, R.id.buyBtn, "field 'buyBtn' and method 'clickSelectCategoryBtn'");
    target.buyBtn = Utils.castView(view, R.id.buyBtn, "field 'buyBtn'", Button.class);
    view2131296516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectCategoryBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponBuyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalPrice = null;
    target.buyBtn = null;

    view2131296516.setOnClickListener(null);
    view2131296516 = null;
  }
}
