/*
 * Shows the detail page for one card item, whose id comes from the launching or new intent.
 * `requestUrl` fetches the detail with OkGo. A good response reveals the hidden root view and
 * passes the same `DetailEntity` to the five child fragments, and also sets the collect state and
 * links scrolling to the status bar. Pull-to-refresh, the retry layout, some activity results and
 * a broadcast all end in `onRefresh`, which repeats that request. The collect button sends its own
 * request and changes only `ifCollect` and the button's activated state.
 */
package com.sydaria.ui.card.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.widget.XScrollView;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.DetailEntity;
import com.sydaria.bean.card.RespEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.UmengShareUtil;
import com.sydaria.widget.ImmerseStatusBar;
import com.umeng.socialize.UMShareAPI;

import okhttp3.Call;
import okhttp3.Response;

public class LifeDetailActivity extends BaseFishActivity implements XScrollView.IXScrollViewListener {

    @BindView(R.id.fish_top_right_more)
    ImageView topRightMore;
    @BindView(R.id.fish_top_right)
    ImageView topRightIv;
    @BindView(R.id.lifedetail_xscrollview)
    XScrollView mScrollView;
    @BindView(R.id.immerse_status_bar)
    ImmerseStatusBar mBar;
    @BindView(R.id.fl_life_detail)
    View mRootView;

    /**
     * The five sections are found in `initComponents` and each receives the full entity in
     * `fetchData`. They must exist before the first response arrives.
     */
    TopImgFragment topFragment;
    RecommendFragment recomendFragment;
    ShopIntroduceFragment shopintroduceFragment;
    GuessLikesFragment guesslikeFragment;
    BuyFragment buyFragment;

