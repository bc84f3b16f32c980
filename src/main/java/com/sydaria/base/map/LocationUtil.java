/*
 * Shared wrapper around Baidu's LocationClient, obtained through getInstance, that asks for one
 * location fix at a time. startLoction notifies the listener and (re)starts the client. The first
 * fix received stops the client and is handed to the listener's onSuccess.
 */
package com.sydaria.base.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One location fix through the Baidu location client, handed to the listener.
 */
public class LocationUtil implements BDLocationListener {

    public interface OnRequestLocationListener {
        void onStart();

        void onSuccess(BDLocation location);
    }

    private static LocationUtil instance;

    protected final LocationClient mClient;
    protected OnRequestLocationListener mListener;

    protected LocationUtil(Context context) {
        mClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // Coordinates come in bd09ll, Baidu's latitude/longitude system, with a street address
        // attached.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mClient.setLocOption(option);
        mClient.registerLocationListener(this);
    }

    public static synchronized LocationUtil getInstance(Context context) {
        // The first caller's context creates the client; contexts passed later are ignored.
        if (instance == null) instance = new LocationUtil(context);
        return instance;
    }

    public void setRequestLocationListener(OnRequestLocationListener listener) {
        mListener = listener;
    }

    public void startLoction() {
        if (mListener != null) mListener.onStart();
        // Stopping a running client first makes a repeated call begin a fresh request.
        if (mClient.isStarted()) mClient.stop();
        mClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        mClient.stop();
        if (mListener != null) mListener.onSuccess(location);
    }
}
