/*
 * Attaches a HouseAgentMapActivity to its views. The MapView is stored in the activity's mMapView,
 * and the top-right more button and the location icon each get a debounced listener that calls
 * onViewClicked with the clicked view. unbind nulls mMapView and detaches both listeners; calling
 * it twice throws.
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

public class HouseAgentMapActivity_ViewBinding implements Unbinder {
  private HouseAgentMapActivity target;

  private View view_fish_top_right_more;
  private View view_iv_house_agent_map_location;

  @UiThread
  public HouseAgentMapActivity_ViewBinding(HouseAgentMapActivity target) {
    // Searches the activity window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseAgentMapActivity_ViewBinding(final HouseAgentMapActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view found is not a MapView.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mv_house_agent_map, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.fish_top_right_more, "method 'onViewClicked'");
    view_fish_top_right_more = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_house_agent_map_location, "method 'onViewClicked'");
    view_iv_house_agent_map_location = view;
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
    HouseAgentMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field is cleared; unbind does not call any of the map view's own lifecycle methods.
    target.mMapView = null;

    view_fish_top_right_more.setOnClickListener(null);
    view_fish_top_right_more = null;
    view_iv_house_agent_map_location.setOnClickListener(null);
    view_iv_house_agent_map_location = null;
  }
}
