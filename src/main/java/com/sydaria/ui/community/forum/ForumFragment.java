/*
 * Shows one page of a community forum feed as a paged list, with a header fragment above the rows
 * and a sticky tab strip that appears once the header scrolls away. Each load goes through
 * requestUrl, which sends the page and sort order with OkGo and hands the reply to MethodCallBack.
 * MethodCallBack passes valid replies to fetchListData. The first page rebuilds the header through
 * fetchCustom, replaces the adapter and attaches it after a short delay in runnable. Later pages
 * are appended to the same adapter. Scroll position, the back-to-top button and the sticky strip
 * are all driven by one scroll listener installed from runnable.
 */
package com.sydaria.ui.community.forum;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.sydaria.bean.community.ForumIndexEntity;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.common.ScreenUtil;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.common.rule.NotificationChecker;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.sqlite.model.ReadHistory;
import com.sydaria.sqlite.service.ReadHistoryService;
import com.sydaria.ui.base.BaseFishPagerListFragment;
import com.sydaria.ui.community.CircleHeaderV2Fragment;
import com.sydaria.ui.community.fishcircle.FishCircleHeaderFragment;
import com.sydaria.ui.detail.DetailActivity;
import com.sydaria.ui.home.HotTodayFragment;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.CollectionsUtils;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.apicounter.ApiCommunityStrategy;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.widget.ForumPagerSwitchTabStickyStrip;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 论坛tab viewpager 的每一项
 */
public class ForumFragment extends BaseFishPagerListFragment implements FishCircleHeaderFragment.OnTabTagChangeListener {

    View emptyheaderView;
    /**
     * Picks the cache mode for requestUrl. It stays true until the first successful reply, so only
     * the opening load shows cached data before the network result.
     */
    Boolean first = true;
    @BindView(R.id.ss_fishcircle_stickyLL)
    LinearLayout ss_fishcircle_stickyLL;
    @BindView(R.id.ss_fishcircle_sticky)
    ForumPagerSwitchTabStickyStrip stickyStrip;
    /**
     * Read from the arguments. When true, the first header build throws away any existing header
     * view and builds a new one, and the flag is then cleared in fetchCustom.
     */
    private boolean   isRefreshCommunityData;
    /**
     * Set from saved state only and never cleared here, so after a restore every first-page load
     * tears down and rebuilds the header fragment.
     */
    private boolean   isRebuild;
    private ForumIndexEntity mData;
    private LinearLayout mHeaderView;
    private AbsListView.OnScrollListener mListener;
    /**
     * Baseline scroll offset, taken from the first scroll event that sees it at 0. A later offset
     * equal to it hides the sticky strip.
     */
    private int       mOrcScrollY;
    private int       mStickyHeight;
    private List<ReadHistory> read;

    /**
     * Current sort tab. It is sent to the server as type + 1, so 0 sends 1, and a stored -1 from
     * doOrder would send 0 on the next refresh.
     */
    private int order = 0;
    /**
     * Reloads the first page whenever the circle attention broadcast arrives. It is registered in
     * fetchData and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sydaria.circle.attention".equalsIgnoreCase(intent.getAction())) {
                onRefresh();
            }
        }
    };
    /**
     * Replaced on every first-page load and appended to on later pages, so code that reads it for
     * page 2 and beyond relies on a first page having loaded.
     */
    ForumAdapter adapter;
    Handler handler = new Handler();
    /**
     * Runs 100 ms after a first page is parsed. It attaches the new adapter and sets load-more
     * state, then installs the scroll listener and restores the scroll position.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mListView.setAdapter(adapter);
            // Load-more is enabled only while pages remain. For example, curPage 1 with totalPage
            // 3 enables it, and curPage 3 with totalPage 3 disables it.
            if (curPage >= totalPage) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }
            // An empty result overrides the page check above, so pull-to-load is off even if
            // totalPage says more pages exist.
            if (totoalCount == 0 || adapter.getCount() == 0) {
                mListView.setPullLoadEnable(false);
            }
            setListener();

            // After a tap on the header's sticky tabs, the first data row is placed mStickyHeight
            // below the top, so it sits just under the strip. The header's flag is then reset.
            CircleHeaderV2Fragment fragment = getHeader();
            if (fragment != null && fragment.isStickyClick()) {
                mListView.setSelectionFromTop(mListView.getHeaderViewsCount(), mStickyHeight);
                fragment.setStickyClick(false);
            }
            // Brings back the position saved in index and top when scrolling stopped. After the
            // back-to-top tap, the flag is consumed instead, so the new adapter stays at the top.
            if(!settoTop){
                mListView.setSelectionFromTop(index, top);
            }else {
                settoTop = false;
            }
        }
    };

    /**
     * First visible position and that child's top offset, saved each time scrolling goes idle and
     * restored by runnable.
     */
    int index,top;
    /**
     * Set by the back-to-top button so that the next runnable skips restoring the old position.
     */
    private boolean settoTop;

