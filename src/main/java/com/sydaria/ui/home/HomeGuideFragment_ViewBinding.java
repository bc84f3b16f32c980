package com.sydaria.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

/**
 * Binds the dialog's guideImg field to its image view. The single-argument constructor finds the
 * view in the dialog window's decor view. unbind clears the field and the stored dialog, and a
 * second call throws IllegalStateException.
 */
public class HomeGuideFragment_ViewBinding implements Unbinder {
  private HomeGuideFragment target;

  @UiThread
  public HomeGuideFragment_ViewBinding(HomeGuideFragment target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeGuideFragment_ViewBinding(HomeGuideFragment target, View source) {
    this.target = target;

    // The lookup is required and typed, so a missing view or one of another type fails at bind
    // time.
    target.guideImg = Utils.findRequiredViewAsType(source, R.id.detail_guide_first_iv, "field 'guideImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideImg = null;
  }
}
