/*
 * Shows house counts on a Baidu map as markers for either second-hand sale or rental, at one of
 * three levels (area, road or village) chosen from the zoom. One request loads a tree of areas,
 * roads and villages, and bindData flattens it into three lists, linking each child to its parent
 * id. mMarkers maps each shown entity to its marker. A level or mode change clears and rebuilds
 * it, while other pans and zooms add markers that came near the screen and drop those that left.
 * Clicking an area or road marker zooms toward its first child; clicking a village marker opens
 * the matching house list.
 */
package com.sydaria.ui.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.bean.house.HouseMapEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiHouseStrategy;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Map screen that shows house counts as markers at three zoom-dependent levels (area, road,
 * village), for either second-hand sale (MODE_SELL) or rental (MODE_RENT).
 */
public class HouseMapActivity extends BaseFishActivity {

    //-------------------Variables-------------------
    private static final String[] ITEMS = {"二手房", "租房"};

    /**
     * Marker size in pixels, taken from 70dp. It is used as a margin around the screen so markers
     * just past an edge are still shown.
     */
    private int mMarkerSize;
    /**
     * Screen height and width in pixels, used as the lower and right edges for the on-screen test.
     */
    private int mScreenInsideBottom;
    private int mScreenInsideRight;

    //默认二手房
    private int mType = HouseConstants.MODE_SELL;

    /**
     * Last zoom seen. It starts at the map's initial zoom so that only a real zoom change can
     * change the level.
     */
    private float mCurrentZoom;
    /**
     * Level of the markers now shown. It starts at area level and changes only when a new zoom
     * maps to a different level.
     */
    private MapLevel mLastLevel = MapLevel.AREA_LEVEL;

    /**
     * Flattened data from bindData, one list per level. These lists are only appended to, so a tab
     * switch rebuilds markers from them without a new request.
     */
    private List<HouseMapEntity.MapEntity> mAreas = new ArrayList<>();
    private List<HouseMapEntity.MapEntity> mRoads = new ArrayList<>();
    private List<HouseMapEntity.MapEntity> mVillages = new ArrayList<>();
    /**
     * Entity-to-marker map for what is on the map now; it is null until the first rebuildMarker
     * and again after onDestroy.
     */
    private Map<HouseMapEntity.MapEntity, Marker> mMarkers;

    //-------------------Views-------------------
    @BindView(R.id.mv_house_map)
    MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Takes over locating, since the map's own location layer is turned off; the location button
     * calls it again.
     */
    private HouseMapLocationManager mLocationManager;
    @BindView(R.id.pstss_house_map)
    PagerSwitchTabStickyStrip pstssHouseMap;


