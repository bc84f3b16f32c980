// Stand-in for the Baidu Map SDK (not served by any registry): a change to apply to a status.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    private final MapStatus change;

    MapStatusUpdate(MapStatus change) {
        this.change = change;
    }

    MapStatus applyTo(MapStatus current) {
        float zoom = Float.isNaN(change.zoom) ? current.zoom : Math.max(3f, Math.min(21f, change.zoom));
        return new MapStatus(change.target != null ? change.target : current.target, zoom);
    }
}
