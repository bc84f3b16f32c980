/*
 * Exercises the settings, blacklist, favourites, drafts, my posts, check-in and address screens.
 * Each test signs an account in on the app, sets up data either through backend calls or the local
 * draft store, opens a screen and acts on it with clicks. It then checks the outcome in three
 * places: the shown texts and toasts, the backend's request log, and the backend's own User
 * objects. Because loads are asynchronous, every check waits with waitUntil. The helper listOf
 * waits for an exact number of data rows, so a test fails if a leftover or duplicate row appears.
 */
package com.sydaria.ui.mine;

import static com.sydaria.ui.StartTestSupport.next;
import static com.sydaria.ui.StartTestSupport.waitUntil;
import static com.sydaria.ui.mine.MineTestSupport.signedIn;
import static com.sydaria.ui.mine.MineTestSupport.tap;
import static com.sydaria.ui.mine.MineTestSupport.waitForText;
import static com.sydaria.ui.mine.MineTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.sqlite.model.DraftModel;
import com.sydaria.sqlite.service.DraftsService;
import com.sydaria.ui.personal.MyPublishActivity;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.UserMgr;
import com.sydaria.utils.UserUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.HomeHandler;
import backend.Threads;
import backend.Users;

/** J59 settings (update check), J60 blacklist, J61 favourites, J62 drafts, J63 my posts, J64 check-in, J65 addresses. */
@RunWith(Launcher.Runner.class)
public class MineTest {
    /**
     * A new instance per test, so every test starts with its own backend and with the app's
     * statics reset.
     */
    private final MineTestSupport s = new MineTestSupport();

    @After
    public void tearDown() {
        s.stop();
    }

    /**
     * Waits until the data rows, meaning the count without headers and footers, equal rows
     * exactly. A count of 0 therefore waits for the load to finish with an empty list.
     */
    private static ListAdapter listOf(android.app.Activity a, int id, int rows) {
        final ListView list = a.findViewById(id);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
        return list.getAdapter();
    }

