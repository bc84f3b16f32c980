/*
 * Connects a PersonalEditActivity to its layout through Butter Knife. The constructor looks up
 * eleven display views and writes them into the activity's fields. It then gives twelve row and
 * button views a debouncing click listener, and each listener forwards the tapped view to the
 * activity's single onClick(View). The binding keeps its own reference to each of those twelve
 * views so that unbind can later detach the listeners. Binding runs on the UI thread after the
 * layout exists, and unbind works once; a second call throws.
 */
package com.sydaria.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public class PersonalEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which treats null as the sign that unbind has
   * already run.
   */
  private PersonalEditActivity target;

  /**
   * Each *View field here holds a clickable view only so that unbind can remove its listener; none
   * of them is handed to the activity.
   */
  private View avatarRlView;

  private View sexRlView;

  private View usernameRlView;

  private View birthdayRlView;

  private View mobileRlView;

  private View signatureRlView;

  private View wechatUsernameRlView;

  private View interestRlView;

  private View fishTopRightTitleView;

  private View qrCodeRlView;

  private View addressRlView;

  private View btnPersonalEditCompleteView;

  @UiThread
  public PersonalEditActivity_ViewBinding(PersonalEditActivity target) {
    // Searches the window's decor view, so setContentView must already have run; any required id
    // not found there makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalEditActivity_ViewBinding(final PersonalEditActivity target, View source) {
    this.target = target;

    // Reused for every clickable view: it holds the current lookup result until that result is
    // stored in its field and given a listener.
    View view;
    // Throws IllegalStateException quoting the description if the id is absent or the view is not
    // of the given class, so a layout change fails here at bind time instead of as a null later.
    target.avatarIV = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarIV'", SimpleDraweeView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.wechat_username = Utils.findRequiredViewAsType(source, R.id.wechat_username, "field 'wechat_username'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signature'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.interest = Utils.findRequiredViewAsType(source, R.id.interest, "field 'interest'", TextView.class);
    target.mobile_iv = Utils.findRequiredViewAsType(source, R.id.mobile_iv, "field 'mobile_iv'", ImageView.class);
    target.username_iv = Utils.findRequiredViewAsType(source, R.id.username_iv, "field 'username_iv'", ImageView.class);
    // Rows are looked up as plain View because the activity keeps no field for them; the
    // description string only feeds the error message.
    view = Utils.findRequiredView(source, R.id.avatar_rl, "method 'onClick'");
    avatarRlView = view;
    // Butter Knife's DebouncingOnClickListener ignores a click that comes before the main thread
    // has re-enabled clicks after the previous one, and that flag is shared by every such
    // listener, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view itself, so onClick must tell the twelve sources apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_rl, "method 'onClick'");
    sexRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.username_rl, "method 'onClick'");
    usernameRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_rl, "method 'onClick'");
    birthdayRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile_rl, "method 'onClick'");
    mobileRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signature_rl, "method 'onClick'");
    signatureRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_username_rl, "method 'onClick'");
    wechatUsernameRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.interest_rl, "method 'onClick'");
    interestRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // LoginActivity_ViewBinding binds this id too; because it is required, it must be present in
    // this activity's layout as well.
    view = Utils.findRequiredView(source, R.id.fish_top_right_title, "method 'onClick'");
    fishTopRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_code_rl, "method 'onClick'");
    qrCodeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_rl, "method 'onClick'");
    addressRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The completion button reaches the same onClick(View) as the rows, so submitting and row taps
    // share one handler.
    view = Utils.findRequiredView(source, R.id.btn_personal_edit_complete, "method 'onClick'");
    btnPersonalEditCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * CallSuper: a subclass that overrides unbind must still call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled first and the remaining steps still reach the
    // activity.
    PersonalEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view tree be collected even if the activity
    // object outlives it; the activity must not use these fields after unbind.
    target.avatarIV = null;
    target.sex = null;
    target.birthday = null;
    target.mobile = null;
    target.wechat_username = null;
    target.username = null;
    target.signature = null;
    target.address = null;
    target.interest = null;
    target.mobile_iv = null;
    target.username_iv = null;

    // Removing each listener drops the anonymous listener's hold on the activity; the binding's
    // own reference to the view is then cleared.
    avatarRlView.setOnClickListener(null);
    avatarRlView = null;
    sexRlView.setOnClickListener(null);
    sexRlView = null;
    usernameRlView.setOnClickListener(null);
    usernameRlView = null;
    birthdayRlView.setOnClickListener(null);
    birthdayRlView = null;
    mobileRlView.setOnClickListener(null);
    mobileRlView = null;
    signatureRlView.setOnClickListener(null);
    signatureRlView = null;
    wechatUsernameRlView.setOnClickListener(null);
    wechatUsernameRlView = null;
    interestRlView.setOnClickListener(null);
    interestRlView = null;
    fishTopRightTitleView.setOnClickListener(null);
    fishTopRightTitleView = null;
    qrCodeRlView.setOnClickListener(null);
    qrCodeRlView = null;
    addressRlView.setOnClickListener(null);
    addressRlView = null;
    btnPersonalEditCompleteView.setOnClickListener(null);
    btnPersonalEditCompleteView = null;
  }
}
