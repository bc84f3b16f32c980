/*
 * Lets the user pick a residential community from lists passed in through the "InputEntity" intent
 * extra, and returns the chosen entry as the activity result. initData builds the list and
 * SearchAdapter from that extra. Each edit of the top-bar search field runs the adapter's Filter.
 * The Filter swaps the adapter's data to either the default list or the title matches. Tapping a
 * row puts the entry and the incoming "position" back into a result Intent and finishes.
 * mDefaultXiaoquList and mXiaoquList are shared by the activity and the background filter, which
 * reads them on every query.
 */
package com.sydaria.ui.house.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.house.PublishHouseFormEntity;
import com.sydaria.bean.house.SelectDataEntity;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.utils.SoftInputUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索小区
 */
public class SearchXiaoquActivity extends BaseFishListActivity {


    /**
     * Bound to the top-bar search field by SearchXiaoquActivity_ViewBinding, which also links
     * ibtnClear to clearInput.
     */
    @BindView(R.id.fish_topbar_search)
    EditText searchEt;
    @BindView(R.id.ibtn_topbar_search)
    ImageButton ibtnClear;

    /**
     * Stays null unless the intent's default_list passes CheckUtil.isValidate; the filter then
     * falls back to mXiaoquList for an empty query.
     */
    public List<SelectDataEntity> mDefaultXiaoquList; // 默认显示的列表
    /**
     * Source for every non-empty query; null when the intent carried no usable data, in which case
     * every query yields an empty result.
     */
    public List<SelectDataEntity> mXiaoquList; // 自动补充提示的列表
    /**
     * Created only in initData and only when inputData.data is non-null, so the text watcher
     * checks it for null before filtering.
     */
    SearchAdapter mSearchAdapter;
    TextView headerView;
    boolean showAllHistory;
    public PublishHouseFormEntity.InputEntity inputData;

    /**
     * Copied unchanged from the "position" extra (default 0) and sent back with the selected
     * entry, so the caller receives the same value it passed in.
     */
    private int mPosition;

