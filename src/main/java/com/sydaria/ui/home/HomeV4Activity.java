/*
 * Home screen that fetches the channel menu from the server and builds a tab strip and pager of
 * channel pages from it. A one-time startup chain runs from there: the first menu request's
 * onAfter starts downBannerAsync, and its onAfter runs the location-city check and the update
 * check. That update listener then schedules a delayed login prompt. The saved flags isRebuild,
 * hasInit and needInitChannel decide whether bind rebuilds the pager. Pager page 1 gets a prompt
 * switcher and a strip of followed circles, refreshed on page changes, login changes and
 * dispatcher events. Results from the channel editor, the scanner and login come back through
 * onActivityResult.
 */
package com.sydaria.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.PagerSlidingTabStrip;
import com.sydaria.base.widget.flashview.listener.FlashViewListener;
import com.sydaria.bean.BannerEntity;
import com.sydaria.bean.City;
import com.sydaria.bean.CityEntity;
import com.sydaria.bean.HomeMenuWrapperEntity;
import com.sydaria.bean.community.CircleEntity;
import com.sydaria.bean.home.HomeChannelEntity;
import com.sydaria.bean.home.HomeMenuTypeEntity;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.common.rule.LoginChecker;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.sqlite.service.CityService;
import com.sydaria.ui.ScanActivity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.community.allcircle.CircleClassifyV2Activity;
import com.sydaria.ui.detail.DetailActivity;
import com.sydaria.ui.home.category.HomeCategoryFragment;
import com.sydaria.ui.home.channel.HomeChannelActivity;
import com.sydaria.ui.pay.ServiceManager;
import com.sydaria.ui.search.SearchActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.DownLoadUtil;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.WhiteBarUtils;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiScanStrategy;
import com.sydaria.utils.apicounter.ApiViewHomeStrategy;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.dispatcher.OnDispatcherListener;
import com.sydaria.utils.location.LocationResultMgr;
import com.sydaria.utils.permission.PermissionsHelper;
import com.sydaria.widget.recycler.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as the tip-view provider for HomeCategoryFragment, as the banner click listener and as a
 * Dispatcher listener for refresh, city and attention events.
 */
public class HomeV4Activity extends BaseFishActivity implements HomeCategoryFragment.OnTipViewListener, FlashViewListener, OnDispatcherListener {
    @BindView(R.id.iv_home_v4_attentions_more)
    View ivAttentionMore;
    @BindView(R.id.ibtn_home_v4_add_tab)
    ImageButton ibtnHomev4AddTab;
    @BindView(R.id.iv_home_v4_mine)
    SimpleDraweeView ivHomev4Mine;
    @BindView(R.id.btn_home_v4_scan)
    ImageButton btnHomev4Scan;
    @BindView(R.id.ll_home_v4_search)
    LinearLayout llHomev4Search;
    @BindView(R.id.cl_home_v4_toolbar)
    RelativeLayout clHomev4Toolbar;
    @BindView(R.id.tl_home_v4_navigation)
    PagerSlidingTabStrip tlHomev4Navigation;
    @BindView(R.id.vp_home_v4_content)
    ViewPager vpHomev4Content;
    @BindView(R.id.rv_home_v4_header_attentions)
    RecyclerView rvAttentions;
    @BindView(R.id.tv_home_v3_header_empty)
    View tvEmpty;
    @BindView(R.id.rl_home_v4_navigation)
    View navigationLayout;
    @BindView(R.id.tv_home_v4_update_num_tip)
    TextView tipView;
    @BindView(R.id.vs_home_v4_top_prompt)
    ViewSwitcher vsTip;
    @BindView(R.id.tv_home_v4_tip)
    TextView tvTip;


