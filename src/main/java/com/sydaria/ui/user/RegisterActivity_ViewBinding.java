/*
 * Connects RegisterActivity to its layout through Butter Knife. Seven views go into the activity's
 * fields: the agreement TextView and CheckBox, the code, mobile and password EditTexts, and two
 * Buttons. Four views get debouncing listeners that forward the tapped view to onClick(View): the
 * agreement text, the code button, the register button and register_login. unbind clears the seven
 * fields and the four listeners, and throws if run twice.
 */
package com.sydaria.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View codeBtView;

  private View regBtnView;

  private View registerLoginView;

  private View agreementTvView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the decor view, so the layout must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The agreement text is both a field and a click target, so it is found once and cast;
    // castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.user_agreementtv, "field 'agreementTv' and method 'onClick'");
    target.agreementTv = Utils.castView(view, R.id.user_agreementtv, "field 'agreementTv'", TextView.class);
    agreementTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four handlers call the same onClick(View), which must branch on the view id.
        target.onClick(p0);
      }
    });
    // Bound as a field only; this binding attaches no listener to the CheckBox.
    target.agreementCb = Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'agreementCb'", CheckBox.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'codeEt'", EditText.class);
    // Found once and cast, so codeBtView and target.codeBt are the same Button.
    view = Utils.findRequiredView(source, R.id.register_code_btn, "field 'codeBt' and method 'onClick'");
    target.codeBt = Utils.castView(view, R.id.register_code_btn, "field 'codeBt'", Button.class);
    codeBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.register_mobile, "field 'mobileEt'", EditText.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.register_pwd, "field 'pwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'regBtn' and method 'onClick'");
    target.regBtn = Utils.castView(view, R.id.register_btn, "field 'regBtn'", Button.class);
    regBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // register_login has no field; registerLoginView is the only reference kept, and unbind uses
    // it.
    view = Utils.findRequiredView(source, R.id.register_login, "method 'onClick'");
    registerLoginView = view;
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
    RegisterActivity target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first; the listeners are then cleared through the binding's own
    // references, which refer to the same objects as agreementTv, codeBt and regBtn.
    target.agreementTv = null;
    target.agreementCb = null;
    target.codeEt = null;
    target.codeBt = null;
    target.mobileEt = null;
    target.pwdEt = null;
    target.regBtn = null;

    codeBtView.setOnClickListener(null);
    codeBtView = null;
    regBtnView.setOnClickListener(null);
    regBtnView = null;
    registerLoginView.setOnClickListener(null);
    registerLoginView = null;
    agreementTvView.setOnClickListener(null);
    agreementTvView = null;
  }
}
