/*
 * ButterKnife binding for the circle picker. It looks up the two grids and their section layouts
 * as required views, and routes clicks on the find-more row through a debouncing listener to
 * findMoreCircleLayout. The one-argument constructor binds against the activity's window decor
 * view. unbind nulls the four fields and the click listener, and a second call throws because the
 * target is already cleared.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class PublishSelectCircle_ViewBinding implements Unbinder {
  private PublishSelectCircle target;

  private View findMoreCircleLayoutView;

  @UiThread
  public PublishSelectCircle_ViewBinding(PublishSelectCircle target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishSelectCircle_ViewBinding(final PublishSelectCircle target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id, naming the field in the error message.
    target.joinGrid = Utils.findRequiredViewAsType(source, R.id.join_gridview, "field 'joinGrid'", GridView.class);
    target.hotGrid = Utils.findRequiredViewAsType(source, R.id.hot_gridview, "field 'hotGrid'", GridView.class);
    target.joinLayout = Utils.findRequiredView(source, R.id.joinLayout, "field 'joinLayout'");
    target.hotLayout = Utils.findRequiredView(source, R.id.hotLayout, "field 'hotLayout'");
    // The find-more row is only a click target, so it is kept here for unbind rather than stored
    // on the activity.
    view = Utils.findRequiredView(source, R.id.findMoreCircleLayout, "method 'findMoreCircleLayout'");
    findMoreCircleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findMoreCircleLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishSelectCircle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.joinGrid = null;
    target.hotGrid = null;
    target.joinLayout = null;
    target.hotLayout = null;

    findMoreCircleLayoutView.setOnClickListener(null);
    findMoreCircleLayoutView = null;
  }
}
