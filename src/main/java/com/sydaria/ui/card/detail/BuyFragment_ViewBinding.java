/*
 * Connects BuyFragment to its layout. The constructor finds the buyBtn view, stores it in the
 * fragment's field and routes taps to clickBtnBuy. unbind undoes both, so the fragment no longer
 * holds the view.
 */
package com.sydaria.ui.card.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class BuyFragment_ViewBinding implements Unbinder {
  private BuyFragment target;

  private View buyBtnView;

  @UiThread
  public BuyFragment_ViewBinding(final BuyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buyBtn, "field 'buyBtn' and method 'clickBtnBuy'");
    target.buyBtn = Utils.castView(view, R.id.buyBtn, "field 'buyBtn'", Button.class);
    buyBtnView = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself after handling one,
    // so a fast double tap runs clickBtnBuy only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnBuy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buyBtn = null;

    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
  }
}
