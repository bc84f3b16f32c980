/*
 * Shows a paged feed of circle posts, with a header child fragment above the list and a sticky tab
 * strip that appears once scrolling passes the header. fetchData, onRefresh, doOrder and
 * onLoadMore all load through requestUrl using curPage and order. MethodCallBack either shows an
 * empty-state header, when page 1 has no items, or hands the response to fetchListData. On page 1,
 * fetchListData rebuilds the header through fetchCustom and attaches a new adapter after a 100 ms
 * delay; on later pages it appends to the existing adapter. Like and comment events from
 * Dispatcher update loaded items in place, and isRebuild makes fetchCustom replace the header
 * fragment after the fragment is recreated.
 */
package com.sydaria.ui.community.fishcircle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.community.CircleHomeEntity;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.common.PopupWinUtil;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;
import com.sydaria.ui.community.fishcircle.adapter.FishCircleAdapter;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.CollectionsUtils;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.dispatcher.OnDispatcherListener;
import com.sydaria.widget.ForumPagerSwitchTabStickyStrip;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FishCiecleV2Fragment extends BaseFishPagerListFragment
        implements FishCircleHeaderFragment.OnTabTagChangeListener, OnDispatcherListener {
    /**
     * Created anew on every first-page load and set to null by destroyHeader, so refreshListView
     * and onReceive check it for null before use.
     */
    FishCircleAdapter mAdapter;

    @BindView(R.id.ss_fishcircle_sticky) ForumPagerSwitchTabStickyStrip stickyStrip;

    @BindView(R.id.ss_fishcircle_stickyLL) LinearLayout ss_fishcircle_stickyLL;

    private LinearLayout mHeaderView;
    /**
     * Read from the arguments. When true and a header already exists, fetchCustom removes the
     * header view and builds a new one; fetchCustom then resets it to false, so later refreshes
     * reuse the header.
     */
    private boolean isRefreshCommunityData;
    private AbsListView.OnScrollListener mListener;
    /**
     * Keeps being overwritten while it is 0, so it ends up holding the first non-zero scroll
     * offset the listener sees; the sticky strip is hidden whenever the list is back at this
     * offset.
     */
    private int mOrcScrollY;
    /**
     * Pixel height of the sticky strip. It is the top offset when jumping to the tab row and the
     * margin subtracted from the header height in the scroll threshold.
     */
    private int mStickyHeight;
    private CircleHomeEntity mData;
    /** 是否恢复 */
    private boolean isRebuild;
    Boolean first = true;

    /**
     * Sort type sent as "type" with every request. doOrder stores any value here, but it only
     * starts a fetch when the value is not -1.
     */
    private int order = 0;

    public static FishCiecleV2Fragment newInstance(boolean isRefreshCommunityData) {
        FishCiecleV2Fragment fragment = new FishCiecleV2Fragment();
        Bundle args = new Bundle();
        // Stored in the arguments so the flag survives recreation; initComponents reads it back.
        args.putBoolean("isRefreshCommunityData", isRefreshCommunityData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_fishcircle_v2;
    }

    @Override
    public void initComponents(View mainContentView) {
        super.initComponents(mainContentView);
        Bundle args = getArguments();
        if (args != null) {
            isRefreshCommunityData = args.getBoolean("isRefreshCommunityData");
        }
        // 吸顶栏高度
        mStickyHeight = DensityUtil.dip2px(mActivity, 45.0);
    }

    @Override
    public void fetchData() {
        curPage = 1;
        requestUrl(curPage, order);
        // Paired with the unregister in onDestroyView, so tips are only handled while the view
        // exists.
        BroadcastReceiverHelper.registerBroadcastReceiver(mActivity, receiver, "action.fishcircle.showtips");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BroadcastReceiverHelper.unregisterBroadcastReceiver(mActivity, receiver);
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        requestUrl(curPage, order);
    }


    @Override
    public void onLoadMore() {
        // For example, with totalPage 3 and curPage 3 no request is made and pull-to-load is
        // switched off. Otherwise the page is advanced before the request, and onError steps it
        // back if the request fails.
        if (curPage >= totalPage) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
            return;
        }
        curPage++;
        requestUrl(curPage, order);
    }

    protected void requestUrl(int page, int type) {
        UmengOnEvent.onEvent(mActivity, "q_community_friends");
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("circle.index");
        encryptInfo.resetParams();
        encryptInfo.putParam("page", page);
        encryptInfo.putParam("type", type);
        // On network failure OkGo falls back to the cached response. The cache key is built from
        // city id, uid, page and type, for example "quan.friends_5_uid42_p1_t0".
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey("quan.friends_"+encryptInfo.getCityid()+"_uid"+encryptInfo.getUid()+"_p"+page+"_t"+type)
                .execute(new MethodCallBack(mActivity));
    }

    /**
     * 列表请求回调
     */
    private class MethodCallBack extends CustomCallback<CircleHomeEntity> {


        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(CircleHomeEntity result, Call call, Response response) {
            // Loading UI is cleared and the list's refresh or load-more state is stopped first,
            // whatever the outcome.
            hideLoadingBar();
            hideTipDialog();
            refreshListView();
            // A missing result, missing data or a positive errCode shows the fail layout, using
            // the server's message when one is present.
            if (result == null || result.data == null || result.errCode > 0) {
                if (result != null && !TextUtils.isEmpty(result.errMessage))
                    showFailLayout(result.errMessage);
                else
                    showFailLayout();
            } else {
                // The data is used only when checkErrCode returns false.
                if (!UIHelper.checkErrCode(result, mActivity)) {
                    mData = result;
                    if (mData == null || mData.data == null)
                        return;
                    // An empty first page shows the empty-state header instead of rows; later
                    // empty pages still go through fetchListData.
                    if(curPage==1&&!CheckUtil.isValidate(result.data.list)){
                        fetchEmptyCustom(result);
                    }else{
                        fetchListData(mData);
                        /** 移除相同的数据 */
                        if (curPage > 1) {
                            CollectionsUtils.removeDuplicate(mAdapter.getData());
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            refreshListView();
            // Undoes the increment made by onLoadMore, so the next load-more asks for the same
            // page again; for example 2 goes back to 1, while page 1 stays 1.
            if (curPage > 1) {
                curPage--;
            }
            showFailLayout();
        }
    }

    @Override
    public void onChange(int type) {
        // Called by the header fragment when a tab changes, and restarts loading from page 1 with
        // the new sort type.
        doOrder(type);
    }

    /**
     * Inflated once and reused. It is removed before being re-added, and fetchCustom removes it as
     * soon as real data arrives.
     */
    View emptyheaderView;

    protected  void fetchEmptyCustom(CircleHomeEntity result){
        // Exceptions are logged so that a failure while building the empty header does not escape
        // the network callback.
        try {
            initReCommendHeader();
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }
    

    protected void fetchListData(CircleHomeEntity result) {

        // errCode 为 9998 时不处理
        if (result != null && result.errCode == 9998) {
            return;
        }
        try {
            // A first page replaces everything: header, adapter and page count.
            if (curPage == 1) {
                mData = result;
                fetchCustom(result);
                mAdapter = new FishCircleAdapter(mActivity, result.data.list);
                mListView.setPullLoadEnable(false);
                //获取Header
                FishCircleHeaderFragment header = getHeader();
                // Unless this load came from a click on the sticky tab, the old adapter is
                // detached at once. In the sticky case the old rows stay until the delayed
                // runnable swaps the adapter and scrolls to the tab row.
                if(header != null && !header.isStickyClick()){
                    mListView.setAdapter(null);
                }
                // The server's count goes to setPageSize; the runnable, onLoadMore and
                // refreshListView compare curPage with totalPage.
                totoalCount = result.data.count;
                setPageSize(totoalCount);
                // 延迟设置适配器
                handler.postDelayed(runnable, 100);
            } else {
                List<CommonTheme.ListItem> list = result.data.list;
                if (CheckUtil.isValidate(list)) {
                    // Later pages are appended, deduplicated and only then redrawn, so the list
                    // never shows repeated items.
                    mAdapter.getData().addAll(list);
                    SimpleBaseAdapter.removeDuplicate(mAdapter.getData());
                    mAdapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    /**
     * The delayed adapter swap is posted here; onDestroy removes it so it cannot run against a
     * destroyed fragment.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mListView.setAdapter(mAdapter);
            // Pull-to-load is enabled only when pages remain and the list is non-empty. For
            // example, totalPage 1 and curPage 1 disables it, and totalPage 4 enables it unless
            // the count or the adapter is 0.
            if (curPage >= totalPage)
                mListView.setPullLoadEnable(false);
            else
                mListView.setPullLoadEnable(true);
            if (totoalCount == 0 || mAdapter.getCount() == 0)
                mListView.setPullLoadEnable(false);
            // The scroll listener is installed only on the first call; later calls return without
            // change.
            setListener();
            //点击吸顶分栏后，滚动到分栏位置
            FishCircleHeaderFragment header = getHeader();
            if(header != null && header.isStickyClick()){
                // Jumps to the first row after the header views, offset by the strip height so the
                // row sits just below the visible sticky strip. The flag is then cleared so that
                // later loads do not jump.
                if(stickyStrip.getVisibility()==View.VISIBLE)
                    mListView.setSelectionFromTop(mListView.getHeaderViewsCount(),mStickyHeight);
                header.setStickyClick(false);
            }
        }
    };

    private FishCircleHeaderFragment getHeader() {
        // Uses the same "header" tag as the replace in fetchCustom. It returns null before that
        // commit has run and after destroyHeader.
        return (FishCircleHeaderFragment) getChildFragmentManager()
                .findFragmentByTag("header");
    }

    protected void initReCommendHeader() throws Exception {
        // Built only on first use. The tip text depends on login state and the recommend container
        // is hidden.
        if (emptyheaderView == null) {
            emptyheaderView = LayoutInflater.from(mContext).inflate(R.layout.widget_carditem_no_data, null);
            TextView default_no_data_txt = (TextView) emptyheaderView.findViewById(R.id.default_no_data_txt);
            TextView default_no_data_tips = (TextView) emptyheaderView.findViewById(R.id.default_no_data_tips);
            LinearLayout  default_nodata_recommend_lin = (LinearLayout) emptyheaderView.findViewById(R.id.default_nodata_recommend_lin);
            String tips;
            if (!UIHelper.checkLogin(mActivity)) {
                tips = "还没有登录呢，赶紧登录吧！";
            } else {
                tips = "还没有好友动态呢，先关注些达人吧！";
            }
            default_nodata_recommend_lin.setVisibility(View.GONE);
            default_no_data_txt.setText(tips);
            default_no_data_tips.setText("推荐达人");
        } else {
            // On later calls the existing view is removed first, so the add below never adds it
            // twice.
            mListView.removeHeaderView(emptyheaderView);
        }
        mListView.addHeaderView(emptyheaderView);
        // Detaching the adapter leaves only the empty header on screen, and load-more is turned
        // off and hidden.
        mListView.setAdapter(null);
        mListView.setPullLoadEnable(false);
        mListView.hideLoadMore();
    }

    /**
     * 添加或刷新列表头部
     */
    private void fetchCustom(CircleHomeEntity mData) {
        // The empty-state header is always cleared before real data is shown.
        if(emptyheaderView != null){
            mListView.removeHeaderView(emptyheaderView);
        }
        // With no data and an existing header, the header view is removed and nothing is rebuilt.
        if ((mData == null || mData.data == null) && mHeaderView != null) {
            mListView.removeHeaderView(mHeaderView);
            return;
        }
        FishCircleHeaderFragment header = getHeader();
        // There are three cases for an existing header. If it is not being refreshed or rebuilt,
        // it just receives the new users. After recreation it is destroyed and rebuilt. When the
        // refresh flag is set, only its view is removed before a new one is built below.
        if (header != null) {
            if (!isRefreshCommunityData) {
                if (!isRebuild) {
                    header.fetchData(mData.data.users);
                    return;
                }
                destroyHeader();
                isRebuild = false;
            } else {
                mListView.removeHeaderView(mHeaderView);
            }
        }
        isRefreshCommunityData = false;
        // A container with a fixed id is added as a list header; the transaction below places the
        // header fragment's view inside it by that id.
        mHeaderView = new LinearLayout(mContext);
        mHeaderView.setId(R.id.mCircleHeaderFragment);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mListView.addHeaderView(mHeaderView);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        FishCircleHeaderFragment headerFrag = FishCircleHeaderFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("circle_header_fragment", mData);
        headerFrag.setArguments(bundle);
        // The fragment reports tab changes back through onChange, and it drives the sticky strip
        // that lives in this fragment's layout.
        headerFrag.OnInitHeaderListener(this);
        headerFrag.setTabStickyStrip(stickyStrip);
        ft.replace(R.id.mCircleHeaderFragment, headerFrag, "header");
        // Allows the commit to go ahead even if the fragment state has already been saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Removes the header fragment, its list header view and the adapter, so the next first-page
     * load builds all of them from scratch.
     */
    private void destroyHeader() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        FishCircleHeaderFragment headerFragment = getHeader();
        if (ft != null && headerFragment != null) {
            ft.remove(headerFragment).commitAllowingStateLoss();
        }
        if (mHeaderView != null && mListView != null) {
            mListView.removeHeaderView(mHeaderView);
        }
        mHeaderView = null;
        if (mListView != null) {
            mListView.setAdapter(null);
            mAdapter = null;
        }
    }

    /**
     * 根据type切换相应排序方式
     *
     * @param type
     */

    public void doOrder(int type) {
        order = type;
        // A value of -1 records the order without fetching.
        if(-1!=order){
            showTipDialog();
            curPage = 1;
            requestUrl(curPage, order);
        }
    }

    /***
     * 刷新结束，停止刷新Item
     */
    public void refreshListView() {
        // Page 1 ends a pull-to-refresh and stamps the refresh time; other pages end a load-more.
        if(curPage==1){
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else{
            mListView.stopLoadMore();
        }
        // Once an adapter exists, the last page keeps load-more stopped and any earlier page
        // re-enables it.
        if (mAdapter != null) {
            if (curPage >= totalPage)
                mListView.stopLoadMore();
            else
                mListView.setPullLoadEnable(true);
        }
    }

    private void setListener() {
        // Created and registered only once, so repeated first-page loads do not stack listeners.
        if (mListener == null) {
            mListener = new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                    int mListViewScroll = SystemUtils.getListViewScrollY(mListView);
                    if (mOrcScrollY == 0) {
                        mOrcScrollY = mListViewScroll;
                    }

                    // Nothing changes until a header view exists. A scroll value of
                    // Integer.MAX_VALUE always shows the strip.
                    if (mHeaderView != null) {
                        //滚动距离为MAX_VALUE时显示吸顶栏
                        if (mListViewScroll == Integer.MAX_VALUE) {
                            ss_fishcircle_stickyLL.setVisibility(View.VISIBLE);
                        } else {
                            // The strip is hidden at the resting offset recorded in mOrcScrollY or
                            // at the very top.
                            if (mListViewScroll == mOrcScrollY || mListViewScroll == 0) {
                                ss_fishcircle_stickyLL.setVisibility(View.GONE);
                            } else {
                                //头部高度未测量时从Header中获取
                                int height = mHeaderView.getHeight();
                                // Before layout the container height is 0, so the height reported
                                // by the header fragment is used instead.
                                if(height <= 0){
                                    FishCircleHeaderFragment header = getHeader();
                                    if (header != null) {
                                        height = header.getHeaderHeight();
                                    }
                                }
                                // For example, with a 600 px header and a 135 px strip, the strip
                                // shows from a scroll offset of 465 px.
                                if (mListViewScroll >= height - mStickyHeight) {
                                    ss_fishcircle_stickyLL.setVisibility(View.VISIBLE);
                                } else {
                                    ss_fishcircle_stickyLL.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            };
            mListView.setOnScrollListener(mListener);
            mListView.setScrollingCacheEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so Dispatcher events stop reaching this fragment once
        // it is destroyed.
        Dispatcher.getDefault().unregister(this);
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /***
     * 根据是否可见发送对应的广播
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e("setUserVisibleHint");
        // Broadcasts a different action depending on whether this page is now visible to the user.
        if (getUserVisibleHint()) {
            BroadcastReceiverHelper.sendBroadcastReceiver(mContext, "action.showfishcircle.pic");
        } else {
            BroadcastReceiverHelper.sendBroadcastReceiver(mContext, "action.shownormal.pic");
        }
    }

    /****
     * 恢复onSaveInstanceState中保存的重建标记
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dispatcher.getDefault().register(this);
        if (savedInstanceState != null) {
            // onSaveInstanceState always writes true, so every recreated instance rebuilds its
            // header on the first page-1 load.
            isRebuild = savedInstanceState.getBoolean("isRebuild");
        }
    }
    @Override
    public void onReceive(DispatcherDataType type, Object data) {
        // For likes and comments the payload is an Integer post id. The list is redrawn only when
        // the helper reports a changed item, and other event types are ignored.
        switch (type) {
            case LIKE:
            case COMMENT: {
                if (mAdapter == null) {
                    return;
                }
                List<CommonTheme.ListItem> listData = mAdapter.getData();
                if (listData == null || listData.size() == 0) {
                    return;
                }
                int tid = (Integer) data;
                if(UIHelper.notifyLikeCommentDataChanged(type,listData,tid)){
                    mAdapter.notifyDataSetChanged();
                }
            }
            break;
            default:
                break;
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks any later restore as a rebuild for fetchCustom.
        outState.putBoolean("isRebuild", true);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.fishcircle.showtips"
                    .equalsIgnoreCase(intent.getAction())) {
                //手机绑定提示
                int ifshowtips = FishTool.getPostCheckmobile(mContext);
                boolean ifshow = FishTool
                        .getifShowAfterPublishBindPhonetips(mContext);
                // A tips popup is shown only when the bind-phone flag is on and the stored check
                // value is 1 or 3.
                if (ifshow
                        && (ifshowtips == 1 || ifshowtips == 3)) {
                    String postafterTips = FishTool.getPostAftreTips(mActivity);
                    PopupWinUtil.loadTipsView(mActivity, postafterTips,
                            1);
                }
            }
        }
    };
}
