/*
 * Hosts the search screen: a search box in the top bar over a tab pager of result fragments for
 * topics, users and circles. initData reads the keyword, tag keyword, qid, tagid and a
 * global-search flag from the Intent, fills the box and picks the tab titles, which set how many
 * fragments the pager creates. getFragmentAtIndex caches each new fragment by index. When the user
 * submits a query, the editor listener stores the keyword, records it with KeywordsDao and calls
 * refreshData so every created fragment reloads. The fragments read the query state back through
 * the public getters and the first flag.
 */
package com.sydaria.ui.search;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.base.ui.BasePagerFragment;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.base.widget.PagerSlidingTabStrip;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.SoftInputUtils;

public class SearchResultActivity extends BaseFishActivity {
    /**
     * Last submitted text, or the Intent's keyword; getKeyword prefers it over tagkeyword.
     */
    String keyword = "";
    String tagkeyword = "";
    int qid;
    int tagid;

    @BindView(R.id.fish_topbar_search)
    EditText searchEdit;
    @BindView(R.id.search_tabs)
    PagerSlidingTabStrip tabs;

    String[] tabStrArray;
    /**
     * Chooses between the global and circle tab title arrays.
     */
    boolean isGloableSearch;
    /**
     * Filled by getFragmentAtIndex; refreshData reaches only fragments already created.
     */
    SparseArray<BasePagerFragment> mCacheFragment = new SparseArray<BasePagerFragment>();

    /**
     * True until the user submits from the box; SearchTopicFragment uses it to decide whether to
     * send the keyword when a tagid is set.
     */
    public Boolean first = true;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_search_result;
    }

    @Override
    public String getTopTitle() {
        return "";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        initEditSearch();
    }

    private void initEditSearch() {
        TopUtil.showView(mActivity, R.id.fish_topbar_search);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Fires on the IME search action, or on a search or enter key event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || (event != null && event
                        .getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    // A hardware key delivers both down and up events; only the down event runs
                    // the search, and the others are consumed so they don't fall through.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    SoftInputUtils.closeInput(mContext, searchEdit);
                    keyword = searchEdit.getText().toString().trim();
                    // An empty query still refreshes the tabs but is not stored in the keyword
                    // history.
                    if (!TextUtils.isEmpty(keyword)) {
                        KeywordsDao dao = new KeywordsDao(mContext);
                        dao.insert(keyword);
                    }
                    first = false;
                    refreshData();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        keyword = getIntent().getStringExtra("keyword");
        tagkeyword = getIntent().getStringExtra("tagkeyword");
        qid = getIntent().getIntExtra("qid", 0);
        tagid = getIntent().getIntExtra("tagid", 0);
        isGloableSearch = getIntent().getBooleanExtra(
                "key_intent_search_gloable", false);
        searchEdit.setText(keyword);
        // Puts the cursor after the prefilled keyword; the extra may be null, in which case
        // position 0 is used.
        searchEdit.setSelection(keyword != null ? keyword.length() : 0);
        initPagerSlidingTabStrip();
    }

    private void initPagerSlidingTabStrip() {
        // The circle variant narrows the tab indicator by 60dp on each side, converted to pixels
        // for this display.
        if (isGloableSearch) {
            tabStrArray = mRes.getStringArray(R.array.search_gloable_tab_titles);
        } else {
            tabStrArray = mRes.getStringArray(R.array.search_circle_tab_titles);

            DisplayMetrics dm = mRes.getDisplayMetrics();
            tabs.setIndicatorPaddingLeft((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 60, dm));
            tabs.setIndicatorPaddingRight((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 60, dm));
        }

        // Titles must be loaded before notifying the adapter, since getFragmentCount and
        // getPageTitleAtIndex read tabStrArray; the strip is attached afterwards so it picks up
        // those titles.
        mAdapter.notifyDataSetChanged();
        tabs.setViewPager(mPager);
        tabs.setIndicatorWrapContent(true);
    }

    @Override
    protected int getFragmentCount() {
        // Zero pages until titles are loaded.
        return tabStrArray == null ? 0 : tabStrArray.length;
    }

    @Override
    protected CharSequence getPageTitleAtIndex(int position) {
        return tabStrArray == null ? "" : tabStrArray[position];
    }

    @Override
    protected BasePagerFragment getFragmentAtIndex(int index) {
        BasePagerFragment fragment = null;
        // Index 0 is topics, 1 users, 2 circles; any other index yields null, which is cached too.
        switch (index) {
            case 0:
                fragment = new SearchTopicFragment();
                break;
            case 1:
                fragment = new SearchUserFragment();
                break;
            case 2:
                fragment = new SearchCircleFragment();
                break;
        }
        mCacheFragment.put(index, fragment);
        return fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        closeInput();
    }

    public void closeInput() {
        SoftInputUtils.closeInput(mContext, searchEdit);
    }

    /**
     * Returns the trimmed keyword, falling back to the trimmed tag keyword, or an empty string
     * when both are empty or null.
     */
    public String getKeyword() {
        String keyword1 = "";
        if (!TextUtils.isEmpty(keyword)) {
            keyword1 = keyword.trim();
        } else if (!TextUtils.isEmpty(tagkeyword)) {
            keyword1 = tagkeyword.trim();
        }
        return keyword1;
    }

    public int getQid() {
        return qid;
    }

    public int getTagid() {
        return tagid;
    }

    @OnClick(R.id.ibtn_topbar_search)
    public void clearInput() {
        searchEdit.setText("");
    }

    public void refreshData() {
        // Walks the title indices, so tabStrArray must already be set by initData; each cached
        // fragment's onRefresh restarts it from page 1.
        for (int index = 0; index < tabStrArray.length; index++) {
            BasePagerFragment fragment = mCacheFragment.get(index);
            if (fragment != null) {
                if (fragment instanceof SearchTopicFragment) {
                    ((SearchTopicFragment) fragment).onRefresh();
                }
                if (fragment instanceof SearchUserFragment) {
                    ((SearchUserFragment) fragment).onRefresh();
                }
                if (fragment instanceof SearchCircleFragment) {
                    ((SearchCircleFragment) fragment).onRefresh();
                }
            }
        }
    }
}
