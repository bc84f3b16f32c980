/*
 * Tests the shared list-screen behavior on BlackListActivity and HomeTopicsActivity against the
 * test backend. Rows are counted through the adapter wrapped inside the XListView's
 * HeaderViewListAdapter, and a failure is recognized by the loading bar and its second child both
 * being visible. Load-more is triggered by scrolling to the end and reporting the idle state. A
 * failed first load is retried by tapping the failure view once a backend is running again on the
 * same port. After a failed load-more, curPage stays at 1.
 */
package com.sydaria.ui.base;

import static com.sydaria.api.CoreTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.api.CoreTestSupport;
import com.sydaria.base.widget.CommonLoadingBar;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.ui.home.HomeTopicsActivity;
import com.sydaria.ui.mine.BlackListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Threads;
import backend.Users;


/** The rules of the list screens: pages of 20 with load-more, the empty view, retry after a failed load. */
@RunWith(Launcher.Runner.class)
public class ListBaseTest {
    private CoreTestSupport s;

    @Before
    public void setUp() {
        s = new CoreTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    private static boolean failShown(CommonLoadingBar bar) {
        // The child at index 1 of the bar is the failure view, the same one the retry test taps.
        return bar.getVisibility() == View.VISIBLE && bar.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private static int rows(XListView list) {
        ListAdapter a = list.getAdapter();
        // The wrapper's count would include header and footer views, so the wrapped adapter's
        // count is the number of data rows; the cast requires the list to have wrapped its
        // adapter.
        return ((HeaderViewListAdapter) a).getWrappedAdapter().getCount();
    }

    /** The list comes to rest on its last row, as after a fling to the end. */
    private static void restAtEnd(XListView list) {
        // Scrolls by one list height twenty times to reach the end, then reports the idle state
        // that a finished fling would report.
        for (int i = 0; i < 20; i++) list.scrollListBy(list.getHeight());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void loadMoreFetchesTheNextPageOnce() throws Exception {
        Users.User me = s.signIn("我");
        // 25 blacklisted users fill one page of 20 and a second page of 5.
        for (int i = 0; i < 25; i++) {
            s.call(me, "user.join_blacklist", "touid", String.valueOf(s.backend.users.create("", "", "用户" + i).uid));
        }
        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        XListView list = screen.findViewById(R.id.mGeneralListView);
        waitUntil(() -> rows(list) == 20);

        restAtEnd(list);
        // The second rest at the end must not start another fetch: the two rests together add
        // exactly one request.
        restAtEnd(list);
        waitUntil(() -> rows(list) == 25);
        // Two calls means the first page plus a single load-more, and curPage 2 matches the two
        // pages loaded.
        assertEquals(2, s.calls("user.blacklist"));
        assertEquals(2, screen.curPage);
    }

    @Test
    public void emptyListShowsTheEmptyView() {
        s.signIn("我");
        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        XListView list = screen.findViewById(R.id.mGeneralListView);
        waitUntil(() -> list.getEmptyView() != null);
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertEquals("还没有黑名单哦~", ((android.widget.TextView) list.getEmptyView().findViewById(R.id.empty_view_txt)).getText().toString());
    }

    @Test
    public void failedLoadIsRetriedByATap() {
        // A second support object is created only to take its backend's port and stop it, so the
        // screen's first load fails; the same port is reused when the server comes back.
        CoreTestSupport home = new CoreTestSupport();
        int port = home.backend.port();
        home.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeTopicsActivity.class).putExtra("INTENT_EXTRA_ID", 1);
        HomeTopicsActivity screen = Robolectric.buildActivity(HomeTopicsActivity.class, intent).setup().get();
        CommonLoadingBar bar = screen.findViewById(R.id.mGeneralLoadingBar);
        waitUntil(() -> failShown(bar));

        // The server is back; tapping the failure loads again.
        Backend back = Backend.start(port);
        try {
            Users.User a = back.users.create("13900000002", "secret", "阿芳");
            // One posted thread gives the reloaded list at least one row; finally stops this
            // backend even when an assertion fails.
            back.shared("threads", Threads.class).post(a, 2, "美食天地", "美食节排队攻略", "人多早去");
            bar.getChildAt(1).performClick();
            XListView list = screen.findViewById(R.id.mGeneralListView);
            waitUntil(() -> list.getAdapter() != null && rows(list) > 0);
            assertEquals(View.GONE, bar.getVisibility());
        } finally {
            back.stop();
        }
    }

    @Test
    public void failedLoadMoreAsksForThatPageAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeTopicsActivity.class).putExtra("INTENT_EXTRA_ID", 1);
        HomeTopicsActivity screen = Robolectric.buildActivity(HomeTopicsActivity.class, intent).setup().get();
        CommonLoadingBar bar = screen.findViewById(R.id.mGeneralLoadingBar);
        // Waits until the first page has loaded and the bar is hidden before the server goes away.
        waitUntil(() -> bar.getVisibility() == View.GONE);
        // With the backend stopped, the next request fails.
        s.backend.stop();
        // totalPage is set to 2 so that onLoadMore has a page left to ask for.
        screen.totalPage = 2;
        screen.onLoadMore();
        waitUntil(() -> failShown(bar));
        // curPage stays at 1 after the failure, so the next load-more asks for page 2 again.
        assertEquals(1, screen.curPage);
    }
}