    /**
     * The flag travels in the arguments Bundle so it survives fragment recreation. initComponents
     * reads it back.
     */
    public static ForumFragment newInstance(boolean isRefreshCommunityData) {
        ForumFragment fragment = new ForumFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRefreshCommunityData", isRefreshCommunityData);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a restored fragment gets isRebuild true, because onSaveInstanceState always writes
        // true.
        if (savedInstanceState != null) {
            isRebuild = savedInstanceState.getBoolean("isRebuild");
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_fourm_index;
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isRefreshCommunityData = bundle.getBoolean("isRefreshCommunityData");
        }
        // 45dp in pixels, for example 135px at density 3. It is the strip height used both for the
        // sticky offset and for the show threshold.
        mStickyHeight = DensityUtil.dip2px(mActivity, 45);

        read = ReadHistoryService.getInstance(getActivity()).queryAllThreadHistory();
    }

    @Override
    public void fetchData() {
        // Registering here rather than in initComponents ties the receiver to data loading.
        // onDestroy unregisters it.
        BroadcastReceiverHelper.registerBroadcastReceiver(getActivity(), receiver, "com.sydaria.circle.attention");
        showLoadingBar();
        curPage = 1;
        requestUrl(curPage, order);
    }

    @Override
    public void onRefresh() {
        // Always restarts from page 1, which makes fetchListData rebuild the header and adapter
        // instead of appending.
        curPage = 1;
        requestUrl(curPage, order);
    }

