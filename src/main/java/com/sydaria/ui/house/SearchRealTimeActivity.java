/*
 * Abstract base for search screens that switch between a history of saved keywords and live
 * results. The search top bar drives it. Non-empty text switches to result mode and shows the
 * subclass's getResultByKeyword titles. Cancel returns to history, read from KeywordsDao by
 * queryHistory. mIsHistoryMode is shared by the item click handler and the row delegate. In
 * history mode, tapping a row re-runs that search and the delete button is shown. In result mode,
 * tapping saves the keyword and passes the click to onSearchResultItemClick. queryHistory and the
 * delete button do nothing until initData has created mDao.
 */
package com.sydaria.ui.house;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.ui.base.recycler.BaseRecyclerActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.ui.search.KeywordsDao;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.widget.SearchTopBar;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchRealTimeActivity extends BaseRecyclerActivity {
    private KeywordsDao mDao;
    private SearchTopBar mSearchTopBar;
    /**
     * True while stored keywords are listed; it decides what a row tap does and whether delete
     * buttons show.
     */
    private boolean mIsHistoryMode = true;
    private View mHeaderView;
    private TextView mFooterView;
    /**
     * Expanded state of the history list, toggled by the footer.
     */
    private boolean mIsShowAllHistory;

    @Override
    public String getTopTitle() {
        return null;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        mSearchTopBar = new SearchTopBar(this);
        setTopBarView(mSearchTopBar);
        mSearchTopBar.setListener(new SearchTopBar.SearchTopBarListener() {
            @Override
            public void onBack() {
                // 防止退回没有的隐藏掉键盘
                SoftInputUtils.hideKeyboard(SearchRealTimeActivity.this);
                finish();
            }

            @Override
            public void onSearch(Editable text) {
                if (!TextUtils.isEmpty(text)) {
                    // 搜索模式
                    mIsHistoryMode = false;
                    // Header and footer belong to the history view only, so they are hidden while
                    // results are shown.
                    mHeaderView.setVisibility(View.GONE);
                    mFooterView.setVisibility(View.GONE);
                    List<String> result = getResultByKeyword(text.toString());
                    setLoadSuccess(result);
                } else {
                    // Empty text just clears the list; mIsHistoryMode keeps its current value.
                    clearData();
                }
            }

            @Override
            public void onCancel() {
                switchToHistory();
            }
        });
        // 添加头部
        mHeaderView = addHeader(R.layout.view_search_history_top);
        mHeaderView.findViewById(R.id.tv_view_search_history_top_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every stored keyword and empties the displayed list.
                mDao.removeAllSearchKeywords();
                clearData();
            }
        });

        // 添加底部
        mFooterView = (TextView) View.inflate(this, R.layout.circle_search_footview, null);
        mFooterView.setHeight(DensityUtil.dip2px(this, 48));
        getRecyclerView().addFootView(mFooterView);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer's current text doubles as its state: while it reads the "open"
                // string, a tap expands the list and switches the label.
                if (getString(R.string.open_search_history).equals(mFooterView.getText().toString())) {
                    mIsShowAllHistory = true;
                    mFooterView.setText(R.string.coll_search_history);
                } else {
                    mIsShowAllHistory = false;
                    mFooterView.setText(R.string.open_search_history);
                }
                queryHistory();
            }
        });
        // 分割线
        addDefaultItemDecoration();

        setRefreshEnabled(false);
        setLoadingMoreEnabled(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // mDao exists only from here on, which is why queryHistory and the delete handler check it
        // for null.
        mDao = new KeywordsDao(mContext);
        queryHistory();
    }

    protected void setHint(String hint) {
        if (mSearchTopBar != null) {
            mSearchTopBar.setHint(hint);
        }
    }

    protected abstract List<String> getResultByKeyword(String keyword);

    @Override
    protected abstract void load(int page);

    protected abstract void onSearchResultItemClick(BaseRecyclerAdapter adapter, View view, int position);

    private void switchToHistory() {
        mIsHistoryMode = true;
        queryHistory();
    }

    private void queryHistory() {
        if (mDao != null) {
            List<String> historyList = mDao.queryKeywordList();
            if (CheckUtil.isValidate(historyList)) {
                int size = historyList.size();
                // 收起时显示 3 条，展开时最多 15 条
                if (size > 3) {
                    if (mIsShowAllHistory) {
                        List<String> temp = historyList.subList(0, size < 15 ? size : 15);
                        // subList is a view backed by the DAO's list, so it is copied into its own
                        // ArrayList.
                        historyList = new ArrayList<>(temp);
                    } else {
                        List<String> temp = historyList.subList(0, 3);
                        historyList = new ArrayList<>(temp);
                    }
                    mFooterView.setVisibility(View.VISIBLE);
                } else {
                    mFooterView.setVisibility(View.GONE);
                }
                // Hides the header when there is no history to show.
                if (size == 0) {
                    mHeaderView.setVisibility(View.GONE);
                } else {
                    mHeaderView.setVisibility(View.VISIBLE);
                }
                setLoadSuccess(historyList);
            } else {
                mHeaderView.setVisibility(View.GONE);
                mFooterView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter(List<?> data) {
        return new BaseRecyclerAdapter(new SearchDelegate()) {
            @Override
            protected void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                String title = (String) adapter.getItem(position);
                if (mIsHistoryMode) {
                    // A history row is handed to the top bar's search, as if the user had entered
                    // that keyword.
                    mSearchTopBar.search(title);
                } else {
                    // Saves the chosen result title as a keyword before the subclass handles the
                    // click at the same position.
                    mDao.insert(title);
                    onSearchResultItemClick(adapter, view, position);
                }
            }
        };
    }

    static final class SearchViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.tv_item_search_title)
        TextView tvItemSearchTitle;
        @BindView(R.id.ibtn_item_search_delete)
        ImageButton ibtnItemSearchDelete;

        SearchViewHolder(View view) {
            super(view);
        }
    }

    private final class SearchDelegate extends BaseRecyclerDelegate<SearchViewHolder> {
        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.item_search;
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View view) {
            return new SearchViewHolder(view);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, SearchViewHolder holder, int position) {
            final String title = (String) adapter.getItem(position);
            holder.tvItemSearchTitle.setText(title);
            // INVISIBLE rather than GONE keeps the button's space, so result rows keep the same
            // layout as history rows.
            holder.ibtnItemSearchDelete.setVisibility(mIsHistoryMode ? View.VISIBLE : View.INVISIBLE);
            // Each bind creates a new listener holding this row's title.
            holder.ibtnItemSearchDelete.setOnClickListener(new OnViewClick(position, title));
        }

        private final class OnViewClick implements View.OnClickListener {
            private int mPosition;
            private String mKeyword;

            OnViewClick(int position, String keyword) {
                this.mPosition = position;
                this.mKeyword = keyword;
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ibtn_item_search_delete:
                        if (mDao != null) {
                            // Removes the keyword from storage and, if it is still in the
                            // displayed list, from that list, with a removal animation.
                            mDao.removeSearchkeyword(mKeyword);
                            BaseRecyclerAdapter adapter = getAdapter();
                            if (adapter != null) {
                                List data = adapter.getData();
                                // The row is found by its keyword at click time, since positions
                                // captured at bind time can be out of date after earlier removals;
                                // indexOf gives -1 when the keyword is no longer listed.
                                int position = data != null ? data.indexOf(mKeyword) : -1;
                                if (data != null && data.size() > position && position >= 0) {
                                    // An int argument selects List.remove(int), so the row at that
                                    // index is removed rather than a matching object.
                                    data.remove(position);
                                    adapter.notifyItemRemoved(position);
                                }
                            }
                        }
                        break;
                }
            }
        }
    }
}
