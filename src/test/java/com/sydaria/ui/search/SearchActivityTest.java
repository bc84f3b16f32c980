/*
 * Opens the search screen from the home page, waits for the hot-word grid, submits a keyword
 * through the keyboard's search action, and follows it to the result screen. The keyword must land
 * in KeywordsDao's history, and the thread tab must list the one matching thread. The backend must
 * have received the keyword as the keyword param of quan.search_thread. A second test searches
 * inside board 12 and expects a result screen with two tabs. topics and wrapped dig the thread tab
 * and its data adapter out of the result screen.
 */
package com.sydaria.ui.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.ui.StartTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** J10: the hot words show; a search is kept in the history and lists the matching threads. */
@RunWith(Launcher.Runner.class)
public class SearchActivityTest {
    private StartTestSupport s;

    @Before
    public void setUp() {
        // A new StartTestSupport is built before each test and stopped in tearDown, so each test
        // works on its own instance.
        s = new StartTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void searchIsRememberedAndListsThreads() {
        // A global search started from HOME; the board test below passes false and CIRCLE together
        // with a qid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("key_intent_search_gloable", true)
                .putExtra("key_intent_search_from", SearchActivity.SearchFrom.HOME);
        SearchActivity search = s.open(SearchActivity.class, intent);
        // The adapter is checked for null before getCount, and the wait only ends once the grid
        // holds exactly three hot words.
        StartTestSupport.waitUntil(() -> search.gridView.getAdapter() != null && search.gridView.getAdapter().getCount() == 3);
        assertEquals(android.view.View.VISIBLE, search.mHotTagLayout.getVisibility());
        EditText field = search.findViewById(R.id.fish_topbar_search);
        field.setText("沙茶");
        // Firing IME_ACTION_SEARCH on the field takes the same path as the keyboard's search key;
        // no button is clicked.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The history must hold exactly this one keyword, so it must have been empty before the
        // search.
        assertEquals(Arrays.asList("沙茶"), new KeywordsDao(search).queryKeywordList());

        // The result screen is the activity the search started, taken rather than built anew, so
        // it carries the keyword from the search intent.
        SearchResultActivity result = s.openNext(SearchResultActivity.class);
        assertEquals("沙茶", result.getKeyword());
        final SearchTopicFragment topics = topics(result);
        // wrapped can return null before the list has an adapter, so that is tested first; the
        // count must then be exactly one thread.
        StartTestSupport.waitUntil(() -> wrapped(topics) != null && wrapped(topics).getCount() == 1);
        CommonTheme.ListItem item = (CommonTheme.ListItem) wrapped(topics).getItem(0);
        assertEquals("老街里的沙茶面，十年味道没变", item.title);
        // The search must have reached the backend with the typed keyword as its keyword param.
        assertEquals("沙茶", s.last("quan.search_thread").param("keyword"));
    }

    @Test
    public void aSearchInsideOneBoardKeepsTheBoardScope() {
        // Board 12 is the scope; with the global flag false and CIRCLE as origin, the result
        // screen builds fewer tabs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("qid", 12).putExtra("key_intent_search_gloable", false)
                .putExtra("key_intent_search_from", SearchActivity.SearchFrom.CIRCLE);
        EditText field = s.open(SearchActivity.class, intent).findViewById(R.id.fish_topbar_search);
        field.setText("沙茶");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the board's result screen has the thread and user tabs only, no circle tab
        assertEquals(2, s.openNext(SearchResultActivity.class).getFragmentCount());
    }

    /**
     * Returns the first SearchTopicFragment the result screen's fragment manager holds; if the
     * tabs hold none, the AssertionError fails the test instead of a later NullPointerException.
     */
    private static SearchTopicFragment topics(SearchResultActivity result) {
        for (Fragment f : result.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchTopicFragment) return (SearchTopicFragment) f;
        }
        throw new AssertionError("no thread tab");
    }

    /**
     * A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, so
     * unwrapping gives back the data adapter. Position 0 and getCount then refer to threads, not
     * headers; null comes back while no adapter is set.
     */
    private static ListAdapter wrapped(SearchTopicFragment f) {
        ListAdapter a = f.mListView.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