    /**
     * The type extra is read in initComponents: MODE_RENT opens on the rental tab, and any other
     * value keeps second-hand.
     */
    public static void start(final Context context, final int type) {
        final Intent starter = new Intent(context, HouseMapActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    public String getTopTitle() {
        return null;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_house_map;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        mScreenInsideBottom = SystemUtils.getScreenHeight();
        mScreenInsideRight = SystemUtils.getScreenWidth();
        mMarkerSize = DensityUtil.dip2px(this, 70);
        // Tab 0 is second-hand and tab 1 is rental. The search button uses the same mapping.
        pstssHouseMap.setItems(ITEMS, null, new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
            @Override
            public void onTabSwitched(final int newPosition) {
                // Positions other than 0 and 1 keep mType but still rebuild the markers.
                switch (newPosition) {
                    case 0:
                        mType = HouseConstants.MODE_SELL;
                        break;
                    case 1:
                        mType = HouseConstants.MODE_RENT;
                        break;
                }
                // The static mMapType is set before the rebuild so every MapEntity sees the new
                // mode. The counts are then read from sell2_num or hire_num rather than fetched
                // again.
                HouseMapEntity.MapEntity.mMapType = mType;
                rebuildMarker();
            }
        });
        final Intent intent = getIntent();
        if (intent != null) {
            // Any other extra leaves the default second-hand type.
            final int type = intent.getIntExtra("type", HouseConstants.MODE_SELL);
            switch (type) {
                case HouseConstants.MODE_RENT:
                    mType = HouseConstants.MODE_RENT;
                    // Selecting tab 1 keeps the strip in step with mType.
                    pstssHouseMap.setCurrentItem(1);
                    break;
                case HouseConstants.MODE_SELL:
                    mType = HouseConstants.MODE_SELL;
                    break;
            }
        }
        initBaiduMap();

    }

    private void initBaiduMap() {
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setOnMarkerClickListener(listener);
        mBaiduMap.setOnMapStatusChangeListener(mStatusChangeListener);
        // Recorded so the first status-change callback compares against the real starting zoom.
        mCurrentZoom = mBaiduMap.getMapStatus().zoom;
        //关闭百度地图自己的定位功能
        mBaiduMap.setMyLocationEnabled(false);
        // The manager gets both the view and the map, and is asked for a location right away.
        mLocationManager = new HouseMapLocationManager(mMapView, mBaiduMap);
        mLocationManager.location(this);
    }


    /**
     * Returns true when this screen handled the click; at village level, returns false when the
     * marker or its entity is not held in mMarkers.
     */
    private BaiduMap.OnMarkerClickListener listener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(final Marker marker) {
            /*
             * 当前marker是可点击的
             */
            boolean isClick = true;
            // At area or road level every click zooms in, even when getMap finds no entity; in
            // that case nextMapLevel only changes the zoom.
            if (mLastLevel == MapLevel.AREA_LEVEL || mLastLevel == MapLevel.ROAD_LEVEL) {
                //特殊点击，如果当前级别为区、街道级别需要进入下一个级别
                nextMapLevel(getMap(marker));
            } else {
                // At village level only markers held in mMarkers open a list: the rental or
                // second-hand list, chosen by mType, with the village's name and id.
                if (mMarkers.containsValue(marker)) {
                    final HouseMapEntity.MapEntity entity = getMap(marker);
                    if (entity != null) {
                        switch (mType) {
                            case HouseConstants.MODE_RENT:
                                HouseListRentActivity.start(HouseMapActivity.this, entity.name, entity.id,
                                        false);
                                break;
                            case HouseConstants.MODE_SELL:
                                HouseListSecondHandActivity.start(HouseMapActivity.this,
                                        entity.name, entity.id, false);
                                break;
                        }
                    } else {
                        isClick = false;
                    }
                } else {
                    isClick = false;
                }
            }
            return isClick;
        }
    };

    private BaiduMap.OnMapStatusChangeListener mStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChangeStart(final MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeStart(final MapStatus mapStatus, final int i) {

        }

        @Override
        public void onMapStatusChange(final MapStatus mapStatus) {

        }

        // Runs after each pan or zoom ends and decides between a full rebuild and an incremental
        // update.
        @Override
        public void onMapStatusChangeFinish(final MapStatus mapStatus) {
            Logger.e("onMapStatusChangeFinish");
            boolean isLevelChanged = false;
            final float zoom = mapStatus.zoom;
            if (mCurrentZoom != zoom) {
                mCurrentZoom = zoom;
                // Zooms strictly between 12 and 14 give null, so the level stays as it was; for
                // example, zooming from 14 to 13 keeps the road markers.
                MapLevel currentLevel = MapLevel.getLevelByZoom(zoom);
                if (currentLevel != null) {
                    if (mLastLevel != currentLevel) {
                        isLevelChanged = true;
                        mLastLevel = currentLevel;
                        rebuildMarker();
                    }
                }
            }
            // A pan, or a zoom within the same level, only adds and drops markers by screen
            // position.
            if (!isLevelChanged) {
                updateMarker();
            }
        }
    };

