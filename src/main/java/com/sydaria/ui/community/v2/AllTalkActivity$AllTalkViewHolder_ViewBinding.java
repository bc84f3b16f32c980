/*
 * Binds the icon, title and count views of an all-topics list row into an AllTalkViewHolder's
 * fields when constructed, and clears them again in unbind.
 */
package com.sydaria.ui.community.v2;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class AllTalkActivity$AllTalkViewHolder_ViewBinding implements Unbinder {
  private AllTalkActivity.AllTalkViewHolder target;

  @UiThread
  public AllTalkActivity$AllTalkViewHolder_ViewBinding(AllTalkActivity.AllTalkViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id inside source and casts it to the given class. If a layout
    // lacks any of these ids, it fails here with an error naming the quoted field, rather than
    // leaving a null field.
    target.ivAllTalkIcon = Utils.findRequiredViewAsType(source, R.id.iv_all_talk_icon, "field 'ivAllTalkIcon'", SimpleDraweeView.class);
    target.tvAllTalkTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_talk_title, "field 'tvAllTalkTitle'", TextView.class);
    target.tvAllTalkCount = Utils.findRequiredViewAsType(source, R.id.tv_all_talk_count, "field 'tvAllTalkCount'", TextView.class);
  }

  @Override
  public void unbind() {
    AllTalkActivity.AllTalkViewHolder target = this.target;
    // unbind works only once. A second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAllTalkIcon = null;
    target.tvAllTalkTitle = null;
    target.tvAllTalkCount = null;
  }
}
