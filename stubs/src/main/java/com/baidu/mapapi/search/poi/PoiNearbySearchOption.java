// Stand-in for the Baidu Map SDK (not served by any registry).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * Unlike the SDK's option, it has no sortType or scope setters.
 */
public class PoiNearbySearchOption {
    LatLng location;
    int radius = 1000, pageCapacity = 10, pageNum;
    String keyword;

    public PoiNearbySearchOption location(LatLng location) { this.location = location; return this; }
    public PoiNearbySearchOption radius(int radius) { this.radius = radius; return this; }
    public PoiNearbySearchOption pageCapacity(int pageCapacity) { this.pageCapacity = pageCapacity; return this; }
    public PoiNearbySearchOption pageNum(int pageNum) { this.pageNum = pageNum; return this; }
    public PoiNearbySearchOption keyword(String keyword) { this.keyword = keyword; return this; }
}
