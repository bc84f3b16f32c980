/*
 * Connects InterestTopicActivity to its layout. The constructor finds the register_complete button
 * and the topic grid, stores them in the activity's fields, and sends button taps through a
 * debouncing listener to completeRegister. unbind clears those fields and the listener.
 */
package com.sydaria.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class InterestTopicActivity_ViewBinding implements Unbinder {
  private InterestTopicActivity target;

  private View registerCompleteView;

  @UiThread
  public InterestTopicActivity_ViewBinding(InterestTopicActivity target) {
    // With no root view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterestTopicActivity_ViewBinding(final InterestTopicActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.register_complete, "field 'regTagBtn' and method 'completeRegister'");
    target.regTagBtn = Utils.castView(view, R.id.register_complete, "field 'regTagBtn'", Button.class);
    registerCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeRegister();
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.topic_gridview, "field 'mGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestTopicActivity target = this.target;
    // target is nulled below, so a second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regTagBtn = null;
    target.mGridView = null;

    registerCompleteView.setOnClickListener(null);
    registerCompleteView = null;
  }
}
