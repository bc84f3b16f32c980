/*
 * Binds five views of TalkThreadActivity to fields by id: the sticky tab strip, the publish view,
 * the publish button, its background frame and the immersive status bar. Unbind nulls them all.
 * The binding keeps the activity as its target until unbind, which can run only once.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.ImmerseStatusBar;
import com.sydaria.widget.PagerSwitchTabStickyStrip;
import com.sydaria.widget.PublishView;

public class TalkThreadActivity_ViewBinding implements Unbinder {
  private TalkThreadActivity target;

  @UiThread
  public TalkThreadActivity_ViewBinding(TalkThreadActivity target) {
    // With no root given, lookups start at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalkThreadActivity_ViewBinding(TalkThreadActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given class; the quoted field name is used
    // only in the error message if it does not.
    target.stickyStrip = Utils.findRequiredViewAsType(source, R.id.sticky_header_talk, "field 'stickyStrip'", PagerSwitchTabStickyStrip.class);
    target.mPublishView = Utils.findRequiredViewAsType(source, R.id.pv_view_publish, "field 'mPublishView'", PublishView.class);
    target.fabPublish = Utils.findRequiredViewAsType(source, R.id.ibtn_talk_thread_publish, "field 'fabPublish'", ImageButton.class);
    target.flPublishBg = Utils.findRequiredViewAsType(source, R.id.fl_view_publish, "field 'flPublishBg'", FrameLayout.class);
    target.mBar = Utils.findRequiredViewAsType(source, R.id.immerse_status_bar, "field 'mBar'", ImmerseStatusBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkThreadActivity target = this.target;
    // A repeat call throws, because the first unbind already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to these views after unbind.
    target.stickyStrip = null;
    target.mPublishView = null;
    target.fabPublish = null;
    target.flPublishBg = null;
    target.mBar = null;
  }
}
