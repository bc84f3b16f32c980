/*
 * Binds the views of an inflated home header layout into the fields of a
 * HomeCategoryFragment.HomeV4Header, and sends clicks on its two rows to the header's
 * onViewClicked. The constructor looks up each required id in source, casts it to the field type
 * and fills the field. unbind later undoes this work. The binding keeps its own references to the
 * two clickable rows, so unbind can detach their listeners after the target's fields are cleared.
 */
package com.sydaria.ui.home.category;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.base.widget.flashview.FlashView;
import com.sydaria.widget.viewgridpager.IconMenuView;

public final class HomeCategoryFragment$HomeV4Header_ViewBinding implements Unbinder {
  private HomeCategoryFragment.HomeV4Header target;

  /**
   * Held apart from target.llHomeV4Sign so unbind can still reach this view after it nulls that
   * field.
   */
  private View llHomeV4SignView;

  private View llHomeV4FishGoView;

  @UiThread
  public HomeCategoryFragment$HomeV4Header_ViewBinding(final HomeCategoryFragment.HomeV4Header target,
      View source) {
    this.target = target;

    View view;
    target.fvHomeV4Banner = Utils.findRequiredViewAsType(source, R.id.fv_home_v4_banner, "field 'fvHomeV4Banner'", FlashView.class);
    target.imvHomeV4CategoryEnter = Utils.findRequiredViewAsType(source, R.id.imv_home_v4_category_enter, "field 'imvHomeV4CategoryEnter'", IconMenuView.class);
    target.tvHomeV4SignTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_v4_sign_title, "field 'tvHomeV4SignTitle'", TextView.class);
    target.tvHomeV4SignPrompt = Utils.findRequiredViewAsType(source, R.id.tv_home_v4_sign_prompt, "field 'tvHomeV4SignPrompt'", TextView.class);
    // The description string only feeds the error that the lookup raises when the id is not in the
    // layout.
    view = Utils.findRequiredView(source, R.id.ll_home_v4_sign, "field 'llHomeV4Sign' and method 'onViewClicked'");
    target.llHomeV4Sign = Utils.castView(view, R.id.ll_home_v4_sign, "field 'llHomeV4Sign'", LinearLayout.class);
    llHomeV4SignView = view;
    // Both rows share target.onViewClicked, which tells them apart by view id. The debouncing
    // listener drops a click that closely follows another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.splitHomeV4Line = Utils.findRequiredView(source, R.id.split_home_v4_line, "field 'splitHomeV4Line'");
    target.tvHomeV4FishGoTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_v4_fish_go_title, "field 'tvHomeV4FishGoTitle'", TextView.class);
    target.tvHomeV4FishGoPrompt = Utils.findRequiredViewAsType(source, R.id.tv_home_v4_fish_go_prompt, "field 'tvHomeV4FishGoPrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_home_v4_fish_go, "field 'llHomeV4FishGo' and method 'onViewClicked'");
    target.llHomeV4FishGo = Utils.castView(view, R.id.ll_home_v4_fish_go, "field 'llHomeV4FishGo'", LinearLayout.class);
    llHomeV4FishGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCategory = Utils.findRequiredViewAsType(source, R.id.ll_home_v4_category, "field 'llCategory'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeCategoryFragment.HomeV4Header target = this.target;
    // target is nulled straight after this check, so a second unbind call always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvHomeV4Banner = null;
    target.imvHomeV4CategoryEnter = null;
    target.tvHomeV4SignTitle = null;
    target.tvHomeV4SignPrompt = null;
    target.llHomeV4Sign = null;
    target.splitHomeV4Line = null;
    target.tvHomeV4FishGoTitle = null;
    target.tvHomeV4FishGoPrompt = null;
    target.llHomeV4FishGo = null;
    target.llCategory = null;

    // The click listeners capture target. Clearing them drops the views' last hold on the header
    // object.
    llHomeV4SignView.setOnClickListener(null);
    llHomeV4SignView = null;
    llHomeV4FishGoView.setOnClickListener(null);
    llHomeV4FishGoView = null;
  }
}
