/*
 * Binds and releases the avatar view of a LiveViewerViewHolder. The constructor fills the field
 * from the row view, and unbind clears it again.
 */
package com.sydaria.ui.live.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public class LiveViewerViewHolder_ViewBinding implements Unbinder {
  private LiveViewerViewHolder target;

  @UiThread
  public LiveViewerViewHolder_ViewBinding(LiveViewerViewHolder target, View source) {
    this.target = target;

    // This throws if the row view has no view with this id, or if that view is not a
    // SimpleDraweeView.
    target.ivViewerAvatar = Utils.findRequiredViewAsType(source, R.id.iv_list_item_live_viewer, "field 'ivViewerAvatar'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveViewerViewHolder target = this.target;
    // target is cleared before the field, so unbind works once only and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivViewerAvatar = null;
  }
}