    @Test
    public void settingsSwitchCircleHomeAndLogOut() throws Exception {
        s.signIn("我");
        java.io.File cached = new java.io.File(MineTestSupport.app().getCacheDir(), "page.cache");
        // Writes 2048 bytes into the cache directory, so the size line has something to count
        // before it is cleared.
        java.nio.file.Files.write(cached.toPath(), new byte[2048]);
        SettingActivity settings = MineTestSupport.open(SettingActivity.class);
        android.widget.TextView size = settings.findViewById(R.id.cache_tv);
        // The size text has to end in KB before the clear, which shows that the written file was
        // counted.
        waitUntil(() -> size.getText().toString().endsWith("KB"));
        // 清除缓存 empties what the screen counted
        MineTestSupport.click(settings, R.id.cache_rl);
        // Both conditions are required: the label reads 0M and the file itself is gone from disk.
        waitUntil(() -> "0M".equals(size.getText().toString()) && !cached.exists());
        boolean before = FishTool.getBooleanKey("key_circle_home_switch", settings);
        MineTestSupport.click(settings, R.id.circle_home_switch);
        // Runs whatever the switch click posted to the main looper, so the stored key has flipped
        // before it is read back.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotEquals(before, FishTool.getBooleanKey("key_circle_home_switch", settings));

        // 检查更新 offers the backend's release only when it is newer than this app
        MineTestSupport.click(settings, R.id.version_rl);
        waitForToast("已是最新版本");
        // With the release's versionCode raised to 2, the backend's release must count as newer
        // than the app. The same click therefore now opens the update dialog instead of the toast.
        s.backend.shared("release", HomeHandler.Release.class).versionCode = 2;
        MineTestSupport.click(settings, R.id.version_rl);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        MineTestSupport.click(settings, R.id.login_out_ll);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !signedIn());
        assertTrue(settings.isFinishing());
        assertEquals(1, s.backend.log.stream().filter(r -> "user.logout".equals(r.callback())).count());
    }

    @Test
    public void passwordChangeNeedsTheCurrentPassword() {
        Users.User me = s.signIn("我");
        SettingActivity settings = MineTestSupport.open(SettingActivity.class);
        tap(settings, "修改密码");
        UpdatePwdActivity pwd = next(UpdatePwdActivity.class);
        ((EditText) pwd.findViewById(R.id.ori_pwd)).setText("bad");
        ((EditText) pwd.findViewById(R.id.new_pwd)).setText("newpass1");
        // account() gives every backend account the password 123456, so "bad" must be refused and
        // the backend password left unchanged.
        MineTestSupport.click(pwd, R.id.edit_btn);
        waitForToast("原密码错误");
        assertEquals("123456", me.password);

        ((EditText) pwd.findViewById(R.id.ori_pwd)).setText("123456");
        MineTestSupport.click(pwd, R.id.edit_btn);
        waitUntil(pwd::isFinishing);
        assertEquals("newpass1", me.password);
    }

    @Test
    public void blacklistListsAndRemovesTheBlockedUser() throws Exception {
        Users.User me = s.signIn("我");
        Users.User other = s.account("阿强");
        // The block is made directly on the backend as the signed-in user, so the screen only has
        // to list it.
        s.call(me, "user.join_blacklist", "touid", String.valueOf(other.uid));
        BlackListActivity black = MineTestSupport.open(BlackListActivity.class);
        ListAdapter adapter = listOf(black, R.id.mGeneralListView, 1);
        android.view.View row = adapter.getView(1, null, black.findViewById(R.id.mGeneralListView));
        assertEquals("阿强", ((android.widget.TextView) row.findViewById(R.id.tv_item_black_list_name)).getText().toString());
        MineTestSupport.click(row, R.id.btn_item_black_list_remove);
        // After removal the adapter must hold just one row besides its footers, so the removed row
        // has left the list. The backend's blacklist must no longer name the user either.
        waitUntil(() -> adapter.getCount() == 1 + ((ListView) black.findViewById(R.id.mGeneralListView)).getFooterViewsCount());
        assertFalse(s.call(me, "user.blacklist", "page", "1").contains("阿强"));
    }

    @Test
    public void favouritesListTheFavouredThreadAndUnfavour() throws Exception {
        Users.User me = s.signIn("我");
        Threads.Thread t = s.backend.shared("threads", Threads.class).post(s.account("阿强"), 1, "厦门生活", "好吃的沙茶面", "推荐");
        // The thread belongs to another account and is favoured through a backend call; the
        // favourites screen must then load and show its title.
        s.call(me, "quan.favor_thread", "tid", String.valueOf(t.tid), "ifbbs", "0");
        CollectionActivity favs = MineTestSupport.open(CollectionActivity.class);
        waitForText(favs, "好吃的沙茶面");
    }

    @Test
    public void draftsListAndDelete() {
        s.signIn("我");
        DraftModel d = new DraftModel();
        d.title = "草稿标题";
        d.content = "没写完的帖子";
        d.time = String.valueOf(System.currentTimeMillis() / 1000);
        // The draft is stored locally through DraftsService, and the time is set in seconds since
        // the epoch.
        DraftsService.getInstance(MineTestSupport.app()).saveDraft(d);
        DraftActivity drafts = MineTestSupport.open(DraftActivity.class);
        ListAdapter adapter = listOf(drafts, R.id.mGeneralListView, 1);
        android.view.View row = adapter.getView(1, null, drafts.findViewById(R.id.mGeneralListView));
        assertTrue(((android.widget.TextView) row.findViewById(R.id.tv_item_drafts_content)).getText().toString().contains("没写完的帖子"));
        MineTestSupport.click(row, R.id.tv_draft_swipe_delete);
        // The store is checked right after the click with no wait, so the delete must take effect
        // while the click is handled.
        assertEquals(0, DraftsService.getInstance(MineTestSupport.app()).queryAllDrafts().size());
    }

    @Test
    public void aRecycledDraftRowDeletesTheDraftItShows() {
        s.signIn("我");
        for (String text : new String[]{"第一篇草稿", "第二篇草稿"}) {
            DraftModel d = new DraftModel();
            d.content = text;
            // Both drafts are saved within the same second, with time and timestamp set to the
            // same value.
            d.time = d.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            DraftsService.getInstance(MineTestSupport.app()).saveDraft(d);
        }
        DraftActivity drafts = MineTestSupport.open(DraftActivity.class);
        ListAdapter adapter = listOf(drafts, R.id.mGeneralListView, 2);
        ListView list = drafts.findViewById(R.id.mGeneralListView);
        // the first row's view, scrolled away and reused for the second draft
        android.view.View row = adapter.getView(2, adapter.getView(1, null, list), list);
        String shown = ((android.widget.TextView) row.findViewById(R.id.tv_item_drafts_content)).getText().toString();
        MineTestSupport.click(row, R.id.tv_draft_swipe_delete);
        java.util.List<DraftModel> left = DraftsService.getInstance(MineTestSupport.app()).queryAllDrafts();
        assertEquals(1, left.size());
        // Exactly one draft is left, and its content is not the one the reused row showed.
        assertNotEquals(shown, left.get(0).content);
    }

    @Test
    public void myPostsListMyThreads() {
        Users.User me = s.signIn("我");
        s.backend.shared("threads", Threads.class).post(me, 1, "厦门生活", "我的第一帖", "你好");
        MyPublishActivity publish = MineTestSupport.open(MyPublishActivity.class);
        // My posts are reached by tapping the entry on the publish screen; the topics screen it
        // opens must list the thread posted as this account.
        tap(publish, "我的帖子");
        TopicActivity topics = next(TopicActivity.class);
        waitForText(topics, "我的第一帖");
    }

    @Test
    public void checkInOncePerDayAddsFishCoins() {
        Users.User me = s.signIn("我");
        SignActivity sign = MineTestSupport.open(SignActivity.class);
        // Opening the sign screen checks in by itself; the wait is over when the top counter reads
        // 1.
        waitUntil(() -> "1".equals(((android.widget.TextView) sign.findViewById(R.id.signnum_top)).getText().toString()));
        // the prompt beside "奖励5鱼币" tells tomorrow's reward, in fish coins as the page does
        android.widget.TextView prompt = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_award_fish_b_how);
        // The award dialog's prompt must name one consecutive day and a reward of 6 for the next
        // day.
        assertEquals("已连续签到1天，明日签到可获得6鱼币", prompt.getText().toString());
        MineTestSupport.open(SignActivity.class);
        // A second opening must ask home.signstatus again, so the log shows two such requests. It
        // must not sign again: home.sign stays at one request and the coins stay at 5.
        waitUntil(() -> s.last("home.signstatus") != null && s.backend.log.stream().filter(r -> "home.signstatus".equals(r.callback())).count() == 2);
        assertEquals(1, s.backend.log.stream().filter(r -> "home.sign".equals(r.callback())).count());
        assertEquals(5, me.money);
    }

    @Test
    public void addAnAddressAndMakeTheListShowIt() {
        s.signIn("我");
        SetAddressActivity add = MineTestSupport.open(SetAddressActivity.class);
        // The area tree has to be requested first; clicking save before any area is picked must be
        // refused with a toast.
        waitUntil(() -> s.last("util.area_tree") != null);
        MineTestSupport.click(add, R.id.address_btn);
        waitForToast("请选择地区");
        // the picker opens once the app has the area tree
        waitUntil(() -> {
            MineTestSupport.click(add, R.id.area);
            return ShadowDialog.getLatestDialog() != null;
        });
        // Confirming the picker keeps its current choice, so an area is set without any scrolling.
        MineTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ((EditText) add.findViewById(R.id.address)).setText("软件园二期");
        MineTestSupport.click(add, R.id.address_btn);
        waitUntil(add::isFinishing);

        MineAddressActivity list = MineTestSupport.open(MineAddressActivity.class);
        // The saved address must come back as the single data row of the address list.
        ListAdapter adapter = listOf(list, R.id.messagecenter_list, 1);
        android.view.View row = adapter.getView(1, null, list.findViewById(R.id.messagecenter_list));
        assertTrue(((android.widget.TextView) row.findViewById(R.id.item_address_addresstv)).getText().toString().contains("软件园二期"));
        // The row's checkbox makes the address the default and its delete button removes it, each
        // confirmed by a toast.
        MineTestSupport.click(row, R.id.item_address_cb);
        waitForToast("已设为默认地址");
        MineTestSupport.click(row, R.id.item_address_delete);
        waitForToast("删除成功");
    }

    @Test
    public void tappingTheAddRowOfAnEmptyAddressListKeepsTheScreen() {
        s.signIn("我");
        MineAddressActivity screen = MineTestSupport.open(MineAddressActivity.class);
        ListAdapter adapter = listOf(screen, R.id.messagecenter_list, 0);
        ListView list = screen.findViewById(R.id.messagecenter_list);
        // With no data rows, the first position after the headers falls on the footer rows, the
        // one the add row is expected at. Clicking it must not finish the screen.
        int addRow = list.getHeaderViewsCount();
        list.performItemClick(adapter.getView(addRow, null, list), addRow, adapter.getItemId(addRow));
        assertFalse(screen.isFinishing());
    }

    /** After a restart the signed-in user is kept on disk only until something reads it back. */
    @Test
    public void nameAndAvatarUpdatesAfterARestartAreKept() {
        s.signIn("我");
        // Dropping the in-memory user leaves only the copy on disk, as after a restart. The name
        // and avatar updates must still be there when the user is read back.
        UserMgr.getInstance().removeUserModel();
        UserUtil.updateName("新名字", MineTestSupport.app());
        UserUtil.updateAvatar("http://img.example/a.png", MineTestSupport.app());
        assertEquals("新名字", UserUtil.getUserInfo(MineTestSupport.app()).getUserName());
        assertEquals("http://img.example/a.png", UserUtil.getUserInfo(MineTestSupport.app()).getAvatar());
    }
}
