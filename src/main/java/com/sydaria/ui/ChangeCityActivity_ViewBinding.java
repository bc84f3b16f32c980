/*
 * Binds ChangeCityActivity's views from its layout and sends clicks on the located city name to
 * toMainPage; unbind later clears those references and the listener.
 */
package com.sydaria.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class ChangeCityActivity_ViewBinding implements Unbinder {
  private ChangeCityActivity target;

  private View view2131297953;

  @UiThread
  public ChangeCityActivity_ViewBinding(ChangeCityActivity target) {
    // Without an explicit source view, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeCityActivity_ViewBinding(final ChangeCityActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the locCityName field and the click handler; the view is kept so that
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.location_city_name, "field 'locCityName' and method 'toMainPage'");
    target.locCityName = Utils.castView(view, R.id.location_city_name, "field 'locCityName'", TextView.class);
    view2131297953 = view;
    // DebouncingOnClickListener drops closely repeated taps, so a double tap does not run
    // toMainPage twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMainPage();
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.hot_city_gridview, "field 'mGridView'", GridView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.location_refresh_icon, "field 'ivRefresh'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeCityActivity target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locCityName = null;
    target.mGridView = null;
    target.ivRefresh = null;

    view2131297953.setOnClickListener(null);
    view2131297953 = null;
  }
}
