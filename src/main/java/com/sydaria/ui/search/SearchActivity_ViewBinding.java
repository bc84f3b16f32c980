/*
 * Connects SearchActivity to its layout through Butter Knife: an EditText and an ImageButton go
 * into the activity's fields, and a debouncing click on the button calls the activity's
 * no-argument clearInput(). unbind nulls both fields, removes the listener and throws if run a
 * second time.
 */
package com.sydaria.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

/**
 * Binds SearchActivity's search field and its clear button; unbind releases them.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Refers to the same object as target.ibtnClear; it is kept so that unbind can detach the
   * listener.
   */
  private View viewIbtnTopbarSearch;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Searches the decor view, so the layout must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.fish_topbar_search, "field 'searchEt'", EditText.class);
    // A single lookup feeds both the field and the listener; castView throws if the view is not an
    // ImageButton.
    view = Utils.findRequiredView(source, R.id.ibtn_topbar_search, "field 'ibtnClear' and method 'clearInput'");
    target.ibtnClear = Utils.castView(view, R.id.ibtn_topbar_search, "field 'ibtnClear'", ImageButton.class);
    viewIbtnTopbarSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Takes no view because only this one clickable view is wired here.
        target.clearInput();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // target is null after the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEt = null;
    target.ibtnClear = null;

    viewIbtnTopbarSearch.setOnClickListener(null);
    viewIbtnTopbarSearch = null;
  }
}
