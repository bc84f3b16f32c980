/*
 * Connects SearchXiaoquActivity to its views by id: it assigns searchEt and ibtnClear, and routes
 * clear-button clicks to clearInput. unbind undoes this by nulling both fields and detaching the
 * click listener, and it may be called only once.
 */
package com.sydaria.ui.house.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class SearchXiaoquActivity_ViewBinding implements Unbinder {
  private SearchXiaoquActivity target;

  private View viewIbtnClear;

  @UiThread
  public SearchXiaoquActivity_ViewBinding(SearchXiaoquActivity target) {
    // Uses the window's decor view as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchXiaoquActivity_ViewBinding(final SearchXiaoquActivity target, View source) {
    this.target = target;

    View view;
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.fish_topbar_search, "field 'searchEt'", EditText.class);
    // Fails with the quoted description if the id is absent from the layout; the same view serves
    // both the field and the click binding.
    view = Utils.findRequiredView(source, R.id.ibtn_topbar_search, "field 'ibtnClear' and method 'clearInput'");
    target.ibtnClear = Utils.castView(view, R.id.ibtn_topbar_search, "field 'ibtnClear'", ImageButton.class);
    viewIbtnClear = view;
    // The debouncing listener drops clicks that arrive in rapid succession, so clearInput runs
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clearInput();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchXiaoquActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEt = null;
    target.ibtnClear = null;

    viewIbtnClear.setOnClickListener(null);
    viewIbtnClear = null;
  }
}
