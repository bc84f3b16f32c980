/*
 * Stand-in for Google app indexing (not served). With no Play services the actions go nowhere;
 * start/end only answer whether the client is connected.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndex {
    public static final Object API = new Object();

    public static final IndexApi AppIndexApi = new IndexApi();

    public static class IndexApi {
        public boolean start(GoogleApiClient client, Action action) {
            return client.isConnected();
        }

        public boolean end(GoogleApiClient client, Action action) {
            return client.isConnected();
        }
    }
}
