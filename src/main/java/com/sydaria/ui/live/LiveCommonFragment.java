/*
 * Shows a paged, pull-to-refresh list of live entries: the friend list when the argument id is 0,
 * otherwise the index filtered by that id as a tag. requestUrl sends the request for a page.
 * MethodCallBack then either shows an empty or error layout or hands the entity to fetchListData,
 * which replaces the adapter on page 1 and appends on later pages. The inherited curPage and
 * totoalCount tie the request, callback, refresh and load-more paths together. A scroll listener
 * toggles a go-to-top button, and a non-empty server title is passed to mCallback.
 */
package com.sydaria.ui.live;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.sydaria.R;
import com.sydaria.adapter.live.CommonLiveAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.community.CircleHomeEntity;
import com.sydaria.common.ScreenUtil;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;
import com.sydaria.utils.UmengOnEvent;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 直播首页推荐，频道首页通用fragment
 */
public class LiveCommonFragment extends BaseFishPagerListFragment {
    /**
     * Read from the arguments in onActivityCreated. A value of 0 picks the friend list; any other
     * value is sent as tagid, and 1 or 2 also log an analytics event.
     */
    int id;

    @BindView(R.id.gotop_btn)
    ImageView gotopBtn;
    CommonLiveAdapter mAdapter;
    onChangeTitle mCallback;
    CircleHomeEntity mData;
    private boolean scrollFlag = false;// 滑动状态标记，true表示正在滑动
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置

    public interface onChangeTitle {
        void chageTitle(String title);
    }

    public static LiveCommonFragment newInstance(int id) {
        LiveCommonFragment mf = new LiveCommonFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        mf.setArguments(args);
        return mf;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        id = getArguments().getInt("id", 0);
        fetchData();
    }

    @Override
    public void initComponents(View rootView) {
        super.initComponents(rootView);
        mListView.setOnScrollListener(new MyLiveScrollListener());
    }

    @Override
    public void fetchData() {
        requestUrl(curPage);
    }

    /**
     * The parameter shadows the curPage field; onLoadMore passes the already-incremented field, so
     * both hold the same page number.
     */
    private void requestUrl(int curPage) {
        switch (id) {
            case 1:
                UmengOnEvent.onEvent(getActivity(), "q_live_eat");
                break;
            case 2:
                UmengOnEvent.onEvent(getActivity(), "q_live_fun");
                break;
            default:
                break;
        }
        BaseEncryptInfo mEncryptInfo = BaseEncryptInfo.getInstance(mContext);
        if (id == 0) {
            mEncryptInfo.setCallback("live.friend_live_list");
            mEncryptInfo.resetParams();
        } else {
            mEncryptInfo.setCallback("live.index");
            mEncryptInfo.resetParams();
            mEncryptInfo.putParam("tagid", id);
        }
        mEncryptInfo.putParam("page", curPage);
        mEncryptInfo.putParam("page_size", 20);
        // With REQUEST_FAILED_READ_CACHE the network is tried first, and the cached response is
        // used only if that request fails. The key joins the id, city id and user id, e.g. id 2,
        // city 5, uid 7 gives "live.index25_uid7".
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(mActivity).cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey("live.index" + id+mEncryptInfo.getCityid()+"_uid"+mEncryptInfo.getUid()).execute(new MethodCallBack(mActivity));
    }

