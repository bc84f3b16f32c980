/*
 * Shows the user's orders from "card.order.get_order_list", 20 per page. fetchData() and onRefresh
 * load page 1 and build a new MyOrderAdapter; onLoadMore advances curPage, and later pages are
 * appended. totoalCount is taken from page 1 and decides whether pull-load stays on. An empty list
 * shows a view with a button to AllHalfActivity, and every fail layout gets a FailClick that
 * reloads from page 1.
 */
package com.sydaria.ui.card;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.adapter.card.MyOrderAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.bean.card.MyOrderListEntity;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;

import okhttp3.Call;
import okhttp3.Response;

public class MyRecordFragment extends BaseFishPagerListFragment {
    MyOrderAdapter mAdapter;
    int curPage = 1;
    /**
     * Set only from the page 1 response; later pages do not update it.
     */
    int totoalCount = 0;
    MyOrderListEntity mEntity;

    @Override
    public void initComponents(View view) {
        super.initComponents(view);

        // The empty view is added to the list's parent because ListView.setEmptyView only toggles
        // visibility and never places the view itself.
        View emptyView = View.inflate(mContext, R.layout.widget_noorder_data, null);
        Button toHalfBtn = (Button) emptyView.findViewById(R.id.toHalfBtn);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        ((ViewGroup) mListView.getParent()).addView(emptyView, layoutParams);
        mListView.setEmptyView(emptyView);
        toHalfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AllHalfActivity.class);
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public void fetchData() {
        requestUrl(curPage);

    }

    private void requestUrl(int page) {

        String url = FishUrls.GET_SERVER_ROOT_URL();

        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);

        encryptInfo.setCallback("card.order.get_order_list");
        encryptInfo.resetParams();
        encryptInfo.putParam("page", page);
        encryptInfo.putParam("page_size", 20);
        GetRequest request = OkGo.get(url);
        request.tag(this);
        request.execute(new JsonCallback<MyOrderListEntity>() {
            @Override
            public void onSuccess(MyOrderListEntity result, Call call, Response response) {
                hideLoadingBar();

                // Runs before the result is inspected, so both the refresh header and the
                // load-more footer stop whatever the outcome.
                refreshListview();
                mEntity = result;
                // There are three outcomes: data, an error message, or neither. The last two show
                // a fail layout whose click reloads.
                if (result != null && result.data != null) {
                    fetchData(result);

                } else if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                    showFailLayout(result.errMessage, new FailClick());
                } else {
                    showFailLayout(mContext.getString(R.string.common_loading_fail_no_dots), new FailClick());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                refreshListview();
                // Rolls back only when the failed page is still the current one. For example, if
                // page 3 fails while curPage is 3, curPage goes to 2; if onRefresh has already
                // reset curPage to 1, the stale error leaves it alone.
                if (page > 1 && page == curPage) {
                    curPage--;
                }
                hideLoadingBar();
                showFailLayout(mContext.getString(R.string.common_loading_fail_no_dots), new FailClick());
            }
        });
    }

    /**
     * Page 1 replaces the adapter and records the total; later pages addAll to it. Exceptions are
     * logged.
     */
    protected void fetchData(MyOrderListEntity result) {
        try {
            if (curPage == 1) {
                mAdapter = new MyOrderAdapter(mActivity, result.data.rows);
                mListView.setAdapter(mAdapter);
                totoalCount = result.data.count;
            } else {
                mAdapter.addAll(result.data.rows);
                mAdapter.notifyDataSetChanged();

            }

            // For example, a total of 45 stays open after 20 and 40 rows, then closes at 45.
            if (totoalCount > mAdapter.getCount()) {
                mListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);// 关闭上拉加载更多
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }

    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_my_record;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // This code with OK reloads from page 1.
            if (requestCode == FishKey.REQUEST_CODE_REFRESH_PAYORDER) {
                onRefresh();

            }
        }

    }

    @Override
    public void onRefresh() {
        curPage = 1;
        requestUrl(curPage);
    }

    @Override
    public void onLoadMore() {
        // "No more orders" is shown once the loaded rows reach the page 1 total; otherwise the
        // next page is requested.
        int haveLoadedCount = mAdapter.getCount();
        if (totoalCount <= haveLoadedCount) {
            toast("暂无更多订单");
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            curPage++;
            requestUrl(curPage);
        }
    }

    /**
     * Stops both indicators, since this runs for refresh and load-more alike.
     */
    private void refreshListview() {
        // 设置上次刷新时间

        mListView.stopRefresh();
        mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        mListView.stopLoadMore();
    }

    /**
     * Shows the loading bar and restarts from page 1.
     */
    class FailClick implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            showLoadingBar();
            onRefresh();
        }
    }

}
