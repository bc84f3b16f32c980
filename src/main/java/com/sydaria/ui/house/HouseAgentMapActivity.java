/*
 * Shows agents on a map. initComponents sets up the map view, registers a marker click listener
 * and starts a location request through HouseMapLocationManager. initData then fetches the agent
 * list, and buildMarker turns each entry into a marker whose icon carries the agent's avatar,
 * which loads asynchronously. Two maps hold the shared state: mMarkers links each entity to its
 * placed marker, and mLatLngMap links a latitude/longitude key to the entity, so a tapped marker
 * can be traced back to its agent and opened in HouseAgentDialog. The map view is driven by the
 * activity's resume, pause and destroy callbacks.
 */
package com.sydaria.ui.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.bean.house.HouseAgentEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.search.SearchActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.map.MapUtils;
import com.sydaria.widget.BitmapOnlyRoundView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <p>
 * 附近的经纪人
 */

public class HouseAgentMapActivity extends BaseFishActivity {

    /**
     * Built in initBaiduMap once the map controller exists. The location button reuses it to
     * locate again, and onDestroy releases it.
     */
    private HouseMapLocationManager mLocationManager;

    public static void start(Context context) {
        Intent starter = new Intent(context, HouseAgentMapActivity.class);
        context.startActivity(starter);
    }


