/*
 * Drives the message screens against a backend that another account acts on directly through
 * s.call, then reads the texts the app's rows and screens show. JUnit builds a new instance for
 * each test, so each test gets its own MineTestSupport. Its constructor resets the app's statics
 * and points the app at a new backend, and tearDown stops that backend. Rows are read by calling
 * the adapter's getView at a position, but only after listOf has waited for the asynchronous load
 * to add data rows.
 */
package com.sydaria.ui.message;

import static com.sydaria.ui.StartTestSupport.next;
import static com.sydaria.ui.StartTestSupport.waitUntil;
import static com.sydaria.ui.mine.MineTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.mine.MineTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Threads;
import backend.Users;

/** J56 the message centre fed by what other users did, J57 private messages: chat, block. */
@RunWith(Launcher.Runner.class)
public class MessageTest {
    private final MineTestSupport s = new MineTestSupport();

    @After
    public void tearDown() {
        s.stop();
    }

    /**
     * Blocks until the adapter has more rows than its header and footer views, that is, at least
     * one data row. Callers then read position 1 as the first data row, which holds when the list
     * carries one header.
     */
    private static ListAdapter listOf(android.app.Activity a) {
        final ListView list = a.findViewById(R.id.mGeneralListView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list.getAdapter();
    }

    @Test
    public void messageCentreShowsOthersRepliesAndFollows() throws Exception {
        Users.User me = s.signIn("我");
        Users.User other = s.account("阿强");
        Threads.Thread t = s.backend.shared("threads", Threads.class).post(me, 1, "厦门生活", "周末去哪", "求推荐");
        // The reply and the follow are sent with the other account's token, so the centre must
        // attribute both to that account and not to the signed-in one.
        s.call(other, "quan.post_reply", "tid", String.valueOf(t.tid), "ifbbs", "0", "message", "去鼓浪屿");
        s.call(other, "user.attention", "touid", String.valueOf(me.uid));

        MessageMainActivity centre = MineTestSupport.open(MessageMainActivity.class);
        waitForText(centre, "阿强 关注了你");
        waitForText(centre, "阿强 回复了你的帖子");

        // The list type picks which notices are listed: type 2 gets the reply, with the replier's
        // name and the reply text, and type 3 gets the follow.
        Intent comments = new Intent(MineTestSupport.app(), MessageListActivity.class).putExtra("type", 2);
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, comments).setup().get();
        ListAdapter adapter = listOf(list);
        android.view.View row = adapter.getView(1, null, list.findViewById(R.id.mGeneralListView));
        assertEquals("阿强", ((android.widget.TextView) row.findViewById(R.id.username)).getText().toString());
        assertEquals("去鼓浪屿", ((android.widget.TextView) row.findViewById(R.id.content)).getText().toString());

        // a follow says what happened
        Intent fans = new Intent(MineTestSupport.app(), MessageListActivity.class).putExtra("type", 3);
        MessageListActivity fanList = Robolectric.buildActivity(MessageListActivity.class, fans).setup().get();
        row = listOf(fanList).getView(1, null, fanList.findViewById(R.id.mGeneralListView));
        assertEquals("关注了你", ((android.widget.TextView) row.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void chatSendsAndBlockStopsTheOtherSide() throws Exception {
        Users.User me = s.signIn("我");
        Users.User other = s.account("阿强");
        // The other side writes first, so the private message list already has a session whose row
        // content is that text.
        s.call(other, "msg.send_text", "touid", String.valueOf(me.uid), "content", "在吗");

        MessagePmListActivity pms = MineTestSupport.open(MessagePmListActivity.class);
        ListAdapter adapter = listOf(pms);
        android.view.View row = adapter.getView(1, null, pms.findViewById(R.id.mGeneralListView));
        assertEquals("在吗", ((android.widget.TextView) row.findViewById(R.id.content)).getText().toString());
        row.performClick();

        ChatActivity chat = next(ChatActivity.class);
        waitForText(chat, "在吗");
        ((EditText) chat.findViewById(R.id.reply_edit)).setText("在的");
        MineTestSupport.click(chat, R.id.reply_btn);
        // Waits for a msg.send_text request made as the signed-in account, compared by reference
        // with the User that signIn returned. The session fetched as the other account must then
        // contain the reply.
        waitUntil(() -> s.last("msg.send_text") != null && s.last("msg.send_text").user == me);
        assertTrue(s.call(other, "msg.get_session", "touid", String.valueOf(me.uid), "page", "1").contains("在的"));

        // Blocking flips the button's text to 取消屏蔽. The backend's answer to the other side's next
        // text must then mention 屏蔽.
        MineTestSupport.click(chat, R.id.tv_chat_add_to_black_list);
        waitForText(chat, "取消屏蔽");
        assertTrue(s.call(other, "msg.send_text", "touid", String.valueOf(me.uid), "content", "?").contains("屏蔽"));
    }

    @Test
    public void twoTextsSentBeforeTheFirstAnswerAreBothMarkedSent() throws Exception {
        Users.User me = s.signIn("我");
        Users.User other = s.account("阿强");
        s.call(other, "msg.send_text", "touid", String.valueOf(me.uid), "content", "在吗");
        // Opens the chat straight from an intent carrying the other uid and name, without going
        // through the message list.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(MineTestSupport.app(), ChatActivity.class)
                .putExtra("key_msg_touid", other.uid).putExtra("key_intent_from_name", "阿强")).setup().get();
        waitForText(chat, "在吗");
        // Both texts are sent back to back without waiting, so the second goes out before the
        // answer to the first has come back.
        for (String text : new String[]{"在的", "有空聊聊"}) {
            ((EditText) chat.findViewById(R.id.reply_edit)).setText(text);
            MineTestSupport.click(chat, R.id.reply_btn);
        }
        // Waits until no message in the adapter is still in state 561, then requires exactly two
        // in state 291, one for each text sent.
        waitUntil(() -> chat.mAdapter.getList().stream().allMatch(m -> m.sendState != 561));
        assertEquals(2, chat.mAdapter.getList().stream().filter(m -> m.sendState == 291).count());
    }
}
