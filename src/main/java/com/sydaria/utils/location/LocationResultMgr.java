/*
 * Stores the last usable location fix in a private SharedPreferences file, each field as a string,
 * so it survives restarts. One shared instance holds the preferences. Getters return "" for any
 * field no fix has stored.
 */
package com.sydaria.utils.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;

/**
 * The last location fix, kept across starts.
 */
public class LocationResultMgr {

    private static LocationResultMgr instance;
    private final SharedPreferences sp;

    private LocationResultMgr(Context context) {
        // Uses the application context so the long-lived singleton does not keep an Activity
        // alive.
        sp = context.getApplicationContext().getSharedPreferences("fish_location", Context.MODE_PRIVATE);
    }

    public static synchronized LocationResultMgr getInstance(Context context) {
        if (instance == null) instance = new LocationResultMgr(context);
        return instance;
    }

    /** Keeps a successful fix; a failed one (no coordinates) leaves the last. */
    public void cache(BDLocation location) {
        // A latitude exactly equal to Double.MIN_VALUE counts as a fix without coordinates.
        if (location == null || location.getLatitude() == Double.MIN_VALUE) return;
        // All five keys go in one edit, and apply() writes to disk in the background. A null city,
        // city code or address removes that key, so its getter then returns "" rather than a value
        // from an older fix. Coordinates are stored as text such as "31.23", which callers must
        // parse.
        sp.edit().putString("lat", String.valueOf(location.getLatitude()))
                .putString("lng", String.valueOf(location.getLongitude()))
                .putString("city", location.getCity())
                .putString("citycode", location.getCityCode())
                .putString("address", location.getAddrStr())
                .apply();
    }

    public String getLatitude() {
        return sp.getString("lat", "");
    }

    public String getLongitude() {
        return sp.getString("lng", "");
    }

    public String getCityName() {
        return sp.getString("city", "");
    }

    public String getCityCode() {
        return sp.getString("citycode", "");
    }

    public String getAddress() {
        return sp.getString("address", "");
    }
}
