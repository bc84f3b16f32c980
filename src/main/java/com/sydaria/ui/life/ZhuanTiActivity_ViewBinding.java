/*
 * Binds the activity's immerse_status_bar and fish_top_btn_return views into its mBar and tvReturn
 * fields, looking them up from the window's decor view unless a source view is given. unbind nulls
 * both fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.sydaria.ui.life;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.ImmerseStatusBar;

public class ZhuanTiActivity_ViewBinding implements Unbinder {
  private ZhuanTiActivity target;

  @UiThread
  public ZhuanTiActivity_ViewBinding(ZhuanTiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhuanTiActivity_ViewBinding(ZhuanTiActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.mBar = Utils.findRequiredViewAsType(source, R.id.immerse_status_bar, "field 'mBar'", ImmerseStatusBar.class);
    target.tvReturn = Utils.findRequiredViewAsType(source, R.id.fish_top_btn_return, "field 'tvReturn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhuanTiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBar = null;
    target.tvReturn = null;
  }
}
