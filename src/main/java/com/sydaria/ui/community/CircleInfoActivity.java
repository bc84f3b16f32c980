/*
 * Shows a circle's info screen: a pull-to-refresh list driven by FriendsAdapter, with a header
 * fragment built from the same response. requestUrl loads one page by setting the callback name,
 * page and qid on the shared BaseEncryptInfo and issuing a GET. MethodCallBack then settles the
 * list controls and passes the entity to fetchListData, where page 1 rebuilds the header and
 * adapter and later pages append rows. curPage, totalPage and totoalCount belong to the list base
 * class and are read and written by the request, response, refresh and load-more paths.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.personal.FriendsAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.bean.community.CircleInfoEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.ui.search.SearchActivity;
import com.sydaria.utils.UmengOnEvent;

import okhttp3.Call;
import okhttp3.Response;

public class CircleInfoActivity extends BaseFishListActivity {

    Handler handler = new Handler();

    /**
     * Attaches the adapter and sets pull-to-load from the page counts. For example, curPage 1 with
     * totalPage 3 leaves loading on, while totalPage 1 turns it off.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mListView.setAdapter(mAdapter);
            if (curPage >= totalPage) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }
        }
    };

    /**
     * Taken from the launching intent's qid extra, or 0 if absent. It is sent with every request
     * and passed to the adapter and the search screen.
     */
    int qid;

    FriendsAdapter mAdapter;

    /**
     * The header container currently attached to the list. It is kept so a page-1 reload can
     * remove it before adding a new one.
     */
    LinearLayout mHeaderView;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_common;
    }

    @Override
    public String getTopTitle() {
        return "版块简介";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        qid = getIntent().getIntExtra("qid", 0);
        UmengOnEvent.onEvent(mContext, "q_circle_info", String.valueOf(qid));
    }

    @Override
    protected void initData() {
        requestUrl(curPage);
    }

    /**
     * The parameter shadows the field. Callers pass the page to load. The values are put on the
     * instance from BaseEncryptInfo.getInstance, not on the OkGo request, which is tagged with
     * this activity.
     */
    private void requestUrl(int curPage) {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("quan.quan_info");
        encryptInfo.resetParams();
        encryptInfo.putParam("page", curPage);
        encryptInfo.putParam("qid", qid);
        OkGo.<CircleInfoEntity>get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new MethodCallBack(mActivity));
    }

    private class MethodCallBack extends CustomCallback<CircleInfoEntity> {

        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(CircleInfoEntity result, Call call, Response response) {
            refreshListView();
            hideLoadingBar();
            fetchListData(result);
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            // A failed load-more is rolled back, so the next load-more asks for the same page
            // again. For example, a failure on page 3 sets curPage back to 2. With nothing loaded
            // yet (totoalCount 0), the fail layout is shown.
            super.onError(call, response, e);
            refreshListView();
            if (curPage > 1) {
                curPage--;
            }
            if (totoalCount == 0) {
                showFailLayout();
            } else {
                hideLoadingBar();
            }
        }
    }

    /**
     * A null entity or null data shows the fail layout only on page 1. A failed later page keeps
     * the rows already shown.
     */
    protected void fetchListData(CircleInfoEntity entity) {
        if (entity == null || entity.data == null) {
            if (curPage == 1) {
                showFailLayout();
            }
            return;
        }
        try {
            if (curPage == 1) {
                fetchCustom(entity);
                mAdapter = new FriendsAdapter(mActivity, entity.data.list, qid);
                // Loading is turned off and the old adapter detached until runnable attaches the
                // new one 50 ms later.
                mListView.setPullLoadEnable(false);
                mListView.setAdapter(null);
                totoalCount = entity.data.count;
                // The total count goes to setPageSize before runnable and onLoadMore compare
                // curPage against totalPage.
                setPageSize(totoalCount);
                handler.postDelayed(runnable, 50);
            } else {
                // Later pages append to the adapter created for page 1.
                mAdapter.addAll(entity.data.list);
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    /**
     * Builds a new vertical LinearLayout with the id mCircleInfoHeaderFragment and adds it as a
     * list header. It then swaps a CircleInfoHeaderFragment into that id. Any earlier header is
     * removed first, so one header stays attached.
     */
    private void fetchCustom(CircleInfoEntity entity) {
        try {
            LinearLayout customView = new LinearLayout(mContext);
            customView.setId(R.id.mCircleInfoHeaderFragment);
            customView.setOrientation(LinearLayout.VERTICAL);
            // Views added as list headers take AbsListView.LayoutParams.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            customView.setLayoutParams(lp);
            if (entity == null || entity.data == null) {
                mListView.removeHeaderView(customView);
            } else {
                if (mHeaderView != null) {
                    mListView.removeHeaderView(mHeaderView);
                }
                mHeaderView = customView;
                mListView.addHeaderView(customView);
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                CircleInfoHeaderFragment headerFragment = CircleInfoHeaderFragment.newInstance(entity);
                ft.replace(R.id.mCircleInfoHeaderFragment, headerFragment);
                // commitAllowingStateLoss lets the transaction run even after the activity state
                // has been saved.
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    @Override
    public void onRefresh() {
        // Resets to page 1, so the response rebuilds the header and the adapter.
        curPage = 1;
        requestUrl(curPage);
    }

    @Override
    public void onLoadMore() {
        // At the last page no request is sent. The list stops loading and pull-to-load is turned
        // off.
        if (curPage >= totalPage) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            // curPage is incremented before the request. onError decrements it again if the
            // request fails.
            requestUrl(++curPage);
        }
    }

    /**
     * Ends whichever gesture is active: refresh on page 1, load-more otherwise. It then keeps
     * loading on only while the adapter holds fewer rows than totoalCount. For example, 20 of 45
     * rows turns it on, and 45 of 45 stops it.
     */
    public void refreshListView() {
        if (curPage == 1) {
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
    public void onRequestAgain() {
        showLoadingBar();
        onRefresh();
    }

    @OnClick({R.id.fish_top_right_more})
    public void onClick(View v) {
        if (v.getId() == R.id.fish_top_right_more) {
            Intent intent = new Intent(mContext, SearchActivity.class);
            intent.putExtra("qid", qid);
            intent.putExtra("key_intent_search_gloable", false);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        // The pending runnable is removed so it cannot reach the list after the activity is
        // destroyed.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
