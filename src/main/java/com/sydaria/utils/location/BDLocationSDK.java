/*
 * Keeps one Baidu LocationClient for the whole process and lets at most one BDLocationSDKListener
 * receive its fixes at a time. getInstance builds the client with fixed options on the first call.
 * start swaps in a new listener and restarts the client, and unregisterListener detaches the
 * listener and stops the client.
 */
package com.sydaria.utils.location;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度地图SDK Wrapper Class,BaiduLocationSDK
 * 主要是保证LocationClient的单列形式
 */
public final class BDLocationSDK {

  /**
   * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
   */
  private static volatile BDLocationSDK INSTANCE = null;

  private LocationClient mClient;
  private BDLocationSDKListener mListener;

  public static BDLocationSDK getInstance(Context context) {
    if (INSTANCE == null) {
      synchronized (BDLocationSDK.class) {
        // Only the first caller's Context builds the client; contexts passed on later calls are
        // ignored.
        if (INSTANCE == null)
          INSTANCE = new BDLocationSDK(context);
      }
    }
    return INSTANCE;
  }

  private BDLocationSDK(Context context) {
    mClient = new LocationClient(context);
    mClient.setLocOption(getLocationOption());
  }

  private LocationClientOption getLocationOption() {
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    // Fixes are reported in Baidu's bd09ll coordinates, the system that
    // MapUtils.decryptBaiduLatLng takes as input.
    option.setCoorType("bd09ll");
    int span = 1000;
    option.setScanSpan(span);
    option.setIsNeedAddress(true);
    option.setOpenGps(true);
    option.setLocationNotify(false);
    option.setIgnoreKillProcess(true);
    option.SetIgnoreCacheException(false);
    return option;
  }

  public void start(BDLocationSDKListener listener) {
    // The old listener is unregistered and the client stopped first, so a restart never leaves two
    // listeners receiving the same fixes.
    if (mListener != null) {
      mClient.unRegisterLocationListener(mListener);
      mListener = null;
    }
    if (mClient.isStarted()) {
      mClient.stop();
    }
    mListener = listener;
    mClient.registerLocationListener(mListener);
    mClient.start();
  }

  public void unregisterListener() {
    if (mClient != null) {
      if (mListener != null) {
        mClient.unRegisterLocationListener(mListener);
        mListener = null;
      }
      if (mClient.isStarted()) {
        mClient.stop();
      }
    }
  }

}
