/*
 * Wires a PublishTopImgFragment to its inflated layout. It fills the fragment's view fields by id
 * and sends clicks on both add-image views to the fragment's doAddPhoto. The constructor keeps the
 * two clickable views so that unbind can later detach their listeners. unbind clears the
 * fragment's fields and may run only once.
 */
package com.sydaria.ui.makefriends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.widget.SyncHorizontalScrollView;

public class PublishTopImgFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind call is caught and rejected.
   */
  private PublishTopImgFragment target;

  /**
   * Kept only so unbind can remove the click listener installed on this view.
   */
  private View addImgdefaultView;

  private View addImgView;

  @UiThread
  public PublishTopImgFragment_ViewBinding(final PublishTopImgFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws IllegalStateException if the id is absent, and the
    // description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.addimg_default, "field 'addImgdefault' and method 'doAddPhoto'");
    target.addImgdefault = Utils.castView(view, R.id.addimg_default, "field 'addImgdefault'", SimpleDraweeView.class);
    addImgdefaultView = view;
    // DebouncingOnClickListener drops further clicks until its posted reset runs, so a fast double
    // tap calls doAddPhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doAddPhoto();
      }
    });
    // The default placeholder and the image view both lead to the same doAddPhoto call.
    view = Utils.findRequiredView(source, R.id.addimg_img, "field 'addImg' and method 'doAddPhoto'");
    target.addImg = Utils.castView(view, R.id.addimg_img, "field 'addImg'", SimpleDraweeView.class);
    addImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doAddPhoto();
      }
    });
    // These three views get no click handler, so no View reference is kept for them.
    target.rlchannel_nav = Utils.findRequiredViewAsType(source, R.id.rlchannel_nav, "field 'rlchannel_nav'", LinearLayout.class);
    target.mchannelHsv = Utils.findRequiredViewAsType(source, R.id.mchannelHsv, "field 'mchannelHsv'", SyncHorizontalScrollView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.addimg_defaulttips, "field 'tipsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTopImgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind call hits the exception above.
    this.target = null;

    target.addImgdefault = null;
    target.addImg = null;
    target.rlchannel_nav = null;
    target.mchannelHsv = null;
    target.tipsTv = null;

    // Listeners are removed only from the two views that had one attached in the constructor.
    addImgdefaultView.setOnClickListener(null);
    addImgdefaultView = null;
    addImgView.setOnClickListener(null);
    addImgView = null;
  }
}
