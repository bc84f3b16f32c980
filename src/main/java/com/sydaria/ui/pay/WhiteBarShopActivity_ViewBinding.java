/*
 * Binds views of WhiteBarShopActivity's layout to its fields and sends taps on four of them to its
 * onViewClicked. The constructor finds each view under the given root and stores it in the
 * activity, and for each clickable one it also keeps its own reference so that unbind can detach
 * the listener later. unbind may run only once; it nulls the activity's fields and removes the
 * four listeners.
 */
package com.sydaria.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class WhiteBarShopActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private WhiteBarShopActivity target;

  /**
   * Kept only so unbind can remove the click listeners; tvBalance gets no listener and so has no
   * such field.
   */
  private View view_tv_white_bar_shop_nearest;
  private View view_tv_white_bar_shop_category;
  private View view_tv_white_bar_shop_area;
  private View view_tv_white_bar_shop_status;

  @UiThread
  public WhiteBarShopActivity_ViewBinding(WhiteBarShopActivity target) {
    // Uses the window's decor view as the root, so each id may be anywhere in the activity's view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WhiteBarShopActivity_ViewBinding(final WhiteBarShopActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this field and method if the id is
    // missing, and castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_white_bar_shop_nearest, "field 'tvNearest' and method 'onViewClicked'");
    target.tvNearest = Utils.castView(view, R.id.tv_white_bar_shop_nearest, "field 'tvNearest'", TextView.class);
    view_tv_white_bar_shop_nearest = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four views call the same method with the tapped view, so onViewClicked has to tell
        // them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_white_bar_shop_category, "field 'tvCategory' and method 'onViewClicked'");
    target.tvCategory = Utils.castView(view, R.id.tv_white_bar_shop_category, "field 'tvCategory'", TextView.class);
    view_tv_white_bar_shop_category = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_white_bar_shop_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_white_bar_shop_area, "field 'tvArea'", TextView.class);
    view_tv_white_bar_shop_area = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_white_bar_shop_status, "field 'btnOpen' and method 'onViewClicked'");
    // The status view is stored in the field named btnOpen, so code using btnOpen works on this
    // view.
    target.btnOpen = Utils.castView(view, R.id.tv_white_bar_shop_status, "field 'btnOpen'", TextView.class);
    view_tv_white_bar_shop_status = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The balance view is only looked up and type-checked, with no click handling.
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_white_bar_shop_balance, "field 'tvBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhiteBarShopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNearest = null;
    target.tvCategory = null;
    target.tvArea = null;
    target.btnOpen = null;
    target.tvBalance = null;

    // Detaching lets each view release its anonymous listener, which holds the activity.
    view_tv_white_bar_shop_nearest.setOnClickListener(null);
    view_tv_white_bar_shop_nearest = null;
    view_tv_white_bar_shop_category.setOnClickListener(null);
    view_tv_white_bar_shop_category = null;
    view_tv_white_bar_shop_area.setOnClickListener(null);
    view_tv_white_bar_shop_area = null;
    view_tv_white_bar_shop_status.setOnClickListener(null);
    view_tv_white_bar_shop_status = null;
  }
}