    private class MethodCallBack extends CustomCallback<CircleHomeEntity> {
        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(CircleHomeEntity mresult, Call call, Response response) {
            // Stops the refresh or load-more indicator whatever the result; the second call, made
            // after items are added, re-checks whether load-more stays on.
            refreshListView();
            hideLoadingBar();
            if (mresult != null && mresult.data != null) {
                if (mCallback != null && !StringUtils.isEmpty(mresult.data.title)) {
                    mCallback.chageTitle(mresult.data.title);
                }
                // Only an empty first page shows the empty-state layout; an empty later page still
                // goes through fetchListData.
                if (curPage == 1 && !CheckUtil.isValidate(mresult.data.thread_list)) {
                    showFailLayout("没有数据");
                } else {
                    mData = mresult;
                    fetchListData(mresult);
                    refreshListView();
                }
            } else if (mresult != null && !TextUtils.isEmpty(mresult.errMessage)) {
                showFailLayout(mresult.errMessage);
            } else {
                showFailLayout();
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            refreshListView();
            // Undoes the increment made by onLoadMore so that the next load-more asks for the same
            // page again; page 1 is never lowered.
            if (curPage > 1) {
                curPage--;
            }
            if (!UIHelper.exception(e)) {
                // Runs only when UIHelper.exception(e) returns false. With nothing loaded yet, the
                // failure layout replaces the list; otherwise the loaded items stay and only the
                // loading bar is hidden.
                if (totoalCount == 0) {
                    showFailLayout();
                } else {
                    hideLoadingBar();
                }
            }
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_circle_index;
    }

    protected void fetchListData(CircleHomeEntity messageEntity) {
        // Any exception, such as from missing data, is logged and swallowed, leaving the list as
        // it was.
        try {
            // Page 1 builds a fresh adapter from thread_list, while later pages append data.list
            // to the existing adapter.
            if (curPage == 1) {
                mAdapter = new CommonLiveAdapter(mActivity, messageEntity.data.thread_list);
                mListView.setAdapter(mAdapter);
                totoalCount = messageEntity.data.count;
                // Load-more is allowed only while the server count exceeds the items held: count
                // 45 with 20 rows enables it, count 15 with 15 rows disables it.
                if (totoalCount > mAdapter.getCount()) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            } else {
                mAdapter.addAll(messageEntity.data.list);
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    @Override
    public void onRefresh() {
        gotopBtn.setVisibility(View.GONE);
        curPage = 1;
        requestUrl(curPage);
    }

    @Override
    public void onLoadMore() {
        // With count 45 and 40 rows loaded, page 3 is requested next; with 40 of 40 loaded, the
        // user is told loading is complete and pulling is disabled.
        if (totoalCount <= mAdapter.getCount()) {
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
        onRefresh();
    }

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
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The cast throws when the activity does not implement onChangeTitle; the empty catch
            // then leaves mCallback unchanged.
            if (activity instanceof Activity) {
                mCallback = (onChangeTitle) activity;
            }
        } catch (Exception e) {
        }
    }

    public void setCallback(onChangeTitle callback) {
        this.mCallback = callback;
    }

    /**
     * Estimates the scroll offset from the second visible child, assuming every row has its
     * height: first position 10, height 300 and top -50 give 50 + 3000 = 3050. Returns 0 when
     * fewer than two children exist.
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

    class MyLiveScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            System.out.println("onScrollStateChangedonScrollStateChangedonScrollStateChanged");
            // Only a finger drag sets scrollFlag, so onScroll ignores positions reached by a
            // fling.
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 当触笔事件抬起，停止拖动
                    scrollFlag = false;
                    if (mListView.getFirstVisiblePosition() == 0) {
                        gotopBtn.setVisibility(View.GONE);
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 触笔滑动
                    scrollFlag = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 由于惯性，继续滑动
                    scrollFlag = false;
                    break;
            }
        }

        /**
         * @param firstVisibleItem 第一个可见的item
         * @param visibleItemCount 可见item个数
         * @param totalItemCount   item总个数
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (scrollFlag) {/*当前的滑动状态为滑动的状态中*/
                // The button is considered only beyond twice the screen height minus 200 (a 1920
                // px screen gives 3440). Past that point, dragging up shows it, dragging down
                // hides it, and an unchanged first item leaves it as it is.
                if (getScrollY() >= (ScreenUtil.getScreenHight(mActivity) - 200) * 2) {/*滑动超过一定高度时才显示回到顶部按钮*/
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        gotopBtn.setVisibility(View.GONE);
                    } else if (firstVisibleItem < lastVisibleItemPosition) {
                        gotopBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    gotopBtn.setVisibility(View.GONE);
                }
                lastVisibleItemPosition = firstVisibleItem;
            }
        }
    }
}
