/*
 * Binds btnActive from the activity's view tree, or from the decor view when only the activity is
 * given. Clicks reach clickBtnActive through a debouncing listener. unbind nulls the target before
 * clearing the field and the listener, so a second call throws IllegalStateException.
 */
package com.sydaria.ui.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class LegalRightActivity_ViewBinding implements Unbinder {
  private LegalRightActivity target;

  /**
   * Kept so that unbind can detach the click listener without going through the target.
   */
  private View viewBtnActive;

  @UiThread
  public LegalRightActivity_ViewBinding(LegalRightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LegalRightActivity_ViewBinding(final LegalRightActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnActive, "field 'btnActive' and method 'clickBtnActive'");
    target.btnActive = Utils.castView(view, R.id.btnActive, "field 'btnActive'", Button.class);
    viewBtnActive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnActive();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalRightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnActive = null;

    viewBtnActive.setOnClickListener(null);
    viewBtnActive = null;
  }
}
