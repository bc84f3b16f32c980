/*
 * A search entry screen with a text field and clear button, a header of hot tags from
 * card.cardlist.hot_search_word, and a list of past keywords read from KeywordsDao. A search from
 * the keyboard, a history row or a hot tag always goes through doSearch, which counts the search,
 * saves the keyword and opens CardSearchResultActivity. QueryKewywordTask reloads the history on
 * resume, on pull-to-refresh, and after a deletion, a clear-all or an expand/collapse tap.
 * showAllHistory chooses between showing the first 3 and the first 10 keywords. initComponents
 * creates the header, the footer and their listeners, which initListView, the hot-tag request and
 * onResume later use.
 */
package com.sydaria.ui.card;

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
import com.sydaria.bean.card.HomeSearchEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.ui.search.KeywordsDao;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.utils.apicounter.ApiActionSearchStrategy;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.widget.FullHeightGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CardHomeSearchActivity extends BaseFishListActivity {

    /**
     * Filled in by the generated CardHomeSearchActivity_ViewBinding.
     */
    @BindView(R.id.fish_topbar_search)
    EditText searchEt;

    @BindView(R.id.ibtn_topbar_search)
    ImageButton ibtnClear;

    /**
     * False limits the history to 3 rows and true allows up to 10; onResume resets it to false.
     */
    boolean showAllHistory;

    RelativeLayout ll_search_header;
    TextView footerView;

    SearchAdapter mSearchAdapter;
    KeywordsDao dao;
    /**
     * The rows currently shown; item clicks index into this list, not into the dao.
     */
    ArrayList<String> mSearchList = new ArrayList<String>();

    /**
     * headerView is added to the list, and mHotTagLayout, mTagLayout and gridView are all found
     * inside it.
     */
    View headerView, mHotTagLayout;

    TextView tag_search_tv;
    FullHeightGridView gridView;

    LinearLayout mTagLayout;

    @Override
    protected void initComponents() {
        super.initComponents();
        TopUtil.showView(mActivity, R.id.fish_topbar_search);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search and go actions as well as hardware Search and Enter keys.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
                        || actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware key sends both down and up events; only the down event searches
                    // and the up event is consumed, so one press does not search twice.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    SoftInputUtils.closeInput(mContext, searchEt);
                    // Trimming makes whitespace-only input count as empty, so doSearch shows the
                    // toast.
                    String keyword = searchEt.getText().toString().trim();
                    doSearch(keyword);
                } else {
                    return false;
                }
                return true;
            }
        });
        headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_search_header, null);
        // The header must be added before any adapter is set, and it shifts list positions for the
        // item click handler.
        mListView.addHeaderView(headerView);
        ll_search_header = (RelativeLayout) generateFindViewById(headerView, R.id.rl_search_header);
        mHotTagLayout = generateFindViewById(headerView, R.id.mHotTagLayout);
        mTagLayout = (LinearLayout) generateFindViewById(headerView, R.id.mTagLayout);
        gridView = (FullHeightGridView) generateFindViewById(headerView, R.id.gv_search_header);

        tag_search_tv = (TextView) generateFindViewById(headerView, R.id.tag_search_tv);
        // The clear-all button is looked up from the activity, and it wipes the stored keywords
        // and then reloads the now empty list.
        generateFindViewById(R.id.tv_search_header_clear).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dao.removeAllSearchKeywords();
                initKeywordData();
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the button's space, so the text field does not
                // resize as text appears.
                ibtnClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The footer is the expand/collapse toggle for the history; its height is converted from
        // 35dp to pixels.
        footerView = (TextView) View.inflate(this, R.layout.circle_search_footview, null);
        footerView.setHeight(DensityUtil.dip2px(this, 35));
        mListView.addFooterView(footerView);
        mListView.setFooterDividersEnabled(false);
    }

    @OnClick({R.id.ibtn_topbar_search})
    public void clearInput() {
        searchEt.setText("");
    }


    @Override
    protected void initData() {
        dao = new KeywordsDao(mContext);
        searchEt.setHint("请输入您要搜索的生活服务");
        requestTagUrl();
    }

    @Override
    protected void initListView() {
        super.initListView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // History row n appears at list position n + 2, so the first two positions are
                // skipped; tapping position 2 searches mSearchList.get(0).
                if (position < 2) {
                    return;
                }
                String keyword = mSearchList.get(position - 2);
                doSearch(keyword);
            }
        });
    }

    /**
     * An empty keyword only shows a toast. Otherwise the search is counted, the keyboard is
     * hidden, the keyword is stored and the results screen is opened.
     */
    private void doSearch(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            ApiCounter.perform(this, new ApiActionSearchStrategy(keyword, 0, ApiActionSearchStrategy.ACTION_SEARCH_LIFE));
            UIHelper.hideSoftInputMode(searchEt, this, true);
            // 保存搜索记录，并搜索
            dao.insert(keyword);
            Intent intent = new Intent(mContext, CardSearchResultActivity.class);
            intent.putExtra("keyword", keyword);
            startActivity(intent);
        } else {
            toast("请输入搜索关键字！");
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_search;
    }

    /**
     * Each call starts a new background query, so the list is updated later on the UI thread, not
     * on return.
     */
    private void initKeywordData() {
        new QueryKewywordTask().execute();
    }

    @Override
    public void onRefresh() {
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
     * curPage decides whether the refresh or the load-more indicator is stopped; this screen only
     * reloads through onRefresh.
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
     * One row per stored keyword; its delete icon removes that keyword from the dao and reloads
     * the whole list.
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
        public View getItemView(int position, View convertView, ViewHolder viewHolder) {
            final String keyword = data.get(position);
            TextView recordName = viewHolder.getView(R.id.searchrecord_item_tv);
            // 删除
            ImageView clearIv = viewHolder.getView(R.id.clear_record);
            recordName.setText(keyword);
            clearIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dao.removeSearchkeyword(keyword);
                    initKeywordData();
                }
            });
            return convertView;
        }
    }

    /**
     * The dao is read on a background thread in doInBackground, and onPostExecute applies the
     * result on the UI thread.
     */
    class QueryKewywordTask extends AsyncTask<Integer, Void, ArrayList<String>> {
        @Override
        protected ArrayList<String> doInBackground(Integer... params) {
            ArrayList<String> keywordList = dao.queryKeywordList();
            Log.i("keyword count:" + dao.getCount());
            return keywordList;
        }

        @Override
        protected void onPostExecute(ArrayList<String> keywordList) {
            // Example: with 7 stored keywords, collapsed shows 3, expanded shows 7, and the footer
            // is visible; with 15, expanded shows 10; with 3 or fewer, all are shown and the
            // footer is hidden.
            int maxHistory = 10;
            hideLoadingBar();
            refreshListView();
            if (CheckUtil.isValidate(keywordList)) {
                int size = keywordList.size();
                // subList is wrapped in a new ArrayList, so mSearchList does not stay tied to the
                // query result.
                mSearchList = keywordList;
                if (size > 3) {
                    if (showAllHistory) {
                        mSearchList = new ArrayList<String>(keywordList.subList(0, size < maxHistory ? size : maxHistory));
                    } else {
                        mSearchList = new ArrayList<String>(keywordList.subList(0, 3));
                    }
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                }
                if (size == 0) {
                    ll_search_header.setVisibility(View.GONE);
                } else {
                    ll_search_header.setVisibility(View.VISIBLE);
                }
                // A fresh adapter is built on each reload, so removals and toggles always show the
                // latest dao contents.
                mSearchAdapter = new SearchAdapter(mContext, mSearchList);
                mListView.setAdapter(mSearchAdapter);
                footerView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The footer's current text decides the toggle; onResume sets it to the
                        // "open" text, so the first tap expands the list.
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
                // With no history, the header and footer are hidden and the list is left without
                // an adapter.
                ll_search_header.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                mListView.setAdapter(null);
            }
        }

    }

    /**
     * Loads hot search words once, from initData; no extra parameters are put after resetParams.
     */
    private void requestTagUrl() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("card.cardlist.hot_search_word");
        encryptInfo.resetParams();
        OkGo.get(url).tag(this).execute(new JsonCallback<HomeSearchEntity>() {
            @Override
            public void onSuccess(HomeSearchEntity result, Call call, Response response) {
                refreshListView();
                hideLoadingBar();
                // When checkErrCode returns true, or the body is missing, nothing more is done
                // after stopping the indicators.
                if (result == null
                        || result.data == null
                        || UIHelper.checkErrCode(result, mActivity)) {
                } else {
                    // An empty or missing hot list hides only the tag row; mHotTagLayout keeps its
                    // previous visibility.
                    if (!CheckUtil.isValidate(result.data.hot)) {
                        mTagLayout.setVisibility(View.GONE);
                    } else {
                        mHotTagLayout.setVisibility(View.VISIBLE);
                        mTagLayout.setVisibility(View.VISIBLE);
                        showTagContainer(result.data.hot);
                    }

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed request replaces the screen with the failure layout and does not retry
                // by itself.
                super.onError(call, response, e);
                refreshListView();
                showFailLayout();
            }
        });
    }

    private void showTagContainer(List<HomeSearchEntity.HomeSearchHot> list) {
        // The visibility of the whole list, which holds the header and the grid, follows whether
        // any tags came back.
        if (list.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
        }
        TagAdapter adapter = new TagAdapter(this, list);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the results screen collapses the history and reloads it, so a keyword
        // just searched shows up.
        showAllHistory = false;
        footerView.setText(R.string.open_search_history);
        initKeywordData();
    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is closed after super.finish() so it does not stay open over the previous
        // screen.
        SoftInputUtils.closeInput(mContext, searchEt);
    }

    /**
     * A grid cell per hot word; tapping it searches that word directly without filling the text
     * field.
     */
    private final class TagAdapter extends SimpleBaseAdapter<HomeSearchEntity.HomeSearchHot> {

        private int height;

        public TagAdapter(Context context,
                          List<HomeSearchEntity.HomeSearchHot> data) {
            super(context, data);
            // Converted once per adapter, so every cell gets the same 35dp height in pixels.
            height = DensityUtil.dip2px(context, 35);
        }

        @Override
        public int getItemResource(int i) {
            return R.layout.gridview_item_hot_tag;
        }

        @Override
        public View getItemView(int position, View view, ViewHolder viewHolder) {
            final TextView tag = viewHolder.getView(R.id.item_hot_tag);
            final HomeSearchEntity.HomeSearchHot item = getItem(position);

            tag.setText(item.name);
            tag.setHeight(height);
            tag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    doSearch(item.name);
                }

            });
            // Returns the TextView itself as the cell, with its height set explicitly.
            return tag;
        }

    }

}
