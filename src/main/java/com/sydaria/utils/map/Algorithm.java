package com.sydaria.utils.map;

import java.util.Collection;
import java.util.Set;

/**
 * Logic for computing clusters
 * 
 */
public interface Algorithm<T extends ClusterItem> {

  /**
   * Items are grouped by position, which ClusterItem requires to stay fixed while an item is held.
   */
  void addItem(T item);

  void addItems(Collection<T> items);

  void clearItems();

  void removeItem(T item);

  /**
   * Compute clusters based on the provided zoom level.
   * 
   * @param zoom
   * @return the clustered items.
   */
  Set<? extends Cluster<T>> getClusters(double zoom);

  /**
   * @return the items that this bucket knows about
   */
  Collection<T> getItems();
}