    /**
     * Requests the map info for the mode in mType; the tag ties the request to this activity.
     */
    @Override
    protected void initData() {
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
        params.setCallback("fangzi.get_map_info");
        params.resetParams();
        params.putParam("type", mType);

        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new JsonCallback<HouseMapEntity>() {
                    @Override
                    public void onSuccess(final HouseMapEntity entity, final Call call, final Response response) {
                        // A response arriving after finish is dropped so no markers are added to a
                        // closing map; an empty or missing list is also ignored.
                        if (isFinishing()) {
                            return;
                        }
                        if (entity == null || entity.data == null || entity.data.list == null || entity
                                .data.list.size() == 0) {
                            return;
                        }
                        bindData(entity.data.list);
                    }
                });
    }

    /**
     * Walks the tree from area to road to village. An area or road whose child list is null is
     * left out together with its children, and null items are skipped.
     */
    private void bindData(final List<HouseMapEntity.MapEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (HouseMapEntity.MapEntity area : list) {
            if (area == null || area.list == null) {
                continue;
            }
            for (HouseMapEntity.MapEntity road : area.list) {
                if (road == null || road.list == null) {
                    continue;
                }
                // parentId links each child to its parent's id so nextMapLevel can find the first
                // child of a clicked marker.
                road.parentId = area.id;
                for (HouseMapEntity.MapEntity village : road.list) {
                    if (village == null) {
                        continue;
                    }
                    village.parentId = road.id;
                    mVillages.add(village);
                }
                mRoads.add(road);
            }
            mAreas.add(area);
        }
        // Markers are built only after all three lists are filled.
        rebuildMarker();
    }

    /**
     * 重新构建Marker
     */
    private void rebuildMarker() {
        // The first call only creates the map. Later calls remove every current marker first, so
        // the new level or mode starts from an empty map.
        if (mMarkers == null) {
            mMarkers = new HashMap<>();
        } else {
            removeAllMarker();
        }
        updateMarker();
    }

    /**
     * Removes each marker overlay from the map as well as its entry from mMarkers.
     */
    private void removeAllMarker() {
        if (mMarkers != null && mMarkers.size() > 0) {
            final Iterator<Map.Entry<HouseMapEntity.MapEntity, Marker>> iterator = mMarkers.entrySet().iterator();

            while (iterator.hasNext()) {
                final Map.Entry<HouseMapEntity.MapEntity, Marker> entry = iterator.next();
                final Marker marker = entry.getValue();
                if (marker != null) {
                    marker.remove();
                }
                iterator.remove();
            }
            mMarkers.clear();
        }
    }

    /**
     * 更新标记
     */
    private void updateMarker() {
        // Picks the list for the current level. Each builder returns early on an empty list, which
        // also keeps a still-null mMarkers from being touched before data arrives.
        switch (mLastLevel) {
            case AREA_LEVEL:
                buildAreaMarker();
                break;
            case ROAD_LEVEL:
                buildRoadMarker();
                break;
            case VILLAGE_LEVEL:
                buildVillagesMarker();
                break;

        }
    }

    /**
     * 展示区级标记
     */
    private void buildAreaMarker() {
        if (mAreas == null || mAreas.size() == 0) {
            return;
        }
        updateMarkerWhetherInsideScreen(mAreas);
    }

    /**
     * 展示道路级标记
     */
    private void buildRoadMarker() {
        if (mRoads == null || mRoads.size() == 0) {
            return;
        }
        updateMarkerWhetherInsideScreen(mRoads);
    }

    /**
     * 展示村级标记
     */
    private void buildVillagesMarker() {
        if (mVillages == null || mVillages.size() == 0) {
            return;
        }
        updateMarkerWhetherInsideScreen(mVillages);
    }

    /**
     * 更新地图标记与当前屏幕位置判断更新
     *
     * @param entities 地图对象列表
     */
    private void updateMarkerWhetherInsideScreen(final List<HouseMapEntity.MapEntity> entities) {
        if (entities == null || entities.size() == 0) {
            return;
        }
        // For each entity: a marker that left the screen area is removed, and an entity without a
        // marker gets one only if it has houses in the current mode and is on screen.
        for (HouseMapEntity.MapEntity entity : entities) {
            boolean isMarkerInsideScreen = isMarkerInsideScreen(entity.lat, entity.lng);
            if (mMarkers.containsKey(entity)) {
                // Markers still on screen are kept as they are.
                if (!isMarkerInsideScreen) {
                    Marker marker = mMarkers.get(entity);
                    marker.remove();
                    mMarkers.remove(entity);
                }
            } else {
                //当前地图对象还没有标记
                if (mType == HouseConstants.MODE_SELL) {
                    // Entities with no houses for the current mode are never given a marker here.
                    if (entity.sell2_num <= 0) {
                        continue;
                    }
                } else {
                    if (entity.hire_num <= 0) {
                        continue;
                    }
                }
                if (isMarkerInsideScreen) {
                    makeMarker(entity);
                }
            }
        }
    }

    /**
     * 判断当前Marker是否在屏幕内
     *
     * @param latitude  纬度
     * @param longitude 经度
     *
     * @return 是否在屏幕内
     */
    private boolean isMarkerInsideScreen(final double latitude, final double longitude) {
        // If the map has no projection yet, every entity counts as inside.
        boolean isInside = true;
        Projection projection = mBaiduMap.getProjection();
        if (projection != null) {
            Point point = projection.toScreenLocation(new LatLng(latitude, longitude));
            // The screen is widened by one marker size on each side. For example, where 70dp is
            // 140px and the width is 1080px, x from -139 to 1219 counts as inside.
            if (point.x <= -mMarkerSize || point.x >= (mScreenInsideRight + mMarkerSize) || point.y <= -mMarkerSize || point.y >= (mScreenInsideBottom +
                    mMarkerSize)) {
                isInside = false;
            }
        }
        return isInside;
    }

    private void makeMarker(final HouseMapEntity.MapEntity entity) {
        // Skips entities that already have a marker, so none is drawn twice.
        if (!mMarkers.containsKey(entity)) {
            // Area and road markers share one layout showing the name and count; village markers
            // use another layout with the count in brackets.
            switch (mLastLevel) {
                case AREA_LEVEL:
                case ROAD_LEVEL:
                    makeAreaOrRoadLevelMarker(entity);
                    break;
                case VILLAGE_LEVEL:
                    makeVillageLevelMarker(entity);
                    break;
            }
        }
    }

    private void makeAreaOrRoadLevelMarker(final HouseMapEntity.MapEntity entity) {
        View view = View.inflate(this, R.layout.view_house_map_area_road, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_view_house_map_area_road_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_view_house_map_area_road_content);
        tvTitle.setText(entity.name);
        switch (mType) {
            case HouseConstants.MODE_RENT: {
                tvContent.setText(entity.hire_num + "套");
            }
            break;
            case HouseConstants.MODE_SELL: {
                tvContent.setText(entity.sell2_num + "套");
            }
            break;
        }
        makeMarkerCommon(view, entity);
    }

    private void makeVillageLevelMarker(final HouseMapEntity.MapEntity entity) {
        View view = View.inflate(this, R.layout.view_house_map_village, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_view_house_map_village_title);
        TextView tvLast = (TextView) view.findViewById(R.id.tv_view_house_map_village_last);
        tvTitle.setText(entity.name);
        // Any mode other than MODE_SELL shows hire_num.
        int num = mType == HouseConstants.MODE_SELL ? entity.sell2_num : entity.hire_num;
        tvLast.setText("(" + num + "套)");
        makeMarkerCommon(view, entity);
    }

    private void makeMarkerCommon(final View view, final HouseMapEntity.MapEntity entity) {
        LatLng point = new LatLng(entity.lat, entity.lng);
        // The inflated view is used only to draw the bitmap that becomes the marker icon.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
        // Each new marker plays a grow animation as it appears.
        option.animateType(MarkerOptions.MarkerAnimateType.grow);
        Marker marker = (Marker) mBaiduMap.addOverlay(option);
        // Storing the marker here is what lets later updates, removals and clicks find it.
        mMarkers.put(entity, marker);
    }

    /**
     * 获取Marker对应的地图对象实体
     *
     * @param target Marker对象
     *
     * @return 地图对象实体
     */
    private HouseMapEntity.MapEntity getMap(final Marker target) {
        // Scans the entries comparing markers by reference; returns null when the marker is not
        // held here.
        HouseMapEntity.MapEntity entity = null;
        if (mMarkers != null && mMarkers.size() != 0) {
            Iterator<Map.Entry<HouseMapEntity.MapEntity, Marker>> iterator = mMarkers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<HouseMapEntity.MapEntity, Marker> entry = iterator.next();
                final Marker marker = entry.getValue();
                if (target == marker) {
                    entity = entry.getKey();
                    break;
                }
            }
        }
        return entity;
    }

    /**
     * 进入下一个级别
     *
     * @param source 地图对象
     */
    private void nextMapLevel(final HouseMapEntity.MapEntity source) {
        // From area level the target is the first road whose parentId is the clicked area's id,
        // and from road level the first such village. At village level neither is set, so nothing
        // moves.
        MapLevel nextLevel = null;
        HouseMapEntity.MapEntity target = null;
        switch (mLastLevel) {
            case AREA_LEVEL:
                nextLevel = MapLevel.ROAD_LEVEL;
                if (source != null && mRoads != null && mRoads.size() > 0) {
                    for (HouseMapEntity.MapEntity road : mRoads) {
                        if (road != null && road.parentId == source.id) {
                            target = road;
                            break;
                        }
                    }
                }
                break;
            case ROAD_LEVEL:
                nextLevel = MapLevel.VILLAGE_LEVEL;
                if (source != null && mVillages != null && mVillages.size() > 0) {
                    for (HouseMapEntity.MapEntity village : mVillages) {
                        if (village != null && village.parentId == source.id) {
                            target = village;
                            break;
                        }
                    }
                }
                break;
        }

        // With a child found, the map centers on it at the next level's zoom; otherwise only the
        // zoom changes. For example, an area clicked at zoom 12 animates to 14, and
        // onMapStatusChangeFinish then maps 14 to road level and rebuilds.
        MapStatus.Builder builder = new MapStatus.Builder();
        boolean isBuilder = false;
        if (target != null) {
            builder.target(new LatLng(target.lat, target.lng));
            isBuilder = true;
        }
        if (nextLevel != null) {
            builder.zoom(nextLevel.getZoomLevel());
            isBuilder = true;
        }
        if (isBuilder) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    @OnClick({R.id.btn_house_map_search, R.id.btn_house_map_back, R.id.iv_house_map_location,
            R.id.iv_house_map_agent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_house_map_agent: {
                // The counter id follows the current mode and is recorded before the agent map
                // opens.
                int qid = HouseConstants.QID_HOUSE_SECOND_HAND;
                if (mType == HouseConstants.MODE_RENT) {
                    qid = HouseConstants.QID_HOUSE_RENT;
                }
                ApiCounter.perform(this, new ApiHouseStrategy(qid, ApiHouseStrategy.HOUSE_NEAR_AGENT));
                HouseAgentMapActivity.start(this);
            }
            break;
            case R.id.btn_house_map_back:
                onBackPressed();
                break;
            case R.id.btn_house_map_search:
                // Tab 0 passes 2 and any other tab passes 1 to the search screen.
                HouseVillageSearchActivity.start(this, pstssHouseMap.getCurrentPosition() == 0 ? 2 : 1);
                break;
            case R.id.iv_house_map_location:
                // Asks for the location again.
                if (mLocationManager != null) {
                    mLocationManager.location(this);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationManager != null) {
            mLocationManager.onDestroy();
        }
        // Markers are removed while the map still exists, before the map view is destroyed below.
        if (mMarkers != null) {
            removeAllMarker();
            mMarkers = null;
        }
        if (mMapView != null) {
            // A failure while destroying the map view is logged rather than thrown, so the
            // listener and overlays are still cleared after it.
            try {
                mMapView.onDestroy();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }

        if (mBaiduMap != null) {
            mBaiduMap.removeMarkerClickListener(listener);
            mBaiduMap.clear();
            mBaiduMap = null;
        }
    }

    /**
     * MapView needs the activity's resume and pause forwarded to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * Each level stores the zoom that nextMapLevel animates to when entering that level.
     */
    private enum MapLevel {
        AREA_LEVEL(12f), ROAD_LEVEL(14f),
        VILLAGE_LEVEL(17f);

        private float zoomLevel;

        MapLevel(float zoomLevel) {
            this.zoomLevel = zoomLevel;
        }

        float getZoomLevel() {
            return zoomLevel;
        }

        /**
         * A zoom of 12 or less gives area, 14 up to but not including 17 gives road, and 17 or
         * more gives village. For example, 15.5 gives road and 13 gives null.
         */
        public static MapLevel getLevelByZoom(float zoom) {
            if (zoom <= AREA_LEVEL.getZoomLevel()) {
                return AREA_LEVEL;
            } else if (zoom >= ROAD_LEVEL.getZoomLevel() && zoom < VILLAGE_LEVEL.getZoomLevel()) {
                return ROAD_LEVEL;
            } else if (zoom >= VILLAGE_LEVEL.getZoomLevel()) {
                return VILLAGE_LEVEL;
            }
            return null;
        }
    }
}
