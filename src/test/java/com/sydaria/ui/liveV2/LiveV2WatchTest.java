/*
 * Plays a streamed v2 live as a viewer and sends a chat, then opens the same live after it ended.
 * The anchor begins the live and publishes into the local ingest before the viewer signs in. Every
 * open goes through LiveV2InfoProxy and the dispatcher, and the class that the dispatcher forwards
 * to depends on the live's state.
 */
package com.sydaria.ui.liveV2;

import static com.sydaria.api.CoreTestSupport.nextIntent;
import static com.sydaria.api.CoreTestSupport.waitUntil;
import static com.sydaria.ui.detail.ThreadTestSupport.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.live.LiveTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.net.Socket;

import backend.Users;

/** J52: a viewer opens a live that is being streamed, plays it and chats; an ended live opens its replay. */
@RunWith(Launcher.Runner.class)
public class LiveV2WatchTest {
    private LiveTestSupport s;

    @Before
    public void setUp() {
        s = new LiveTestSupport();
    }

    @After
    public void tearDown() {
        LiveV2InfoProxy.getInstance().destroy();
        s.stop();
    }

    /**
     * Unlike the host test, this helper does not destroy the proxy, so a caller that needs fresh
     * state destroys it first.
     */
    private Activity open(int liveid, Class<? extends Activity> expected) {
        LiveV2InfoProxy.starter(Robolectric.buildActivity(Activity.class).setup().get(), liveid);
        Robolectric.buildActivity(LiveV2DispatchActivity.class, nextIntent(LiveV2DispatchActivity.class)).setup();
        return Robolectric.buildActivity(expected, nextIntent(expected)).setup().get();
    }

    @Test
    public void watchesAStreamedLiveAndChatsThenOpensTheReplayOnceItEnded() throws Exception {
        int liveid = s.beginLive("江边夜钓");
        // publish returns only after the ingest sends back a byte, so the stream is live before
        // the viewer opens the screen.
        Socket stream = s.publish(liveid);
        Users.User me = s.signIn("观众");
        Activity play = open(liveid, LiveV2PlayActivity.class);
        final View root = play.getWindow().getDecorView();
        // The loading overlay goes away once playback has started.
        waitUntil(() -> root.findViewById(R.id.fl_live_loading).getVisibility() == View.GONE);

        // Opening the live as a viewer counts one hit on the backend.
        waitUntil(() -> s.live.lives.get(liveid).hits == 1);
        ((EditText) root.findViewById(R.id.et_view_comment)).setText("鱼上钩了吗");
        root.findViewById(R.id.btn_view_comment_send).performClick();
        waitUntil(() -> s.live.lives.get(liveid).chats.size() == 1);
        // The chat is stored under the viewer's forum uid, not under the phone login.
        assertEquals(me.bbsuid, s.live.lives.get(liveid).chats.get(0).get("authorid"));
        waitForText(root, "鱼上钩了吗");

        // The stream is closed before done_live so the live ends with nothing still publishing.
        stream.close();
        s.call(s.anchor, "live.done_live", "liveid", String.valueOf(liveid));
        // The cached info still says streaming; destroying it makes the next open read the ended
        // state.
        LiveV2InfoProxy.getInstance().destroy();
        // nextIntent for the review screen is the check that an ended live opens its replay.
        open(liveid, LiveV2InfoReviewActivity.class);
    }
}
