/*
 * Connects the three ChannelActivity fields marked with @BindView to views found by id in a given
 * root, and clears them again on unbind. The one-argument constructor uses the activity window's
 * decor view as that root. findRequiredViewAsType throws if a view is missing or of the wrong
 * type, naming the field in the message, so the layout must contain all three ids.
 */
package com.sydaria.ui.life;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.widget.PagerSlidingTabStrip;

public class ChannelActivity_ViewBinding implements Unbinder {
  private ChannelActivity target;

  @UiThread
  public ChannelActivity_ViewBinding(ChannelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelActivity_ViewBinding(ChannelActivity target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.mTabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.mpager = Utils.findRequiredViewAsType(source, R.id.mviewPager, "field 'mpager'", ViewPager.class);
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.fish_top_btn_return_iv, "field 'ivReturn'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelActivity target = this.target;
    // A binding can be cleared only once; a second unbind call throws because target is set to
    // null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.mpager = null;
    target.ivReturn = null;
  }
}
