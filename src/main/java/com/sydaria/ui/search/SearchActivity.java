/*
 * Takes a keyword typed in the top bar, saves it to a local keyword history through KeywordsDao,
 * and opens a result screen chosen by the SearchFrom value passed in the intent. A header above
 * the list holds a hot-tag grid loaded from the server by requestTagUrl; tapping a tag runs a
 * second doSearch variant that also passes the tag id. The history rows are reloaded by a
 * background QueryKewywordTask on each onResume, pull-to-refresh, clear-all, row delete or footer
 * toggle. initData touches mTagLayout, which initComponents looks up in the inflated header, so
 * the header must exist first.
 */
package com.sydaria.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.InterestTopicEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.ui.house.HouseAgentSearchResultActivity;
import com.sydaria.ui.house.HouseConstants;
import com.sydaria.ui.house.HouseListSearchResultActivity;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.utils.apicounter.ApiActionSearchStrategy;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.widget.FullHeightGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchActivity extends BaseFishListActivity {

    @BindView(R.id.fish_topbar_search)
    EditText searchEt;
    @BindView(R.id.ibtn_topbar_search)
    ImageButton ibtnClear;

    /**
     * The list header holding the history title row, the clear button and the hot-tag grid; the
     * item listener treats positions 0 and 1 as non-history rows, so the first keyword sits at
     * position 2.
     */
    View headerView;

    KeywordsDao dao;
    /**
     * Rows currently shown, a trimmed copy of the stored history; index i here matches list
     * position i + 2.
     */
    ArrayList<String> mSearchList = new ArrayList<>();
    SearchAdapter mSearchAdapter;
    View mHotTagLayout;
    LinearLayout mTagLayout;
    private RelativeLayout rl_search_header;
    private TextView btnClear;
    FullHeightGridView gridView;
    /**
     * Set by the footer toggle: true shows up to 10 history rows, false shows 3; onResume resets
     * it to false.
     */
    boolean showAllHistory;
    /**
     * Stays null when the intent has no "key_intent_search_from" extra, and doSearch then falls
     * through to SearchResultActivity.
     */
    private SearchFrom from;
    TextView footerView;

    public enum SearchFrom {
        HOME,
        COMMUNITY,
        CIRCLE,
        HOUSE_AGENT,
        HOUSE,
        HOUSE_BEG_RENT,
        HOUSE_BEG_SELL
    }

    /**
     * Read from the intent with a default of false and forwarded to SearchResultActivity by the
     * one-argument doSearch.
     */
    boolean isGloableSearch;
    /**
     * Defaults to 0 when the intent has no "qid"; sent with the tag request, the search counter
     * and every result screen.
     */
    int qid;

    @Override
    protected void initComponents() {
        super.initComponents();
        TopUtil.showView(mActivity, R.id.fish_topbar_search);

        // Accepts the keyboard's search action as well as hardware SEARCH and ENTER keys.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
                        || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware key press arrives as a down and an up event; only the down event
                    // searches, and the up event is still consumed by returning true so one press
                    // does not search twice.
                    if (null != event && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    SoftInputUtils.closeInput(mContext, searchEt);

                    // Trimming turns a whitespace-only entry into an empty string, which doSearch
                    // answers with a toast instead of a search.
                    String keyword = searchEt.getText().toString().trim();
                    doSearch(keyword);
                    flag = true;
                }
                return flag;
            }
        });

        // header view
        headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_search_header, null);
        mListView.addHeaderView(headerView);
        mHotTagLayout = generateFindViewById(headerView, R.id.mHotTagLayout);
        mTagLayout = generateFindViewById(headerView, R.id.mTagLayout);

        rl_search_header = generateFindViewById(headerView, R.id.rl_search_header);

        btnClear = generateFindViewById(headerView, R.id.tv_search_header_clear);
        // Wipes the whole stored history, then reloads so the header and footer hide once the list
        // comes back empty.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dao.removeAllSearchKeywords();
                initKeywordData();
            }
        });
        gridView = generateFindViewById(headerView, R.id.gv_search_header);

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear-input button is only visible while the field holds text.
                ibtnClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Footer that expands or collapses the history; its click handler decides which way by
        // comparing its current text.
        footerView = (TextView) View.inflate(this, R.layout.circle_search_footview, null);
        // 48 dp converted to pixels for the current screen density.
        footerView.setHeight(DensityUtil.dip2px(this, 48));
        mListView.addFooterView(footerView);
        mListView.setFooterDividersEnabled(false);
    }

    @OnClick(R.id.ibtn_topbar_search)
    public void clearInput() {
        searchEt.setText("");
    }

    @Override
    protected void initData() {
        // Null when the extra is missing, which every branch below tolerates.
        from = (SearchFrom) getIntent().getSerializableExtra("key_intent_search_from");

        qid = getIntent().getIntExtra("qid", 0);
        isGloableSearch = getIntent().getBooleanExtra("key_intent_search_gloable", false);

        dao = new KeywordsDao(mContext);
        // The hint follows the source. Outside the house sources, the tag section is hidden
        // whichever scope applies, until requestTagUrl brings the hot words.
        if (from == SearchFrom.HOUSE_AGENT) {
            searchEt.setHint("请输入经纪人名字关键字进行搜索");
        } else if (from == SearchFrom.HOUSE || from == SearchFrom.HOUSE_BEG_SELL || from == SearchFrom.HOUSE_BEG_RENT) {
            searchEt.setHint("搜索版块信息");
        } else {
            if (isGloableSearch) {
                mTagLayout.setVisibility(View.GONE);
                searchEt.setHint("搜索 帖子/用户/版块");
            } else {
                searchEt.setHint("搜索版块内 帖子/用户");
                mTagLayout.setVisibility(View.GONE);
            }
        }
        // Runs for every source, so house and agent searches also request hot tags.
        requestTagUrl();
    }

    @Override
    protected void initListView() {
        super.initListView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the two leading rows and any tap past the end of mSearchList; for example
                // position 2 searches mSearchList.get(0).
                if (position > 1 && mSearchList.size() > (position - 2)) {
                    String keyword = mSearchList.get(position - 2);
                    doSearch(keyword);
                }
            }
        });
        mListView.hideLoadMore();
    }

    /**
     * Shows a toast for an empty keyword; otherwise reports a counter only for CIRCLE, COMMUNITY
     * and HOME, stores the keyword, then picks the result screen by source.
     */
    private void doSearch(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // The null check is needed because a switch on a null enum throws
            // NullPointerException.
            if (from != null) {
                switch (from) {
                    case CIRCLE:
                        apiCount(ApiActionSearchStrategy.ACTION_SEARCH_CIRCLE, keyword);
                        break;
                    case COMMUNITY:
                        apiCount(ApiActionSearchStrategy.ACTION_SEARCH_COMMUNITY, keyword);
                        break;
                    case HOME:
                        apiCount(ApiActionSearchStrategy.ACTION_SEARCH_HOME, keyword);
                        break;
                }
            }
            UIHelper.hideSoftInputMode(searchEt, this, true);
            // Stored before navigating, so returning here triggers onResume and the new keyword
            // appears in the reloaded history.
            dao.insert(keyword);

            if (from == SearchFrom.HOUSE_AGENT) {
                HouseAgentSearchResultActivity.start(this, keyword);
            } else if (from == SearchFrom.HOUSE || from == SearchFrom.HOUSE_BEG_RENT
                    || from == SearchFrom.HOUSE_BEG_SELL) {
                // Stays 0 for plain HOUSE searches; only the two beg sources set a mode.
                int begType = 0;
                if (from == SearchFrom.HOUSE_BEG_SELL) {
                    begType = HouseConstants.MODE_BEG_SELL;
                } else if (from == SearchFrom.HOUSE_BEG_RENT) {
                    begType = HouseConstants.MODE_BEG_RENT;
                }
                HouseListSearchResultActivity.start(this, qid, keyword, begType);
            } else {
                Intent intent = new Intent(this, SearchResultActivity.class);
                intent.putExtra("keyword", keyword);
                intent.putExtra("qid", qid);
                // This result screen gets the search scope and the qid read in initData.
                intent.putExtra("key_intent_search_gloable", isGloableSearch);
                startActivity(intent);
            }
        } else {
            toast("请输入搜索关键字！");
        }
    }

    private void apiCount(int posId, String keyword) {
        ApiCounter.perform(this, new ApiActionSearchStrategy(keyword, qid, posId));

    }

    /**
     * Tag search: always marks the search as global, whatever isGloableSearch holds. With tagid 5
     * and name "X" it sends tagkeyword "X", keyword "" and tagid 5; with tagid 0 it sends keyword
     * "X" and no tagkeyword.
     */
    private void doSearch(String keyword, int tagid) {
        if (!TextUtils.isEmpty(keyword)) {
            UIHelper.hideSoftInputMode(searchEt, this, true);
            // The tag name enters history before the keyword is blanked below, so the history
            // records the visible name.
            dao.insert(keyword);

            Intent intent = new Intent(this, SearchResultActivity.class);
            if (tagid > 0) {
                intent.putExtra("tagkeyword", keyword);
                keyword = "";
            }
            intent.putExtra("keyword", keyword);
            intent.putExtra("tagid", tagid);
            intent.putExtra("qid", qid);
            intent.putExtra("key_intent_search_gloable", true);
            startActivity(intent);
        } else {
            toast("请输入搜索关键字！");
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_search;
    }

    private void initKeywordData() {
        // A new task is created on every call because an AsyncTask instance may only be executed
        // once.
        new QueryKewywordTask().execute();
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the local history, not the hot tags.
        initKeywordData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public String getTopTitle() {
        return "";
    }

    /**
     * curPage 1 ends the pull-to-refresh and stamps the refresh time as month-day hour:minute; any
     * other page ends load-more.
     */
    public void refreshListView() {
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore();
        }
    }

    /**
     * Fetches the hot tags for the current qid and fills the header grid on success, or shows the
     * fail layout on error.
     */
    private void requestTagUrl() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("quan.quan_tag_list");
        // Clears parameters left from an earlier request on the instance getInstance returns
        // before adding qid.
        encryptInfo.resetParams();
        encryptInfo.putParam("qid", qid);

        // The request is tagged with this activity, so OkGo can cancel it by that tag.
        OkGo.get(url).tag(this)
                .execute(new JsonCallback<InterestTopicEntity>() {
                    @Override
                    public void onSuccess(InterestTopicEntity data, Call call, Response response) {
                        refreshListView();
                        hideLoadingBar();
                        // Tags are handled only when data and data.data are present and
                        // checkErrCode returns false.
                        if (data != null && data.data != null && !UIHelper.checkErrCode(data, mActivity)) {
                            // An invalid tag list hides the tag section; a valid one shows both
                            // tag layouts and fills the grid.
                            if (!CheckUtil.isValidate(data.data.list)) {
                                mTagLayout.setVisibility(View.GONE);
                            } else {
                                mHotTagLayout.setVisibility(View.VISIBLE);
                                mTagLayout.setVisibility(View.VISIBLE);
                                showTagContainer(data.data.list);

                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        refreshListView();
                        // On failure the list refresh is stopped first so the spinner does not
                        // keep running behind the fail layout.
                        showFailLayout();
                    }
                });
    }

    private void showTagContainer(List<InterestTopicEntity.TopicItem> list) {
        // Hides the whole list, header included, when the tag list is empty.
        if (list.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
        }
        TagAdapter adapter = new TagAdapter(SearchActivity.this, list);
        gridView.setAdapter(adapter);

    }

    /**
     * Grid adapter for hot tags; the 35 dp row height is converted to pixels once in the
     * constructor and reused for every cell.
     */
    private final class TagAdapter extends SimpleBaseAdapter<InterestTopicEntity.TopicItem> {
        private int height;

        public TagAdapter(Context context, List<InterestTopicEntity.TopicItem> data) {
            super(context, data);
            height = DensityUtil.dip2px(context, 35);

        }

        @Override
        public int getItemResource(int position) {
            return R.layout.gridview_item_hot_tag;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            TextView tag = holder.getView(R.id.item_hot_tag);
            final InterestTopicEntity.TopicItem item = getItem(position);
            tag.setText(item.name);
            tag.setHeight(height);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each cell captures its own item, so a tap searches that tag's name and id.
                    doSearch(item.name, item.tagid);
                }
            });
            return tag;
        }
    }

    /**
     * Adapter for history rows; each row's clear icon deletes just that keyword from storage.
     */
    class SearchAdapter extends SimpleBaseAdapter<String> {

        public SearchAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.listview_item_searchrecord;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            final String keyword = data.get(position);
            TextView recordName = holder.getView(R.id.searchrecord_item_tv);
            ImageView clearIv = holder.getView(R.id.clear_record);
            recordName.setText(keyword);
            clearIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by keyword text, then reloads so the trimming and footer are
                    // recalculated.
                    dao.removeSearchkeyword(keyword);
                    initKeywordData();
                }
            });

            return convertView;
        }
    }

    // 查询数据库的线程
    class QueryKewywordTask extends AsyncTask<Integer, Void, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(Integer... params) {
            ArrayList<String> data = dao.queryKeywordList();
            // Logs the total stored count, which can exceed the rows shown after trimming.
            Log.i("keyword count:" + dao.getCount());
            return data;
        }

        @Override
        protected void onPostExecute(ArrayList<String> keywordList) {
            hideLoadingBar();
            refreshListView();
            // When the list fails CheckUtil.isValidate, the header title row and footer are hidden
            // and the adapter is removed.
            if (CheckUtil.isValidate(keywordList)) {
                int size = keywordList.size();
                mSearchList = keywordList;
                // Showing history hides the tag section; requestTagUrl's success can show it
                // again, so whichever callback runs last decides its visibility.
                mTagLayout.setVisibility(View.GONE);

                // Trimming example: with 12 stored keywords, collapsed shows 3 and expanded shows
                // 10; with 7, expanded shows all 7. At 3 or fewer all rows show and the footer
                // hides.
                if (size > 3) { // 是否显示出历史
                    if (showAllHistory) {
                        mSearchList = new ArrayList<>(keywordList.subList(0, size < 10 ? size : 10));
                    } else {
                        mSearchList = new ArrayList<>(keywordList.subList(0, 3));
                    }
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                }

                // The title row hides only when the loaded list has no entries.
                if (size == 0) {
                    rl_search_header.setVisibility(View.GONE);
                } else {
                    rl_search_header.setVisibility(View.VISIBLE);
                }

                mSearchAdapter = new SearchAdapter(mContext, mSearchList);
                mListView.setAdapter(mSearchAdapter);

                // Re-set on each reload; it reads the footer's current text to pick the direction,
                // flips showAllHistory, swaps the text and reloads so the new limit applies.
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getString(R.string.open_search_history).equals(footerView.getText().toString())) {
                            showAllHistory = true;
                            footerView.setText(R.string.coll_search_history);
                        } else {
                            showAllHistory = false;
                            footerView.setText(R.string.open_search_history);
                        }
                        initKeywordData();
                    }
                });
                mListView.setVisibility(View.VISIBLE);
            } else {
                rl_search_header.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                mListView.setAdapter(null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen starts collapsed and reloads, which picks up keywords stored
        // by the last search.
        showAllHistory = false;
        footerView.setText(R.string.open_search_history);
        initKeywordData();
    }

    @Override
    public void finish() {
        super.finish();
        // Closes the soft keyboard after the base finish runs.
        SoftInputUtils.closeInput(mContext, searchEt);
    }

}
