/*
 * Covers the moderation screens: deleting a reply, moving a thread to another circle, and
 * silencing a user. setUp creates two accounts, a thread by the first account in circle 3, and one
 * reply to it by the second. Each screen is opened through its static starter from a blank host
 * Activity and then built from the intent that starter fires. Outcomes are read from backend state
 * (the post's deleted flag, the thread's circle, the writer's ban entry) or from counts of backend
 * calls.
 */
package com.sydaria.ui.detail;

import static com.sydaria.api.CoreTestSupport.nextIntent;
import static com.sydaria.api.CoreTestSupport.waitUntil;
import static com.sydaria.ui.detail.ThreadTestSupport.waitForText;
import static com.sydaria.ui.detail.ThreadTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.community.SelectCircleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Threads;
import backend.Users;

/** J19: the moderator (the stand-in's first account) deletes a reply, moves the thread and silences its author. */
@RunWith(Launcher.Runner.class)
public class ModerationTest {
    private ThreadTestSupport s;
    /**
     * moderator owns the thread and is the account whose delete succeeds. writer posted the reply
     * that is deleted or silenced.
     */
    private Users.User moderator, writer;
    private Threads.Thread thread;
    private Threads.Post post;
    /**
     * Holds the blank host, so the move screen in the first test starts from the same one the
     * delete screen used.
     */
    private Activity detail;

    @Before
    public void setUp() {
        s = new ThreadTestSupport();
        moderator = s.backend.users.create("13900000001", "123456", "版主");
        writer = s.backend.users.create("13900000002", "123456", "钓友");
        thread = s.threads.post(moderator, 3, "钓鱼圈", "周末去钓鱼", "带上鱼竿");
        // The writer's reply, which the delete tests target.
        post = s.threads.reply(thread, writer, "", "广告内容");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    private View deleteScreen() {
        detail = Robolectric.buildActivity(Activity.class).setup().get();
        DeleteByManagerActivity.startDeleteReplyForResult(detail, thread.tid, post.pid, 312);
        View root = Robolectric.buildActivity(DeleteByManagerActivity.class, nextIntent(DeleteByManagerActivity.class))
                .setup().get().getWindow().getDecorView();
        waitForText(root, "广告或垃圾信息");
        // The reason is already picked when this returns, so callers only press commit.
        ThreadTestSupport.tapText(root, "广告或垃圾信息");
        return root;
    }

    @Test
    public void theModeratorDeletesAReplyAndMovesTheThread() {
        s.signIn(moderator);
        deleteScreen().findViewById(R.id.btn_delete_commit).performClick();
        waitUntil(() -> post.deleted);
        waitForToast("删除成功");

        // moved into the circle picked on the circle list, the thread is from that circle
        MoveByManagerActivity.start(detail, thread.tid, thread.qid, 314);
        MoveByManagerActivity move = Robolectric.buildActivity(MoveByManagerActivity.class, nextIntent(MoveByManagerActivity.class)).setup().get();
        move.findViewById(R.id.rl_move_circle).performClick();
        // The circle picker is never built. Its result is handed back directly, with circle 1 and
        // its name.
        shadowOf(move).receiveResult(nextIntent(SelectCircleActivity.class), Activity.RESULT_OK, new Intent().putExtra("qid", 1).putExtra("qname", "厦门生活"));
        ((EditText) move.findViewById(R.id.et_move_write_reason)).setText("发错版块");
        move.findViewById(R.id.btn_move_commit).performClick();
        // The backend thread moves from circle 3 to 1 and takes the picked name.
        waitUntil(() -> thread.qid == 1);
        assertEquals("厦门生活", thread.qname);
    }

    @Test
    public void othersCannotDeleteAReply() {
        // A new account that is not the moderator.
        s.signIn("路人");
        deleteScreen().findViewById(R.id.btn_delete_commit).performClick();
        // The request is still sent, exactly once; the refusal comes back from the backend as the
        // toast below.
        waitUntil(() -> s.calls("quan.recovery_reply") == 1);
        waitForToast("没有删除该回复的权限");
        assertFalse(post.deleted);
    }

    @Test
    public void silencesForAtMostSixtyDays() {
        s.signIn(moderator);
        detail = Robolectric.buildActivity(Activity.class).setup().get();
        SilentActivity.startForResult(detail, writer.bbsuid, writer.username, 1003);
        View root = Robolectric.buildActivity(SilentActivity.class, nextIntent(SilentActivity.class)).setup().get()
                .getWindow().getDecorView();
        waitForText(root, "钓友");
        ThreadTestSupport.tapText(root, "广告或垃圾信息");
        ((EditText) root.findViewById(R.id.et_silent_time)).setText("61");
        root.findViewById(R.id.btn_silent_commit).performClick();
        waitForToast("最大不能超过60天");
        assertEquals(0, s.calls("user.ban_user"));

        ((EditText) root.findViewById(R.id.et_silent_time)).setText("3");
        // With the publish box ticked, the stored ban carries is_post = 1.
        root.findViewById(R.id.cb_silent_publish).performClick();
        root.findViewById(R.id.btn_silent_commit).performClick();
        waitUntil(() -> writer.extra.containsKey("ban"));
        assertEquals(1, ((java.util.Map<?, ?>) writer.extra.get("ban")).get("is_post"));
    }
}
