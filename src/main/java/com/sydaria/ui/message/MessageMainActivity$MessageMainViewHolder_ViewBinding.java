/*
 * Binds the five row views of MessageMainActivity.MessageMainViewHolder to their layout ids in the
 * constructor and clears them again in unbind. The constructor runs on the UI thread with a source
 * view that must contain every id. unbind may be called only once per binding.
 */
package com.sydaria.ui.message;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class MessageMainActivity$MessageMainViewHolder_ViewBinding implements Unbinder {
  private MessageMainActivity.MessageMainViewHolder target;

  @UiThread
  public MessageMainActivity$MessageMainViewHolder_ViewBinding(MessageMainActivity.MessageMainViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.ivMessageMainIcon = Utils.findRequiredViewAsType(source, R.id.iv_message_main_icon, "field 'ivMessageMainIcon'", SimpleDraweeView.class);
    target.tvMessageMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_main_title, "field 'tvMessageMainTitle'", TextView.class);
    target.tvMessageMainDes = Utils.findRequiredViewAsType(source, R.id.tv_message_main_des, "field 'tvMessageMainDes'", TextView.class);
    target.tvMessageMainTime = Utils.findRequiredViewAsType(source, R.id.tv_message_main_time, "field 'tvMessageMainTime'", TextView.class);
    target.tvMessageMainRed = Utils.findRequiredViewAsType(source, R.id.tv_message_main_red, "field 'tvMessageMainRed'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageMainActivity.MessageMainViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMessageMainIcon = null;
    target.tvMessageMainTitle = null;
    target.tvMessageMainDes = null;
    target.tvMessageMainTime = null;
    target.tvMessageMainRed = null;
  }
}
