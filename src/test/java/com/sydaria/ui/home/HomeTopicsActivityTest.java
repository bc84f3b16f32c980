package com.sydaria.ui.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.StartTestSupport;
import com.sydaria.ui.community.CommunityTestSupport;
import com.sydaria.ui.life.ExerciseActivity;
import com.sydaria.ui.life.StrategyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Threads;
import backend.Users;

/** J26: an editorial collection shows its header and the threads it gathers, new ones included; events show their dates. */
@RunWith(Launcher.Runner.class)
public class HomeTopicsActivityTest {
    private StartTestSupport s;

    @Before
    public void setUp() {
        s = new StartTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void collectionListsItsThreads() throws Exception {
        Users.User a = s.backend.users.create("13900000002", "secret", "阿芳");
        Users.User b = s.backend.users.create("13900000003", "secret", "阿强");
        s.backend.shared("threads", Threads.class).post(a, 2, "美食天地", "美食节排队攻略", "人多早去");
        s.backend.shared("threads", Threads.class).post(b, 4, "摄影爱好", "海边露营", "带点美食");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeTopicsActivity.class).putExtra("INTENT_EXTRA_ID", 1);
        HomeTopicsActivity topics = s.open(HomeTopicsActivity.class, intent);
        final ListView list = topics.findViewById(R.id.mGeneralListView);
        StartTestSupport.waitUntil(() -> wrapped(list) != null);
        assertEquals(4, wrapped(list).getCount());
        assertEquals("海边露营", ((HotTodayEntity.HotItem) wrapped(list).getItem(0)).title);
        assertEquals("吃货地图", ((TextView) list.findViewById(R.id.tv_home_topics_header_title)).getText().toString());
        assertEquals("3", ((TextView) list.findViewById(R.id.zhuanti_partcount)).getText().toString());
        // a row type the list has no layout for (the home feed's 4 and 5) is drawn as a plain row
        HotTodayFragment.HotAdapter rows = (HotTodayFragment.HotAdapter) wrapped(list);
        rows.getData().get(0).showType = 5;
        for (int i = 0; i < 2; i++) {
            rows.notifyDataSetChanged();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }

        // the events list: the night run starts in three days and lasts one
        ExerciseActivity events = s.open(ExerciseActivity.class);
        SimpleDateFormat day = new SimpleDateFormat("MM月dd日");
        String dates = day.format(new Date(System.currentTimeMillis() + 3 * 86400000L)) + "~" + day.format(new Date(System.currentTimeMillis() + 4 * 86400000L));
        StartTestSupport.waitUntil(() -> CommunityTestSupport.findText(events.getWindow().getDecorView(), dates) != null);

        // the 精选 and 攻略 links: the picks load under their tag, and the guides ask for the linked tab
        UrlParse.parseUrl("http://portal.example/cmsarticle/lists?cat_id=1&qid=2&tag=美食", topics);
        final TextView title = s.openNext(BoutiqueRecommendActivity.class).findViewById(R.id.fish_top_title);
        StartTestSupport.waitUntil(() -> "美食".equals(title.getText().toString()));
        Thread.sleep(600); // UrlParse drops a second link within 500 ms
        UrlParse.parseUrl("http://m.portal.example/h5/gonglue?tabid=2", topics);
        s.openNext(StrategyActivity.class);
        // the list may ask before it has read its tab too; the linked one must be asked for
        StartTestSupport.waitUntil(() -> {
            synchronized (s.backend.log) {
                return s.backend.log.stream().anyMatch(r -> "home.raiders".equals(r.callback()) && "2".equals(r.param("tab")));
            }
        });
    }

    private static ListAdapter wrapped(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
