/*
 * Connects the description part of the house detail header to its views. The part is both the
 * binding target and the view tree that is searched. The description text view is stored in a
 * field. The report link and three share buttons send debounced clicks to the part's single
 * onViewClicked handler, which tells them apart by the view it receives. unbind reverses this
 * once: it clears the field and detaches the four listeners.
 */
package com.sydaria.ui.house.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class HouseDetailDesPart_ViewBinding implements Unbinder {
  private HouseDetailDesPart target;

  /**
   * Kept only so unbind can detach this view's listener; the part has no field for it.
   */
  private View view_tv_part_of_house_detail_header_des_report;
  private View view_ibtn_detail_share_wx;
  private View view_ibtn_detail_share_wx_circle;
  private View view_ibtn_detail_share_more;

  @UiThread
  public HouseDetailDesPart_ViewBinding(HouseDetailDesPart target) {
    // The part is itself a View, so its own children are searched; they must already be inflated
    // into it when this runs, or the required lookups throw.
    this(target, target);
  }

  @UiThread
  public HouseDetailDesPart_ViewBinding(final HouseDetailDesPart target, View source) {
    this.target = target;

    View view;
    // Throws, quoting the field description, if the id is missing or the view is not a TextView.
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_part_of_house_detail_header_des, "field 'tvDes'", TextView.class);
    // The report link and the share buttons all route to one handler, so that handler must branch
    // on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.tv_part_of_house_detail_header_des_report, "method 'onViewClicked'");
    view_tv_part_of_house_detail_header_des_report = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_detail_share_wx, "method 'onViewClicked'");
    view_ibtn_detail_share_wx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_detail_share_wx_circle, "method 'onViewClicked'");
    view_ibtn_detail_share_wx_circle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_detail_share_more, "method 'onViewClicked'");
    view_ibtn_detail_share_more = view;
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
    HouseDetailDesPart target = this.target;
    // The guard makes a second unbind fail loudly instead of throwing a null pointer error on the
    // views cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field is cleared before the listeners are detached; after this the part must not touch
    // tvDes.
    target.tvDes = null;

    // Detaching each listener removes the only link from these views back to the part.
    view_tv_part_of_house_detail_header_des_report.setOnClickListener(null);
    view_tv_part_of_house_detail_header_des_report = null;
    view_ibtn_detail_share_wx.setOnClickListener(null);
    view_ibtn_detail_share_wx = null;
    view_ibtn_detail_share_wx_circle.setOnClickListener(null);
    view_ibtn_detail_share_wx_circle = null;
    view_ibtn_detail_share_more.setOnClickListener(null);
    view_ibtn_detail_share_more = null;
  }
}
