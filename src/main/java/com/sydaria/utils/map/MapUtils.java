/*
 * Map helpers: navigation to a destination through whichever map app is installed, distance
 * calculation and formatting, and the lat_lng key that MapManager uses to skip repeated route
 * plans. navigation tries the Baidu Map app first, then AMap, then any app that handles a geo URI.
 */
package com.sydaria.utils.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.sydaria.utils.MathUtils;
import com.sydaria.utils.SystemUtils;

/**
 * 地图使用的工具类
 */
public class MapUtils {

	/** 百度地图的经纬度系数 **/
	private static final double BAIDU_PI = 3.14159265358979324 * 3000.0 / 180.0;
	/** 高德地图包名 **/
	private static final String AMAP_PACK_NAME = "com.autonavi.minimap";
	/** 百度地图包名 **/
	private static final String BAIDU_MAP_PACKAGE_NAME = "com.baidu.BaiduMap";

	/**
	 * 将百度地图的经纬度转换成高德地图的经纬度<br/>
	 * 
	 * 
	 * @param pLat
	 *            百度地图的纬度
	 * @param pLng
	 *            百度地图的经度
	 * @return
	 */
	private static double[] decryptBaiduLatLng(double pLat, double pLng) {
		/* 解密过程 */
		double x = pLng - 0.0065;
		// Fixed offsets are subtracted from both axes, with longitude as x and latitude as y,
		// before a small adjustment to the polar radius and angle.
		double y = pLat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * BAIDU_PI);
		double tetha = Math.atan2(y, x) - 0.000003 * Math.cos(x * BAIDU_PI);

		// The result is ordered latitude then longitude, which is how navigation reads indexes 0
		// and 1.
		double[] copyLatLng = { z * Math.sin(tetha), z * Math.cos(tetha) };

		return copyLatLng;
	}

	/**
	 * 定位导航
	 * 
	 * @param context
	 * @param pEndLat
	 *            终点纬度
	 * @param pEndLng
	 *            终点经度
	 */
	public static void navigation(final Context context, double pStartLat, double pStartLng, double pEndLat, double pEndLng) {

	    /**转换成高德地图经纬度**/
        double[] startLatLng = decryptBaiduLatLng(pStartLat, pStartLng);
        // The converted end point feeds the AMap and geo fallbacks; the Baidu Map app branch
        // receives the original coordinates for both start and end.
        double[] endLatLng = decryptBaiduLatLng(pEndLat, pEndLng);
        double endLat = endLatLng[0];
        double endLng = endLatLng[1];
		
		/** 手机中是否安装了百度地图 **/
		if (SystemUtils.isInstalled(context, BAIDU_MAP_PACKAGE_NAME)) {
			/**开启百度地图**/
			openBaiduMapDrivePlan(context, pStartLat, pStartLng, pEndLat, pEndLng);
		} else {
			/** 安装了高德地图 **/
			if (SystemUtils.isInstalled(context, AMAP_PACK_NAME)) {
				openAMapNavigation(context, endLat, endLng);
				return;
			}
			/** 使用内置地图应用打开 **/
			openMapApp(context, endLat, endLng);
		}
	}

	/**
	 * 
	 * @param context
	 * @param pStartLat
	 *            : 起点纬度
	 * @param pStartLng
	 *            : 起点经度
	 * @param pEndLat
	 *            : 终点纬度
	 * @param pEndLng
	 *            : 终点经度
	 */
	public static void openBaiduMapDrivePlan(Context context, double pStartLat, double pStartLng, double pEndLat, double pEndLng) {

		// 构建 导航参数
		LatLng pt_start = new LatLng(pStartLat, pStartLng);
		LatLng pt_end = new LatLng(pEndLat, pEndLng);
		NaviParaOption para = new NaviParaOption().startPoint(pt_start).endPoint(pt_end);

		// If the Baidu app cannot navigate, the exception is printed and no other app is opened.
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, context);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 手机中安装了高德地图，利用高德进行导航
	 */
	public static void openAMapNavigation(Context context, double pEndLat, double pEndLng) {
		// %f prints six decimal places, so a latitude of 39.9 becomes 39.900000 in the URI; only
		// the end point is sent.
		String uri = String.format("androidamap://navi?sourceApplication=%s&lat=%f&lon=%f&dev=0&style=%d", SystemUtils.getApkPackageName(), pEndLat,
				pEndLng, 2);
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	/**
	 * 使用内置地图应用打开
	 */
	public static void openMapApp(Context context, double pEndLat, double pEndLng) {
		String uri = "geo:" + pEndLat + "," + pEndLng;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// resolveActivity returns null when no installed app handles the geo URI, and a toast is
		// then shown instead of starting an activity.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "请您先安装【百度地图】", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 计算2个经纬度之间的距离
	 * 
	 * @param pStartLat
	 * @param pStartLng
	 * @param pEndLat
	 * @param pEndLng
	 * @return
	 */
	public static double calculateDistance(double pStartLat, double pStartLng, double pEndLat, double pEndLng) {
		LatLng start = new LatLng(pStartLat, pStartLng);
		LatLng end = new LatLng(pEndLat, pEndLng);

		return DistanceUtil.getDistance(start, end);
	}

	/**
	 * 返回距离的描述，单位为km或m
	 * 
	 * @param pDistance
	 * @return
	 */
	public static String getDistance(double pDistance) {
		String distanceStr = null;
		// Values of 1000 and above are divided by 1000, formatted by MathUtils.getDecimalPlaces
		// and given a km suffix. Below that the value is cut to an int, so 850.7 becomes "850m".
		if (pDistance >= 1000) {
			/** 转换单位为KM **/
			distanceStr = MathUtils.getDecimalPlaces((float) (pDistance / (double) 1000));
			distanceStr += "km";
		} else {
			distanceStr = (int) pDistance + "m";
		}
		return distanceStr;
	}
	/**
	 * 获取latAddLng
	 * 
	 * @param pLat 纬度
	 * @param pLng 经度
	 * @return  纬度_经度 形式的字符串
	 */
	public static String getLatAddLng(final double pLat, final double pLng){
		// Both values go through MathUtils.subZeroAndDot, so the key's exact text depends on that
		// helper; MapManager compares these keys as strings.
		String lat = MathUtils.subZeroAndDot(String.valueOf(pLat));
		String lng = MathUtils.subZeroAndDot(String.valueOf(pLng));
		return lat + "_" + lng;
	}

}
