// Stand-in for the Baidu Location SDK (not served by any registry). There is no positioning
// service here: each start() reports, on the main thread, the location given by the system
// properties baidu.location.lat / baidu.location.lng (and .addr, .city, .citycode, .district,
// .street, .streetnumber when address is asked for). Without them it reports a failed fix
// (latitude and longitude Double.MIN_VALUE), as the SDK does when it cannot locate.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentLocation(option.needAddress);
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    static BDLocation currentLocation(boolean needAddress) {
        BDLocation location = new BDLocation();
        String lat = System.getProperty("baidu.location.lat");
        String lng = System.getProperty("baidu.location.lng");
        if (lat == null || lng == null) {
            return location;
        }
        location.latitude = Double.parseDouble(lat);
        location.longitude = Double.parseDouble(lng);
        location.radius = 30f;
        if (needAddress) {
            location.addrStr = System.getProperty("baidu.location.addr");
            location.city = System.getProperty("baidu.location.city");
            location.cityCode = System.getProperty("baidu.location.citycode");
            location.district = System.getProperty("baidu.location.district");
            location.street = System.getProperty("baidu.location.street");
            location.streetNumber = System.getProperty("baidu.location.streetnumber");
        }
        return location;
    }
}
