/*
 * Shows one live room as a header with the room's title and circular avatar, above a paged list of
 * lives for the typeid passed in the intent. initData registers a refresh broadcast and requests
 * page 1. MethodCallBack first ends the pull or load-more indicator, then fills the header and the
 * list from the response. A pull refresh, an OK result from CreateLiveActivity and the broadcast
 * all restart at page 1, while load-more advances curPage until totalPage. The last non-empty
 * response is kept in mEntity so the share button can read it.
 */
package com.sydaria.ui.liveV2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.liveV2.PersonlLiveV2Adapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.bean.live.LiveListEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengShareUtil;
import com.sydaria.widget.ImmerseStatusBar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人直播间页面
 */

public class PersonalLiveActivity extends BaseFishListActivity {
    @BindView(R.id.fish_top_title)
    TextView fish_top_title;
    @BindView(R.id.fish_top_right_more)
    ImageView fish_top_right_more;
    @BindView(R.id.immerse_status_bar)
    ImmerseStatusBar bar;
    @BindView(R.id.addLiveBtn)
    Button addLiveBtn;
    @BindView(R.id.bottom_ll)
    LinearLayout bottom_ll;

    /**
     * Replaced by a new adapter on every page-1 response, which drops the old rows; later pages
     * append to it.
     */
    private PersonlLiveV2Adapter mAdapter;

    /**
     * 状态栏的高度
     */
    private int statusBarHeight;

    /**
     * Pixel heights of the top bar and the sticky strip, converted once in onCreate and used in
     * the scroll listener's header check.
     */
    private int actionBarHeight;
    private int stickyHeight;

    /**
     * First non-zero scroll offset the scroll listener sees, kept as its baseline.
     */
    private int mOrcScrollY;

    /**
     * Created only once, on the first page-1 response, so repeated refreshes don't build another
     * listener.
     */
    private AbsListView.OnScrollListener mListener;

    /**
     * Live type read from the intent extra, 0 when the extra is absent, and sent with every list
     * request.
     */
    private int typeid = 0;

    private HeaderViewHolder mHeaderViewHolder;

    /**
     * Avatar size in pixels (66dp, the same for width and height), used when the default avatar is
     * drawn.
     */
    private int targetWidth;
    private int targetHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place before any views are created.
        setTheme(R.style.FishAppTheme_Full_Overlay);
        super.onCreate(savedInstanceState);

