/*
 * Connects AwardFishBDialog to its layout. The constructors look up the two required TextViews and
 * the confirm button, and unbind reverses every assignment. The one-argument form searches the
 * dialog window's decor view.
 */
package com.sydaria.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class AwardFishBDialog_ViewBinding implements Unbinder {
  private AwardFishBDialog target;

  private View knowView;

  @UiThread
  public AwardFishBDialog_ViewBinding(AwardFishBDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AwardFishBDialog_ViewBinding(final AwardFishBDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_award_fish_b_title, "field 'tvTitle'", TextView.class);
    target.tvHow = Utils.findRequiredViewAsType(source, R.id.tv_dialog_award_fish_b_how, "field 'tvHow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_dialog_award_fish_b_know, "method 'onViewCreated'");
    knowView = view;
    // The debouncing listener forwards the click to onViewCreated, which dismisses the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCreated(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardFishBDialog target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvHow = null;

    // Removing the click listener drops the anonymous listener's reference to the dialog.
    knowView.setOnClickListener(null);
    knowView = null;
  }
}
