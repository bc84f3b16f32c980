/*
 * Binds an AllHalfActivity's card container, date text and "open" text view into its fields, and
 * sends clicks on the "open" view to doClikOpen. The one-argument constructor searches the
 * window's decor view, and the other searches any given root. unbind clears those fields and the
 * listener, and it throws if it is called a second time.
 */
package com.sydaria.ui.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class AllHalfActivity_ViewBinding implements Unbinder {
  private AllHalfActivity target;

  /**
   * Holds the clicked view separately so unbind can still detach its listener after the activity
   * field is nulled.
   */
  private View headerMoreView;

  @UiThread
  public AllHalfActivity_ViewBinding(AllHalfActivity target) {
    // The decor view only holds these ids once the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllHalfActivity_ViewBinding(final AllHalfActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.allhalf_cardll = Utils.findRequiredViewAsType(source, R.id.allhalf_cardll, "field 'allhalf_cardll'", LinearLayout.class);
    target.headerDataTv = Utils.findRequiredViewAsType(source, R.id.allhalf_datetv, "field 'headerDataTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.allhalf_toopentv, "field 'headerMoreTv' and method 'doClikOpen'");
    target.headerMoreTv = Utils.castView(view, R.id.allhalf_toopentv, "field 'headerMoreTv'", TextView.class);
    headerMoreView = view;
    // A debouncing listener, so a burst of taps does not call doClikOpen several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikOpen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllHalfActivity target = this.target;
    // Nulling target on the first call is what makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allhalf_cardll = null;
    target.headerDataTv = null;
    target.headerMoreTv = null;

    headerMoreView.setOnClickListener(null);
    headerMoreView = null;
  }
}
