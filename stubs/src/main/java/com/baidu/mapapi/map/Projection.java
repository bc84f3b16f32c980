// Stand-in for the Baidu Map SDK (not served by any registry): spherical Mercator projection of
// the current status onto the map view, the status target at the view's centre and a world
// 256 * 2^zoom pixels wide.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final MapStatus status;
    private final int width, height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        double world = 256 * Math.pow(2, status.zoom);
        double x = (worldX(latLng.longitude) - worldX(status.target.longitude)) * world;
        double y = (worldY(latLng.latitude) - worldY(status.target.latitude)) * world;
        return new Point((int) Math.round(width / 2.0 + x), (int) Math.round(height / 2.0 + y));
    }

    LatLng fromScreenLocation(Point point) {
        double world = 256 * Math.pow(2, status.zoom);
        double x = worldX(status.target.longitude) + (point.x - width / 2.0) / world;
        double y = worldY(status.target.latitude) + (point.y - height / 2.0) / world;
        double lat = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
        return new LatLng(lat, (x - 0.5) * 360);
    }

    private static double worldX(double lng) {
        return lng / 360 + 0.5;
    }

    private static double worldY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
