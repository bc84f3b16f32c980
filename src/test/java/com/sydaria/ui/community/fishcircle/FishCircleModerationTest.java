/*
 * Exercises two moderator screens of the fish circle against the test backend: deleting a moment
 * with a reason, and silencing its author from posting. setUp signs in the moderator, creates a
 * second user as author, and places moment 3 straight into the store. Each test therefore opens
 * its screen with ids that exist. Both tests wait for the reason list, check its first entry,
 * commit, and then read the effect from the backend's own objects.
 */
package com.sydaria.ui.community.fishcircle;

import static com.sydaria.api.CoreTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.community.CommunityTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Map;

import backend.FishCircleHandler;
import backend.Users;

/** J19 (fish circle): the moderator deletes a moment and silences its author, with a chosen reason. */
@RunWith(Launcher.Runner.class)
public class FishCircleModerationTest {
    private CommunityTestSupport s;
    private Users.User author;
    private FishCircleHandler.Moment m;

    @Before
    public void setUp() {
        s = new CommunityTestSupport();
        s.signIn("版主"); // the first account is the moderator
        author = s.backend.users.create("13900000001", "123456", "钓友");
        m = new FishCircleHandler.Moment();
        m.aid = 3;
        m.authorid = author.uid;
        m.content = "广告内容";
        // Placing the moment directly by aid means no post request is needed to set it up.
        s.moments.byAid.put(3, m);
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /** Checks the first reason the server gave. */
    private static void pickFirstReason(RadioGroup reasons) {
        // The reasons come from a request, so the group stays empty until the answer is in.
        // Checking child 0 earlier would fail.
        waitUntil(() -> reasons.getChildCount() > 0);
        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
    }

    @Test
    public void momentIsDeletedWithAReason() {
        Intent open = new Intent()
                .putExtra("type", FishCircleDeleteByManagerReasonView.DeleteType.DELETE_THREAD)
                .putExtra("aid", 3);
        // The screen opens in DELETE_THREAD mode for aid 3, the moment placed in setUp.
        FishCircleDeleteByManagerActivity a = Robolectric.buildActivity(FishCircleDeleteByManagerActivity.class, open).setup().get();
        pickFirstReason(a.findViewById(R.id.delete_reason_view));
        a.findViewById(R.id.btn_delete_commit).performClick();
        // Finishing marks the end of the delete request. The deleted flag is then read on the very
        // object placed in setUp.
        waitUntil(a::isFinishing);
        assertEquals(true, m.deleted);
    }

    @Test
    public void authorIsSilencedFromPosting() {
        Intent open = new Intent().putExtra("uid", author.uid).putExtra("name", author.username)
                .putExtra("homeUrl", "http://m.portal.example/u/" + author.uid);
        FishCircleSilentActivity a = Robolectric.buildActivity(FishCircleSilentActivity.class, open).setup().get();
        pickFirstReason(a.findViewById(R.id.reason_view));
        // This checkbox selects the posting ban, which the assertion below reads as is_post.
        a.findViewById(R.id.cb_silent_publish).performClick();
        a.findViewById(R.id.btn_silent_commit).performClick();
        waitUntil(() -> author.extra.get("ban") != null);
        // The ban value is read as a Number, so the comparison holds whatever numeric type the
        // backend stored.
        assertEquals(1, ((Number) ((Map<?, ?>) author.extra.get("ban")).get("is_post")).intValue());
    }
}
