package com.sydaria.utils.map;

/**
 * Listener types a {@link ClusterRenderer} reports clicks on clusters and their items to.
 */
public class ClusterManager<T extends ClusterItem> {

  public interface OnClusterClickListener<T extends ClusterItem> {
    boolean onClusterClick(Cluster<T> cluster);
  }

  public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
    void onClusterInfoWindowClick(Cluster<T> cluster);
  }

  public interface OnClusterItemClickListener<T extends ClusterItem> {
    boolean onClusterItemClick(T item);
  }

  public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
    void onClusterItemInfoWindowClick(T item);
  }
}
