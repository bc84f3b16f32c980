/*
 * Binds the details fragment's height field and its hobby and declaration views. The two views are
 * also kept in private fields and given debounced listeners that open the matching editors. unbind
 * clears all three fragment fields and both listeners, and it can run only once.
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

public class PublishJiaoyouPostFragment_ViewBinding implements Unbinder {
  private PublishJiaoyouPostFragment target;

  /**
   * Stored only so unbind can remove the hobby view's listener.
   */
  private View view2131297793;

  private View view2131297795;

  @UiThread
  public PublishJiaoyouPostFragment_ViewBinding(final PublishJiaoyouPostFragment target,
      View source) {
    this.target = target;

    View view;
    target.jiaoyou_shengaoEt = Utils.findRequiredViewAsType(source, R.id.jiaoyou_shengaoEt, "field 'jiaoyou_shengaoEt'", EditText.class);
    // The same lookup fills the aihaoTv field and wires doClickAihao; castView then checks its
    // type.
    view = Utils.findRequiredView(source, R.id.jiaoyou_aihaoTv, "field 'aihaoTv' and method 'doClickAihao'");
    target.aihaoTv = Utils.castView(view, R.id.jiaoyou_aihaoTv, "field 'aihaoTv'", TextView.class);
    view2131297793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickAihao();
      }
    });
    view = Utils.findRequiredView(source, R.id.jiaoyou_xuanyanTv, "field 'xuanyanTv' and method 'doClickXuanyan'");
    target.xuanyanTv = Utils.castView(view, R.id.jiaoyou_xuanyanTv, "field 'xuanyanTv'", TextView.class);
    view2131297795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickXuanyan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishJiaoyouPostFragment target = this.target;
    // Throws on a second call because the first has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's getters and fetchData can't be used until it is bound again.
    target.jiaoyou_shengaoEt = null;
    target.aihaoTv = null;
    target.xuanyanTv = null;

    view2131297793.setOnClickListener(null);
    view2131297793 = null;
    view2131297795.setOnClickListener(null);
    view2131297795 = null;
  }
}
