/*
 * Binds SetAddressActivity's area text, address input and submit button, and sends clicks on the
 * area text, the button and the top-right title to the activity's onClick(View). The clickable
 * views are also kept privately so unbind() can detach their listeners. unbind() must run once,
 * after which the activity's fields are null.
 */
package com.sydaria.ui.mine;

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

public class SetAddressActivity_ViewBinding implements Unbinder {
  private SetAddressActivity target;

  private View areaTvView;

  private View addressBtView;

  private View fishTopRightTitleView;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set.
   */
  @UiThread
  public SetAddressActivity_ViewBinding(SetAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetAddressActivity_ViewBinding(final SetAddressActivity target, View source) {
    this.target = target;

    View view;
    // The area text is both a field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.area, "field 'areaTv' and method 'onClick'");
    target.areaTv = Utils.castView(view, R.id.area, "field 'areaTv'", TextView.class);
    areaTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The address input gets no listener here; its text is read by the activity itself.
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.address_btn, "field 'addressBt' and method 'onClick'");
    target.addressBt = Utils.castView(view, R.id.address_btn, "field 'addressBt'", Button.class);
    addressBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The top-right title is bound only for its click, with no activity field.
    view = Utils.findRequiredView(source, R.id.fish_top_right_title, "method 'onClick'");
    fishTopRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind() throw before the null View fields are used.
    this.target = null;

    target.areaTv = null;
    target.addressEt = null;
    target.addressBt = null;

    // Each listener is removed before its reference is dropped.
    areaTvView.setOnClickListener(null);
    areaTvView = null;
    addressBtView.setOnClickListener(null);
    addressBtView = null;
    fishTopRightTitleView.setOnClickListener(null);
    fishTopRightTitleView = null;
  }
}
