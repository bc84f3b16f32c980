/*
 * Runs the home screen: a top bar holding the current city, search, scan and sign-in buttons, plus
 * a tab strip and pager of home channel categories. Loading is chained: initData fills the city
 * title, requests the categories and offers to switch to the located city. When the category
 * request ends, its onAfter loads the banner. When the banner request ends, the update check
 * starts, and the unread-message count is fetched if the user is logged in. The banner result and
 * the update check each set a flag. Whichever of them finishes second shows the one-time sign-in
 * guide.
 */
package com.sydaria.ui.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.BannerEntity;
import com.sydaria.bean.City;
import com.sydaria.bean.CityEntity;
import com.sydaria.bean.home.HomeChannelEntity;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.common.rule.LoginChecker;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.sqlite.service.CityService;
import com.sydaria.ui.ChangeCityActivity;
import com.sydaria.ui.base.BaseFishMainActivity;
import com.sydaria.ui.home.channel.HomeChannelActivity;
import com.sydaria.ui.search.SearchActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.DownLoadUtil;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiScanStrategy;
import com.sydaria.utils.location.LocationResultMgr;
import com.sydaria.utils.permission.PermissionsHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * App首页入口
 * <br/><br/>
 */
public class HomeV2Activity extends BaseFishMainActivity implements View.OnClickListener {

    /**
     * Current city id as a string. It is read from saved settings in initCityTopbarData, or set
     * from the chosen City in changeCity, and it is passed to ChangeCityActivity when the city
     * title is tapped.
     */
    private String mCurCityId;

    /**
     * Only one DownLoadUtil is kept: checkUpdate destroys the previous one before creating
     * another, and onDestroy destroys the last one.
     */
    private DownLoadUtil downLoadUtil;
    private long time;
    @BindView(R.id.tl_home)
    TabLayout tabLayout;
    @BindView(R.id.vp_home)
    ViewPager viewPager;
    /**
     * Backing list of channel types shared with the pager adapter. onActivityResult also walks it
     * to turn a returned typeid into a page index.
     */
    private List<HomeChannelEntity.HomeChannelTypeEntity> entities;
    private HomePagerAdapter mPagerAdapter;
    // 标记：分类信息是否已初始化
    private boolean hasInitCategory;


    /**
     * City name reported by LocationResultMgr, still carrying any "市" suffix. requestHotCityUrl
     * looks it up again after refreshing the city table.
     */
    private String locationCityName;
    @BindView(R.id.btn_hot_today_topbar_sign) ImageButton btnSign;

    /**
     * Two flags that together decide when the sign guide appears. The update callbacks set
     * isCheckNewUpdateFinished, and a banner response with data sets isCheckLiveFinished. Neither
     * flag is ever reset, so later banner or update completions can call showSignGuide again.
     */
    private boolean isCheckNewUpdateFinished, isCheckLiveFinished;

