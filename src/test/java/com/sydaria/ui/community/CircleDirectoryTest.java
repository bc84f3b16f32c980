/*
 * Covers the circle directory and a circle's page against the CommunityTestSupport backend, using
 * CoreTestSupport's nextIntent and waitUntil. The directory test taps a category and checks the
 * circle id passed on. The page test posts threads directly into the backend's thread store, joins
 * and quits through the top-right button, and switches tabs. Lists are read through the two
 * helpers, which unwrap the ListView's header adapter and collect row titles.
 */
package com.sydaria.ui.community;

import static com.sydaria.api.CoreTestSupport.nextIntent;
import static com.sydaria.api.CoreTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.adapter.community.CommTopicAdapter;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.ui.community.allcircle.CircleClassifyV2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Threads;
import backend.Users;

/**
 * J12 and J13: the circle directory opens a circle, whose page lists its threads and topics (by its
 * tabs), shows its members, and joins and quits it.
 */
@RunWith(Launcher.Runner.class)
public class CircleDirectoryTest {
    private CommunityTestSupport s;

    @Before
    public void setUp() {
        s = new CommunityTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void directoryOpensTheTappedCircle() {
        CircleClassifyV2Activity a = Robolectric.buildActivity(CircleClassifyV2Activity.class).setup().get();
        final ListView categories = a.findViewById(R.id.circle_classify_firstlist);
        // Waits for both the adapter and a category name, so the count is not read from an empty
        // list.
        waitUntil(() -> categories.getAdapter() != null && CommunityTestSupport.findText(a.getWindow().getDecorView(), "美食天地") != null);
        assertEquals(3, categories.getAdapter().getCount());

        CommunityTestSupport.tapText(a.getWindow().getDecorView(), "美食天地");
        Intent circle = nextIntent(CircleHomeActivity.class);
        // The qid extra names the circle to open; 2 is the one for the tapped category.
        assertEquals(2, circle.getIntExtra("qid", 0));
    }

    @Test
    public void circlePageListsItsThreadsAndJoinsAndQuits() {
        // The author is made in the backend's user store without signing in; only the later user
        // signs in.
        Users.User author = s.backend.users.create("13900000001", "123456", "钓友");
        // Posts into circle 3, the circle the page below opens.
        Threads.Thread night = s.threads.post(author, 3, "钓鱼达人", "五缘湾夜钓", "鲈鱼两条");
        Users.User me = s.signIn("我");
        Intent open = new Intent().putExtra("qid", 3);
        CircleHomeActivity a = Robolectric.buildActivity(CircleHomeActivity.class, open).setup().get();
        final View root = a.getWindow().getDecorView();
        waitUntil(() -> CommunityTestSupport.findText(root, "五缘湾夜钓") != null);

        a.findViewById(R.id.fish_top_right_more).performClick();
        // Joining adds the signed-in user's uid to circle 3's members.
        waitUntil(() -> s.circles.get(3).members.contains(me.uid));
        // The button must be usable again before the second tap, which quits.
        waitUntil(() -> a.findViewById(R.id.fish_top_right_more).isEnabled());
        // the circle's info lists its members
        a.findViewById(R.id.rl_circle_home_header).performClick();
        CircleInfoActivity info = Robolectric.buildActivity(CircleInfoActivity.class, nextIntent(CircleInfoActivity.class)).setup().get();
        waitUntil(() -> CommunityTestSupport.findText(info.getWindow().getDecorView(), "我") != null);

        a.findViewById(R.id.fish_top_right_more).performClick();
        waitUntil(() -> !s.circles.get(3).members.contains(me.uid));
        // s.calls counts backend calls by method name; the quit must be sent exactly once.
        assertTrue(s.calls("quan.quit_quan") == 1);

        // a circle with topics lists them under 话题; 热帖 ranks by replies and likes
        s.threads.reply(night, author, "", "还有一条黄翅");
        // if_ask = 1 marks the new thread as a question.
        s.threads.post(author, 3, "钓鱼达人", "哪里买鱼饵", "求推荐").if_ask = 1;
        ListView list = a.findViewById(R.id.mGeneralListView);
        CommunityTestSupport.tapText(a.findViewById(R.id.ss_circle_home_header), "话题");
        // The topic tab swaps in a CommTopicAdapter; its single row's name comes from the
        // backend's topics for circle 3.
        waitUntil(() -> rows(list) instanceof CommTopicAdapter && rows(list).getCount() == 1 && "今日渔获".equals(
                ((TextView) rows(list).getView(0, null, list).findViewById(R.id.commtopic_item_name_tv)).getText().toString()));
        CommunityTestSupport.tapText(root, "热帖");
        // The hot tab swaps back to a thread adapter, and the titles must come in exactly this
        // order.
        waitUntil(() -> !(rows(list) instanceof CommTopicAdapter) && titles(list).equals(Arrays.asList("五缘湾夜钓", "哪里买鱼饵", "五缘湾夜钓，收获两条黄翅")));

        // a circle without topics has 问答 in its place, which lists only the questions
        s.threads.post(author, 4, "摄影爱好", "哪个镜头拍鸟", "求推荐").if_ask = 1;
        s.threads.post(author, 4, "摄影爱好", "白鹭晨光", "早起拍的");
        CircleHomeActivity photo = Robolectric.buildActivity(CircleHomeActivity.class, new Intent().putExtra("qid", 4)).setup().get();
        ListView photoList = photo.findViewById(R.id.mGeneralListView);
        waitUntil(() -> CommunityTestSupport.findText(photo.getWindow().getDecorView(), "白鹭晨光") != null);
        CommunityTestSupport.tapText(photo.findViewById(R.id.ss_circle_home_header), "问答");
        // Only the thread marked as a question is listed.
        waitUntil(() -> titles(photoList).equals(Arrays.asList("哪个镜头拍鸟")));
    }

    /**
     * Gives the adapter inside the ListView's HeaderViewListAdapter, or null when the list has no
     * such wrapper yet, which callers treat as no rows.
     */
    private static ListAdapter rows(ListView list) {
        return list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : null;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter rows = rows(list);
        // Each row is read as a CommonTheme.ListItem; a null adapter leaves the list empty.
        for (int i = 0; rows != null && i < rows.getCount(); i++) titles.add(((CommonTheme.ListItem) rows.getItem(i)).title);
        return titles;
    }
}
