/*
 * Binds FirstPublishActivity's four view fields from a root view and wires the clicks through
 * DebouncingOnClickListener. The avatar image and the avatar text both call selectAvatar, and the
 * complete button calls doComplete. unbind undoes all of this exactly once.
 */
package com.sydaria.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public class FirstPublishActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses the null value to reject a second call.
   */
  private FirstPublishActivity target;

  /**
   * These three fields keep the clickable views so unbind can remove their listeners.
   */
  private View view2131296402;
  private View view2131296407;
  private View view2131298393;

  @UiThread
  public FirstPublishActivity_ViewBinding(FirstPublishActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstPublishActivity_ViewBinding(final FirstPublishActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing; the text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarIv' and method 'selectAvatar'");
    target.avatarIv = Utils.castView(view, R.id.avatar, "field 'avatarIv'", SimpleDraweeView.class);
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_tv, "field 'avatar_tv' and method 'selectAvatar'");
    target.avatar_tv = Utils.castView(view, R.id.avatar_tv, "field 'avatar_tv'", TextView.class);
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_complete, "field 'regTagBtn' and method 'doComplete'");
    target.regTagBtn = Utils.castView(view, R.id.register_complete, "field 'regTagBtn'", Button.class);
    view2131298393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doComplete();
      }
    });
    // The name field gets no click listener, so unbind only nulls it.
    target.usernameEt = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstPublishActivity target = this.target;
    // A second unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIv = null;
    target.avatar_tv = null;
    target.regTagBtn = null;
    target.usernameEt = null;

    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131298393.setOnClickListener(null);
    view2131298393 = null;
  }
}
