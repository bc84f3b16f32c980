/*
 * Requests a single device location through Baidu's LocationClient and shows it on the map view
 * and map passed to the constructor. location() configures and starts the client with
 * mLocationListener. The listener's first callback unregisters itself and stops the client. It
 * then either shows a failure dialog or hands the fix to buildLocationMarker, which stores the
 * coordinates, sets the map's location data, replaces the single marker and animates the map to
 * the point. The last accepted fix can be read through getCurrentLocationLatLng, and onDestroy
 * releases the client.
 */
package com.sydaria.ui.house;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.sydaria.R;
import com.sydaria.base.tools.logger.Logger;

class HouseMapLocationManager {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mClient;
    /**
     * The only marker this class adds; it is removed before a new one is added, so at most one
     * location marker exists at a time.
     */
    private Marker mCurrentLocationMarker;
    /**
     * Last accepted latitude, paired with mCurLng; both stay 0.0 until a fix passes the zero check
     * in the listener.
     */
    private double mCurLat;
    private double mCurLng;

    HouseMapLocationManager(MapView mapView, BaiduMap baiduMap) {
        mMapView = mapView;
        mBaiduMap = baiduMap;
    }

    void location(Context context) {
        // The client is created once and reused by later calls until onDestroy sets it back to
        // null.
        if (mClient == null) {
            mClient = new LocationClient(context);
        }
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//设置开启gps
        option.setCoorType("bd09ll");
        // Asks for updates every 1000 ms, but the listener stops the client on its first callback,
        // so in practice only one fix is delivered.
        option.setScanSpan(1000);
        /**
         * 可选，是否需要地址信息，默认为不需要，即参数为false
         * 如果开发者需要获得当前点的地址信息，此处必须为true
         */
        option.setIsNeedAddress(true);
        mClient.setLocOption(option);
        mClient.registerLocationListener(mLocationListener);
        mClient.start();
    }

    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (mClient != null) {
                // Unregistering and stopping before handling the result makes each location() call
                // yield a single fix.
                mClient.unRegisterLocationListener(this);
                if (mClient.isStarted()) {
                    mClient.stop();
                }
            }
            // Math.abs(x) <= Double.MIN_VALUE holds only for 0 or ±Double.MIN_VALUE, so a reported
            // coordinate of zero is treated as a failed fix and nothing is stored.
            if (Math.abs(bdLocation.getLatitude()) <= Double.MIN_VALUE
                    || Math.abs(bdLocation.getLongitude()) <= Double.MIN_VALUE) {
                // The dialog uses the map view's context, since the listener has no activity of
                // its own.
                AlertDialog.Builder builder = new AlertDialog.Builder(mMapView.getContext());
                builder.setTitle("定位失败");
                builder.setMessage("请检查是否授予小鱼app定位权限，并开启定位服务~");
                builder.setPositiveButton("确定", null);
                builder.create().show();
            } else {
                buildLocationMarker(bdLocation);
            }
        }
    };

    /**
     * 定位点
     */
    private void buildLocationMarker(BDLocation bdLocation) {
        // Returns without touching the marker or the stored coordinates when any input is missing.
        if (bdLocation == null || mBaiduMap == null || mMapView == null) {
            return;
        }
        //在地图上标出当前位置
        mCurLat = bdLocation.getLatitude();
        mCurLng = bdLocation.getLongitude();
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(100)
                .latitude(mCurLat)
                .longitude(mCurLng)
                .build();
        // This feeds the map's own location layer; the custom marker below is added separately on
        // top of it.
        mBaiduMap.setMyLocationData(locData);
        //添加定位标记
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_house_map_location);
        LatLng ll = new LatLng(mCurLat, mCurLng);
        OverlayOptions option = new MarkerOptions()
                .position(ll)
                .icon(bitmap);
        // Drops the previous marker so that repeated fixes do not stack markers on the map.
        if (mCurrentLocationMarker != null) {
            mCurrentLocationMarker.remove();
            mCurrentLocationMarker = null;
        }
        mCurrentLocationMarker = (Marker) mBaiduMap.addOverlay(option);
        //移动到指定位
        updateMapStatus(ll);
    }

    /**
     * Wraps raw coordinates in a LatLng and delegates to the LatLng overload.
     */
    private void updateMapStatus(double latitude, double longitude) {
        LatLng ll = new LatLng(latitude, longitude);
        updateMapStatus(ll);
    }

    /**
     * 根据目标经纬度移动地图中心点
     */
    private void updateMapStatus(LatLng ll) {
        //描述地图状态将要发生的变化，通过当前经纬度来使地图显示到该位置
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ll);
        //移动到目标位置
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        Logger.e("updateMapStatus:" + ll.latitude + ll.longitude);
    }

    /**
     * Returns a new two-element array {latitude, longitude}, which is {0.0, 0.0} if no fix has
     * been accepted yet.
     */
    double[] getCurrentLocationLatLng() {
        double[] latLng = new double[2];
        latLng[0] = this.mCurLat;
        latLng[1] = this.mCurLng;
        return latLng;
    }

    /**
     * Repeats the listener's cleanup in case no fix arrived; clearing mClient makes the next
     * location() call build a new client.
     */
    void onDestroy() {
        if (mClient != null) {
            mClient.unRegisterLocationListener(mLocationListener);
            if (mClient.isStarted()) {
                mClient.stop();
            }
            mClient = null;
        }
    }
}
