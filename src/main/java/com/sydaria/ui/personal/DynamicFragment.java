/*
 * Pages through the results of the "user.mine" call and shows them as CommonThemeAdapter rows in a
 * pull-to-refresh list. Refresh and load-more both go through requestUrl, which passes the page it
 * asked for on to its callback. That callback ends the list's spinner, then either hands the
 * entity to fetchListData or calls rollbackPage. Page 1 replaces the adapter and records
 * totoalCount from the response, and later pages append to it. Comparing totoalCount with the
 * adapter's size decides whether load-more stays enabled.
 */
package com.sydaria.ui.personal;

import android.text.TextUtils;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.adapter.CommonThemeAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.bean.personal.PersonalEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;

import okhttp3.Call;
import okhttp3.Response;

public class DynamicFragment extends BaseFishPagerListFragment {
    String topTitle = "动态";
    CommonThemeAdapter mAdapter;
    @Override
    public void initComponents(View root) {
        super.initComponents(root);
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_common;
    }

    @Override
    public void fetchData() {
        requestUrl(curPage);
    }

    /**
     * The curPage parameter shadows the field, and the callbacks use this captured value, so
     * rollbackPage can tell whether the failed page is still the one the fragment is on.
     */
    private void requestUrl(int curPage) {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("user.mine");
        encryptInfo.resetParams();
        encryptInfo.putParam("page", curPage);
        // The request is tagged with this fragment, so OkGo can cancel it by that tag.
        GetRequest request = OkGo.get(url);
        request.tag(this);
        request.execute(new JsonCallback<PersonalEntity>() {
            @Override
            public void onSuccess(PersonalEntity result, Call call, Response response) {
                // This runs on every success before the body is read, so it still sees the adapter
                // and totoalCount from the previous response.
                refreshListView();
                hideLoadingBar();
                if (result != null && result.data != null) {
                    // When checkErrCode returns true, the list stays as it is and the page is
                    // undone.
                    if (!UIHelper.checkErrCode(result, mActivity)) {
                        fetchListData(result);
                    } else {
                        rollbackPage(curPage);
                    }
                } else {
                    // With no body or no data, the page is undone and the fail layout shows the
                    // server's errMessage when there is one.
                    rollbackPage(curPage);
                    if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                        showFailLayout(result.errMessage);
                    } else {
                        showFailLayout();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                refreshListView();
                rollbackPage(curPage);
                showFailLayout();
            }
        });
    }

    /** A failed later page is asked for again on the next load-more. */
    private void rollbackPage(int page) {
        // Decrements only for a later page the fragment is still on. For example, if load-more for
        // page 3 fails while curPage is 3, curPage drops to 2 and the next load-more asks for 3
        // again. A refresh that has reset curPage to 1 in the meantime is left alone.
        if (page > 1 && page == curPage) {
            curPage--;
        }
    }

    protected void fetchListData(PersonalEntity entity) {
        try {
            // Page 1 builds a fresh adapter and takes the total from this response. For example,
            // count 25 with 10 rows shown turns load-more on, count 10 turns it off, and count 0
            // also swaps in the empty-state fail layout.
            if (curPage == 1) {
                mAdapter = new CommonThemeAdapter(mActivity, entity.data.list);
                mListView.setAdapter(mAdapter);
                totoalCount = entity.data.count;
                if (totoalCount > mAdapter.getCount()) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
                if (totoalCount == 0) {
                    showFailLayout("还没发布过动态");
                }
            } else {
                // Later pages append to the adapter built by page 1.
                mAdapter.addAll(entity.data.list);
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        requestUrl(curPage);
    }

    @Override
    public void onLoadMore() {
        // Once every row counted by the server is listed, no request is made and only the
        // load-more spinner is stopped.
        if (totoalCount <= mAdapter.getCount()) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
        } else {
            curPage++;
            requestUrl(curPage);
        }
    }

    public void refreshListView() {
        // Page 1 ends the pull-to-refresh indicator and stamps the refresh time; any other page
        // ends the load-more indicator.
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore();
        }
        // Before any page has loaded there is no adapter, so the load-more state is left
        // untouched.
        if (mAdapter != null) {
            if (totoalCount <= mAdapter.getCount()) {
                mListView.stopLoadMore();
            } else {
                mListView.setPullLoadEnable(true);
            }
        }
    }

    @Override
    public void onRequestAgain() {
        // A retry from the fail layout restarts at page 1 with the loading bar shown.
        showLoadingBar();
        onRefresh();
    }
}