    /**
     * Finds the tapped marker's agent by rebuilding the key from the marker's position. Returns
     * true only when a dialog was opened and false in every other case, including before any data
     * has loaded.
     */
    private BaiduMap.OnMarkerClickListener listener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            boolean run = false;
            if (mLatLngMap != null) {
                LatLng latLng = marker.getPosition();
                // This must use the same MapUtils.getLatAddLng call that buildMarker used to store
                // entries, or the lookup misses. Two agents with identical coordinates share one
                // key, so the later one in the list replaces the earlier, and tapping either
                // marker opens that agent.
                String key = MapUtils.getLatAddLng(latLng.latitude, latLng.longitude);
                if (mLatLngMap.containsKey(key)) {
                    HouseAgentEntity.AgentMapEntity entity = mLatLngMap.get(key);
                    if (entity != null) {
                        new HouseAgentDialog(HouseAgentMapActivity.this, entity).show();
                        run = true;
                    }
                }
            }
            return run;
        }
    };

    @Override
    public String getTopTitle() {
        return "附近的经纪人";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_house_agent_map;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        initBaiduMap();
        setDisplayMenuMoreAsIndicator(R.drawable.search_icon);
    }


    @BindView(R.id.mv_house_agent_map)
    MapView mMapView;
    /**
     * Map controller taken from mMapView. onDestroy sets it to null, and makeMarkerCommonPart
     * checks for null so an avatar that arrives late adds nothing.
     */
    private BaiduMap mBaiduMap;

    /**
     * Hides the zoom buttons, uses the normal map type, attaches the marker listener and turns off
     * the built-in own-location layer before asking for the device location.
     */
    private void initBaiduMap() {
        mMapView.showZoomControls(false);
        // 获取到地图的控制器
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setOnMarkerClickListener(listener);
        mBaiduMap.setMyLocationEnabled(false);
        // The manager takes both the view and the controller, so it can only be built after getMap
        // has returned.
        mLocationManager = new HouseMapLocationManager(mMapView, mBaiduMap);
        mLocationManager.location(this);
    }


    /**
     * Configures the shared BaseEncryptInfo with the broker-map call and requests it, tagged with
     * this activity. The result is used only when every level down to data.list is non-null and
     * the activity is not finishing, so markers are never built for a closing screen.
     */
    @Override
    protected void initData() {
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
        params.setCallback("fangzi.broker_map_info");
        params.resetParams();
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new JsonCallback<HouseAgentEntity>() {
                    @Override
                    public void onSuccess(HouseAgentEntity houseAgentEntity, Call call, Response response) {
                        if (houseAgentEntity != null && houseAgentEntity.data != null
                                && houseAgentEntity.data.list != null
                                && !isFinishing()) {
                            mData = houseAgentEntity.data.list;
                            bindData();
                        }
                    }
                });


    }

    /**
     * Keyed by entity, and makeMarker skips entities already present. An entry is added only after
     * that agent's avatar load has delivered a bitmap.
     */
    private Map<HouseAgentEntity.AgentMapEntity, Marker> mMarkers;
    /**
     * Position key to agent, filled immediately for every entity in buildMarker, even before its
     * marker appears.
     */
    private Map<String, HouseAgentEntity.AgentMapEntity> mLatLngMap;

    private void bindData() {
        buildMarker();
    }

    /**
     * Removes existing markers and clears the key map before rebuilding, so repeated loads do not
     * stack duplicate markers. Keys are stored synchronously, while the markers themselves appear
     * later as each avatar arrives.
     */
    private void buildMarker() {
        if (mMarkers == null) {
            mMarkers = new HashMap<>();
        } else {
            removeAllMarker();
        }
        if (mLatLngMap == null) {
            mLatLngMap = new HashMap<>();
        } else {
            mLatLngMap.clear();
        }
        for (HouseAgentEntity.AgentMapEntity entity : mData) {
            mLatLngMap.put(MapUtils.getLatAddLng(entity.lat, entity.lng), entity);
            makeMarker(entity);
        }


    }

    /**
     * Inflates the marker layout and asks Fresco for the avatar. When the bitmap arrives, it is
     * put into the round view and the view is turned into a marker.
     */
    private void makeMarker(final HouseAgentEntity.AgentMapEntity entity) {
        if (!mMarkers.containsKey(entity)) {
            final View view = View.inflate(this, R.layout.view_house_agent_map_marker, null);
            final BitmapOnlyRoundView ivAvatar = (BitmapOnlyRoundView) view.findViewById(R.id.iv_view_house_agent_map_marker);
            Fresco.fetchBitmap(entity.avatar, new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                    ivAvatar.setImageBitmap(bitmap);
                    makeMarkerCommonPart(view, entity);
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                }
            });


        }

    }

    /**
     * BitmapDescriptorFactory.fromView renders the view into a bitmap as it is at this moment, so
     * the avatar has to be set before this call. The marker grows in when added and is then
     * recorded against its entity.
     */
    private void makeMarkerCommonPart(View view, HouseAgentEntity.AgentMapEntity entity) {
        if (mBaiduMap != null) {
            LatLng point = new LatLng(entity.lat, entity.lng);
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromView(view);
            OverlayOptions option = new MarkerOptions().position(point)
                    .icon(bitmap);
            ((MarkerOptions) option).animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) mBaiduMap.addOverlay(option);
            mMarkers.put(entity, marker);
        }
    }

    /**
     * Takes each marker off the map and removes its entry through the iterator, so the map is
     * already empty when the loop ends.
     */
    private void removeAllMarker() {
        if (mMarkers != null && mMarkers.size() > 0) {
            Set<Map.Entry<HouseAgentEntity.AgentMapEntity, Marker>> entrys = mMarkers.entrySet();
            Iterator<Map.Entry<HouseAgentEntity.AgentMapEntity, Marker>> iterator = entrys.iterator();
            while (iterator.hasNext()) {
                Map.Entry<HouseAgentEntity.AgentMapEntity, Marker> markerEntry = iterator.next();
                Marker marker = markerEntry.getValue();
                if (marker != null)
                    marker.remove();
                iterator.remove();
            }
            mMarkers.clear();
        }
    }


    /**
     * Latest list from the server. It is assigned only after onSuccess has checked it for null, so
     * buildMarker can iterate it directly.
     */
    private List<HouseAgentEntity.AgentMapEntity> mData;

    /**
     * The search icon opens SearchActivity with the global flag off and the source set to
     * HOUSE_AGENT. The location icon requests the device location again.
     */
    @OnClick({R.id.fish_top_right_more, R.id.iv_house_agent_map_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fish_top_right_more:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("key_intent_search_gloable", false);
                intent.putExtra("key_intent_search_from", SearchActivity.SearchFrom.HOUSE_AGENT);
                startActivity(intent);
                break;
            case R.id.iv_house_agent_map_location:
                if (mLocationManager != null) {
                    mLocationManager.location(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Releases the location manager, takes the markers off the map and clears the key map. It then
     * destroys the map view, logging rather than throwing on failure, and finally detaches the
     * listener and clears the map controller. Setting the fields to null makes later callbacks and
     * clicks skip their work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationManager != null) {
            mLocationManager.onDestroy();
        }
        if (mMarkers != null) {
            removeAllMarker();
            mMarkers = null;
        }
        if (mLatLngMap != null) {
            mLatLngMap.clear();
            mLatLngMap = null;
        }
        if (mMapView != null) {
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
     * The map view is told about resume and pause so it follows the activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null)
            mMapView.onPause();
    }
}
