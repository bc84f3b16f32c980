// Stand-in for the Baidu Map SDK (not served by any registry): reverse geocoding lists the places
// the backend stand-in stores near the point (see LbsService).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.LbsService;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("callback", "lbs.regeo");
        params.put("lat", String.valueOf(option.location.latitude));
        params.put("lng", String.valueOf(option.location.longitude));
        LbsService.query(params, new LbsService.Callback() {
            @Override
            public void onResult(ArrayList<PoiInfo> places, int totalPage) {
                ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                if (places != null) {
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                    // Only the nearby places are set; a reverse geocoding result from the SDK also
                    // gives the address of the point, which this stub never fills.
                    result.poiList = places;
                }
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
