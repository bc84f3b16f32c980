/*
 * Connects LoginActivity to its layout through Butter Knife. Five views go into the activity's
 * fields: the mobile AutoCompleteTextView, the password EditText, two clear ImageViews and the
 * login Button. Seven views get debouncing click listeners that all forward the tapped view to
 * onClick(View). Three of those seven are also fields; login_register, login_forget_btn,
 * login_wechat and fish_top_right_title are not. unbind nulls the fields, detaches all seven
 * listeners and throws if called twice.
 */
package com.sydaria.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The seven *View fields exist so unbind can detach listeners; three of them refer to the same
   * objects as target.loginBtn, target.clearMobile and target.clearPwd.
   */
  private View loginBtnView;

  private View loginRegisterView;

  private View loginForgetBtnView;

  private View clearMobileView;

  private View clearPwdView;

  private View loginWechatView;

  private View fishTopRightTitleView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A typed lookup: if the layout swapped login_mobile for a plain EditText, this would throw at
    // bind time.
    target.mobileTv = Utils.findRequiredViewAsType(source, R.id.login_mobile, "field 'mobileTv'", AutoCompleteTextView.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'pwdEt'", EditText.class);
    // Each lookup stands alone, so the order only decides which missing id is reported first; the
    // first failure stops the constructor.
    view = Utils.findRequiredView(source, R.id.login_clear_pwd, "field 'clearPwd' and method 'onClick'");
    // castView throws if login_clear_pwd is not an ImageView.
    target.clearPwd = Utils.castView(view, R.id.login_clear_pwd, "field 'clearPwd'", ImageView.class);
    clearPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the tapped view, so onClick must separate the seven sources by
        // id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_clear_mobile, "field 'clearMobile' and method 'onClick'");
    target.clearMobile = Utils.castView(view, R.id.login_clear_mobile, "field 'clearMobile'", ImageView.class);
    clearMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // login_register has no activity field; loginRegisterView is the only reference kept, and
    // unbind needs it.
    view = Utils.findRequiredView(source, R.id.login_register, "method 'onClick'");
    loginRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_btn, "method 'onClick'");
    loginForgetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wechat, "method 'onClick'");
    loginWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // PersonalEditActivity_ViewBinding requires this id too, so it must be present in both
    // layouts.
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
    LoginActivity target = this.target;
    // target was nulled by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the five views with fields are nulled on the activity; the other four were never
    // assigned to it.
    target.mobileTv = null;
    target.pwdEt = null;
    target.clearPwd = null;
    target.clearMobile = null;
    target.loginBtn = null;

    // Listeners are removed in field order rather than bind order; each view is independent, so
    // the order does not matter.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    loginRegisterView.setOnClickListener(null);
    loginRegisterView = null;
    loginForgetBtnView.setOnClickListener(null);
    loginForgetBtnView = null;
    clearMobileView.setOnClickListener(null);
    clearMobileView = null;
    clearPwdView.setOnClickListener(null);
    clearPwdView = null;
    loginWechatView.setOnClickListener(null);
    loginWechatView = null;
    fishTopRightTitleView.setOnClickListener(null);
    fishTopRightTitleView = null;
  }
}
