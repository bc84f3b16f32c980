/*
 * Connects SignActivity's @BindView fields and its onViewClicked handler to views in the layout,
 * and takes them apart again. Each field is looked up by id and checked for type, and the two
 * clickable views are kept so unbind can detach their listeners. Construction must come after the
 * content view is set, and unbind may run only once.
 */
package com.sydaria.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public class SignActivity_ViewBinding implements Unbinder {
  private SignActivity target;

  private View view2131299232;
  private View view2131299231;

  @UiThread
  public SignActivity_ViewBinding(SignActivity target) {
    // Uses the window's decor view as the root for every lookup, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignActivity_ViewBinding(final SignActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout change that drops one of these views fails here at once.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", SimpleDraweeView.class);
    target.show_1 = Utils.findRequiredViewAsType(source, R.id.show_1, "field 'show_1'", LinearLayout.class);
    target.signnum_top = Utils.findRequiredViewAsType(source, R.id.signnum_top, "field 'signnum_top'", TextView.class);
    target.signnum = Utils.findRequiredViewAsType(source, R.id.signnum, "field 'signnum'", TextView.class);
    target.tipscreditnum = Utils.findRequiredViewAsType(source, R.id.tipscreditnum, "field 'tipscreditnum'", TextView.class);
    target.credit = Utils.findRequiredViewAsType(source, R.id.credit, "field 'credit'", TextView.class);
    target.record = Utils.findRequiredViewAsType(source, R.id.record, "field 'record'", ImageView.class);
    target.money_index = Utils.findRequiredViewAsType(source, R.id.money_index, "field 'money_index'", RelativeLayout.class);
    target.money_notice = Utils.findRequiredViewAsType(source, R.id.money_notice, "field 'money_notice'", LinearLayout.class);
    target.llBottomOper = Utils.findRequiredViewAsType(source, R.id.ll_sign_bottom, "field 'llBottomOper'", LinearLayout.class);
    target.otherfunction_lin = Utils.findRequiredViewAsType(source, R.id.otherfunction_lin, "field 'otherfunction_lin'", LinearLayout.class);
    target.otherfunction = Utils.findRequiredViewAsType(source, R.id.otherfunction, "field 'otherfunction'", TextView.class);
    // The click views are stored in fields so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.tv_sign_shop, "method 'onViewClicked'");
    view2131299232 = view;
    // DebouncingOnClickListener drops clicks that come too quickly after one another, so a double
    // tap opens the link only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_how, "method 'onViewClicked'");
    view2131299231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.show_1 = null;
    target.signnum_top = null;
    target.signnum = null;
    target.tipscreditnum = null;
    target.credit = null;
    target.record = null;
    target.money_index = null;
    target.money_notice = null;
    target.llBottomOper = null;
    target.otherfunction_lin = null;
    target.otherfunction = null;

    // Removing the listeners releases the references to the activity that the anonymous listeners
    // hold.
    view2131299232.setOnClickListener(null);
    view2131299232 = null;
    view2131299231.setOnClickListener(null);
    view2131299231 = null;
  }
}
