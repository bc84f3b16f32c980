/*
 * Opens the home screen and waits until its pager holds five channel pages. A channel page is
 * found by its "typeId" argument, not by its place in the pager. One test checks the first
 * channel's threads, sign-in entry and category button. It then posts a new food thread, refreshes
 * the food channel, and expects that thread first. The other test restores the screen from a saved
 * state flagged as rebuilt and expects the same five pages, so the channel menu is still
 * requested.
 */
package com.sydaria.ui.home;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.ui.StartTestSupport;
import com.sydaria.ui.home.category.HomeCategoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Threads;
import backend.Users;

/** J04: the home tab shows the channels and, per channel, its banner, menus and threads. */
@RunWith(Launcher.Runner.class)
public class HomeV4ActivityTest {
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
    public void channelsListTheirThreads() {
        HomeV4Activity home = s.open(HomeV4Activity.class);
        final ViewPager pager = home.findViewById(R.id.vp_home_v4_content);
        StartTestSupport.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        // Page 3 counts from 0, so it is the fourth tab.
        assertEquals("美食", pager.getAdapter().getPageTitle(3));

        // typeId 1 is the channel asked for, whatever pager slot it happens to occupy.
        final HomeCategoryFragment all = channel(home, 1);
        StartTestSupport.waitUntil(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 6);
        assertEquals("雨后的鼓浪屿，随手拍几张", ((HotTodayEntity.HotItem) all.getItem(0)).title);
        TextView sign = all.getView().findViewById(R.id.tv_home_v4_sign_title);
        assertEquals("每日签到", sign.getText().toString());
        assertEquals(View.VISIBLE, all.getView().findViewById(R.id.imv_home_v4_category_enter).getVisibility());

        Users.User author = s.backend.users.create("13900000001", "secret", "阿明");
        s.backend.shared("threads", Threads.class).post(author, 2, "美食天地", "巷子里新开的椰子鸡", "汤很鲜");
        final HomeCategoryFragment food = channel(home, 4);
        // The thread was posted after the page loaded, so it shows up only after this reload.
        food.refresh(false);
        // Three items, every one from the thread's circle, with the newest thread at the top.
        StartTestSupport.waitUntil(() -> food.getAdapter().getItemCount() == 3);
        HotTodayEntity.HotItem first = (HotTodayEntity.HotItem) food.getItem(0);
        assertEquals("巷子里新开的椰子鸡", first.title);
        for (int i = 0; i < 3; i++) {
            assertEquals("美食天地", ((HotTodayEntity.HotItem) food.getItem(i)).qname);
        }
    }

    @Test
    public void rebuiltBeforeTheMenuLoadedAsksForIt() {
        Bundle saved = new Bundle();
        // A saved state with this flag makes the screen start as a rebuild, before any channel
        // menu has loaded.
        saved.putBoolean("isRebuild", true);
        ActivityController<HomeV4Activity> c = Robolectric.buildActivity(HomeV4Activity.class).setup(saved);
        final ViewPager pager = c.get().findViewById(R.id.vp_home_v4_content);
        StartTestSupport.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        // Runs the full teardown so the rebuilt screen does not linger after the test.
        c.pause().stop().destroy();
    }

    private static HomeCategoryFragment channel(HomeV4Activity home, int typeId) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only HomeCategoryFragment pages are read for "typeId"; other fragments are skipped.
            if (f instanceof HomeCategoryFragment && f.getArguments().getInt("typeId") == typeId) {
                return (HomeCategoryFragment) f;
            }
        }
        throw new AssertionError("no page for channel " + typeId);
    }
}
