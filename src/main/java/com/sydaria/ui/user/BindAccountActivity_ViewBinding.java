/*
 * Connects BindAccountActivity to its layout through Butter Knife: two EditTexts, a CheckBox and
 * the bind Button go into the activity's fields, and a debouncing click on the button calls the
 * activity's no-argument onClick(). The constructor runs on the UI thread once the layout is set.
 * unbind clears the fields and the listener, and throws on a second call.
 */
package com.sydaria.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  /**
   * Refers to the same object as target.btnBind; it is kept so unbind can detach the listener
   * after the field is nulled.
   */
  private View btnBindView;

  @UiThread
  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    // Searches the decor view, so setContentView must already have run or the first required
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    this.target = target;

    View view;
    target.etBindAccount = Utils.findRequiredViewAsType(source, R.id.et_bind_account, "field 'etBindAccount'", EditText.class);
    target.etBindAccountPwd = Utils.findRequiredViewAsType(source, R.id.et_bind_account_pwd, "field 'etBindAccountPwd'", EditText.class);
    target.hidepsd_cb = Utils.findRequiredViewAsType(source, R.id.hidepsd_cb, "field 'hidepsd_cb'", CheckBox.class);
    // Found once as a View and then cast, so the field and the listener share one lookup; castView
    // throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_bind_account_bind, "field 'btnBind' and method 'onClick'");
    target.btnBind = Utils.castView(view, R.id.btn_bind_account_bind, "field 'btnBind'", Button.class);
    btnBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick receives no view, so it cannot tell sources apart; this button is the only view
        // wired to it.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBindAccount = null;
    target.etBindAccountPwd = null;
    target.hidepsd_cb = null;
    // The field is nulled here, but the listener is removed below through btnBindView, which still
    // holds the button.
    target.btnBind = null;

    btnBindView.setOnClickListener(null);
    btnBindView = null;
  }
}
