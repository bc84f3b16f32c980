/*
 * Application class that, on start, records itself as the static instance and sets up the OkGo
 * HTTP client, Fresco, Dexter, DBConfig, FeedbackAPI, activity tracking and a connectivity
 * receiver, then fills a table of emoji tags. It also holds process-wide state (the current user,
 * a network IP, an update flag) that screens read and write through getters and setters. A
 * main-thread Handler is offered for delayed work.
 */
package com.sydaria.app;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.karumi.dexter.Dexter;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.base.app.BaseApplication;
import com.sydaria.base.tools.AppManager;
import com.sydaria.config.DBConfig;
import com.sydaria.bean.mine.UserIndexEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The app: sets up the network layer, images (Fresco and the base image loader), permissions,
 * the request params and the feedback entry, and keeps the state shared by the screens.
 */
public class FishApplication extends BaseApplication {

    private static FishApplication application;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /** Whether the main screen still shows the post button prompt. */
    public static boolean isShowMainPost = true;

    private UserIndexEntity user;
    private String netIp;
    private boolean newUpdate;
    private final Map<String, Integer> faceMap = new HashMap<>();

    @Override
    public void onCreate() {
        // Set before super.onCreate() so that anything the base class runs during startup can
        // already reach getApplication(); until this line the static getter returns null.
        application = this;
        super.onCreate();
        OkGo.init(this);
        // 15000 ms, that is 15 s, each for connecting, reading and writing.
        OkGo.getInstance().setConnectTimeout(15000).setReadTimeOut(15000).setWriteTimeOut(15000);
        // Fresco without its native code: Java memory chunks, transcoder and platform decoding
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this,
                ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
        Dexter.initialize(this);
        DBConfig.init(this);
        FeedbackAPI.init(this);
        registerActivityLifecycleCallbacks(AppManager.getAppManager());
        // Registered in code, so connectivity broadcasts reach NetworkReceiver only while this
        // process runs.
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        BaseEncryptInfo.getInstance(this);
        int[] faces = {R.drawable.f501, R.drawable.f502, R.drawable.f503, R.drawable.f504, R.drawable.f505,
                R.drawable.f506, R.drawable.f507, R.drawable.f508, R.drawable.f509, R.drawable.f510,
                R.drawable.f511, R.drawable.f512, R.drawable.f513, R.drawable.f514};
        // Maps tag text to drawable by position: index 0 gives "[s:501]" to f501 and index 13
        // gives "[s:514]" to f514, so the array must stay in tag order.
        for (int i = 0; i < faces.length; i++) {
            faceMap.put("[s:" + (501 + i) + "]", faces[i]);
        }
    }

    public static FishApplication getApplication() {
        return application;
    }

    /**
     * Runs r on the main thread after delayMillis from any calling thread; removeCallbacks with
     * the same Runnable cancels it.
     */
    public static void postDelayed(Runnable r, long delayMillis) {
        sHandler.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        sHandler.removeCallbacks(r);
    }

    public UserIndexEntity getUser_2() {
        return user;
    }

    public void setUser(UserIndexEntity user) {
        this.user = user;
    }

    public String getNetIp() {
        return netIp;
    }

    public void setNetIp(String netIp) {
        this.netIp = netIp;
    }

    public boolean hasNewUpdate() {
        return newUpdate;
    }

    public void setNewUpdate(boolean newUpdate) {
        this.newUpdate = newUpdate;
    }

    /** Emoji tags such as "[s:501]" to their drawables. */
    public Map<String, Integer> getFaceMap() {
        return faceMap;
    }
}
