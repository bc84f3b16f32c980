/*
 * Wires DetailReplyEditFragment to its reply bar layout. This covers the keyboard and emoji
 * toggles, the edit box, the emoji grid, the image picker frame and image count, the reply button,
 * and the share, comment and like controls with their counters. The keyboard, emoji, reply and
 * image frame each call their own do* method. Share, comment and like all call the one onClick and
 * pass the clicked view, so the fragment must tell them apart by view. The emoji grid forwards
 * item clicks to onItemClick. unbind works once, clearing fields and detaching all eight
 * listeners.
 */
package com.sydaria.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.kb.KeyPreImeEditText;

public class DetailReplyEditFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind and used as the guard against a second unbind.
   */
  private DetailReplyEditFragment target;

  /**
   * Held only so unbind can detach the listeners; none of these is read anywhere else.
   */
  private View keyboardView;
  private View emojyView;
  private View emojGridViewView;
  private View replyBtnView;
  private View shareView;
  private View commentView;
  private View likeView;
  private View replyImgView;

  @UiThread
  public DetailReplyEditFragment_ViewBinding(final DetailReplyEditFragment target, View source) {
    this.target = target;

    // A single lookup feeds both the replyKeyboard field and its click handler; the description
    // names both, so a missing id reports the field and the method together.
    View view = Utils.findRequiredView(source, R.id.reply_keyboard, "field 'replyKeyboard' and method 'doKeyboard'");
    target.replyKeyboard = Utils.castView(view, R.id.reply_keyboard, "field 'replyKeyboard'", ImageView.class);
    keyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doKeyboard();
      }
    });
    // These views get fields only, with no listeners, so unbind just nulls them.
    target.replyImg = Utils.findRequiredViewAsType(source, R.id.reply_img, "field 'replyImg'", ImageView.class);
    target.tvImageCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_img_count, "field 'tvImageCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reply_emojy, "field 'replyEmojy' and method 'doEmojy'");
    target.replyEmojy = Utils.castView(view, R.id.reply_emojy, "field 'replyEmojy'", ImageView.class);
    emojyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doEmojy();
      }
    });
    target.replyEdit = Utils.findRequiredViewAsType(source, R.id.et_reply_edit, "field 'replyEdit'", KeyPreImeEditText.class);
    // extraLayout, pictureLayout and replyRootView are kept as plain View, so no type check is
    // applied to them.
    target.extraLayout = Utils.findRequiredView(source, R.id.reply_extra_layout, "field 'extraLayout'");
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.reply_edit_layout, "field 'editLayout'", RelativeLayout.class);
    // The grid gets an item-click listener rather than a debounced click listener, so every tap on
    // an emoji cell is delivered.
    view = Utils.findRequiredView(source, R.id.reply_emotion_gridview, "field 'emojGridView' and method 'onItemClick'");
    target.emojGridView = Utils.castView(view, R.id.reply_emotion_gridview, "field 'emojGridView'", GridView.class);
    emojGridViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // All four arguments pass straight through: the grid, the tapped cell view, its position
        // and its row id.
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.pictureLayout = Utils.findRequiredView(source, R.id.picture_preview_layout, "field 'pictureLayout'");
    view = Utils.findRequiredView(source, R.id.reply_btn, "field 'replyBtn' and method 'doReply'");
    target.replyBtn = Utils.castView(view, R.id.reply_btn, "field 'replyBtn'", TextView.class);
    replyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doReply();
      }
    });
    target.replyRootView = Utils.findRequiredView(source, R.id.detail_reply_rootview, "field 'replyRootView'");
    // Share, comment and like use separate listener instances but the same fragment method; the
    // clicked view is the only thing that tells the three apart.
    view = Utils.findRequiredView(source, R.id.ibtn_detail_reply_share, "field 'ibtnShare' and method 'onClick'");
    target.ibtnShare = Utils.castView(view, R.id.ibtn_detail_reply_share, "field 'ibtnShare'", ImageButton.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_detail_reply_comment, "field 'flComment' and method 'onClick'");
    target.flComment = Utils.castView(view, R.id.fl_detail_reply_comment, "field 'flComment'", FrameLayout.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_detail_reply_like, "field 'flLike' and method 'onClick'");
    target.flLike = Utils.castView(view, R.id.fl_detail_reply_like, "field 'flLike'", FrameLayout.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The comment and like counters and the like icon are plain fields, with no handlers of their
    // own.
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_detail_reply_comment, "field 'tvComment'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_detail_reply_like, "field 'tvLike'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_detail_reply_like, "field 'ivLike'", ImageView.class);
    // The image picker frame is the click target; replyImg and tvImageCount inside it were bound
    // above without listeners.
    view = Utils.findRequiredView(source, R.id.fl_reply_img, "field 'flReplyImg' and method 'doImg'");
    target.flReplyImg = Utils.castView(view, R.id.fl_reply_img, "field 'flReplyImg'", FrameLayout.class);
    replyImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doImg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before any view is touched, so a repeated call fails fast with
    // IllegalStateException.
    DetailReplyEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.replyKeyboard = null;
    target.replyImg = null;
    target.tvImageCount = null;
    target.replyEmojy = null;
    target.replyEdit = null;
    target.extraLayout = null;
    target.editLayout = null;
    target.emojGridView = null;
    target.pictureLayout = null;
    target.replyBtn = null;
    target.replyRootView = null;
    target.ibtnShare = null;
    target.flComment = null;
    target.flLike = null;
    target.tvComment = null;
    target.tvLike = null;
    target.ivLike = null;
    target.flReplyImg = null;

    // Each listener is removed through the setter it was installed with (the item-click setter for
    // the grid), which drops the anonymous classes that hold the fragment.
    keyboardView.setOnClickListener(null);
    keyboardView = null;
    emojyView.setOnClickListener(null);
    emojyView = null;
    ((AdapterView<?>) emojGridViewView).setOnItemClickListener(null);
    emojGridViewView = null;
    replyBtnView.setOnClickListener(null);
    replyBtnView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    replyImgView.setOnClickListener(null);
    replyImgView = null;
  }
}
