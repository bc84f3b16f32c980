/*
 * Connects a PlayTourNotEnoughDialog to its views. The title text view goes into the dialog's
 * field, and the later and now buttons each get a debounced listener that passes the clicked view
 * to the dialog's one onViewClicked. All three lookups are required, so a layout missing any of
 * the ids throws IllegalStateException during construction.
 */
package com.sydaria.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

/**
 * ButterKnife binding of PlayTourNotEnoughDialog: the title and the later/recharge buttons.
 */
public class PlayTourNotEnoughDialog_ViewBinding implements Unbinder {
  private PlayTourNotEnoughDialog target;

  private View viewLater;

  private View viewNow;

  @UiThread
  public PlayTourNotEnoughDialog_ViewBinding(PlayTourNotEnoughDialog target) {
    // Uses the window's decor view as the search root; the two-argument form lets a caller pass
    // another root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayTourNotEnoughDialog_ViewBinding(final PlayTourNotEnoughDialog target, View source) {
    this.target = target;

    View view;
    target.tvDialogPlayTourNotEnoughTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_play_tour_not_enough_title, "field 'tvDialogPlayTourNotEnoughTitle'", TextView.class);
    // Only the listener is needed for this button, so the view is stored here, not in the dialog,
    // for unbind to clear.
    view = Utils.findRequiredView(source, R.id.tv_dialog_play_tour_not_enough_later, "method 'onViewClicked'");
    viewLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dialog_play_tour_not_enough_now, "method 'onViewClicked'");
    viewNow = view;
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
    PlayTourNotEnoughDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes any later unbind hit the check above.
    this.target = null;

    target.tvDialogPlayTourNotEnoughTitle = null;

    viewLater.setOnClickListener(null);
    viewLater = null;
    viewNow.setOnClickListener(null);
    viewNow = null;
  }
}

