/*
 * Robolectric tests of the anchor application flow started from a live channel. One helper walks
 * tips, form, photo and submit, and waits until the backend's live store holds the user's
 * application. The user then asks to live again, and the activity that starts shows the outcome.
 * An approved user goes to the streaming screen and a refused one back to the tips with the
 * reason. The user object's is_livemaker field is asserted directly after each outcome.
 */
package com.sydaria.ui.live;

import static com.sydaria.api.CoreTestSupport.nextIntent;
import static com.sydaria.api.CoreTestSupport.waitUntil;
import static com.sydaria.ui.detail.ThreadTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.sydaria.Launcher;
import com.sydaria.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.Users;

/**
 * J54: a user asks to become an anchor from a live channel. An application with the account's own
 * mobile is approved; another mobile is refused with the reason.
 */
@RunWith(Launcher.Runner.class)
public class ApplyAnchorTest {
    private LiveTestSupport s;
    /**
     * The backend's user record, kept so its uid, mobile and is_livemaker can be checked after the
     * flow.
     */
    private Users.User me;

    @Before
    public void setUp() {
        s = new LiveTestSupport();
        me = s.signIn("钓友");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /** The channel's top-right button asks the server where this user stands. */
    private void askToLive() {
        // pass(600) is called before the tap, the same gap the other tests leave between taps.
        LiveTestSupport.pass(600);
        LiveSortActivity sort = Robolectric.buildActivity(LiveSortActivity.class, new Intent().putExtra("tagid", 1)).setup().get();
        sort.findViewById(R.id.fish_top_right_more).performClick();
    }

    private void apply(String mobile) throws Exception {
        askToLive();
        // A user with no approved application is sent to the tips screen first; its button opens
        // the form.
        Activity tips = Robolectric.buildActivity(ApplyAnchorTipsActivity.class, nextIntent(ApplyAnchorTipsActivity.class)).setup().get();
        tips.findViewById(R.id.btn_applyanchortips).performClick();
        Activity form = Robolectric.buildActivity(ApplyAnchorActivity.class, nextIntent(ApplyAnchorActivity.class)).setup().get();
        ((EditText) form.findViewById(R.id.buycouponedittext_item_value)).setText(mobile);
        // The camera tap starts a photo picker, whose intent is answered below with the saved
        // file.
        form.findViewById(R.id.applyanchor_cameralin).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 40 bitmap is compressed to PNG so the form gets a real image file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("select_photos_path", paths));
        LiveTestSupport.pass(600);
        form.findViewById(R.id.btn_applyanchor).performClick();
        // Submission is asynchronous, so the helper returns only once the backend has stored the
        // application under this uid.
        waitUntil(() -> s.live.applications.containsKey(me.uid));
    }

    @Test
    public void anApplicationWithTheAccountsMobileIsApproved() throws Exception {
        apply(me.mobile);
        // After approval the same button leads straight to the streaming screen.
        askToLive();
        nextIntent(StartCameraStreamingActivity.class);
        assertEquals(1, me.is_livemaker);
    }

    @Test
    public void anApplicationWithAnotherMobileIsRefusedWithTheReason() throws Exception {
        // This mobile differs from the account's, so the backend refuses the application.
        apply("13000000000");
        askToLive();
        Intent refused = nextIntent(ApplyAnchorTipsActivity.class);
        View tips = Robolectric.buildActivity(ApplyAnchorTipsActivity.class, refused).setup().get().getWindow().getDecorView();
        // The refusal reason is shown on the tips screen that opens the second time.
        waitForText(tips, "手机号不一致");
        assertEquals(0, me.is_livemaker);
    }
}
