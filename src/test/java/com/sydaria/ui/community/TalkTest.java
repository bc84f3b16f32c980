/*
 * Drives the talk screens against the test backend. The talk list shows a talk, and a tap opens
 * its thread page, which lists a thread tied to it. The page's header button follows the talk and
 * then unfollows it, checked through the talk's fan set. Two more tests recreate the list
 * activity: one hands it a result, and the other switches to its second tab and counts the
 * quan.talks requests.
 */
package com.sydaria.ui.community;

import static com.sydaria.api.CoreTestSupport.nextIntent;
import static com.sydaria.api.CoreTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sydaria.Launcher;
import com.sydaria.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Threads;
import backend.Users;

/** J14: the talk list opens a talk, which lists its threads and is followed and unfollowed. */
@RunWith(Launcher.Runner.class)
public class TalkTest {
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
    public void talkListOpensATalkThatIsFollowed() {
        Users.User author = s.backend.users.create("13900000001", "123456", "钓友");
        Threads.Thread t = s.threads.post(author, 1, "厦门生活", "环岛路骑行", "风很大");
        // The thread is posted into circle 1 and then tied to talk 1 by hand, so the talk page has
        // this one subject to show.
        t.talkid = 1;
        Users.User me = s.signIn("我");
        TalkListActivity list = Robolectric.buildActivity(TalkListActivity.class).setup().get();
        // The test never creates this talk title, so it comes from the backend's own data. The
        // test waits because the list fills asynchronously.
        waitUntil(() -> CommunityTestSupport.findText(list.getWindow().getDecorView(), "周末去哪儿") != null);

        CommunityTestSupport.tapText(list.getWindow().getDecorView(), "周末去哪儿");
        Intent open = nextIntent(TalkThreadActivity.class);
        // The intent carries talk id 1, the id the thread was tied to.
        assertEquals(1, open.getIntExtra("talkid", 0));
        TalkThreadActivity talk = Robolectric.buildActivity(TalkThreadActivity.class, open).setup().get();
        final View root = talk.getWindow().getDecorView();
        waitUntil(() -> CommunityTestSupport.findText(root, "环岛路骑行") != null);

        root.findViewById(R.id.btn_talk_thread_header_attention).performClick();
        // Following is checked in talk 1's fan set by the signed-in uid.
        waitUntil(() -> s.circles.talks.get(1).fans.contains(me.uid));
        // the button turns to unfollow once the app has the answer
        waitUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        root.findViewById(R.id.btn_talk_thread_header_attention).performClick();
        // The uid leaving the fan set shows the second tap sent the opposite action.
        waitUntil(() -> !s.circles.talks.get(1).fans.contains(me.uid));
    }

    @Test
    public void loginAfterTheListIsRecreatedReachesNoMissingTab() {
        s.signIn("我");
        TalkListActivity list = Robolectric.buildActivity(TalkListActivity.class).setup().recreate().get();
        // A result with request code 1001 and RESULT_OK goes to the recreated list. There is no
        // assertion, so the test passes if handling the result throws nothing.
        list.onActivityResult(1001, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void joinedTabOfARecreatedListAsksForJoinedTalks() {
        s.signIn("我");
        ActivityController<TalkListActivity> c = Robolectric.buildActivity(TalkListActivity.class).setup();
        waitUntil(() -> CommunityTestSupport.findText(c.get().getWindow().getDecorView(), "周末去哪儿") != null);
        TalkListActivity list = c.recreate().get();
        // The recreated list's own load brings the count to two.
        waitUntil(() -> s.calls("quan.talks") == 2);
        list.mPager.setCurrentItem(1);
        waitUntil(() -> s.calls("quan.talks") == 3);
        // Moving the pager to index 1 makes a third request, and its isjoin parameter must be the
        // string "1".
        assertEquals("1", s.last("quan.talks").param("isjoin"));
    }
}
