/*
 * Binds PersonalCompleteActivity's layout: ten tv_personal_complete labels are stored in the
 * activity, and ten rl_personal_complete views plus the top-right title send taps to its
 * onViewClicked. The labels and the rl_ views are separate views, so a tap reaches the handler
 * with the rl_ view, not the label that shows the value. The binding keeps the eleven clickable
 * views only to detach their listeners in unbind. unbind also nulls the ten labels and may run
 * just once.
 */
package com.sydaria.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class PersonalCompleteActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a later unbind sees the null and throws.
   */
  private PersonalCompleteActivity target;

  /**
   * Held only for unbind; the activity gets no field for any rl_ view.
   */
  private View rlPersonalCompleteSexView;

  private View rlPersonalCompleteBirthdayView;

  private View rlPersonalCompleteNativePlaceView;

  private View rlPersonalCompleteMarriageView;

  private View rlPersonalCompleteEducationBackgroundView;

  private View rlPersonalCompleteProfessionView;

  private View rlPersonalCompleteIncomeView;

  private View rlPersonalCompleteHeightView;

  private View rlPersonalCompleteWeightView;

  private View rlPersonalCompleteInterestView;

  /**
   * The title view lies outside the rl_ views but shares their handler.
   */
  private View fishTopRightTitleView;

  @UiThread
  public PersonalCompleteActivity_ViewBinding(PersonalCompleteActivity target) {
    // The decor view is the root, so the ids may be anywhere in the window's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalCompleteActivity_ViewBinding(final PersonalCompleteActivity target, View source) {
    // Stored first, so unbind can later tell whether it has already run.
    this.target = target;

    // One local is reused for each clickable view in turn and is copied into its field before it
    // is reassigned.
    View view;
    // Each label lookup throws if the id is missing or the view is not a TextView, and the message
    // names the field it was meant for.
    target.tvPersonalCompleteSex = Utils.findRequiredViewAsType(source, R.id.tv_personal_complete_sex, "field 'tvPersonalCompleteSex'", TextView.class);
    target.tvPersonalCompleteBirthday = Utils.findRequiredViewAsType(source, R.id.tv_personal_complete_birthday, "field 'tvPersonalCompleteBirthday'", TextView.class);
    target.tvPersonalCompleteNativePlace = Utils.findRequiredViewAsType(source, R.id.tv_personal_complete_native_place, "field 'tvPersonalCompleteNativePlace'", TextView.class);
    target.tvPersonalCompleteMarriage = Utils.findRequiredViewAsType(source, R.id.tv_personal_complete_marriage, "field 'tvPersonalCompleteMarriage'", TextView.class);
    target.tvPersonalCompleteEducationBackground = Utils.findRequiredViewAsType(source, R.id.tv_personal_complete_education_background, "field 'tvPersonalCompleteEducationBackground'", TextView.class);
    target.tvPersonalCompleteProfession = Utils.findRequiredViewAsType(source, R.id.tv_personal_complete_profession, "field 'tvPersonalCompleteProfession'", TextView.class);
    target.tvPersonalCompleteIncome = Utils.findRequiredViewAsType(source, R.id.tv_personal_complete_income, "field 'tvPersonalCompleteIncome'", TextView.class);
    target.tvPersonalCompleteHeight = Utils.findRequiredViewAsType(source, R.id.tv_personal_complete_height, "field 'tvPersonalCompleteHeight'", TextView.class);
    target.tvPersonalCompleteWeight = Utils.findRequiredViewAsType(source, R.id.tv_personal_complete_weight, "field 'tvPersonalCompleteWeight'", TextView.class);
    target.tvPersonalCompleteInterest = Utils.findRequiredViewAsType(source, R.id.tv_personal_complete_interest, "field 'tvPersonalCompleteInterest'", TextView.class);
    // The rl_ views are looked up as plain views without a type check, since only their clicks are
    // used.
    view = Utils.findRequiredView(source, R.id.rl_personal_complete_sex, "method 'onViewClicked'");
    rlPersonalCompleteSexView = view;
    // Debounced: a second tap that comes before the first is handled is dropped, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every rl_ view passes itself, so onViewClicked must branch on p0's id to know which
        // value was tapped.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personal_complete_birthday, "method 'onViewClicked'");
    rlPersonalCompleteBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personal_complete_native_place, "method 'onViewClicked'");
    rlPersonalCompleteNativePlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personal_complete_marriage, "method 'onViewClicked'");
    rlPersonalCompleteMarriageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personal_complete_education_background, "method 'onViewClicked'");
    rlPersonalCompleteEducationBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personal_complete_profession, "method 'onViewClicked'");
    rlPersonalCompleteProfessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personal_complete_income, "method 'onViewClicked'");
    rlPersonalCompleteIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personal_complete_height, "method 'onViewClicked'");
    rlPersonalCompleteHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personal_complete_weight, "method 'onViewClicked'");
    rlPersonalCompleteWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personal_complete_interest, "method 'onViewClicked'");
    rlPersonalCompleteInterestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the eleventh listener on the same handler. A new clickable view needs its own field,
    // a block like this one and a matching pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.fish_top_right_title, "method 'onViewClicked'");
    fishTopRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The title passes its own view too, so the handler must check for fish_top_right_title
        // alongside the rl_ ids.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCompleteActivity target = this.target;
    // Guards against a second call, which would find the view fields already null and fail on
    // them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the ten labels stops the activity from holding these views after unbind.
    target.tvPersonalCompleteSex = null;
    target.tvPersonalCompleteBirthday = null;
    target.tvPersonalCompleteNativePlace = null;
    target.tvPersonalCompleteMarriage = null;
    target.tvPersonalCompleteEducationBackground = null;
    target.tvPersonalCompleteProfession = null;
    target.tvPersonalCompleteIncome = null;
    target.tvPersonalCompleteHeight = null;
    target.tvPersonalCompleteWeight = null;
    target.tvPersonalCompleteInterest = null;

    // Detaching each listener frees the anonymous listener, which holds the activity through
    // target.
    rlPersonalCompleteSexView.setOnClickListener(null);
    rlPersonalCompleteSexView = null;
    rlPersonalCompleteBirthdayView.setOnClickListener(null);
    rlPersonalCompleteBirthdayView = null;
    rlPersonalCompleteNativePlaceView.setOnClickListener(null);
    rlPersonalCompleteNativePlaceView = null;
    rlPersonalCompleteMarriageView.setOnClickListener(null);
    rlPersonalCompleteMarriageView = null;
    rlPersonalCompleteEducationBackgroundView.setOnClickListener(null);
    rlPersonalCompleteEducationBackgroundView = null;
    rlPersonalCompleteProfessionView.setOnClickListener(null);
    rlPersonalCompleteProfessionView = null;
    rlPersonalCompleteIncomeView.setOnClickListener(null);
    rlPersonalCompleteIncomeView = null;
    rlPersonalCompleteHeightView.setOnClickListener(null);
    rlPersonalCompleteHeightView = null;
    rlPersonalCompleteWeightView.setOnClickListener(null);
    rlPersonalCompleteWeightView = null;
    rlPersonalCompleteInterestView.setOnClickListener(null);
    rlPersonalCompleteInterestView = null;
    fishTopRightTitleView.setOnClickListener(null);
    // After this last step every field of the binding is null, so this binding cannot be used
    // again.
    fishTopRightTitleView = null;
  }
}
