/*
 * Butter Knife binder for `RecommendFragment`. It stores the section container, text and "more"
 * button from the fragment's view in its fields, and routes debounced clicks on "more" to
 * `clickBtnCommend`. `unbind` nulls those fields and removes the listener.
 */
package com.sydaria.ui.card.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  private View recommendMoreView;

  @UiThread
  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    target.lifedetail_recommendlin = Utils.findRequiredViewAsType(source, R.id.lifedetail_recommendlin, "field 'lifedetail_recommendlin'", LinearLayout.class);
    target.lifedetail_recommendtext = Utils.findRequiredViewAsType(source, R.id.lifedetail_recommendtext, "field 'lifedetail_recommendtext'", TextView.class);
    View view;
    // A missing view makes the lookup throw, and the message names the field and click method.
    view = Utils.findRequiredView(source, R.id.lifedetail_recommendmore, "field 'lifedetail_recommendmore' and method 'clickBtnCommend'");
    target.lifedetail_recommendmore = Utils.castView(view, R.id.lifedetail_recommendmore, "field 'lifedetail_recommendmore'", TextView.class);
    recommendMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnCommend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // A repeated `unbind` fails fast because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lifedetail_recommendlin = null;
    target.lifedetail_recommendtext = null;
    target.lifedetail_recommendmore = null;

    // Removing the listener stops later clicks from reaching the unbound fragment.
    recommendMoreView.setOnClickListener(null);
    recommendMoreView = null;
  }
}
