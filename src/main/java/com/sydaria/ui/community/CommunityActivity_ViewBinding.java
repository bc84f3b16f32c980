/*
 * Binds CommunityActivity's three views with Butter Knife. The constructor finds each id in the
 * source view, which is the window's decor view by default, and assigns it to the activity's
 * package-visible field, throwing with the field's name if a view is missing or has the wrong
 * type. unbind nulls the same fields.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.widget.PagerSlidingTabStrip;

public class CommunityActivity_ViewBinding implements Unbinder {
  private CommunityActivity target;

  @UiThread
  public CommunityActivity_ViewBinding(CommunityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityActivity_ViewBinding(CommunityActivity target, View source) {
    this.target = target;

    target.rightMenu = Utils.findRequiredView(source, R.id.fish_top_right_more, "field 'rightMenu'");
    target.tabs = Utils.findRequiredViewAsType(source, R.id.mTabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.fish_top_btn_return_iv, "field 'ivReturn'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightMenu = null;
    target.tabs = null;
    target.ivReturn = null;
  }
}
