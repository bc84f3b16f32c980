package com.sydaria.utils.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts Latitude/Longitude points to the required world coordinates.
 * <p/>
 * Utility class converting LatLng objects to world coordinates using a spherical Mercator projection.
 * </p>
 */
public class SphericalMercatorProjection {
  final double mWorldWidth;

  public SphericalMercatorProjection(final double worldWidth) {
    mWorldWidth = worldWidth;
  }

  public Point toPoint(LatLng latLng) {
    // Maps longitude -180..180 to 0..1, e.g. 0 gives 0.5.
    double x = latLng.longitude / 360 + .5;
    double siny = Math.sin(Math.toRadians(latLng.latitude));
    // y grows southward: the equator gives 0.5 and northern latitudes give less. At ±90, siny is
    // ±1 and the log diverges.
    double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / -(2 * Math.PI) + .5;

    return new Point((mWorldWidth * x), (mWorldWidth * y));
  }

  public LatLng toLatLng(Point point) {
    double x = point.x / mWorldWidth - 0.5;
    double lng = x * 360;

    double y = .5 - (point.y / mWorldWidth);
    // Inverse of toPoint, e.g. point.y = 0.5 * mWorldWidth gives latitude 0.
    double lat = 90 - Math.toDegrees(Math.atan(Math.exp(-y * 2 * Math.PI)) * 2);

    return new LatLng(lat, lng);
  }
}
