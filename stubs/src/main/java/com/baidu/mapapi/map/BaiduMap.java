// Stand-in for the Baidu Map SDK (not served by any registry). The map model: status (centre and
// zoom), overlays, my-location data and the listeners. Status changes are applied at once and
// reported to the status listener on the main thread, as the end of an animation would be.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    final List<Overlay> overlays = new ArrayList<>();
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MapView view;
    private OnMapStatusChangeListener statusListener;
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /**
     * Only stored: the SDK switches the drawn map type, but this stub draws no map.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerClickListeners.contains(listener)) {
            markerClickListeners.add(listener);
        }
    }

    public void removeMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /**
     * Stored only: unlike the SDK, which shows a my-location layer, this stub draws nothing from
     * this flag or the data below.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        final MapStatus from = status;
        status = update.applyTo(status);
        final MapStatus to = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onMapStatusChangeStart(from);
                    statusListener.onMapStatusChange(to);
                    statusListener.onMapStatusChangeFinish(to);
                }
            }
        });
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.remove();
        }
    }

    /** A tap on the view: the topmost marker whose icon covers the point gets the click. */
    boolean performClick(int x, int y) {
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlays.get(i);
            Point p = projection.toScreenLocation(marker.getPosition());
            int w = marker.icon.getWidth();
            if (x >= p.x - w / 2 && x <= p.x + w / 2 && y >= p.y - marker.icon.getHeight() && y <= p.y) {
                boolean handled = false;
                for (OnMarkerClickListener l : new ArrayList<>(markerClickListeners)) {
                    handled |= l.onMarkerClick(marker);
                }
                return handled;
            }
        }
        return false;
    }

    /** A drag on the view moves the centre by the dragged distance. */
    void panBy(int dx, int dy) {
        LatLng target = getProjection().fromScreenLocation(
                new Point(view.getWidth() / 2 - dx, view.getHeight() / 2 - dy));
        animateMapStatus(MapStatusUpdateFactory.newLatLng(target));
    }
}
