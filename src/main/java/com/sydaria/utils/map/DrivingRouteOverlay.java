/*
 * Shows a driving route on a Baidu map as two markers, at its start and end, and moves the camera
 * so both are visible. setData must come first, because addToMap and zoomToSpan do nothing without
 * a route or a map. Added markers are tracked in mOverlays so removeFromMap can take them off.
 * addToMap calls it first, so repeated calls do not stack markers.
 */
package com.sydaria.utils.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.utils.DistanceUtil;
import com.sydaria.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：在地图上标出路线的起点和终点
 */
public class DrivingRouteOverlay {

  private final BaiduMap mBaiduMap;
  private DrivingRouteLine mRouteLine;
  /**
   * Holds the markers this overlay added, so they can be removed later without touching other
   * overlays on the map.
   */
  private final List<Overlay> mOverlays = new ArrayList<>();

  public DrivingRouteOverlay(BaiduMap baiduMap) {
    mBaiduMap = baiduMap;
  }

  public void setData(DrivingRouteLine line) {
    mRouteLine = line;
  }

  public void addToMap() {
    if (mBaiduMap == null || mRouteLine == null) {
      return;
    }
    removeFromMap();
    // Only the two endpoints get markers, both with the same icon. The path between them is not
    // drawn.
    for (LatLng point : new LatLng[] { mRouteLine.getStartLocation(), mRouteLine.getEndLocation() }) {
      mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(point)
          .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_house_map_location))));
    }
  }

  public void removeFromMap() {
    for (Overlay overlay : mOverlays) {
      overlay.remove();
    }
    mOverlays.clear();
  }

  /**
   * 移动地图使整条路线可见：中心为起终点的中点，按两点距离选择缩放级别
   */
  public void zoomToSpan() {
    if (mBaiduMap == null || mRouteLine == null) {
      return;
    }
    LatLng start = mRouteLine.getStartLocation();
    LatLng end = mRouteLine.getEndLocation();
    // DistanceUtil gives metres. Flooring at 1 keeps identical start and end points away from log
    // of zero.
    double distance = Math.max(1, DistanceUtil.getDistance(start, end));
    // 约 600 像素放下整条路线，18 级时 1 像素约 1 米
    float zoom = (float) (18 - Math.log(distance / 600) / Math.log(2));
    MapStatus status = new MapStatus.Builder()
        .target(new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2))
        .zoom(Math.max(3f, Math.min(21f, zoom)))
        .build();
    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
  }
}