    String itemId;
    /**
     * Last successful response. It stays null until then, which `doShare` checks.
     */
    DetailEntity mEntity;
    /**
     * Collect state shown on the top-right button. It is set from the detail response and then
     * only from a successful collect response.
     */
    boolean ifCollect;
    /**
     * Created at most once, so repeated refreshes don't attach a second scroll listener.
     */
    private XScrollView.OnYScrollListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `setTheme` must run before `super.onCreate` so the overlay theme applies when the layout
        // is inflated.
        setTheme(R.style.FishAppTheme_Full_Overlay);
        super.onCreate(savedInstanceState);
        // `mRootView` is already usable here, so binding happens in `super.onCreate`. The page
        // stays hidden until a response passes the checks in `requestUrl`.
        mRootView.setVisibility(View.GONE);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_lifedetail;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused for another item: the id is replaced and the page reloads in
        // place.
        itemId = intent.getStringExtra("key_intent_rebate_item_id");
        requestUrl();
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        mScrollView.setIXScrollViewListener(this);
        topFragment = (TopImgFragment) mFragmentManager
                .findFragmentById(R.id.lifedetail_topinfo_fragment);
        recomendFragment = (RecommendFragment) mFragmentManager
                .findFragmentById(R.id.lifedetail_recommend_fragment);
        shopintroduceFragment = (ShopIntroduceFragment) mFragmentManager
                .findFragmentById(R.id.lifedetail_shopintroduce_fragment);
        guesslikeFragment = (GuessLikesFragment) mFragmentManager
                .findFragmentById(R.id.lifedetail_guesslike_fragment);
        buyFragment = (BuyFragment) mFragmentManager
                .findFragmentById(R.id.lifedetail_buy_fragment);
        // The selector drawables pair with `setActivated` in `setTopCollectStatus`, so `ifCollect`
        // chooses the drawn state.
        mBar.setMenuStateListDrawable(R.drawable.ic_collect_selector, R.drawable.ic_collect_white_selector);
        mBar.setMenuMoreStateListDrawable(R.drawable.sh_fenx, R.drawable.sh_fenx_white);
    }

    @Override
    protected void initData() {
        itemId = getIntent().getStringExtra("key_intent_rebate_item_id");
        requestUrl();
        // The receiver is registered once per instance and removed in `onDestroy`.
        initHexiaoBroadCast();
    }

    private void requestUrl() {
        UmengOnEvent.onEvent(mActivity, "q_service_detail", itemId);
        String url = FishUrls.GET_SERVER_ROOT_URL();
        // The action name and `item_id` are set on the object returned by `getInstance`.
        // `resetParams` runs first, so only this call's `item_id` is added.
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("card.item.detail");
        encryptInfo.resetParams();
        encryptInfo.putParam("item_id", itemId);
        Log.i("请求的itemId是：" + itemId);
        // Tagging with the activity groups the request under this instance in OkGo.
        OkGo.get(url).tag(this)
                .execute(new JsonCallback<DetailEntity>() {
                    public void onSuccess(DetailEntity result, Call call, Response response) {
                        // The callback can arrive after the activity has started finishing, so the
                        // views are left alone in that case.
                        if (!isFinishing()) {
                            // The refresh header and loading bar are stopped before the null
                            // check, so they also stop when the body is empty.
                            refreshXscrollView();
                            hideLoadingBar();
                            if (result == null || result.data == null) {
                                toast("加载失败~");
                                return;
                            }
                            // Content is shown only when `checkErrCode` returns false. A true
                            // result leaves the page as it was.
                            if (!UIHelper.checkErrCode(result, mActivity)) {
                                mRootView.setVisibility(View.VISIBLE);
                                fetchData(result);
                            }
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("--"+e.getMessage());
                        hideLoadingBar();
                        // Tapping the fail layout reaches `onRequestAgain`, which reloads.
                        showFailLayout("加载失败，点此刷新");
                        refreshXscrollView();
                    }
                });
    }

    /**
     * This is called from both request callbacks. The null check guards against `mScrollView`
     * having been cleared. The time is shown as month-day hours:minutes.
     */
    private void refreshXscrollView() {
        if (mScrollView != null) {
            mScrollView.stopRefresh();
            mScrollView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        }
    }

    /**
     * Runs after each successful load, including refreshes. Every section is refilled from the
     * same entity.
     */
    protected void fetchData(DetailEntity entity) {
        this.mEntity = entity;
        setTopTitle();
        ifCollect = entity.data.is_collect;
        setTopCollectStatus();
        topFragment.fetchData(entity);
        recomendFragment.fetchData(entity);
        shopintroduceFragment.fetchData(entity);
        guesslikeFragment.fetchData(entity);
        buyFragment.fetchData(entity);
        if (mListener == null) {
            mListener = new XScrollView.OnYScrollListener() {
                @Override
                public void onScrollY(int scrollY) {
                    mBar.updateScrollY(scrollY);
                }
            };
            mScrollView.setOnYScrollListener(mListener);
            // Resets the status bar to the top-of-page state when the listener is first attached.
            mBar.update(0.0F);
        }
    }

    @Override
    public String getTopTitle() {
        return "服务详情";
    }

    @Override
    public void onRefresh() {
        requestUrl();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRequestAgain() {
        super.onRequestAgain();
        onRefresh();
    }

    @OnClick(R.id.fish_top_right_more)
    public void doShare() {
        // Before any successful load there is nothing to share, so a toast is shown instead.
        if (mEntity == null) {
            toast("暂无信息可分享");
            return;
        }
        UmengShareUtil.shareCustom(mActivity, mEntity.data.share_info.share_title,
                mEntity.data.share_info.share_circle, mEntity.data.share_info.share_content,
                mEntity.data.share_info.share_url, mEntity.data.share_info.share_img,
                0, UmengShareUtil.ShareRoleMode.NONE, UmengShareUtil.ShareCollectMode.NONE,
                UmengShareUtil.ShareCopyMode.FIVE_ADD_ONE_MODE, null, UmengShareUtil.ShareMoveMode.NONE, null);
    }

    @OnClick(R.id.fish_top_right)
    public void doCollect() {
        // 跳转至登录页面
        if (!UIHelper.checkLogin(mContext)) {
            // The login request makes onActivityResult reload the page on RESULT_OK, so the
            // collect state matches the logged-in account.
            UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
            return;
        }
        requestCollectUrl();
    }

    /**
     * The button is disabled until either callback runs, so a second tap cannot start an
     * overlapping request.
     */
    private void requestCollectUrl() {
        showTipDialog();
        topRightIv.setEnabled(false);
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("card.item.collect");
        encryptInfo.resetParams();
        encryptInfo.putParam("item_id", itemId);
        OkGo.get(url).tag(this)
                .execute(new JsonCallback<RespEntity>() {
                    public void onSuccess(RespEntity result, Call call, Response response) {
                        hideTipDialog();
                        topRightIv.setEnabled(true);
                        if (!UIHelper.checkErrCode(result, mActivity)) {
                            // `ifCollect` changes only on `RESULT_OK`. For other codes,
                            // `setTopCollectStatus` redraws the earlier state.
                            if (result != null && result.errCode == BaseEntity.RESULT_OK) {
                                ifCollect = result.data.is_collect;
                            }
                            toast(result.errMessage);
                            setTopCollectStatus();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideTipDialog();
                        topRightIv.setEnabled(true);
                        // On failure the button returns to the last known state.
                        setTopCollectStatus();
                        toast(e.getMessage());
                    }
                });
    }

    private void setTopCollectStatus() {
        topRightIv.setActivated(ifCollect);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results go to `UMShareAPI` before the `resultCode` check, so the share SDK sees
        // cancelled results too.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        // Requests 100, card detail refresh and login all reload the page. The login is the one
        // started from doCollect.
        switch (requestCode) {
            case FishKey.REQUEST_CODE_REFRESH_CARDDETAIL:
                onRefresh();
                break;
            case 100:
            case FishConstants.LOGIN_REQUEST_CODE:
                onRefresh();
                break;
        }
    }

    /**
     * 核销成功，刷新界面
     */
    private void initHexiaoBroadCast() {
        receiver = new HexiaoReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("action.refresh.carddetail.data");
        mActivity.registerReceiver(receiver, mFilter);
    }

    private class HexiaoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the single registered action triggers a reload.
            if (intent.getAction().equals("action.refresh.carddetail.data")) {
                onRefresh();
            }
        }
    }

    private HexiaoReceiver receiver;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
