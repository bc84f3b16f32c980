package com.sydaria.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.refresh.MaterialRefreshLayout;

/**
 * Binds the views of BaseNestedRecyclerActivity by id into its fields and clears them again. Each
 * lookup uses Butter Knife's required-view helpers, which throw when a view is missing or of the
 * wrong type, the quoted field name identifying which one. The one-argument constructor searches
 * the window's decor view, so it must run after the content view is set. unbind nulls every bound
 * field and the target, and a second call throws IllegalStateException.
 */
public class BaseNestedRecyclerActivity_ViewBinding implements Unbinder {
  private BaseNestedRecyclerActivity target;

  @UiThread
  public BaseNestedRecyclerActivity_ViewBinding(BaseNestedRecyclerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseNestedRecyclerActivity_ViewBinding(BaseNestedRecyclerActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_common, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_abs_nested_recycler, "field 'llRoot'", LinearLayout.class);
    // mTopBar is bound as a plain View, so no type check is made.
    target.mTopBar = Utils.findRequiredView(source, R.id.fish_top_layout, "field 'mTopBar'");
    target.vsScroll = Utils.findRequiredViewAsType(source, R.id.vs_abs_nested_recycler_scroll, "field 'vsScroll'", ViewStub.class);
    target.vsSticky = Utils.findRequiredViewAsType(source, R.id.vs_abs_nested_recycler_sticky, "field 'vsSticky'", ViewStub.class);
    target.ctlNested = Utils.findRequiredViewAsType(source, R.id.ctl_abs_nested_recycler, "field 'ctlNested'", CollapsingToolbarLayout.class);
    target.ablNested = Utils.findRequiredViewAsType(source, R.id.abl_abs_nested_recycler, "field 'ablNested'", AppBarLayout.class);
    target.clNested = Utils.findRequiredViewAsType(source, R.id.cl_abs_nested_recycler, "field 'clNested'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseNestedRecyclerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of touching
    // the fields again.
    this.target = null;

    target.mRefreshLayout = null;
    target.llRoot = null;
    target.mTopBar = null;
    target.vsScroll = null;
    target.vsSticky = null;
    target.ctlNested = null;
    target.ablNested = null;
    target.clNested = null;
  }
}
