/*
 * Connects the cancel button in the activity's layout to its cancleBtn field and clickallCircleBtn
 * method, and unbind clears both links.
 */
package com.sydaria.ui.community.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class SelectReCommendCircleActivity_ViewBinding implements Unbinder {
  private SelectReCommendCircleActivity target;

  private View view2131296551;

  @UiThread
  public SelectReCommendCircleActivity_ViewBinding(SelectReCommendCircleActivity target) {
    // Without an explicit root view, it searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectReCommendCircleActivity_ViewBinding(final SelectReCommendCircleActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method if the layout has no
    // cancle_btn.
    view = Utils.findRequiredView(source, R.id.cancle_btn, "field 'cancleBtn' and method 'clickallCircleBtn'");
    target.cancleBtn = Utils.castView(view, R.id.cancle_btn, "field 'cancleBtn'", ImageButton.class);
    view2131296551 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so finish is not called several times
    // in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickallCircleBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectReCommendCircleActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancleBtn = null;

    // Removing the listener drops the view's last reference to the activity.
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
  }
}
