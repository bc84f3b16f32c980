/*
 * Shows the launch screen, waits for the server URL setup, then asks for a splash banner and
 * either shows the ad with a skip countdown or moves on quickly. Two runnables drive timing on the
 * FishApplication handler: `count` is a watchdog that ends the splash if no banner result arrives,
 * and `runnable` is the visible countdown started once a banner result is handled. Every exit goes
 * through redirectTo, which sets mIsRunning so later timer ticks, clicks and callbacks don't start
 * a second navigation. The target is GuideActivity or MainActivity, chosen from the stored city
 * code and version code.
 */
package com.sydaria.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.StringCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.animation.ActivityAnimation;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.bean.BannerEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.rule.OnlineTimeHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiViewHomeStrategy;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 启动页
 */
public class SplashActivity extends Activity {
    private TextView tvAdFlag;
    private TextView btnJump;
    /**
     * Set once by redirectTo. Timer, click and network paths check it so only the first of them
     * navigates.
     */
    boolean mIsRunning = false;
    /**
     * Countdown length in milliseconds. loadImg sets it from the banner, and `runnable` lowers it
     * by 1000 on each tick.
     */
    private int show_time = 5000;
    private String webUrl;       //健跳转链接
    /**
     * Number of watchdog ticks. The first tick comes from onCreate and each later one a second
     * after the previous.
     */
    private int mSkipTime;
    /**
     * Set in the banner request's onAfter. It stops the watchdog from navigating after a banner
     * result was handled.
     */
    private boolean mHasGetResult;

    /**
     * True when the activity was started through startFromBack. redirectTo then just finishes
     * instead of opening MainActivity.
     */
    private boolean mIsBack;

    public static void start(Context from) {
        Intent intent = new Intent(from, SplashActivity.class);
        from.startActivity(intent);
    }

