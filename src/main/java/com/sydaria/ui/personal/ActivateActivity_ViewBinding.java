/*
 * Binds ActivateActivity's two inputs and two buttons to its fields and sends taps on both buttons
 * to its onClick. Only the buttons have listeners, so only their views are kept here for unbind.
 * unbind clears the four fields, detaches both listeners and may run only once.
 */
package com.sydaria.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class ActivateActivity_ViewBinding implements Unbinder {
  private ActivateActivity target;

  private View codeBtView;

  private View bindBtView;

  @UiThread
  public ActivateActivity_ViewBinding(ActivateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivateActivity_ViewBinding(final ActivateActivity target, View source) {
    this.target = target;

    View view;
    // Both inputs are required: a missing id or a wrong view type throws here, naming the field.
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.et_activate_mobile, "field 'mobileEt'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.et_activate_code, "field 'codeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_activate_code, "field 'codeBt' and method 'onClick'");
    target.codeBt = Utils.castView(view, R.id.btn_activate_code, "field 'codeBt'", Button.class);
    codeBtView = view;
    // Debounced, so a quick double tap does not call onClick twice for the same button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick receives the tapped button and branches on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_activate_bind, "field 'bindBt' and method 'onClick'");
    target.bindBt = Utils.castView(view, R.id.btn_activate_bind, "field 'bindBt'", Button.class);
    bindBtView = view;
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
    ActivateActivity target = this.target;
    // A second unbind fails here instead of reaching the view fields that the first call cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileEt = null;
    target.codeEt = null;
    target.codeBt = null;
    target.bindBt = null;

    codeBtView.setOnClickListener(null);
    codeBtView = null;
    bindBtView.setOnClickListener(null);
    bindBtView = null;
  }
}
