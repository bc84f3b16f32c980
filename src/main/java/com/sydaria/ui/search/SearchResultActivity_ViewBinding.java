/*
 * Connects SearchResultActivity's search box and tab strip to their views and wires the top-bar
 * search button to clearInput. The constructor finds each view in the given root and fails if a
 * required one is absent; unbind reverses all of this, and only once.
 */
package com.sydaria.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.base.widget.PagerSlidingTabStrip;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  private View view2131297264;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    View view;
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.fish_topbar_search, "field 'searchEdit'", EditText.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.search_tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    // Kept in view2131297264 so unbind can detach the listener; the debouncing listener ignores
    // rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.ibtn_topbar_search, "method 'clearInput'");
    view2131297264 = view;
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
    SearchResultActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.tabs = null;

    view2131297264.setOnClickListener(null);
    view2131297264 = null;
  }
}
