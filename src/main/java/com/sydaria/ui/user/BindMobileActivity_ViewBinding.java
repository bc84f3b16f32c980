/*
 * Connects BindMobileActivity to its layout through Butter Knife. The mobile and code EditTexts
 * and two Buttons go into the activity's fields. Three views get debouncing listeners that all
 * call onClick(View): the code button, the bind button and tv_bind_wx_now, which has no field. The
 * binding keeps its own references to those three views for unbind, which nulls the fields,
 * detaches the listeners and throws if called twice.
 */
package com.sydaria.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class BindMobileActivity_ViewBinding implements Unbinder {
  private BindMobileActivity target;

  private View codeBtView;

  private View bindBtView;

  private View tvBindWxNowView;

  @UiThread
  public BindMobileActivity_ViewBinding(BindMobileActivity target) {
    // Searches the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
    this.target = target;

    View view;
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.bind_mobile, "field 'mobileEt'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.bind_code, "field 'codeEt'", EditText.class);
    // Found once and then cast, so target.codeBt and codeBtView are the same object; castView
    // throws if it is not a Button.
    view = Utils.findRequiredView(source, R.id.bind_code_btn, "field 'codeBt' and method 'onClick'");
    target.codeBt = Utils.castView(view, R.id.bind_code_btn, "field 'codeBt'", Button.class);
    codeBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners pass the tapped view, so onClick must branch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_btn, "field 'bindBt' and method 'onClick'");
    target.bindBt = Utils.castView(view, R.id.bind_btn, "field 'bindBt'", Button.class);
    bindBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_bind_wx_now is wired for clicks only; this binding's field is the only reference to it.
    view = Utils.findRequiredView(source, R.id.tv_bind_wx_now, "method 'onClick'");
    tvBindWxNowView = view;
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
    BindMobileActivity target = this.target;
    // After the first unbind target is null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileEt = null;
    target.codeEt = null;
    // The button fields are nulled here, while their listeners are removed below through the
    // binding's own references.
    target.codeBt = null;
    target.bindBt = null;

    codeBtView.setOnClickListener(null);
    codeBtView = null;
    bindBtView.setOnClickListener(null);
    bindBtView = null;
    tvBindWxNowView.setOnClickListener(null);
    tvBindWxNowView = null;
  }
}
