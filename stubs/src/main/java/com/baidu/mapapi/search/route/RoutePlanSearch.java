// Stand-in for the Baidu Map SDK (not served by any registry). There is no road network here: a
// driving search gives one straight route between the two ends. An end given by name is looked up
// among the places the backend stand-in stores (see LbsService); an unknown name finds no route.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LbsService;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(final DrivingRoutePlanOption option) {
        resolve(option.from, new Ends() {
            @Override
            public void found(final LatLng start) {
                resolve(option.to, new Ends() {
                    @Override
                    public void found(LatLng end) {
                        DrivingRouteResult result = new DrivingRouteResult();
                        if (start != null && end != null) {
                            result.error = SearchResult.ERRORNO.NO_ERROR;
                            // The line holds only its two ends; a DrivingRouteLine from the SDK
                            // also gives the distance, duration and steps of the route, and this
                            // stub has none of these.
                            result.routeLines = Collections.singletonList(new DrivingRouteLine(start, end));
                        }
                        if (listener != null) {
                            listener.onGetDrivingRouteResult(result);
                        }
                    }
                });
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private interface Ends {
        void found(LatLng location);
    }

    private void resolve(final PlanNode node, final Ends ends) {
        if (node.location != null || node.name == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ends.found(node.location);
                }
            });
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("callback", "lbs.poi");
        params.put("city", node.city == null ? "" : node.city);
        params.put("keyword", node.name);
        LbsService.query(params, new LbsService.Callback() {
            @Override
            public void onResult(ArrayList<PoiInfo> places, int totalPage) {
                ends.found(places == null || places.isEmpty() ? null : places.get(0).location);
            }
        });
    }
}