    /**
     * Same as start, but the "ifback" extra makes redirectTo close this screen instead of
     * launching MainActivity when the user is already set up.
     */
    public static void startFromBack(Context from) {
        Intent intent = new Intent(from, SplashActivity.class);
        intent.putExtra("ifback", true);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and the no-title window feature are set before super.onCreate and
        // setContentView, because a window feature can't be requested after content is added.
        setTheme(R.style.FishAppTheme_Full_Overlay);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Looks up the network IP off the main thread and stores it on the application object.
        new IpTask().execute();
        PushManager.getInstance().initialize(this);
        setContentView(R.layout.activity_splash);
        tvAdFlag = (TextView) findViewById(R.id.tv_detail_ad_flag);
        btnJump = (TextView) findViewById(R.id.tv_splash_count_down);
        final int statusHeight = SystemUtils.getStatusHeight(this);
        ViewGroup.MarginLayoutParams btnJumpParams = (ViewGroup.MarginLayoutParams) btnJump.getLayoutParams();
        btnJumpParams.topMargin += statusHeight; //开屏跳过距离顶部大于状态栏的高度
        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip stops the countdown first, so a pending tick can't navigate as well.
                FishApplication.removeCallbacks(runnable);
                if (!mIsRunning) {
                    redirectTo(webUrl);
                }
            }
        });
        // Reads the deep-link URL and the back flag before any timer or callback can reach
        // redirectTo.
        getIntentData(getIntent());
        // redirectTo sets this back to 1 when leaving the splash.
        FishApplication.forceKillFlag = 0;
        initUmengConfig();
        // The banner request and online-time upload wait for FishUrls to finish initialising,
        // because the request uses FishUrls.GET_SERVER_ROOT_URL().
        FishUrls.init(this, new FishUrls.TestLineUrlInitListener() {
            @Override
            public void onFinish() {
                OnlineTimeHelper.getInstance().uploadOnlineTime(SplashActivity.this);
                OnlineTimeHelper.getInstance().keepBeginTime(SplashActivity.this);
                requestUrl();   //融合广告条接口
            }
        });
        // Runs the watchdog's first tick right away. Further ticks are posted one second apart.
        count.run();
    }

    private void getIntentData(Intent intent) {
        String action = intent.getAction();
        // Only VIEW intents carry a deep link. Their "url" query parameter becomes the default
        // target passed on to MainActivity.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                webUrl = uri.getQueryParameter("url");
            }
        }
        mIsBack = intent.getBooleanExtra("ifback", false);
    }

    private void initUmengConfig() {
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * Static nested class, so the background task holds no reference to the activity. The result
     * goes to the application object instead.
     */
    private static final class IpTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String ip = SystemUtils.getNetIp();
            Logger.e("ip:" + ip);
            return ip;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            FishApplication.getApplication().setNetIp(s);
        }
    }

    /**
     * Watchdog trace: the tick at 0 s makes mSkipTime 1, and the tick at 10 s makes it 11 (more
     * than 10). If no banner result has been handled by then, it navigates. Otherwise it stops
     * reposting and leaves timing to `runnable`.
     */
    private Runnable count = new Runnable() {
        @Override
        public void run() {
            FishApplication.removeCallbacks(this);
            mSkipTime++;
            if (mSkipTime > 10) {
                if (!mHasGetResult) {
                    redirectTo(webUrl);
                }
            } else {
                FishApplication.postDelayed(count, 1000);
            }
        }
    };

    //获取融合广告条接口
    private void requestUrl() {
        // The shared BaseEncryptInfo is set to the "home.banner" callback and given only the
        // device id before the GET to the server root.
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(this);
        info.setCallback("home.banner");
        info.resetParams();
        info.putParam("idfa", SystemUtils.getDeviceId());
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).
                tag(this).
                execute(new CustomCallback<BannerEntity>(this) {
                    @Override
                    public void onSuccess(BannerEntity bean, Call call, Response response) {
                        // The banner is shown only if no other path has navigated yet.
                        if (!mIsRunning) {
                            loadImg(bean);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                        if (!mIsRunning) {
                            redirectTo(webUrl);
                        }
                        // A failed request resets the ad interval to 0, the same as an empty
                        // banner in loadImg.
                        FishTool.setAdvertisingIntervalTime(SplashActivity.this, 0);
                    }

                    @Override
                    public void onAfter(BannerEntity o, Exception e) {
                        super.onAfter(o, e);
                        // onAfter runs after success or error and marks the result as handled,
                        // which disarms the watchdog.
                        mHasGetResult = true;
                    }
                });
    }

    //获取广告图
    private void loadImg(final BannerEntity banner) {
        // With no banner picture, the skip button is hidden and show_time becomes 1000, posted
        // after 1 s. Ticks then show 1 and then 0 and navigate, about 2 s after the result.
        if (banner == null || banner.data == null || TextUtils.isEmpty(banner.data.pic)) {
            FishTool.setAdvertisingIntervalTime(this, 0);
            btnJump.setVisibility(View.GONE);
            this.show_time = 1000;
            FishApplication.postDelayed(runnable, 1000);
            return;
        }

        if (tvAdFlag != null) {
            tvAdFlag.setVisibility(View.VISIBLE);
        }
        FishTool.setAdvertisingIntervalTime(this, banner.data.interval);
        btnJump.setVisibility(View.VISIBLE);
        //显示的图片名称
        String mbimg = banner.data.pic;
        // A show_time of 0 means 5 s. Any other value is in seconds, so 3 becomes 3000 ms.
        if (banner.data.show_time == 0) {//为0时默认显示5秒
            show_time = 5000;
        } else {
            show_time = banner.data.show_time * 1000;
        }
        final String url = banner.data.url; //跳转url
        long endTime = banner.data.end_time;//结束时间
        final long nowTime = StringUtils.getTime();
        // The picture and click handling are set up only while end_time is not before the current
        // time. The countdown below still runs when it is.
        if (!TextUtils.isEmpty(mbimg) && endTime >= nowTime) {
            SimpleDraweeView appstart_image = (SimpleDraweeView) findViewById(R.id.splash_img);
            Fresco.load(appstart_image, mbimg, R.color.transparent, SystemUtils.getScreenWidth(), SystemUtils.getScreenHeight());
            if (!TextUtils.isEmpty(banner.data.count_url)) {
                Logger.e("ad count url:" + banner.data.count_url);
                // Sends the impression ping without waiting. Its response is only logged.
                OkGo.get(banner.data.count_url).tag(this).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.d("ad_count_response:" + s);
                    }
                });
            }
            // The click handler is attached only when the banner has a URL. The ad URL, not the
            // deep-link webUrl, is passed to MainActivity.
            if (!TextUtils.isEmpty(banner.data.url)) {
                appstart_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mIsRunning) {
                            if (!TextUtils.isEmpty(url)) {
                                ApiCounter.perform(SplashActivity.this, new ApiViewHomeStrategy(url, "ad.startup", -1, ApiViewHomeStrategy.VIEW_HOME_BOOT_SCREEN));
                            }

                            redirectTo(url);
                        }

                        // The click ping is sent even if navigation has already started.
                        if (!TextUtils.isEmpty(banner.data.click_url)) {
                            Logger.e("ad click url:" + banner.data.click_url);
                            OkGo.get(banner.data.click_url).tag(SplashActivity.this).execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    Logger.d("ad_click_response:" + s);
                                }
                            });
                        }
                    }
                });
            }
        }
        btnJump.setText("跳过 " + show_time / 1000);
        // Starts the visible countdown at once. The first tick shows the full number of seconds.
        FishApplication.postDelayed(runnable, 0);
    }

    /**
     * Countdown trace for 5000: ticks at 0–4 s show 5,4,3,2,1 and repost, and the tick at 5 s
     * shows 0 and navigates. The check runs before the decrement.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            btnJump.setText("跳过 " + show_time / 1000);
            FishApplication.removeCallbacks(this);
            if (show_time <= 0 && !mIsRunning) {
                redirectTo(webUrl);
            } else {
                FishApplication.postDelayed(this, 1000);
            }
            show_time -= 1000;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both runnables live on the application-level handler, so they must be removed here or
        // they could run redirectTo on a finished activity.
        FishApplication.removeCallbacks(runnable);
        FishApplication.removeCallbacks(count);
    }

    /**
     * 页面跳转
     */
    private void redirectTo(String url) {
        // Set before anything else, so pending ticks or late callbacks that check it skip
        // navigation.
        mIsRunning = true;
        FishApplication.forceKillFlag = 1;
        int cityid = StringUtils.toInt(FishTool.getCityCode(this));
        int versionCode = FishTool.getVersionCode(this);
        int versionCodeApp = AppHelper.getVersionCode(this);

        // A city code that parses to 0 means no city is set, so the guide screen opens. A stored
        // version code that differs from the running app's version also opens the guide.
        if (cityid == 0) {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
        } else if (versionCode == versionCodeApp) {
            // When started from the background, the screen just closes and returns to what was
            // underneath, without the transition animation.
            if (mIsBack) {
                finish();
                return;
            }
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("extra.notification.with.link", url);
            // The launch intent's extras are copied after the link extra, so a key with the same
            // name in them replaces it.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
        }

        ActivityAnimation.pendingTransitionIn(this);
        finish();
    }
}
