/*
 * Binds the report screen's tab strip, reason group and text field to ReportV2Activity, and routes
 * the commit button to onClick. Because it takes the abstract base type, the same binding serves
 * every report subclass. unbind clears those fields and the button listener, and throws if called
 * a second time.
 */
package com.sydaria.ui.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

public class ReportV2Activity_ViewBinding implements Unbinder {
  private ReportV2Activity target;

  private View btnReportCommitView;

  @UiThread
  public ReportV2Activity_ViewBinding(ReportV2Activity target) {
    // The window's decor view is the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportV2Activity_ViewBinding(final ReportV2Activity target, View source) {
    this.target = target;

    target.ssSilent = Utils.findRequiredViewAsType(source, R.id.ss_report, "field 'ssSilent'", PagerSwitchTabStickyStrip.class);
    target.srvSilentContainer = Utils.findRequiredViewAsType(source, R.id.reason_view, "field 'srvSilentContainer'", ReportReasonView.class);
    target.etSilentWriteReason = Utils.findRequiredViewAsType(source, R.id.et_report_write_reason, "field 'etSilentWriteReason'", EditText.class);
    // The commit button has no field; it is kept only so unbind can remove its listener.
    View view = Utils.findRequiredView(source, R.id.btn_report_commit, "method 'onClick'");
    btnReportCommitView = view;
    // Debouncing keeps a quick double tap from calling onClick, and so sending the report, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportV2Activity target = this.target;
    // Fails on a second unbind because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssSilent = null;
    target.srvSilentContainer = null;
    target.etSilentWriteReason = null;

    // Removing the listener lets the button stop holding the listener that captures the activity.
    btnReportCommitView.setOnClickListener(null);
    btnReportCommitView = null;
  }
}
