/*
 * Connects an AihaoActivity to its views. The constructor looks up the list view and the save
 * title view under the given root, and wires the title's clicks to completeRegister. unbind undoes
 * both and may run only once.
 */
package com.sydaria.ui.makefriends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class AihaoActivity_ViewBinding implements Unbinder {
  private AihaoActivity target;

  private View view2131296934;

  @UiThread
  public AihaoActivity_ViewBinding(AihaoActivity target) {
    // With no root given, views are looked up from the window's decor view, which covers the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AihaoActivity_ViewBinding(final AihaoActivity target, View source) {
    this.target = target;

    View view;
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.mGeneralListView, "field 'mGridView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.fish_top_right_title, "method 'completeRegister'");
    view2131296934 = view;
    // Passes clicks through doClick to completeRegister, but drops clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AihaoActivity target = this.target;
    // A second unbind throws here instead of failing on the already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;

    view2131296934.setOnClickListener(null);
    view2131296934 = null;
  }
}
