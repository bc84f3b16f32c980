/*
 * Connects the main message screen's toolbar to its activity. The left image, the title and the
 * right text are stored in fields. The left image and the right text also send debounced clicks to
 * onViewClicked, which gets the pressed view. The title is display only. unbind clears the three
 * fields and detaches the two listeners, and works once.
 */
package com.sydaria.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public class MessageMainActivity_ViewBinding implements Unbinder {
  private MessageMainActivity target;

  private View ivToolbarLeftView;

  /**
   * Kept so the right text's listener can be detached after its field is cleared.
   */
  private View tvToolbarRightView;

  @UiThread
  public MessageMainActivity_ViewBinding(MessageMainActivity target) {
    // Looks up the views from the decor view, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageMainActivity_ViewBinding(final MessageMainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_toolbar_main_left, "field 'ivToolbarLeft' and method 'onViewClicked'");
    target.ivToolbarLeft = Utils.castView(view, R.id.iv_toolbar_main_left, "field 'ivToolbarLeft'", SimpleDraweeView.class);
    ivToolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_main_title, "field 'tvToolbarTitle'", TextView.class);
    // Unlike the message centre binding, the right text here takes clicks too, so it is found once
    // and used as both a field and a click target.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_main_right, "field 'tvToolbarRight' and method 'onViewClicked'");
    target.tvToolbarRight = Utils.castView(view, R.id.tv_toolbar_main_right, "field 'tvToolbarRight'", TextView.class);
    tvToolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageMainActivity target = this.target;
    // A second unbind throws here rather than failing on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivToolbarLeft = null;
    target.tvToolbarTitle = null;
    target.tvToolbarRight = null;

    // Only the two clickable views have listeners, so the title needs no detaching.
    ivToolbarLeftView.setOnClickListener(null);
    ivToolbarLeftView = null;
    tvToolbarRightView.setOnClickListener(null);
    tvToolbarRightView = null;
  }
}
