/*
 * Robolectric test of the rent map's drill-down from district to road to estate. Setup moves the
 * reported location and posts one listing, then the test waits for the map to center there at zoom
 * 12. It taps the marker points in turn and checks that the zoom steps to 14 and then 17. A last
 * tap must start the estate's list activity. Each tap is retried inside waitUntil, because markers
 * may not be placed yet when the zoom first settles.
 */
package com.sydaria.ui.house;

import static com.sydaria.ui.StartTestSupport.nextIntent;
import static com.sydaria.ui.StartTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.sydaria.Launcher;
import com.sydaria.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J44 the rent map: tapping a district, then a road, zooms in; tapping an estate opens its list. */
@RunWith(Launcher.Runner.class)
public class HouseMapTest {
    private HouseTestSupport s;

    @Before
    public void setUp() throws Exception {
        s = new HouseTestSupport();
        // These properties replace the location that HouseTestSupport's constructor set, so the
        // map starts at 24.48, 118.09 instead of the estate point.
        System.setProperty("baidu.location.lat", "24.4800");
        System.setProperty("baidu.location.lng", "118.0900");
        String owner = s.signIn("13900000001", "房东");
        s.postHire(owner, "13900000001", "阳光花园两房出租", "阳光花园", 2, "2500");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    private static void tap(MapView map, LatLng at) {
        // The map's projection turns the LatLng into screen pixels, so the tap follows the current
        // zoom and center.
        Point p = map.getMap().getProjection().toScreenLocation(at);
        long t = SystemClock.uptimeMillis();
        // markers hang above their point, so the tap lands just above it
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
    }

    @Test
    public void tapsDrillDownToTheEstateList() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HouseMapActivity.class).putExtra("type", 1);
        HouseMapActivity a = Robolectric.buildActivity(HouseMapActivity.class, open).setup().get();
        final MapView map = a.findViewById(R.id.mv_house_map);
        // the location client reports the set point and the map moves there
        waitUntil(() -> Math.abs(map.getMap().getMapStatus().target.latitude - 24.48) < 1e-6);
        // Zoom 12 is the starting district level; the test also waits for at least one backend
        // request and checks that the screen did not finish.
        waitUntil(() -> s.backend.log.size() > 0 && a.isFinishing() == false && map.getMap().getMapStatus().zoom == 12f);
        // The district point averages three coordinates, for example (24.4752 + 24.4718 + 24.4856)
        // / 3 = 24.4775 latitude.
        LatLng district = new LatLng((24.4752 + 24.4718 + 24.4856) / 3, (118.1003 + 118.0951 + 118.0982) / 3);
        waitUntil(() -> {
            tap(map, district);
            return map.getMap().getMapStatus().zoom == 14f;
        });
        waitUntil(() -> {
            // The road point is the midpoint of two coordinates: (24.4752 + 24.4718) / 2 = 24.4735
            // latitude.
            tap(map, new LatLng((24.4752 + 24.4718) / 2, (118.1003 + 118.0951) / 2));
            return map.getMap().getMapStatus().zoom == 17f;
        });
        waitUntil(() -> {
            // At zoom 17 the estate marker sits on its own point, and tapping it is retried until
            // some activity start is queued.
            tap(map, new LatLng(24.4752, 118.1003));
            return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent list = nextIntent(HouseListRentActivity.class);
        // The estate list must carry villageId 101; 0 is the default if the extra is missing.
        assertEquals(101, list.getIntExtra("villageId", 0));
    }
}
