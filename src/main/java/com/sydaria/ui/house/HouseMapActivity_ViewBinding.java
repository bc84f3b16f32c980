/*
 * Connects the house map screen's layout to its activity. The map view and the tab strip are
 * stored in activity fields. Four controls (search, back, location and agent) send debounced
 * clicks to the single onViewClicked handler, which gets the clicked view so it can tell them
 * apart. The constructor does every lookup at once and keeps the four clickable views so that
 * unbind can detach their listeners later. unbind works once; a second call throws.
 */
package com.sydaria.ui.house;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.sydaria.R;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

public class HouseMapActivity_ViewBinding implements Unbinder {
  private HouseMapActivity target;

  /**
   * The activity has no field for these four views, so they are held here only so unbind can reach
   * them and remove their listeners.
   */
  private View view_btn_house_map_search;
  private View view_btn_house_map_back;
  private View view_iv_house_map_location;
  private View view_iv_house_map_agent;

  @UiThread
  public HouseMapActivity_ViewBinding(HouseMapActivity target) {
    // Searches the whole window from the decor view down, so the activity's content view must
    // already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseMapActivity_ViewBinding(final HouseMapActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is not in the layout or
    // the view is not of the given class, so a layout change fails at bind time rather than on
    // first use.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mv_house_map, "field 'mMapView'", MapView.class);
    target.pstssHouseMap = Utils.findRequiredViewAsType(source, R.id.pstss_house_map, "field 'pstssHouseMap'", PagerSwitchTabStickyStrip.class);
    view = Utils.findRequiredView(source, R.id.btn_house_map_search, "method 'onViewClicked'");
    view_btn_house_map_search = view;
    // Each listener captures the activity, so the view tree keeps the activity reachable until
    // unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_house_map_back, "method 'onViewClicked'");
    view_btn_house_map_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_house_map_location, "method 'onViewClicked'");
    view_iv_house_map_location = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_house_map_agent, "method 'onViewClicked'");
    view_iv_house_map_agent = view;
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
    HouseMapActivity target = this.target;
    // target is nulled before anything else, so a repeated or concurrent second call hits this
    // check instead of dereferencing views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.pstssHouseMap = null;

    // Removing the listeners drops the views' references to the activity; clearing only the fields
    // would leave it reachable through them.
    view_btn_house_map_search.setOnClickListener(null);
    view_btn_house_map_search = null;
    view_btn_house_map_back.setOnClickListener(null);
    view_btn_house_map_back = null;
    view_iv_house_map_location.setOnClickListener(null);
    view_iv_house_map_location = null;
    view_iv_house_map_agent.setOnClickListener(null);
    view_iv_house_map_agent = null;
  }
}
