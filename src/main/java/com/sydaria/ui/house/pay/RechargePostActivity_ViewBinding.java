/*
 * Wires RechargePostActivity's view fields to the views in its layout and its pay button to
 * clickPayBtn, following ButterKnife's Unbinder contract. The one-argument constructor uses the
 * window's decor view as the lookup root. The two-argument constructor finds each required view by
 * id and fails, naming the field in quotes, if a view is missing or has the wrong type. unbind
 * nulls every field and removes the click listener, and it may run only once.
 */
package com.sydaria.ui.house.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.base.widget.XScrollView;

public class RechargePostActivity_ViewBinding implements Unbinder {
  private RechargePostActivity target;

  /**
   * Holds the pay button view so that unbind can still remove its listener after the target's
   * field has been nulled.
   */
  private View rechangepost_payBtnView;

  @UiThread
  public RechargePostActivity_ViewBinding(RechargePostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargePostActivity_ViewBinding(final RechargePostActivity target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.rechangepost_xscrollview, "field 'mScrollView'", XScrollView.class);
    target.rechangepost_type_rg = Utils.findRequiredViewAsType(source, R.id.rechangepost_type_rg, "field 'rechangepost_type_rg'", RadioGroup.class);
    target.rechangepost_type_rb1 = Utils.findRequiredViewAsType(source, R.id.rechangepost_type_rb1, "field 'rechangepost_type_rb1'", RadioButton.class);
    target.rechangepost_type_rb2 = Utils.findRequiredViewAsType(source, R.id.rechangepost_type_rb2, "field 'rechangepost_type_rb2'", RadioButton.class);
    target.rechangepost_type_rb3 = Utils.findRequiredViewAsType(source, R.id.rechangepost_type_rb3, "field 'rechangepost_type_rb3'", RadioButton.class);
    target.rechangepost_count_et = Utils.findRequiredViewAsType(source, R.id.rechangepost_count_et, "field 'rechangepost_count_et'", EditText.class);
    target.rechangepost_paytype_rg = Utils.findRequiredViewAsType(source, R.id.rechangepost_paytype_rg, "field 'rechangepost_paytype_rg'", RadioGroup.class);
    target.rechangepost_paytype_weixin = Utils.findRequiredViewAsType(source, R.id.rechangepost_paytype_weixin, "field 'rechangepost_paytype_weixin'", RadioButton.class);
    target.rechangepost_paytype_zhifubao = Utils.findRequiredViewAsType(source, R.id.rechangepost_paytype_zhifubao, "field 'rechangepost_paytype_zhifubao'", RadioButton.class);
    // Lookup and cast are split here because this view also backs the click binding, so the error
    // text names both the field and the method.
    View view = Utils.findRequiredView(source, R.id.rechangepost_payBtn, "field 'rechangepost_payBtn' and method 'clickPayBtn'");
    target.rechangepost_payBtn = Utils.castView(view, R.id.rechangepost_payBtn, "field 'rechangepost_payBtn'", Button.class);
    rechangepost_payBtnView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap calls
    // clickPayBtn once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPayBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargePostActivity target = this.target;
    // target is nulled on the first call, so any second unbind throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.rechangepost_type_rg = null;
    target.rechangepost_type_rb1 = null;
    target.rechangepost_type_rb2 = null;
    target.rechangepost_type_rb3 = null;
    target.rechangepost_count_et = null;
    target.rechangepost_paytype_rg = null;
    target.rechangepost_paytype_weixin = null;
    target.rechangepost_paytype_zhifubao = null;
    target.rechangepost_payBtn = null;

    // Clearing the listener drops the anonymous class's captured reference to the activity.
    rechangepost_payBtnView.setOnClickListener(null);
    rechangepost_payBtnView = null;
  }
}
