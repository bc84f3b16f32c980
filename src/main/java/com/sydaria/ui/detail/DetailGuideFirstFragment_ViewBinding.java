/*
 * Wires the detail_guide_first_iv view in a DetailGuideFirstFragment so that a click calls
 * doFirstTip through ButterKnife's debouncing listener. unbind removes that listener. The
 * constructor must run on the UI thread with the inflated root, and a second unbind throws
 * IllegalStateException.
 */
package com.sydaria.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class DetailGuideFirstFragment_ViewBinding implements Unbinder {
  private DetailGuideFirstFragment target;

  /**
   * Kept only so unbind can remove the click listener, because the fragment has no field for this
   * view.
   */
  private View detailGuideFirstIvView;

  @UiThread
  public DetailGuideFirstFragment_ViewBinding(final DetailGuideFirstFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.detail_guide_first_iv, "method 'doFirstTip'");
    detailGuideFirstIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doFirstTip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    detailGuideFirstIvView.setOnClickListener(null);
    detailGuideFirstIvView = null;
  }
}
