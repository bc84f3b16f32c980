/*
 * Binds the three view fields of RebatePayCommentActivity by id and clears them again on unbind.
 * The one-argument constructor searches the activity's decor view. Each lookup requires the view
 * to exist with the given type, and otherwise fails with the field name in its message. unbind can
 * run only once: target is set to null first, so a second call throws.
 */
package com.sydaria.ui.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public class RebatePayCommentActivity_ViewBinding implements Unbinder {
  private RebatePayCommentActivity target;

  @UiThread
  public RebatePayCommentActivity_ViewBinding(RebatePayCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RebatePayCommentActivity_ViewBinding(RebatePayCommentActivity target, View source) {
    this.target = target;

    target.commentImg = Utils.findRequiredViewAsType(source, R.id.paycomment_iv_img, "field 'commentImg'", ImageView.class);
    target.publish_iv_jianpan = Utils.findRequiredViewAsType(source, R.id.paycomment_iv_jianpan, "field 'publish_iv_jianpan'", ImageView.class);
    target.selectimgLin = Utils.findRequiredViewAsType(source, R.id.paycomment_selectimg_lin, "field 'selectimgLin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RebatePayCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentImg = null;
    target.publish_iv_jianpan = null;
    target.selectimgLin = null;
  }
}
