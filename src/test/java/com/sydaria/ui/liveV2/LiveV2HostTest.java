/*
 * Follows an anchor through the v2 live flow: creating a live from their room, opening it,
 * streaming, posting an update and ending it. Each screen is built from the intent the previous
 * one fired. The live room is always reached through LiveV2InfoProxy.starter and
 * LiveV2DispatchActivity, and open then builds the screen the dispatcher forwards to. The proxy is
 * a shared instance, so open and tearDown destroy it; otherwise state cached for one open would
 * leak into the next open or the next test. Progress is checked on the backend: the live in
 * LiveHandler and the thread named by its tid.
 */
package com.sydaria.ui.liveV2;

import static com.sydaria.api.CoreTestSupport.nextIntent;
import static com.sydaria.api.CoreTestSupport.waitUntil;
import static com.sydaria.ui.detail.ThreadTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.live.LiveTestSupport;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.LiveHandler;
import backend.Threads;

/**
 * J53: the anchor creates a live in their room, starts it and streams, posts a photo-text update
 * and ends it.
 */
@RunWith(Launcher.Runner.class)
public class LiveV2HostTest {
    private LiveTestSupport s;

    @Before
    public void setUp() {
        s = new LiveTestSupport();
        // Only the signed-in anchor sees the add-live button in their own room.
        s.signIn(s.anchor);
    }

    @After
    public void tearDown() {
        // The proxy outlives the activities, so it is destroyed before the backend stops.
        LiveV2InfoProxy.getInstance().destroy();
        s.stop();
    }

    private Activity open(int liveid, Class<? extends Activity> expected) {
        // Destroying first makes the dispatcher load the live again, which is what lets the second
        // open see the live as streaming.
        LiveV2InfoProxy.getInstance().destroy();
        LiveV2InfoProxy.starter(Robolectric.buildActivity(Activity.class).setup().get(), liveid);
        // The dispatcher is only set up, not kept; its job is to fire the intent for the screen
        // that suits the live.
        Robolectric.buildActivity(LiveV2DispatchActivity.class, nextIntent(LiveV2DispatchActivity.class)).setup();
        return Robolectric.buildActivity(expected, nextIntent(expected)).setup().get();
    }

    @Test
    public void createsStartsStreamsPostsAndEndsALive() throws Exception {
        Activity room = Robolectric.buildActivity(PersonalLiveActivity.class,
                new Intent().putExtra("typeid", s.anchor.uid)).setup().get();
        // The add button appears only after the room has loaded, so it is polled.
        waitUntil(() -> room.findViewById(R.id.addLiveBtn).isShown());
        room.findViewById(R.id.addLiveBtn).performClick();
        Activity create = Robolectric.buildActivity(CreateLiveActivity.class, nextIntent(CreateLiveActivity.class)).setup().get();
        ((EditText) create.findViewById(R.id.createlive_titleEt)).setText("江边夜钓");
        ((EditText) create.findViewById(R.id.createlive_introduceEt)).setText("今晚九点开钓");
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // A 60x40 PNG is enough for a cover file that the crop step can point at.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera area starts the photo picker; the two results below answer the two activities
        // it starts in turn.
        create.findViewById(R.id.createlive_cameralin).performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(cover.getPath());
        // The first started activity, the picker, answers with a list holding the cover's path.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("select_photos_path", picked));
        // The next started activity, the crop step, answers with UCrop's output URI for the same
        // file.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cover)));
        // Waits out the tap guard before the create click.
        LiveTestSupport.pass(600);
        create.findViewById(R.id.btn_createlive).performClick();
        // The backend starts with no lives, so a size of 1 means the create call has landed.
        waitUntil(() -> s.live.lives.size() == 1);
        final LiveHandler.Live live = s.live.lives.values().iterator().next();
        assertEquals("今晚九点开钓", live.descrip);

        // A freshly created live, opened by its anchor, dispatches to the anchor's info screen.
        Activity room2 = open(live.liveid, LiveV2InfoAnchorActivity.class);
        View anchor = room2.getWindow().getDecorView();
        // The header shows its start text once the live's info has loaded.
        waitForText(anchor, "开始直播");
        anchor.findViewById(R.id.btn_view_live_v2_header_settings_in).performClick();
        Activity streaming = Robolectric.buildActivity(LiveV2StreamingActivity.class, nextIntent(LiveV2StreamingActivity.class))
                .setup().get();
        // The mask controller starts the camera push; the live counts as streaming only when the
        // ingest lists it in publishing.
        streaming.findViewById(R.id.btn_live_mask_controller).performClick();
        waitUntil(() -> s.live.publishing.containsKey(live.liveid));

        // The room is opened again after streaming starts, so the screen reflects the started
        // live.
        room2 = open(live.liveid, LiveV2InfoAnchorActivity.class);
        anchor = room2.getWindow().getDecorView();
        ((EditText) anchor.findViewById(R.id.et_view_comment)).setText("第一条鱼上钩了");
        anchor.findViewById(R.id.btn_view_comment_send).performClick();
        // Updates are posted as replies in the live's own thread, found by the live's tid.
        final Threads.Thread article = s.threads.get(live.tid);
        waitUntil(() -> article.posts.size() == 1);
        waitForText(anchor, "第一条鱼上钩了");

        // The end-live pop-up anchors on the focused view, which has to be set by hand under
        // Robolectric.
        LiveTestSupport.focus(room2, anchor.findViewById(R.id.et_view_comment));
        anchor.findViewById(R.id.btn_view_live_v2_header_settings_settings).performClick();
        // The latest pop-up window is the end confirmation, and its button sends the end request.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_know_btn).performClick();
        waitUntil(() -> live.status == LiveHandler.OVER);
    }
}
