/*
 * Lists the user's pocket coupons from "card.cardlist.getUserPocketCouponList", 20 per page with
 * status 0. initData and onRefresh load page 1, which builds a new MyBuyCouponAdapter; onLoadMore
 * advances curPage, and later pages are appended. curPage, totoalCount and the adapter's count
 * together decide whether pull-to-load stays on. A failed later page steps curPage back, so the
 * next pull asks for the same page again. A count of 0 adds a footer that opens
 * MyNotavailableCouponActivity.
 */
package com.sydaria.ui.card;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.adapter.card.MyBuyCouponAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.bean.card.MyCouponEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;

import okhttp3.Call;
import okhttp3.Response;

public class MinePorketActivity extends BaseFishListActivity implements XListView.IXListViewListener {

    MyBuyCouponAdapter mAdapter;

    /**
     * The 1-based page most recently requested.
     */
    int curPage = 1;
    /**
     * Server count from the last successful response, compared with mAdapter.getCount().
     */
    int totoalCount = 0;
    int allCount = 0;
    MyCouponEntity mEntity;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_common;
    }

    @Override
    public String getTopTitle() {
        return "卡券";
    }

    /**
     * Inflated on first need by initFooterView and reused after that.
     */
    View footerView;

    @Override
    protected void initComponents() {
        super.initComponents();

    }

    @Override
    protected void initData() {

        requestUrl(curPage);

    }

    private void requestUrl(int page) {

        String url = FishUrls.GET_SERVER_ROOT_URL();

        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);

        encryptInfo.setCallback("card.cardlist.getUserPocketCouponList");
        encryptInfo.resetParams();
        encryptInfo.putParam("status", 0);
        encryptInfo.putParam("page", page);
        encryptInfo.putParam("page_size", 20);
        GetRequest request = OkGo.get(url);
        request.tag(this);
        request.execute(new JsonCallback<MyCouponEntity>() {
            @Override
            public void onSuccess(MyCouponEntity result, Call call, Response response) {
                hideLoadingBar();
                mEntity = result;
                if (result != null && result.data != null) {
                    hideLoadingBar();

                    fetchData(result);
                    refreshListView();
                    // Only page 1 can show the empty state. It appears when CheckUtil rejects
                    // data.data and count is 0, with the text "no data, tap here to refresh".
                    if(curPage==1){
                        if(CheckUtil.isValidate(result.data.data)){
                        }else{
                         if(result.data.count==0){
                             showFailLayout("暂无数据，点此刷新");
                         }
                        }
                    }

                } else {
                    // Failure path: toast any message, show the fail layout with the message or
                    // the default one, then roll back the page. For example, if page 3 fails,
                    // curPage goes back to 2 and the next onLoadMore requests page 3 again.
                    if (result != null) {
                        toast(result.errMessage);
                    }
                    if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                        showFailLayout(result.errMessage);
                    } else {
                        showFailLayout();
                    }
                    refreshListView();
                    if (curPage > 1) {
                        curPage--;
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideLoadingBar();
                refreshListView();
                if (curPage > 1) {
                    curPage--;
                }
            }
        });
    }

    /**
     * Page 1 replaces the adapter; later pages call addData on the existing one. Exceptions are
     * logged and leave the list as it was.
     */
    protected void fetchData(MyCouponEntity result) {

        try {
            if (result != null&&result.data!=null) {
                    if (curPage == 1) {
                        mAdapter = new MyBuyCouponAdapter(mContext, result, 1);
                        mListView.setAdapter(mAdapter);

                    } else {
                        mAdapter.addData(result);
                        mAdapter.notifyDataSetChanged();
                    }
                    totoalCount = result.data.count;
                    allCount = result.data.count;
                    // For example, a count of 45 against 20 loaded keeps pull-load on, while 45
                    // against 45 turns it off.
                    if (totoalCount > mAdapter.getCount()) {
                        mListView.setPullLoadEnable(true);
                    } else {
                        mListView.setPullLoadEnable(false);//关闭上拉加载更多
                        // A count of 0 means there is nothing to show here, so the footer that
                        // links to unavailable coupons is added.
                        if (totoalCount == 0) {
                            initFooterView(result);
                        } else {
                            if(allCount > totoalCount){
                                mAdapter.setShowfoot();
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                    }

            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }


    }

    /**
     * Removing before adding keeps a single footer. The click opens MyNotavailableCouponActivity
     * with "iffrombuyCoupon" set to 1.
     */
    protected void initFooterView(MyCouponEntity result) {
        if (footerView == null) {
            footerView = LayoutInflater.from(mContext).inflate(R.layout.footerview_coupon_not_touse, null);
        } else {
            mListView.removeFooterView(footerView);
        }
        mListView.addFooterView(footerView);
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, MyNotavailableCouponActivity.class);
                intent.putExtra("iffrombuyCoupon", 1);
                mActivity.startActivity(intent);
            }
        });

    }

    @Override
    public void onRefresh() {
        curPage = 1;
        requestUrl(curPage);

    }

    /**
     * When everything is already loaded, this stops and disables load-more instead of requesting a
     * page past the end.
     */
    @Override
    public void onLoadMore() {
        int haveLoadedCount = mAdapter.getCount();
        if (totoalCount <= haveLoadedCount) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            curPage++;
            requestUrl(curPage);
        }
    }

    @Override
    public void onRequestAgain() {
        // A retry from the fail layout restarts at page 1.
        super.onRequestAgain();
        onRefresh();
    }

    /**
     * Page 1 (or 0) came from pull-to-refresh, so that header stops and gets a time stamp; later
     * pages stop the load-more footer instead. After that, pull-load is matched to the counts once
     * an adapter exists.
     */
    public void refreshListView() {
        if (curPage == 1 || curPage == 0) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));

        } else {
            mListView.stopLoadMore();
        }
        if (mAdapter != null) {
            if (totoalCount <= mAdapter.getCount()) {
                mListView.stopLoadMore();
            } else {

                mListView.setPullLoadEnable(true);
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == MinePorketActivity.RESULT_OK) {
            // An OK result for request code 100 reloads from page 1.
            if (requestCode == 100) {
                onRequestAgain();

            }
        }
    }
}