    @SuppressLint("InflateParams")
    @Override
    protected void initComponents() {
        super.initComponents();
        // The list comes entirely from the intent, so there is nothing to pull-refresh; onRefresh
        // and onLoadMore are empty.
        mListView.setPullRefreshEnable(false);
        TopUtil.showView(mActivity, R.id.fish_topbar_search);
        this.searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                // Soft-keyboard Search/Go actions and hardware Search/Enter keys are consumed
                // (true) after the keyboard closes; any other action returns false so the EditText
                // handles it normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
                        || actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    SoftInputUtils.closeInput(mContext, searchEt);

                    // todo 搜索逻辑
                    String text = searchEt.getText().toString().trim();


                    return true;
                }
                return false;
            }
        });


        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the clear button's space in the top bar, so the
                // field does not shift as text appears and disappears.
                ibtnClear.setVisibility((TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE));

                List<SelectDataEntity> mXiaoquSearchList = new ArrayList<>();

                for (int i = 0; mXiaoquList != null && i < mXiaoquList.size(); i++) {
                    if (mXiaoquList.get(i).value.contains(s)) {
                        mXiaoquSearchList.add(mXiaoquList.get(i));
                    }
                }
                if (mSearchAdapter != null) {

                    // Filtering runs on the Filter's worker thread, and the adapter's list is
                    // replaced in publishResults, so the rows change slightly after the keystroke.
                    mSearchAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Inflated with a null parent, which the SuppressLint on this method covers; as a ListView
        // header it takes list position 0 ahead of the adapter rows.
        headerView = (TextView) View.inflate(this, R.layout.xiaoqu_search_headerview, null);
        mListView.addHeaderView(headerView);
    }

    @OnClick({R.id.ibtn_topbar_search})
    public void clearInput() {
        // Clearing the text fires onTextChanged with an empty sequence, which hides this button
        // and makes the filter restore the default list.
        searchEt.setText("");
    }

    @Override
    protected void initData() {
        searchEt.setHint("请输入小区名称");
        mPosition = getIntent().getIntExtra("position", 0);
        inputData = (PublishHouseFormEntity.InputEntity) getIntent().getSerializableExtra("InputEntity");
        // If inputData or its data is null, no adapter is set and the list shows only its header.
        if (inputData != null && inputData.data != null) {
            if (CheckUtil.isValidate(inputData.data)) {
                mXiaoquList = inputData.data;
            }

            // The default list is preferred for the first display; for example, with default_list
            // holding 3 entries and data holding 200, the screen opens on the 3 until the user
            // types.
            if (CheckUtil.isValidate(inputData.default_list)) {
                mDefaultXiaoquList = inputData.default_list;
                mSearchAdapter = new SearchAdapter(mContext, mDefaultXiaoquList);
                mListView.setAdapter(mSearchAdapter);
            } else {
                mSearchAdapter = new SearchAdapter(mContext, mXiaoquList);
                mListView.setAdapter(mSearchAdapter);

            }

        }
    }

    @Override
    protected void initListView() {
        super.initListView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public String getTopTitle() {
        return "";
    }


    /**
     * curPage comes from the base list activity: page 1 stops the pull-refresh indicator and
     * stamps the refresh time, and any later page stops the load-more footer instead.
     */
    public void refreshListView() {
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAllHistory = false;
    }


    @Override
    public void finish() {
        super.finish();
        // Runs on every finish path, including the row-click path that sets the result, so the
        // keyboard is closed whenever the screen closes.
        SoftInputUtils.closeInput(mContext, searchEt);
    }

    /**
     * Holds the list currently on screen in the inherited data field; MyFilter replaces that
     * reference on each query.
     */
    class SearchAdapter extends SimpleBaseAdapter<SelectDataEntity> implements Filterable {

        Context mContext;

        public SearchAdapter(Context context, List<SelectDataEntity> data) {
            super(context, data);
            this.mContext = context;
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.listview_item_searchrecord;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder viewHolder) {

            // data is whatever list the last filter published, so position indexes the filtered
            // rows, not mXiaoquList.
            final SelectDataEntity keyword = data.get(position);
            TextView recordName = (TextView) viewHolder.getView(R.id.searchrecord_item_tv);//关键词

            ImageView clearIv = (ImageView) viewHolder.getView(R.id.clear_record);

            recordName.setText(keyword.value);

            // The row layout is shared with search records; its delete icon is hidden because
            // entries here cannot be removed.
            clearIv.setVisibility(View.GONE);

            // The listener is set on the row view itself at each bind, so the click captures this
            // row's entry directly; the list's own item-click listener does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PublishSaleHouseActivity.class);
                    intent.putExtra("keyword", keyword);
                    intent.putExtra("position", mPosition);

                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return convertView;
        }


        MyFilter mFilter;

        @Override
        public Filter getFilter() {
            // One filter per adapter, created lazily and reused for every keystroke.
            if (mFilter == null) {
                mFilter = new MyFilter();
            }
            return mFilter;
        }

        class MyFilter extends Filter {

            /**
             * For an empty query, the default list is used, otherwise the full list, otherwise a
             * new empty list. A non-empty query keeps entries whose title contains it as a
             * case-sensitive substring; for example, "花园" keeps the title "阳光花园".
             */
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults result = new FilterResults();
                List<SelectDataEntity> list;
                if (TextUtils.isEmpty(charSequence)) {
                    // 没有默认列表时显示全部小区
                    list = mDefaultXiaoquList != null ? mDefaultXiaoquList : mXiaoquList;
                    // Guarantees a non-null list so that result.count and the adapter never see
                    // null.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                } else {
                    list = new ArrayList<>();
                    for (SelectDataEntity recomend : mXiaoquList != null ? mXiaoquList : new ArrayList<SelectDataEntity>()) {//数据源
                        if (recomend.title.contains(charSequence)) {//规则
                            list.add(recomend);
                        }
                    }
                }
                result.values = list;
                result.count = list.size();
                return result;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // For an empty query this is the default list object itself, not a copy; with zero
                // matches, the adapter is invalidated instead of notified of a change.
                data = (List<SelectDataEntity>) filterResults.values;
                if (filterResults.count > 0) {
                    notifyDataSetChanged();//通知数据发生了改变
                } else {
                    notifyDataSetInvalidated();//通知数据失效
                }
            }

        }


    }
}
