/*
 * Connects a HouseAgentDialog to its layout. The avatar is both stored in the dialog's
 * ivDialogHouseAgentAvatar field and made clickable. The name and source text views are only
 * stored, and the close, call and message buttons only get listeners. Every debounced click goes
 * to the dialog's one onViewClicked, which receives the clicked view and can branch on its id. All
 * six lookups are required, so a missing id throws IllegalStateException during construction, and
 * unbind may run only once.
 */
package com.sydaria.ui.house;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public class HouseAgentDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private HouseAgentDialog target;

  /**
   * These four views are held only so unbind can detach their listeners; the dialog has no access
   * to them.
   */
  private View view_iv_dialog_house_agent_avatar;
  private View view_ibtn_dialog_house_agent_close;
  private View view_btn_dialog_house_agent_call;
  private View view_btn_dialog_house_agent_message;

  @UiThread
  public HouseAgentDialog_ViewBinding(HouseAgentDialog target) {
    // Binds against the dialog's window decor view, so the dialog's content must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseAgentDialog_ViewBinding(final HouseAgentDialog target, View source) {
    this.target = target;

    View view;
    // Looked up untyped first, because the same view is needed as a plain View for the listener
    // and as a SimpleDraweeView for the field.
    view = Utils.findRequiredView(source, R.id.iv_dialog_house_agent_avatar, "field 'ivDialogHouseAgentAvatar' and method 'onViewClicked'");
    // castView throws IllegalStateException, naming the field, if the avatar in the layout is not
    // a SimpleDraweeView.
    target.ivDialogHouseAgentAvatar = Utils.castView(view, R.id.iv_dialog_house_agent_avatar, "field 'ivDialogHouseAgentAvatar'", SimpleDraweeView.class);
    view_iv_dialog_house_agent_avatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDialogHouseAgentName = Utils.findRequiredViewAsType(source, R.id.tv_dialog_house_agent_name, "field 'tvDialogHouseAgentName'", TextView.class);
    target.tvDialogHouseAgentSource = Utils.findRequiredViewAsType(source, R.id.tv_dialog_house_agent_source, "field 'tvDialogHouseAgentSource'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_dialog_house_agent_close, "method 'onViewClicked'");
    view_ibtn_dialog_house_agent_close = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_house_agent_call, "method 'onViewClicked'");
    view_btn_dialog_house_agent_call = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_house_agent_message, "method 'onViewClicked'");
    view_btn_dialog_house_agent_message = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseAgentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDialogHouseAgentAvatar = null;
    target.tvDialogHouseAgentName = null;
    target.tvDialogHouseAgentSource = null;

    // Removing the listeners drops the views' references to the anonymous listeners, each of which
    // holds the dialog.
    view_iv_dialog_house_agent_avatar.setOnClickListener(null);
    view_iv_dialog_house_agent_avatar = null;
    view_ibtn_dialog_house_agent_close.setOnClickListener(null);
    view_ibtn_dialog_house_agent_close = null;
    view_btn_dialog_house_agent_call.setOnClickListener(null);
    view_btn_dialog_house_agent_call = null;
    view_btn_dialog_house_agent_message.setOnClickListener(null);
    view_btn_dialog_house_agent_message = null;
  }
}
