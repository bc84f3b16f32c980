/*
 * Binds MoveByManagerActivity's views and routes its clicks. The constructor fills the six view
 * fields from the source view and attaches debounced listeners on the notification switch, the
 * commit button and the circle row. All three listeners call the activity's single onClick, which
 * branches on the view id. unbind nulls those fields, removes the three listeners and can run only
 * once.
 */
package com.sydaria.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

public class MoveByManagerActivity_ViewBinding implements Unbinder {
  private MoveByManagerActivity target;

  private View view2131298775;

  private View view2131296485;

  private View view2131298474;

  @UiThread
  public MoveByManagerActivity_ViewBinding(MoveByManagerActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoveByManagerActivity_ViewBinding(final MoveByManagerActivity target, View source) {
    this.target = target;

    View view;
    target.tvCircle = Utils.findRequiredViewAsType(source, R.id.tv_choice_move_circle, "field 'tvCircle'", TextView.class);
    // The switch is both a bound field and a click source, so it is looked up once, cast for the
    // field, and given a listener.
    view = Utils.findRequiredView(source, R.id.switch_move_notification, "field 'switchMoveNotification' and method 'onClick'");
    target.switchMoveNotification = Utils.castView(view, R.id.switch_move_notification, "field 'switchMoveNotification'", ImageView.class);
    view2131298775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself so that onClick can branch on getId().
        target.onClick(p0);
      }
    });
    target.ssMove = Utils.findRequiredViewAsType(source, R.id.ss_move, "field 'ssMove'", PagerSwitchTabStickyStrip.class);
    target.moveReasonView = Utils.findRequiredViewAsType(source, R.id.move_reason_view, "field 'moveReasonView'", MoveByManagerReasonView.class);
    target.etMoveWriteReason = Utils.findRequiredViewAsType(source, R.id.et_move_write_reason, "field 'etMoveWriteReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_move_commit, "field 'btnMoveCommit' and method 'onClick'");
    target.btnMoveCommit = Utils.castView(view, R.id.btn_move_commit, "field 'btnMoveCommit'", Button.class);
    view2131296485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The circle row has no field, only a click handler; its view is kept solely so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.rl_move_circle, "method 'onClick'");
    view2131298474 = view;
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
    MoveByManagerActivity target = this.target;
    // Calling unbind twice throws here instead of clearing an already released binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCircle = null;
    target.switchMoveNotification = null;
    target.ssMove = null;
    target.moveReasonView = null;
    target.etMoveWriteReason = null;
    target.btnMoveCommit = null;

    // Clearing each listener releases its captured reference to the activity before the stored
    // view is dropped.
    view2131298775.setOnClickListener(null);
    view2131298775 = null;
    view2131296485.setOnClickListener(null);
    view2131296485 = null;
    view2131298474.setOnClickListener(null);
    view2131298474 = null;
  }
}
