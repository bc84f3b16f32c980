/*
 * Holds the base addresses the app builds its requests from, kept as one lazily built, shared
 * instance. On first use, getInstance picks the debug or release set, using the same FishTool
 * check as init. If the sydaria.server property is set, it then points every address at that
 * server. In that same debug case, init fetches a test base address with OkGo, stores it in
 * TEST_URL and the instance's basicUrl, and tells the listener when it is done on both paths. The
 * static URL helpers read from the instance, so calling them builds it if needed.
 */
package com.sydaria.config;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.UrlGetterEntity;
import com.sydaria.utils.FishTool;

import okhttp3.Call;
import okhttp3.Response;

public class FishUrls {
    /**
     * The shared instance, assigned only inside getInstance while holding lock.
     */
    public static FishUrls instance;
    private static final Object lock = new Object();

    /**
     * Default debug base address. init replaces it after a valid fetch, so an instance built after
     * that fetch starts from the fetched address.
     */
    private static String TEST_URL = "http://203.0.113.1:8090";

    private String basicUrl;
    private String xiaoyu;

    private String bbsXmfish;
    private String bbsQzfish;
    private String bbsZzfish;
    private String bbsJjj8;

    private String wlian;
    private String findPwd;

    private String BoutiqueUrl;

    public static void init(Context mContext, final TestLineUrlInitListener listener) {

        // Must stay the same test as in getInstance, or init could fetch a test address that the
        // instance never used.
        if (FishTool.isDebug(mContext) && !FishTool.getFishUrls(mContext)) {
            // In debug builds, fetch the current test server address before finishing
            OkGo.<UrlGetterEntity>get(local("http://203.0.113.2/api/fishurl")).tag(mContext).execute(new JsonCallback<UrlGetterEntity>() {

                @Override
                public void onSuccess(UrlGetterEntity urlGetterEntity, Call call, Response response) {
                    // Any null entity, code other than 200, or empty url leaves the current
                    // defaults unchanged.
                    if (urlGetterEntity != null && urlGetterEntity.rs_code == 200 && !TextUtils.isEmpty(urlGetterEntity.url)) {
                        TEST_URL = urlGetterEntity.url;
                        // If the instance already exists, updating TEST_URL alone would not reach
                        // it, so its basicUrl is set directly as well.
                        getInstance().setBasicUrl(TEST_URL);
                    }
                }

                @Override
                public void onAfter(UrlGetterEntity urlGetterEntity, Exception e) {
                    // onAfter is the callback's final step, so the listener fires whether the
                    // fetch succeeded or failed.
                    super.onAfter(urlGetterEntity, e);
                    if (listener != null)
                        listener.onFinish();
                }

            });
        } else {
            // No request is made here, so the listener is called at once, on the caller's thread.
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    /**
     * The server that stands in for every fixed address named here, from the system property
     * "sydaria.server" (e.g. http://127.0.0.1:8090); null when it is not set. The tests and the
     * start command set it.
     */
    public static String server() {
        String server = System.getProperty("sydaria.server");
        return TextUtils.isEmpty(server) ? null : server;
    }

    /** The url on the server of {@link #server()} (same path and query) when that is set. */
    public static String local(String url) {
        String server = server();
        if (server == null || url == null) return url;
        int start = url.indexOf("://");
        // A url with no "://", or with no '/' after the host, keeps no path, and the result is the
        // server alone.
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    public interface TestLineUrlInitListener {
        void onFinish();
    }

    public static FishUrls getInstance() {
        // Holding lock makes concurrent first calls build and fill exactly one instance.
        synchronized (lock) {

            if (instance == null) {
                instance = new FishUrls();
                Context mContext = FishApplication.getApplication();
                if (FishTool.isDebug(mContext) && !FishTool.getFishUrls(mContext)) {
                    instance.setBasicUrl(TEST_URL);
                    instance.setXiaoyu("http://www.dev.mainsite.example");
                    instance.setBbsXmfish("http://bbs.dev.forum-one.example");
                    instance.setBbsQzfish("http://bbs.dev.forum-two.example");
                    instance.setBbsZzfish("http://bbs.dev.forum-three.example");
                    instance.setBbsJjj8("http://bbs.dev.forum-four.example");
                    instance.setWlian("http://m.partner.example");
                    instance.setFindPwd("http://mapi.dev.mainsite.example/h5/findpwd?ufunhideshare=1");
                    instance.setBoutiqueUrl("http://madmin.dev.mainsite.example");
                } else {
                    instance.setBasicUrl("http://m3.mainsite.example");
                    instance.setXiaoyu("http://www.mainsite.example");
                    instance.setBbsXmfish("http://bbs.forum-one.example");
                    instance.setBbsQzfish("http://bbs.forum-two.example");
                    instance.setBbsZzfish("http://bbs.forum-three.example");
                    instance.setBbsJjj8("http://bbs.forum-four.example");
                    instance.setWlian("http://m.partner.example");
                    instance.setFindPwd("http://www.mainsite.example/sendpasswd/step1?webhideshare=1");
                    instance.setBoutiqueUrl("http://madmin.mainsite.example");//精品
                }
                // Runs after the defaults so the property wins over both the debug and release
                // sets.
                String server = server();
                if (server != null) {
                    instance.setBasicUrl(server);
                    instance.setXiaoyu(server);
                    instance.setBbsXmfish(server);
                    instance.setBbsQzfish(server);
                    instance.setBbsZzfish(server);
                    instance.setBbsJjj8(server);
                    instance.setWlian(server);
                    instance.setFindPwd(local(instance.getFindPwd()));
                    instance.setBoutiqueUrl(server);
                }
                Log.i("<-------->FishUrls 初始化连接");

            }
        }
        return instance;
    }

    /**
     * Reads basicUrl on each call rather than caching it, so it reflects a later replacement by
     * init.
     */
    public final static String GET_SERVER_ROOT_URL() {
        return getInstance().getBasicUrl();
    }

    public final static String GET_ALIPAY_NOTIFY_URL() {
        String root = GET_SERVER_ROOT_URL();
        if (root != null && !root.endsWith("/")) {
            root = root + "/";
        }
        return root + "cardv2/alipay/notify";
    }

    public String getBasicUrl() {
        return basicUrl;
    }

    public void setBasicUrl(String basicUrl) {
        this.basicUrl = basicUrl;
    }

    public String getXiaoyu() {
        return xiaoyu;
    }

    public void setXiaoyu(String xiaoyu) {
        this.xiaoyu = xiaoyu;
    }

    public String getBbsXmfish() {
        return bbsXmfish;
    }

    public void setBbsXmfish(String bbsXmfish) {
        this.bbsXmfish = bbsXmfish;
    }

    public String getBbsQzfish() {
        return bbsQzfish;
    }

    public void setBbsQzfish(String bbsQzfish) {
        this.bbsQzfish = bbsQzfish;
    }

    public String getBbsZzfish() {
        return bbsZzfish;
    }

    public void setBbsZzfish(String bbsZzfish) {
        this.bbsZzfish = bbsZzfish;
    }

    public String getBbsJjj8() {
        return bbsJjj8;
    }

    public void setBbsJjj8(String bbsJjj8) {
        this.bbsJjj8 = bbsJjj8;
    }

    public String getWlian() {
        return wlian;
    }

    public void setWlian(String wlian) {
        this.wlian = wlian;
    }

    public String getFindPwd() {
        return findPwd;
    }

    public void setFindPwd(String findPwd) {
        this.findPwd = findPwd;
    }

    public String getBoutiqueUrl() {
        return BoutiqueUrl;
    }

    public void setBoutiqueUrl(String boutiqueUrl) {
        BoutiqueUrl = boutiqueUrl;
    }
}
