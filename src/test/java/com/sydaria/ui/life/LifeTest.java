/*
 * Robolectric tests for the life tab, its link handling and its paging. HouseTestSupport supplies
 * the backend and points the app at it, and no user signs in. Screens are reached either by
 * building them directly or from the intent that a parsed link queues. The request log of the
 * backend is how taps and page loads are checked. The two paging tests feed a page-one answer with
 * a total of 21 by hand, so that the list offers a next page.
 */
package com.sydaria.ui.life;

import static com.sydaria.ui.StartTestSupport.nextIntent;
import static com.sydaria.ui.StartTestSupport.waitUntil;
import static com.sydaria.ui.community.CommunityTestSupport.findText;
import static com.sydaria.ui.community.CommunityTestSupport.tapText;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.sydaria.Launcher;
import com.sydaria.app.FishApplication;
import com.sydaria.bean.life.LifeEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.house.HouseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J24 the life tab's channels and lists, J25 life pages opened by a link. */
@RunWith(Launcher.Runner.class)
public class LifeTest {
    private HouseTestSupport s;

    @Before
    public void setUp() {
        s = new HouseTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void lifeTabShowsChannelsAndTheirOffers() {
        ChannelActivity a = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        final View root = a.getWindow().getDecorView();
        // Both a channel name and an offer title must appear, so the channel bar and its list have
        // both loaded.
        waitUntil(() -> findText(root, "丽人") != null && findText(root, "海景餐厅 会员8折") != null);
    }

    @Test
    public void lifeLinksOpenTheLifeIndexAndAChannelPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A link with no scheme is still taken as the life index.
        UrlParse.parseUrl("m.cards.example/life", host);
        Intent life = nextIntent(LifeActivity.class);
        final View index = Robolectric.buildActivity(LifeActivity.class, life).setup().get().getWindow().getDecorView();
        waitUntil(() -> findText(index, "海景餐厅 会员8折") != null);
        // its top bar's left button searches the offers
        index.findViewById(com.sydaria.R.id.fish_top_tv_return).performClick();
        // The top bar's left button starts the card search screen, not a back action.
        nextIntent(com.sydaria.ui.card.CardHomeSearchActivity.class);

        // links taken closer than half a second apart are ignored as repeat taps
        Thread.sleep(600);
        UrlParse.parseUrl("http://m.cards.example/life?pid=2", host);
        Intent food = nextIntent(FoodActivity.class);
        final View channel = Robolectric.buildActivity(FoodActivity.class, food).setup().get().getWindow().getDecorView();
        waitUntil(() -> findText(channel, "星光影城 2D观影券") != null);
        // This channel shows the film offer and not the restaurant one, so the list is filtered by
        // the link's pid.
        assertTrue(findText(channel, "海景餐厅 会员8折") == null);
    }

    @Test
    public void aRecreatedChannelStillCountsTapsOnItsList() {
        FishApplication.getApplication().setNetIp("10.0.0.8");
        ActivityController<ChannelActivity> c = Robolectric.buildActivity(ChannelActivity.class).setup();
        waitUntil(() -> findText(c.get().getWindow().getDecorView(), "海景餐厅 会员8折") != null);
        // recreate() builds a new activity and fragments, so the list is waited for again on the
        // new view tree.
        final View root = c.recreate().get().getWindow().getDecorView();
        waitUntil(() -> findText(root, "海景餐厅 会员8折") != null);
        tapText(root, "海景餐厅 会员8折");
        // the list's tap is counted with the page type the recreated page got back (EAT: 0, 2)
        waitUntil(() -> s.backend.log.stream().anyMatch(r -> "action_lifeindex".equals(r.param("eventtype")) && "2".equals(r.param("p3"))));
    }

    @Test
    public void aChannelWhoseTotalExceedsPageOneLoadsPageTwo() {
        ChannelActivity a = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        waitUntil(() -> findText(a.getWindow().getDecorView(), "海景餐厅 会员8折") != null);
        // The channel fragment is found by type among the manager's fragments, since the test
        // calls its methods directly.
        ChannelFragment channel = (ChannelFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChannelFragment).findFirst().get();
        // the stand-in holds less than a page, so page 1 of a longer list is given as the server sends it
        channel.fetchListData(s.backend.gson().fromJson("{\"data\":{\"count\":21,\"life\":[{\"title\":\"海景餐厅 会员8折\"}]}}", LifeEntity.class));
        ListAdapter rows = channel.mListView.getAdapter();
        // The footer is the adapter's last row; its view is built and clicked directly, outside
        // any real layout.
        rows.getView(rows.getCount() - 1, null, channel.mListView).performClick(); // the load-more footer
        // The footer tap must request life.home for page 2.
        waitUntil(() -> s.backend.log.stream().anyMatch(r -> "life.home".equals(r.callback()) && "2".equals(r.param("page"))));
    }

    @Test
    public void anAlbumWhoseTotalExceedsPageOneLoadsPageTwo() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ZhuanTiActivity.class).putExtra("id", "1");
        ZhuanTiActivity a = Robolectric.buildActivity(ZhuanTiActivity.class, open).setup().get();
        waitUntil(() -> findText(a.getWindow().getDecorView(), "海景餐厅 会员8折") != null);
        // the stand-in holds less than a page, so page 1 of a longer album is given as the server sends it
        a.fetchListData(s.backend.gson().fromJson("{\"data\":{\"title\":\"美食专题\",\"count\":21,\"list\":{\"count\":21,\"data\":[{\"title\":\"海景餐厅 会员8折\"}]}}}", LifeEntity.class));
        ListAdapter rows = a.mListView.getAdapter();
        rows.getView(rows.getCount() - 1, null, a.mListView).performClick(); // the load-more footer
        // For an album the next page goes through card.cardlist.album, with page 2.
        waitUntil(() -> s.backend.log.stream().anyMatch(r -> "card.cardlist.album".equals(r.callback()) && "2".equals(r.param("page"))));
    }
}
