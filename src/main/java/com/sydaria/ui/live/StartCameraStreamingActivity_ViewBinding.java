/*
 * Binds the start screen's views into the activity's fields and wires the start, close and avatar
 * views to clickBtnStart, clickColse and clickAvatar through ButterKnife's debouncing listener,
 * which ignores rapid repeated taps. Those three views are also kept here so unbind can detach
 * their listeners after clearing every bound field.
 */
package com.sydaria.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.widget.XScrollView;

public class StartCameraStreamingActivity_ViewBinding implements Unbinder {
  private StartCameraStreamingActivity target;

  /**
   * These references are kept only so unbind can remove their click listeners.
   */
  private View startView;
  private View closeView;
  private View avatarView;

  @UiThread
  public StartCameraStreamingActivity_ViewBinding(StartCameraStreamingActivity target) {
    // The decor view is the search root, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartCameraStreamingActivity_ViewBinding(final StartCameraStreamingActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, so the same instance fills the field and receives
    // the listener. The quoted names appear in the error thrown if the id is missing or the view
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.start, "field 'startBtn' and method 'clickBtnStart'");
    target.startBtn = Utils.castView(view, R.id.start, "field 'startBtn'", Button.class);
    startView = view;
    // The listener holds the final target, so clicks reach the activity until unbind removes the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnStart();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.startlive_xscrollview, "field 'mScrollView'", XScrollView.class);
    view = Utils.findRequiredView(source, R.id.startlive_close, "field 'colseImg' and method 'clickColse'");
    target.colseImg = Utils.castView(view, R.id.startlive_close, "field 'colseImg'", ImageButton.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickColse();
      }
    });
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.startlive_titleTv, "field 'titleEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.startlive_avatar, "field 'anchorImg' and method 'clickAvatar'");
    target.anchorImg = Utils.castView(view, R.id.startlive_avatar, "field 'anchorImg'", SimpleDraweeView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAvatar();
      }
    });
    target.typeGroup = Utils.findRequiredViewAsType(source, R.id.startlive_grouptype, "field 'typeGroup'", RadioGroup.class);
    target.typeeat = Utils.findRequiredViewAsType(source, R.id.startlive_typeeat, "field 'typeeat'", RadioButton.class);
    target.typeplay = Utils.findRequiredViewAsType(source, R.id.startlive_typeplay, "field 'typeplay'", RadioButton.class);
    target.shareGroup = Utils.findRequiredViewAsType(source, R.id.startlive_sharegroup, "field 'shareGroup'", LinearLayout.class);
    target.weixinBtn = Utils.findRequiredViewAsType(source, R.id.startlive_shareweixin, "field 'weixinBtn'", CheckBox.class);
    target.circleBtn = Utils.findRequiredViewAsType(source, R.id.startlive_sharecircle, "field 'circleBtn'", CheckBox.class);
    target.weiboBtn = Utils.findRequiredViewAsType(source, R.id.startlive_shareweibo, "field 'weiboBtn'", CheckBox.class);
    target.qqBtn = Utils.findRequiredViewAsType(source, R.id.startlive_shareqq, "field 'qqBtn'", CheckBox.class);
    target.zoneBtn = Utils.findRequiredViewAsType(source, R.id.startlive_sharezone, "field 'zoneBtn'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartCameraStreamingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the check above and throws instead of
    // running twice.
    this.target = null;

    target.startBtn = null;
    target.mScrollView = null;
    target.colseImg = null;
    target.titleEt = null;
    target.anchorImg = null;
    target.typeGroup = null;
    target.typeeat = null;
    target.typeplay = null;
    target.shareGroup = null;
    target.weixinBtn = null;
    target.circleBtn = null;
    target.weiboBtn = null;
    target.qqBtn = null;
    target.zoneBtn = null;

    // The listeners are removed so these views no longer reference the activity through its click
    // handlers.
    startView.setOnClickListener(null);
    startView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
