/*
 * Binds the make-friends publish activity's views. It looks up the scroll view into the activity's
 * field and attaches debounced click listeners that call the activity's publish and back handlers.
 * The one-argument constructor uses the window's decor view as the root for the lookups. unbind
 * clears the field and both listeners, and it can run only once per binding.
 */
package com.sydaria.ui.makefriends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.base.widget.XScrollView;

public class PublishActivityMakeFriendsActivity_ViewBinding implements Unbinder {
  private PublishActivityMakeFriendsActivity target;

  /**
   * Kept only so unbind can detach the publish listener.
   */
  private View view2131296934;

  private View view2131296936;

  @UiThread
  public PublishActivityMakeFriendsActivity_ViewBinding(PublishActivityMakeFriendsActivity target) {
    // The decor view holds the whole window hierarchy, so every ID is found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivityMakeFriendsActivity_ViewBinding(final PublishActivityMakeFriendsActivity target,
      View source) {
    this.target = target;

    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.publish_makefriends_xscrollview, "field 'mScrollView'", XScrollView.class);
    // findRequiredView throws if the layout lacks this ID, so a missing view fails at bind time
    // rather than on first click.
    view = Utils.findRequiredView(source, R.id.fish_top_right_title, "method 'doClikPublish'");
    view2131296934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikPublish();
      }
    });
    view = Utils.findRequiredView(source, R.id.fish_top_tv_return, "method 'doClikBack'");
    view2131296936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishActivityMakeFriendsActivity target = this.target;
    // The first call nulls target, so a second call reaches this throw instead of nulling fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;

    view2131296934.setOnClickListener(null);
    view2131296934 = null;
    view2131296936.setOnClickListener(null);
    view2131296936 = null;
  }
}
