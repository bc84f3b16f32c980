/*
 * Finds three views in the source layout and stores the two order choices in the window's fields
 * as TextViews. Clicks on all three go to the window's onViewClicked through debouncing listeners.
 * unbind reverses each of these steps and can run only once.
 */
package com.sydaria.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

/**
 * Binds the two order choices and sends their clicks, and the outside area's, to onViewClicked.
 */
public class WhiteBarOrderWindow_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind; while non-null, the bindings are live.
   */
  private WhiteBarOrderWindow target;

  private View defaultView;

  private View nearestView;

  private View outsideView;

  @UiThread
  public WhiteBarOrderWindow_ViewBinding(final WhiteBarOrderWindow target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_window_white_bar_order_default, "field 'tvWindowWhiteBarOrderDefault' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView.
    target.tvWindowWhiteBarOrderDefault = Utils.castView(view, R.id.tv_window_white_bar_order_default, "field 'tvWindowWhiteBarOrderDefault'", TextView.class);
    defaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_window_white_bar_order_nearest, "field 'tvWindowWhiteBarOrderNearest' and method 'onViewClicked'");
    target.tvWindowWhiteBarOrderNearest = Utils.castView(view, R.id.tv_window_white_bar_order_nearest, "field 'tvWindowWhiteBarOrderNearest'", TextView.class);
    nearestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is bound for clicks only and gets no field in the window.
    view = Utils.findRequiredView(source, R.id.ll_window_white_bar_order, "method 'onViewClicked'");
    outsideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the window's fields be cleared after this.target is set to null.
    WhiteBarOrderWindow target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields means the window no longer holds the bound views.
    target.tvWindowWhiteBarOrderDefault = null;
    target.tvWindowWhiteBarOrderNearest = null;

    defaultView.setOnClickListener(null);
    defaultView = null;
    nearestView.setOnClickListener(null);
    nearestView = null;
    outsideView.setOnClickListener(null);
    outsideView = null;
  }
}
