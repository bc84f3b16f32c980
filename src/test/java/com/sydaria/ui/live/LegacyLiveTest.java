/*
 * Runs the legacy live screens end to end under Robolectric, against the backend that
 * LiveTestSupport registers. Robolectric only records started activities, so each test builds the
 * next screen itself from the intent the app fired, taken with nextIntent. Backend work finishes
 * off the test thread, so results are polled with waitUntil on the LiveHandler state (lives,
 * publishing) or on recorded calls. setUp signs in the anchor; tests that need a viewer first
 * begin or start the live as the anchor and then sign in again as the viewer. openStartWithTitle
 * and openPlay hold the two entry paths that several tests share.
 */
package com.sydaria.ui.live;

import static com.sydaria.api.CoreTestSupport.nextIntent;
import static com.sydaria.api.CoreTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.WBShareActivity;
import com.sydaria.ui.detail.ThreadTestSupport;
import com.sydaria.ui.live.play.LiveBroadcastPlayActivity;
import com.sydaria.ui.personal.PersonalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J55: an approved anchor starts a legacy live from a channel, streams it, ends it and deletes it. */
@RunWith(Launcher.Runner.class)
public class LegacyLiveTest {
    /**
     * A fresh helper per test holds the backend, the live handler and the approved anchor;
     * tearDown stops it.
     */
    private LiveTestSupport s;

