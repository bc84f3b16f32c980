/*
 * Lets the user pick a city, either the one found by location or one from a server-supplied grid,
 * then stores it and moves on to the next screen. initData asks for location and phone-state
 * permissions together, and annotated handlers react to each result. A granted location permission
 * starts a location fix that fills the city label. The city list request runs whether phone state
 * is granted or denied; its list fills the grid and is written to CityService. Tapping a grid cell
 * or the located name ends in doSaveCity, which saves the choice, broadcasts the change and opens
 * the next screen.
 */
package com.sydaria.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.animation.ActivityAnimation;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.City;
import com.sydaria.bean.CityEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.sqlite.service.CityService;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.home.SelectTagActivity;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.location.BDLocationSDK;
import com.sydaria.utils.location.BDLocationSDKListener;
import com.sydaria.utils.location.LocationResultMgr;
import com.sydaria.utils.permission.PermissionDenied;
import com.sydaria.utils.permission.PermissionGranted;
import com.sydaria.utils.permission.PermissionsHelper;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ChangeCityActivity extends BaseFishActivity {


    /**
     * Single request code shared by the permission request and by every annotated handler below;
     * the annotations only match results carrying this value.
     */
    private static final int PERMISSION_REQUEST_CODE_INIT = 1;
    @BindView(R.id.hot_city_gridview)
    GridView mGridView;
    /**
     * Filled only by a successful city list response; while it stays null, toMainPage falls back
     * to its fixed name table.
     */
    List<City> mCityList;
    HotCityAdapter mAdapter;
    @BindView(R.id.location_city_name)
    TextView locCityName;
    @BindView(R.id.location_refresh_icon)
    ImageView ivRefresh;
    RotateAnimation refreshAnimation;

    /**
     * Taken from the "cityId" extra; the adapter compares it as text with each City.cityId to
     * decide which cell to highlight.
     */
    private String mCurSelectedCityId;

    /**
     * Stored city code parsed at creation, before any new choice is saved, so doSaveCity can tell
     * whether a city was set before this screen opened; 0 counts as none.
     */
    int myfirstCityid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myfirstCityid = StringUtils.toInt(FishTool.getCityCode(this));
        if (getIntent() != null){
            mCurSelectedCityId = getIntent().getStringExtra("cityId");
        }
    }

    @Override
    public String getTopTitle() {
        return getString(R.string.change_city);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_change_city;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setSwipeBackEnable(false);
        TopUtil.updateTextViewSize(mActivity, R.id.fish_top_tv_return, 14);
        findViewById(R.id.fish_top_btn_return).setVisibility(View.GONE);
        findViewById(R.id.fish_top_tv_return).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        checkPermission();
    }

    /**
     * Both permissions are requested in one call with one rationale string each, in the same order
     * as the permission arguments; results come back through onRequestPermissionsResult.
     */
    private void checkPermission() {
        PermissionsHelper.askPermissions(this,
                new String[]{"小鱼需要知道您在哪个城市，以便给您所在城市信息~",
                        "小鱼需要知道您的手机的标识码，以便向您推荐小鱼的最新信息~"},
                PERMISSION_REQUEST_CODE_INIT,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
    }


    /**
     * Runs when location is granted: the refresh icon spins and the label shows a placeholder
     * until the location SDK reports back.
     */
    @PermissionGranted(permission = Manifest.permission.ACCESS_FINE_LOCATION, requestCode = PERMISSION_REQUEST_CODE_INIT)
    private void refreshLocation() {
        Logger.e("refreshLocation");
        refreshAnimation = (RotateAnimation) AnimationUtils.loadAnimation(mContext, R.anim.refresh);
        ivRefresh.startAnimation(refreshAnimation);
        ivRefresh.setVisibility(View.VISIBLE);
        locCityName.setText("定位中...");
        BDLocationSDK.getInstance(mContext).start(new BDLocationSDKListener(this) {
            @Override
            protected void onLocation(BDLocation location) {
                // The callback can arrive after the user has left, so views are touched only while
                // the activity is not finishing.
                if (!isFinishing()) {
                    initCityName();
                    ivRefresh.clearAnimation();
                    ivRefresh.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Reads the last result held by LocationResultMgr rather than the BDLocation argument, and an
     * empty name hides the label. Every "市" is removed for display, so "厦门市" is shown as "厦门".
     */
    private void initCityName() {
        String bdLocCityName = LocationResultMgr.getInstance(mContext).getCityName();
        String bdLocCityCode = LocationResultMgr.getInstance(mContext).getCityCode();
        Log.i("bdLocCityName:" + bdLocCityName + ",bdLocCityCode:" + bdLocCityCode);
        if (!TextUtils.isEmpty(bdLocCityName)) {
            locCityName.setVisibility(View.VISIBLE);
            locCityName.setText(bdLocCityName.replace("市", ""));
        } else {
            locCityName.setVisibility(View.GONE);
        }
    }

    /**
     * Location denied: the label shows a failure text, guarded in case the bound view is null.
     */
    @PermissionDenied(permission = Manifest.permission.ACCESS_FINE_LOCATION, requestCode = PERMISSION_REQUEST_CODE_INIT)
    private void promptWhenLocationPermissionDenied() {
        if (locCityName != null) {
            locCityName.setText("定位失败");
        }
    }


    /**
     * A phone-state denial still loads the city list, so the grid appears whichever way that
     * permission goes.
     */
    @PermissionDenied(permission = Manifest.permission.READ_PHONE_STATE, requestCode = PERMISSION_REQUEST_CODE_INIT)
    private void requestHotCityUrlWhenDenied() {
        requestHotCityUrl();
    }

    @PermissionGranted(permission = Manifest.permission.READ_PHONE_STATE, requestCode = PERMISSION_REQUEST_CODE_INIT)
    private void requestHotCityUrl() {
        // The shared BaseEncryptInfo instance gets the "city.getlist" callback and has its params
        // reset before the GET is built; the same string is the cache key used with
        // FIRST_CACHE_THEN_REQUEST.
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("city.getlist");
        encryptInfo.resetParams();
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheKey("city.getlist")
                .execute(new MethodCallBack(mActivity));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to PermissionsHelper together with this activity so that it can reach
        // the annotated handlers above.
        PermissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private class MethodCallBack extends CustomCallback<CityEntity> {

        public MethodCallBack(Activity activity) {
            super(activity);
        }


        @Override
        public void onSuccess(CityEntity result, Call call, Response response) {
            // A null result, null data or a list that fails CheckUtil.isValidate leaves the grid
            // and mCityList as they were.
            if (result != null && result.data != null) {
                if (CheckUtil.isValidate(result.data.list)) {
                    mCityList = result.data.list;
                    mAdapter = new HotCityAdapter(mContext, mCityList);
                    mGridView.setAdapter(mAdapter);
                    // Each received city is written through CityService, with one saveCity call
                    // per entry.
                    for (City city : mCityList) {
                        CityService.getInstance(mContext).saveCity(city);
                    }
                }
            }
        }

        @Override
        public void onAfter(CityEntity cityEntity, Exception e) {
            super.onAfter(cityEntity, e);
            // The loading bar is hidden in onAfter, which runs at the end of the request whether
            // it succeeded or not.
            hideLoadingBar();
        }
    }

    /**
     * Persists the chosen city (id as text, live flag, name without "市") and tells the tabs and
     * Dispatcher listeners that the city changed. It then opens MainActivity only when a city was
     * stored at creation and the show-tag flag is non-zero, otherwise SelectTagActivity, and
     * finishes this screen.
     */
    private void doSaveCity(City city) {
        FishTool.saveCityCode(mActivity, StringUtils.toString(city.cityId));
        FishTool.saveIfLive(mActivity, city.if_live);
        FishTool.saveCityName(mActivity, city.cityName.replace("市", ""));//City save
        ActivityAnimation.pendingTransitionIn(mActivity);
        UIHelper.notifyAllTabRefresh(mContext);
        Dispatcher.getDefault().post(DispatcherDataType.CHANGED_CITY);
        int ifshowtag = FishTool.getIfShowTag(this);
        if (myfirstCityid != 0 && ifshowtag != 0) {
            Intent intent = new Intent(mActivity, MainActivity.class);
            startActivity(intent);
        } else {
            SelectTagActivity.start(this);
        }
        FishTool.saveIfLive(mContext, 0);
        finish();
    }


    /**
     * Handles a tap on the located name. With a server list, the located name must equal a listed
     * cityName ignoring case; the first match is saved, and no match shows a not-yet-available
     * toast. Without a list, four fixed names ending in "市" map to City objects with fixed ids and
     * names that drop that character; any other name shows an unknown-city toast.
     */
    @Nullable
    @OnClick({R.id.location_city_name})
    public void toMainPage() {
        if (CheckUtil.isValidate(mCityList)) {

            boolean isValidate = false;
            for (City city : mCityList) {
                String bdLocCityName = LocationResultMgr.getInstance(mContext).getCityName();
                if (bdLocCityName.equalsIgnoreCase(city.cityName)) {
                    isValidate = true;
                    doSaveCity(city);
                    break;
                } else {
                    isValidate = false;
                }
            }
            if (!isValidate) {
                toast("暂未开通此城市");
            }

        } else {
            String bdLocCityName = LocationResultMgr.getInstance(mContext).getCityName();
            if ("厦门市".equals(bdLocCityName)) {
                City city = new City();
                city.cityName = "厦门";
                city.cityId = 350200;
                doSaveCity(city);
            } else if ("泉州市".equals(bdLocCityName)) {
                City city = new City();
                city.cityName = "泉州";
                city.cityId = 350500;
                doSaveCity(city);
            } else if ("漳州市".equals(bdLocCityName)) {
                City city = new City();
                city.cityName = "漳州";
                city.cityId = 350600;
                doSaveCity(city);
            } else if ("晋江市".equals(bdLocCityName)) {
                City city = new City();
                city.cityName = "晋江";
                city.cityId = 350580;
                doSaveCity(city);
            } else {
                toast("未知城市编码");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the location listener registered in refreshLocation so the SDK singleton stops
        // calling back into this activity.
        BDLocationSDK.getInstance(this).unregisterListener();
    }


    /**
     * Grid adapter for the hot city list; each cell highlights the city matching
     * mCurSelectedCityId and saves its own city when tapped.
     */
    private class HotCityAdapter extends SimpleBaseAdapter<City> {

        HotCityAdapter(Context context, List<City> data) {
            super(context, data);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.gridview_item_hot_city;
        }


        @SuppressWarnings("ConstantConditions")
        @Override
        public View getItemView(int position, View convertView, SimpleBaseAdapter<City>.ViewHolder viewHolder) {
            // Errors while filling a cell are logged instead of thrown, so one bad entry does not
            // stop the grid from drawing.
            try {
                final City city = data.get(position);
                final TextView cityTv = (TextView) viewHolder.getView(R.id.item_hot_city);
                // For example, a "350200" extra matches a City whose cityId is 350200; an empty or
                // absent extra highlights nothing.
                if (!TextUtils.isEmpty(mCurSelectedCityId)
                        && mCurSelectedCityId.equalsIgnoreCase(String.valueOf(city.cityId))) {
                    cityTv.setTextColor(getResources().getColor(R.color.white));
                    cityTv.setBackgroundColor(getResources().getColor(R.color.text_color_09aded));
                } else {
                    cityTv.setTextColor(getResources().getColor(R.color.text_color_1a1a1a));
                    cityTv.setBackgroundColor(getResources().getColor(R.color.bg_color_f6f6f6));
                }
                cityTv.setText(city.cityName.replace("市", ""));
                cityTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doSaveCity(city);
                    }
                });
            } catch (Exception e) {
                Log.e(e.getMessage(), e);
            }
            return convertView;
        }
    }

}
