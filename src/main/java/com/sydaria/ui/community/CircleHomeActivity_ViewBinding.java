/*
 * Binds the views of a CircleHomeActivity to its fields and routes clicks from seven views to its
 * handlers, each through a debounced listener. The one-argument constructor searches from the
 * window's decor view, and the two-argument form accepts any root. Several views share handlers:
 * buttom_top, fish_top_title and fish_top_right all call onClick with the clicked view, while
 * circle_home_bottom_publizhlin and bottom_menu both call onClickPublish. unbind reverses
 * everything and throws if it is called a second time.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

public class CircleHomeActivity_ViewBinding implements Unbinder {
  private CircleHomeActivity target;

  private View view2131296513;

  private View view2131296935;

  private View view2131296601;

  private View view2131296600;

  private View view2131296933;

  private View view2131296430;

  private View view2131296931;

  @UiThread
  public CircleHomeActivity_ViewBinding(CircleHomeActivity target) {
    // The decor view spans the whole window, so ids from the activity's content layout are found
    // under it; if the layout is not yet set, the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleHomeActivity_ViewBinding(final CircleHomeActivity target, View source) {
    this.target = target;

    View view;
    target.stickyStrip = Utils.findRequiredViewAsType(source, R.id.ss_circle_home_sticky, "field 'stickyStrip'", PagerSwitchTabStickyStrip.class);
    target.buttom_menu_rl = Utils.findRequiredViewAsType(source, R.id.buttom_menu_rl, "field 'buttom_menu_rl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.buttom_top, "field 'buttom_top' and method 'onClick'");
    target.buttom_top = Utils.castView(view, R.id.buttom_top, "field 'buttom_top'", ImageView.class);
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, so onClick can tell buttom_top apart from fish_top_title and
        // fish_top_right, which share this handler.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fish_top_title, "field 'tvTitle' and method 'onClick'");
    target.tvTitle = Utils.castView(view, R.id.fish_top_title, "field 'tvTitle'", TextView.class);
    view2131296935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.circlehome_rl = Utils.findRequiredViewAsType(source, R.id.circlehome_rl, "field 'circlehome_rl'", RelativeLayout.class);
    target.circle_home_bottomlin = Utils.findRequiredViewAsType(source, R.id.circle_home_bottomlin, "field 'circle_home_bottomlin'", LinearLayout.class);
    // The publizhlin click passes the view to onClickPublish, the same handler bottom_menu uses
    // further down.
    view = Utils.findRequiredView(source, R.id.circle_home_bottom_publizhlin, "field 'publizhlin' and method 'onClickPublish'");
    target.publizhlin = Utils.castView(view, R.id.circle_home_bottom_publizhlin, "field 'publizhlin'", LinearLayout.class);
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPublish(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_home_bottom_asklin, "field 'asklin' and method 'onClickAsk'");
    target.asklin = Utils.castView(view, R.id.circle_home_bottom_asklin, "field 'asklin'", LinearLayout.class);
    view2131296600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAsk(p0);
      }
    });
    // A tap on topRightIv calls doCollect with no argument, unlike the other handlers here.
    view = Utils.findRequiredView(source, R.id.fish_top_right_more, "field 'topRightIv' and method 'doCollect'");
    target.topRightIv = Utils.castView(view, R.id.fish_top_right_more, "field 'topRightIv'", ImageView.class);
    view2131296933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCollect();
      }
    });
    // bottom_menu has no activity field; it is only a second route to onClickPublish, kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.bottom_menu, "method 'onClickPublish'");
    view2131296430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPublish(p0);
      }
    });
    // fish_top_right has no field either, so onClick sees it only through the view it is passed.
    view = Utils.findRequiredView(source, R.id.fish_top_right, "method 'onClick'");
    view2131296931 = view;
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
    CircleHomeActivity target = this.target;
    // A repeated unbind fails here rather than on the already nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views.
    target.stickyStrip = null;
    target.buttom_menu_rl = null;
    target.buttom_top = null;
    target.tvTitle = null;
    target.circlehome_rl = null;
    target.circle_home_bottomlin = null;
    target.publizhlin = null;
    target.asklin = null;
    target.topRightIv = null;

    // Detaching the listeners frees the anonymous listeners that capture the activity, so the
    // views stop keeping it reachable.
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
    view2131296935.setOnClickListener(null);
    view2131296935 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296600.setOnClickListener(null);
    view2131296600 = null;
    view2131296933.setOnClickListener(null);
    view2131296933 = null;
    view2131296430.setOnClickListener(null);
    view2131296430 = null;
    view2131296931.setOnClickListener(null);
    view2131296931 = null;
  }
}
