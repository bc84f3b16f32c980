/*
 * Wires DetailReportFragment's views and clicks from an inflated layout. The constructor looks up
 * report_edit and report_ll into the fragment's fields and attaches debounced click listeners that
 * call doReport and doClosePop. unbind reverses all of this, and it may run only once.
 */
package com.sydaria.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class DetailReportFragment_ViewBinding implements Unbinder {
  private DetailReportFragment target;

  private View view2131298423;

  private View view2131298214;

  @UiThread
  public DetailReportFragment_ViewBinding(final DetailReportFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the id is absent or has the wrong type, naming the field
    // in the message.
    target.reportEdit = Utils.findRequiredViewAsType(source, R.id.report_edit, "field 'reportEdit'", EditText.class);
    target.report_ll = Utils.findRequiredViewAsType(source, R.id.report_ll, "field 'report_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.report_btn, "method 'doReport'");
    view2131298423 = view;
    // DebouncingOnClickListener drops further clicks posted before the current one finishes, so a
    // double tap calls doReport once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.pop_close, "method 'doClosePop'");
    view2131298214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClosePop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailReportFragment target = this.target;
    // A second unbind fails here instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportEdit = null;
    target.report_ll = null;

    // Removing the listeners drops their captured references to the fragment.
    view2131298423.setOnClickListener(null);
    view2131298423 = null;
    view2131298214.setOnClickListener(null);
    view2131298214 = null;
  }
}
