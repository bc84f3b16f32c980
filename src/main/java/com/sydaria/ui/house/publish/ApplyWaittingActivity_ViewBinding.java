/*
 * Connects an ApplyWaittingActivity to its layout. The constructor looks up the tips text and the
 * call text by id and stores them in the activity's fields. It also routes taps on the call text
 * to onClickCall. unbind reverses all of this.
 */
package com.sydaria.ui.house.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class ApplyWaittingActivity_ViewBinding implements Unbinder {
  private ApplyWaittingActivity target;

  private View applywaitCallView;

  @UiThread
  public ApplyWaittingActivity_ViewBinding(ApplyWaittingActivity target) {
    // With no root given, lookups search the whole window decor view, so the activity's content
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyWaittingActivity_ViewBinding(final ApplyWaittingActivity target, View source) {
    this.target = target;

    View view;
    target.applywait_tipstv = Utils.findRequiredViewAsType(source, R.id.applywait_tipstv, "field 'applywait_tipstv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.applywait_call_tv, "field 'applywait_call_tv' and method 'onClickCall'");
    target.applywait_call_tv = Utils.castView(view, R.id.applywait_call_tv, "field 'applywait_call_tv'", TextView.class);
    applywaitCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyWaittingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.applywait_tipstv = null;
    target.applywait_call_tv = null;

    // Removing the listener drops its reference to the activity, so the view can no longer call
    // into it after unbinding.
    applywaitCallView.setOnClickListener(null);
    applywaitCallView = null;
  }
}
