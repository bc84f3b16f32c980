package com.sydaria.ui.community.v2;

import static com.sydaria.api.CoreTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.sydaria.Launcher;
import com.sydaria.ui.community.CommunityTestSupport;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.FishCircleHandler;
import backend.Users;

/** J11: the community tab shows my circles, today's hot threads and the circles to join, and its second page the fish-circle feed. */
@RunWith(Launcher.Runner.class)
public class CommunityTabTest {
    private CommunityTestSupport s;

    @Before
    public void setUp() {
        s = new CommunityTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void tabShowsMyCirclesHotThreadsAndTheFeed() {
        Users.User author = s.backend.users.create("13900000001", "123456", "钓友");
        s.threads.post(author, 2, "美食天地", "八市海鲜推荐", "新鲜便宜");
        FishCircleHandler.Moment m = new FishCircleHandler.Moment();
        m.aid = 1;
        m.authorid = author.uid;
        m.content = "傍晚的海边";
        s.moments.byAid.put(1, m);
        Users.User me = s.signIn("我");
        s.circles.get(1).members.add(me.uid);

        CommunityV2Activity a = Robolectric.buildActivity(CommunityV2Activity.class).setup().get();
        final View root = a.getWindow().getDecorView();
        waitUntil(() -> CommunityTestSupport.findText(root, "八市海鲜推荐") != null);
        // my circles, in the grid
        assertNotNull(CommunityTestSupport.findText(root, "厦门生活"));
        // the circles I did not join are promoted
        assertNotNull(CommunityTestSupport.findText(root, "钓鱼达人"));
        assertNull(CommunityTestSupport.findText(root, "求购"));

        CommunityTestSupport.tapText(root, "冒泡");
        waitUntil(() -> CommunityTestSupport.findText(root, "傍晚的海边") != null);
    }

    @Test
    public void aClosedTabNoLongerReloadsOnACityChange() throws Exception {
        // the dispatcher is a static of the app: start it as a new process would
        Dispatcher.release();
        s.signIn("我");
        ActivityController<CommunityV2Activity> closed = Robolectric.buildActivity(CommunityV2Activity.class).setup();
        waitUntil(() -> s.calls("quan.index") == 1 && s.calls("circle.index") == 1);
        closed.pause().stop().destroy();

        // the tab opened again, then the city changed: only the open tab reloads
        Robolectric.buildActivity(CommunityV2Activity.class).setup();
        waitUntil(() -> s.calls("quan.index") == 2 && s.calls("circle.index") == 2);
        Dispatcher.getDefault().post(DispatcherDataType.CHANGED_CITY);
        waitUntil(() -> s.calls("quan.index") >= 3 && s.calls("circle.index") >= 3);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, s.calls("quan.index"));
        assertEquals(3, s.calls("circle.index"));
    }
}
