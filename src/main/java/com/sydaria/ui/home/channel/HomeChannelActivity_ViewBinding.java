/*
 * Binds the channel screen's views and its edit button click for the view-binding library. The
 * constructor finds each required view by id and routes the click through a
 * DebouncingOnClickListener to onViewClicked. unbind clears every field and the listener.
 */
package com.sydaria.ui.home.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class HomeChannelActivity_ViewBinding implements Unbinder {
  private HomeChannelActivity target;

  private View btnHomeChannelEditView;

  @UiThread
  public HomeChannelActivity_ViewBinding(HomeChannelActivity target) {
    // Uses the activity's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeChannelActivity_ViewBinding(final HomeChannelActivity target, View source) {
    this.target = target;

    View view;
    target.textPrompt = Utils.findRequiredViewAsType(source, R.id.tv_home_channel_mine_order_prompt, "field 'textPrompt'", TextView.class);
    // One lookup serves both the field and the click handler; the view is kept so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.fish_top_right_title, "field 'btnHomeChannelEdit' and method 'onViewClicked'");
    target.btnHomeChannelEdit = Utils.castView(view, R.id.fish_top_right_title, "field 'btnHomeChannelEdit'", TextView.class);
    btnHomeChannelEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvHomeChannelDrag = Utils.findRequiredViewAsType(source, R.id.rv_home_channel_drag, "field 'rvHomeChannelDrag'", RecyclerView.class);
    target.rvHomeChannelInterest = Utils.findRequiredViewAsType(source, R.id.rv_home_channel_interest, "field 'rvHomeChannelInterest'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeChannelActivity target = this.target;
    // A second unbind fails fast because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textPrompt = null;
    target.btnHomeChannelEdit = null;
    target.rvHomeChannelDrag = null;
    target.rvHomeChannelInterest = null;

    btnHomeChannelEditView.setOnClickListener(null);
    btnHomeChannelEditView = null;
  }
}
