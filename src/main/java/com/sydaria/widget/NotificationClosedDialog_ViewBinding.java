/*
 * Wires two views from the source layout to the dialog's onViewClicked through debouncing
 * listeners. It keeps both views so unbind can remove the listeners and drop every reference.
 */
package com.sydaria.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

/**
 * Sends clicks on the open button and the close icon to onViewClicked.
 */
public class NotificationClosedDialog_ViewBinding implements Unbinder {
  private NotificationClosedDialog target;

  private View openView;

  private View closeView;

  @UiThread
  public NotificationClosedDialog_ViewBinding(final NotificationClosedDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the string describes what needed
    // the view, for that error.
    view = Utils.findRequiredView(source, R.id.btn_dialog_notification_open, "method 'onViewClicked'");
    openView = view;
    // The debouncing listener ignores a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_dialog_notification_close, "method 'onViewClicked'");
    closeView = view;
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
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops later clicks from reaching a released dialog.
    openView.setOnClickListener(null);
    openView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
