/*
 * Static entry points that start a location request through the project's location utilities and
 * report the result. startLoction caches the fix in LocationResultMgr, then notifies an optional
 * no-argument listener and logs the coordinates and address. publishStartLoction skips the cache
 * and passes the raw BDLocation to its callback.
 */
package com.sydaria.utils.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.sydaria.R;
import com.sydaria.base.map.LocationUtil;
import com.sydaria.base.tools.Log;

public class LocationTool {


  /**
   * Private so the class is used only through its static methods.
   */
  private LocationTool() {
  }

  public interface onLocationListener {
    void onSuccess();
  }

  public interface onPublishLocationListener {
    void onSuccess(BDLocation location);
  }
  public static void startLoction(final Context context) {
    // Same as the two-argument form with no callback, so the fix is only cached and logged.
    startLoction(context, null);
  }

  public static void startLoction(final Context context, final onLocationListener listener) {
    FishLocationUtil locationUtil = FishLocationUtil.getInstance(context);
    locationUtil.setRequestLocationListener(new LocationUtil.OnRequestLocationListener() {

      @Override
      public void onStart() {
        Log.i(context.getString(R.string.app_name) + "开始定位");
      }

      @Override
      public void onSuccess(BDLocation location) {
        // Caching comes before the callback, so a listener reading LocationResultMgr already sees
        // the new fix; the address logged below is also read back from that cache.
        LocationResultMgr.getInstance(context).cache(location);
        if (listener != null)
          listener.onSuccess();
        Log.i(context.getString(R.string.app_name) + "定位成功，纬度:" + location.getLatitude()
            + ",经度:" + location.getLongitude());
        Log.i(context.getString(R.string.app_name) + "定位成功，详细地址:"
            + LocationResultMgr.getInstance(context).getAddress());
      }
    });
    locationUtil.startLoction();
  }

  public static void publishStartLoction(final Context context, final onPublishLocationListener onPublishlistener) {
    LocationUtil locationUtil = LocationUtil.getInstance(context);
    locationUtil.setRequestLocationListener(new LocationUtil.OnRequestLocationListener() {
      @Override
      public void onStart() {
        Log.i(context.getString(R.string.app_name) + "开始定位");
      }
      @Override
      public void onSuccess(BDLocation location) {
        // A null callback is allowed, and the fix is then discarded.
        if(onPublishlistener != null){
          onPublishlistener.onSuccess(location);
        }
      }
    });
    locationUtil.startLoction();
  }
}
