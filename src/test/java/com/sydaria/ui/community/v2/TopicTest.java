/*
 * Seeds one fish-circle moment whose content names a topic between # marks, then opens the
 * all-topics screen and waits for the topic, shown without its marks, to appear. Tapping it must
 * start the topic screen with the title in "talkTitle". The topic screen is built from that same
 * intent and must list the moment. Its join button then opens a photo-source sheet, and the album
 * choice launches the photo album. A fresh CommunityTestSupport is made before each test and
 * stopped after it.
 */
package com.sydaria.ui.community.v2;

import static com.sydaria.api.CoreTestSupport.nextIntent;
import static com.sydaria.api.CoreTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.photoselect.PhotoAlbumActivity;
import com.sydaria.ui.community.CommunityTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.FishCircleHandler;
import backend.Users;

/** J23: all fish-circle topics, and a topic's feed of the moments that name it. */
@RunWith(Launcher.Runner.class)
public class TopicTest {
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
    public void topicListOpensTheTopicsFeed() {
        Users.User author = s.backend.users.create("13900000001", "123456", "钓友");
        FishCircleHandler.Moment m = new FishCircleHandler.Moment();
        m.aid = 1;
        m.authorid = author.uid;
        m.content = "#钓点推荐# 集美大桥下";
        s.moments.byAid.put(1, m);
        AllTalkActivity all = Robolectric.buildActivity(AllTalkActivity.class).setup().get();
        final View root = all.getWindow().getDecorView();
        // Polls, since the list reaches the screen only after its backend load.
        waitUntil(() -> CommunityTestSupport.findText(root, "钓点推荐") != null);

        CommunityTestSupport.tapText(root, "钓点推荐");
        // The tap's intent is taken and checked rather than followed, and the topic screen is
        // built from it by hand.
        Intent open = nextIntent(TalkDetailActivity.class);
        assertEquals("钓点推荐", open.getStringExtra("talkTitle"));
        TalkDetailActivity topic = Robolectric.buildActivity(TalkDetailActivity.class, open).setup().get();
        waitUntil(() -> CommunityTestSupport.findText(topic.getWindow().getDecorView(), "#钓点推荐# 集美大桥下") != null);

        // 参与话题: the photo source is asked, and the album opens
        CommunityTestSupport.tapText(topic.getWindow().getDecorView(), "参与话题");
        // The photo-source choice is a PopupWindow, not a dialog, so it is read from the shadow
        // application's latest popup.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("拍照", ((TextView) sheet.findViewById(R.id.takephoto_pop)).getText().toString());
        CommunityTestSupport.tapText(sheet, "从相册选择");
        // Only the launch is checked here; the album screen itself is never built.
        nextIntent(PhotoAlbumActivity.class);
    }
}
