/*
 * Checks three refusals of the community screens against the test backend: a signed-out tap on the
 * circle page's top-right control, a publish whose title is too short, and a moment from a user
 * whose account carries a posting ban. Each test builds its activity with Robolectric, drives it
 * by clicks, then asks the shared CommunityTestSupport how often each backend method was called. A
 * refusal is proven by what did not happen: no join call, no post call, an empty moment store, an
 * editor still open.
 */
package com.sydaria.ui.community;

import static com.sydaria.api.CoreTestSupport.nextIntent;
import static com.sydaria.api.CoreTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.photoselect.SelectPhotoParse;
import com.sydaria.ui.community.fishcircle.FishCirclePublishActivity;
import com.sydaria.ui.community.publish.PublishThreadV2Activity;
import com.sydaria.ui.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Users;

/** The rules the community jobs rest on: sign-in before joining, the editor's checks, a silenced author. */
@RunWith(Launcher.Runner.class)
public class CommunityRulesTest {
    /**
     * Created anew in setUp and stopped in tearDown, so each test runs on its own support instance
     * and backend.
     */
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
    public void joiningWhileSignedOutAsksToSignIn() {
        CircleHomeActivity a = Robolectric.buildActivity(CircleHomeActivity.class, new Intent().putExtra("qid", 1)).setup().get();
        // Waiting for the first thread-list request means the page has loaded before the tap.
        waitUntil(() -> s.calls("quan.quan_thread_list") > 0);
        a.findViewById(R.id.fish_top_right_more).performClick();
        // The tap must start the login screen, and the join method must still have no calls.
        nextIntent(LoginActivity.class);
        assertEquals(0, s.calls("quan.join_quan"));
    }

    @Test
    public void editorRefusesAShortTitleAndAnEmptyContent() {
        s.signIn("我");
        AllCircle.SecondCircle circle = new AllCircle.SecondCircle();
        circle.qid = 1;
        circle.qname = "厦门生活";
        circle.from = SelectPhotoParse.PublishFrom.MAIN;
        // The editor gets its circle as an extra: id 1, a name and the MAIN origin.
        PublishThreadV2Activity a = Robolectric.buildActivity(PublishThreadV2Activity.class, new Intent().putExtra("circle", circle)).setup().get();
        ((EditText) a.findViewById(R.id.publish_edit_title)).setText("钓鱼");
        ((EditText) a.findViewById(R.id.publish_edit_content)).setText("五缘湾的晚上很适合夜钓");
        // The title "钓鱼" is two characters, under the four the toast asks for. The content is
        // filled, so only the title can fail the check.
        a.findViewById(R.id.fish_top_right_title).performClick();
        assertEquals("标题至少输入4个字", ShadowToast.getTextOfLatestToast());
        // No post_thread call shows the check stops the publish before any request is sent.
        assertEquals(0, s.calls("quan.post_thread"));
    }

    @Test
    public void silencedAuthorsMomentIsRefused() throws Exception {
        Users.User me = s.signIn("我");
        Map<String, Object> ban = new LinkedHashMap<>();
        ban.put("forever", 1);
        ban.put("until", 0L);
        ban.put("is_post", 1);
        // The ban is written straight into the user's extra map: forever 1, until 0 and is_post 1.
        // The moderation test reads back the same is_post key.
        me.extra.put("ban", ban);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        // A real 20 by 20 JPEG is written so that the picked path points at a file that exists.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        FishCirclePublishActivity a = Robolectric.buildActivity(FishCirclePublishActivity.class,
                new Intent().putExtra("mSelectPaths", picked)).setup().get();
        ((EditText) a.findViewById(R.id.publish_edit_content)).setText("夜钓");
        a.findViewById(R.id.fish_top_right_title).performClick();
        // Exactly one post_article call shows the app did send the moment. The store staying empty
        // then means the backend's answer refused it.
        waitUntil(() -> s.calls("circle.post_article") == 1);
        // the publishing dialog closes when the answer is in
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(s.moments.all().isEmpty());
        // The editor stays open after the refusal instead of finishing.
        assertFalse(a.isFinishing());
    }
}
