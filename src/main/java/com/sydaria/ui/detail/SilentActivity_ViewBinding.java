/*
 * Binds SilentActivity's view fields and its commit click handler by looking up each view by
 * resource id under a source view, and unbind undoes all of it. The constructor must run after the
 * activity's layout is in place, because every lookup is required. unbind may run only once, and
 * afterwards the activity's view fields are null.
 */
package com.sydaria.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

public class SilentActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, then becomes null, which is how a second unbind is
   * detected.
   */
  private SilentActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the commit button.
   */
  private View btnSilentCommit;

  @UiThread
  public SilentActivity_ViewBinding(SilentActivity target) {
    // Uses the window's decor view as the lookup root, so the ids are searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SilentActivity_ViewBinding(final SilentActivity target, View source) {
    this.target = target;

    // Each required lookup throws with a message naming the field if the id is absent or the view
    // has another type, so a layout change fails here rather than as a later null.
    target.tvSilentName = Utils.findRequiredViewAsType(source, R.id.tv_silent_name, "field 'tvSilentName'", TextView.class);
    target.rbSilentTypeTime = Utils.findRequiredViewAsType(source, R.id.rb_silent_type_time, "field 'rbSilentTypeTime'", RadioButton.class);
    target.rbSilentTypeForever = Utils.findRequiredViewAsType(source, R.id.rb_silent_type_forever, "field 'rbSilentTypeForever'", RadioButton.class);
    target.rgSilentType = Utils.findRequiredViewAsType(source, R.id.rg_silent_type, "field 'rgSilentType'", RadioGroup.class);
    target.etSilentTime = Utils.findRequiredViewAsType(source, R.id.et_silent_time, "field 'etSilentTime'", EditText.class);
    target.ssSilent = Utils.findRequiredViewAsType(source, R.id.ss_silent, "field 'ssSilent'", PagerSwitchTabStickyStrip.class);
    target.srvSilentContainer = Utils.findRequiredViewAsType(source, R.id.reason_view, "field 'srvSilentContainer'", SilentReasonView.class);
    target.etSilentWriteReason = Utils.findRequiredViewAsType(source, R.id.et_silent_write_reason, "field 'etSilentWriteReason'", EditText.class);
    target.cbSilentPublish = Utils.findRequiredViewAsType(source, R.id.cb_silent_publish, "field 'cbSilentPublish'", CheckBox.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_silent_time, "field 'rlTime'", RelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.btn_silent_commit, "method 'onClick'");
    btnSilentCommit = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SilentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSilentName = null;
    target.rbSilentTypeTime = null;
    target.rbSilentTypeForever = null;
    target.rgSilentType = null;
    target.etSilentTime = null;
    target.ssSilent = null;
    target.srvSilentContainer = null;
    target.etSilentWriteReason = null;
    target.cbSilentPublish = null;
    target.rlTime = null;

    // Removing the listener drops the button's reference to the anonymous class, which holds the
    // activity.
    btnSilentCommit.setOnClickListener(null);
    btnSilentCommit = null;
  }
}