    private HomePagerAdapter mPagerAdapter;
    /**
     * Last menu payload received or restored. It is saved across recreation and is read for tab
     * lookup, banner clicks and the followed-circle request.
     */
    private HomeMenuWrapperEntity.HomeMenuEntity mData;
    /**
     * Only true between onCreate restoring saved state and initData, which clears it after
     * deciding between rebinding and refetching.
     */
    private volatile boolean isRebuild;
    /**
     * Previously selected pager page, so the page listener can tell when the user leaves page 1 as
     * well as when they enter it.
     */
    private int mLastPage;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private String mCurCityId;
    private DownLoadUtil downLoadUtil;
    /**
     * Guards requestAttentionCircle so it runs once per login state. It is reset on login, logout
     * and ATTENTION_PLATE_CHANGED so the next evaluation on page 1 fetches again.
     */
    private boolean hasAttentionLoaded;
    /**
     * Kept in a field because the city-list callback looks it up again after saving the downloaded
     * cities.
     */
    private String locationCityName;
    private boolean isCheckNewUpdateFinished;
    private boolean isCheckLiveFinished;
    /**
     * Shows the login dialog if LoginChecker's rule matches, then removes its own pending posts.
     * It is posted 500 ms after the update check finishes without a pending update.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (LoginChecker.getInstance().isMatchRule(HomeV4Activity.this)) {
                LoginChecker.showLoginDialog(HomeV4Activity.this);
            }
            FishApplication.removeCallbacks(this);
        }
    };
    /**
     * Set after the first menu request completes. Until then, requests show the tip dialog and use
     * a cache key, and that completion starts the startup chain exactly once.
     */
    private volatile boolean hasInit;
    /**
     * Forces bind to rebuild the pager even after init. It is set by a city change, a
     * channel-editor result without select mode, or a recreation that had no saved menu.
     */
    private boolean needInitChannel;
    /**
     * Refreshes the avatar when the user-info broadcast arrives; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.user.info.success".equalsIgnoreCase(intent.getAction())) {
                bindAvatar();
            }
        }
    };
    /**
     * Scan result held while the user logs in, then replayed when the login result comes back.
     */
    private String mScanCodeUrl;

