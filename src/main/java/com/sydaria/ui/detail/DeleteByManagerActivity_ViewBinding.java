/*
 * Generated view binding for the moderator delete screen. It looks up the six views the activity
 * uses and sends clicks on the two switches and the commit button to the activity's single
 * onClick. Those three views are also kept in fields so unbind can detach their listeners. unbind
 * nulls every activity field and listener, and a second call throws.
 */
package com.sydaria.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

public class DeleteByManagerActivity_ViewBinding implements Unbinder {
  private DeleteByManagerActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewSwitchDeleteDeductAcc;

  private View viewSwitchDeleteNotification;

  private View viewBtnDeleteCommit;

  @UiThread
  public DeleteByManagerActivity_ViewBinding(DeleteByManagerActivity target) {
    // Binding from an activity uses its window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeleteByManagerActivity_ViewBinding(final DeleteByManagerActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler, so the view is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.switch_delete_deduct_acc, "field 'switchDeleteDeductAcc' and method 'onClick'");
    target.switchDeleteDeductAcc = Utils.castView(view, R.id.switch_delete_deduct_acc, "field 'switchDeleteDeductAcc'", ImageView.class);
    viewSwitchDeleteDeductAcc = view;
    // The debouncing listener drops a click that comes too soon after another, so a quick double
    // tap on commit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_delete_notification, "field 'switchDeleteNotification' and method 'onClick'");
    target.switchDeleteNotification = Utils.castView(view, R.id.switch_delete_notification, "field 'switchDeleteNotification'", ImageView.class);
    viewSwitchDeleteNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are field-only and get no listener.
    target.ssDelete = Utils.findRequiredViewAsType(source, R.id.ss_delete, "field 'ssDelete'", PagerSwitchTabStickyStrip.class);
    target.deleteReasonView = Utils.findRequiredViewAsType(source, R.id.delete_reason_view, "field 'deleteReasonView'", DeleteByManagerReasonView.class);
    target.etDeleteWriteReason = Utils.findRequiredViewAsType(source, R.id.et_delete_write_reason, "field 'etDeleteWriteReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_commit, "field 'btnDeleteCommit' and method 'onClick'");
    target.btnDeleteCommit = Utils.castView(view, R.id.btn_delete_commit, "field 'btnDeleteCommit'", Button.class);
    viewBtnDeleteCommit = view;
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
    DeleteByManagerActivity target = this.target;
    // A second unbind throws, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchDeleteDeductAcc = null;
    target.switchDeleteNotification = null;
    target.ssDelete = null;
    target.deleteReasonView = null;
    target.etDeleteWriteReason = null;
    target.btnDeleteCommit = null;

    // Removing the listeners means the views no longer reach the activity through the click path.
    viewSwitchDeleteDeductAcc.setOnClickListener(null);
    viewSwitchDeleteDeductAcc = null;
    viewSwitchDeleteNotification.setOnClickListener(null);
    viewSwitchDeleteNotification = null;
    viewBtnDeleteCommit.setOnClickListener(null);
    viewBtnDeleteCommit = null;
  }
}
