/*
 * Connects MyFishCircleActivity to two views from a layout, a PagerSwitchTabStickyStrip and a
 * ViewPager, and releases them again on unbind. Each lookup goes through findRequiredViewAsType,
 * so a missing id or a view of the wrong class fails while binding instead of leaving a null
 * field.
 */
package com.sydaria.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

public class MyFishCircleActivity_ViewBinding implements Unbinder {
  private MyFishCircleActivity target;

  @UiThread
  public MyFishCircleActivity_ViewBinding(MyFishCircleActivity target) {
    // With no source given, views are searched for under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFishCircleActivity_ViewBinding(MyFishCircleActivity target, View source) {
    this.target = target;

    target.pstssMyFishCircle = Utils.findRequiredViewAsType(source, R.id.pstss_my_fish_circle, "field 'pstssMyFishCircle'", PagerSwitchTabStickyStrip.class);
    target.vpMyFishCircle = Utils.findRequiredViewAsType(source, R.id.vp_my_fish_circle, "field 'vpMyFishCircle'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFishCircleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pstssMyFishCircle = null;
    target.vpMyFishCircle = null;
  }
}
