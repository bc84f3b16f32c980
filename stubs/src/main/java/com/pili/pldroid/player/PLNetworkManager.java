/* Stand-in for Qiniu PLDroidPlayer 1.x (not served by a registry): DNS pre-resolution of the play hosts.
 * startDnsCacheService resolves each host once and keeps the addresses until stopped. */
package com.pili.pldroid.player;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class PLNetworkManager {
    private static final PLNetworkManager INSTANCE = new PLNetworkManager();
    private final Map<String, InetAddress[]> mCache = new HashMap<>();

    public static PLNetworkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startDnsCacheService(Context context, String[] hosts) throws UnknownHostException {
        for (String host : hosts) {
            mCache.put(host, InetAddress.getAllByName(host));
        }
    }

    public synchronized void stopDnsCacheService(Context context) {
        mCache.clear();
    }
}
