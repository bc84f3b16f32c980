/*
 * Contract for drawing groups of ClusterItem markers: onAdd and onRemove form a pair,
 * onClustersChanged redraws from a new cluster set, and the setters take click handlers for
 * clusters, single items and their info windows.
 */
package com.sydaria.utils.map;

import java.util.Set;

/**
 * Renders clusters.
 */
public interface ClusterRenderer<T extends ClusterItem> {
  void onAdd();

  void onRemove();

  void onClustersChanged(Set<? extends Cluster<T>> clusters);

  void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener);

  void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener);

  void setOnClusterInfoWindowClickListener(ClusterManager.OnClusterInfoWindowClickListener<T> listener);

  void setOnClusterItemInfoWindowClickListener(ClusterManager.OnClusterItemInfoWindowClickListener<T> listener);

}
