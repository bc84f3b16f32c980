// Part of the Baidu Map SDK stand-in (not served by any registry). The SDK's place searches go to
// Baidu's servers; here they go to the backend stand-in, whose address the system property
// baidu.lbs.url gives (its "lbs.*" callbacks answer from the places it stores). Without the
// property, or on a failed request, a search finds nothing. Answers come on the main thread.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public final class LbsService {
    public interface Callback {
        /** places is null when the search failed; totalPage counts pages of the search. */
        void onResult(ArrayList<PoiInfo> places, int totalPage);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void query(final Map<String, String> params, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiInfo> places = null;
                int totalPage = 0;
                String base = System.getProperty("baidu.lbs.url");
                if (base != null) {
                    try {
                        StringBuilder url = new StringBuilder(base).append(base.contains("?") ? "&" : "?");
                        for (Map.Entry<String, String> e : params.entrySet()) {
                            url.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
                        }
                        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                        JSONObject json = new JSONObject(out.toString("UTF-8"));
                        if (json.optInt("errCode", 1) == 0) {
                            JSONObject data = json.getJSONObject("data");
                            JSONArray list = data.getJSONArray("list");
                            places = new ArrayList<>();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject o = list.getJSONObject(i);
                                PoiInfo info = new PoiInfo();
                                info.uid = o.optString("uid");
                                info.name = o.optString("name");
                                info.address = o.optString("address");
                                info.location = new LatLng(o.optDouble("lat"), o.optDouble("lng"));
                                places.add(info);
                            }
                            totalPage = data.optInt("total_page");
                        }
                    } catch (Exception e) {
                        places = null;
                    }
                }
                final ArrayList<PoiInfo> result = places;
                final int pages = totalPage;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result, pages);
                    }
                });
            }
        }).start();
    }
}
