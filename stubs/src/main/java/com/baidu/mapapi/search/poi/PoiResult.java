// Stand-in for the Baidu Map SDK (not served by any registry).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> pois;
    int totalPageNum;

    public List<PoiInfo> getAllPoi() { return pois; }
    public int getTotalPageNum() { return totalPageNum; }
}