    @Before
    public void setUp() {
        s = new LiveTestSupport();
        // Every test starts as the anchor, because only an anchor with is_livemaker set can reach
        // the start screen.
        s.signIn(s.anchor);
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void startsStreamsEndsAndDeletesALive() {
        Activity start = openStartWithTitle("海边烧烤直播");
        start.findViewById(R.id.start).performClick();

        // The start click has already created the live on the backend, so its id rides on the
        // camera intent and its title can be checked before the camera screen exists.
        Intent stream = nextIntent(SWCameraStreamingActivity.class);
        final int liveid = stream.getIntExtra("key_intent_live_id", 0);
        assertEquals("海边烧烤直播", s.live.lives.get(liveid).title);
        Activity camera = Robolectric.buildActivity(SWCameraStreamingActivity.class, stream).setup().get();
        // Closing before the stream reaches the ingest would end a live that never published, so
        // the test waits for publishing to hold the id.
        waitUntil(() -> s.live.publishing.containsKey(liveid));

        View close = camera.findViewById(R.id.ibtn_live_close);
        // The close pop-up anchors on the focused view, which Robolectric leaves unset unless a
        // test sets it.
        LiveTestSupport.focus(camera, close);
        close.performClick();
        // The latest pop-up window is the close confirmation, and its button confirms ending the
        // live.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_know_btn).performClick();
        Activity end = Robolectric.buildActivity(EndLiveActivity.class, nextIntent(EndLiveActivity.class)).setup().get();
        // The end screen is up before the backend has finished, so the test polls until the live's
        // status is OVER.
        waitUntil(() -> s.live.lives.get(liveid).status == backend.LiveHandler.OVER);
        // The close and confirm clicks happened moments ago, so without this pause the delete
        // click would fall inside the app's tap guard and be dropped.
        LiveTestSupport.pass(600);
        end.findViewById(R.id.endlive_delete).performClick();
        // Deleting sets the removed flag; the live stays in the lives map, which is why
        // get(liveid) still works here.
        waitUntil(() -> s.live.lives.get(liveid).removed);
    }

    @Test
    public void aStreamThatCannotBeReadClosesTheCameraScreen() {
        // The start-live extra holds a JSON text cut off after its first key, so the camera screen
        // cannot parse it.
        Intent stream = new Intent(RuntimeEnvironment.getApplication(), SWCameraStreamingActivity.class)
                .putExtra("key_intent_start_live", "{\"publishUrl\":");
        // The screen finishes itself during setup when the extra cannot be read.
        assertTrue(Robolectric.buildActivity(SWCameraStreamingActivity.class, stream).setup().get().isFinishing());
    }

    @Test
    public void theShareBoxCheckedLastIsSharedWhenTheLiveStarts() {
        Activity start = openStartWithTitle("海边烧烤直播");
        start.findViewById(R.id.startlive_shareweixin).performClick();
        // Weibo is checked after WeChat, and the last box checked decides where the live is
        // shared.
        start.findViewById(R.id.startlive_shareweibo).performClick();
        start.findViewById(R.id.start).performClick();
        // Nothing else is asserted: the check is that the start fired an intent for the Weibo
        // share screen.
        nextIntent(WBShareActivity.class);
    }

    @Test
    public void aViewerReportsTheAnchorFromTheAnchorsProfile() throws Exception {
        // The live is begun while the anchor is still signed in; only then does the viewer sign
        // in.
        int liveid = s.beginLive("江边夜钓");
        s.signIn("观众");
        // The play URL points at the local ingest port with the path /live/<id>, the same path
        // shape that publish uses.
        LiveBroadcastPlayActivity.start(Robolectric.buildActivity(Activity.class).setup().get(),
                "rtmp://127.0.0.1:" + s.live.ingest.getLocalPort() + "/live/" + liveid, liveid);
        final Activity play = Robolectric.buildActivity(LiveBroadcastPlayActivity.class, nextIntent(LiveBroadcastPlayActivity.class)).setup().get();
        // The anchor's name appears only once the live's info has loaded, so it marks the screen
        // as ready.
        waitUntil(() -> "主播".equals(((TextView) play.findViewById(R.id.tv_live_anchor_name)).getText().toString()));
        play.findViewById(R.id.iv_live_anchor_avatar).performClick();
        // The avatar click shows the profile as a dialog, which is why ShadowDialog is read
        // instead of the activity.
        final View profile = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitUntil(() -> profile.findViewById(R.id.tv_dialog_live_personal_operate_report).isShown());
        profile.findViewById(R.id.tv_dialog_live_personal_operate_report).performClick();
        // The report dialog replaces the profile as the latest dialog and fills its reasons later,
        // so the test waits for the reason text before tapping it.
        waitUntil(() -> ThreadTestSupport.textContaining(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告或垃圾信息") != null);
        View report = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ThreadTestSupport.tapText(report, "广告或垃圾信息");
        report.findViewById(R.id.report_btn).performClick();
        waitUntil(() -> s.last("report.send") != null);
        // The report names the anchor by uid, sent as a decimal string in up_id.
        assertEquals(String.valueOf(s.anchor.uid), s.last("report.send").param("up_id"));
    }

    @Test
    public void aViewerOpensTheAnchorsHomepageFromTheAnchorsProfile() {
        int liveid = s.beginLive("江边夜钓");
        s.signIn("观众");
        final Activity play = openPlay(liveid);
        play.findViewById(R.id.iv_live_anchor_avatar).performClick();
        final View profile = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitUntil(() -> profile.findViewById(R.id.tv_dialog_live_personal_operate_report).isShown());
        // Tapping the name, not the report entry, opens the anchor's homepage, and the username
        // extra carries the anchor's display name.
        profile.findViewById(R.id.tv_live_personal_operate_name).performClick();
        assertEquals("主播", nextIntent(PersonalActivity.class).getStringExtra("username"));
    }

    @Test
    public void theAnchorClosingSeesHowManyAreWatching() {
        Activity start = openStartWithTitle("海边烧烤直播");
        start.findViewById(R.id.start).performClick();
        // The same start flow as the first test, kept inline because the camera activity is needed
        // later to read its count.
        Intent stream = nextIntent(SWCameraStreamingActivity.class);
        final int liveid = stream.getIntExtra("key_intent_live_id", 0);
        Activity camera = Robolectric.buildActivity(SWCameraStreamingActivity.class, stream).setup().get();
        waitUntil(() -> s.live.publishing.containsKey(liveid));

        s.signIn("观众");
        // Opening the play screen as the viewer is what joins the room.
        openPlay(liveid);
        // the room holds the anchor and the viewer
        final TextView count = camera.findViewById(R.id.tv_live_anchor_viewer_count);
        // The count arrives from the backend after the join, so it is polled rather than read
        // once.
        waitUntil(() -> "2".equals(count.getText().toString()));
        View close = camera.findViewById(R.id.ibtn_live_close);
        LiveTestSupport.focus(camera, close);
        close.performClick();
        View exit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The exit pop-up repeats the live viewer count in its text.
        assertTrue(ThreadTestSupport.textContaining(exit, "2人正在观看") != null);
    }

    /** The legacy play screen of the live, opened through its start, once the viewer's mask is set. */
    private Activity openPlay(int liveid) {
        // The screen is opened through its static start helper from a throwaway activity, and that
        // helper fires the intent that is read on the next line.
        LiveBroadcastPlayActivity.start(Robolectric.buildActivity(Activity.class).setup().get(),
                "rtmp://127.0.0.1:" + s.live.ingest.getLocalPort() + "/live/" + liveid, liveid);
        final Activity play = Robolectric.buildActivity(LiveBroadcastPlayActivity.class, nextIntent(LiveBroadcastPlayActivity.class)).setup().get();
        waitUntil(() -> "主播".equals(((TextView) play.findViewById(R.id.tv_live_anchor_name)).getText().toString()));
        return play;
    }

    /** The start screen, reached from a live category's "+", with the title typed in. */
    private Activity openStartWithTitle(String title) {
        // tagid 1 picks the channel that the started live is filed under.
        Activity sort = Robolectric.buildActivity(LiveSortActivity.class, new Intent().putExtra("tagid", 1)).setup().get();
        // Waits out the tap guard so that the click on the "+" is not dropped.
        LiveTestSupport.pass(600);
        sort.findViewById(R.id.fish_top_right_more).performClick();
        Activity start = Robolectric.buildActivity(StartCameraStreamingActivity.class, nextIntent(StartCameraStreamingActivity.class))
                .setup().get();
        ((EditText) start.findViewById(R.id.startlive_titleTv)).setText(title);
        // The title is typed but not submitted, so each caller chooses which boxes to tick before
        // clicking start.
        return start;
    }
}
