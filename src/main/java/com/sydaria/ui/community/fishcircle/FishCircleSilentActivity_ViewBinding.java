package com.sydaria.ui.community.fishcircle;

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

/**
 * Connects FishCircleSilentActivity's view fields and commit button with Butter Knife helpers. The
 * constructor looks up each view by id under the given root and assigns it to the matching field,
 * and unbind reverses this. Binding must happen after the layout is set, because every lookup is
 * required and fails when the view is absent.
 */
public class FishCircleSilentActivity_ViewBinding implements Unbinder {
  private FishCircleSilentActivity target;

  private View view2131296496;

  @UiThread
  public FishCircleSilentActivity_ViewBinding(FishCircleSilentActivity target) {
    // With only the activity given, the window's decor view is the root, so the ids are searched
    // across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FishCircleSilentActivity_ViewBinding(final FishCircleSilentActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvSilentName = Utils.findRequiredViewAsType(source, R.id.tv_silent_name, "field 'tvSilentName'", TextView.class);
    target.rbSilentTypeTime = Utils.findRequiredViewAsType(source, R.id.rb_silent_type_time, "field 'rbSilentTypeTime'", RadioButton.class);
    target.rbSilentTypeForever = Utils.findRequiredViewAsType(source, R.id.rb_silent_type_forever, "field 'rbSilentTypeForever'", RadioButton.class);
    target.rgSilentType = Utils.findRequiredViewAsType(source, R.id.rg_silent_type, "field 'rgSilentType'", RadioGroup.class);
    target.etSilentTime = Utils.findRequiredViewAsType(source, R.id.et_silent_time, "field 'etSilentTime'", EditText.class);
    target.ssSilent = Utils.findRequiredViewAsType(source, R.id.ss_silent, "field 'ssSilent'", PagerSwitchTabStickyStrip.class);
    target.srvSilentContainer = Utils.findRequiredViewAsType(source, R.id.reason_view, "field 'srvSilentContainer'", FishCircleSilentReasonView.class);
    target.etSilentWriteReason = Utils.findRequiredViewAsType(source, R.id.et_silent_write_reason, "field 'etSilentWriteReason'", EditText.class);
    target.cbSilentPublish = Utils.findRequiredViewAsType(source, R.id.cb_silent_publish, "field 'cbSilentPublish'", CheckBox.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_silent_time, "field 'rlTime'", RelativeLayout.class);
    // The commit button gets a DebouncingOnClickListener, which ignores rapid repeat taps and
    // calls the activity's onClick.
    view = Utils.findRequiredView(source, R.id.btn_silent_commit, "method 'onClick'");
    // Kept so that unbind can detach the listener from the same view.
    view2131296496 = view;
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
    FishCircleSilentActivity target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field lets the activity drop its views. Removing the button's listener, which
    // holds target, cuts the link back the other way.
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

    view2131296496.setOnClickListener(null);
    view2131296496 = null;
  }
}
