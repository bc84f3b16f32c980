/*
 * Binds SelectTagV2Activity's mGridView field and sends clicks on the fish_top_tv_return view to
 * doClikeBack, undoing both on unbind. If the layout lacks either view, the constructor throws an
 * exception naming the field or method that needed it.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class SelectTagV2Activity_ViewBinding implements Unbinder {
  private SelectTagV2Activity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View view2131296936;

  @UiThread
  public SelectTagV2Activity_ViewBinding(SelectTagV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTagV2Activity_ViewBinding(final SelectTagV2Activity target, View source) {
    this.target = target;

    View view;
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.hot_selecttag_gridview, "field 'mGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.fish_top_tv_return, "method 'doClikeBack'");
    view2131296936 = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // finishes the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikeBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the field be cleared after this.target is nulled; a second unbind throws.
    SelectTagV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;

    view2131296936.setOnClickListener(null);
    view2131296936 = null;
  }
}
