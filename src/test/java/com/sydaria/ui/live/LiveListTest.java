/*
 * Checks the three ways a viewer reaches lives: the full list, an anchor's room opened from its H5
 * link, and a channel link filtered by tag. Links go through UrlParse, and follow builds whichever
 * screen it started. One live is begun; the two others are only created, with tags 1 and 2, so the
 * channel check can tell tags apart.
 */
package com.sydaria.ui.live;

import static com.sydaria.api.CoreTestSupport.nextIntent;
import static com.sydaria.ui.detail.ThreadTestSupport.textContaining;
import static com.sydaria.ui.detail.ThreadTestSupport.waitForText;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.sydaria.Launcher;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.liveV2.PersonalLiveActivity;
import com.sydaria.ui.liveV2.ZhiBoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** J51: the live list shows every live, an anchor's room its own, a channel link its tag's. */
@RunWith(Launcher.Runner.class)
public class LiveListTest {
    private LiveTestSupport s;

    @Before
    public void setUp() {
        s = new LiveTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /**
     * Waits out the tap guard, routes the URL from a throwaway activity, then builds the screen
     * the URL started; expected must match the class that UrlParse picks, or nextIntent finds
     * nothing.
     */
    private View follow(String url, Class<? extends Activity> expected) {
        LiveTestSupport.pass(600);
        UrlParse.parseUrl(url, Robolectric.buildActivity(Activity.class).setup().get());
        return Robolectric.buildActivity(expected, nextIntent(expected)).setup().get().getWindow().getDecorView();
    }

    @Test
    public void listsAllLivesAnAnchorsRoomAndAChannel() {
        s.beginLive("江边夜钓");
        // Created with tagid 1 but never started, this live should still show in the tag 1
        // channel.
        s.call(s.anchor, "live.new_live", "title", "海边烧烤直播", "tagid", "1");
        s.call(s.anchor, "live.new_live", "title", "街头唱歌直播", "tagid", "2");
        s.signIn("观众");

        View all = Robolectric.buildActivity(ZhiBoListActivity.class).setup().get().getWindow().getDecorView();
        waitForText(all, "江边夜钓");

        // The room link carries the anchor's uid as typeid, which opens that anchor's
        // PersonalLiveActivity.
        View room = follow(s.backend.url() + "/h5/live/type_list?typeid=" + s.anchor.uid, PersonalLiveActivity.class);
        waitForText(room, "主播的直播间");
        waitForText(room, "江边夜钓");

        View channel = follow("http://m.portal.example/live/tag?tagid=1", LiveSortActivity.class);
        waitForText(channel, "海边烧烤直播");
        // The tag 2 live must be absent, which shows that the channel filters by tag and does not
        // list every live.
        assertNull(textContaining(channel, "街头唱歌直播"));
    }
}
