/*
 * Binds the search EditText and the clear ImageButton into a CardHomeSearchActivity's fields, and
 * sends debounced taps on the clear button to clearInput. The one-argument constructor searches
 * the window's decor view, so the content view must already be set. unbind nulls both fields and
 * detaches the listener, and it throws if it is called again.
 */
package com.sydaria.ui.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class CardHomeSearchActivity_ViewBinding implements Unbinder {
  private CardHomeSearchActivity target;

  /**
   * Kept so unbind can still remove the listener after the activity's field is nulled.
   */
  private View clearInputView;

  @UiThread
  public CardHomeSearchActivity_ViewBinding(CardHomeSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardHomeSearchActivity_ViewBinding(final CardHomeSearchActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or is not an EditText; the quoted text names the field in that
    // error.
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.fish_topbar_search, "field 'searchEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ibtn_topbar_search, "field 'ibtnClear' and method 'clearInput'");
    target.ibtnClear = Utils.castView(view, R.id.ibtn_topbar_search, "field 'ibtnClear'", ImageButton.class);
    clearInputView = view;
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
    CardHomeSearchActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEt = null;
    target.ibtnClear = null;

    clearInputView.setOnClickListener(null);
    clearInputView = null;
  }
}
