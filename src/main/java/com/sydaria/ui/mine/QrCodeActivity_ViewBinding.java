/*
 * Fills the five view fields of QrCodeActivity from a layout and clears them on unbind; the QR,
 * avatar and level views are SimpleDraweeViews and the name and mobile fields are TextViews. Each
 * lookup is required, so a missing id or a wrong view class fails while binding.
 */
package com.sydaria.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public class QrCodeActivity_ViewBinding implements Unbinder {
  private QrCodeActivity target;

  @UiThread
  public QrCodeActivity_ViewBinding(QrCodeActivity target) {
    // Uses the window's decor view as the search root when only the activity is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodeActivity_ViewBinding(QrCodeActivity target, View source) {
    this.target = target;

    target.qrcode_sv = Utils.findRequiredViewAsType(source, R.id.qrcode_sv, "field 'qrcode_sv'", SimpleDraweeView.class);
    target.ivQrcodeAvatar = Utils.findRequiredViewAsType(source, R.id.iv_qrcode_avatar, "field 'ivQrcodeAvatar'", SimpleDraweeView.class);
    target.tvQrcodeName = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_name, "field 'tvQrcodeName'", TextView.class);
    target.ivQrcodeLevel = Utils.findRequiredViewAsType(source, R.id.iv_qrcode_level, "field 'ivQrcodeLevel'", SimpleDraweeView.class);
    target.tvQrcodeMobile = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_mobile, "field 'tvQrcodeMobile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeActivity target = this.target;
    // A second unbind throws here, because target was set to null by the first; the binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrcode_sv = null;
    target.ivQrcodeAvatar = null;
    target.tvQrcodeName = null;
    target.ivQrcodeLevel = null;
    target.tvQrcodeMobile = null;
  }
}
