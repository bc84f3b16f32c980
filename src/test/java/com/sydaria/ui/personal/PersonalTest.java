/*
 * Covers a user's personal page, the following and fans lists, editing my profile, and my services
 * with their promotions. Each test signs an account in, arranges backend data either directly or
 * through s.call, and opens a screen from an intent. It then checks the shown texts, the backend's
 * User objects and the requests the app sent. Follows are checked on the backend, through the
 * attentions set in a user's extra map.
 */
package com.sydaria.ui.personal;

import static com.sydaria.ui.StartTestSupport.next;
import static com.sydaria.ui.StartTestSupport.nextIntent;
import static com.sydaria.ui.StartTestSupport.waitUntil;
import static com.sydaria.ui.mine.MineTestSupport.tap;
import static com.sydaria.ui.mine.MineTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.mine.MineTestSupport;
import com.sydaria.ui.mine.QrCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Collection;

import backend.Threads;
import backend.Users;

/** J66 a user's personal page, J67 followers and following, J68 edit my profile and more info, J49 my services and promotions. */
@RunWith(Launcher.Runner.class)
public class PersonalTest {
    private final MineTestSupport s = new MineTestSupport();

    @After
    public void tearDown() {
        s.stop();
    }

    /**
     * True only if a's extra map holds a collection under attentions that contains b's uid; a
     * missing or non-collection value counts as not following.
     */
    private static boolean follows(Users.User a, Users.User b) {
        Object list = a.extra.get("attentions");
        return list instanceof Collection && ((Collection<?>) list).contains(b.uid);
    }

    @Test
    public void personalPageShowsThePostsAndFollows() {
        Users.User me = s.signIn("我");
        Users.User other = s.account("阿强");
        // The other account's thread must appear as the first row after the headers of its owner's
        // personal page.
        s.backend.shared("threads", Threads.class).post(other, 1, "厦门生活", "阿强的帖子", "内容");
        Intent intent = new Intent(MineTestSupport.app(), PersonalActivity.class).putExtra("uid", other.uid);
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        final ListView list = page.findViewById(R.id.mGeneralListView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("阿强的帖子", ((android.widget.TextView) row.findViewById(R.id.tv_item_personal_title)).getText().toString());

        MineTestSupport.click(page, R.id.is_attention);
        // The follow button must add the other uid to my attentions on the backend, and the button
        // must then read 取消关注.
        waitUntil(() -> follows(me, other));
        waitForText(page, "取消关注");
    }

    @Test
    public void followingAndFansTabsListAndFollowBack() {
        Users.User me = s.signIn("我");
        Users.User other = s.account("阿强");
        Users.User third = s.account("小美");
        // The other account is made to follow the third directly, so that the third account's name
        // is listed on its following tab (type 0).
        other.extra.put("attentions", new java.util.LinkedHashSet<>(java.util.Arrays.asList(third.uid)));
        Intent intent = new Intent(MineTestSupport.app(), FriendsActivity.class).putExtra("type", 0).putExtra("touid", other.uid)
                .putExtra("home_url", Threads.homeUrl(other.uid));
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, intent).setup().get();
        waitForText(friends, "小美");
        // the row of the shown tab: its follow button
        android.view.View row = MineTestSupport.text(friends.getWindow().getDecorView(), "小美");
        while (row.findViewById(R.id.is_attention) == null) row = (android.view.View) row.getParent();
        // Walks up from the shown name to the first ancestor that contains a follow button, so the
        // click lands on that row's button. Clicking it must make me follow the third account.
        MineTestSupport.click(row, R.id.is_attention);
        waitUntil(() -> follows(me, third));
    }

    @Test
    public void editSignatureSavesIt() {
        Users.User me = s.signIn("我");
        PersonalEditActivity edit = MineTestSupport.open(PersonalEditActivity.class);
        // The screen fills in from user.index, so the test waits for that request and then for my
        // name to show.
        waitUntil(() -> s.last("user.index") != null);
        waitForText(edit, "我");
        // my QR code card shows a PNG the backend serves
        waitUntil(() -> edit.b_qrcode != null);
        MineTestSupport.click(edit, R.id.qr_code_rl);
        // The QR code row passes the URL the profile returned, a path ending in files/f, digits
        // and .png, to QrCodeActivity as its b_qrcode extra.
        assertTrue(nextIntent(QrCodeActivity.class).getStringExtra("b_qrcode").matches(".*/files/f\\d+\\.png"));
        MineTestSupport.click(edit, R.id.signature_rl);
        EditSignatureActivity sign = next(EditSignatureActivity.class);
        ((EditText) sign.findViewById(R.id.signature)).setText("爱生活");
        MineTestSupport.click(sign, R.id.fish_top_right_title);
        waitUntil(sign::isFinishing);
        // Saving the signature must update the backend user and finish the screen with RESULT_OK.
        assertEquals("爱生活", me.signature);
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
    }

    @Test
    public void savingMoreInfoWithoutRepickingKeepsTheNativePlace() throws Exception {
        Users.User me = s.signIn("我");
        // The native place is stored on the backend before the screen opens, so the screen must
        // load it and show its name.
        s.call(me, "user.save_more_info", "origin_id", "350203");
        PersonalCompleteActivity complete = MineTestSupport.open(PersonalCompleteActivity.class);
        waitForText(complete, "福建省厦门市思明区");
        MineTestSupport.click(complete, R.id.fish_top_right_title);
        waitUntil(complete::isFinishing);
        // Saving without picking again must send back the same origin_id that was loaded.
        assertEquals("350203", s.last("user.save_more_info").param("origin_id"));
    }

    @Test
    public void promotionsListAndOpenTheirClickRecords() throws Exception {
        Users.User me = s.signIn("我");
        // my services list my listing and my reply to it; the right title leads to my promotions
        s.backend.shared("smsCodes", java.util.HashMap.class).put(me.mobile, "2468");
        // The code put into smsCodes for my mobile is the one the listing's mobile field carries,
        // so its check passes.
        s.call(me, "fangzi.post_hire", "qid", "0", "form_data", "{\"subject\":\"我的两房出租\",\"village\":\"阳光花园\",\"room\":\"2\","
                + "\"price\":\"2500\",\"content\":\"好\",\"mobile\":{\"value\":\"" + me.mobile + "\",\"code\":\"2468\",\"status\":\"公开显示\"}}");
        // Replies to listing id 1, which the hire posted just above is taken to have.
        s.call(me, "fangzi.post_reply", "id", "1", "message", "随时可以看房");
        MyServiceActivity services = MineTestSupport.open(MyServiceActivity.class);
        waitForText(services, "我的两房出租");
        waitForText(services, "随时可以看房");
        // no row says it has expired: nothing marks these services so
        assertTrue(MineTestSupport.text(services.getWindow().getDecorView(), "已过期") == null);
        MineTestSupport.click(services, R.id.fish_top_right_title);
        MyExtendActivity extend = next(MyExtendActivity.class);
        // This promotion comes from the backend's own data, not from the listing posted above.
        // Tapping it leads through the top-up screen to its click records.
        waitForText(extend, "整租 两室一厅 近地铁");
        tap(extend, "整租 两室一厅 近地铁");
        UpdateGlobalTopActivity top = next(UpdateGlobalTopActivity.class);
        MineTestSupport.click(top, R.id.fish_top_right_title);
        RefreshRecordActivity records = next(RefreshRecordActivity.class);
        waitForText(records, "20170601001");
    }
}
