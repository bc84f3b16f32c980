// Stand-in for the Baidu Map SDK (not served by any registry): nearby keyword search of the
// places the backend stand-in stores (see LbsService). pageNum is 0-based as in the SDK.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.LbsService;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * searchNearby returns true at once; the answer reaches whichever listener is set when it arrives,
 * none after destroy().
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("callback", "lbs.poi");
        params.put("lat", String.valueOf(option.location.latitude));
        params.put("lng", String.valueOf(option.location.longitude));
        params.put("radius", String.valueOf(option.radius));
        params.put("keyword", option.keyword == null ? "" : option.keyword);
        params.put("page", String.valueOf(option.pageNum));
        params.put("page_size", String.valueOf(option.pageCapacity));
        LbsService.query(params, new LbsService.Callback() {
            @Override
            public void onResult(ArrayList<PoiInfo> places, int totalPage) {
                PoiResult result = new PoiResult();
                // A failed request also ends as RESULT_NOT_FOUND; unlike the SDK, this never
                // reports NETWORK_ERROR.
                if (places != null && !places.isEmpty()) {
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                    result.pois = places;
                    result.totalPageNum = totalPage;
                }
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
