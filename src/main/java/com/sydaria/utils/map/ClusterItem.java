package com.sydaria.utils.map;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * ClusterItem represents a marker on the map.
 */
public interface ClusterItem {

  /**
   * Icon used when this item is drawn as a single marker.
   */
  BitmapDescriptor getBitmapDescriptor();

  /**
   * The position of this marker. This must always return the same value.
   */
  LatLng getPosition();
}
