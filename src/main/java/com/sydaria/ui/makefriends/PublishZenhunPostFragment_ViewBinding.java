/*
 * Wires a PublishZenhunPostFragment to its inflated layout. It fills eight view fields by id and
 * binds five of those views to the fragment's click handlers: marital status, education, income,
 * declaration and requirement. The constructor keeps each clickable view so that unbind can detach
 * its listener, and the other three fields are only assigned. unbind nulls every field and may run
 * only once.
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

public class PublishZenhunPostFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; a null here signals an earlier unbind.
   */
  private PublishZenhunPostFragment target;

  /**
   * These five View fields exist only so unbind can remove the listener set on each clickable
   * view.
   */
  private View maritalstatusView;

  private View xueliView;

  private View shouruView;

  private View xuanyanView;

  private View yaoqiuView;

  @UiThread
  public PublishZenhunPostFragment_ViewBinding(final PublishZenhunPostFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is missing, and the string names
    // the field and handler in that error.
    view = Utils.findRequiredView(source, R.id.zhenhun_marital_statustv, "field 'maritalstatusTv' and method 'doClickMaritalStatus'");
    target.maritalstatusTv = Utils.castView(view, R.id.zhenhun_marital_statustv, "field 'maritalstatusTv'", TextView.class);
    maritalstatusView = view;
    // The debouncing listener drops repeated taps until its reset runs, so a double tap opens one
    // popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickMaritalStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.zhenhun_xuelitv, "field 'xueliTv' and method 'doClickXueli'");
    target.xueliTv = Utils.castView(view, R.id.zhenhun_xuelitv, "field 'xueliTv'", TextView.class);
    xueliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickXueli();
      }
    });
    // Occupation has no click handler, so only the field is assigned and no view is retained.
    target.zhiyeTv = Utils.findRequiredViewAsType(source, R.id.zhenhun_zhiyeEt, "field 'zhiyeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zhenhun_shourutv, "field 'shouruTv' and method 'doClickShouru'");
    target.shouruTv = Utils.castView(view, R.id.zhenhun_shourutv, "field 'shouruTv'", TextView.class);
    shouruView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickShouru();
      }
    });
    // Height and weight are typed directly into EditTexts and need no listener.
    target.shengaoTv = Utils.findRequiredViewAsType(source, R.id.zhenhun_shengaoEt, "field 'shengaoTv'", EditText.class);
    target.tizhongTv = Utils.findRequiredViewAsType(source, R.id.zhenhun_tizhongEt, "field 'tizhongTv'", EditText.class);
    // The declaration and requirement views launch other activities through the fragment's
    // handlers.
    view = Utils.findRequiredView(source, R.id.zhenhun_xuanyantv, "field 'xuanyanTv' and method 'doClickXuanyan'");
    target.xuanyanTv = Utils.castView(view, R.id.zhenhun_xuanyantv, "field 'xuanyanTv'", TextView.class);
    xuanyanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickXuanyan();
      }
    });
    view = Utils.findRequiredView(source, R.id.zhenhun_yaoqiutv, "field 'yaoqiuTv' and method 'doClickRequire'");
    target.yaoqiuTv = Utils.castView(view, R.id.zhenhun_yaoqiutv, "field 'yaoqiuTv'", TextView.class);
    yaoqiuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickRequire();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishZenhunPostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that a repeated call fails at the check above.
    this.target = null;

    // Every injected field is nulled, including the three that have no listener.
    target.maritalstatusTv = null;
    target.xueliTv = null;
    target.zhiyeTv = null;
    target.shouruTv = null;
    target.shengaoTv = null;
    target.tizhongTv = null;
    target.xuanyanTv = null;
    target.yaoqiuTv = null;

    // Detaches the listener from each of the five views registered in the constructor, then drops
    // the reference.
    maritalstatusView.setOnClickListener(null);
    maritalstatusView = null;
    xueliView.setOnClickListener(null);
    xueliView = null;
    shouruView.setOnClickListener(null);
    shouruView = null;
    xuanyanView.setOnClickListener(null);
    xuanyanView = null;
    yaoqiuView.setOnClickListener(null);
    yaoqiuView = null;
  }
}
