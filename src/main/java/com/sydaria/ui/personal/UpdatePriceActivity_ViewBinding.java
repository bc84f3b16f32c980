/*
 * Binds the price-update screen's views to the fields of UpdatePriceActivity and routes three
 * clicks to its methods, all looked up by id under one root view. The constructor fills the fields
 * in a fixed order and keeps each clicked view so that unbind can later null the same fields and
 * remove the listeners it set. Any id that is absent makes the lookup throw, so the layout must
 * contain all twelve ids.
 */
package com.sydaria.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.base.widget.XScrollView;

public class UpdatePriceActivity_ViewBinding implements Unbinder {
  private UpdatePriceActivity target;

  private View chargeTvView;

  private View updateBtnView;

  private View cancelView;

  @UiThread
  public UpdatePriceActivity_ViewBinding(UpdatePriceActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePriceActivity_ViewBinding(final UpdatePriceActivity target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.undateglobaltop_xscrollview, "field 'mScrollView'", XScrollView.class);
    target.canuse_icontv = Utils.findRequiredViewAsType(source, R.id.undateglobaltop_canuse_icontv, "field 'canuse_icontv'", TextView.class);
    // Fetched as a plain View first because the same view serves both as the charge_tv field and
    // as the click source; the description string is what the error message shows if the id is
    // missing.
    View view = Utils.findRequiredView(source, R.id.undateglobaltop_charge_tv, "field 'charge_tv' and method 'clickChargeBtn'");
    target.charge_tv = Utils.castView(view, R.id.undateglobaltop_charge_tv, "field 'charge_tv'", TextView.class);
    // Kept in a field only so unbind can remove the listener from this exact view.
    chargeTvView = view;
    // The debouncing listener drops rapid repeat clicks, so clickChargeBtn is not triggered twice
    // by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChargeBtn();
      }
    });
    target.oncepriceEt = Utils.findRequiredViewAsType(source, R.id.undateglobaltop_onceprice_et, "field 'oncepriceEt'", EditText.class);
    target.addpriceEt = Utils.findRequiredViewAsType(source, R.id.undateglobaltop_addprice_et, "field 'addpriceEt'", EditText.class);
    target.lefticonTv = Utils.findRequiredViewAsType(source, R.id.undateglobaltop_lefticon_tv, "field 'lefticonTv'", TextView.class);
    target.tv_ifexpendTv = Utils.findRequiredViewAsType(source, R.id.tv_ifexpend, "field 'tv_ifexpendTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.undateglobaltop_updateBtn, "field 'updateBtn' and method 'clickUpdateBtn'");
    target.updateBtn = Utils.castView(view, R.id.undateglobaltop_updateBtn, "field 'updateBtn'", Button.class);
    updateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpdateBtn();
      }
    });
    target.expendtipsTv = Utils.findRequiredViewAsType(source, R.id.tv_update_expend_tips, "field 'expendtipsTv'", TextView.class);
    // This view is bound only for its click and has no field on the target, so unbind has no field
    // to clear for it.
    view = Utils.findRequiredView(source, R.id.fish_top_right_title, "method 'clickCancleBtn'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancleBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePriceActivity target = this.target;
    // A second unbind call throws here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.canuse_icontv = null;
    target.charge_tv = null;
    target.oncepriceEt = null;
    target.addpriceEt = null;
    target.lefticonTv = null;
    target.tv_ifexpendTv = null;
    target.updateBtn = null;
    target.expendtipsTv = null;

    // Removing the listeners lets the views stop holding the anonymous listeners, which capture
    // the activity.
    chargeTvView.setOnClickListener(null);
    chargeTvView = null;
    updateBtnView.setOnClickListener(null);
    updateBtnView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
