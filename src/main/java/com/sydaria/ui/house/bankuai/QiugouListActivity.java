/*
 * Shows a paged list of house-wanted posts for one circle, identified by the int extra "qid", with
 * two list headers hosted as fragments, a join/quit toggle in the top bar and a search button.
 * Each load goes through requestUrl, which fills the shared BaseEncryptInfo parameters and sends a
 * GET request; MethodCallBack hands the parsed HouseCircleEntity to fetchListData. A page-1 load
 * builds or refreshes the headers and creates a new adapter, and a posted runnable then attaches
 * the adapter and decides whether load-more stays on. Later pages are appended to the existing
 * adapter. Paging relies on curPage, totalPage and totoalCount, which this class reads but does
 * not declare.
 */
package com.sydaria.ui.house.bankuai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.adapter.house.HouseCommonListAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.RespEntity;
import com.sydaria.bean.house.HouseCircleEntity;
import com.sydaria.bean.house.HouseItemEntity;
import com.sydaria.common.ScreenUtil;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.ui.house.publish.PublishSaleHouseActivity;
import com.sydaria.ui.search.SearchActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 求购房列表
 *
 */
public class QiugouListActivity extends BaseFishListActivity implements HouseSelectFragment.OnScorllListViewListener {

    @BindView(R.id.buttom_menu_rl)
    RelativeLayout buttom_menu_rl;

    @BindView(R.id.buttom_top)
    ImageView buttom_top;

    @BindView(R.id.fish_top_title)
    TextView tvTitle;

    @BindView(R.id.circlehome_rl)
    RelativeLayout circlehome_rl;

    @BindView(R.id.fish_top_right_more)
    ImageView topRightIv;

    /**
     * Join state of the circle as reported by the server: 1 means joined and any other value means
     * not joined. It stays -1 until a page-1 response carries circle info. It decides between the
     * join and quit calls and sets the activated state of topRightIv.
     */
    int ifjoin = -1;
    int type = 0;
    /**
     * Filter ids passed unchanged into every list request.
     */
    int canton_id = 0;
    int price_id = 0;
    int room_id = 0;
    int hway_id = 0;
    /**
     * Replaced on each page-1 load, and later pages append into it. destroyHeader and
     * destroySelectHeader set it to null, so a new adapter must be created after either of them
     * runs.
     */
    HouseCommonListAdapter mAdapter;
    /**
     * The latest list response. requestCollectUrl updates its quan.ifjoin to keep it in step with
     * ifjoin.
     */
    HouseCircleEntity circleEntity;
    /**
     * True only when the activity was recreated from saved state. In that case existing header
     * fragments are removed and rebuilt instead of being rebound. Nothing in this class sets it
     * back to false.
     */
    private boolean isRebuild;
    /**
     * Created once, so later page-1 loads do not install a second listener.
     */
    private AbsListView.OnScrollListener mScrollListener;
    /**
     * Floating publish button. It is hidden while the list scrolls down and shown when it scrolls
     * up.
     */
    private ImageView menuOverlay;
    /**
     * Created during field initialisation with the no-argument constructor, so it posts to the
     * looper of the thread that built the activity.
     */
    Handler handler = new Handler();

    private LinearLayout mHeaderView;
    private LinearLayout mSelectHeaderView;

    private int mOrcScrollY;

    /**
     * Circle id from the launching intent, 0 when absent. It is sent with the list request, the
     * join/quit request and the search intent.
     */
    int qid;
    /**
     * Empty-state view that is added as a list header when page 1 has nothing to show.
     */
    private View failureView;
    /**
     * While empty, a page-1 load sets the title from the circle's name.
     */
    private String mTopTitle;
    /**
     * Scroll-direction tracking: the last first-visible position, and the on-screen y of the first
     * child at that time.
     */
    private int mListViewFirstItem = 0;
    private int mScreenY = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, and the flag written by
        // onSaveInstanceState is restored here.
        if (savedInstanceState != null) {
            isRebuild = savedInstanceState.getBoolean("isRebuild");
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_qiugou_list;
    }

