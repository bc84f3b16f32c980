/*
 * Signs in a user and has a second user send that user a message on the test backend, then opens
 * MainActivity with the tab shadows named in Config. It checks that there are five tabs, that the
 * fifth is labeled 消息, that the home content is in the current tab, and that the message tab's
 * badge becomes visible. A broadcast then opens the side drawer and one back press closes it. Of
 * the next two back presses only the second finishes the activity.
 */
package com.sydaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.utils.BroadcastReceiverHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import backend.Users;

/** J03: the main shell's tabs, the side drawer, the unread badge and the two-press exit. */
@RunWith(Launcher.Runner.class)
@Config(shadows = {Launcher.RealTabHost.class, Launcher.RealTabSpec.class, Launcher.RealTabActivity.class, Launcher.TabScreens.class})
public class MainActivityTest {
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
    public void tabsDrawerBadgeAndExit() {
        Users.User me = s.signIn("小王");
        Users.User friend = s.backend.users.create("13900000011", "secret", "老李");
        // This message from friend to me is what the unread badge on the message tab waits for.
        s.call(friend, "msg.send_text", "touid", String.valueOf(me.uid), "content", "晚上一起吃饭");

        MainActivity main = s.open(MainActivity.class);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals(5, tabs.getTabWidget().getTabCount());
        // Index 4 is the fifth and last tab.
        assertEquals("消息", ((TextView) tabs.getTabWidget().getChildTabViewAt(4).findViewById(R.id.tab)).getText().toString());
        assertTrue(tabs.getCurrentView().findViewById(R.id.vp_home_v4_content) != null);

        final View badge = tabs.getTabWidget().getChildTabViewAt(4).findViewById(R.id.mtv_main);
        StartTestSupport.waitUntil(() -> badge.getVisibility() == View.VISIBLE);

        final DrawerLayout drawer = main.findViewById(R.id.dl_main);
        BroadcastReceiverHelper.sendBroadcastReceiver(main, "action.toggle.mine");
        // animateUntil steps the drawer's scroll until the drawer reports open.
        StartTestSupport.animateUntil(drawer, () -> drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back closes the drawer instead of counting toward exit.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // isDrawerVisible stays true while any part of the drawer is still on screen, so this
        // waits until it has fully slid away.
        StartTestSupport.animateUntil(drawer, () -> !drawer.isDrawerVisible(GravityCompat.START));

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // One back press is not enough to leave the app.
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second back press right after the first finishes the activity.
        assertTrue(main.isFinishing());
    }
}
