/*
 * Connects the activity's views to its field and click handlers. The constructor looks up the
 * search row and the top-bar return text in the source view, which is the window's decor view by
 * default. It stores the search row in target.search_atuser_lin and routes clicks to
 * clickSearchLin and clickBack through debouncing listeners. unbind may run only once: it detaches
 * both listeners and drops the view and target references, and a second call throws
 * IllegalStateException.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class SelectAtUserListActivity_ViewBinding implements Unbinder {
  private SelectAtUserListActivity target;

  private View view2131298546;
  private View view2131296936;

  @UiThread
  public SelectAtUserListActivity_ViewBinding(SelectAtUserListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAtUserListActivity_ViewBinding(final SelectAtUserListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.search_atuser_lin, "field 'search_atuser_lin' and method 'clickSearchLin'");
    target.search_atuser_lin = Utils.castView(view, R.id.search_atuser_lin, "field 'search_atuser_lin'", LinearLayout.class);
    view2131298546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearchLin();
      }
    });
    view = Utils.findRequiredView(source, R.id.fish_top_tv_return, "method 'clickBack'");
    view2131296936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAtUserListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_atuser_lin = null;

    view2131298546.setOnClickListener(null);
    view2131298546 = null;
    view2131296936.setOnClickListener(null);
    view2131296936 = null;
  }
}
