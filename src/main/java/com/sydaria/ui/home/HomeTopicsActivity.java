/*
 * Shows one topic, chosen by the id passed to start, as a list with a header for its banner,
 * title, description and read and participant counts. initComponents runs first: it reads the id,
 * inflates the header and adds it to mListView. Every load goes through requestUrl. Its callback
 * stores the response in mEntity, fills the header and rows through fetchListData, and settles the
 * refresh and load-more states in refreshListView. The inherited curPage field is shared by these
 * steps and by onRefresh and onLoadMore, and doShare reads mEntity.
 */
package com.sydaria.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.home.HomeTopicsEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengShareUtil;
import com.sydaria.widget.ImmerseStatusBar;
import com.umeng.socialize.UMShareAPI;

import okhttp3.Call;
import okhttp3.Response;

public class HomeTopicsActivity extends BaseFishListActivity {

    private SimpleDraweeView ivBanner;
    private TextView tvTopicsContent;
    private TextView tvTopicsTitle;
    private TextView readcount;
    private TextView partcount;
    private LinearLayout headerView;
    private int mCid;

    @BindView(R.id.immerse_status_bar) ImmerseStatusBar bar;

    /**
     * The extra key must match the one read in initComponents; without it, mCid falls back to -1.
     */
    public static void start(Context context, int cid) {
        Intent intent = new Intent(context, HomeTopicsActivity.class);
        intent.putExtra("INTENT_EXTRA_ID", cid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that views built afterwards use it.
        setTheme(R.style.FishAppTheme_Full_Overlay);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_home_topics;
    }

    @Override
    public String getTopTitle() {
        return getString(R.string.topics);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        mCid = getIntent().getIntExtra("INTENT_EXTRA_ID", -1);
        headerView = (LinearLayout) View.inflate(this, R.layout.view_home_topics_header, null);
        ivBanner = (SimpleDraweeView) headerView.findViewById(R.id.iv_home_topics_header_banner);
        tvTopicsContent = (TextView) headerView.findViewById(R.id.tv_home_topics_header_content);
        tvTopicsTitle = (TextView) headerView.findViewById(R.id.tv_home_topics_header_title);
        readcount = (TextView) generateFindViewById(headerView, R.id.zhuanti_readcount);
        partcount = (TextView) generateFindViewById(headerView, R.id.zhuanti_partcount);
        // The header is added once, here, before fetchListData attaches any adapter, so a page-1
        // reload replaces only the rows below it.
        mListView.addHeaderView(headerView);
        bar.setMenuMoreStateListDrawable(R.drawable.top_greybg_more, R.drawable.top_white_more);
    }

    @Override
    protected void initData() {
        requestUrl(curPage);
    }

    /**
     * The parameter shadows the curPage field inside the callback, so onError sees the page this
     * request asked for, while HomeTopicsActivity.this.curPage is the current field value.
     */
    private void requestUrl(int curPage) {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("home.tui_collect");
        encryptInfo.resetParams();
        encryptInfo.putParam("cid", mCid);
        encryptInfo.putParam("page", curPage);
        OkGo.get(url)
            .tag(this)
            .execute(new JsonCallback<HomeTopicsEntity>() {
                @Override
                public void onSuccess(HomeTopicsEntity entity, Call call, Response response) {
                    hideLoadingBar();
                    // A response with data whose error-code check returns false becomes mEntity
                    // and fills the list. A response without data shows its errMessage if it has
                    // one, and a null response shows the plain fail layout.
                    if (entity != null && entity.data != null) {
                        if (!UIHelper.checkErrCode(entity, mActivity)) {
                            mEntity = entity;
                            fetchListData(entity);
                            refreshListView();
                        }
                    } else if (entity != null && !TextUtils.isEmpty(entity.errMessage)) {
                        showFailLayout(entity.errMessage);
                    } else {
                        showFailLayout();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    refreshListView();
                    // The page is rolled back only for a page after 1 whose request is still the
                    // latest. For example, if the field is 3 and the request for page 3 fails, the
                    // field becomes 2, so the next load-more asks for 3 again.
                    if (curPage > 1 && curPage == HomeTopicsActivity.this.curPage) {
                        HomeTopicsActivity.this.curPage--;
                    }
                    showFailLayout();
                }
            });
    }

    /**
     * The gesture to end is judged by curPage: page 1 ends a refresh and gets a new refresh time,
     * and any other page ends a load-more. Once an adapter exists, load-more stays enabled only
     * while curPage is below totalPage.
     */
    public void refreshListView(){
        //刷新
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        }else{
            mListView.stopLoadMore();
        }

        //加载更多
        if (mAdapter != null) {
            if (curPage >= totalPage) {
                mListView.stopLoadMore();
                mListView.setPullLoadEnable(false);
            }else{
                mListView.setPullLoadEnable(true);
            }
        }
    }

    private HomeTopicsEntity mEntity;

    private HotTodayFragment.HotAdapter mAdapter;

    private AbsListView.OnScrollListener mListener;

    /**
     * Page 1 refills the header and builds a new adapter holding only this response's rows. Later
     * pages append to the adapter that page 1 created.
     */
    protected void fetchListData(HomeTopicsEntity entity){

        if (curPage == 1) {

            fetchHeaderData(entity);

            mAdapter = new HotTodayFragment.HotAdapter(mContext, entity.data.list, 0);
            mListView.setAdapter(mAdapter);

            // Load-more is enabled when the server count exceeds the rows held, for example a
            // count of 25 with 10 rows. refreshListView, called right after, sets it again from
            // curPage and totalPage.
            totoalCount = entity.data.count;
            if (totoalCount > mAdapter.getCount()) {
                mListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);
            }

            // The listener is registered only once, so repeated page-1 loads don't stack
            // listeners. On every scroll it passes the list's scroll offset to the status bar.
            if (mListener == null) {
                mListener = new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        float scrollY = bar.getListViewScrollY(mListView);
                        bar.updateScrollY(scrollY);
                    }
                };

                mListView.setOnScrollListener(mListener);
            }

        }else{
            // Rows are appended only when CheckUtil.isValidate accepts the list.
            if(CheckUtil.isValidate(entity.data.list)){
                mAdapter.addAll(entity.data.list);
            }

        }
    }

    /**
     * 填充头部数据列表
     */
    protected void fetchHeaderData(HomeTopicsEntity entity) {

        // Each text field is shown only when its value is non-empty and is set to GONE otherwise,
        // so a reload without, say, a description leaves no stale text.
        if (entity.data != null) {
            Fresco.loadMiddle(ivBanner, entity.data.img);

            if(!TextUtils.isEmpty(entity.data.title)){
                tvTopicsTitle.setVisibility(View.VISIBLE);
                tvTopicsTitle.setText(entity.data.title);
            }else{
                tvTopicsTitle.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(entity.data.descrip)){
                tvTopicsContent.setVisibility(View.VISIBLE);
                tvTopicsContent.setText(entity.data.descrip);
            }else{
                tvTopicsContent.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(entity.data.readcount)){
                readcount.setVisibility(View.VISIBLE);
                readcount.setText(entity.data.readcount);
            }else{
                readcount.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(entity.data.partcount)){
                partcount.setVisibility(View.VISIBLE);
                partcount.setText(entity.data.partcount);
            }else{
                partcount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the response replace the adapter and header instead of
        // appending.
        curPage = 1;
        requestUrl(curPage);
    }

    @Override
    public void onLoadMore() {
        // At the last known page no request is made: the user gets a toast and the load-more
        // spinner stops.
        if (curPage >= totalPage) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            return;
        }
        // The field is advanced before the request, and onError moves it back if that page fails.
        curPage = curPage + 1;
        requestUrl(curPage);
    }

    @Override
    public void onRequestAgain() {
        // The loading bar shown here is hidden by onSuccess.
        showLoadingBar();
        onRefresh();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is also passed to the Umeng share API so that share flows started by doShare
        // can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.fish_top_right_more)
    public void doShare() {
        // mEntity is set only by a successful response, and each later success replaces it, so
        // sharing uses the latest page's share fields. Before any success the user gets only a
        // toast.
        if (mEntity == null) {
            toast("暂无信息可分享");
        } else {
            UmengShareUtil.ShareRoleMode mode = UmengShareUtil.ShareRoleMode.NONE;
            UmengShareUtil.ShareCollectMode collecMode = UmengShareUtil.ShareCollectMode.NONE;
            UmengShareUtil.ShareCopyMode copyMode = UmengShareUtil.ShareCopyMode.FIVE_ADD_ONE_MODE;

            UmengShareUtil.shareCustom(mActivity, mEntity.data.share_title, mEntity.data.share_circle, mEntity.data.share_content, mEntity.data.share_url, mEntity.data.share_img, 0, mode, collecMode, copyMode, null, UmengShareUtil.ShareMoveMode.NONE, null);
        }
    }
}
