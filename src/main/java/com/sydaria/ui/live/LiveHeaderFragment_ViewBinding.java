/*
 * Binds LiveHeaderFragment's row container and two labels from a root view, and makes each label
 * call its own handler: the left one doClikItem1, the right one doClikItem2. unbind() clears the
 * fields and listeners once; a second call throws.
 */
package com.sydaria.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class LiveHeaderFragment_ViewBinding implements Unbinder {
  private LiveHeaderFragment target;

  /**
   * Label views are kept only so unbind() can detach their listeners.
   */
  private View leftTvView;

  private View rightTvView;

  @UiThread
  public LiveHeaderFragment_ViewBinding(final LiveHeaderFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the field name when the id is missing or the view has another type.
    target.community_liveheader_lin = Utils.findRequiredViewAsType(source, R.id.community_liveheader_lin, "field 'community_liveheader_lin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.community_liveheader_lefttv, "field 'community_liveheader_lefttv' and method 'doClikItem1'");
    target.community_liveheader_lefttv = Utils.castView(view, R.id.community_liveheader_lefttv, "field 'community_liveheader_lefttv'", TextView.class);
    leftTvView = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikItem1();
      }
    });
    view = Utils.findRequiredView(source, R.id.community_liveheader_righttv, "field 'community_liveheader_righttv' and method 'doClikItem2'");
    target.community_liveheader_righttv = Utils.castView(view, R.id.community_liveheader_righttv, "field 'community_liveheader_righttv'", TextView.class);
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikItem2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveHeaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.community_liveheader_lin = null;
    target.community_liveheader_lefttv = null;
    target.community_liveheader_righttv = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the fragment.
    leftTvView.setOnClickListener(null);
    leftTvView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
  }
}
