/*
 * Connects PersonalLiveActivity's five annotated fields to views found under a source view. Taps
 * on the share icon and the add-live button go to doShare and creatLive through ButterKnife's
 * debouncing click listener. unbind reverses this one time: it nulls the fields and clears both
 * listeners, and a second call throws IllegalStateException.
 */
package com.sydaria.ui.liveV2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.ImmerseStatusBar;

public class PersonalLiveActivity_ViewBinding implements Unbinder {
  private PersonalLiveActivity target;

  private View fishTopRightMoreView;
  private View addLiveBtnView;

  @UiThread
  public PersonalLiveActivity_ViewBinding(PersonalLiveActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalLiveActivity_ViewBinding(final PersonalLiveActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted field name when the id is missing or the view has
    // the wrong type.
    target.fish_top_title = Utils.findRequiredViewAsType(source, R.id.fish_top_title, "field 'fish_top_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fish_top_right_more, "field 'fish_top_right_more' and method 'doShare'");
    target.fish_top_right_more = Utils.castView(view, R.id.fish_top_right_more, "field 'fish_top_right_more'", ImageView.class);
    // Kept so unbind can remove its click listener later.
    fishTopRightMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShare();
      }
    });
    target.bar = Utils.findRequiredViewAsType(source, R.id.immerse_status_bar, "field 'bar'", ImmerseStatusBar.class);
    view = Utils.findRequiredView(source, R.id.addLiveBtn, "field 'addLiveBtn' and method 'creatLive'");
    target.addLiveBtn = Utils.castView(view, R.id.addLiveBtn, "field 'addLiveBtn'", Button.class);
    addLiveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.creatLive();
      }
    });
    target.bottom_ll = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottom_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeated unbind is stopped by the
    // check above.
    this.target = null;

    target.fish_top_title = null;
    target.fish_top_right_more = null;
    target.bar = null;
    target.addLiveBtn = null;
    target.bottom_ll = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    fishTopRightMoreView.setOnClickListener(null);
    fishTopRightMoreView = null;
    addLiveBtnView.setOnClickListener(null);
    addLiveBtnView = null;
  }
}
