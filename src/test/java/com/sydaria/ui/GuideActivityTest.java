/*
 * Walks the first-run path. The guide's start button opens ChangeCityActivity, whose permission
 * request the test grants by hand, and tapping a hot city saves its code. SelectTagActivity then
 * shows eleven tags with its Go button disabled and a hint toast. Selecting one tag and pressing
 * Go starts MainActivity, and the last assertion reads the tag ids recorded for
 * home.set_hobby_tags.
 */
package com.sydaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.home.SelectTagActivity;
import com.sydaria.utils.FishTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J02: the first-run guide leads to the city choice, then the interest tags, then the main screen. */
@RunWith(Launcher.Runner.class)
public class GuideActivityTest {
    private StartTestSupport s;

    @Before
    public void setUp() {
        s = new StartTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void guideCityAndTagsLeadToMain() {
        GuideActivity guide = s.open(GuideActivity.class);
        guide.findViewById(R.id.startBtn).performClick();

        ChangeCityActivity city = s.openNext(ChangeCityActivity.class);
        ShadowActivity.PermissionsRequest ask = shadowOf(city).getLastRequestedPermission();
        // Robolectric does not answer permission requests, so the test grants them on the shadow
        // and calls onRequestPermissionsResult itself.
        shadowOf(city).grantPermissions(ask.requestedPermissions);
        // A new int array holds zeros, and 0 is PERMISSION_GRANTED, so every requested permission
        // is reported as granted.
        int[] granted = new int[ask.requestedPermissions.length];
        city.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
        final GridView grid = city.findViewById(R.id.hot_city_gridview);
        // Four hot cities must be loaded before a cell is tapped.
        StartTestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // Tapping the cell at position 1 must save 350500 as the city code.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals("350500", FishTool.getCityCode(RuntimeEnvironment.getApplication()));

        SelectTagActivity tags = s.openNext(SelectTagActivity.class);
        final RecyclerView rv = tags.findViewById(R.id.rv_select_tag);
        StartTestSupport.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 11);
        // Go stays disabled until at least one tag is picked.
        assertTrue(!tags.findViewById(R.id.btn_select_tag_go).isEnabled());
        assertEquals("选择你感兴趣的内容，为你推荐相关帖子", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // RecyclerView creates its item views only during layout, and without measure and layout
        // findViewHolderForAdapterPosition would return null; 4000 px of height gives room for the
        // row at position 3.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        tags.findViewById(R.id.btn_select_tag_go).performClick();

        StartTestSupport.nextIntent(MainActivity.class);
        // Selecting the row at position 3 must send tagids as "[4]".
        assertEquals("[4]", s.last("home.set_hobby_tags").param("tagids"));
    }
}
