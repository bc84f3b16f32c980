/*
 * Binds the gotop_btn view to LiveIndexFragment.gotopBtn and routes its clicks to doClickGpTop
 * through a debouncing listener. The constructor throws if the view is missing from the layout or
 * is not an ImageView. unbind clears the field and the listener, and a second call throws because
 * target has already been nulled.
 */
package com.sydaria.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class LiveIndexFragment_ViewBinding implements Unbinder {
  private LiveIndexFragment target;

  private View gotopBtnView;

  @UiThread
  public LiveIndexFragment_ViewBinding(final LiveIndexFragment target, View source) {
    this.target = target;

    View view;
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
    LiveIndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gotopBtn = null;

    gotopBtnView.setOnClickListener(null);
    gotopBtnView = null;
  }
}