    /**
     * Held so onDestroy can dismiss the guide if it is still showing.
     */
    private HomeGuideSignFragment mSignGuideFragment;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_home_v2;
    }


    @Override
    public String getTopTitle() {
        return "";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // The top-left slot shows the city name instead of a back button.
        setReturnBtnEnable(false);
    }


    @Override
    protected void initData() {
        // The order matters: the city title is set from saved settings before requestHotCategory
        // reads the city id into its cache key.
        super.initData();
        initCityTopbarData();
        requestHotCategory();
        locationChange();
    }

    /**
     * Starts the app update check. Both listener paths mark the update check as done, show the
     * sign guide if the banner step already finished, add a read record and post the login-rule
     * check 500 ms later.
     */
    private void checkUpdate(){
        if (downLoadUtil != null){
            downLoadUtil.destroy();
        }
        downLoadUtil = new DownLoadUtil(mActivity);
        downLoadUtil.requestPackageInfoUrl(false);
        downLoadUtil.setListener(new DownLoadUtil.OnDownloadUtilListener() {
            @Override
            public void onRequestSuccess() {
                // When hasNewUpdate is true nothing more happens here, so the guide and login
                // check wait until the update is cancelled.
                if (!FishApplication.getApplication().hasNewUpdate()){
                    isCheckNewUpdateFinished = true;
                    if(isCheckLiveFinished) {
                        showSignGuide(FishTool.getIfLive(HomeV2Activity.this));
                    }
                    LoginChecker.getInstance().addReadRecord(HomeV2Activity.this);
                    // The same runnable instance is posted each time, which lets onDestroy remove
                    // it with a single removeCallbacks.
                    FishApplication.postDelayed(runnable, 500);
                }
            }

            @Override
            public void onCancelUpdate() {
                isCheckNewUpdateFinished = true;
                if(isCheckLiveFinished) {
                    showSignGuide(FishTool.getIfLive(HomeV2Activity.this));
                }
                LoginChecker.getInstance().addReadRecord(HomeV2Activity.this);
                FishApplication.postDelayed(runnable, 500);
            }
        });
    }

    // 获取热门今日需要的分类
    private void requestHotCategory(){
        showTipDialog();
        BaseEncryptInfo entity = BaseEncryptInfo.getInstance(this);
        // resetParams clears parameters left by an earlier request before the callback name is set
        // on the shared instance.
        entity.resetParams();
        entity.setCallback("home.tui_types");
        // Start time in whole seconds, logged in onSuccess as the elapsed time.
        time = System.currentTimeMillis()/1000;
        // The cache key holds the city id and a debug flag, so each city and each build mode keeps
        // its own cached tab list. For example, city id 12 in a debug build gives
        // "home.tui_types12.official1".
        OkGo.<HomeChannelEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheKey("home.tui_types" + entity.getCityid() + ".official" + (FishTool.isDebug(this) ? 1 : 0))
                .execute(new CustomCallback<HomeChannelEntity>(this) {
                    @Override
                    public void onSuccess(HomeChannelEntity homeChannelEntity, Call call, Response response) {
                        hideTipDialog();
                        Logger.e("Use Time:"+(System.currentTimeMillis()/1000-time));
                        hasInitCategory = true;
                        // Every success rebuilds the adapter and tabs from this response.
                        initHotToday(homeChannelEntity);
                    }

                    @Override
                    public void onAfter(HomeChannelEntity homeChannelEntity, Exception e) {
                        super.onAfter(homeChannelEntity, e);
                        hideTipDialog();
                        downBannerAsync();
                    }
                });

    }


    /**
     * Null responses or null data are ignored and keep the current tabs. A response whose
     * coll_types is null clears the list and leaves an empty pager.
     */
    private void initHotToday(HomeChannelEntity entity){
        if (entity==null || entity.data == null) {
            return;
        }
        // The list is cleared in place instead of replaced, so the same instance is handed to each
        // new adapter.
        if (entities==null) {
            entities = new ArrayList<>();
        }else{
            entities.clear();
        }
        if (entity.data.coll_types!=null){
            entities.addAll(entity.data.coll_types);
        }
        // A new adapter is built on every call instead of updating the old one.
        mPagerAdapter = new HomePagerAdapter(getSupportFragmentManager(),entities);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setOffscreenPageLimit(0);
        // Clears the listeners first so repeated refreshes do not add extra TabLayout listeners.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Compares the saved city name with the located one, after removing "市" from the located name.
     * For example, "杭州市" becomes "杭州". If they differ, a dialog offers to switch. The dialog does
     * nothing when location has no city name.
     */
    private void locationChange(){
        String getCityName = FishTool.getCityName(mContext);
        locationCityName = LocationResultMgr.getInstance(mContext).getCityName();
        Logger.i("locationCityName:"+locationCityName);
        if (!TextUtils.isEmpty(locationCityName)){
            // The saved name is already stored without "市" by changeCity, so both sides are
            // compared in the same form.
            if (!getCityName.equals(locationCityName.replace("市",""))){
                // 弹出提示框
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mActivity, R.style.MaterialAlertDialogStyle);
                String message = "您当前所在的城市为："+locationCityName.replace("市","")+"，是否立即切换？";
                builder.setMessage(message).setCancelable(true)
                        .setPositiveButton("切换", new DialogInterface.OnClickListener() {
                            // 跳转到城市切换
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                doChangeCity(locationCityName);
                            }
                        })
                        .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                android.support.v7.app.AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    /**
     * The tip dialog shown here is hidden by requestHotCityUrl's onAfter on the network path. On
     * the local path, no hide call follows within this method.
     */
    private void doChangeCity(final String cityName){
        showTipDialog();
        // 先查找本地数据库
        City city = CityService.getInstance(mContext).queryCityByName(cityName);
        // When the city is not in the local table, the city list is fetched, saved and searched
        // again; otherwise the switch happens at once.
        if (city == null){
            // 再重新刷新热门城市列表
            requestHotCityUrl();
        }else{
            changeCity(city);
        }
    }

    /**
     * Saves the city id, the live flag and the name without "市", then refreshes the title and
     * banner and tells every tab to refresh. A null city changes nothing.
     */
    private void changeCity(City city){
        if (city != null) {
            mCurCityId = StringUtils.toString(city.cityId);
            FishTool.saveCityCode(mActivity, mCurCityId);
            FishTool.saveIfLive(mActivity, city.if_live);
            FishTool.saveCityName(mActivity, city.cityName.replace("市", ""));
            initCityTopbarData();
            downBannerAsync();
            // The category tabs here are not re-requested. Only the banner, title and other tabs
            // are refreshed.
            UIHelper.notifyAllTabRefresh(mContext);
        }
    }

    /**
     * 获取热门城市列表
     */
    private void requestHotCityUrl() {
        // Saves every returned city to the local table, then looks up locationCityName again and
        // switches to it if found. A bad error code, null data or an invalid list saves nothing.
        // The tip dialog is hidden in onAfter whether or not the request succeeded.
        Logger.e("requestHotCityUrl");
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("city.getlist");
        encryptInfo.resetParams();
        OkGo.<CityEntity>get(url).tag(this).execute(new CustomCallback<CityEntity>(this) {
            @Override
            public void onSuccess(CityEntity result, Call call, Response response) {
                if (!UIHelper.checkErrCode(result,mActivity) && result!=null && result.data!=null && CheckUtil.isValidate(result.data.list)) {
                    for (City city : result.data.list){
                        CityService.getInstance(mContext).saveCity(city);
                    }
                    City city = CityService.getInstance(mContext).queryCityByName(locationCityName);
                    if (city != null) {
                        changeCity(city);
                    }
                }

            }

            @Override
            public void onAfter(CityEntity baseEntity, Exception e) {
                super.onAfter(baseEntity, e);
                hideTipDialog();
            }
        });
    }

    /**
     * Reads the saved city name and id. The title shows the name without "市", or "选择城市" when no
     * city is saved.
     */
    private void initCityTopbarData() {
        String setCityName = FishTool.getCityName(mContext);
        mCurCityId = FishTool.getCityCode(mContext);
        if (!TextUtils.isEmpty(setCityName)) {
            setCityName = setCityName.replace("市", "");
        } else {
            setCityName = "选择城市";
        }
        TopUtil.updateLeftTitle(mActivity, R.id.fish_top_tv_return, setCityName);
    }

    /**
     * 异步下载BannerUI
     */
    private void downBannerAsync() {
        // Loads the banner and live settings. It may broadcast the post tip, saves if_live and
        // checks the sign guide. It then syncs the cached banner image with the new one and saves
        // the banner to file.
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("home.banner");
        OkGo.<BannerEntity>get(url).tag(this).execute(new CustomCallback<BannerEntity>(this) {
            @Override
            public void onSuccess(BannerEntity result, Call call, Response response) {
                // An errCode of zero or below counts as success. A higher code skips all banner
                // handling, but onAfter still runs.
                if (result != null && result.errCode<=0) {
                    if (result.data!=null) {
                        if(result.data.posttip == 1) {
                            BroadcastReceiverHelper.sendBroadcastReceiver(HomeV2Activity.this, "action.show.post.tip");
                        }
                        FishTool.saveIfLive(mActivity,result.data.if_live);
                        // 控制显示签到+活动提示
                        isCheckLiveFinished = true;
                        // If the update check has not finished yet, its listener shows the guide
                        // later, reading if_live from settings saved just above.
                        if (isCheckNewUpdateFinished) {
                            showSignGuide(result.data.if_live == 1);
                        }
                    }

                    // The previously saved banner is the baseline for deciding whether the old
                    // image must be evicted from the image cache.
                    BannerEntity banner = FishFileUtils.getBanner(mContext);
                    String oldImg;
                    if (banner.data!=null) {
                        oldImg = banner.data.pic;
                    }else{
                        oldImg = "";
                    }
                    if (result.data!=null && result.data.pic!=null) {
                        String img = result.data.pic;
                        // Same URL: the image is refetched only when the saved md5 differs from
                        // the md5 that FishFileUtils computes for this URL. Different URL: the old
                        // image is always evicted and the new one prefetched.
                        if (img.equals(oldImg)) {
                            String md5 = banner.data.md5;
                            String md5s = FishFileUtils.md5(img);
                            if (!md5s.equals(md5)) {
                                // 如果md5不同，清空以前的图片缓存，下载新的
                                Fresco.evictFromCache(oldImg);
                                Fresco.prefetch(img);
                            }
                        } else {
                            // 如果URL不同，清空以前的图片缓存，下载新的
                            Fresco.evictFromCache(oldImg);
                            Fresco.prefetch(img);
                        }
                        // 保存Banner
                        FishFileUtils.saveBanner(mContext, result);
                    } else {
                        // 没有这个图片，也要清空以前的图片缓存
                        if (!TextUtils.isEmpty(oldImg)) {
                            // An empty old URL means nothing was cached, so eviction is skipped.
                            Fresco.evictFromCache(oldImg);
                        }
                        // 清空以前的Banner.txt文件
                        FishFileUtils.saveBanner(mContext, new BannerEntity());
                    }
                }
            }

            // The update check and unread-message count start here, after success or failure, so
            // they always follow the banner request.
            @Override
            public void onAfter(BannerEntity bannerEntity, Exception e) {
                super.onAfter(bannerEntity, e);
                checkUpdate();
                if (UIHelper.checkLogin(HomeV2Activity.this))
                    HomeV2Activity.this.newpmNums();
            }
        });
    }

    /**
     * Asks for the user index and broadcasts "action.refresh.main.data" with the newpms extra only
     * when newpms is above zero. A zero or failed result sends nothing.
     */
    public void newpmNums() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("user.index");
        OkGo.<UserIndexEntity>get(url).tag(this).execute(new CustomCallback<UserIndexEntity>(this) {
            @Override
            public void onSuccess(UserIndexEntity result, Call call, Response response) {
                if (result != null && result.errCode<=0) {
                    if (!UIHelper.checkErrCode(result, mActivity) && result.data != null) {
                        if (result.data.newpms > 0) {
                            // 更新B，C区按钮
                            Intent intent = new Intent();
                            intent.setAction("action.refresh.main.data");
                            intent.putExtra("newpms", result.data.newpms);
                            sendBroadcast(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Anchor view for the sign guide popup.
     */
    public View getTopRightView() {
        return btnSign;
    }

    @Override
    public void onClick(View v) {
        // Only the city title is handled. It opens ChangeCityActivity with the current city id and
        // records an event before and after.
        switch (v.getId()) {
            // 切换城市
            case R.id.fish_top_tv_return:
                UmengOnEvent.onEvent(mContext,"index_city");
                Intent intent = new Intent(this, ChangeCityActivity.class);
                intent.putExtra("cityId", mCurCityId);
                startActivity(intent);
                UmengOnEvent.onEvent(mContext,"q_index_city");
                break;
        }
    }

    /**
     * 自动注销登录后的回调
     */
    @Override
    public void onRequestAgain() {
        showLoadingBar();
    }

    /**
     * The refresh path reloads the title and the categories. Because of the callback chain, this
     * also reloads the banner and reruns the update check.
     */
    @Override
    public void refreshHomeData() {
        Log.i("首页回调刷新");
        initCityTopbarData();
        // 刷新数据
        requestHotCategory();
    }

    @OnClick(R.id.tv_topbar_hot_today_search)
    public void goSearch(){
        Intent intent = new Intent(mContext, SearchActivity.class);
        intent.putExtra("key_intent_search_gloable", true);
        intent.putExtra("key_intent_search_from", SearchActivity.SearchFrom.HOME);
        startActivity(intent);
    }

    @OnClick(R.id.btn_topbar_hot_today_scan)
    public void scan(){
        // The ApiScanStrategy counter call is made before the camera permission check.
        ApiCounter.perform(this,new ApiScanStrategy());
        UmengOnEvent.onEvent(this,"q_index_scan");

        // Requests the camera permission. If it is denied, the user is sent to the permission
        // settings with an explanation string.
        Dexter.checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                PermissionsHelper.openSettingPermission(HomeV2Activity.this,R.string.camera_permission_request);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                // Continues the request without showing its own rationale.
                permissionToken.continuePermissionRequest();
            }
        }, Manifest.permission.CAMERA);
    }

    @OnClick(R.id.btn_hot_today_topbar_sign)
    public void signIn(){
        UmengOnEvent.onEvent(this,"q_index_sign");
        // Opens the sign-in page through UrlParse, the same path used for scanned results.
        UrlParse.parseUrl("home-portal.example/h5/quan/check", this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The scanned text is handed straight to UrlParse.parseUrl.
                case FishKey.SCAN_REQUEST_CODE:
                    Bundle extras = data.getExtras();
                    String result = extras.getString("result");
                    Logger.i("扫描结果："+result);
                    UrlParse.parseUrl(result,mActivity);
                    break;
                // Request code 1 matches HomeChannelActivity.startForResult in onClickView.
                case 1:
                    // In select mode, the pager jumps to the tab whose typeid matches the returned
                    // tabId. Otherwise the categories are requested again, since the channel list
                    // may have changed.
                    if (data!=null && data.getBooleanExtra("isSelectMode",false)){
                        int tabId = data.getIntExtra("tabId",-1);
                        // The loop counts entries until the first match. For example, typeids [3,
                        // 7, 9] with tabId 7 stop at index 1. With no match, the index ends at the
                        // list size.
                        int index = 0;
                        if (entities!=null && entities.size()>0){
                            for (HomeChannelEntity.HomeChannelTypeEntity type : entities){
                                if(type.typeid == tabId){
                                    break;
                                }
                                index++;
                            }
                        }
                        viewPager.setCurrentItem(index);
                    }else {
                        // 刷新数据
                        requestHotCategory();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending login-rule check so it does not run after this activity is gone.
        FishApplication.removeCallbacks(runnable);
        if (downLoadUtil != null){
            downLoadUtil.destroy();
        }
        // Dismisses a guide that is still visible before the reference is dropped.
        if (mSignGuideFragment != null && mSignGuideFragment.isShowing()) {
            mSignGuideFragment.dismiss();
        }
        mSignGuideFragment = null;
    }

    /**
     * Shows the sign guide once, tracked by a saved flag. If isLiveOpen is true, the live channel
     * guide broadcast goes out when the sign guide is dismissed, or at once if the sign guide was
     * already seen.
     */
    private void showSignGuide(final boolean isLiveOpen){
        if (isFinishing()) {
            return;
        }
        // 当用户看过提示就不在弹出
        if (!FishTool.getHomeSignGuide(mContext)) {
            // The guide points at the sign-in button.
            View targetView = getTopRightView();
            mSignGuideFragment = new HomeGuideSignFragment(this, targetView);
            // The live guide broadcast waits for this dismissal, so the two guides do not show
            // together.
            mSignGuideFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isLiveOpen) {
                        BroadcastReceiverHelper.sendBroadcastReceiver(HomeV2Activity.this, "action.show.live.channel.guide");
                    }
                }
            });
            // Checks again right before showing, since the activity may have started finishing.
            if (isDestroyed() || isFinishing()) {
                return;
            }
            mSignGuideFragment.show();
            // The guide is marked as seen only after show() is called.
            FishTool.setHomeSignGuide(mContext,true);
        } else {
            if (isLiveOpen) {
                // 直播显示
                BroadcastReceiverHelper.sendBroadcastReceiver(HomeV2Activity.this, "action.show.live.channel.guide");
            }
        }
    }

    private static final int effectiveIntervalTime = 1000;

    @OnClick(R.id.ibtn_home_add_tab)
    public void onClickView(View v){
        switch (v.getId()){
            case R.id.ibtn_home_add_tab:
                HomeChannelActivity.startForResult(this,1);
                break;
            default:
                break;
        }
    }

    private long lastClickTime;


    /**
     * Posted 500 ms after the update check ends. It shows the login dialog when LoginChecker's
     * rule matches, then removes any further posts of itself.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (LoginChecker.getInstance().isMatchRule(HomeV2Activity.this))
                LoginChecker.showLoginDialog(HomeV2Activity.this);
            FishApplication.removeCallbacks(this);
        }
    };
}
