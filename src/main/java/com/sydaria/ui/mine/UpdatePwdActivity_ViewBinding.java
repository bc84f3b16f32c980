/*
 * Binds four views from the layout of UpdatePwdActivity to its fields, and clears those same
 * fields again on unbind.
 */
package com.sydaria.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public class UpdatePwdActivity_ViewBinding implements Unbinder {
  private UpdatePwdActivity target;

  @UiThread
  public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target) {
    // With no source view given, the search for the views starts at the activity window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has another type. The quoted field name
    // is used in that error.
    target.edit_btn = Utils.findRequiredViewAsType(source, R.id.edit_btn, "field 'edit_btn'", TextView.class);
    target.ori_pwd = Utils.findRequiredViewAsType(source, R.id.ori_pwd, "field 'ori_pwd'", EditText.class);
    target.new_pwd = Utils.findRequiredViewAsType(source, R.id.new_pwd, "field 'new_pwd'", EditText.class);
    target.clearPwd = Utils.findRequiredViewAsType(source, R.id.login_clear_pwd, "field 'clearPwd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePwdActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are reset, so the binder no longer refers to the
    // activity.
    this.target = null;

    target.edit_btn = null;
    target.ori_pwd = null;
    target.new_pwd = null;
    target.clearPwd = null;
  }
}
