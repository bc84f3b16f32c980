/*
 * Binds the contact fragment's views: the phone, code, QQ and weixin fields, plus the four
 * tappable views. Each tappable view is stored in the fragment and in a private field, and a
 * debounced listener routes its click to the matching handler. unbind nulls every fragment field
 * and removes all four listeners, and a second call throws.
 */
package com.sydaria.ui.makefriends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class PublishBottomPostFragment_ViewBinding implements Unbinder {
  private PublishBottomPostFragment target;

  /**
   * The four view fields hold only the tappable views, so unbind can remove their listeners after
   * the fragment's own references are nulled.
   */
  private View view2131298034;

  private View view2131298030;

  private View view2131298029;

  private View view2131298037;

  @UiThread
  public PublishBottomPostFragment_ViewBinding(final PublishBottomPostFragment target, View source) {
    this.target = target;

    View view;
    target.mf_bcomm_phoneEt = Utils.findRequiredViewAsType(source, R.id.mf_bcomm_phoneEt, "field 'mf_bcomm_phoneEt'", EditText.class);
    // One lookup serves both the field and the click handler. The description string names both,
    // so an error message shows which binding failed.
    view = Utils.findRequiredView(source, R.id.mf_bcomm_phone_typeselectTv, "field 'mf_bcomm_phone_typeselectTv' and method 'doClikPhone'");
    // castView checks that the found view really is a TextView before it is stored in the fragment
    // field.
    target.mf_bcomm_phone_typeselectTv = Utils.castView(view, R.id.mf_bcomm_phone_typeselectTv, "field 'mf_bcomm_phone_typeselectTv'", TextView.class);
    view2131298034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikPhone();
      }
    });
    target.mf_bcomm_verifycodeEt = Utils.findRequiredViewAsType(source, R.id.mf_bcomm_verifycodeEt, "field 'mf_bcomm_verifycodeEt'", EditText.class);
    // The get-code view is bound both as a field, so setCodeBt can recolour and disable it, and as
    // the trigger for doClikeGetCode.
    view = Utils.findRequiredView(source, R.id.mf_bcomm_getcodeTv, "field 'mf_bcomm_getcodeTv' and method 'doClikeGetCode'");
    target.mf_bcomm_getcodeTv = Utils.castView(view, R.id.mf_bcomm_getcodeTv, "field 'mf_bcomm_getcodeTv'", TextView.class);
    view2131298030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikeGetCode();
      }
    });
    target.mf_bcomm_QQEt = Utils.findRequiredViewAsType(source, R.id.mf_bcomm_QQEt, "field 'mf_bcomm_QQEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mf_bcomm_QQ_typeTv, "field 'mf_bcomm_QQ_typeTv' and method 'doClikeQQ'");
    target.mf_bcomm_QQ_typeTv = Utils.castView(view, R.id.mf_bcomm_QQ_typeTv, "field 'mf_bcomm_QQ_typeTv'", TextView.class);
    view2131298029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikeQQ();
      }
    });
    target.mf_bcomm_weixinEt = Utils.findRequiredViewAsType(source, R.id.mf_bcomm_weixinEt, "field 'mf_bcomm_weixinEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mf_bcomm_weixin_typeTv, "field 'mf_bcomm_weixin_typeTv' and method 'doClikeweixin'");
    target.mf_bcomm_weixin_typeTv = Utils.castView(view, R.id.mf_bcomm_weixin_typeTv, "field 'mf_bcomm_weixin_typeTv'", TextView.class);
    view2131298037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClikeweixin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishBottomPostFragment target = this.target;
    // Guards against double unbind; the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields means any later getter or fetchData call on this fragment will
    // fail, so those must stay within the bound lifetime.
    target.mf_bcomm_phoneEt = null;
    target.mf_bcomm_phone_typeselectTv = null;
    target.mf_bcomm_verifycodeEt = null;
    target.mf_bcomm_getcodeTv = null;
    target.mf_bcomm_QQEt = null;
    target.mf_bcomm_QQ_typeTv = null;
    target.mf_bcomm_weixinEt = null;
    target.mf_bcomm_weixin_typeTv = null;

    view2131298034.setOnClickListener(null);
    view2131298034 = null;
    view2131298030.setOnClickListener(null);
    view2131298030 = null;
    view2131298029.setOnClickListener(null);
    view2131298029 = null;
    view2131298037.setOnClickListener(null);
    view2131298037 = null;
  }
}
