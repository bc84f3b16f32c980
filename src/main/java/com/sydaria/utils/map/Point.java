package com.sydaria.utils.map;

/**
 * A point in the world coordinates of {@link SphericalMercatorProjection}.
 */
public class Point {
  public final double x;
  public final double y;

  public Point(double x, double y) {
    this.x = x;
    this.y = y;
  }
}