    @Override
    public String getTopTitle() {
        return "求租房";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Defaults to 0 when the intent has no "qid" extra.
        qid = getIntent().getIntExtra("qid", 0);
        menuOverlay = (ImageView) findViewById(R.id.bottom_menu);
        // Tapping the floating button opens the publish screen.
        menuOverlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,
                        PublishSaleHouseActivity.class);
                startActivity(intent);
            }
        });
        failureView = initFailureView();

        // The collect icon is set up but kept hidden until setIfJoinTv shows it, once a page-1
        // response with circle info arrives.
        TopUtil.updateRight(mActivity, R.id.fish_top_right_more, R.drawable.ic_collect_selector);
        topRightIv.setVisibility(View.GONE);
        TopUtil.updateRight(mActivity, R.id.fish_top_right, R.drawable.ic_search);
        TopUtil.showView(mActivity, R.id.fish_top_right);
    }

    @Override
    protected void initData() {
        // Starting at page 1 makes fetchListData take the branch that builds headers and the
        // adapter.
        curPage = 1;
        requestUrl(1);
    }

    /**
     * BaseEncryptInfo comes from getInstance and is also used by requestCollectUrl, so the
     * callback name is set and the params are reset and refilled on every call. All filter ids and
     * the page number go into each request.
     */
    private void requestUrl(int page) {
        UmengOnEvent.onEvent(mContext, "fangzi.behire_list", String.valueOf(qid));
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("fangzi.behire_list");
        encryptInfo.resetParams();
        encryptInfo.putParam("qid", qid);
        encryptInfo.putParam("canton_id", canton_id);
        encryptInfo.putParam("price_id", price_id);
        encryptInfo.putParam("room_id", room_id);
        encryptInfo.putParam("hway_id", hway_id);
        encryptInfo.putParam("page", page);
        String url = FishUrls.GET_SERVER_ROOT_URL();
        GetRequest getRequest= OkGo.get(url).tag(this);
        // MethodCallBack passes the result to fetchListData.
        getRequest.execute(new MethodCallBack(mActivity));
    }

    /**
     * Required by HouseSelectFragment.OnScorllListViewListener; it does nothing here.
     */
    @Override
    public void onScorllListView() {

    }

    /**
     * Required by the same listener interface; keyword selection from the filter header is
     * ignored.
     */
    @Override
    public void onSearchBySelectKeyword(String selectKeyword, int selectPos) {

    }


    /**
     * Builds the empty-state view with the no-data image and prompt text. Its click listener is
     * empty, so tapping it does nothing.
     */
    private View initFailureView() {
        mListView.hideLoadMore();
        View emptyView = UIHelper.emptyReturnView(mContext,
                StringUtils.getRString(mContext, R.string.personal_empty_my),
                R.drawable.nodata,
                "快来抢占先机", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        return emptyView;
    }

    /**
     * Removing the view before adding it keeps at most one copy of the failure header, even though
     * both fetchListData and runnable can call this method.
     */
    private void showFailure() {
        mListView.removeHeaderView(failureView);
        mListView.addHeaderView(failureView);
    }

    /**
     * The activated state stands for "joined" (ifjoin == 1), so the drawable set in initComponents
     * can show the two states differently.
     */
    protected void setIfJoinTv() {
        topRightIv.setVisibility(View.VISIBLE);
        if (ifjoin == 1) {
            topRightIv.setActivated(true);
        } else {
            topRightIv.setActivated(false);
        }
    }

    protected void fetchListData(HouseCircleEntity data) {
        // A response with errCode 9998 returns early and leaves the list, headers and paging
        // untouched.
        if(data!=null&&data.errCode==9998){
            return;
        }

        if (data != null && data.data != null) {
            // Any response with data clears a failure header left by an earlier empty load.
            if (failureView != null) {
                mListView.removeHeaderView(failureView);
            }
            try {
                // Page 1 replaces everything. The headers are built or refreshed before the new
                // adapter exists, load-more is switched off until runnable decides, and
                // setPageSize derives paging from the total count.
                if (curPage == 1) {
                    buttom_menu_rl.setVisibility(View.VISIBLE);
                    circleEntity = data;
                    fetchCustom(data);
                    fetchSelectHeader(data);
                    mAdapter = new HouseCommonListAdapter(mActivity, data);
                    mListView.setPullLoadEnable(false);
                    totoalCount = data.data.count;
                    setPageSize(totoalCount);
                    // The adapter is attached by runnable 100 ms later rather than here; the
                    // header fragments' transactions above were only scheduled by
                    // commitAllowingStateLoss.
                    handler.postDelayed(runnable, 100);
                    if (circleEntity != null && circleEntity.data != null && circleEntity.data.quan != null) {
                        ifjoin = circleEntity.data.quan.ifjoin;
                        setIfJoinTv();
                        if(TextUtils.isEmpty(mTopTitle)){
                            setTopTitle(circleEntity.data.quan.qname);
                        }
                        // When is_father is 0 and the circle has tags, the title gets a down
                        // arrow.
                        if(circleEntity.data.quan.is_father==0){
                            tvTitle.setCompoundDrawablePadding(DensityUtil.dip2px(this, 5));
                            if (circleEntity.data.quan.tags != null && circleEntity.data.quan.tags.size() > 0) {
                                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0,
                                        0, R.drawable.ic_white_bar_arrow_down,
                                        0);
                            }
                        }
                    }
                } else {
                    // Later pages are appended only when the list passes CheckUtil.isValidate. The
                    // combined data then goes through removeDuplicate before the redraw.
                    List<HouseItemEntity> list = data.data.list;
                    if (CheckUtil.isValidate(list)) {
                        mAdapter.addData(data);
                        SimpleBaseAdapter.removeDuplicate(mAdapter.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // Any exception during binding is logged, and the list keeps whatever state it had
                // reached.
                Log.e(e.getMessage(), e);
            }
        } else if (curPage == 1) {
            //josn解析数据异常
            showFailure();
        }
    }


    /**
     * Runs once per page-1 load. Load-more is enabled only while curPage < totalPage; for example,
     * totalPage 3 with curPage 1 turns it on. A total of 0 or an empty adapter overrides this,
     * turning load-more off and showing the failure header. Padding is cleared when the user has
     * not joined. setListener at the end installs the scroll listener the first time only.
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
            if (totoalCount == 0 || mAdapter.getCount() == 0) {
                mListView.setPullLoadEnable(false);
                showFailure();
            }

            if (ifjoin != 1) {
                mListView.setPadding(0, 0, 0, 0);
            }
            setListener();
        }
    };

    /**
     * If the header fragment already exists and the activity was not recreated, it is just rebound
     * with the new data. After a recreation the restored fragment is removed and a fresh container
     * and fragment are created. The container takes the fragment's id so that ft.replace can place
     * the fragment inside the list header.
     */
    private void fetchCustom(HouseCircleEntity data) {
        final QiugouHeaderFragment fragment = (QiugouHeaderFragment) mFragmentManager.
                findFragmentById(R.id.mHouseHomeHeaderFragment);
        if (null != fragment) {
            if (!isRebuild) {
                fragment.bind(data);
                return;
            }
            destroyHeader();
        }
        try {
            mHeaderView = new LinearLayout(mContext);
            mHeaderView.setId(R.id.mHouseHomeHeaderFragment);
            mHeaderView.setOrientation(LinearLayout.VERTICAL);
            mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            if (data != null && data.data != null) {

                // The container is added to the list before the transaction is committed, because
                // replace places the fragment into the view with this id.
                mListView.addHeaderView(mHeaderView);
                FragmentTransaction ft = mFragmentManager.beginTransaction();

                QiugouHeaderFragment hf = QiugouHeaderFragment.newInstance(data);
                ft.replace(R.id.mHouseHomeHeaderFragment, hf);

                // commitAllowingStateLoss lets this succeed even when the network callback arrives
                // after the state has been saved, where a plain commit would throw.
                ft.commitAllowingStateLoss();
            } else {
                mListView.removeHeaderView(mHeaderView);
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    private QiugouHeaderFragment getHeader() {
        return (QiugouHeaderFragment) mFragmentManager.
                findFragmentById(R.id.mHouseHomeHeaderFragment);
    }

    /**
     * Removes the fragment and its container and detaches the adapter. fetchListData creates a new
     * adapter after both header methods have run.
     */
    private void destroyHeader() {
        FragmentManager fm = getSupportFragmentManager();
        QiugouHeaderFragment fragment = getHeader();
        if (null != fm && null != fragment) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        if (null != mHeaderView && null != mListView) {
            mListView.removeHeaderView(mHeaderView);
        }
        mHeaderView = null;
        if (null != mListView) {
            mListView.setAdapter(null);
            mAdapter = null;
        }
    }


    /**
     * Same pattern as fetchCustom, for the filter header. On a fresh build this container is added
     * after the one from fetchCustom, so it sits below it in the list.
     */
    private void fetchSelectHeader(HouseCircleEntity data) {
        final HouseSelectFragment fragment = (HouseSelectFragment) mFragmentManager.
                findFragmentById(R.id.mHouseSelectHeaderFragment);
        if (null != fragment) {
            if (!isRebuild) {
                fragment.refreshData(data);
                return;
            }
            destroySelectHeader();
        }
        try {
            mSelectHeaderView = new LinearLayout(mContext);
            mSelectHeaderView.setId(R.id.mHouseSelectHeaderFragment);
            mSelectHeaderView.setOrientation(LinearLayout.VERTICAL);
            mSelectHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            if (data != null && data.data != null) {

                mListView.addHeaderView(mSelectHeaderView);
                FragmentTransaction ft = mFragmentManager.beginTransaction();

                HouseSelectFragment hf = HouseSelectFragment.newInstance(data);
                ft.replace(R.id.mHouseSelectHeaderFragment, hf);

                ft.commitAllowingStateLoss();
            } else {
                mListView.removeHeaderView(mSelectHeaderView);
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    private HouseSelectFragment getSelectHeader() {
        return (HouseSelectFragment) mFragmentManager.
                findFragmentById(R.id.mHouseSelectHeaderFragment);
    }

    /**
     * Mirrors destroyHeader for the filter header, including clearing the adapter.
     */
    private void destroySelectHeader() {
        FragmentManager fm = getSupportFragmentManager();
        HouseSelectFragment fragment = getSelectHeader();
        if (null != fm && null != fragment) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        if (null != mSelectHeaderView && null != mListView) {
            mListView.removeHeaderView(mSelectHeaderView);
        }
        mSelectHeaderView = null;
        if (null != mListView) {
            mListView.setAdapter(null);
            mAdapter = null;
        }
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        requestUrl(1);
    }

    /**
     * curPage is incremented before the request, and MethodCallBack.onError steps it back so the
     * same page is requested again next time. For example, curPage 2 with totalPage 3 requests
     * page 3; at curPage 3 the next pull only shows the "complete" toast and disables load-more.
     */
    @Override
    public void onLoadMore() {
        if (curPage >= totalPage) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            int nextPage = ++curPage;
            requestUrl(nextPage);
        }
    }

    /**
     * Called before fetchListData on success, so mAdapter and totoalCount here still describe the
     * previous response. It stops the refresh or load-more indicator matching curPage. If the
     * adapter already holds at least totoalCount rows, load-more is hidden; otherwise it is
     * enabled (e.g. total 45 with 40 rows enables it).
     */
    public void refreshListView() {
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.hideLoadMore();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.hideLoadMore();
            mListView.stopLoadMore();
        }
        if (mAdapter != null) {
            if (totoalCount <= mAdapter.getCount()) {
                mListView.stopLoadMore();
                mListView.hideLoadMore();
            } else {
                mListView.setPullLoadEnable(true);
            }
        }
    }

    /**
     * Retry from the failure layout: shows the loading bar and then reloads page 1.
     */
    @Override
    public void onRequestAgain() {
        showLoadingBar();
        onRefresh();
    }

    private void setListener() {
        // The back-to-top threshold is twice the screen height minus 200 px; for example, a 1920
        // px screen gives (1920 - 200) * 2 = 3440.
        int hight = ScreenUtil.getScreenHight(mActivity) - 200;
        final int screenHight = hight * 2;
        if (mScrollListener == null) {
            mScrollListener = new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    // When the first visible position changes, a higher index means the list
                    // scrolled down: the publish and top buttons are hidden. A lower index means
                    // it scrolled up: the publish button is shown, and the top button only past
                    // the threshold. When the position is unchanged, the first child's screen y
                    // decides instead: a smaller y than last time means scrolling down.
                    if (mListView.getChildCount() > 0) {
                        int[] location = new int[2];
                        mListView.getChildAt(0).getLocationOnScreen(location);
                        if (firstVisibleItem != mListViewFirstItem) {
                            if (firstVisibleItem > mListViewFirstItem) {
                                menuOverlay.setVisibility(View.GONE);
                                buttom_top.setVisibility(View.GONE);
                            } else {
                                menuOverlay.setVisibility(View.VISIBLE);
                                int scrollY = getScrollY();
                                if (scrollY >= screenHight) {
                                    buttom_top.setVisibility(View.VISIBLE);
                                } else {
                                    buttom_top.setVisibility(View.GONE);
                                }
                            }
                            mListViewFirstItem = firstVisibleItem;

                            // The y is recorded on every path so the next event compares against
                            // the latest position.
                            mScreenY = location[1];
                        } else {
                            if (mScreenY > location[1]) {
                                menuOverlay.setVisibility(View.GONE);
                                buttom_top.setVisibility(View.GONE);
                            } else if (mScreenY < location[1]) {
                                menuOverlay.setVisibility(View.VISIBLE);
                                int scrollY = getScrollY();
                                if (scrollY >= screenHight) {
                                    buttom_top.setVisibility(View.VISIBLE);
                                } else {
                                    buttom_top.setVisibility(View.GONE);
                                }
                            }

                            mScreenY = location[1];
                        }
                    }

                    int scrollY = SystemUtils.getListViewScrollY(mListView);
                    if (mOrcScrollY == 0) {
                        mOrcScrollY = scrollY;
                    }
                }
            };
            mListView.setOnScrollListener(mScrollListener);
        }
    }

    /**
     * Estimates the scroll offset from child 1, as -top + firstVisiblePosition * height, treating
     * every row as that child's height. For example, position 10, top -50 and height 300 give
     * 3050. It returns 0 when there are fewer than two children.
     */
    public int getScrollY() {
        int height = 0;
        View c = mListView.getChildAt(1);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();
        height = -top + firstVisiblePosition * c.getHeight();
        return height;
    }


    @OnClick({R.id.fish_top_right})
    public void onClick(View view) {
        // Opens search limited to this circle (not the global search), passing qid.
        switch (view.getId()) {
            case R.id.fish_top_right:
                UmengOnEvent.onEventUnCityModel(mActivity, "q_circle_search", String.valueOf(qid));
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("qid", qid);
                intent.putExtra("key_intent_search_gloable", false);
                intent.putExtra("key_intent_search_from",
                        SearchActivity.SearchFrom.CIRCLE);
                startActivity(intent);
                break;
        }

    }

    /**
     * Joins or leaves the circle, depending on ifjoin, once the user is logged in.
     */
    @OnClick({R.id.fish_top_right_more})
    public void doCollect() {
        if (!UIHelper.checkLogin(mContext)) {
            // The login request code is handled in onActivityResult, which reloads the list once
            // login succeeds.
            UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
        } else {
            requestCollectUrl();
        }
    }

    /**
     * Chooses the quit call when joined and the join call otherwise. The button is disabled until
     * either callback re-enables it, so a second tap cannot start another request in the meantime.
     */
    private void requestCollectUrl() {
        String callback;
        if (ifjoin == 1) {
            callback = "quan.quit_quan";
            UmengOnEvent.onEvent(mContext, "q_circle_quit", String.valueOf(qid));
        } else {
            callback = "quan.join_quan";
            UmengOnEvent.onEvent(mContext, "q_circle_add", String.valueOf(qid));
        }
        topRightIv.setEnabled(false);
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback(callback);
        encryptInfo.resetParams();
        encryptInfo.putParam("qid", qid);
        GetRequest getRequest = OkGo.get(url).tag(this);
        getRequest.execute(new JsonCallback<RespEntity>() {
            @Override
            public void onSuccess(RespEntity respEntity, Call call, Response response) {
                if (!isFinishing()) {
                    hideTipDialog();
                    topRightIv.setEnabled(true);
                    // When checkErrCode reports no error, other screens are notified by broadcast,
                    // and the local state flips only on RESULT_OK, keeping ifjoin and circleEntity
                    // in step. The server message is shown and the button redrawn either way.
                    if (!UIHelper.checkErrCode(respEntity, mActivity)) {
                        BroadcastReceiverHelper.sendBroadcastReceiver(mActivity, "com.sydaria.circle.attention");
                        if (respEntity != null && respEntity.errCode == BaseEntity.RESULT_OK) {
                            if (ifjoin == 1) {
                                ifjoin = 0;
                                circleEntity.data.quan.ifjoin=0;
                            } else {
                                ifjoin = 1;
                                circleEntity.data.quan.ifjoin=1;
                            }
                        }
                        toast(respEntity.errMessage);
                        setIfJoinTv();
                        Dispatcher.getDefault().post(DispatcherDataType.ATTENTION_PLATE_CHANGED);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideTipDialog();
                topRightIv.setEnabled(true);
                setIfJoinTv();
                toast(e.getMessage());
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to UMShareAPI so share callbacks reach it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 根据上面发送过去的请求吗来区别
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // After a successful login the list reloads from page 1 to get the join state for
                // this user, and RESULT_OK is passed back to whoever started this activity.
                case FishConstants.LOGIN_REQUEST_CODE:
                    showTipDialog();
                    curPage = 1;
                    requestUrl(1);
                    setResult(RESULT_OK, new Intent());
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        // Drops a pending runnable so it cannot touch the list after the activity is destroyed.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Makes a recreated activity set isRebuild, so its header fragments are rebuilt.
        outState.putBoolean("isRebuild", true);
    }

    /**
     * Handles list responses. On success it stops the indicators, hides the dialogs, stores the
     * response and renders it. On error it steps curPage back for pages above 1 and shows the full
     * failure layout only when nothing has loaded yet (totoalCount 0).
     */
    private class MethodCallBack extends CustomCallback<HouseCircleEntity> {
        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(HouseCircleEntity response, Call call, Response response2) {
            refreshListView();
            hideTipDialog();
            hideLoadingBar();
            circleEntity = response;
            fetchListData(circleEntity);
        }


        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            refreshListView();
            if (curPage > 1) {
                curPage--;
            }
            hideTipDialog();
            if (totoalCount == 0) {
                showFailLayout();
            } else {
                hideLoadingBar();
            }
        }
    }
}
