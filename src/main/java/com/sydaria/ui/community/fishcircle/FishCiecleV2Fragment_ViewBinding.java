/*
 * Connects the fragment's two bound fields to views in the inflated layout and clears them again
 * on unbind. The constructor requires both views to be present, and unbind may run only once per
 * binding.
 */
package com.sydaria.ui.community.fishcircle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.ForumPagerSwitchTabStickyStrip;

public class FishCiecleV2Fragment_ViewBinding implements Unbinder {
  private FishCiecleV2Fragment target;

  @UiThread
  public FishCiecleV2Fragment_ViewBinding(FishCiecleV2Fragment target, View source) {
    this.target = target;

    target.stickyStrip = Utils.findRequiredViewAsType(source, R.id.ss_fishcircle_sticky, "field 'stickyStrip'", ForumPagerSwitchTabStickyStrip.class);
    target.ss_fishcircle_stickyLL = Utils.findRequiredViewAsType(source, R.id.ss_fishcircle_stickyLL, "field 'ss_fishcircle_stickyLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FishCiecleV2Fragment target = this.target;
    // Because target is nulled right after this check, a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickyStrip = null;
    target.ss_fishcircle_stickyLL = null;
  }
}
