/*
 * Robolectric tests for a rent listing's detail screen, run against a backend started per test.
 * Setup signs in the owner, posts one rent listing and adds the owner's reply. Each test then
 * checks the result either through the screen or through the backend's own answers. The star is
 * checked by asking the backend for the listing as the signed-in tenant. The report screen is
 * built from the intent the detail screen starts. The last test calls the reply, detail and
 * collect callbacks directly to check their refusals.
 */
package com.sydaria.ui.house;

import static com.sydaria.ui.StartTestSupport.waitUntil;
import static com.sydaria.ui.community.CommunityTestSupport.findText;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.house.detail.HouseDetailActivity;
import com.sydaria.ui.report.ReportHouseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J46 a listing's detail: its facts and replies are shown, the star collects it and the menu reports it. */
@RunWith(Launcher.Runner.class)
public class HouseDetailTest {
    /**
     * Made fresh in each setUp and stopped in tearDown, so no backend or app state carries from
     * one test to the next.
     */
    private HouseTestSupport s;
    private String owner;

    @Before
    public void setUp() throws Exception {
        s = new HouseTestSupport();
        // The owner's token is kept so setUp and the refusal test can call the backend as the
        // owner, even after another user signs in on the app.
        owner = s.signIn("13900000001", "房东");
        s.postHire(owner, "13900000001", "阳光花园两房出租", "阳光花园", 2, "2500");
        // Replies to listing "1" with src_type hire, so the listing posted just before is taken to
        // be id 1; the detail test looks for this text.
        s.call(owner, "callback", "fangzi.post_reply", "id", "1", "src_type", "hire", "message", "随时可以看房");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void detailShowsTheListingAndCollectsIt() throws Exception {
        // signIn also saves this user on the app, so the detail screen and the star act as the
        // tenant, not as the owner.
        String me = s.signIn("13900000009", "租客");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class)
                .putExtra("id", "1").putExtra("src_type", "hire");
        HouseDetailActivity a = Robolectric.buildActivity(HouseDetailActivity.class, open).setup().get();
        final View root = a.getWindow().getDecorView();
        waitUntil(() -> findText(root, "阳光花园两房出租") != null && findText(root, "2500元/月") != null);
        final android.support.v7.widget.RecyclerView list = a.findViewById(R.id.erv_common);
        // A RecyclerView only lays out rows near the visible area, so the list is scrolled to its
        // last row before the reply can be found as text.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> findText(root, "随时可以看房") != null);

        a.findViewById(R.id.fish_top_right_more).performClick();
        // The collect is checked on the backend with the tenant's token, and the call is retried
        // until the saved state reads is_collected 1.
        waitUntil(() -> s.call(me, "callback", "fangzi.fang_info", "id", "1", "src_type", "hire").contains("\"is_collected\":1"));

        // the menu's report: a reason is chosen and sent
        ReportHouseActivity.start(a, "1", "hire");
        // nextIntent takes the intent that start() queued, so the report screen opens exactly as
        // the detail screen would open it.
        View report = Robolectric.buildActivity(ReportHouseActivity.class, com.sydaria.ui.StartTestSupport.nextIntent(ReportHouseActivity.class))
                .setup().get().getWindow().getDecorView();
        waitUntil(() -> findText(report, "虚假房源") != null);
        com.sydaria.ui.detail.ThreadTestSupport.tapText(report, "虚假房源");
        report.findViewById(R.id.btn_report_commit).performClick();
        waitUntil(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void starTappedBeforeTheDetailLoadsDoesNothing() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class)
                .putExtra("id", "1").putExtra("src_type", "hire");
        org.robolectric.android.controller.ActivityController<HouseDetailActivity> c = Robolectric.buildActivity(HouseDetailActivity.class, open);
        HouseDetailActivity a = c.create().get();
        // The star is tapped after create() but before start and resume, while the detail is still
        // unloaded; the test passes if that tap throws nothing and the listing still appears.
        a.findViewById(R.id.fish_top_right_more).performClick();
        c.start().resume().visible();
        final View root = a.getWindow().getDecorView();
        waitUntil(() -> findText(root, "阳光花园两房出租") != null);
    }

    @Test
    public void repliesNeedTextAndMissingListingsAreRefused() throws Exception {
        // A message of only a space counts as empty, so the reply is refused with the prompt to
        // enter text.
        assertTrue(s.call(owner, "callback", "fangzi.post_reply", "id", "1", "message", " ").contains("请输入回复内容"));
        assertTrue(s.call(owner, "callback", "fangzi.fang_info", "id", "99").contains("房源不存在"));
        // An empty token means no session, and collecting then fails with errCode 1001.
        assertTrue(s.call("", "callback", "fangzi.collect", "id", "1").contains("\"errCode\":1001"));
    }
}
