/*
 * Connects the chat screen's bottom bar to its activity. The bar layout is stored in a field. The
 * follow and blacklist buttons are each stored in a field and also wired for clicks. The top-right
 * title is wired for clicks only. All three clickable views send debounced clicks to the
 * activity's onClick handler, which gets the clicked view. unbind clears the fields and listeners,
 * and works once.
 */
package com.sydaria.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.DrawableCenterTextView;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * Holds the same object as target.tvChatAttention, kept so unbind can still detach its listener
   * after that field is nulled.
   */
  private View tvChatAttentionView;

  private View tvChatAddToBlackListView;

  private View fishTopRightTitleView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field, if the layout has no LinearLayout with this id.
    target.llChatBar = Utils.findRequiredViewAsType(source, R.id.ll_chat_bar, "field 'llChatBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_chat_attention, "field 'tvChatAttention' and method 'onClick'");
    // castView requires the custom centred-drawable text view, so swapping it for a plain TextView
    // in the layout fails here.
    target.tvChatAttention = Utils.castView(view, R.id.tv_chat_attention, "field 'tvChatAttention'", DrawableCenterTextView.class);
    tvChatAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat_add_to_black_list, "field 'tvChatAddToBlackList' and method 'onClick'");
    target.tvChatAddToBlackList = Utils.castView(view, R.id.tv_chat_add_to_black_list, "field 'tvChatAddToBlackList'", DrawableCenterTextView.class);
    tvChatAddToBlackListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The top-right title has no field and is reachable only through onClick.
    view = Utils.findRequiredView(source, R.id.fish_top_right_title, "method 'onClick'");
    fishTopRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind throws here instead of failing on the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llChatBar = null;
    target.tvChatAttention = null;
    target.tvChatAddToBlackList = null;

    // The fields are already cleared, so these private copies are the only way left to remove the
    // listeners.
    tvChatAttentionView.setOnClickListener(null);
    tvChatAttentionView = null;
    tvChatAddToBlackListView.setOnClickListener(null);
    tvChatAddToBlackListView = null;
    fishTopRightTitleView.setOnClickListener(null);
    fishTopRightTitleView = null;
  }
}
