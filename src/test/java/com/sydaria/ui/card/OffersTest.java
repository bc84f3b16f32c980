/*
 * Covers the offer browse, search and detail screens against the HouseTestSupport backend, with
 * one user signed in before each test. Category browsing starts from a link parsed by UrlParse,
 * which starts ItemHomeActivity; nextIntent picks up that intent. Search results are opened with a
 * keyword extra or by a search action on the top bar's box. The detail test checks collect and
 * like through the backend's item detail answer, and the recommendation through the dialog's
 * WebView. Each check waits for backend-filled text before asserting that other offers are absent.
 */
package com.sydaria.ui.card;

import static com.sydaria.ui.StartTestSupport.nextIntent;
import static com.sydaria.ui.StartTestSupport.waitUntil;
import static com.sydaria.ui.community.CommunityTestSupport.findText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.card.detail.LifeDetailActivity;
import com.sydaria.ui.house.HouseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J27 browse offers by category, J28 search them, J29 an offer's detail with collect and like. */
@RunWith(Launcher.Runner.class)
public class OffersTest {
    private HouseTestSupport s;
    private String token;

    @Before
    public void setUp() {
        s = new HouseTestSupport();
        token = s.signIn("13900000004", "吃货");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void categoryLinkListsItsOffers() {
        // A plain Activity serves only as the context the link is parsed with; the started intent
        // is read back by nextIntent.
        UrlParse.parseUrl("http://m.cards.example/card?category=1", Robolectric.buildActivity(Activity.class).setup().get());
        Intent open = nextIntent(ItemHomeActivity.class);
        final View root = Robolectric.buildActivity(ItemHomeActivity.class, open).setup().get().getWindow().getDecorView();
        // Both offers of category 1 must show before the absent one is checked, or an unloaded
        // list would pass.
        waitUntil(() -> findText(root, "海景餐厅 会员8折") != null && findText(root, "老街咖啡 双人下午茶") != null);
        // An offer from another category must not be listed.
        assertTrue(findText(root, "星光影城 2D观影券") == null);
    }

    @Test
    public void openingAnotherFilterUnchecksTheFirst() {
        UrlParse.parseUrl("http://m.cards.example/card?category=1", Robolectric.buildActivity(Activity.class).setup().get());
        ItemHomeActivity a = Robolectric.buildActivity(ItemHomeActivity.class, nextIntent(ItemHomeActivity.class)).setup().get();
        // Waits for the filter bar to exist with its two tabs, since both load after the screen
        // opens.
        waitUntil(() -> a.findViewById(R.id.itemhome_select_expandtabview) != null
                && ((ViewGroup) a.findViewById(R.id.itemhome_select_expandtabview)).getChildCount() == 2);
        ViewGroup tabs = a.findViewById(R.id.itemhome_select_expandtabview);
        tabs.getChildAt(0).performClick();
        // opening the second filter closes the first, whose tab no longer shows as chosen
        tabs.getChildAt(1).performClick();
        // The tabs are RadioButtons, and the first must be unchecked once the second is opened.
        assertFalse(((RadioButton) tabs.getChildAt(0)).isChecked());
    }

    @Test
    public void searchFindsOffersByShopName() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardSearchResultActivity.class).putExtra("keyword", "咖啡");
        final View root = Robolectric.buildActivity(CardSearchResultActivity.class, open).setup().get().getWindow().getDecorView();
        waitUntil(() -> findText(root, "老街咖啡 双人下午茶") != null);
        // The keyword matches shop names, so another shop's offer stays out.
        assertTrue(findText(root, "海景餐厅 会员8折") == null);
        // a hot word that names a category finds its offers
        Intent hot = new Intent(RuntimeEnvironment.getApplication(), CardSearchResultActivity.class).putExtra("keyword", "丽人");
        final View beauty = Robolectric.buildActivity(CardSearchResultActivity.class, hot).setup().get().getWindow().getDecorView();
        waitUntil(() -> findText(beauty, "美丽发廊 优惠买单") != null);
        assertTrue(findText(beauty, "海景餐厅 会员8折") == null);
    }

    @Test
    public void newSearchAfterNoResultsDropsTheNoDataHeader() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardSearchResultActivity.class).putExtra("keyword", "无此商家");
        CardSearchResultActivity a = Robolectric.buildActivity(CardSearchResultActivity.class, open).setup().get();
        final View root = a.getWindow().getDecorView();
        // The no-data header shows for a keyword that matches nothing.
        waitUntil(() -> findText(root, "暂无数据~") != null);
        EditText box = (EditText) a.findViewById(R.id.fish_topbar_search);
        box.setText("咖啡");
        // Sends the keyboard's search action, which runs the new search the way the search key
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> findText(root, "老街咖啡 双人下午茶") != null && findText(root, "海景餐厅 会员8折") == null);
        // The header from the empty search must be gone once results arrive.
        assertTrue(findText(root, "暂无数据~") == null);
    }

    @Test
    public void tapOnSearchHeaderStaysOnScreen() {
        CardHomeSearchActivity a = Robolectric.buildActivity(CardHomeSearchActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.mGeneralListView);
        // A click on position 1 must start nothing; getNextStartedActivity gives null when no
        // activity was started.
        list.performItemClick(list, 1, 0);
        assertTrue(shadowOf(a).getNextStartedActivity() == null);
    }

    @Test
    public void detailIsCollectedAndLiked() throws Exception {
        // Item 302 is the offer whose title, collect and like states are checked.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LifeDetailActivity.class).putExtra("key_intent_rebate_item_id", "302");
        LifeDetailActivity a = Robolectric.buildActivity(LifeDetailActivity.class, open).setup().get();
        final View root = a.getWindow().getDecorView();
        // Waits for both the title and the buy button, so the whole detail has loaded before the
        // taps.
        waitUntil(() -> findText(root, "老街咖啡 双人下午茶") != null && findText(root, "立即抢购") != null);
        // The top-right button collects the offer, confirmed by a toast.
        a.findViewById(R.id.fish_top_right).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend's detail answer must agree that the offer is collected.
        assertTrue(s.call(token, "callback", "card.item.detail", "item_id", "302").contains("\"is_collect\":true"));
        a.findViewById(R.id.intrOzanLayout).performClick();
        // Liking shows no toast here, so the test polls the backend's detail answer instead.
        waitUntil(() -> s.call(token, "callback", "card.item.detail", "item_id", "302").contains("\"is_like\":true"));
        // 推荐理由 shows the offer's recommendation, and "查看更多" shows the same HTML
        String reason = "两杯手冲咖啡加两份甜点，周末通用。";
        assertTrue(((TextView) a.findViewById(R.id.lifedetail_recommendtext)).getText().toString().contains(reason));
        a.findViewById(R.id.lifedetail_recommendmore).performClick();
        WebView more = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        // The dialog's WebView is filled after the dialog shows, so the test waits for its
        // loadDataWithBaseURL call.
        waitUntil(() -> shadowOf(more).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(more).getLastLoadDataWithBaseURL().data.contains(reason));
    }
}
