/*
 * Butter Knife binder for `LifeDetailActivity`. It looks up the top-right buttons, scroll view,
 * status bar and root view in a source view and stores them in the activity's fields. It also
 * wires the share and collect buttons to `doShare` and `doCollect`, and `unbind` clears all of it.
 */
package com.sydaria.ui.card.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.base.widget.XScrollView;
import com.sydaria.widget.ImmerseStatusBar;

public class LifeDetailActivity_ViewBinding implements Unbinder {
  private LifeDetailActivity target;

  private View topRightMoreView;
  private View topRightView;

  @UiThread
  public LifeDetailActivity_ViewBinding(LifeDetailActivity target) {
    // With no view given, the whole window's decor view is searched, so the ids can sit anywhere
    // in the activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LifeDetailActivity_ViewBinding(LifeDetailActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws when the id is missing. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.fish_top_right_more, "field 'topRightMore' and method 'doShare'");
    target.topRightMore = Utils.castView(view, R.id.fish_top_right_more, "field 'topRightMore'", ImageView.class);
    topRightMoreView = view;
    // Butter Knife's debouncing listener drops a click that arrives while a previous click is
    // still being posted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.fish_top_right, "field 'topRightIv' and method 'doCollect'");
    target.topRightIv = Utils.castView(view, R.id.fish_top_right, "field 'topRightIv'", ImageView.class);
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCollect();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.lifedetail_xscrollview, "field 'mScrollView'", XScrollView.class);
    target.mBar = Utils.findRequiredViewAsType(source, R.id.immerse_status_bar, "field 'mBar'", ImmerseStatusBar.class);
    target.mRootView = Utils.findRequiredView(source, R.id.fl_life_detail, "field 'mRootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeDetailActivity target = this.target;
    // Calling `unbind` a second time fails here instead of clearing a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRightMore = null;
    target.topRightIv = null;
    target.mScrollView = null;
    target.mBar = null;
    target.mRootView = null;

    // Listeners are removed so the views no longer call back into the activity after unbinding.
    topRightMoreView.setOnClickListener(null);
    topRightMoreView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
  }
}
