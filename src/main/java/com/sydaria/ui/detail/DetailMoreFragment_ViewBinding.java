/*
 * Wires DetailMoreFragment to its inflated layout. The constructor looks up five text views for
 * the fragment's fields. It looks up the share text view both as a field and as a click target,
 * and five layout containers purely as click targets. Each click target forwards to one
 * no-argument do* method on the fragment. unbind reverses all of this exactly once. It clears the
 * fragment's fields and detaches every listener.
 */
package com.sydaria.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class DetailMoreFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes this field the flag that rejects a second unbind call.
   */
  private DetailMoreFragment target;

  /**
   * These views are stored only so unbind can detach their click listeners later; the fragment
   * itself has no field for the five layout containers.
   */
  private View shareView;
  private View allReplyLayoutView;
  private View newReplyLayoutView;
  private View onlyAuthorLayoutView;
  private View reportOrDeleteLayoutView;
  private View collectLayoutView;

  @UiThread
  public DetailMoreFragment_ViewBinding(final DetailMoreFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception carrying this description if the id is absent
    // or the view is not a TextView, so layout changes surface at bind time.
    target.allReplyTv = Utils.findRequiredViewAsType(source, R.id.allReply, "field 'allReplyTv'", TextView.class);
    target.newReplyTv = Utils.findRequiredViewAsType(source, R.id.newReply, "field 'newReplyTv'", TextView.class);
    target.onlyAuthorTv = Utils.findRequiredViewAsType(source, R.id.onlyAuthor, "field 'onlyAuthorTv'", TextView.class);
    target.reportOrDeleteTv = Utils.findRequiredViewAsType(source, R.id.reportOrDelete, "field 'reportOrDeleteTv'", TextView.class);
    target.collectTv = Utils.findRequiredViewAsType(source, R.id.collectTv, "field 'collectTv'", TextView.class);
    // One lookup serves both the tvShare field and the share click handler; castView then checks
    // the same view against TextView.
    View view = Utils.findRequiredView(source, R.id.tv_menu_more_share, "field 'tvShare' and method 'doShare'");
    target.tvShare = Utils.castView(view, R.id.tv_menu_more_share, "field 'tvShare'", TextView.class);
    shareView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so a double tap on share
    // normally triggers doShare once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShare();
      }
    });
    // From here on, each container is bound only for its click handler, so the description string
    // names just the method.
    view = Utils.findRequiredView(source, R.id.allReplyLayout, "method 'doAllReply'");
    allReplyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doAllReply();
      }
    });
    view = Utils.findRequiredView(source, R.id.newReplyLayout, "method 'doNewReply'");
    newReplyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doNewReply();
      }
    });
    view = Utils.findRequiredView(source, R.id.onlyAuthorLayout, "method 'doOnlyAuthor'");
    onlyAuthorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doOnlyAuthor();
      }
    });
    view = Utils.findRequiredView(source, R.id.reportOrDeleteLayout, "method 'doReportOrDelete'");
    reportOrDeleteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doReportOrDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.collectLayout, "method 'doCollect'");
    collectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCollect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied and nulled before anything is cleared, so a repeated unbind hits the
    // IllegalStateException instead of dereferencing views already set to null.
    DetailMoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allReplyTv = null;
    target.newReplyTv = null;
    target.onlyAuthorTv = null;
    target.reportOrDeleteTv = null;
    target.collectTv = null;
    target.tvShare = null;

    // Removing each listener drops the anonymous class, which captured the fragment, so the views
    // no longer keep the fragment reachable.
    shareView.setOnClickListener(null);
    shareView = null;
    allReplyLayoutView.setOnClickListener(null);
    allReplyLayoutView = null;
    newReplyLayoutView.setOnClickListener(null);
    newReplyLayoutView = null;
    onlyAuthorLayoutView.setOnClickListener(null);
    onlyAuthorLayoutView = null;
    reportOrDeleteLayoutView.setOnClickListener(null);
    reportOrDeleteLayoutView = null;
    collectLayoutView.setOnClickListener(null);
    collectLayoutView = null;
  }
}
