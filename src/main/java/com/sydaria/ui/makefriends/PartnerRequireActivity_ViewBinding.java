/*
 * Connects PartnerRequireActivity to its layout. It stores the two selector TextViews and the two
 * height EditTexts in the activity's fields. It sends clicks on the education view, the income
 * view and the save title to doClickXueli, doClickShouru and doClikPublish. Each clickable view is
 * kept in its own field so unbind can detach its listener after clearing the activity fields;
 * unbind may run only once.
 */
package com.sydaria.ui.makefriends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class PartnerRequireActivity_ViewBinding implements Unbinder {
  private PartnerRequireActivity target;

  private View view2131299421;

  private View view2131299420;

  private View view2131296934;

  @UiThread
  public PartnerRequireActivity_ViewBinding(PartnerRequireActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartnerRequireActivity_ViewBinding(final PartnerRequireActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. The view must exist and be a
    // TextView, or the lookup or castView throws.
    view = Utils.findRequiredView(source, R.id.zhenhun_partner_xuelitv, "field 'xueliTv' and method 'doClickXueli'");
    target.xueliTv = Utils.castView(view, R.id.zhenhun_partner_xuelitv, "field 'xueliTv'", TextView.class);
    view2131299421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickXueli();
      }
    });
    view = Utils.findRequiredView(source, R.id.zhenhun_partner_shourutv, "field 'shouruTv' and method 'doClickShouru'");
    target.shouruTv = Utils.castView(view, R.id.zhenhun_partner_shourutv, "field 'shouruTv'", TextView.class);
    view2131299420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickShouru();
      }
    });
    // Height fields are bound only as fields and get no click handler.
    target.zhenhun_partner_minshengaoEt = Utils.findRequiredViewAsType(source, R.id.zhenhun_partner_minshengaoEt, "field 'zhenhun_partner_minshengaoEt'", EditText.class);
    target.zhenhun_partner_maxshengao_Et = Utils.findRequiredViewAsType(source, R.id.zhenhun_partner_maxshengao_Et, "field 'zhenhun_partner_maxshengao_Et'", EditText.class);
    // Save title clicks go through a debouncing listener, which drops repeat clicks arriving in
    // quick succession.
    view = Utils.findRequiredView(source, R.id.fish_top_right_title, "method 'doClikPublish'");
    view2131296934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikPublish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerRequireActivity target = this.target;
    // Checked before anything is cleared, so a second call fails with IllegalStateException rather
    // than on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled first. Each listener is then removed, so the views no longer call
    // into the activity.
    target.xueliTv = null;
    target.shouruTv = null;
    target.zhenhun_partner_minshengaoEt = null;
    target.zhenhun_partner_maxshengao_Et = null;

    view2131299421.setOnClickListener(null);
    view2131299421 = null;
    view2131299420.setOnClickListener(null);
    view2131299420 = null;
    view2131296934.setOnClickListener(null);
    view2131296934 = null;
  }
}
