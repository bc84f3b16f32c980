/*
 * Plans driving routes with Baidu's RoutePlanSearch and draws the first returned route as an
 * overlay. One drivingRoadPlan overload works from coordinates and the other from city and place
 * names. Each skips a request whose key matches its own previous key, then passes start and end
 * nodes to a single lazily created search object. Results arrive asynchronously in that object's
 * listener, which replaces the previous overlay and zooms to the new route; onDestroy releases the
 * search.
 */
package com.sydaria.utils.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

/**
 * 此类用于处理百度地图导航的逻辑
 */
public class MapManager {

	/** 驾车路线类 **/
	private DrivingRouteOverlay mOverlay;
    /**规划线路**/
	private RoutePlanSearch mSearch;
	/** 环境限制 用于防止与上次相同地址的重复规划 **/
	private String mLastLatAddLng;

	/** 环境限制 用于防止与上次相同地址的重复规划 **/
	private String mLastCityNameAndPlaceName;

	/**
	 * 移除上次的结果
	 */
	private void removeOverlay() {
		// Called before a new route is drawn, so only one route overlay is on the map at a time.
		if (mOverlay != null) {
			mOverlay.removeFromMap();
			mOverlay = null;
		}
	}

	/**
	 * 释放资源
	 */
	public void onDestroy() {
		if (mSearch != null) {
			mSearch.destroy();
		}
	}

	/**
	 * 按照经纬度进行路线规划
	 */
	public void drivingRoadPlan(BaiduMap map, double pStartLat, double pStartLng, double pEndLat, double pEndLng) {
		// The key covers only the end point, so a request with a new start but the same
		// destination is skipped.
		String latAddLng = MapUtils.getLatAddLng(pEndLat, pEndLng);
		if (latAddLng.equalsIgnoreCase(mLastLatAddLng)) {
			// 防止与上次相同地址的重复规划
			return;
		}

		// The key is stored before the search is sent, so a failed or empty result still blocks a
		// repeat of the same destination.
		mLastLatAddLng = latAddLng;
		/** 获取搜索路线实例 **/
		RoutePlanSearch search = getRoutePlanSearchInstance(map);
		PlanNode s = PlanNode.withLocation(new LatLng(pStartLat, pStartLng));
		PlanNode e = PlanNode.withLocation(new LatLng(pEndLat, pEndLng));
		/* 搜索路线 */
		beginSearch(search, s, e);
	}

	/**
	 * 按照城市名称和地址名称进行路线规划
	 */
	public void drivingRoadPlan(BaiduMap map, String pCityName, String pStartPlaceName, String pEndPlaceName) {

		// Parts are joined with no separator and compared ignoring case, so "A"+"BC"+"D" and
		// "AB"+"C"+"D" count as the same request.
		String cityNameAndPlaceName = pCityName + pStartPlaceName + pEndPlaceName;
		if (cityNameAndPlaceName.equalsIgnoreCase(mLastCityNameAndPlaceName)) {
			// 防止与上次相同地址的重复规划
			return;
		}
		mLastCityNameAndPlaceName = cityNameAndPlaceName;
		/** 获取搜索路线实例 **/
		RoutePlanSearch search = getRoutePlanSearchInstance(map);
		// 设置起终点信息
		PlanNode s = PlanNode.withCityNameAndPlaceName(pCityName, pStartPlaceName);
		PlanNode e = PlanNode.withCityNameAndPlaceName(pCityName, pEndPlaceName);
		/* 搜索路线 */
		beginSearch(search, s, e);
	}

	/**
	 * 按照经纬度与城市名称和地址名称进行路线规划
	 */
	private void beginSearch(RoutePlanSearch search, PlanNode s, PlanNode e) {
		search.drivingSearch((new DrivingRoutePlanOption()).from(s).to(e));
	}

	private RoutePlanSearch getRoutePlanSearchInstance(final BaiduMap map) {
		// The listener is built only once and keeps the BaiduMap from that first call, so every
		// later result is drawn on that map.
		if (mSearch != null) {
			return mSearch;
		} else {
			mSearch = RoutePlanSearch.newInstance();
			OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
				@Override
				public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

				}

				@Override
				public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

				}

				@Override
				public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

				}

				@Override
				public void onGetDrivingRouteResult(DrivingRouteResult result) {
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						return;
					}

					if (result.error == SearchResult.ERRORNO.NO_ERROR) {

						// Only the first route line is drawn; any others in the result are
						// ignored.
						DrivingRouteLine route = result.getRouteLines().get(0);
						// 移除上次的结果
						removeOverlay();
						mOverlay = new DrivingRouteOverlay(map);
						mOverlay.setData(route);
						// If addToMap throws, the exception is printed and zoomToSpan still runs
						// on the overlay.
						try{
							mOverlay.addToMap();
						}catch(Exception e){
							e.printStackTrace();
						}
						
						mOverlay.zoomToSpan();
					}
				}

				@Override
				public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

				}

				@Override
                public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

                }
			};
			mSearch.setOnGetRoutePlanResultListener(listener);
			return mSearch;
		}
	}
}
