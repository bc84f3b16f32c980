package com.sydaria.utils.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * A collection of ClusterItems that are nearby each other.
 * <p/>
 * <p>
 * If this cluster contains only 1 item, it will be rendered as a marker instead of a cluster bubble.
 * </p>
 */
public interface Cluster<T extends ClusterItem> {
  LatLng getPosition();

  /**
   * Expected to equal the number of items returned by getItems.
   */
  int getSize();

  Collection<T> getItems();
}
