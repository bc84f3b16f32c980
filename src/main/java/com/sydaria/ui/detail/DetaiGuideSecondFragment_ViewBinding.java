package com.sydaria.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

/**
 * Binds the view with id second_tip to the target's doSecondTip. The view is kept in a
 * field so that unbind can detach the click listener from it.
 */
public class DetaiGuideSecondFragment_ViewBinding implements Unbinder {
  private DetaiGuideSecondFragment target;

  private View detailGuideSecondIvView;

  @UiThread
  public DetaiGuideSecondFragment_ViewBinding(final DetaiGuideSecondFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.second_tip, "method 'doSecondTip'");
    detailGuideSecondIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSecondTip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetaiGuideSecondFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    detailGuideSecondIvView.setOnClickListener(null);
    detailGuideSecondIvView = null;
  }
}
