/*
 * Topic picker for the post screen: the search field drives requests, the list shows matching
 * topics, and tapping one returns it to the caller. initData sends a first request, and after that
 * each text change stores the text in keyword and calls requestUrl. requestUrl cancels pending
 * calls tagged with this activity before sending "circle.get_topic". MethodCallBack passes a good
 * reply to fetchListData, which rebuilds the adapter with the typed keyword placed first when the
 * server list lacks it. Paging is off: pull refresh is disabled, load-more is hidden, and
 * onRefresh and onLoadMore do nothing.
 */
package com.sydaria.ui.community.fishcircle;

import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.community.HuatiListEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.utils.SoftInputUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 搜索界面
 */
public class SearchHuaTiActivity extends BaseFishListActivity {

    @BindView(R.id.fish_topbar_search)
    EditText searchEt;
    @BindView(R.id.ibtn_topbar_search)
    ImageButton ibtnClear;
    @BindView(R.id.iv_search_icon)
    ImageView iconIv;

    SearchAdapter mSearchAdapter;
    public List<String> mHuatiList;
    String keyword;
    TextView headerView;
    public List<String> mDefaultList;
    boolean showAllHistory;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_search;
    }


    @Override
    protected void initComponents() {
        super.initComponents();

        mListView.setPullRefreshEnable(false);
        // The top bar shows the search field instead of a title, which is why getTopTitle returns
        // an empty string.
        TopUtil.showView(mActivity, R.id.fish_topbar_search);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                // Search, Go or Enter only closes the keyboard and consumes the action, because
                // the text watcher already keeps the list current.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
                        || actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    SoftInputUtils.closeInput(mContext, searchEt);
                    String et = searchEt.getText().toString().trim();
                    handled = true;
                }
                return handled;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // INVISIBLE rather than GONE keeps the clear button's space, so the field does not
                // shift when text appears.
                ibtnClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
                        : View.VISIBLE);
                // Every keystroke sends a new request, including a change to empty text.
                keyword = s.toString();
                requestUrl();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The header labels the list and stays above every result set, because only the adapter is
        // replaced.
        headerView = (TextView) View.inflate(this, R.layout.xiaoqu_search_headerview, null);
        headerView.setText("最近热议");
        mListView.addHeaderView(headerView);
        mListView.hideLoadMore();

        TopUtil.updateLeftTitle(mActivity, R.id.fish_top_right_title, R.string.cancle);
    }

    @OnClick(R.id.ibtn_topbar_search)
    public void clearInput() {
        // setText fires the watcher, so clearing the field also reloads the list with an empty
        // keyword.
        searchEt.setText("");
    }

    @Override
    protected void initData() {
        searchEt.setHint("请输入你感兴趣的话题");
        iconIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_search_huati));
        // keyword has not been set yet, so this first call asks for topics without any typed text.
        requestUrl();
    }

    private void requestUrl() {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("circle.get_topic");
        encryptInfo.resetParams();
        encryptInfo.putParam("keyword", keyword);
        // Cancelling earlier pending calls keeps a slower reply for old text from replacing the
        // list for the current text.
        OkGo.getInstance().cancelTag(this);
        OkGo.<HuatiListEntity>get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new MethodCallBack(mActivity));

    }

    private class MethodCallBack extends CustomCallback<HuatiListEntity> {

        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(HuatiListEntity data, Call call, Response response) {
            // A reply counts only when it has a body, a data block and an errCode of at most 0,
            // and checkErrCode must still return false. Otherwise the server's message is shown,
            // or a generic failure layout.
            if (data != null && data.data != null && data.errCode <= 0) {
                if (!UIHelper.checkErrCode(data, mActivity)) {
                    refreshListView();
                    hideLoadingBar();
                    fetchListData(data);
                }
            } else if (data != null && !TextUtils.isEmpty(data.errMessage)) {
                showFailLayout(data.errMessage);
            } else
                showFailLayout();
        }


        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            // totoalCount stays 0 until a reply has been applied. So an error shows the failure
            // layout only when nothing has loaded yet; otherwise the old list stays and the
            // loading bar is hidden.
            refreshListView();
            if (totoalCount == 0)
                showFailLayout();
            else
                hideLoadingBar();
        }
    }


    protected void fetchListData(HuatiListEntity data) {
        if (data != null && data.data != null) {
            try {
                // Example: the server returns sea and fish while keyword is cat, so the list
                // becomes cat, sea, fish. With keyword fish the list stays as returned. An empty
                // keyword is never added.
                if (CheckUtil.isValidate(data.data.list)) {
                    mDefaultList = data.data.list;
                    mHuatiList = data.data.list;
                    boolean contain = false;
                    for (int i = 0; i < mHuatiList.size(); i++) {
                        if (mHuatiList.get(i).equals(keyword)) {
                            contain = true;
                        }
                    }
                    if (!contain) {
                        if (!StringUtils.isEmpty(keyword))
                            mHuatiList.add(0, keyword);
                    }

                } else {
                    // With no results, the list holds only the keyword, if there is one.
                    mHuatiList = new ArrayList<String>();
                    if (!StringUtils.isEmpty(keyword))
                        mHuatiList.add(keyword);
                }
                // A new adapter is built for every reply rather than the old one being updated.
                mSearchAdapter = new SearchAdapter(mContext, mHuatiList);
                mListView.setAdapter(mSearchAdapter);

                // onError checks the count taken from the reply, not the list size.
                totoalCount = data.data.count;
            } catch (Exception e) {
                // A failure here is only logged, and no failure layout is shown.
                Log.e(e.getMessage(), e);
            }
        } else {
            showFailLayout();
        }
    }

    @Override
    protected void initListView() {
        super.initListView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    class SearchAdapter extends SimpleBaseAdapter<String> {
        Context mContext;

        public SearchAdapter(Context context, List<String> data) {
            super(context, data);
            mContext = context;
        }


        @Override
        public int getItemResource(int position) {
            return R.layout.listview_item_searchrecord;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {

            // data is the list given to the adapter, so row positions follow the keyword-first
            // order built in fetchListData.
            final String skeyword = data.get(position);
            TextView tv = (TextView) holder.getView(R.id.searchrecord_item_tv);
            ImageView clearIv = (ImageView) holder.getView(R.id.clear_record);

            tv.setText(skeyword);
            // This row layout also has a clear icon, which is hidden here.
            clearIv.setVisibility(View.GONE);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The chosen topic goes back in the "huati" extra with RESULT_OK. The screen
                    // then closes, and finish also closes the keyboard.
                    Intent intent = new Intent(mContext, FishCirclePublishActivity.class);
                    intent.putExtra("huati", skeyword);
                    SearchHuaTiActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return convertView;
        }
    }

    public void refreshListView() {
        // On page 1 the refresh header stops and is stamped with the current time; otherwise
        // load-more stops. Load-more is hidden either way, which keeps paging off.
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls
                    .getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore();
        }

        mListView.hideLoadMore();
    }

    @Override
    public String getTopTitle() {
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAllHistory = false;
    }

    /**
     * 结束Activity&从栈中移除该Activity
     */
    @Override
    public void finish() {
        // The keyboard is closed after super.finish, for every path that calls finish, including
        // topic selection.
        super.finish();
        SoftInputUtils.closeInput(mContext, searchEt);
    }
}
