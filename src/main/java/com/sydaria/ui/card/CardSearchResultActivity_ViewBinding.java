/*
 * Binds the clear button to CardSearchResultActivity: it finds the button under the source view,
 * stores it in ibtnClear and routes clicks to clearInput through a debouncing listener. unbind
 * undoes both, clearing the field and removing the listener.
 */
package com.sydaria.ui.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class CardSearchResultActivity_ViewBinding implements Unbinder {
  private CardSearchResultActivity target;

  private View ibtnTopbarSearchView;

  @UiThread
  public CardSearchResultActivity_ViewBinding(CardSearchResultActivity target) {
    // With no source given, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardSearchResultActivity_ViewBinding(final CardSearchResultActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ibtn_topbar_search, "field 'ibtnClear' and method 'clearInput'");
    target.ibtnClear = Utils.castView(view, R.id.ibtn_topbar_search, "field 'ibtnClear'", ImageButton.class);
    ibtnTopbarSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearInput();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardSearchResultActivity target = this.target;
    // Unbinding a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnClear = null;

    ibtnTopbarSearchView.setOnClickListener(null);
    ibtnTopbarSearchView = null;
  }
}
