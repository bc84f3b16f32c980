/*
 * Connects CircleHomeMoreFragment to its inflated layout. The constructor finds the three option
 * TextViews and the near_ll container in source and writes them into the fragment's fields. It
 * also attaches click listeners that call doNewPosts, doNewRelease and doNear. The three clickable
 * views are kept here so unbind can detach their listeners and clear every reference.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class CircleHomeMoreFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks this binding as already released.
   */
  private CircleHomeMoreFragment target;

  private View newPostsView;
  private View newReleaseView;
  private View nearView;

  @UiThread
  public CircleHomeMoreFragment_ViewBinding(final CircleHomeMoreFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the given description, if source lacks this id. A layout
    // without newPosts therefore fails at bind time, not on first use.
    view = Utils.findRequiredView(source, R.id.newPosts, "field 'newPostsTv' and method 'doNewPosts'");
    target.newPostsTv = Utils.castView(view, R.id.newPosts, "field 'newPostsTv'", TextView.class);
    newPostsView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap calls
    // doNewPosts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doNewPosts();
      }
    });
    view = Utils.findRequiredView(source, R.id.newRelease, "field 'newReleaseTv' and method 'doNewRelease'");
    target.newReleaseTv = Utils.castView(view, R.id.newRelease, "field 'newReleaseTv'", TextView.class);
    newReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doNewRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.near, "field 'nearTv' and method 'doNear'");
    target.nearTv = Utils.castView(view, R.id.near, "field 'nearTv'", TextView.class);
    nearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doNear();
      }
    });
    target.near_ll = Utils.findRequiredViewAsType(source, R.id.near_ll, "field 'near_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleHomeMoreFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newPostsTv = null;
    target.newReleaseTv = null;
    target.nearTv = null;
    target.near_ll = null;

    // Listeners are removed before the views are dropped, so the clickable views no longer hold
    // callbacks into the fragment.
    newPostsView.setOnClickListener(null);
    newPostsView = null;
    newReleaseView.setOnClickListener(null);
    newReleaseView = null;
    nearView.setOnClickListener(null);
    nearView = null;
  }
}
