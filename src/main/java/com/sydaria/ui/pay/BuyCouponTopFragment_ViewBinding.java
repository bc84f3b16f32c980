/*
 * Connects BuyCouponTopFragment's annotated fields and click methods to views inside an inflated
 * layout, in the Butter Knife style. The constructor looks up each required view in source, stores
 * it in the fragment's field, and wires the four clickable views to clickMinusBtn, clickPlusBtn,
 * clickSelectCategoryBtn and clickSelectCouponBtn through debouncing listeners. unbind reverses
 * this and can be called only once.
 */
package com.sydaria.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.widget.NullMenuEditText;

public class BuyCouponTopFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here marks the bindings as cleared.
   */
  private BuyCouponTopFragment target;

  /**
   * Each of these four fields keeps one clickable view so unbind can remove its listener.
   */
  private View view2131296527;

  private View view2131296529;

  private View view2131298617;

  private View view2131298591;

  @UiThread
  public BuyCouponTopFragment_ViewBinding(final BuyCouponTopFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from source or has another type, and the
    // quoted description names the field in that error.
    target.coupondetail_img = Utils.findRequiredViewAsType(source, R.id.coupondetail_img, "field 'coupondetail_img'", SimpleDraweeView.class);
    target.coupondetail_title = Utils.findRequiredViewAsType(source, R.id.coupondetail_title, "field 'coupondetail_title'", TextView.class);
    target.coupondetail_category = Utils.findRequiredViewAsType(source, R.id.coupondetail_category, "field 'coupondetail_category'", TextView.class);
    target.coupondetail_price = Utils.findRequiredViewAsType(source, R.id.coupondetail_price, "field 'coupondetail_price'", TextView.class);
    target.selectitem_valueTv = Utils.findRequiredViewAsType(source, R.id.selectitem_valueTv, "field 'selectitem_valueTv'", TextView.class);
    // The view is looked up once as View, cast to Button for the field, and kept for the listener.
    view = Utils.findRequiredView(source, R.id.buycoupon_minus_btn, "field 'buycoupon_minus_btn' and method 'clickMinusBtn'");
    target.buycoupon_minus_btn = Utils.castView(view, R.id.buycoupon_minus_btn, "field 'buycoupon_minus_btn'", Button.class);
    view2131296527 = view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread
    // re-enables clicks, so a double tap calls clickMinusBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMinusBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.buycoupon_plus_btn, "field 'buycoupon_plus_btn' and method 'clickPlusBtn'");
    target.buycoupon_plus_btn = Utils.castView(view, R.id.buycoupon_plus_btn, "field 'buycoupon_plus_btn'", Button.class);
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlusBtn();
      }
    });
    // The count field gets no listener here; its edits are handled by the fragment's TextWatcher.
    target.buycoupon_buy_count = Utils.findRequiredViewAsType(source, R.id.buycoupon_buy_count, "field 'buycoupon_buy_count'", NullMenuEditText.class);
    target.seleccoupon_valueTv = Utils.findRequiredViewAsType(source, R.id.seleccoupon_valueTv, "field 'seleccoupon_valueTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selectitem_lin, "field 'selectitem_lin' and method 'clickSelectCategoryBtn'");
    target.selectitem_lin = Utils.castView(view, R.id.selectitem_lin, "field 'selectitem_lin'", LinearLayout.class);
    view2131298617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectCategoryBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.seleccoupon_lin, "field 'seleccoupon_lin' and method 'clickSelectCouponBtn'");
    target.seleccoupon_lin = Utils.castView(view, R.id.seleccoupon_lin, "field 'seleccoupon_lin'", LinearLayout.class);
    view2131298591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectCouponBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyCouponTopFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no views, so any fragment method touching these fields would
    // meet null.
    target.coupondetail_img = null;
    target.coupondetail_title = null;
    target.coupondetail_category = null;
    target.coupondetail_price = null;
    target.selectitem_valueTv = null;
    target.buycoupon_minus_btn = null;
    target.buycoupon_plus_btn = null;
    target.buycoupon_buy_count = null;
    target.seleccoupon_valueTv = null;
    target.selectitem_lin = null;
    target.seleccoupon_lin = null;

    // Removing the listeners stops a late click from calling into a fragment whose views are gone.
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
    view2131298617.setOnClickListener(null);
    view2131298617 = null;
    view2131298591.setOnClickListener(null);
    view2131298591 = null;
  }
}
