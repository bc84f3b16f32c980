/*
 * Connects ReplyView's fields to views found by id in a source view, and routes clicks on four
 * views (keyboard icon, emotion icon, image frame and send text) to onViewClicked. Each lookup
 * throws, naming the field or method, when the view is missing or of the wrong type. The clickable
 * views are kept in fields so unbind can remove their listeners; unbind also nulls the ReplyView
 * fields and throws if run twice.
 */
package com.sydaria.widget.reply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.kb.KeyPreImeEditText;

public class ReplyView_ViewBinding implements Unbinder {
  private ReplyView target;

  private View view2131297784;

  private View view2131296979;

  private View view2131297782;

  private View view2131299261;

  @UiThread
  public ReplyView_ViewBinding(ReplyView target) {
    // Uses the ReplyView as its own source, searching its inflated children.
    this(target, target);
  }

  @UiThread
  public ReplyView_ViewBinding(final ReplyView target, View source) {
    this.target = target;

    View view;
    // etReply must be a KeyPreImeEditText, since ReplyView calls its setListener.
    target.etReply = Utils.findRequiredViewAsType(source, R.id.et_view_reply_house_detail, "field 'etReply'", KeyPreImeEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_view_reply_house_detail_keyboard, "field 'ivKeyboard' and method 'onViewClicked'");
    target.ivKeyboard = Utils.castView(view, R.id.iv_view_reply_house_detail_keyboard, "field 'ivKeyboard'", ImageView.class);
    view2131297784 = view;
    // DebouncingOnClickListener passes a click on to doClick and filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_view_reply_house_detail_image, "field 'ivImage'", ImageView.class);
    target.tvImageCount = Utils.findRequiredViewAsType(source, R.id.tv_view_reply_house_detail_image_count, "field 'tvImageCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_view_reply_house_detail_emotion, "field 'ivEmotion' and method 'onViewClicked'");
    target.ivEmotion = Utils.castView(view, R.id.iv_view_reply_house_detail_emotion, "field 'ivEmotion'", ImageView.class);
    view2131297782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ripvImage = Utils.findRequiredViewAsType(source, R.id.ripv_view_reply_house_detail, "field 'ripvImage'", ReplyImagePickView.class);
    target.revEmotion = Utils.findRequiredViewAsType(source, R.id.rev_view_reply_house_detail, "field 'revEmotion'", ReplyEmotionView.class);
    // The image frame gets only a click handler and no field, while ivImage gets a field and no
    // click handler.
    view = Utils.findRequiredView(source, R.id.fl_view_reply_house_detail_image, "method 'onViewClicked'");
    view2131296979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_reply_house_detail_send, "method 'onViewClicked'");
    view2131299261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReply = null;
    target.ivKeyboard = null;
    target.ivImage = null;
    target.tvImageCount = null;
    target.ivEmotion = null;
    target.ripvImage = null;
    target.revEmotion = null;

    // Listeners are detached so these views no longer call back into the ReplyView.
    view2131297784.setOnClickListener(null);
    view2131297784 = null;
    view2131296979.setOnClickListener(null);
    view2131296979 = null;
    view2131297782.setOnClickListener(null);
    view2131297782 = null;
    view2131299261.setOnClickListener(null);
    view2131299261 = null;
  }
}
