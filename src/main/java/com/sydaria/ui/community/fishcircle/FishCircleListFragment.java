/*
 * Shows a paged circle feed in a list, with a header fragment built from the first page's
 * response. initData reads the tab id, installs a scroll listener that drives the
 * OnInitHeaderListener callbacks, and calls load(1). load sends a GET whose cache mode depends on
 * the first flag. MethodCallBack.onSuccess checks the response and hands it to fetchListData. On
 * page 1 that rebuilds the header and the adapter, and on later pages it appends to the existing
 * adapter. The inherited curPage, totoalCount and mListView are shared with the base class, and
 * mAdapter must be set by a page-1 response before any later page arrives.
 */
package com.sydaria.ui.community.fishcircle;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.adapter.CommonThemeAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.community.CircleHomeEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListFragment;
import com.sydaria.utils.CollectionsUtils;
import com.sydaria.utils.UmengOnEvent;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class FishCircleListFragment extends BaseFishListFragment {

    CommonThemeAdapter mAdapter;
    private CircleHomeEntity mData;


    /**
     * The tab id is stored under "typeid", which is the key initData reads back.
     */
    public static FishCircleListFragment newInstance(int tabid) {
        FishCircleListFragment circleFragment = new FishCircleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeid", tabid);
        circleFragment.setArguments(bundle);
        return circleFragment;
    }

    /**
     * Stays true until the first setAdapter call, and load uses it to choose the cache mode.
     */
    Boolean first = true;

    /**
     * While first is true, a cached response is delivered before the network one. After that, the
     * cache is read only when the request fails. As an example for the cache key, page 1 adds no
     * suffix and page 3 adds "_page3".
     */
    protected void load(int requestPage) {
        UmengOnEvent.onEvent(mActivity, "q_community_friends");//统计
        BaseEncryptInfo baseApiInfo = BaseEncryptInfo.getInstance(mContext);
        baseApiInfo.setCallback("quan.friends");
        baseApiInfo.resetParams();
        baseApiInfo.putParam("page", requestPage);

        // The cache key combines city id and uid, and the page after the first, so each page has
        // its own cached entry.
        GetRequest getRequest = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this)
                .cacheMode((first == true ? CacheMode.FIRST_CACHE_THEN_REQUEST : CacheMode.REQUEST_FAILED_READ_CACHE))
                .cacheKey("quan.friends" + "_" + baseApiInfo.getCityid() + "_uid" + baseApiInfo.getUid()
                        + (requestPage > 1 ? "_page" + requestPage : ""));
        getRequest.execute(new MethodCallBack(mActivity));
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void initData() {
        tabId = getArguments().getInt("typeid", 0);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // List positions include the header wrapper added by fetchCustom, so index 2 or
                // more means that wrapper and the next row have scrolled away. Each scroll event
                // calls one of the two callbacks, so they repeat while scrolling.
                if (firstVisibleItem >= 2) {
                    if (onInitHeaderListener != null) {
                        onInitHeaderListener.onInitshow();
                    }
                } else {
                    if (onInitHeaderListener != null) {
                        onInitHeaderListener.onInitDismiss();
                    }
                }
            }
        });
        load(1);
    }

    /**
     * On page 1, a null list becomes empty so that size() and the adapter never see null, and then
     * the header and adapter are rebuilt. Later pages assume that mAdapter already exists. Any
     * exception is logged and swallowed, which leaves the list as it was.
     */
    protected void fetchListData(CircleHomeEntity data) {
        try {
            if (curPage == 1) {
                if (data.data.list == null) {
                    data.data.list = new ArrayList<>();
                }
                totoalCount = data.data.list.size();
                fetchCustom(data);
                setAdapter(data);
            } else {
                mAdapter.addAll(data.data.list);
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }

    }

    protected void setAdapter(CircleHomeEntity data) {
        first = false;
        mAdapter = new CommonThemeAdapter(mActivity, data.data.list, 0, 0);
        mListView.setAdapter(mAdapter);
        // Load-more stays on only when totoalCount exceeds the rows held. For example, a
        // totoalCount of 20 with 20 rows turns it off.
        if (totoalCount > mAdapter.getCount()) {
            mListView.setPullLoadEnable(true);
        } else {
            mListView.setPullLoadEnable(false);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_common;
    }

    private class MethodCallBack extends CustomCallback<CircleHomeEntity> {
        int curPage = 0;

        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(CircleHomeEntity data, Call call, Response response) {
            hideLoadingBar();
            // An errCode of zero or below counts as success. On page 1, if list, join_quans, talks
            // and banner all fail CheckUtil.isValidate, the empty-data fail layout is shown
            // instead of the list.
            if (data != null && data.data != null && data.errCode <= 0) {
                if (FishCircleListFragment.this.curPage == 1 && !CheckUtil.isValidate(data.data.list) && !CheckUtil.isValidate(data.data.join_quans) && (!CheckUtil.isValidate(data.data.talks)) && (!CheckUtil.isValidate(data.data.banner))) {
                    showFailLayout("没有数据");
                } else {
                    // The data is applied only when UIHelper.checkErrCode returns false.
                    if (!UIHelper.checkErrCode(data, mActivity)) {
                        mData = data;
                        if (mData != null && mData.data != null) {
                            fetchListData(mData);
                            // Later pages are appended first, and then the adapter's whole data
                            // list is passed to CollectionsUtils.removeDuplicate.
                            if (FishCircleListFragment.this.curPage > 1) {
                                CollectionsUtils.removeDuplicate(mAdapter.getData());
                            }
                        }
                    }
                }
            } else if (data != null && !TextUtils.isEmpty(data.errMessage)) {
                showFailLayout(data.errMessage);
            } else {
                showFailLayout();
            }

        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            // The base callback's error handling runs before the fail layout replaces the content.
            super.onError(call, response, e);
            showFailLayout();
        }

    }

    FishCircleHeaderFragment fragment;
    private int tabId;

    /**
     * With no listener set, the scroll listener skips both callbacks.
     */
    public void OnInitHeaderListener(OnInitHeaderListener holderClickListener) {
        this.onInitHeaderListener = holderClickListener;
    }

    private OnInitHeaderListener onInitHeaderListener;

    public interface OnInitHeaderListener {
        void onInitshow();

        void onInitDismiss();
    }

    private FishCircleHeaderFragment getHeader() {
        // The tagged header is returned only while this fragment is added. Otherwise it
        // returns null.
        if (isAdded()) {
            FishCircleHeaderFragment fragmentToDel = (FishCircleHeaderFragment) getChildFragmentManager().findFragmentByTag("header");
            return fragmentToDel;
        }
        return null;
    }

    /**
     * Clears the previous header first. Its view's parent is the wrapper that was added as a list
     * header, so that wrapper is removed from the list before the old fragment is removed.
     */
    private void fetchCustom(CircleHomeEntity data) {
        // 移除以前的
        fragment = getHeader();
        if (fragment != null && fragment.getView() != null && fragment.getView().getParent() instanceof View) {
            mListView.removeHeaderView((View) fragment.getView().getParent());
        }
        if (fragment != null && !fragment.isDetached()) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        // The new wrapper gets the id R.id.mCircleHeaderFragment so that the replace below can
        // place the header fragment inside it.
        LinearLayout topLayout = new LinearLayout(mContext);
        topLayout.setId(R.id.mCircleHeaderFragment);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        if (data != null && data.data != null) {
            mListView.addHeaderView(topLayout);
            FragmentTransaction topTrans = getChildFragmentManager().beginTransaction();
            FishCircleHeaderFragment fragment = FishCircleHeaderFragment.newInstance();
            Bundle b = new Bundle();
            // The whole response entity goes to the header fragment under the key
            // "circle_header_fragment".
            b.putSerializable("circle_header_fragment", data);
            fragment.setArguments(b);
            // The "header" tag is what getHeader looks up on the next page-1 response.
            // commitAllowingStateLoss lets the commit go ahead even after the fragment's state has
            // been saved.
            topTrans.replace(R.id.mCircleHeaderFragment, fragment, "header");
            topTrans.commitAllowingStateLoss();
        } else {
            mListView.removeHeaderView(topLayout);
        }
    }

}
