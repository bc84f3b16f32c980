/*
 * Binds LiveCommonFragment's go-to-top ImageView from the given root view and clears it in
 * unbind(), which throws if called a second time.
 */
package com.sydaria.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public class LiveCommonFragment_ViewBinding implements Unbinder {
  private LiveCommonFragment target;

  @UiThread
  public LiveCommonFragment_ViewBinding(LiveCommonFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not an ImageView.
    target.gotopBtn = Utils.findRequiredViewAsType(source, R.id.gotop_btn, "field 'gotopBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCommonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gotopBtn = null;
  }
}
