/*
 * Shows two paged topic lists in one fragment, switched by onchange: type 0 shows the left list
 * and type 1 the right, and type indexes all the per-list arrays. requestUrl sends a quan.talks
 * request for the current type and page. MethodCallBack stores the reply per type, and
 * fetchListData then either rebuilds the list with a fresh header fragment (page 1) or appends to
 * its adapter (later pages), and works out how many pages remain. Pull-to-refresh, the go-top
 * button and the attention broadcast reset the current list to page 1; load-more moves it forward
 * until the server's item count is reached.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sydaria.R;
import com.sydaria.adapter.community.CommTopicAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.bean.community.TopicHomeEntity;
import com.sydaria.common.ScreenUtil;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishPagerListFragment;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.UmengOnEvent;

import okhttp3.Call;
import okhttp3.Response;

public class CommTopicFragment extends BaseFishPagerListFragment {
    XListView mRightListView;
    @BindView(R.id.gotop_btn)
    ImageView gotopBtn;
    /**
     * Cleared once a non-empty page has been shown.
     */
    Boolean first = true;
    private boolean scrollFlag = false;// 标记是否滑动
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    private int type = 0;
    /**
     * Per-list state keyed by type: the two list views, the last reply, the adapter and the header
     * container of each list.
     */
    private SparseArray<XListView> mCacheListViews = new SparseArray();
    private SparseArray<TopicHomeEntity> entitys = new SparseArray<>();
    private SparseArray<CommTopicAdapter> adapters = new SparseArray<>();
    private SparseArray<LinearLayout> headerLayouts = new SparseArray<>();
    /**
     * Index 0 and 1 follow type. curPages holds the last requested page, totoalCounts the item
     * count from the server, and totalPages the highest page that load-more may reach.
     */
    private int curPages[] = new int[2];
    private int totoalCounts[] = new int[2];
    private int totalPages[] = new int[2];
    Handler handler = new Handler();
    /**
     * Posted 50 ms after a page-1 load. It builds the adapter again from the stored reply of
     * whichever type is current when it runs.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (entitys.get(type) != null) {
                setAdapter(entitys.get(type));
            }
        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.sydaria.circle.attention".equalsIgnoreCase(action)) {
                // Resetting to page 1 makes the reply rebuild the list and its header instead of
                // appending to it.
                curPages[type] = 1;
                requestUrl();
            }
        }
    };

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_commtopic_index;
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        UmengOnEvent.onEvent(mContext, "q_index_topic");
        // Only the left list gets the listener that drives the go-top button; the right list
        // instead pauses image loading while it is dragged.
        mListView.setOnScrollListener(new MyScrollListener());
        mListView.hideLoadMore();
        mListView.setPullLoadEnable(true);
        initMyListView(view);
        mCacheListViews.put(0, mListView);
        mCacheListViews.put(1, mRightListView);
    }

    protected void initMyListView(View view) {
        mRightListView = findXListViewById(view, R.id.mRightListView);
        if (mRightListView != null) {
            mRightListView.setPullLoadEnable(true);
            mRightListView.setPullRefreshEnable(true);
            mRightListView.setXListViewListener(this);
            mRightListView.hideLoadMore();
            mRightListView.setOnScrollListener(new PauseOnScrollListener(imageLoader.getImageLoader(), true, false));
        }
    }

    @Override
    public void fetchData() {
        curPages[0] = 1;
        curPages[1] = 1;
        requestUrl();
    }

    private void requestUrl() {
        UmengOnEvent.onEvent(mActivity, "q_index_topic");
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("quan.talks");
        encryptInfo.resetParams();
        encryptInfo.putParam("isjoin", this.type);
        // isjoin carries the current type and page carries that list's page number.
        encryptInfo.putParam("page", curPages[type]);
        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .cacheMode(first ? CacheMode.NO_CACHE : CacheMode.NO_CACHE)
                .cacheKey("quan.talks_" + encryptInfo.getCityid() + this.type + "_uid" + encryptInfo.getUid());
        // The callback records type when it is built, so its reply goes to the list that sent it
        // even if the user switches lists in the meantime.
        request.execute(new MethodCallBack(mActivity));
    }

    /**
     * Builds a new adapter for the current type from the entity's list. Load-more stays on only
     * while the server count is larger than the rows shown: a count of 45 with 20 rows turns it
     * on, 45 with 45 turns it off. An empty list only hides the load-more footer and keeps the old
     * adapter.
     */
    protected void setAdapter(TopicHomeEntity topicEntity) {
        if (CheckUtil.isValidate(topicEntity.data.list)) {
            first = false;
            CommTopicAdapter commTopicAdapter = new CommTopicAdapter(mContext, topicEntity.data.list, CommTopicAdapter.TopicFrom.TOPIC);
            adapters.put(type, commTopicAdapter);
            mCacheListViews.get(type).setAdapter(adapters.get(type));
            if (totoalCounts[type] > adapters.get(type).getCount()) {
                mCacheListViews.get(type).setPullLoadEnable(true);
            } else {
                mCacheListViews.get(type).setPullLoadEnable(false);
            }
        } else {
            mCacheListViews.get(type).hideLoadMore();
        }
    }

    protected void fetchListData() {
        try {
            // Page 1 replaces everything: the header fragment is rebuilt in the container id of
            // this list, and the adapter is detached, then rebuilt at once and again by the
            // delayed runnable. Later pages only append a non-empty list to the existing adapter.
            if (curPages[type] == 1) {
                if (type == 0) {
                    fetchCustom(R.id.mCommTopicLeftFragment);
                } else {
                    fetchCustom(R.id.mCommTopicRightFragment);
                }
                totoalCounts[type] = entitys.get(type).data.count;
                setPageSize(totoalCounts[type]);
                mCacheListViews.get(type).setAdapter(null);
                handler.postDelayed(runnable, 50);
                setAdapter(entitys.get(type));
            } else if (CheckUtil.isValidate(entitys.get(type).data.list)) {
                adapters.get(type).addData(entitys.get(type).data.list);
            }
            if (adapters.get(type) != null) {
                // One more page is allowed while fewer rows are loaded than the server count. For
                // a count of 45, page 1 loads 20 rows and totalPages becomes 2; once page 3 brings
                // the total to 45, totalPages equals curPages at 3 and onLoadMore closes.
                totalPages[type] = adapters.get(type).getCount() < totoalCounts[type] ? curPages[type] + 1 : curPages[type];
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    /**
     * Removes the old header fragment for this type, then wraps a new CommTopicHeaderFragment in a
     * vertical LinearLayout that is added as the list header. The layout takes the given id so the
     * fragment transaction can find it as its container.
     */
    private void fetchCustom(int id) {
        CommTopicHeaderFragment header = getHeader();
        if (header != null && !header.isDetached()) {
            getChildFragmentManager().beginTransaction().remove(header).commitAllowingStateLoss();
        }
        try {
            LinearLayout rootLayout = new LinearLayout(mContext);
            rootLayout.setId(id);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            rootLayout.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            if (entitys.get(type) != null && entitys.get(type).data != null) {
                // The previous header view of this type is removed, so repeated page-1 loads do
                // not stack headers.
                if (headerLayouts.get(type) != null) {
                    mCacheListViews.get(type).removeHeaderView(headerLayouts.get(type));
                }
                headerLayouts.put(type, rootLayout);
                mCacheListViews.get(type).addHeaderView(rootLayout);
                FragmentTransaction mTransaction = getChildFragmentManager().beginTransaction();
                CommTopicHeaderFragment commTopicHeaderFragment = CommTopicHeaderFragment.newInstance();
                Bundle mbundle = new Bundle();
                mbundle.putSerializable("circle_header_fragment", entitys.get(type));
                mbundle.putInt("type", type);
                commTopicHeaderFragment.setArguments(mbundle);
                // The tag header plus type lets getHeader find and remove this fragment on the
                // next page-1 load of the same list.
                mTransaction.replace(id, commTopicHeaderFragment, "header" + type);
                mTransaction.commitAllowingStateLoss();
                return;
            }
            mCacheListViews.get(type).removeHeaderView(rootLayout);
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    private CommTopicHeaderFragment getHeader() {
        return (CommTopicHeaderFragment) getChildFragmentManager().findFragmentByTag("header" + type);
    }

    @Override
    public void onRefresh() {
        if (this.gotopBtn != null) {
            this.gotopBtn.setVisibility(View.GONE);
        }
        curPages[type] = 1;
        requestUrl();
    }

    /**
     * Switching lists only changes visibility. A request is sent only when this type has no stored
     * reply yet, so returning to a loaded list keeps its old content.
     */
    public void onchange(int mtype) {
        type = mtype;
        if (type == 0) {
            mCacheListViews.get(0).setVisibility(View.VISIBLE);
            mCacheListViews.get(1).setVisibility(View.GONE);
        } else if (type == 1) {
            mCacheListViews.get(1).setVisibility(View.VISIBLE);
            mCacheListViews.get(0).setVisibility(View.GONE);
        }
        if (entitys.get(type) == null) {
            requestUrl();
        }
    }

    @Override
    public void onLoadMore() {
        // At or past totalPages[type], load-more is closed. Otherwise the page counter
        // advances and the next page is requested.
        if (curPages[type] >= totalPages[type]) {
            toast(R.string.load_more_complete);
            mCacheListViews.get(type).stopLoadMore();
            mCacheListViews.get(type).setPullLoadEnable(false);
            return;
        }
        curPages[type]++;
        requestUrl();
    }

    @Override
    public void onRequestAgain() {
        showLoadingBar();
        onRefresh();
    }

    /**
     * Ends the refresh or load-more animation depending on whether page 1 was requested, then
     * keeps load-more open only while pages remain.
     */
    public void refreshListView() {
        if (curPages[type] == 1) {
            mCacheListViews.get(type).stopRefresh();
            mCacheListViews.get(type).setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mCacheListViews.get(type).stopLoadMore();
        }
        if (adapters.get(type) != null) {
            if (curPages[type] >= totalPages[type]) {
                mCacheListViews.get(type).stopLoadMore();
            } else {
                mCacheListViews.get(type).setPullLoadEnable(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        BroadcastReceiverHelper.unregisterBroadcastReceiver(getActivity(), this.receiver);
    }

    @Nullable
    @OnClick(R.id.gotop_btn)
    public void doClickGpTop() {
        // A tap that UIHelper.isFastClick flags is ignored; otherwise the list jumps to the top
        // and reloads page 1.
        if (!UIHelper.isFastClick()) {
            setListViewPos(0);
            onRefresh();
        }
    }

    private void setListViewPos(int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mCacheListViews.get(type).setSelection(pos);
            return;
        }
        mCacheListViews.get(type).setSelection(pos);
    }

    /**
     * Estimates the left list's scroll offset in pixels from the height of child 1, as if every
     * row were that tall. For first visible position 10, row height 300 and top -120, the result
     * is 120 + 3000 = 3120. Returns 0 when there is no second child.
     */
    public int getScrollY() {
        int i = 0;
        View c = this.mListView.getChildAt(1);
        if (c == null) {
            return 0;
        }
        i = this.mListView.getFirstVisiblePosition();
        return (-c.getTop()) + (c.getHeight() * i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BroadcastReceiverHelper.registerBroadcastReceiver(getActivity(), receiver, "com.sydaria.circle.attention");
    }

    class MyScrollListener implements AbsListView.OnScrollListener {
        MyScrollListener() {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 0, 1 and 2 are the idle, touch-scroll and fling states. Only a finger-driven scroll
            // sets scrollFlag, and coming to rest at the very top hides the go-top button.
            switch (scrollState) {
                case 0:
                    CommTopicFragment.this.scrollFlag = false;
                    if (CommTopicFragment.this.mListView.getFirstVisiblePosition() == 0) {
                        CommTopicFragment.this.gotopBtn.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    CommTopicFragment.this.scrollFlag = true;
                    break;
                case 2:
                    CommTopicFragment.this.scrollFlag = false;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (CommTopicFragment.this.scrollFlag) {
                // Beyond twice the screen height minus 200 px, for example (1920 - 200) * 2 = 3440
                // px, scrolling up the list shows the go-top button and scrolling down hides it;
                // an unchanged first row changes nothing. Closer to the top, the button is hidden.
                if (CommTopicFragment.this.getScrollY() >= (ScreenUtil.getScreenHight(CommTopicFragment.this.mActivity) - 200) * 2) {
                    if (firstVisibleItem > CommTopicFragment.this.lastVisibleItemPosition) {
                        CommTopicFragment.this.gotopBtn.setVisibility(View.GONE);
                    } else if (firstVisibleItem < CommTopicFragment.this.lastVisibleItemPosition) {
                        CommTopicFragment.this.gotopBtn.setVisibility(View.VISIBLE);
                    } else {
                        return;
                    }
                    CommTopicFragment.this.lastVisibleItemPosition = firstVisibleItem;
                    return;
                }
                CommTopicFragment.this.gotopBtn.setVisibility(View.GONE);
                CommTopicFragment.this.lastVisibleItemPosition = firstVisibleItem;
            }
        }
    }

    private class MethodCallBack extends CustomCallback<TopicHomeEntity> {
        /**
         * Field initializers run when the callback is built, so reqType holds the type at request
         * time.
         */
        private final int reqType = type;

        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(TopicHomeEntity mresult, Call call, Response response) {
            // type is switched to reqType for the whole body, so each helper below works on the
            // list that sent the request; it is then set back to the list on screen.
            int shownType = type;
            type = reqType;
            refreshListView();
            hideLoadingBar();
            if (mresult == null || mresult.data == null) {
                if (mresult == null || TextUtils.isEmpty(mresult.errMessage)) {
                    showFailLayout();
                } else {
                    showFailLayout(mresult.errMessage);
                }
            } else if (curPages[type] != 1 || (CheckUtil.isValidate(mresult.data.users) || CheckUtil.isValidate(mresult.data.list) || CheckUtil.isValidate(mresult.data.hots))) {
                entitys.put(type, mresult);
                fetchListData();
                refreshListView();
            } else {
                showFailLayout("没有数据");
            }
            type = shownType;
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            // Unlike onSuccess, this works on the list currently shown. When UIHelper.exception
            // does not handle the error, a list that never received a count gets the fail layout,
            // and a list with content just loses the loading bar.
            super.onError(call, response, e);
            refreshListView();
            if (!UIHelper.exception(e)) {
                if (totoalCounts[type] == 0) {
                    showFailLayout();
                } else {
                    hideLoadingBar();
                }
            }
        }
    }
}
