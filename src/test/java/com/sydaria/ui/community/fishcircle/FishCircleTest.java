/*
 * Covers posting a fish-circle moment and using its detail page. The post test writes a real JPEG
 * and opens the editor with that path and a topic. It picks a place on the address screen, whose
 * search goes to the test backend through system properties, then publishes and checks the stored
 * moment. The detail test seeds moment 7, likes it, comments, follows its author, and then opens a
 * missing aid to see the failure toast.
 */
package com.sydaria.ui.community.fishcircle;

import static com.sydaria.api.CoreTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.community.CommunityTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.FishCircleHandler;
import backend.Users;

/** J21 and J22: a moment is posted with a photo, a place found by keyword nearby and a topic; its detail is liked, commented and its author followed. */
@RunWith(Launcher.Runner.class)
public class FishCircleTest {
    private CommunityTestSupport s;

    @Before
    public void setUp() {
        s = new CommunityTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
        // The properties are cleared after every test, not only the one that set them, because
        // system properties outlive a test.
        for (String p : new String[]{"baidu.lbs.url", "baidu.location.lat", "baidu.location.lng"}) System.clearProperty(p);
    }

    @Test
    public void momentIsPostedWithPhotoPlaceAndTopic() throws Exception {
        Users.User me = s.signIn("我");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "catch.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 bitmap compressed at quality 90 gives a real image file at the picked
            // path.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // as a topic's page opens it: the photos picked there and the topic
        Intent open = new Intent().putExtra("mSelectPaths", picked).putExtra("huati", "#晒渔获#");
        FishCirclePublishActivity a = Robolectric.buildActivity(FishCirclePublishActivity.class, open).setup().get();
        ((EditText) a.findViewById(R.id.publish_edit_content)).append("一条大鲈鱼");
        // the place: the first page of a keyword search around where the user stands
        System.setProperty("baidu.lbs.url", s.backend.url());
        System.setProperty("baidu.location.lat", "24.4750");
        // These two properties fix the position that the nearby search runs around.
        System.setProperty("baidu.location.lng", "118.1000");
        // Location permission is granted before the tap that opens the place picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        a.findViewById(R.id.publish_tv_showaddress).performClick();
        // The picker is started for a result. Its intent is used both to build that screen and to
        // return its result to the editor.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        SelectAddressActivity place = Robolectric.buildActivity(SelectAddressActivity.class, pick).setup().get();
        // The adapter exists only after the first nearby search has answered.
        waitUntil(() -> place.adapter != null);
        EditText keyword = place.findViewById(R.id.selectaddress_topbar_search);
        keyword.setText("阳光");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword "阳光" must give exactly two rows, one of them "阳光花园".
        waitUntil(() -> place.adapter.getCount() == 2);
        CommunityTestSupport.tapText(place.getWindow().getDecorView(), "阳光花园");
        // The two activities were built separately, so the picked place is delivered to the editor
        // by hand.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(place).getResultIntent());
        a.findViewById(R.id.fish_top_right_title).performClick();

        waitUntil(() -> !s.moments.all().isEmpty());
        // The store was empty before the publish, so index 0 is the new moment.
        FishCircleHandler.Moment m = s.moments.all().get(0);
        assertEquals(me.uid, m.authorid);
        assertEquals("阳光花园", m.pos);
        // The topic from the intent must end up inside the content.
        assertTrue(m.content.contains("#晒渔获#"));
        assertEquals(1, m.imgs.size());
        waitUntil(a::isFinishing);
    }

    @Test
    public void momentDetailIsLikedAndCommented() {
        Users.User author = s.backend.users.create("13900000001", "123456", "钓友");
        FishCircleHandler.Moment m = new FishCircleHandler.Moment();
        m.aid = 7;
        m.authorid = author.uid;
        m.content = "今天的渔获";
        s.moments.byAid.put(7, m);
        Users.User me = s.signIn("我");
        FishCircleDetailActivity a = Robolectric.buildActivity(FishCircleDetailActivity.class, new Intent().putExtra("aid", 7)).setup().get();
        waitUntil(() -> CommunityTestSupport.findText(a.getWindow().getDecorView(), "今天的渔获") != null);

        // Liking and replying are called on the activity itself rather than through views.
        a.like();
        waitUntil(() -> m.zans.contains(me.uid));
        waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        a.requestReplyUrl("好大的鱼");
        waitUntil(() -> m.comments.size() == 1);
        waitUntil(() -> CommunityTestSupport.findText(a.getWindow().getDecorView(), "好大的鱼") != null);
        // After the comment shows, the header's follow button is tapped and its success toast
        // awaited.
        a.findViewById(R.id.ibtn_header_fish_circle_detail_attention).performClick();
        waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

        // a moment that is gone: the screen's own failure toast, no crash
        ActivityController<FishCircleDetailActivity> gone = Robolectric.buildActivity(FishCircleDetailActivity.class, new Intent().putExtra("aid", 99)).setup();
        waitUntil(() -> "该动态不存在或已被删除".equals(ShadowToast.getTextOfLatestToast()));
        // The failed screen is taken down through pause, stop and destroy, so the test also covers
        // teardown after a failed load.
        gone.pause().stop().destroy();
    }
}