    @Override
    public String getTopTitle() {
        return null;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_home_v4;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always true when saved, so a recreated activity with a saved menu takes the rebind path
        // in initData instead of refetching the channel list.
        outState.putBoolean("isRebuild", true);
        outState.putInt("lastPage", mLastPage);
        outState.putBoolean("hasAttentionLoaded", hasAttentionLoaded);
        outState.putBoolean("hasInit", hasInit);
        outState.putBoolean("needInitChannel", needInitChannel);
        // putSerializable needs HomeMenuEntity to be Serializable; a null mData is saved as null
        // and initData then requests the menu again.
        outState.putSerializable("mData", mData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state is read before super.onCreate so the flags and menu are already in place for
        // whatever the base onCreate goes on to run.
        if (savedInstanceState != null) {
            isRebuild = savedInstanceState.getBoolean("isRebuild", false);
            mLastPage = savedInstanceState.getInt("lastPage");
            hasAttentionLoaded = savedInstanceState.getBoolean("hasAttentionLoaded");
            hasInit = savedInstanceState.getBoolean("hasInit");
            needInitChannel = savedInstanceState.getBoolean("needInitChannel");
            mData = (HomeMenuWrapperEntity.HomeMenuEntity) savedInstanceState.getSerializable("mData");
        }
        super.onCreate(savedInstanceState);
        // Both registrations are paired with unregister calls in onDestroy.
        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "action.user.info.success");
        Dispatcher.getDefault().register(this);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setSwipeBackEnable(false);
        // Followed circles scroll horizontally, separated by 5 dp transparent spacers.
        rvAttentions.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvAttentions.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.transparent))
                .size(DensityUtil.dip2px(this, 5)).build());
    }

    /**
     * 根据数据提示语控件
     */
    private void onTipViewChanged() {
        // Logged out, the switcher shows child 0 with a login hint, visible only on page 1. Logged
        // in on page 1, the first visit marks hasAttentionLoaded before fetching, so flipping
        // pages does not refetch. Any other page hides the switcher.
        if (!UIHelper.checkLogin(this)) {
            vsTip.setDisplayedChild(0);
            if (vpHomev4Content.getCurrentItem() == 1) {
                vsTip.setVisibility(View.VISIBLE);
            } else {
                vsTip.setVisibility(View.GONE);
            }
            tvTip.setText("登录后再刷新，看更多兴趣内容");
        } else {
            if (vpHomev4Content.getCurrentItem() == 1) {
                if (!hasAttentionLoaded) {
                    hasAttentionLoaded = true;
                    vsTip.setVisibility(View.VISIBLE);
                    requestAttentionCircle();
                } else {
                    vsTip.setVisibility(View.VISIBLE);
                }
            } else {
                vsTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        // A fresh start fetches the menu. A recreation with a saved menu binds it directly, and
        // bind rebuilds because isRebuild is still true at that point. A recreation without a menu
        // turns isRebuild into needInitChannel, so the response still rebuilds the pager even
        // though hasInit was restored as true.
        if (!isRebuild || mData == null) {
            // `|=` keeps a needInitChannel that was already true from saved state.
            needInitChannel |= isRebuild;
            isRebuild = false;
            requestBanner();
        } else {
            bind(mData);
            // Cleared only after bind, because bind reads isRebuild to decide whether to rebuild.
            isRebuild = false;
        }
    }

    private void requestBanner() {
        // Every request here uses the same root URL and differs only in what is set on
        // BaseEncryptInfo before it is sent.
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(HomeV4Activity.this);
        params.setCallback("home.tui_types");
        params.resetParams();
        if (!hasInit) {
            showTipDialog();
        }
        BaseRequest request = OkGo.<HomeMenuWrapperEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
        if (!hasInit) {
            // The cache key separates cities and debug builds. For city id 12 in a release build
            // the key is "home.tui_types12.official0". Later requests set no key.
            request.cacheKey("home.tui_types" + params.getCityid() + "." + "official" + (FishTool.isDebug(this) ? 1 : 0));
        }
        request.execute(new JsonCallback<HomeMenuWrapperEntity>() {
            @Override
            public void onSuccess(HomeMenuWrapperEntity wrapper, Call call, Response response) {
                if (isFinishing()) {
                    return;
                }
                hideTipDialog();
                // A missing payload leaves the previous mData and pager untouched.
                if (wrapper != null && wrapper.data != null) {
                    mData = wrapper.data;
                    bind(mData);
                }
            }

            @Override
            public void onAfter(HomeMenuWrapperEntity homeMenuWrapperEntity, Exception e) {
                // onAfter runs after success or failure, so the startup chain starts even when the
                // first menu request fails. Setting hasInit here ends the first-load behaviour for
                // all later calls.
                super.onAfter(homeMenuWrapperEntity, e);
                hideTipDialog();
                if (!hasInit) {
                    hasInit = true;
                    downBannerAsync();
                }
            }
        });
    }

    private void bind(HomeMenuWrapperEntity.HomeMenuEntity data) {
        bindAvatar();
        // After first init, bind only refreshes the avatar unless a rebuild is forced. A null
        // payload returns before needInitChannel is cleared, so the next bind still rebuilds. An
        // empty type list shows the empty view but leaves the old pager in place.
        if (!hasInit || needInitChannel || isRebuild) {
            if (data == null) {
                return;
            }
            needInitChannel = false;
            if (data.coll_types == null || data.coll_types.size() == 0) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.GONE);
                initHotToday(data.coll_types);
            }
        }
    }

    /**
     * 加载热门头条
     */
    private void initHotToday(List<HomeChannelEntity.HomeChannelTypeEntity> channelTypeEntities) {
        if (channelTypeEntities != null) {
            // A new adapter is built on every rebuild. The offscreen limit of 5 keeps up to five
            // pages on each side of the current one alive.
            mPagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), channelTypeEntities);
            vpHomev4Content.setAdapter(mPagerAdapter);
            vpHomev4Content.setOffscreenPageLimit(5);
            // The old listener is removed before it is replaced so repeated rebuilds do not stack
            // page listeners.
            vpHomev4Content.removeOnPageChangeListener(mPageChangeListener);
            mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Only moves into or out of page 1 re-evaluate the prompt. For example, 0→2 is
                    // ignored, while 1→2 hides the switcher.
                    if (mLastPage == 1 || position == 1) {
                        onTipViewChanged();
                    }
                    mLastPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            vpHomev4Content.addOnPageChangeListener(mPageChangeListener);
            tlHomev4Navigation.setViewPager(vpHomev4Content);
            tlHomev4Navigation.setIndicatorWrapContent(true);
            // The prompt is evaluated here for the initial page; after that the page listener
            // handles it.
            onTipViewChanged();
            tlHomev4Navigation.setSelectedPosition(0);
        }
    }

    @OnClick({R.id.btn_home_v4_scan, R.id.ll_home_v4_search, R.id.ibtn_home_v4_add_tab, R.id.iv_home_v4_mine
        ,R.id.rl_home_v4_attentions, R.id.tv_home_v4_tip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_home_v4_scan:
                // Counts the scan action and logs the event, then asks for the camera permission.
                // A grant opens the scanner for a result, and a denial sends the user to the
                // permission settings. When a rationale is due, the request simply continues
                // without one.
                ApiCounter.perform(this, new ApiScanStrategy());
                UmengOnEvent.onEvent(this, "q_index_scan");
                Dexter.checkPermission(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        ScanActivity.startForResult(HomeV4Activity.this, FishKey.SCAN_REQUEST_CODE);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        PermissionsHelper.openSettingPermission(HomeV4Activity.this, R.string.camera_permission_request);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }, Manifest.permission.CAMERA);
                break;
            case R.id.ll_home_v4_search:
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("key_intent_search_gloable", true);
                intent.putExtra("key_intent_search_from", SearchActivity.SearchFrom.HOME);
                startActivity(intent);
                break;
            case R.id.ibtn_home_v4_add_tab:
                // Request code 1 is matched in onActivityResult to tell tab selection apart from
                // channel edits.
                HomeChannelActivity.startForResult(this, 1);
                break;
            case R.id.rl_home_v4_attentions:
                startActivity(new Intent(mContext, CircleClassifyV2Activity.class));
                break;
            case R.id.tv_home_v4_tip:
                // A logged-in tap opens the circle list.
                if (UIHelper.checkLogin(this)) {
                    Intent intent1 = new Intent(mContext, CircleClassifyV2Activity.class);
                    startActivity(intent1);
                } else {
                    // The login result refreshes the prompt.
                    UIHelper.login(this, FishConstants.LOGIN_REQUEST_CODE);
                }
                break;
            case R.id.iv_home_v4_mine:
                // The avatar does not navigate here; it only broadcasts a toggle for other
                // receivers to handle.
                BroadcastReceiverHelper.sendBroadcastReceiver(this, "action.toggle.mine");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 判断是点击Tab
                    if (data != null && data.getBooleanExtra("isSelectMode", false)) {
                        int tabId = data.getIntExtra("tabId", -1);
                        // index counts entries until the matching typeid. With ids [3, 7, 9],
                        // tabId 7 gives 1. A missing id gives 3, one past the end, which ViewPager
                        // clamps to the last page. Without a menu, index stays 0.
                        int index = 0;
                        if (mData != null && mData.coll_types != null) {
                            if (mData.coll_types.size() > 0) {
                                for (HomeChannelEntity.HomeChannelTypeEntity typeEntity : mData.coll_types) {
                                    if (typeEntity.typeid == tabId) {
                                        break;
                                    } else {
                                        index++;
                                    }
                                }
                            }
                        }

                        vpHomev4Content.setCurrentItem(index);
                    } else {
                        needInitChannel = true;
                        requestBanner();
                    }
                    break;
                case FishKey.SCAN_REQUEST_CODE:
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    // 判断是不是扫描回调
                    Logger.i("扫描结果：" + result);
                    // callPostoneByScan returning false means the scan was not consumed there, so
                    // the text is parsed as an app URL. If it was consumed while logged out, the
                    // result is kept for replay after login.
                    if (!WhiteBarUtils.callPostoneByScan(this, result)) {
                        UrlParse.parseUrl(result, mActivity);
                        mScanCodeUrl = null;
                    } else {
                        if (!UIHelper.checkLogin(mActivity)) {
                            mScanCodeUrl = result;
                        } else {
                            mScanCodeUrl = null;
                        }
                    }
                    break;
                case FishConstants.LOGIN_REQUEST_CODE:
                    // The prompt is refreshed first, then a scan kept from before login is handed
                    // to callPostoneByScan again and cleared.
                    onTipViewChanged();
                    if (!TextUtils.isEmpty(mScanCodeUrl)) {
                        WhiteBarUtils.callPostoneByScan(this, mScanCodeUrl);
                        mScanCodeUrl = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public TextView getTipView() {
        return tipView;
    }

    @Override
    public void onFlashClick(int position) {
        // position indexes mData.tui. Any exception from the lookup or URL handling, such as an
        // out-of-range position, is logged and swallowed.
        if (mData != null && mData.tui != null && CheckUtil.isValidate(mData.tui)) {
            try {
                HotTodayEntity.SplashData data = mData.tui.get(position);
                // A from-home-banner marker is added to the detail URL before routing, and the
                // original URL is reported to ApiCounter.
                String packBackurl = UrlParse.handleDetailUrlAddParamsWithFrom(data.url, DetailActivity.FROM_HOME_BANNER);
                UrlParse.parseUrl(packBackurl, mContext);
                ApiCounter.perform(this, new ApiViewHomeStrategy(data.url, "home.hot", 0, ApiViewHomeStrategy.VIEW_HOME_BANNER));
            } catch (Exception e) {
                Logger.e(getClass().getSimpleName() + ":" + e.getMessage());
            }
        }
    }

    /**
     * 判断定位城市和当前城市是否一致，不一致提示
     */
    private void locationChange() {
        // The located name is compared with the stored city after stripping 市. For example, a
        // located 杭州市 matches a stored 杭州, so no dialog appears. An empty location never prompts.
        String getCityName = FishTool.getCityName(mContext);
        locationCityName = LocationResultMgr.getInstance(mContext).getCityName();
        Logger.i("locationCityName:" + locationCityName);
        if (!TextUtils.isEmpty(locationCityName) && !getCityName.equals(locationCityName.replace("市", ""))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.MaterialAlertDialogStyle);
            String message = "您当前所在的城市为：" + locationCityName.replace("市", "") + "，是否立即切换？";
            builder.setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton("切换", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The full located name, suffix included, is passed on for the
                            // database lookup.
                            doChangeCity(locationCityName);
                        }
                    })
                    .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * 地理位置匹配城市切换
     */
    private void doChangeCity(String cityName) {
        // The local city table is tried first. The city list is downloaded only when the name is
        // not found there.
        showTipDialog();
        City city = CityService.getInstance(mContext).queryCityByName(cityName);
        if (city == null) {
            requestHotCityUrl();
        } else {
            changeCity(city);
        }
    }

    private void changeCity(City city) {
        if (city != null) {
            // Saves the id, live flag and suffix-free name, then posts CHANGED_CITY. This
            // activity's onReceive handles that type by refetching the menu with a forced rebuild.
            mCurCityId = StringUtils.toString(city.cityId);
            FishTool.saveCityCode(mActivity, mCurCityId);
            FishTool.saveIfLive(mActivity, city.if_live);
            FishTool.saveCityName(mActivity, city.cityName.replace("市", ""));
            Dispatcher.getDefault().post(DispatcherDataType.CHANGED_CITY);
            UIHelper.notifyAllTabRefresh(mContext);
        }
    }

    /**
     * 请求城市列表，保存后切换到定位城市
     */
    private void requestHotCityUrl() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("city.getlist");
        encryptInfo.resetParams();
        OkGo.<CityEntity>get(url).tag(this).execute(new CustomCallback<CityEntity>(this) {
            @Override
            public void onSuccess(CityEntity result, Call call, Response response) {
                // checkErrCode returning true means the response carried an error, and processing
                // stops.
                if (UIHelper.checkErrCode(result, mActivity)) {
                    return;
                }
                if (result == null || result.data == null || !CheckUtil.isValidate(result.data.list)) {
                    return;
                }
                List<City> catList = result.data.list;

                // Every downloaded city is stored before the located name is looked up again. If
                // it is still absent, the city stays unchanged.
                for (City bean : catList) {
                    CityService.getInstance(mContext).saveCity(bean);
                }

                City city = CityService.getInstance(mContext).queryCityByName(locationCityName);
                if (city != null) {
                    changeCity(city);
                }
            }

            @Override
            public void onAfter(CityEntity baseEntity, Exception e) {
                super.onAfter(baseEntity, e);
                // The tip dialog shown by doChangeCity is hidden whether the list request
                // succeeded or failed.
                hideTipDialog();
            }
        });
    }


    /**
     * 获取启动页 banner，并更新图片缓存
     */
    private void downBannerAsync() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(HomeV4Activity.this);
        encryptInfo.setCallback("home.banner");
        OkGo.<BannerEntity>get(url).tag(this).execute(new CustomCallback<BannerEntity>(this) {
            @Override
            public void onSuccess(BannerEntity result, Call call, Response response) {
                // A positive errCode aborts without touching the stored banner, though onAfter
                // still runs.
                if (result == null || result.errCode > 0) {
                    return;
                }
                if (result.data != null) {
                    //显示或隐藏中间小+号标识位（显示：1，隐藏：0）
                    if (result.data.posttip == 1) {
                        BroadcastReceiverHelper.sendBroadcastReceiver(HomeV4Activity.this, "action.show.post.tip");
                    }
                    //创建直播功能是否开启（开启：1，关闭：0）
                    FishTool.saveIfLive(mActivity, result.data.if_live);
                    isCheckLiveFinished = true;
                }
                // The new picture URL is compared with the stored banner. For the same URL, the
                // cache is evicted and prefetched only when the stored md5 differs from the md5 of
                // the URL. For a different URL, the old image is evicted and the new one
                // prefetched. Either way the new entity is saved.
                BannerEntity bannerEntity = FishFileUtils.getBanner(mContext);
                String oldImageUrl = "";
                if (bannerEntity.data != null) {
                    oldImageUrl = bannerEntity.data.pic;
                }
                if (result.data != null && result.data.pic != null) {
                    String url = result.data.pic;
                    if (url.equals(oldImageUrl)) {//网络获取新图，如果和老图一样
                        String oldMd5 = bannerEntity.data.md5;
                        String urlMd5 = FishFileUtils.md5(url);
                        if (!urlMd5.equals(oldMd5)) {//http地址相同，md5不同，则删除缓存图片，显示新图
                            //删除老图缓存
                            Fresco.evictFromCache(oldImageUrl);
                            //预加载新图
                            Fresco.prefetch(url);
                        }
                    } else {//网络获取的图和老图不同，则删除老的图片缓存
                        Fresco.evictFromCache(oldImageUrl);
                        //预加载新图
                        Fresco.prefetch(url);
                    }
                    FishFileUtils.saveBanner(mContext, result);
                } else {
                    if (!TextUtils.isEmpty(oldImageUrl)) {
                        //删除老图缓存
                        Fresco.evictFromCache(oldImageUrl);
                    }
                    // With no picture in the response, an empty BannerEntity replaces the stored
                    // one so later comparisons start from an empty URL.
                    FishFileUtils.saveBanner(mContext, new BannerEntity());
                }
            }

            @Override
            public void onAfter(BannerEntity bannerEntity, Exception e) {
                super.onAfter(bannerEntity, e);
                // Runs after success or failure, so the location and update checks follow the
                // banner step either way, unless the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                locationChange();
                checkUpdate();
            }
        });
    }

    /**
     * 检测更新
     */
    private void checkUpdate() {
        // The delayed login prompt is scheduled only when the update check succeeds with no new
        // update, or when the user cancels the offered update. Both paths record a read first.
        downLoadUtil = new DownLoadUtil(mActivity);
        downLoadUtil.requestPackageInfoUrl(false);
        downLoadUtil.setListener(new DownLoadUtil.OnDownloadUtilListener() {
            @Override
            public void onRequestSuccess() {
                if (!FishApplication.getApplication().hasNewUpdate()) {
                    isCheckNewUpdateFinished = true;
                    LoginChecker.getInstance().addReadRecord(HomeV4Activity.this);
                    // 延时操作
                    FishApplication.postDelayed(runnable, 500);
                }
            }

            @Override
            public void onCancelUpdate() {
                isCheckNewUpdateFinished = true;
                LoginChecker.getInstance().addReadRecord(HomeV4Activity.this);
                // 延时操作
                FishApplication.postDelayed(runnable, 500);
            }
        });
    }


    private void requestAttentionCircle() {
        // Needs a logged-in user and a current pager index that exists in the menu. The circles
        // come from the type shown on the current tab.
        if (!UIHelper.checkLogin(this)) return;
        if (mData.coll_types == null) return;
        int index = vpHomev4Content.getCurrentItem();
        if (mData.coll_types.size() <= index) return;
        int typeId = mData.coll_types.get(index).typeid;
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("home.tuitype_info");
        encryptInfo.resetParams();
        encryptInfo.putParam("typeid", typeId);
        OkGo.<HomeMenuTypeEntity>get(FishUrls.GET_SERVER_ROOT_URL()).tag(this)
                .execute(new JsonCallback<HomeMenuTypeEntity>() {
                    @Override
                    public void onSuccess(HomeMenuTypeEntity entity, Call call, Response response) {
                        if (isFinishing() || entity == null
                                || entity.data == null
                                || entity.data.result == null) {
                            return;
                        }

                        // With no circles, the switcher shows child 0 with a prompt to follow
                        // boards. Otherwise child 1 shows the strip.
                        if (entity.data.result.quans == null || entity.data.result.quans.size() <= 0) {
                            vsTip.setDisplayedChild(0);
                            tvTip.setText("收藏兴趣版块，关注更多新鲜事哦~");
                        } else {
                            List<CircleEntity.Quan> quanList;
                            // At most six circles are shown. For example, 9 circles show the first
                            // 6 plus the more indicator, and 4 circles show all of them with the
                            // indicator hidden. Copying into a new list detaches it from the
                            // response list.
                            if (entity.data.result.quans.size() > 6) {
                                ivAttentionMore.setVisibility(View.VISIBLE);
                                quanList = new ArrayList<>(entity.data.result.quans.subList(0, 6));
                            } else {
                                ivAttentionMore.setVisibility(View.INVISIBLE);
                                quanList = new ArrayList<>(entity.data.result.quans);
                            }
                            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(new HomeCategoryAttentionsDelegate(HomeV4Activity.this)) {
                                @Override
                                protected void onItemClick(BaseRecyclerAdapter recyclerAdapter, View itemView, int position) {
                                    super.onItemClick(recyclerAdapter, itemView, position);
                                    Intent intent = new Intent(mContext, CircleClassifyV2Activity.class);
                                    startActivity(intent);
                                }
                            };
                            adapter.setData(quanList);
                            rvAttentions.setAdapter(adapter);
                            vsTip.setDisplayedChild(1);
                        }
                    }
                });
    }

    private void bindAvatar() {
        // Draws a 26 dp circular avatar, falling back to the default drawable when there is no
        // user or user data.
        UserIndexEntity user = FishApplication.getApplication().getUser_2();
        int width = DensityUtil.dip2px(this, 26);
        if (user == null || user.data == null) {
            Fresco.loadAsCircle(ivHomev4Mine, R.drawable.ic_header_avatar_default, R.drawable.ic_header_avatar_default, width, width);
        } else {
            Fresco.loadAsCircle(ivHomev4Mine, user.data.avatar, width, width);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindAvatar();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations from onCreate and drops the pending login-prompt post so it
        // cannot fire after the activity is gone.
        super.onDestroy();
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
        Dispatcher.getDefault().unregister(this);
        FishApplication.removeCallbacks(runnable);
        ServiceManager.getInstance().unbindQuickPayService(getApplicationContext());
    }

    @Override
    protected void onLogout() {
        super.onLogout();
        reloadWhenLoginStatusChanged();
    }

    @Override
    protected void onLogoutOtherWhere() {
        super.onLogoutOtherWhere();
        reloadWhenLoginStatusChanged();
    }

    @Override
    protected void onLogin() {
        super.onLogin();
        reloadWhenLoginStatusChanged();
    }

    private void reloadWhenLoginStatusChanged() {
        // Resetting the flag first makes onTipViewChanged fetch the followed circles again if page
        // 1 is current and the user is logged in.
        hasAttentionLoaded = false;
        onTipViewChanged();
        bindAvatar();
    }

    @Override
    public void onReceive(DispatcherDataType type, Object data) {
        // HOME_REFRESH_COMPLETE hides the tip dialog. CHANGED_CITY refetches the menu with a
        // forced rebuild. ATTENTION_PLATE_CHANGED re-evaluates the prompt with a fresh fetch.
        if (type == null) return;
        switch (type) {
            case HOME_REFRESH_COMPLETE://主页刷新完成
                hideTipDialog();
                break;
            case CHANGED_CITY: //切换城市
                needInitChannel = true;
                requestBanner();
                break;
            case ATTENTION_PLATE_CHANGED://关注版块改变
                hasAttentionLoaded = false;
                onTipViewChanged();
                break;
            default:
                break;
        }
    }
}