    @Override public void onLoadMore() {
        // Once the last page is reached, this stops the footer and disables pulling with no
        // request. Otherwise it increments curPage before the request, so MethodCallBack records
        // the new page.
        if (curPage >= totalPage) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            requestUrl(++curPage, order);
        }
    }

    /**
     * The parameter curPage shadows the field, but MethodCallBack captures the field, which
     * callers set to the same value before calling.
     */
    protected void requestUrl(int curPage, int type) {
        BaseEncryptInfo base = BaseEncryptInfo.getInstance(mContext);
        base.setCallback("quan.index");
        base.resetParams();
        base.putParam("type", type + 1);
        base.putParam("page", curPage);
        base.putParam("page_size", FishConstants.PAGE_SIZE);

        // The cache key combines city id and uid only, and the request is tagged with this
        // fragment.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .cacheMode(first ? CacheMode.FIRST_CACHE_THEN_REQUEST : CacheMode.NO_CACHE)
                .cacheKey("quan.index_" + base.getCityid() + "_uidtype" + base.getUid())
                .execute(new MethodCallBack(mActivity));
    }

    @Override
    public void onChange(int type) {
        doOrder(type);
    }

    protected void fetchListData(ForumIndexEntity data) {
        // A reply with error code 9998 is dropped without touching the list or the header.
        if (data != null && data.errCode == 9998) {
            return;
        }
        try {
            // Page 1 stores the data, rebuilds the header, builds a fresh adapter and disables
            // load-more until runnable decides. Any exception in either branch is only logged.
            if (curPage == 1) {
                mData = data;
                fetchCustom(data);
                adapter = new ForumAdapter(mActivity, data.data.list, order);
                mListView.setPullLoadEnable(false);
                CircleHeaderV2Fragment fragment = getHeader();
                // The list is detached from its adapter here unless a sticky-tab tap is pending,
                // so the header change shows before runnable reattaches the adapter.
                if (fragment != null && !fragment.isStickyClick()) {
                    mListView.setAdapter(null);
                }
                // setPageSize derives totalPage from this count. runnable and onLoadMore then
                // compare curPage against it.
                totoalCount = data.data.count;
                setPageSize(totoalCount);

                //渲染完数据，在设置adapter
                handler.postDelayed(runnable, 100);
            } else {
                // Later pages are appended only when the list is non-empty, then duplicates are
                // removed before the refresh.
                List<HotTodayEntity.HotItem> list = data.data.list;
                if (CheckUtil.isValidate(list)) {
                    adapter.getData().addAll(list);
                    SimpleBaseAdapter.removeDuplicate(adapter.getData());
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    /**
     * Finds the header by the "header" tag used in fetchCustom and returns null if none is
     * attached yet.
     */
    private CircleHeaderV2Fragment getHeader() {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag("header");
        return (CircleHeaderV2Fragment) fragment;
    }

    /**
     * Decides whether to reuse, replace or create the header fragment. Reuse only happens when a
     * header exists, no forced refresh is pending, and the fragment was not restored from saved
     * state.
     */
    private void fetchCustom(ForumIndexEntity data) {
        if (emptyheaderView != null) {
            mListView.removeHeaderView(emptyheaderView);
        }
        // With no data and an existing header, the header is just removed and no new one is built.
        if ((data == null || data.data == null) && mHeaderView != null) {
            mListView.removeHeaderView(mHeaderView);
            return;
        }
        CircleHeaderV2Fragment fragment = getHeader();
        // Three cases. A forced refresh removes the old view and rebuilds. A live header is fed
        // the new data and kept. A restored header is destroyed and rebuilt.
        if (fragment != null) {
            if (isRefreshCommunityData) {
                mListView.removeHeaderView(mHeaderView);
            } else if (!isRebuild) {
                fragment.fetchData(data);
                return;
            } else {
                destroyHeader();
            }
        }
        // The forced refresh is consumed here, so only the first build after creation discards the
        // old header.
        isRefreshCommunityData = false;
        mHeaderView = new LinearLayout(mContext);
        mHeaderView.setId(R.id.mCircleHeaderFragment);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // The container with id mCircleHeaderFragment must be in the list before the transaction
        // runs, because replace places the fragment into that id.
        mListView.addHeaderView(mHeaderView);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        CircleHeaderV2Fragment headerFragment = CircleHeaderV2Fragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("circle_header_fragment", data);
        headerFragment.setArguments(bundle);
        headerFragment.OnInitHeaderListener(this);
        headerFragment.setTabStickyStrip(stickyStrip);
        ft.replace(R.id.mCircleHeaderFragment, headerFragment, "header");
        // commitAllowingStateLoss lets this run from a network callback even after state has been
        // saved, where commit would throw.
        ft.commitAllowingStateLoss();
    }

    /**
     * Removes the header fragment and its container, then detaches and drops the adapter.
     * fetchListData creates a new adapter right after fetchCustom returns.
     */
    private void destroyHeader() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        CircleHeaderV2Fragment fragment = getHeader();
        if (ft != null && fragment != null) {
            ft.remove(fragment).commitAllowingStateLoss();
        }
        if (mHeaderView != null && mListView != null) {
            mListView.removeHeaderView(mHeaderView);
        }
        mHeaderView = null;
        if (mListView != null) {
            mListView.setAdapter(null);
            adapter = null;
        }
    }

    //请求接口
    public void doOrder(int type) {
        // The order is stored even for -1, but no request is sent, so the value only takes effect
        // on the next refresh or load.
        order = type;
        if (type == -1) {
            return;
        }
        showTipDialog();
        curPage = 1;
        requestUrl(curPage, order);
    }

    /**
     * Called before the reply is applied. It stops the spinner that matches the current page:
     * refresh for page 1, otherwise the load-more footer.
     */
    public void refreshListView() {
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore();
        }
        if (adapter != null) {
            if (curPage >= totalPage) {
                mListView.stopLoadMore();
            } else {
                mListView.setPullLoadEnable(true);
            }
        }
    }

    /**
     * Estimates the offset from the second child's height, assuming rows of equal height. For
     * example, first visible 3, top -20 and height 200 give 620. It returns 0 with fewer than two
     * children.
     */
    public int getScrollY() {
        View c = mListView.getChildAt(1);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    private int mListViewFirstItem = 0;
    private int mScreenY = 0;
    private void setListener() {
        // Back-to-top threshold, twice the screen height minus 200px. For example, 1920 gives
        // 3440. The listener below is created only once per fragment.
        final int screenHight = (ScreenUtil.getScreenHight(mActivity) - 200) * 2;
        if (mListener == null) {
            mListener = new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // The position is saved only when scrolling stops, which is what runnable
                    // restores after the next first-page load.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (mListView != null) {
                            index = mListView.getFirstVisiblePosition();
                            View v = mListView.getChildAt(0);
                            top = (v == null) ? 0 : v.getTop();
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                    if (mListView.getChildCount() > 0) {
                        int[] location = new int[2];
                        mListView.getChildAt(0).getLocationOnScreen(location);
                        // 上次记录的第一个可见Item 和这次的firstVisibleItem不等则会进入，若相等则判断距离顶部高度
                        if (firstVisibleItem != mListViewFirstItem) {
                            // 如果此次第一个可见Item大于上次记录的，则证明是上滑，反之为下滑
                            if (firstVisibleItem > mListViewFirstItem) {
                                // Moving forward through the list hides the back-to-top button.
                                buttom_top.setVisibility(View.GONE);
                            } else {
                                // Moving back toward the top shows the button only once the
                                // estimated offset reaches the threshold.
                                if (getScrollY() >= screenHight) {
                                    buttom_top.setVisibility(View.VISIBLE);
                                } else {
                                    buttom_top.setVisibility(View.GONE);
                                }
                            }
                            mListViewFirstItem = firstVisibleItem;
                            mScreenY = location[1];
                        } else {
                            // Within the same first item, the direction comes from the first
                            // child's screen y. Equal values leave the button unchanged.
                            if (mScreenY > location[1]) {
                                buttom_top.setVisibility(View.GONE);
                            } else if (mScreenY < location[1]) {
                                if (getScrollY() >= screenHight) {
                                    buttom_top.setVisibility(View.VISIBLE);
                                } else {
                                    buttom_top.setVisibility(View.GONE);
                                }
                            }
                            mScreenY = location[1];
                        }
                    }

                    // A second scroll measure, separate from getScrollY, that drives the sticky
                    // strip.
                    final int scrollY = SystemUtils.getListViewScrollY(mListView);
                    // The baseline is captured lazily, so the first offset seen while it is 0
                    // becomes the reference.
                    if (mOrcScrollY == 0) {
                        mOrcScrollY = scrollY;
                    }
                    if (mHeaderView != null) {
                        System.out.println("null != mHeaderView");
                        // A helper result of Integer.MAX_VALUE always shows the strip, ahead of
                        // the other checks.
                        if (scrollY == Integer.MAX_VALUE) {
                            ss_fishcircle_stickyLL.setVisibility(View.VISIBLE);
                        }else if (scrollY == mOrcScrollY || scrollY == 0) {
                            ss_fishcircle_stickyLL.setVisibility(View.GONE);
                        } else {
                            // Shows the strip once the header is within the strip height of
                            // leaving the screen. For example, a 600px header and a 135px strip
                            // show it from 465.
                            if (scrollY >= (mHeaderView.getHeight() - mStickyHeight)) {
                                ss_fishcircle_stickyLL.setVisibility(View.VISIBLE);
                            } else {
                                ss_fishcircle_stickyLL.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        System.out.println("  null ============ mHeaderView");
                    }
                }
            };
            // Installed on the list only once, guarded by mListener being null.
            mListView.setOnScrollListener(mListener);
            mListView.setScrollingCacheEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending runnable so it cannot touch the list after the fragment is destroyed.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        BroadcastReceiverHelper.unregisterBroadcastReceiver(getActivity(), receiver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e("setUserVisibleHint");
        // Broadcasts a different picture action depending on whether this page is visible.
        if (getUserVisibleHint()) {
            BroadcastReceiverHelper.sendBroadcastReceiver(mContext,
                    "action.shownormal.pic");
        } else {
            BroadcastReceiverHelper.sendBroadcastReceiver(mContext,
                    "action.showfishcircle.pic");
        }
    }

    @OnClick({R.id.buttom_top})
    public void doIfJoin(){
        // Marks the refresh as back-to-top so runnable keeps the new list at the top instead of
        // restoring the old position.
        settoTop = true;
        mListView.setRefreshing();
    }

    @BindView(R.id.buttom_top) ImageView buttom_top;
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always true, so a recreated fragment knows the header fragment restored by the child
        // manager must be rebuilt.
        outState.putBoolean("isRebuild", true);
    }

    /**
     * Handles replies for one request. Its page field copies curPage when it is constructed in
     * requestUrl, so replies for a page that is no longer current are ignored.
     */
    private class MethodCallBack extends CustomCallback<ForumIndexEntity> {

        // The page this request was sent for.
        private final int page = curPage;

        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(ForumIndexEntity result, Call call, Response response) {
            // Drops late replies. For example, a page-3 reply that arrives after a refresh reset
            // curPage to 1 is ignored.
            if (page != curPage) {
                return;
            }
            // Clears the cache-first mode, so later requests go straight to the network.
            first = false;
            hideLoadingBar();
            hideTipDialog();
            refreshListView();
            // Missing data or a positive error code shows the fail layout, with the server's
            // message when one is present.
            if (result == null || result.data == null || result.errCode > 0) {
                if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                    showFailLayout(result.errMessage);
                } else {
                    showFailLayout();
                }
                return;
            }
            if (UIHelper.checkErrCode(result, mActivity)) {
                return;
            }
            mData = result;
            if (mData == null || mData.data == null) {
                return;
            }
            // A first page with all four lists empty is ignored, so the previous content stays on
            // screen.
            if (curPage == 1
                    && !CheckUtil.isValidate(result.data.list)
                    && !CheckUtil.isValidate(result.data.join_quans)
                    && !CheckUtil.isValidate(result.data.replies_ranking)
                    && !CheckUtil.isValidate(result.data.hits_ranking)) {
                return;
            }
            fetchListData(mData);
            // Duplicates are removed a second time with CollectionsUtils after appending. Page 1
            // needs no pass because its adapter is built fresh.
            if (curPage > 1) {
                CollectionsUtils.removeDuplicate(adapter.getData());
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            // Skips all handling once the activity is gone or finishing, before the base error
            // handling runs.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            super.onError(call, response, e);
            // Rolls back a failed load-more so the next attempt asks for the same page. For
            // example, curPage 3 fails, goes back to 2, and the next onLoadMore requests 3 again.
            if (page > 1 && page == curPage) {
                curPage--;
                mListView.stopLoadMore();
            }
            showFailLayout();
        }
    }

    /**
     * Binds feed items to one of four row layouts chosen by showType. Tapping a row marks it read,
     * opens its detail URL and records analytics.
     */
    public static final class ForumAdapter extends SimpleBaseAdapter<HotTodayEntity.HotItem> {

        private Context mContext;
        private int mTabId;
        private int width, screenWidth;
        private boolean isHomeMode;

        /**
         * Read threads. Only the four-argument constructor loads this list. With the
         * three-argument one it stays null, so setRead does nothing.
         */
        private List<ReadHistory> read;
        public ForumAdapter(Context context, List<HotTodayEntity.HotItem> data, int tabId, boolean isHomeMode) {
            super(context, data);
            mContext = context;
            // Loaded once per adapter, so rows read elsewhere after creation are not reflected
            // until a new adapter is built.
            read = ReadHistoryService.getInstance(mContext).queryAllThreadHistory();
            mTabId = tabId;
            this.isHomeMode = isHomeMode;
            screenWidth = SystemUtils.getScreenWidth();
            width = DensityUtil.dip2px(context, 80);
        }

        /**
         * Home mode is off here, so handleCommonData's short-circuit never reads the null read
         * list.
         */
        public ForumAdapter(Context context, List<HotTodayEntity.HotItem> data, int tabId) {
            super(context, data);
            mContext = context;
            mTabId = tabId;
            this.isHomeMode = false;
            screenWidth = SystemUtils.getScreenWidth();
            width = DensityUtil.dip2px(context, 80);
        }

        /**
         * Skips entries already present by ReadHistory equality. Otherwise it saves the entry and
         * redraws, so home-mode rows turn to the read color.
         */
        private void setRead(ReadHistory tsid) {
            if (read == null || read.contains(tsid)) {
                return;
            }
            read.add(tsid);
            ReadHistoryService.getInstance(mContext).saveHistoryUser(tsid);
            notifyDataSetChanged();
        }

        List<HotTodayEntity.HotItem> getData() {
            return data;
        }

        @Override
        public int getItemViewType(final int position) {
            // Any null item or showType outside 0 to count - 1 falls back to the no-image type,
            // which keeps the type within the range ListView expects.
            HotTodayEntity.HotItem item = data.get(position);
            return  item == null || item.showType < 0 || item.showType >= getViewTypeCount()
                    ? HotTodayFragment.ViewType.TYPE_NO_IMAGE.getIndex() :  item.showType;
        }

        @Override
        public int getViewTypeCount() {
            return HotTodayFragment.ViewType.values().length;
        }

        @Override
        public int getItemResource(int position) {
            // The no-image layout is the default, so any type index beyond 3 also gets it.
            int resource = R.layout.listview_item_hot_today_type_no_image;
            int type = getItemViewType(position);
            switch (type) {
            case 0:
                resource = R.layout.listview_item_hot_today_type_no_image;
                break;
            case 1:
                resource = R.layout.listview_item_hot_today_type_image_small;
                break;
            case 2:
                resource = R.layout.listview_item_hot_today_type_image_big;
                break;
            case 3:
                resource = R.layout.listview_item_hot_today_type_image_more;
                break;
            }
            return resource;
        }

        @Override
        public View getItemView(final int position, View convertView,
                SimpleBaseAdapter<HotTodayEntity.HotItem>.ViewHolder holder) {
            int type = getItemViewType(position);
            switch (type) {
            case 0:
                handleNoPicType(position, holder);
                break;
            case 1:
                handleOnePicType(position, holder);
                break;
            case 2:
                handleOneBigPicType(position, holder);
                break;
            case 3:
                handleThreePicType(position, holder);
                break;
            }
            // The listener is set again on every bind, so a recycled row always opens the item at
            // its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check guards against the list changing between bind and tap.
                    if(data ==null || data.get(position)==null){
                        return;
                    }
                    NotificationChecker.addRecord(mContext,
                            NotificationChecker.NotificationCheckerMode.HOME);
                    HotTodayEntity.HotItem item = data.get(position);
                    // Marks the item read before navigating, so the row color is already updated
                    // on return.
                    setRead(new ReadHistory(item.tsid));
                    String url =
                            UrlParse.handleDetailUrlAddParamsWithFrom(item.url, DetailActivity.FROM_COMMUNITY_HOT);
                    UrlParse.parseUrl(url, mContext);
                    UmengOnEvent.onEvent(mContext, "q_index_read");
                    ApiCounter.perform(context,
                            new ApiCommunityStrategy(data.get(position).url, new int[]{ApiCommunityStrategy.ACTION_COMMUNITY_CIRCLE_HOT}));
                }
            });
            return convertView;
        }

        private void handleCommonData(SimpleBaseAdapter<HotTodayEntity.HotItem>.ViewHolder holder, final HotTodayEntity.HotItem item) {
            TextView content = holder.getView(R.id.content);
            TextView hits = holder.getView(R.id.hits);
            TextView time = holder.getView(R.id.time);
            TextView showType = holder.getView(R.id.show_type);

            // The author label is clickable only when a name exists. INVISIBLE keeps its space,
            // and the listener is cleared so a recycled row cannot open the previous author.
            if (!TextUtils.isEmpty(item.uname)) {
                showType.setText(item.uname);
                showType.setVisibility(View.VISIBLE);
                showType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        UIHelper.toPersonal(Integer.valueOf(item.uid), item.uname, item.avatar,
                                item.home_url, (Activity) mContext);
                    }
                });
            }else {
                showType.setVisibility(View.INVISIBLE);
                showType.setOnClickListener(null);
            }

            // The read color applies only in home mode, and read.contains relies on ReadHistory
            // equality on tsid.
            if (isHomeMode && read.contains(new ReadHistory(item.tsid))) {
                content.setTextColor(content.getResources().getColor(R.color.auxiliary_color));
            } else {
                content.setTextColor(content.getResources().getColor(R.color.title_color));
            }
            content.setText(item.title);

            // Hides the read count when it is empty or exactly "0". Otherwise it is formatted by
            // StringUtils.hits.
            if (!TextUtils.isEmpty(item.hits) && !item.hits.equals("0")) {
                hits.setVisibility(View.VISIBLE);
                hits.setText(StringUtils.hits(item.hits) + "人阅读");
            } else {
                hits.setVisibility(View.GONE);
            }
            time.setText(StringUtils.friendly_time(item.time));
        }

        public void handleOnePicType(int position, SimpleBaseAdapter<HotTodayEntity.HotItem>.ViewHolder holder) {

            HotTodayEntity.HotItem item = data.get(position);
            handleCommonData(holder, item);

            SimpleDraweeView imageView = holder.getView(R.id.imageView);
            List<HotTodayEntity.HotItemImg> imgsList = item.imgs;
            // Only the first image is used, loaded at small size. A row with no images leaves the
            // view unloaded.
            if (CheckUtil.isValidate(imgsList) && imgsList.size() >= 1) {
                if (imageView != null) {
                    Fresco.loadSmall(imageView, imgsList.get(0).pic);
                }
            }

        }

        public void handleThreePicType(int position, SimpleBaseAdapter<HotTodayEntity.HotItem>.ViewHolder holder) {
            HotTodayEntity.HotItem item = data.get(position);
            handleCommonData(holder, item);

            SimpleDraweeView imageView1 = holder.getView(R.id.imageView1);
            SimpleDraweeView imageView2 = holder.getView(R.id.imageView2);
            SimpleDraweeView imageView3 = holder.getView(R.id.imageView3);

            List<HotTodayEntity.HotItemImg> imgsList = item.imgs;
            if (!CheckUtil.isValidate(imgsList)) {
                return;
            }

            // Loads images only for lists of one, two or three entries, one per slot, in list
            // order.
            int size = imgsList.size();

            if (size == 1) {
                if(imageView1!=null){
                    Fresco.loadSmall(imageView1, imgsList.get(0).pic);
                }

            } else if (size == 2) {
                if(imageView1!=null){
                    Fresco.loadSmall(imageView1, imgsList.get(0).pic);
                }
                if(imageView2!=null){
                    Fresco.loadSmall(imageView2, imgsList.get(1).pic);
                }
            } else if (size == 3) {
                if(imageView1!=null){
                    Fresco.loadSmall(imageView1, imgsList.get(0).pic);
                }
                if(imageView2!=null){
                    Fresco.loadSmall(imageView2, imgsList.get(1).pic);
                }
                if(imageView3!=null){
                    Fresco.loadSmall(imageView3, imgsList.get(2).pic);
                }
            }
        }

        public void handleNoPicType(int position, SimpleBaseAdapter<HotTodayEntity.HotItem>.ViewHolder holder) {
            HotTodayEntity.HotItem item = data.get(position);
            handleCommonData(holder, item);
        }

        public void handleOneBigPicType(int position,
                SimpleBaseAdapter<HotTodayEntity.HotItem>.ViewHolder holder) {

            HotTodayEntity.HotItem item = data.get(position);
            handleCommonData(holder, item);

            SimpleDraweeView imageView = holder.getView(R.id.big_imageView);
            List<HotTodayEntity.HotItemImg> imgsList = item.imgs;
            if (CheckUtil.isValidate(imgsList) && imgsList.size() >= 1) {
                if(imageView!=null){
                    Fresco.loadMiddle(imageView, imgsList.get(0).pic);
                }
            }
        }

        /**
         * Builds a white rounded box with a 0.5dp border in the given color. Color.parseColor
         * throws IllegalArgumentException for a string it cannot parse.
         */
        public GradientDrawable setShape(String strokeColorStr) {
            // The cast truncates. At density 2 the border is 1px and the radius 6px, but at
            // density 1.5 the border becomes 0px.
            int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                    mContext.getResources().getDisplayMetrics());// 边框宽度
            int roundRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                    mContext.getResources().getDisplayMetrics());// 圆角半径
            int strokeColor = Color.parseColor(strokeColorStr);// 边框颜色
            int fillColor = Color.parseColor("#FFFFFF");// 内部填充颜色
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(fillColor);
            gd.setCornerRadius(roundRadius);
            gd.setStroke(strokeWidth, strokeColor);
            return gd;
        }
    }
}
