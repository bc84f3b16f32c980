/*
 * Writes the WebView with id wv_fragment into WebFragment.wvFragment when constructed; unbind
 * clears that field once and throws on a second call.
 */
package com.sydaria.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

/**
 * Binds WebFragment's web view; unbind releases it.
 */
public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  @UiThread
  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a WebView, so a layout mismatch fails at bind time.
    target.wvFragment = Utils.findRequiredViewAsType(source, R.id.wv_fragment, "field 'wvFragment'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFragment target = this.target;
    // Nulling target first makes unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvFragment = null;
  }
}
