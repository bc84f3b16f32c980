/*
 * Shows the paged live-stream list with a banner carousel and a child-fragment header above the
 * rows. fetchData, onRefresh and onLoadMore all go through requestUrl, and each response lands in
 * MethodCallBack. On success the callback stores the entity in mData and calls fetchListData,
 * which rebuilds the banner, header fragment and adapter on page 1 and appends rows on later
 * pages. The request, the callback and refreshListView share curPage, totoalCount and totalPage,
 * and refreshListView resets the pull indicators to match them. A scroll listener shows a
 * back-to-top button once the list is far down and the user drags back toward the top.
 */
package com.sydaria.ui.live;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.pili.pldroid.player.PLNetworkManager;
import com.sydaria.R;
import com.sydaria.adapter.live.CommonLiveAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.flashview.FlashView;
import com.sydaria.base.widget.flashview.listener.FlashViewListener;
import com.sydaria.bean.community.CircleHomeEntity;
import com.sydaria.common.ScreenUtil;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;
import com.sydaria.ui.community.CommunityActivity;
import com.sydaria.ui.home.LiveGuideCategoryDialog;
import com.sydaria.ui.home.LiveGuideEnterDialog;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.UmengOnEvent;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LiveIndexFragment extends BaseFishPagerListFragment implements FlashViewListener {
    /**
     * Stays true until setAdapter installs an adapter for a non-empty thread list; while it is
     * true, a page-1 response detaches the current adapter and disables pull-to-load before
     * building a new one.
     */
    Boolean first = true;
    FlashView flashView;
    CircleHomeEntity mData;
    LinearLayout headerView;
    CommonLiveAdapter mAdapter;
    @BindView(R.id.gotop_btn)
    ImageView gotopBtn;
    /**
     * Set only in SCROLL_STATE_TOUCH_SCROLL and cleared on idle or fling, so onScroll changes the
     * button only while a finger drags the list.
     */
    private boolean scrollFlag = false;// 标记是否滑动
    /**
     * Holds the firstVisibleItem seen by the previous drag-time onScroll call; comparing the new
     * value with it tells which way the list moved.
     */
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    /**
     * Replaced by fetchCustom on every page-1 response that has data; showCategoryGuide reads its
     * category view, so fetchCustom must have run first.
     */
    private LiveHeaderFragment headerFragment;
    private LinearLayout mCustomHeaderView;

    private LiveGuideCategoryDialog mCategoryGuide;

    private LiveGuideEnterDialog mEnterGuide;

    /**
     * Host names handed to the player's DNS cache service in onCreate; the service is stopped
     * again in onDestroy.
     */
    private static final String[] DEFAULT_PLAYBACK_DOMAIN_ARRAY = {
            "pili-live-rtmp.example"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failed lookup is only logged, so the fragment still opens without the DNS cache.
            PLNetworkManager.getInstance().startDnsCacheService(getActivity(), DEFAULT_PLAYBACK_DOMAIN_ARRAY);
        } catch (UnknownHostException e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_circle_index;
    }

    @Override
    public void initComponents(View v) {
        super.initComponents(v);
        UmengOnEvent.onEvent(mContext, "q_index_live");
        // The banner container is added as a list header only once, here; later responses only
        // move the flash view in or out of headerView and add no new header for it.
        initFlashView();
        mListView.setOnScrollListener(new MyLiveScrollListener());
    }

    private void initFlashView() {
        headerView = new LinearLayout(mContext);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        flashView = new FlashView(mContext);
        // The carousel is full width and 180dp high, and its page clicks come back to this
        // fragment through onFlashClick.
        flashView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 180)));
        flashView.setSelectedColor(getColorById(R.color.blue_highlight));
        flashView.setUnselectedColor(getColorById(R.color.white));
        flashView.setDotType(FlashView.DotType.DOT_OVAL);
        flashView.setDotPosition(FlashView.Position.POSITION_RIGHT);
        flashView.setOnPageClickListener(this);
        headerView.addView(flashView);
        mListView.addHeaderView(headerView);
    }

    @Override
    public void fetchData() {
        requestUrl(curPage);
    }

    /**
     * 请求数据
     */
    private void requestUrl(int curPage) {
        UmengOnEvent.onEvent(mActivity, "q_live");
        // The encrypt info is a shared instance, so its params are reset before page and page_size
        // (20 rows) are put for this request.
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("live.index");
        encryptInfo.resetParams();
        encryptInfo.putParam("page", curPage);
        encryptInfo.putParam("page_size", 20);
        // Only page 1 may fall back to the cache when the request fails. Its cache key combines
        // city id and user id, so another city or account does not read this first page, and later
        // pages always go to the network.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(mActivity)
                .cacheMode(curPage == 1 ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE)
                .cacheKey("live.index_" + encryptInfo.getCityid() + "_uid" + encryptInfo.getUid())
                .execute(new MethodCallBack(mActivity));
    }


    /**
     * Replaces the whole adapter with the given thread list, which suits page 1 only. Pull-to-load
     * stays on only while the server count exceeds the rows shown; for example, a count of 45 with
     * 20 rows enables it. With an empty or invalid list it does nothing and first stays true.
     */
    protected void setAdapter(CircleHomeEntity data) {
        if (CheckUtil.isValidate(data.data.thread_list)) {
            first = false;
            mAdapter = new CommonLiveAdapter(mActivity, data.data.thread_list);
            mListView.setAdapter(mAdapter);
            if (totoalCount > mAdapter.getCount()) {
                mListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);
            }
        }
    }

    /**
     * Page 1 refreshes the banner, the header fragment and the total count, then rebuilds the
     * adapter; later pages append to the existing mAdapter. Any exception, such as from a null
     * data field, is logged, and the enter guide is tried in every case.
     */
    protected void fetchListData(CircleHomeEntity result) {
        try {
            if (curPage == 1) {
                fetchFlashData(result);
                fetchCustom(result);
                totoalCount = result.data.count;
                setPageSize(totoalCount);
                // On the first successful load the adapter is detached and pull-to-load is
                // disabled before setAdapter runs. onSuccess set mData to this same response just
                // before the call, so both branches use the new list.
                if (first) {
                    mListView.setPullLoadEnable(false);
                    mListView.setAdapter(null);
                    setAdapter(mData);
                } else {
                    setAdapter(result);
                }

            } else {
                // A later page with no threads leaves the list as it is.
                if (CheckUtil.isValidate(result.data.thread_list)) {
                    mAdapter.addAll(result.data.thread_list);
                }
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
        showEnterGuide();
    }

    /**
     * The guide flag is saved only when the dialog actually opens. While the fragment is hidden or
     * not visible, the dialog is built but not shown, and the next load tries again. The host
     * activity must be a CommunityActivity, whose top-right view anchors the guide.
     */
    private void showEnterGuide() {
        if (!FishTool.getLiveEnterGuide(mContext) && getActivity() != null) {
            View targetView = ((CommunityActivity) getActivity()).getTopRightView();
            mEnterGuide = new LiveGuideEnterDialog(getActivity(), targetView);
            if (!isHidden() && isVisible()) {
                mEnterGuide.show();
                FishTool.setLiveEnterGuide(mContext, true);
            }
        }
    }

    /**
     * Same pattern as showEnterGuide, but anchored on the header fragment's category view, so
     * headerFragment must already have been set by fetchCustom.
     */
    private void showCategoryGuide() {
        if (!FishTool.getLiveCategoryGuide(mContext) && getActivity() != null) {
            View targetView = headerFragment.getCategoryView();
            mCategoryGuide = new LiveGuideCategoryDialog(getActivity(), targetView);
            if (!isHidden() && isVisible()) {
                mCategoryGuide.show();
                FishTool.setLiveCategoryGuide(mContext, true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes either guide dialog that is open and drops both references, so neither dialog
        // stays up after the fragment pauses; each is rebuilt by the next show call.
        if (mEnterGuide != null && mEnterGuide.isShowing()) {
            mEnterGuide.dismiss();
        }
        mEnterGuide = null;
        if (mCategoryGuide != null && mCategoryGuide.isShowing()) {
            mCategoryGuide.dismiss();
        }
        mCategoryGuide = null;
    }

    /**
     * Without banners the carousel is taken out of headerView, which stays in the list as an empty
     * header. Otherwise each banner's thumb URL is loaded in list order, so carousel position i
     * matches banner i in onFlashClick.
     */
    private void fetchFlashData(CircleHomeEntity result) throws Exception {
        if (result == null || result.data == null || !CheckUtil.isValidate(result.data.banner)) {
            headerView.removeView(flashView);
            return;
        }
        List<String> urls = new ArrayList<>();
        urls.clear();
        for (int i = 0; i < result.data.banner.size(); i++) {
            urls.add(result.data.banner.get(i).thumb);
        }
        flashView.setImageUris(urls);
        // Removing first keeps addView from failing when the view is already attached, and index 0
        // places the carousel above any other child of headerView.
        headerView.removeView(flashView);
        headerView.addView(flashView, 0);
    }

    private void fetchCustom(CircleHomeEntity result) {
        try {
            // One container is reused across refreshes. Its id is the target of the fragment
            // transaction below, so the header fragment renders inside this list header.
            LinearLayout headerView = mCustomHeaderView != null ? mCustomHeaderView : new LinearLayout(mContext);
            mCustomHeaderView = headerView;
            headerView.setId(R.id.mCircleHeaderFragment);
            headerView.setOrientation(LinearLayout.VERTICAL);
            headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (result != null && result.data != null) {
                // Removing before adding keeps the container from appearing twice as a list header
                // on repeated refreshes.
                mListView.removeHeaderView(headerView);
                mListView.addHeaderView(headerView);
                // Create new fragment and transaction
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                // Each page-1 response creates a new LiveHeaderFragment, which receives the whole
                // entity under "circle_header_fragment" and replaces the previous header fragment
                // in the container.
                headerFragment = LiveHeaderFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putSerializable("circle_header_fragment", result);
                headerFragment.setArguments(bundle);
                ft.replace(R.id.mCircleHeaderFragment, headerFragment);
                // Commit the transaction
                ft.commitAllowingStateLoss();
            } else {
                mListView.removeHeaderView(headerView);
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    /**
     * 下拉刷新事件
     */
    @Override
    public void onRefresh() {
        if (gotopBtn != null)
            gotopBtn.setVisibility(View.GONE);
        // Restarting from page 1 also turns the cache fallback in requestUrl back on.
        curPage = 1;
        requestUrl(curPage);
    }

    /**
     * 加载更多事件
     */
    @Override
    public void onLoadMore() {
        // At or past the last page it stops the loader and turns pull-to-load off. Otherwise
        // curPage is advanced before the request, and onError steps it back if that request fails.
        if (curPage >= totalPage) {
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
        showLoadingBar();
        onRefresh();
    }

    /**
     * Ends whichever indicator matches curPage: refresh for page 1, load-more otherwise. Once an
     * adapter exists it re-enables pull-to-load only while pages remain; for example, curPage 2
     * with totalPage 3 keeps it on.
     */
    public void refreshListView() {
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore();
        }
        if (mAdapter != null) {
            if (curPage >= totalPage) {
                mListView.stopLoadMore();
            } else {
                mListView.setPullLoadEnable(true);
            }
        }
    }

    /**
     * Handles every live.index response. It reads curPage when the response arrives, so it relies
     * on curPage still naming the page that this request asked for.
     */
    private class MethodCallBack extends CustomCallback<CircleHomeEntity> {

        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(CircleHomeEntity mresult, Call call, Response response) {
            // Indicators are stopped first so that they also end on the early-return failure paths
            // below; refreshListView runs again after the data is applied.
            refreshListView();
            hideLoadingBar();
            // A missing body or missing data shows the failure layout, using the server's
            // errMessage when one is present.
            if (mresult == null || mresult.data == null) {
                if (mresult == null || TextUtils.isEmpty(mresult.errMessage)) {
                    showFailLayout();
                } else {
                    showFailLayout(mresult.errMessage);
                }
                return;
            }
            // An empty first page is shown as a failure with a no-data message; an empty later
            // page falls through and changes nothing.
            if (curPage == 1) {
                if (!CheckUtil.isValidate(mresult.data.thread_list)) {
                    showFailLayout("没有数据");
                    return;
                }
            }
            // mData holds the latest successful response, and onFlashClick reads its banners from
            // it.
            mData = mresult;
            fetchListData(mresult);
            refreshListView();
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            refreshListView();
            // Undoes the increment made in onLoadMore so the next load-more retries the same page;
            // page 1 is never decremented.
            if (curPage > 1) {
                curPage--;
            }
            // When UIHelper.exception returns false, an empty list (count 0) shows the failure
            // layout, while an existing list stays visible with only the loading bar hidden.
            if (!UIHelper.exception(e)) {
                if (totoalCount == 0) {
                    showFailLayout();
                } else {
                    hideLoadingBar();
                }
            }
        }
    }

    @Override
    public void onFlashClick(int position) {
        // The carousel position is used directly as the banner index. The URL is handed to
        // UrlParse, and any exception there is logged rather than thrown.
        if (mData != null && mData.data != null && CheckUtil.isValidate(mData.data.banner)) {
            try {
                UrlParse.parseUrl(mData.data.banner.get(position).url, mContext);
            } catch (Exception e) {
                Log.e(e.getMessage(), e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the DNS cache start in onCreate.
        PLNetworkManager.getInstance().stopDnsCacheService(getActivity());
    }

    /**
     * Estimates the scrolled distance from the second attached child: its height times the first
     * visible position, plus how far it sits above the top. For example, height 300, first visible
     * 4 and top -50 give 50 + 1200 = 1250. Returns 0 when fewer than two children are attached,
     * and the estimate holds only for rows of equal height.
     */
    public int getScrollY() {
        View c = mListView.getChildAt(1);
        if (c == null)
            return 0;
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + c.getHeight() * firstVisiblePosition;
    }

    @Nullable
    @OnClick(R.id.gotop_btn)
    public void doClickGpTop() {
        // Rapid repeat taps are ignored; otherwise the list jumps to the first row and reloads
        // page 1.
        if (!UIHelper.isFastClick()) {
            setListViewPos(0);
            onRefresh();
        }
    }

    private void setListViewPos(int pos) {
        if (Build.VERSION.SDK_INT >= 8) {
            mListView.setSelection(pos);
        } else {
            mListView.setSelection(pos);
        }
    }

    /**
     * Shows the back-to-top button only during a finger drag toward the top, once the estimated
     * offset passes twice (screen height minus 200) pixels. It hides the button in other cases and
     * when scrolling settles at position 0.
     */
    class MyLiveScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            System.out.println("onScrollStateChangedonScrollStateChangedonScrollStateChanged");
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    scrollFlag = true;
                    break;

                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    scrollFlag = false;
                    // Hides the button when the list comes to rest at the very top, including
                    // after a fling, which onScroll ignores.
                    int first = mListView.getFirstVisiblePosition();
                    if (first == 0) {
                        gotopBtn.setVisibility(View.GONE);
                    }
                    break;

                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    scrollFlag = false;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (scrollFlag) {
                // For example, on a screen 1920 pixels high the threshold is (1920 - 200) * 2 =
                // 3440 pixels; below it the button is hidden.
                if (getScrollY() >= (ScreenUtil.getScreenHight(mActivity) - 200) * 2) {
                    // 向上滚动
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        gotopBtn.setVisibility(View.GONE);
                    }
                    // 向下滚动
                    else if (firstVisibleItem < lastVisibleItemPosition) {
                        gotopBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    gotopBtn.setVisibility(View.GONE);
                }
                // Updated only while dragging, so after a fling the next drag compares against the
                // position from the last drag.
                lastVisibleItemPosition = firstVisibleItem;
            }
        }
    }
}
