/*
 * Robolectric tests for the rent list, its keyword search and the backend's list filters. Setup
 * posts two rent listings with different estates, room counts and prices, 2500 and 1200. The first
 * test enters the list the way a tapped feed link would. It then opens the publish menu and a
 * listing, and reads the intents those taps queue. The second checks the search screen on the
 * keyword extra alone. The last calls the hire and sale list callbacks directly to check counts,
 * filters and the publish types each list offers.
 */
package com.sydaria.ui.house;

import static com.sydaria.ui.StartTestSupport.nextIntent;
import static com.sydaria.ui.StartTestSupport.waitUntil;
import static com.sydaria.ui.community.CommunityTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sydaria.Launcher;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.house.detail.HouseDetailActivity;
import com.sydaria.ui.house.publish.PublishSaleHouseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J43 browse the rent list from its circle link, J45 search it, and the list's filter and publish-menu rules. */
@RunWith(Launcher.Runner.class)
public class HouseListTest {
    private HouseTestSupport s;

    @Before
    public void setUp() throws Exception {
        s = new HouseTestSupport();
        // Both listings are posted by one owner; what sets them apart is estate, room count and
        // price.
        String owner = s.signIn("13900000001", "房东");
        s.postHire(owner, "13900000001", "阳光花园两房出租", "阳光花园", 2, "2500");
        s.postHire(owner, "13900000001", "集美新城一房", "集美新城", 1, "1200");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void rentCircleLinkListsPostsAndOpensOne() {
        // a feed link tapped on some screen
        UrlParse.parseUrl("http://m.portal.example/h5/quan/index?qid=185", Robolectric.buildActivity(android.app.Activity.class).setup().get());
        Intent open = nextIntent(HouseListRentActivity.class);
        HouseListRentActivity a = Robolectric.buildActivity(HouseListRentActivity.class, open).setup().get();
        final View root = a.getWindow().getDecorView();
        waitUntil(() -> findText(root, "阳光花园两房出租") != null && findText(root, "集美新城一房") != null);

        a.findViewById(com.sydaria.R.id.fab_house_list_publish).performClick();
        // The publish button shows a popup window, not an activity, so the menu is read from the
        // app's latest popup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(() -> findText(menu, "单间、套房等出租类型") != null && findText(menu, "求租") != null);
        // Picking 出租 must start the publish form; nextIntent fails the test if no such intent was
        // queued.
        com.sydaria.ui.community.CommunityTestSupport.tapText(menu, "出租");
        nextIntent(PublishSaleHouseActivity.class);

        com.sydaria.ui.community.CommunityTestSupport.tapText(root, "阳光花园两房出租");
        Intent detail = nextIntent(HouseDetailActivity.class);
        // Opening a listing from the rent list must pass src_type hire, which the detail screen
        // needs together with the id.
        assertEquals("hire", detail.getStringExtra("src_type"));
    }

    @Test
    public void keywordSearchListsMatchingPosts() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HouseListSearchResultActivity.class).putExtra("keyword", "集美");
        HouseListSearchResultActivity a = Robolectric.buildActivity(HouseListSearchResultActivity.class, open).setup().get();
        final View root = a.getWindow().getDecorView();
        waitUntil(() -> findText(root, "集美新城一房") != null);
        // Keyword 集美 matches only the 1200 listing, so the other listing's title must be absent
        // from the result screen.
        assertTrue(findText(root, "阳光花园两房出租") == null);
    }

    @Test
    public void filtersNarrowTheListByDistrictPriceAndRoom() throws Exception {
        // With no filters, the list counts both posted listings.
        String all = s.call("", "callback", "fangzi.hire_list", "page", "1");
        assertTrue(all.contains("\"count\":2"));
        // canton_id 3 keeps one listing of the two.
        assertTrue(s.call("", "callback", "fangzi.hire_list", "canton_id", "3").contains("\"count\":1"));
        // Price choice 1 keeps the 1200 listing; the next line shows it is the only one kept.
        assertTrue(s.call("", "callback", "fangzi.hire_list", "selections", "{\"price\":1}").contains("集美新城一房"));
        assertTrue(s.call("", "callback", "fangzi.hire_list", "selections", "{\"price\":1}").contains("\"count\":1"));
        assertTrue(s.call("", "callback", "fangzi.hire_list", "selections", "{\"room\":2}").contains("阳光花园两房出租"));
        // Neither listing has three rooms, so room choice 3 leaves none.
        assertTrue(s.call("", "callback", "fangzi.hire_list", "selections", "{\"room\":3}").contains("\"count\":0"));
        // Only rent listings were posted, so the sale list is empty.
        assertTrue(s.call("", "callback", "fangzi.sell2_list").contains("\"count\":0"));
        // the types the lists' publish menus pick by position: 出租, 品牌公寓, 求租; 出售, 求购
        assertTrue(all.matches(".*\"types\":\\[[^\\]]*post_hire\"[^\\]]*post_apartment\"[^\\]]*post_behire\".*"));
        assertTrue(s.call("", "callback", "fangzi.sell2_list").matches(".*\"types\":\\[[^\\]]*post_sell2\"[^\\]]*post_buy2\".*"));
    }
}
