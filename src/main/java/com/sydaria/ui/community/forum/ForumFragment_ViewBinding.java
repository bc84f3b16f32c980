/*
 * Connects a ForumFragment to its inflated layout. The constructor looks up three views by id
 * under the given root, casts them into the fragment's fields, and routes taps on buttom_top to
 * doIfJoin through a debouncing listener. unbind reverses this once: it clears the fields and the
 * listener.
 */
package com.sydaria.ui.community.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.ForumPagerSwitchTabStickyStrip;

public class ForumFragment_ViewBinding implements Unbinder {
  private ForumFragment target;

  /**
   * Holds the buttom_top view apart from the fragment field, so unbind can still remove its click
   * listener after that field is nulled.
   */
  private View view2131296513;

  @UiThread
  public ForumFragment_ViewBinding(final ForumFragment target, View source) {
    this.target = target;

    target.stickyStrip = Utils.findRequiredViewAsType(source, R.id.ss_fishcircle_sticky, "field 'stickyStrip'", ForumPagerSwitchTabStickyStrip.class);
    target.ss_fishcircle_stickyLL = Utils.findRequiredViewAsType(source, R.id.ss_fishcircle_stickyLL, "field 'ss_fishcircle_stickyLL'", LinearLayout.class);
    View view;
    target.buttom_top = Utils.castView(view = Utils.findRequiredView(source, R.id.buttom_top, "field 'buttom_top' and method 'doIfJoin'"), R.id.buttom_top, "field 'buttom_top'", ImageView.class);
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.doIfJoin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumFragment target = this.target;
    // A second unbind call ends here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickyStrip = null;
    target.ss_fishcircle_stickyLL = null;
    target.buttom_top = null;

    view2131296513.setOnClickListener(null);
    view2131296513 = null;
  }
}
