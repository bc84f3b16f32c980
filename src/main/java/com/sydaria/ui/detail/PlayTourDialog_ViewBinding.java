/*
 * Wires a PlayTourDialog to its layout. The constructor looks up the text box and the list as
 * required views and stores them in the dialog's fields. It then hangs a debounced listener on
 * each of the later and now buttons, and both call the dialog's onViewClicked, which tells them
 * apart by the clicked view. unbind reverses this and may run only once; afterwards the dialog's
 * bound fields are null.
 */
package com.sydaria.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

/**
 * ButterKnife binding of PlayTourDialog: the message box, the amount grid and the two buttons.
 */
public class PlayTourDialog_ViewBinding implements Unbinder {
  private PlayTourDialog target;

  private View viewLater;

  private View viewNow;

  @UiThread
  public PlayTourDialog_ViewBinding(PlayTourDialog target) {
    // Searches from the dialog window's decor view, so the dialog's content must already be set,
    // or the required lookups throw IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayTourDialog_ViewBinding(final PlayTourDialog target, View source) {
    this.target = target;

    View view;
    target.etDialogPlayTour = Utils.findRequiredViewAsType(source, R.id.et_dialog_play_tour, "field 'etDialogPlayTour'", EditText.class);
    target.rvDialogPlayTour = Utils.findRequiredViewAsType(source, R.id.rv_dialog_play_tour, "field 'rvDialogPlayTour'", RecyclerView.class);
    // This button is kept only in the binding, so unbind can detach its listener; the dialog gets
    // no field for it.
    view = Utils.findRequiredView(source, R.id.tv_dialog_play_tour_later, "method 'onViewClicked'");
    viewLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dialog_play_tour_now, "method 'onViewClicked'");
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
    PlayTourDialog target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on the nulled button
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDialogPlayTour = null;
    target.rvDialogPlayTour = null;

    viewLater.setOnClickListener(null);
    viewLater = null;
    viewNow.setOnClickListener(null);
    viewNow = null;
  }
}