        statusBarHeight = SystemUtils.getStatusHeight(this);
        actionBarHeight = DensityUtil.dip2px(this, 50.4);
        stickyHeight = DensityUtil.dip2px(this, 45);
        targetWidth = targetHeight = DensityUtil.dip2px(this, 66);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_personal_liveroom;
    }

    @Override
    public String getTopTitle() {
        return "直播间";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        mHeaderViewHolder = new HeaderViewHolder();
        // The header is inflated without a parent and added to the list before any adapter is set.
        headerView = View.inflate(this, R.layout.header_personal_liveroom, null);
        mHeaderViewHolder.avatar = (SimpleDraweeView) generateFindViewById(headerView, R.id.avatar);
        mHeaderViewHolder.username = (TextView) generateFindViewById(headerView, R.id.username);
        mListView.addHeaderView(headerView);
        // The list has no adapter until the first response arrives; fetchListData sets the real
        // one.
        mListView.setAdapter(null);
        mListView.hideLoadMore();

        // Gives the share icon its two drawables for the bar's two looks and starts the bar at
        // scroll 0.
        bar.setMenuMoreStateListDrawable(R.drawable.sh_fenx, R.drawable.sh_fenx_white);
        bar.update(0);
    }

    private static final class HeaderViewHolder {
        SimpleDraweeView avatar;
        TextView username;
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy.
        BroadcastReceiverHelper.registerBroadcastReceiver(this, mBroadcastReceiver, "action.refresh.updatelive.data");
        typeid = getIntent().getIntExtra("typeid", 0);
        requestUrl(curPage);
    }

    /**
     * Fills the shared request info with the live.type_live_list method, the typeid and the page,
     * then sends a GET to the server root. The callback reads the curPage field, not this
     * argument, so callers must set the field first.
     */
    private void requestUrl(int curPage) {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("live.type_live_list");
        encryptInfo.resetParams();
        encryptInfo.putParam("typeid", typeid);
        encryptInfo.putParam("page", curPage);
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this)
                .execute(new MethodCallBack(mActivity));
    }

    private class MethodCallBack extends CustomCallback<LiveListEntity> {

        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(LiveListEntity result, Call call, Response response) {
            // Runs first, so the refresh or load-more indicator stops whether or not data came
            // back.
            refreshListView();
            hideLoadingBar();
            // A null result or null data leaves the header, the list and mEntity as they were.
            if (result != null && result.data != null) {
                mEntity = result;
                initHeader(result);
                fetchListData(result);
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            refreshListView();
            // Undoes the step onLoadMore made, so the same page is asked for again: a failed page
            // 3 puts curPage back to 2.
            if (curPage > 1) {
                curPage--;
            }
            // When UIHelper.exception(e) returns false, an empty list gets the fail layout; if
            // rows are already loaded, only the loading bar hides.
            if (!UIHelper.exception(e)) {
                if (totoalCount == 0)
                    showFailLayout();
                else
                    hideLoadingBar();
            }

        }
    }

    /**
     * On page 1 this sets the adapter, the count and the load-more state, and attaches the scroll
     * listener. On later pages it only appends rows.
     */
    protected void fetchListData(LiveListEntity entity) {
        if (curPage == 1) {
            mAdapter = new PersonlLiveV2Adapter(mActivity, entity.data.list);
            mListView.setAdapter(mAdapter);
            totoalCount = entity.data.count;
            // The count is handed to setPageSize before totalPage is compared below.
            setPageSize(totoalCount);
            if (curPage >= totalPage) {
                mListView.setPullLoadEnable(false);
                mListView.hideLoadMore();
            } else {
                mListView.setPullLoadEnable(true);
            }

            // An empty first page turns load-more off even when the count says more rows exist.
            if (mAdapter.getCount() == 0) {
                mListView.setPullLoadEnable(false);
                mListView.hideLoadMore();
            }

            if (mListener == null) {
                mListener = new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        // The first non-zero offset becomes the baseline, and every offset is
                        // passed to the bar so it can update its look.
                        int scrollY = bar.getListViewScrollY(mListView);

                        if (mOrcScrollY == 0)
                            mOrcScrollY = scrollY;
                        bar.updateScrollY(scrollY);
                        if (null != headerView && scrollY != Integer.MAX_VALUE && scrollY != mOrcScrollY && scrollY != 0) {
                            // Header edge test: the scroll offset plus the bar height, plus the
                            // status bar height on KitKat and newer, compared with the header
                            // height minus the sticky strip.
                            int firstTop = scrollY + actionBarHeight;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                                firstTop += statusBarHeight;
                            if (firstTop >= (headerView.getHeight() - stickyHeight)) {
                            }
                        }

                    }
                };
                mListView.setOnScrollListener(mListener);

            }
        } else {
            // Later pages are appended only when their list is non-empty, so a null or empty page
            // leaves the adapter unchanged.
            if (entity != null && entity.data != null && entity.data.list != null && entity.data.list.size() > 0)
                mAdapter.addAll(entity.data.list);
        }
    }

    /**
     * An empty title keeps the previous text. An empty avatar url falls back to the default
     * circular image, and both paths use the 66dp size.
     */
    private void initHeader(LiveListEntity entity) {
        if (!TextUtils.isEmpty(entity.data.title)) {
            fish_top_title.setText(entity.data.title);
            mHeaderViewHolder.username.setText(entity.data.title);
        }

        if (!TextUtils.isEmpty(entity.data.avatar)) {
            Fresco.loadAsCircle(mHeaderViewHolder.avatar, entity.data.avatar, DensityUtil.dip2px(PersonalLiveActivity.this, 66), DensityUtil.dip2px(PersonalLiveActivity.this, 66));
        }
        else {
            Fresco.loadAsCircle(mHeaderViewHolder.avatar, R.drawable.pic_default_header, targetWidth, targetHeight);
        }

        // The admin check runs only for page 1, so load-more responses never change the bottom
        // bar.
        if (curPage == 1){
            if (entity.data.isadmin == 1){
                bottom_ll.setVisibility(View.VISIBLE);
                addLiveBtn.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
                // The margin is in pixels and is set only for admins.
                layoutParams.bottomMargin = 100;
                mListView.setLayoutParams(layoutParams);

            }else {
                bottom_ll.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Inflated in initComponents; the scroll listener reads its height.
     */
    private View headerView;
    /**
     * The latest response with data; doShare reads its share fields.
     */
    LiveListEntity mEntity;

    @Override
    public void onRefresh() {
        // curPage is reset before the request because the callback reads the field.
        curPage = 1;
        requestUrl(1);
    }

    @Override
    public void onLoadMore() {
        // For example, with curPage 2 and totalPage 3 the else branch makes curPage 3 and requests
        // it; at 3 of 3 it only shows a toast and turns load-more off.
        if (curPage >= totalPage) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            requestUrl(++curPage);
        }
    }

    /**
     * Ends the indicator for the current page, then compares rows with the total. With a count of
     * 20 and 20 rows, load-more stops; with 25, pull-load is turned back on.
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

    @OnClick(R.id.fish_top_right_more)
    public void doShare() {
        // Before any response has loaded there is nothing to share, so only a toast is shown.
        if (mEntity != null && mEntity.data != null) {
            UmengShareUtil.ShareRoleMode mine = UmengShareUtil.ShareRoleMode.NONE;
            UmengShareUtil.ShareCollectMode collectMode = UmengShareUtil.ShareCollectMode.NONE;
            UmengShareUtil.ShareCopyMode copyMode = UmengShareUtil.ShareCopyMode.FIVE_ADD_ONE_MODE;


            UmengShareUtil.shareCustom(mActivity, mEntity.data.share_title, mEntity.data.share_circle,
                    mEntity.data.share_content,
                    mEntity.data.share_url, mEntity.data.share_img, 0, mine, collectMode,
                    copyMode, null, UmengShareUtil.ShareMoveMode.NONE, null);
        } else {
            toast("暂无信息可分享");
        }
    }

    @OnClick(R.id.addLiveBtn)
    public void creatLive(){
        Intent intent = new Intent(mContext,CreateLiveActivity.class);
        // The request code matches the UPDATELIVE case in onActivityResult.
        startActivityForResult(intent,FishKey.UPDATELIVE);
    }

    /**
     * Reloads page 1 when the update-live action arrives while this activity is registered.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.refresh.updatelive.data")) {
                onRefresh();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with the UPDATELIVE code triggers a page-1 reload.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case FishKey.UPDATELIVE:
                    onRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestAgain() {
        // A retry from the fail layout shows the loading bar and then reloads page 1.
        showLoadingBar();
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, mBroadcastReceiver);
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

}
