/*
 * Binds the fragment's go-to-top image with ButterKnife. The view is looked up in the fragment's
 * root, cast to ImageView and stored in gotopBtn, and its clicks go through a debouncing listener
 * to doClickGpTop. unbind clears the field and the listener, and a second unbind throws because
 * the target is already null.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class FriendsFragment_ViewBinding implements Unbinder {
  private FriendsFragment target;

  private View gotopBtnView;

  @UiThread
  public FriendsFragment_ViewBinding(final FriendsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the text names the field and method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.gotop_btn, "field 'gotopBtn' and method 'doClickGpTop'");
    target.gotopBtn = Utils.castView(view, R.id.gotop_btn, "field 'gotopBtn'", ImageView.class);
    gotopBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickGpTop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gotopBtn = null;

    gotopBtnView.setOnClickListener(null);
    gotopBtnView = null;
  }
}
