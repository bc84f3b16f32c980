/*
 * Shows the community friends feed as a paged pull-to-refresh list, with a banner carousel and a
 * header fragment on top. requestUrl sends one page request, and MethodCallBack routes the reply.
 * An empty first page goes to fetchEmptyCustom, which shows recommended members under a no-data
 * header. Any other reply goes to fetchListData, which rebuilds banner, header and adapter on page
 * 1 and appends on later pages. curPage, totalPage and totoalCount come from the base class and
 * steer paging, caching and which branch runs; MyScrollListener shows a go-to-top button while the
 * user scrolls back up far down the list.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.adapter.CommonThemeAdapter;
import com.sydaria.adapter.personal.FriendsAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.flashview.FlashView;
import com.sydaria.base.widget.flashview.listener.FlashViewListener;
import com.sydaria.bean.community.CircleHomeEntity;
import com.sydaria.common.ScreenUtil;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.UmengOnEvent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FriendsFragment extends BaseFishPagerListFragment implements FlashViewListener {

    @BindView(R.id.gotop_btn)
    ImageView gotopBtn;
    @Nullable
    @OnClick(R.id.gotop_btn)
    public void doClickGpTop(){
        if (!UIHelper.isFastClick()) {
            setListViewPos(0);
            onRefresh();
        }
    }

    private void setListViewPos(int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mListView.setSelection(pos);
        } else {
            mListView.setSelection(pos);
        }
    }


    /**
     * Estimates the scrolled distance in pixels from the second visible child: rows above times
     * that child's height, plus how far it sits above the top edge. For example, first visible
     * position 5, height 200 and top -50 give 50 + 1000 = 1050; it returns 0 while fewer than two
     * children are laid out.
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

    LinearLayout headerView;
    FlashView flashView;
    View emptyheaderView;

    /**
     * Feed adapter, rebuilt on each page-1 load and appended to for later pages; refreshListView
     * changes load-more state only once it exists.
     */
    CommonThemeAdapter mAdapter;
    String topTitle = "";
    /**
     * Last reply that had a non-empty list; banner taps and the posted runnable read from it.
     */
    CircleHomeEntity mData;
    /**
     * True until the first feed adapter is set; it selects cache-first mode so the first load can
     * show cached data before the network reply arrives.
     */
    Boolean first = true;
    /**
     * Adapter for the recommended-members list shown when the first page has no posts.
     */
    FriendsAdapter mFriendAdapter;

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_circle_index;
    }

    @Override
    public void initComponents(View contentView) {
        super.initComponents(contentView);
        UmengOnEvent.onEvent(mContext, "q_index_recommend");
        // The banner header is added here, before any adapter is set in setAdapter, which older
        // ListView versions require.
        initFlashView();
        mListView.setOnScrollListener(new MyScrollListener());
        // Load-more starts hidden; setAdapter and refreshListView turn it on once more pages
        // exist.
        mListView.hideLoadMore();
    }

    /**
     * Builds the list header: a vertical container holding a 110dp banner carousel that starts
     * hidden and reports taps to onFlashClick.
     */
    private void initFlashView() {
        headerView = new LinearLayout(mContext);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        flashView = new FlashView(mContext);
        flashView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 110.0)));
        flashView.setSelectedColor(getColorById(R.color.blue_highlight));
        flashView.setUnselectedColor(getColorById(R.color.white));
        flashView.setDotType(FlashView.DotType.DOT_OVAL);
        flashView.setDotPosition(FlashView.Position.POSITION_RIGHT);
        flashView.setOnPageClickListener(this);
        flashView.setVisibility(View.GONE);
        headerView.addView(flashView);
        mListView.addHeaderView(headerView);
    }

    @Override
    public void fetchData() {
        requestUrl(curPage);
    }

    /**
     * Builds and sends one page request. The encryption helper is a shared instance, so its params
     * are reset before page is added, dropping values left by other callers.
     */
    private void requestUrl(int curPage) {

        UmengOnEvent.onEvent(mActivity, "q_community_friends");

        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("quan.friends");
        encryptInfo.resetParams();
        encryptInfo.putParam("page", curPage);
        GetRequest mGetRequest = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this);

        //首次加载先读缓存再请求，之后只在请求失败时读缓存
        mGetRequest.cacheMode(first ? CacheMode.FIRST_CACHE_THEN_REQUEST : CacheMode.REQUEST_FAILED_READ_CACHE);
        //参数一：url缓存的key
        //参数二：城市修改,那么不再用上一次的缓存
        //参数三：登录和未登录采用不同的缓存
        String cacheKey = "quan.friends" + "_" + encryptInfo.getCityid() + "_uid" + encryptInfo.getUid();
        // Page 1 keeps the bare key and later pages get a suffix. With city 12, user 34 and page
        // 3, the key is quan.friends_12_uid34_page3, while page 1 uses quan.friends_12_uid34.
        if (curPage > 1) {
            cacheKey += "_page" + curPage;
        }
        mGetRequest.cacheKey(cacheKey);
        mGetRequest.execute(new MethodCallBack(mActivity));
    }

    /**
     * Creates the feed adapter for the first page and clears first, so later requests fall back to
     * cache only on failure. The layout type is 2, or 3 when the stored circle-home switch is on.
     * Load-more is enabled only while totoalCount exceeds the rows shown: 45 against 20 enables
     * it, and 20 against 20 disables it.
     */
    protected void setAdapter(CircleHomeEntity result) {
        first = false;
        int type = 2;
        if (FishTool.getBooleanKey("key_circle_home_switch", mContext)) {
            type = 3;
        }

        mAdapter = new CommonThemeAdapter(mActivity, result.data.list, type, 0);
        if (result.data.tui_members != null && result.data.tui_members.size() > 0) {
            mAdapter.setMembers(result.data.tui_members);
        }

        mListView.setAdapter(mAdapter);
        if (totoalCount > mAdapter.getCount()) {
            mListView.setPullLoadEnable(true);
        } else {
            mListView.setPullLoadEnable(false);
        }
    }

    /**
     * Applies a reply with posts. It first removes the no-data header left by an earlier empty
     * reply. Page 1 then rebuilds banner, header fragment, totals and adapter, while later pages
     * append rows. Any exception, such as a null list, is logged and leaves the list as it was.
     */
    protected void fetchListData(CircleHomeEntity result) {
        if (emptyheaderView != null) {
            mListView.removeHeaderView(emptyheaderView);
        }
        try {
            if (curPage == 1) {

                //先加载轮播图，然后再加载自定义栏目，最后设置列表
                fetchFlashData(result);
                fetchCustom(result);

                totoalCount = result.data.count;
                setPageSize(totoalCount);

                if (first) {
                    // 首次进入用缓存时，不要应该显示loadmore,在request请求完毕后再开启
                    mListView.setPullLoadEnable(false);
                    // 首次进入先置空适配器
                    mListView.setAdapter(null);
                    // onSuccess set mData to this same result just before, so this builds from the
                    // same data as the else branch.
                    setAdapter(mData);
                } else {
                    setAdapter(result);
                }
            } else {
                // Later pages append to the adapter built for page 1; if that adapter is null, the
                // exception is caught below.
                mAdapter.addAll(result.data.list);
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    /**
     * Loads banner thumbnails into the carousel when the reply has banners; otherwise it takes the
     * carousel out of the header. Removing before re-adding at index 0 keeps the carousel first
     * and avoids adding a view that already has a parent, which throws.
     */
    private void fetchFlashData(CircleHomeEntity result) throws Exception{
        if (result != null && result.data != null && CheckUtil.isValidate(result.data.banner)) {
            List<CircleHomeEntity.BannerItem> splashListData = result.data.banner;
            //滑动图片网址
            List<String> imageUris = new ArrayList<>();
            imageUris.clear();
            for (CircleHomeEntity.BannerItem data : splashListData) {
                imageUris.add(data.thumb);
            }
            flashView.setImageUris(imageUris);
            headerView.removeView(flashView);
            headerView.addView(flashView, 0);
        } else {
            headerView.removeView(flashView);
        }
    }

    /**
     * Adds the no-data header to the list. It is inflated once, so its login or no-friends message
     * reflects the login state at the first inflation. Later calls remove and re-add it so it
     * never appears twice.
     */
    protected void initReCommendHeader() throws  Exception {
        if (emptyheaderView == null) {
            emptyheaderView = LayoutInflater.from(mContext).inflate(R.layout.widget_carditem_no_data, null);
            TextView default_no_data_txt = (TextView) emptyheaderView.findViewById(R.id.default_no_data_txt);
            TextView default_no_data_tips = (TextView) emptyheaderView.findViewById(R.id.default_no_data_tips);
            String tips = !UIHelper.checkLogin(mActivity) ? "还没有登录呢，赶紧登录吧！" : "还没有好友呢，先关注些达人吧！";
            default_no_data_txt.setText(tips);
            default_no_data_tips.setText("推荐达人");
        } else {
            mListView.removeHeaderView(emptyheaderView);
        }
        mListView.addHeaderView(emptyheaderView);
    }

    /**
     * Shows recommended members when page 1 has no posts. On page 1 a fresh adapter replaces the
     * feed, and a successful follow reloads from page 1. totoalCount becomes the member count, so
     * load-more stays off when the adapter holds all of them. A null member list throws inside the
     * try and is only logged.
     */
    protected void fetchEmptyCustom(CircleHomeEntity result) {
        try {
            initReCommendHeader();
            if (curPage == 1) {
                mFriendAdapter = new FriendsAdapter(mActivity, result.data.tui_members, 0);
                mListView.setAdapter(mFriendAdapter);
                mFriendAdapter.setOnCityClickListener(new FriendsAdapter.OnAttentionListener() {
                    @Override
                    public void OnAttentionSuccess() {
                        onRefresh();
                    }
                });
                totoalCount = result.data.tui_members.size();
                if (totoalCount > mFriendAdapter.getCount()) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            } else {
                mFriendAdapter.addAll(result.data.tui_members);
                mFriendAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    /**
     * Container for FriendHeaderFragment, created once with a fixed id so the fragment transaction
     * can find it.
     */
    private LinearLayout mCircleHeader;

    private void fetchCustom(CircleHomeEntity result) {
        try {
            if (mCircleHeader == null) {
                mCircleHeader = new LinearLayout(mContext);
                mCircleHeader.setId(R.id.mCircleHeaderFragment);
                mCircleHeader.setOrientation(LinearLayout.VERTICAL);
                mCircleHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Removing and then re-adding keeps a single copy of the container among the list
            // headers, placed after the headers already added.
            if (result != null && result.data != null) {
                mListView.removeHeaderView(mCircleHeader);
                mListView.addHeaderView(mCircleHeader);
                // replace swaps out the header fragment from the previous load, and
                // commitAllowingStateLoss lets the commit go through even after the fragment's
                // state has been saved.
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                FriendHeaderFragment fragment = FriendHeaderFragment.newInstance();
                Bundle data = new Bundle();
                data.putSerializable("circle_header_fragment", result);
                fragment.setArguments(data);
                ft.replace(R.id.mCircleHeaderFragment, fragment);
                ft.commitAllowingStateLoss();
            } else {
                mListView.removeHeaderView(mCircleHeader);
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }

    }

    @Override
    public void onRefresh() {
        if(gotopBtn != null) gotopBtn.setVisibility(View.GONE);
        UmengOnEvent.onEvent(mContext, "q_index_recommend");
        curPage = 1;
        requestUrl(curPage);
    }

    @Override
    public void onLoadMore() {
        UmengOnEvent.onEvent(mContext, "q_index_recommend");
        if (curPage >= totalPage) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            requestUrl(++curPage);
        }
    }

    @Override
    public void onRequestAgain() {
        showLoadingBar();
        if (!UIHelper.checkLogin(mActivity)) {
            hideLoadingBar();
            showFailLayout("您还未登录");
            UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);//未登录就先登录
        } else {
            onRefresh();
        }
    }


    private class MethodCallBack extends CustomCallback<CircleHomeEntity> {
        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(CircleHomeEntity result, Call call, Response response) {

            refreshListView();
            hideLoadingBar();

            if (result != null && result.data != null) {

                if (curPage == 1 && !CheckUtil.isValidate(result.data.list)) {
                    fetchEmptyCustom(result);
                    return;
                }

                mData = result;

                fetchListData(result);
            } else if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                showFailLayout(result.errMessage);
            } else {
                showFailLayout();
            }
        }

        /**
         * After a failed later page, curPage steps back so the next load-more asks for the same
         * page. When UIHelper.exception reports true, nothing more is done. Otherwise the failure
         * layout shows only if nothing has been loaded yet.
         */
        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);

            refreshListView();
            if (curPage > 1) {
                curPage--;
            }
            if (UIHelper.exception(e)) {
                return;
            }

            if (totoalCount == 0) {
                showFailLayout();
            } else {
                hideLoadingBar();
            }
        }
    }

    /**
     * Ends whichever gesture started the request: page 1 stops pull-to-refresh and stamps the time
     * as month-day hour:minute, and later pages stop load-more. Once the feed adapter exists,
     * load-more is turned back on while pages remain.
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

    @Override
    public void onFlashClick(int position) {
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
        // Drops any pending run of the runnable so it cannot touch the list after destruction.
        super.onDestroy();
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * The handler is bound to the thread that creates the fragment; the runnable rebuilds the feed
     * adapter from mData.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {

            setAdapter(mData);
        }
    };

    /**
     * Shows the go-to-top button only during finger scrolls far down the list.
     */
    class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    scrollFlag = false;
                    if (mListView.getFirstVisiblePosition() == 0) {
                        gotopBtn.setVisibility(View.GONE);
                    }
                    break;
                // 当滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    scrollFlag = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    scrollFlag = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (scrollFlag) {
                if (getScrollY() >= (ScreenUtil.getScreenHight(mActivity) - 200) * 2) {
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        gotopBtn.setVisibility(View.GONE);
                    } else if (firstVisibleItem < lastVisibleItemPosition) {
                        gotopBtn.setVisibility(View.VISIBLE);
                    } else {
                        return;
                    }
                } else {
                    gotopBtn.setVisibility(View.GONE);
                }
                lastVisibleItemPosition = firstVisibleItem;
            }
        }
    }

    private boolean scrollFlag = false;// 标记是否滑动
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
}
