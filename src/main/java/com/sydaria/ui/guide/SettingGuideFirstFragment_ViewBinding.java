/*
 * Ties the guide image in SettingGuideFirstFragment to doFirstTip through a debounced click
 * listener found by id in the constructor. findRequiredView fails if the layout lacks that id, and
 * unbind may be called only once.
 */
package com.sydaria.ui.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class SettingGuideFirstFragment_ViewBinding implements Unbinder {
  private SettingGuideFirstFragment target;

  private View doFirstTipView;

  @UiThread
  public SettingGuideFirstFragment_ViewBinding(final SettingGuideFirstFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.setting_guide_first_iv, "method 'doFirstTip'");
    doFirstTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doFirstTip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a repeated unbind; afterwards the view no longer holds the listener that points at
    // the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    doFirstTipView.setOnClickListener(null);
    doFirstTipView = null;
  }
}
