/*
 * Connects the nickname activity's edit field and its save button. The constructor finds both
 * views and makes a click on the title-bar view call setNickNameEt() through a debouncing
 * listener. unbind() then clears the field and detaches the listener.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class EditNickNameActivity_ViewBinding implements Unbinder {
  private EditNickNameActivity target;

  private View view2131296934;

  /**
   * For an activity, the window's decor view serves as the root in which the ids are searched, so
   * this form can be used only after the content view has been set.
   */
  @UiThread
  public EditNickNameActivity_ViewBinding(EditNickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditNickNameActivity_ViewBinding(final EditNickNameActivity target, View source) {
    this.target = target;

    View view;
    target.nickNameEt = Utils.findRequiredViewAsType(source, R.id.nickNameEdit, "field 'nickNameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fish_top_right_title, "method 'setNickNameEt'");
    // The clicked view is stored so that unbind() can remove its listener later.
    view2131296934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNickNameEt();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNickNameActivity target = this.target;
    // The null check turns a second unbind() call into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickNameEt = null;

    view2131296934.setOnClickListener(null);
    view2131296934 = null;
  }
}
