/*
 * Binds the promote row's title and nested list into its holder and clears them on unbind. The
 * first unbind nulls the target, so calling unbind again throws.
 */
package com.sydaria.ui.community.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public class CommunityV2PromoteViewHolder_ViewBinding implements Unbinder {
  private CommunityV2PromoteViewHolder target;

  @UiThread
  public CommunityV2PromoteViewHolder_ViewBinding(CommunityV2PromoteViewHolder target, View source) {
    this.target = target;

    target.tvCommunityV2PromoteTitle = Utils.findRequiredViewAsType(source, R.id.tv_community_v2_promote_title, "field 'tvCommunityV2PromoteTitle'", TextView.class);
    // Both views are required, so the row layout must contain both ids with these widget types, or
    // creating the holder fails.
    target.rvCommunityV2PromoteList = Utils.findRequiredViewAsType(source, R.id.rv_community_v2_promote_list, "field 'rvCommunityV2PromoteList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityV2PromoteViewHolder target = this.target;
    // A null target means unbind already ran, and a second call is refused here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommunityV2PromoteTitle = null;
    target.rvCommunityV2PromoteList = null;
  }
}
