/*
 * Tests the thread screen, always against a backend that setUp seeds with an author and one thread
 * in circle 3. open() reaches the thread as the feeds do: it parses the thread link, builds
 * DetailActivity from the intent that parsing starts, and waits for the content web view. It then
 * fires that view's page callbacks by hand, because Robolectric never calls them. Most checks then
 * poll the backend records (likes, favourites, posts, tips) rather than trust the screen. Signing
 * in is left to each test, so the sticky-bar test runs signed out.
 */
package com.sydaria.ui.detail;

import static com.sydaria.api.CoreTestSupport.nextIntent;
import static com.sydaria.api.CoreTestSupport.waitUntil;
import static com.sydaria.ui.detail.ThreadTestSupport.finishContentPage;
import static com.sydaria.ui.detail.ThreadTestSupport.textContaining;
import static com.sydaria.ui.detail.ThreadTestSupport.waitForText;
import static com.sydaria.ui.detail.ThreadTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Threads;
import backend.Users;

/** J15 read a thread, J16 reply and comment, J17 tip the author: from a thread link. */
@RunWith(Launcher.Runner.class)
public class DetailActivityTest {
    private ThreadTestSupport s;
    private Users.User author;
    private Threads.Thread thread;

    /**
     * Each test gets a new backend, author and thread, so nothing a test changes carries into the
     * next one.
     */
    @Before
    public void setUp() {
        s = new ThreadTestSupport();
        author = s.backend.users.create("13900000001", "123456", "楼主");
        thread = s.threads.post(author, 3, "钓鱼圈", "周末去钓鱼", "带上鱼竿");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /** Opens the thread link as the feeds do and lets its content page finish. */
    private View open() {
        UrlParse.parseUrl(Threads.threadUrl(thread.tid), RuntimeEnvironment.getApplication());
        Intent intent = nextIntent(DetailActivity.class);
        final View root = Robolectric.buildActivity(DetailActivity.class, intent).setup().get().getWindow().getDecorView();
        // The web view must exist before finishContentPage looks it up by id.
        waitUntil(() -> root.findViewById(R.id.contentWebViewContainer) != null);
        finishContentPage(root);
        return root;
    }

    /** Scrolls the list past the thread's content to its replies. */
    private static void scrollToReplies(View root) {
        android.widget.ListView list = root.findViewById(R.id.mGeneralListView);
        // Selecting the first row after the list headers scrolls the reply rows into place; before
        // that they are not built.
        list.setSelection(list.getHeaderViewsCount());
    }

    @Test
    public void readsTheThreadAndItsRepliesLikesFavoursAndOpensATag() {
        thread.tags.put(7, "钓鱼");
        // Twelve replies are enough for the title to count two pages, as the "1/2页" check below
        // expects.
        for (int i = 1; i <= 12; i++) s.threads.reply(thread, author, "", "回复" + i + "号");
        Users.User me = s.signIn("读者");
        final View root = open();
        waitUntil(() -> textContaining(root, "周末去钓鱼") != null);
        assertEquals("1/2页", ((android.widget.TextView) root.findViewById(R.id.fish_top_title)).getText().toString());
        root.findViewById(R.id.fl_detail_reply_like).performClick();
        waitUntil(() -> thread.zans.contains(me.uid));
        root.findViewById(R.id.fish_top_right_more).performClick();
        waitUntil(() -> thread.favs.contains(me.uid));
        root.findViewById(R.id.btn_detail_content_header_attention).performClick();
        // A follow leaves no mark in the backend records, so only the number of "user.attention"
        // calls is checked.
        waitUntil(() -> s.calls("user.attention") > 0);

        scrollToReplies(root);
        waitForText(root, "回复1号");
        ((android.widget.ListView) root.findViewById(R.id.mGeneralListView)).setSelection(0);
        ThreadTestSupport.tapText(root, "钓鱼");
        Intent tag = nextIntent(TagThreadListActivity.class);
        // The tag id 7 put on the thread above must arrive in the "tagid" extra; 0 is the default
        // when the extra is missing.
        assertEquals(7, tag.getIntExtra("tagid", 0));
        View list = Robolectric.buildActivity(TagThreadListActivity.class, tag).setup().get().getWindow().getDecorView();
        waitForText(list, "周末去钓鱼");
    }

    @Test
    public void aSmallScrollIntoTheThreadKeepsTheStickyBarHidden() {
        final View root = open();
        waitUntil(() -> textContaining(root, "周末去钓鱼") != null);
        ListView list = root.findViewById(R.id.mGeneralListView);
        View sticky = root.findViewById(R.id.header_detail_sticky);
        // Tries three small offsets (5, 10 and 20 px), and the sticky bar has to stay GONE after
        // each of them.
        for (int d : new int[] {5, 10, 20}) {
            list.setSelectionFromTop(1, -d); // row 1 is the thread's header, row 0 the pull-refresh one
            // Running the main looper lets the list's scroll handling finish before the bar is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("scrolled " + d + "px", View.GONE, sticky.getVisibility());
        }
    }

    @Test
    public void aLikeThatCannotReachTheServerIsTakenBackAndCanBeSentAgain() {
        Users.User me = s.signIn("读者");
        final View root = open();
        final android.widget.TextView zan = root.findViewById(R.id.tv_detail_header_zan);
        FishUrls.getInstance().setBasicUrl("http://127.0.0.1:1"); // nothing listens there
        root.findViewById(R.id.fl_detail_reply_like).performClick();
        // The header count must return to "0" and the floating like mark must stay hidden, so a
        // send that fails leaves no like on screen.
        waitUntil(() -> "0".equals(zan.getText().toString()));
        assertFalse(root.findViewById(R.id.tv_detail_reply_like).isShown());
        // Points requests back at the backend, so the second tap can actually be recorded.
        FishUrls.getInstance().setBasicUrl(s.backend.url());
        root.findViewById(R.id.fl_detail_reply_like).performClick();
        waitUntil(() -> thread.zans.contains(me.uid));
    }

    @Test
    public void repliesWithAnEmojiAndCommentsOnAReply() {
        Users.User me = s.signIn("读者");
        final View root = open();
        GridView emoji = root.findViewById(R.id.reply_emotion_gridview);
        EditText edit = root.findViewById(R.id.et_reply_edit);
        edit.setText("鱼很多");
        // Putting the caret after the three typed characters makes the emoji land at the end. That
        // is why the saved content starts with the text and then "[".
        edit.setSelection(3);
        // The item view comes straight from the adapter, because the grid may not have been laid
        // out yet.
        emoji.performItemClick(emoji.getAdapter().getView(0, null, emoji), 0, 0);
        root.findViewById(R.id.reply_btn).performClick();
        final android.widget.TextView count = root.findViewById(R.id.tv_detail_reply_comment);
        waitUntil(() -> "1".equals(count.getText().toString()));
        assertTrue(thread.posts.get(0).content.startsWith("鱼很多["));
        // The scroll sits inside the poll so it is repeated each time, in case the list reloads
        // while the reply arrives.
        waitUntil(() -> {
            scrollToReplies(root);
            return textContaining(root, "鱼很多") != null;
        });

        Threads.Post post = thread.posts.get(0);
        // A blank Activity hosts startForResult; the comment screen is then built from the intent
        // it starts.
        ReplyDetailActivity.startForResult(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                thread.tid, post.pid, 1, 0, 342);
        View reply = Robolectric.buildActivity(ReplyDetailActivity.class, nextIntent(ReplyDetailActivity.class)).setup().get()
                .getWindow().getDecorView();
        waitForText(reply, "鱼很多");
        ((EditText) reply.findViewById(R.id.et_reply_detail_reply)).setText("在哪里钓的？");
        reply.findViewById(R.id.btn_reply_detail_send).performClick();
        // The comment has to be stored under the signed-in reader's uid, not only appear in the
        // list.
        waitUntil(() -> post.comments.size() == 1 && post.comments.get(0).authorid == me.uid);
        waitForText(reply, "在哪里钓的？");
    }

    @Test
    public void silencingAReplierSurvivesARotation() {
        s.threads.reply(thread, s.backend.users.create("13900000002", "123456", "钓友"), "", "广告内容");
        // Signed in as the thread's author; the other account wrote the reply that gets silenced.
        s.signIn(author);
        UrlParse.parseUrl(Threads.threadUrl(thread.tid), RuntimeEnvironment.getApplication());
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class, nextIntent(DetailActivity.class)).setup();
        final View root = c.get().getWindow().getDecorView();
        waitUntil(() -> root.findViewById(R.id.contentWebViewContainer) != null);
        finishContentPage(root);
        scrollToReplies(root);
        waitForText(root, "广告内容");
        ListView list = root.findViewById(R.id.mGeneralListView);
        int pos = list.getHeaderViewsCount();
        // getChildAt counts from the first visible row, so the reply's list position is shifted by
        // that row. For example, with 2 headers and row 0 first visible, the listener gets child 2
        // at position 2.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(pos - list.getFirstVisiblePosition()), pos, 0);
        ThreadTestSupport.tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "禁言");
        Intent silent = nextIntent(SilentActivity.class);
        // The activity is recreated before the silence screen reports back. The result then
        // reaches a new instance, which must not finish because of it.
        c.recreate();
        shadowOf(c.get()).receiveResult(silent, Activity.RESULT_OK, new Intent());
        assertFalse(c.get().isFinishing());
    }

    @Test
    public void tipsTheAuthorWhenTheBalanceAllowsItAndOffersToRechargeWhenItIsTooLow() {
        Users.User me = s.signIn("读者");
        // A balance of 3 is below the 5-coin tip picked next.
        me.money = 3;
        final View root = open();
        root.findViewById(R.id.btn_detail_play_tour).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitForText(dialog, "5币");
        ThreadTestSupport.tapText(dialog, "5币");
        ThreadTestSupport.tapText(dialog, "立即打赏");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PlayTourNotEnoughDialog);
        View tooLow = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(textContaining(tooLow, "余额不足") != null);
        // After the refusal, nothing is taken from the reader and no tip is stored.
        assertEquals(3, me.money);
        assertTrue(thread.tips.isEmpty());

        // With 10 coins the tip goes through. The reader falls from 10 to 5, the author ends at 5,
        // and the tip is stored under the reader's uid.
        me.money = 10;
        root.findViewById(R.id.btn_detail_play_tour).performClick();
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitForText(dialog, "5币");
        ThreadTestSupport.tapText(dialog, "5币");
        ThreadTestSupport.tapText(dialog, "立即打赏");
        waitForToast("打赏成功");
        assertEquals(5, me.money);
        assertEquals(5, author.money);
        assertEquals(Integer.valueOf(5), thread.tips.get(me.uid));
    }
}
