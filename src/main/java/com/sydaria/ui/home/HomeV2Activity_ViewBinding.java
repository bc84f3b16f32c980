/*
 * Connects HomeV2Activity's bound fields and click methods to views in its layout. The constructor
 * finds each required view by id, assigns the sign button, tab layout and pager, and adds
 * debounced click listeners that call signIn, goSearch, scan and onClickView. unbind clears those
 * fields and listeners. A second unbind throws.
 */
package com.sydaria.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class HomeV2Activity_ViewBinding implements Unbinder {
  private HomeV2Activity target;

  /**
   * The four click views are kept so unbind can remove their listeners.
   */
  private View view2131296465;

  private View view2131299246;

  private View view2131296500;

  private View view2131297240;

  @UiThread
  public HomeV2Activity_ViewBinding(HomeV2Activity target) {
    // With only an activity, views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeV2Activity_ViewBinding(final HomeV2Activity target, View source) {
    this.target = target;

    View view;
    // One view acts as both the btnSign field and the signIn click target. findRequiredView throws
    // if the id is absent, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.btn_hot_today_topbar_sign, "field 'btnSign' and method 'signIn'");
    target.btnSign = Utils.castView(view, R.id.btn_hot_today_topbar_sign, "field 'btnSign'", ImageButton.class);
    view2131296465 = view;
    // DebouncingOnClickListener ignores rapid repeat taps before calling the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    // These two are only assigned to fields and get no click listener.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_home, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_topbar_hot_today_search, "method 'goSearch'");
    view2131299246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_topbar_hot_today_scan, "method 'scan'");
    view2131296500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_home_add_tab, "method 'onClickView'");
    view2131297240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeV2Activity target = this.target;
    // Clearing target first makes a second unbind fail instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSign = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Listeners are removed so the views stop calling the activity after unbinding.
    view2131296465.setOnClickListener(null);
    view2131296465 = null;
    view2131299246.setOnClickListener(null);
    view2131299246 = null;
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
    view2131297240.setOnClickListener(null);
    view2131297240 = null;
  }
}
