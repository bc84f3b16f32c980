/*
 * Extends the base list-activity binding with the reply screen's own views. super first binds the
 * base views from the same root. Then the reply text box is stored in the activity, and the send
 * and top-right more buttons both call the activity's onViewClicked. unbind clears these before it
 * calls super.unbind, so the two levels are released in the reverse of their binding order.
 */
package com.sydaria.ui.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.ui.base.recycler.BaseRecyclerActivity_ViewBinding;

/**
 * ButterKnife binding of ReplyDetailActivity: the comment box and the send and menu buttons, after
 * the base list's views.
 */
public class ReplyDetailActivity_ViewBinding extends BaseRecyclerActivity_ViewBinding {
  private ReplyDetailActivity target;

  private View viewSend;

  private View viewMore;

  @UiThread
  public ReplyDetailActivity_ViewBinding(ReplyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplyDetailActivity_ViewBinding(final ReplyDetailActivity target, View source) {
    // Must come first; the base binding keeps its own target reference, separate from the
    // subclass-typed one below.
    super(target, source);

    this.target = target;

    View view;
    target.etDetailReply = Utils.findRequiredViewAsType(source, R.id.et_reply_detail_reply, "field 'etDetailReply'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reply_detail_send, "method 'onViewClicked'");
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fish_top_right_more, "method 'onViewClicked'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReplyDetailActivity target = this.target;
    // A repeated call throws at this level, before super's own check is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDetailReply = null;

    viewSend.setOnClickListener(null);
    viewSend = null;
    viewMore.setOnClickListener(null);
    viewMore = null;

    super.unbind();
  }
}
