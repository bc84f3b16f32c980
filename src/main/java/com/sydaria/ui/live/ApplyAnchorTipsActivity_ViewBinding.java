/*
 * Binds ApplyAnchorTipsActivity's five view fields to its layout. Clicks on its two buttons both
 * go to clickBtnApply. The constructor looks up each view by ID, and required lookups throw with
 * the description string when a view is absent or of another type. unbind undoes this exactly
 * once: it nulls the activity's fields and then detaches the two listeners it kept.
 */
package com.sydaria.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class ApplyAnchorTipsActivity_ViewBinding implements Unbinder {
  private ApplyAnchorTipsActivity target;

  /**
   * These keep the clickable views so their listeners can be removed in unbind after the target
   * fields are cleared.
   */
  private View applyBtnView;
  private View failButtonView;

  @UiThread
  public ApplyAnchorTipsActivity_ViewBinding(ApplyAnchorTipsActivity target) {
    // The decor view of the window is used as the root, which requires the layout to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyAnchorTipsActivity_ViewBinding(final ApplyAnchorTipsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_applyanchortips, "field 'applyBtn' and method 'clickBtnApply'");
    target.applyBtn = Utils.castView(view, R.id.btn_applyanchortips, "field 'applyBtn'", Button.class);
    applyBtnView = view;
    // The debouncing listener drops a second tap that comes in before the first one's re-enable
    // has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnApply();
      }
    });
    // Views that only display state are found and cast in one call and get no listener.
    target.apply_layout = Utils.findRequiredViewAsType(source, R.id.apply_layout, "field 'apply_layout'", LinearLayout.class);
    target.applyfail_layout = Utils.findRequiredViewAsType(source, R.id.applyfail_layout, "field 'applyfail_layout'", LinearLayout.class);
    target.failTv = Utils.findRequiredViewAsType(source, R.id.default_submitfail_txt, "field 'failTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tosubmitBtn, "field 'failButton' and method 'clickBtnApply'");
    target.failButton = Utils.castView(view, R.id.tosubmitBtn, "field 'failButton'", Button.class);
    failButtonView = view;
    // Same handler as applyBtn, so the failure panel's resubmit button starts the application the
    // same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnApply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyAnchorTipsActivity target = this.target;
    // A second call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.applyBtn = null;
    target.apply_layout = null;
    target.applyfail_layout = null;
    target.failTv = null;
    target.failButton = null;

    // The listeners capture target, so removing them drops the views' hold on the activity.
    applyBtnView.setOnClickListener(null);
    applyBtnView = null;
    failButtonView.setOnClickListener(null);
    failButtonView = null;
  }
}
