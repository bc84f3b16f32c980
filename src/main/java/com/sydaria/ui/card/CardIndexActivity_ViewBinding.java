/*
 * Connects CardIndexActivity's top-right title view to clickRigthTitle and takes that connection
 * down again. The one-argument constructor searches the activity's decor view. The view is
 * required, and its debouncing listener forwards taps to the activity. unbind clears both
 * references and the listener, and a second call throws IllegalStateException.
 */
package com.sydaria.ui.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class CardIndexActivity_ViewBinding implements Unbinder {
  private CardIndexActivity target;

  /**
   * Kept so that unbind can remove the listener set on it.
   */
  private View fishTopRightTitleView;

  @UiThread
  public CardIndexActivity_ViewBinding(CardIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardIndexActivity_ViewBinding(final CardIndexActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fish_top_right_title, "method 'clickRigthTitle'");
    fishTopRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRigthTitle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    fishTopRightTitleView.setOnClickListener(null);
    fishTopRightTitleView = null;
  }
}
