/*
 * Shows one circle's home page: a paged thread list under a header fragment, with join/quit,
 * search, category filtering and several ways to publish. initComponents reads the qid and order
 * extras and calls setTopImg(true) to request page 1. MethodCallBack hands each response to
 * fetchListData, which on page 1 rebuilds the header through fetchCustom and a new
 * CommonThemeAdapter, then posts runnable to attach the adapter; later pages are appended and
 * de-duplicated. When order is -1 the list comes instead from requestTalk with a CommTopicAdapter,
 * while curPage, totalPage and totoalCount are shared by both request paths, refreshListView and
 * load-more. The Dispatcher registration made in onCreate and the broadcast receiver registered in
 * initData are both undone in onDestroy.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.CommonThemeAdapter;
import com.sydaria.adapter.community.CommTopicAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.InterestTopicEntity;
import com.sydaria.bean.card.RespEntity;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.bean.community.CircleEntity;
import com.sydaria.bean.community.CircleHomeTalkEntity;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.bean.community.PublishStatusEntity;
import com.sydaria.common.PopupWinUtil;
import com.sydaria.common.ScreenUtil;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.SelectPhotoParse;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.ui.guide.CircleHomeGuideFirstFragment;
import com.sydaria.ui.makefriends.PublishActivityMakeFriendsActivity;
import com.sydaria.ui.search.SearchActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.UmengShareUtil;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiHouseStrategy;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.dispatcher.OnDispatcherListener;
import com.sydaria.widget.PagerSwitchTabStickyStrip;
import com.sydaria.widget.popwidget.CircleHomeCategoryWindow;
import com.sydaria.widget.popwidget.SelectPublishQuanPopupWindow;
import com.sydaria.widget.popwidget.TipspublishPopupWindow;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CircleHomeActivity extends BaseFishListActivity implements OnDispatcherListener {
    /**
     * The page-1 response only; later pages never replace it. The join toggle,
     * showPublishCategory, the publish-status result and onDestroy all read it.
     */
    CircleEntity circleEntity;
    /**
     * Circle id taken from the "qid" extra (default 0) and restored from saved state; sent with
     * every list, talk and join request.
     */
    int qid;
    /**
     * Tag filter sent as "tagid"; stays 0 until a different category is chosen in showCategory.
     */
    int tagId;
    /**
     * -1 until page 1 arrives, then the circle's ifjoin; 1 means joined, which activates
     * topRightIv and makes requestCollectUrl send the quit call.
     */
    int ifjoin = -1;
    @BindView(R.id.circle_home_bottom_asklin)
    LinearLayout asklin;
    @BindView(R.id.circle_home_bottom_publizhlin)
    LinearLayout publizhlin;
    @BindView(R.id.buttom_menu_rl)
    RelativeLayout buttom_menu_rl;
    @BindView(R.id.buttom_top)
    ImageView buttom_top;
    @BindView(R.id.ss_circle_home_sticky)
    PagerSwitchTabStickyStrip stickyStrip;
    /**
     * Floating publish button, looked up by hand in initComponents; the scroll listener and the
     * empty-view click show or hide it.
     */
    private ImageView menuOverlay;
    @BindView(R.id.fish_top_title)
    TextView tvTitle;
    @BindView(R.id.fish_top_right_more)
    ImageView topRightIv;
    @BindView(R.id.circle_home_bottomlin)
    LinearLayout circle_home_bottomlin;
    @BindView(R.id.circlehome_rl)
    RelativeLayout circlehome_rl;
    /**
     * 45dp in pixels, set in onCreate; it is the sticky-strip threshold offset and the top offset
     * used when jumping past the header.
     */
    private int stripHeight;

    /**
     * Thread-list adapter; recreated on every page-1 load, rebuilt by setTopImg when the display
     * type changes, and set to null by destroyHeader.
     */
    CommonThemeAdapter mAdapter;
    /**
     * Empty-state view that showFailure adds as a list header when page 1 is empty or has no data.
     */
    private View failureView;
    private CircleHomeCategoryWindow window;
    /**
     * Header container; the scroll listener only toggles stickyStrip while this is non-null.
     */
    private LinearLayout mHeaderView;

    /**
     * True only when onCreate got a saved state; it is assigned nowhere else, so after a restore
     * every page-1 load takes the rebuild path in fetchCustom.
     */
    private boolean isRebuild;

    /**
     * One-time guide dialog: the preference key is saved right after the commit, so later calls do
     * nothing. commitAllowingStateLoss lets the transaction run even after state has been saved.
     */
    private void showSignGuide(){
        if (!FishTool.getBooleanKey("key_is_show_circle_home_guide", mContext) && !isFinishing()) {
            CircleHomeGuideFirstFragment guideFragment = CircleHomeGuideFirstFragment.newInstance();
            guideFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_detail_guide);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(guideFragment, "dialog_circle_home_guide_first");
            transaction.commitAllowingStateLoss();
            FishTool.saveBooleanKey("key_is_show_circle_home_guide", true, mContext);
        }
    }


    /**
     * Start of the visit, reported as the duration event in onDestroy.
     */
    private long startTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            isRebuild = savedInstanceState.getBoolean("isRebuild");
            qid = savedInstanceState.getInt("qid");
        }

        startTime = System.currentTimeMillis();
        stripHeight = DensityUtil.dip2px(this, 45);
        // Paired with the unregister in onDestroy; this is how onReceive gets LIKE and COMMENT
        // events.
        Dispatcher.getDefault().register(this);
    }

    /**
     * Sort order sent as "order"; the value -1 switches the list to the talk list loaded by
     * requestTalk.
     */
    private int order = 0;
    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_circle_home;
    }

    @Override
    public String getTopTitle() {
        return "版块主页";
    }

    /**
     * Publish target handed to SelectPhotoParse.parseUrl; its from field is set right before each
     * call, so it must not be null at any publish entry.
     */
    AllCircle.SecondCircle mPublishPutExtra = new AllCircle.SecondCircle();

    /**
     * Reads the launch extras. If a just-published post came with iftcheck 0 and the share guide
     * is on, the bind-phone tip is queued 1 s later (only when the flag is set and the check value
     * is 1 or 3) and the share panel opens. The first load starts from setTopImg(true).
     */
    @Override
    protected void initComponents() {
        super.initComponents();
        qid = getIntent().getIntExtra("qid", 0);
        order = getIntent().getIntExtra("order", 0);
        menuOverlay = (ImageView) findViewById(R.id.bottom_menu);
        PublishStatusEntity statusEntity = (PublishStatusEntity) this.getIntent().getSerializableExtra("PublishStatusEntity");
        int iftcheck = getIntent().getIntExtra("iftcheck", 0);
        if (statusEntity != null && statusEntity.data != null && iftcheck == 0 && FishTool.isShowPublishSuccessShareGuide(mContext)) {
            int ifshowtips = FishTool.getPostCheckmobile(mContext);
            boolean ifshow = FishTool.getifShowAfterPublishBindPhonetips(mContext);
            if (ifshow && (ifshowtips == 1 || ifshowtips == 3)) {
                popupHandler.sendEmptyMessageDelayed(0, 1000);
            }
            doShare(statusEntity);
        }
        // Built before any request so that fetchListData can remove it once data arrives.
        failureView = initFailureView();
        setTopImg(true);
        TopUtil.updateRight(mActivity, R.id.fish_top_right_more, R.drawable.ic_collect_selector);
        // The join button stays hidden until setIfJoinTv runs after page 1.
        topRightIv.setVisibility(View.GONE);
    }

    /**
     * Shared by the floating button and the bottom publish bar. A circle with ifalert 1 gets the
     * tips popup instead of the publish chooser.
     */
    @OnClick({R.id.bottom_menu, R.id.circle_home_bottom_publizhlin})
    public void onClickPublish(View v) {
        UmengOnEvent.onEvent(mActivity, "q_thread_post", String.valueOf(qid));
        if (mPublishPutExtra.ifalert == 1) {
            loadTipsView();
        } else {
            BroadcastReceiverHelper.sendBroadcastReceiver(this, "action.close.post.tip");
            showPublishCategory();
        }
    }

    /**
     * Ask entry: marks the target CIRCLE_ASK before opening the publish flow and counts the call
     * for this circle.
     */
    @OnClick(R.id.circle_home_bottom_asklin)
    public void onClickAsk(View v) {
        mPublishPutExtra.from = SelectPhotoParse.PublishFrom.CIRCLE_ASK;
        SelectPhotoParse.parseUrl(FishKey.PUBLISH_HIGH_REQUEST_CODE, mActivity, mPublishPutExtra);
        ApiCounter.perform(this, new ApiHouseStrategy(qid, new int[]{ApiHouseStrategy.CIRCLE_QUESTION}));
    }

    TipspublishPopupWindow menuWindow;

    /**
     * The third constructor argument is true only when alert_url is non-empty; itemsOnClick opens
     * that url for pop_jump_btn. The title is replaced only when alert_message has text.
     */
    private void loadTipsView() {
        if (StringUtils.isEmpty(mPublishPutExtra.alert_url)) {
            menuWindow = new TipspublishPopupWindow(mActivity, itemsOnClick, false);
        } else {
            menuWindow = new TipspublishPopupWindow(mActivity, itemsOnClick, true);
        }
        menuWindow.showAtLocation(getRootView(this), Gravity.CENTER, 0, 0);
        if (!StringUtils.isEmpty(mPublishPutExtra.alert_message)) {
            menuWindow.setTitle(mPublishPutExtra.alert_message);
        }
    }

    /**
     * Both known buttons end in finish(); the jump button first marks the target CIRCLE and opens
     * alert_url through UrlParse. Any other id only dismisses the popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            if (v.getId() == R.id.pop_know_btn) {
                CircleHomeActivity.this.finish();
            } else if (v.getId() == R.id.pop_jump_btn) {
                mPublishPutExtra.from = SelectPhotoParse.PublishFrom.CIRCLE;
                UrlParse.parseUrl(mPublishPutExtra.alert_url, mContext);
                CircleHomeActivity.this.finish();
            }
        }
    };

    /**
     * First child of the content frame, used as the anchor for centring the tips popup.
     */
    private static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Only message 0 does anything: it shows the post-publish tip text. onDestroy clears pending
     * messages so a queued tip cannot fire after the page is gone.
     */
    private Handler popupHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String postafterTips = FishTool.getPostAftreTips(mActivity);
                    PopupWinUtil.loadTipsView(mActivity, postafterTips, 1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * List display mode passed to CommonThemeAdapter: 1 when "key_circle_home_switch" is set, else
     * 0.
     */
    int type = 0;

    /**
     * Both branches set the same search icon; only type differs. On the first call it loads page
     * 1. Later, if items are already loaded, it rebuilds the adapter over the same list with the
     * new type and sends no request; otherwise it shows the dialog and reloads page 1.
     */
    public void setTopImg(boolean first) {
        if (FishTool.getBooleanKey("key_circle_home_switch", mContext)) {
            type = 1;
            TopUtil.updateRight(mActivity, R.id.fish_top_right, R.drawable.ic_search);
        } else {
            type = 0;
            TopUtil.updateRight(mActivity, R.id.fish_top_right, R.drawable.ic_search);
        }

        if (first) {
            curPage = 1;
            requestUrl(curPage);
        } else if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            mAdapter = new CommonThemeAdapter(mActivity, mAdapter.getData(), type, CommonThemeAdapter.CommonThemeFrom.PLATE, qid);
            mListView.setAdapter(mAdapter);
        } else {
            showTipDialog();
            curPage = 1;
            requestUrl(curPage);
        }
    }

    /**
     * Gives the header access to the sticky tab strip that the scroll listener shows and hides.
     */
    public PagerSwitchTabStickyStrip getStickyStrip() {
        return stickyStrip;
    }

    @Override
    protected void initData() {
        initRefreshBroadCast();
    }

    RefreshCircleReceiver mRefreshReceiver;

    /**
     * Each "action.refresh.circlehome.data" broadcast calls onRefresh; the receiver is
     * unregistered and set to null in onDestroy.
     */
    private void initRefreshBroadCast() {
        mRefreshReceiver = new RefreshCircleReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("action.refresh.circlehome.data");
        registerReceiver(mRefreshReceiver, mFilter);
    }

    /**
     * Puts the parameters on the shared BaseEncryptInfo instance, not on the OkGo request.
     * resetParams drops values from the previous call before qid, tagid, order and page are added.
     * The page argument hides the field, but MethodCallBack reads the field, so callers set
     * curPage first.
     */
    private void requestUrl(int curPage) {
        UmengOnEvent.onEvent(mContext, "q_circle_index", String.valueOf(qid));
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("quan.quan_thread_list");
        encryptInfo.resetParams();
        encryptInfo.putParam("qid", qid);
        encryptInfo.putParam("tagid", tagId);
        encryptInfo.putParam("order", order);
        encryptInfo.putParam("page", curPage);

        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new MethodCallBack(mActivity));
    }

    /**
     * Hides load-more while the empty state is built. Tapping the view's action shows the floating
     * button, closes the post tip and opens publishing to this circle.
     */
    private View initFailureView() {
        mListView.hideLoadMore();
        View emptyView = UIHelper.emptyReturnView(mContext, StringUtils.getRString(mContext, R.string.personal_empty_my), R.drawable.nodata,
                "快来抢占先机", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuOverlay.setVisibility(View.VISIBLE);
                        BroadcastReceiverHelper.sendBroadcastReceiver(CircleHomeActivity.this, "action.close.post.tip");
                        mPublishPutExtra.from = SelectPhotoParse.PublishFrom.CIRCLE;
                        SelectPhotoParse.parseUrl(FishKey.PUBLISH_HIGH_REQUEST_CODE, mActivity, mPublishPutExtra);
                    }
                });
        return emptyView;
    }

    /**
     * Removing before adding keeps repeated failures from stacking the same header twice.
     */
    private void showFailure() {
        mListView.removeHeaderView(failureView);
        mListView.addHeaderView(failureView);
    }

    /**
     * The button's activated state mirrors membership: ifjoin 1 is activated, any other value
     * (including -1) is not.
     */
    protected void setIfJoinTv() {
        topRightIv.setVisibility(View.VISIBLE);
        if (ifjoin == 1) {
            topRightIv.setActivated(true);
        } else {
            topRightIv.setActivated(false);
        }
    }

    private CircleEntity result;

    /**
     * A response with errCode 9998 returns without touching the list. With data, page 1 replaces
     * everything and leaves the adapter for runnable to attach 100 ms later, while later pages
     * append. With no data, only page 1 shows the failure header, and a null response on a later
     * page changes nothing. Exceptions in either branch are logged and swallowed.
     */
    protected void fetchListData(CircleEntity entity) {
        if (entity != null && entity.errCode == 9998) {
            return;
        }
        if (entity != null && entity.data != null) {
            if (failureView != null) {
                mListView.removeHeaderView(failureView);
            }
            try {
                if (curPage == 1) {
                    circleEntity = entity;
                    fetchCustom(entity);
                    mAdapter = new CommonThemeAdapter(mActivity, entity.data.list, type, CommonThemeAdapter.CommonThemeFrom.PLATE, qid);
                    // Off until runnable compares curPage with totalPage.
                    mListView.setPullLoadEnable(false);
                    CircleHomeHeaderV2Fragment fragment = getHeader();
                    // After a sticky-tab click the current adapter stays attached so the list is
                    // not emptied before runnable scrolls back below the header; otherwise the
                    // list is cleared first.
                    if(fragment != null && !fragment.isStickyClick()){
                        mListView.setAdapter(null);
                    }
                    // The total item count drives setPageSize and the load-more checks in
                    // refreshListView and runnable.
                    totoalCount = entity.data.count;
                    setPageSize(totoalCount);
                    handler.postDelayed(runnable, 100);

                    if(circleEntity != null && circleEntity.data != null && circleEntity.data.quan != null){
                        ifjoin = circleEntity.data.quan.ifjoin;
                        setIfJoinTv();
                        // A title picked in the category window (mTopTitle) is kept; otherwise
                        // page 1 sets the circle name.
                        if (TextUtils.isEmpty(mTopTitle)) {
                            setTopTitle(circleEntity.data.quan.qname);
                        }
                        // Only non-parent circles with at least one tag get the drop-down arrow;
                        // showCategory also returns early for is_father 1.
                        if (circleEntity.data.quan.is_father == 0) {
                            tvTitle.setCompoundDrawablePadding(DensityUtil.dip2px(this, 5));
                            if (circleEntity.data.quan.tags != null && circleEntity.data.quan.tags.size() > 0) {
                                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_white_bar_arrow_down, 0);
                            }
                        }
                        // 判断圈子是否开启问答
                        if (entity.data.quan.open_ask==1){
                            circle_home_bottomlin.setVisibility(View.VISIBLE);
                            buttom_menu_rl.setVisibility(View.GONE);
                        }else {
                            circle_home_bottomlin.setVisibility(View.GONE);
                            buttom_menu_rl.setVisibility(View.VISIBLE);
                        }
                    }

                    // When circle info is present, from here mPublishPutExtra is the same object as
                    // circleEntity.data.quan, so later writes to its from field also change the
                    // circle data. Before page 1 arrives it is the empty SecondCircle from the
                    // field initializer, so onClickPublish sees ifalert 0.
                    if (circleEntity.data.quan != null) {
                        mPublishPutExtra = circleEntity.data.quan;
                    }
                } else {
                    // Later page: new items are appended, removeDuplicate runs over the whole
                    // list, and the adapter is notified only when the page passes
                    // CheckUtil.isValidate.
                    List<CommonTheme.ListItem> data = entity.data.list;

                    if (CheckUtil.isValidate(data)) {
                        mAdapter.getData().addAll(data);
                        SimpleBaseAdapter.removeDuplicate(mAdapter.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                }

            } catch (Exception e) {
                Log.e(e.getMessage(), e);
            }
        } else if (curPage == 1) {
            showFailure();
        }

    }

    /**
     * Title chosen from the category window; once set, page-1 loads no longer overwrite it.
     */
    private String mTopTitle;

    /**
     * Reads result, the latest response of any page, not circleEntity. The window is created once
     * with that response's tags and reused. Choosing "全部" restores the circle name as the title,
     * and only a tag id different from tagId triggers a reload.
     */
    private void showCategory() {
        if (result == null || result.data == null || result.data.quan == null || result.data.quan.tags == null)return;
        if (result.data.quan.is_father == 1) return;
        if (window == null) {
            window = new CircleHomeCategoryWindow(this, result.data.quan.tags);
            window.setListener(new CircleHomeCategoryWindow.OnCategorySelectListener() {
                @Override
                public void onSelected(InterestTopicEntity.TopicItem item) {
                    if ("全部".equalsIgnoreCase(item.name)) {
                        mTopTitle = circleEntity.data.quan.qname;
                    } else {
                        mTopTitle = item.name;
                    }
                    setTopTitle(mTopTitle);
                    if (tagId != item.tagid) {
                        tagId = item.tagid;
                        showTipDialog();
                        onRefresh();
                    }
                }

                @Override
                public void onDismiss() {
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_white_bar_arrow_down, 0);
                }
            });
        }
        // Centres a 156dp-wide window on the title: at 3x density 156dp is 468 px, so a 300 px
        // title gives x = (468 - 300) / 2 = 84 and a horizontal offset of -84.
        int x = (DensityUtil.dip2px(this, 156) - tvTitle.getWidth()) / 2;
        window.showAtLocation(tvTitle, -x, -DensityUtil.dip2px(this, 10));
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_white_bar_arrow_down, 0);
        return;
    }

    private SelectPublishQuanPopupWindow publishWindow;

    /**
     * Does nothing until page 1 has loaded circle data. For quan_type 0 it offers the child
     * circles from result, or publishes straight to the circle when there are none. Other types
     * list one entry per types item by name. A new popup is built on each call.
     */
    private void showPublishCategory() {
        if(circleEntity == null || circleEntity.data == null || circleEntity.data.quan == null) return;

        List<AllCircle.SecondCircle> list = new ArrayList<>();
        if(circleEntity.data.quan.quan_type == 0){
            if (result == null || result.data == null || result.data.quan == null || result.data.quan.children == null || result.data.quan.children.size() == 0) {
                mPublishPutExtra.from = SelectPhotoParse.PublishFrom.CIRCLE;
                SelectPhotoParse.parseUrl(FishKey.PUBLISH_HIGH_REQUEST_CODE, mActivity, mPublishPutExtra);
                return;
            }
            list.addAll(result.data.quan.children);
            // Placeholder at index 0 shifts the children by one: children [A, B] become
            // [placeholder, A, B], so position 0 means the circle itself and position 2 means B.
            AllCircle.SecondCircle q = new AllCircle.SecondCircle();
            q.qname = "不选分类";
            list.add(0, q);
            publishWindow = new SelectPublishQuanPopupWindow(mActivity, list);
        }else{
            for (int i = 0; i < circleEntity.data.quan.types.size(); i++) {
                AllCircle.SecondCircle q = new AllCircle.SecondCircle();
                q.qname = circleEntity.data.quan.types.get(i).name;
                list.add(q);
            }
            publishWindow = new SelectPublishQuanPopupWindow(mActivity, list);
        }
        publishWindow.showAtLocation(circlehome_rl, Gravity.BOTTOM, 0, 0);
        publishWindow.SetOnSetHolderClickListener(new SelectPublishQuanPopupWindow.HolderClickListener() {

            @Override
            public void onHolderClick(int position, AllCircle.SecondCircle item) {
                // For quan_type 0 the chosen child (or the circle for position 0) becomes
                // mPublishPutExtra, so later publish results reuse that target.
                if(circleEntity.data.quan.quan_type == 0){
                    if (position == 0) {
                        mPublishPutExtra = circleEntity.data.quan;
                    } else {
                        mPublishPutExtra = item;
                    }
                    mPublishPutExtra.from = SelectPhotoParse.PublishFrom.CIRCLE;
                    SelectPhotoParse.parseUrl(FishKey.PUBLISH_HIGH_REQUEST_CODE, mActivity, mPublishPutExtra);
                }else{
                    // Positions map one to one onto types here, since that list was built in the
                    // same order with no placeholder.
                    String callcack = circleEntity.data.quan.types.get(position).callback;
                    if (callcack.equals("fuwu.post_marry") || callcack.equals("fuwu.post_friend")) {
                        Intent intent = new Intent(mActivity, PublishActivityMakeFriendsActivity.class);
                        intent.putExtra("type", circleEntity.data.quan.types.get(position));
                        intent.putExtra("qid", qid);
                        intent.putExtra("needTojump", 1);
                        // The result comes back to onActivityResult, which reloads page 1.
                        startActivityForResult(intent, FishKey.PUBLISH_MAKEFRIEND);
                    } else {
                        mPublishPutExtra = circleEntity.data.quan;
                        mPublishPutExtra.from = SelectPhotoParse.PublishFrom.CIRCLE;
                        SelectPhotoParse.parseUrl(FishKey.PUBLISH_HIGH_REQUEST_CODE, mActivity, mPublishPutExtra);
                    }
                }
            }
        });
    }

    /**
     * If a header fragment already exists it is either re-bound to the new data (normal case) or,
     * after a restore, torn down with destroyHeader and rebuilt. A fresh header container gets the
     * fragment's container id so that ft.replace can find it.
     */
    private void fetchCustom(CircleEntity entity) {
        CircleHomeHeaderV2Fragment fragment = (CircleHomeHeaderV2Fragment) mFragmentManager.findFragmentById(R.id.mCircleHomeHeaderFragment);
        if(fragment != null){
            if(!isRebuild){
                fragment.bind(entity);
                return;
            }else{
                destroyHeader();
            }
        }
        try {
            mHeaderView = new LinearLayout(mContext);
            mHeaderView.setId(R.id.mCircleHomeHeaderFragment);
            mHeaderView.setOrientation(LinearLayout.VERTICAL);
            mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

            if (entity != null && entity.data != null)

            {
                // The container must be in the list before the transaction so the fragment has a
                // view to attach to.
                mListView.addHeaderView(mHeaderView);
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                CircleHomeHeaderV2Fragment headerFragment = CircleHomeHeaderV2Fragment.newInstance(entity);
                ft.replace(R.id.mCircleHomeHeaderFragment, headerFragment);
                ft.commitAllowingStateLoss();
            } else
                mListView.removeHeaderView(mHeaderView);

        } catch (Exception
                e) {
            Log.e(e.getMessage(), e);
        }
    }

    /**
     * Returns null until a header fragment has been committed into the container.
     */
    private CircleHomeHeaderV2Fragment getHeader(){
        CircleHomeHeaderV2Fragment fragment = (CircleHomeHeaderV2Fragment) mFragmentManager.findFragmentById(R.id.mCircleHomeHeaderFragment);
        return fragment;
    }

    /**
     * Removes the fragment and its container and detaches the adapter; mHeaderView becomes null,
     * which stops the sticky-strip logic until fetchCustom rebuilds it.
     */
    private void destroyHeader(){
        FragmentManager fm = this.getSupportFragmentManager();
        CircleHomeHeaderV2Fragment fragment = getHeader();
        if(fm != null && fragment != null){
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        if(mHeaderView != null && mListView != null){
            mListView.removeHeaderView(mHeaderView);
        }
        mHeaderView = null;
        if(mListView != null){
            mListView.setAdapter(null);
            mAdapter = null;
        }
    }

    /**
     * Returns a copy of data without items whose tid matches one of the last 200 adapter items, or
     * null when the adapter, its list or data is null. The adapter list is reversed in place so
     * the newest items come first, and reversed back afterwards. Example: with 250 loaded items,
     * the reversed list's first 200 entries are the original items 50 to 249.
     */
    @SuppressWarnings("unchecked")
    public List<CommonTheme.ListItem> getCheckData(List<CommonTheme.ListItem> data) {
        int allSize = 200;
        List<CommonTheme.ListItem> newData = null;
        if (mAdapter == null || mAdapter.getData() == null || data == null) {
            return newData;
        }
        List<CommonTheme.ListItem> allData = mAdapter.getData();
        newData = new ArrayList<CommonTheme.ListItem>();
        for (CommonTheme.ListItem re : data) {
            newData.add(re);
        }
        if (allData.size() <= 200) {
            allSize = allData.size();
        }
        Collections.reverse(allData);

        for (CommonTheme.ListItem re : data) {
            for (int j = 0; j < allSize; j++) {
                if (re.tid == allData.get(j).tid) {
                    Logger.e("name:" + re.author + "-dup:" + re.title);
                    newData.remove(re);
                    break;
                }
            }
        }
        Collections.reverse(allData);
        return newData;
    }

    /**
     * Both branches restart at page 1; order -1 reloads the talk list, any other order the thread
     * list.
     */
    @Override
    public void onRefresh() {
        if (order == -1) {
            curPage = 1;
            requestTalk(curPage);
        } else {
            curPage = 1;
            requestUrl(curPage);
        }
    }

    /**
     * Example: with totalPage 3 and curPage 3 it only toasts and turns load-more off. Otherwise
     * curPage is raised before the request, and both error callbacks lower it again.
     */
    @Override
    public void onLoadMore() {
        if (curPage >= totalPage) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            if (order == -1) {
                curPage++;
                requestTalk(curPage);
            } else {
                curPage++;
                requestUrl(curPage);
            }

        }
    }

    /**
     * Ends whichever gesture was running, judged by curPage. Load-more stays on only while fewer
     * items are shown than totoalCount, e.g. 20 of 40.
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

    /**
     * Retry from the failure layout: shows the loading bar and reloads page 1.
     */
    @Override
    public void onRequestAgain() {
        showLoadingBar();
        onRefresh();
    }

    /**
     * Inserts a just-published post at the top; an empty list is reloaded instead. mAdapter must
     * be set, since getData is called on it without a check.
     */
    public void doRefreshItem(CommonTheme.ListItem item) {
        if (mAdapter.getData() != null && mAdapter.getData().size() == 0) {
            onRefresh();
            return;
        }
        mAdapter.getData().add(0, item);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(1);
    }

    /**
     * Scroll state kept between onScroll calls: the first non-zero list scroll Y seen (the
     * baseline), the last first-visible position, and the last screen Y of the first child.
     */
    private int mOrcScrollY;
    private int mListViewFirstItem = 0;
    private int mScreenY = 0;
    private AbsListView.OnScrollListener mScrollListener;


    /**
     * Installed only once, and only from runnable when the circle has no ask bar. screenHight is
     * (screen height - 200) * 2, e.g. (1920 - 200) * 2 = 3440 px, the scroll distance after which
     * scrolling up also shows the back-to-top button.
     */
    private void setListener() {
        final int screenHight = (ScreenUtil.getScreenHight(mActivity) - 200) * 2;
        if (mScrollListener == null) {
            mScrollListener = new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Direction is judged by the first visible position, or within the same row by
                    // the first child's screen Y. Moving down (a higher position or a smaller Y)
                    // hides both floating buttons. Moving up shows the publish button, and shows
                    // back-to-top only past screenHight.
                    if (mListView.getChildCount() > 0) {
                        int[] location = new int[2];
                        mListView.getChildAt(0).getLocationOnScreen(location);
                        if (firstVisibleItem != mListViewFirstItem) {
                            if (firstVisibleItem > mListViewFirstItem) {
                                menuOverlay.setVisibility(View.GONE);
                                buttom_top.setVisibility(View.GONE);
                            } else {
                                menuOverlay.setVisibility(View.VISIBLE);
                                if (getScrollY() >= screenHight) {
                                    buttom_top.setVisibility(View.VISIBLE);
                                } else {
                                    buttom_top.setVisibility(View.GONE);
                                }
                            }
                            mListViewFirstItem = firstVisibleItem;
                            mScreenY = location[1];
                        } else {
                            if (mScreenY > location[1]) {
                                menuOverlay.setVisibility(View.GONE);
                                buttom_top.setVisibility(View.GONE);
                            } else if (mScreenY < location[1]) {
                                menuOverlay.setVisibility(View.VISIBLE);
                                if (getScrollY() >= screenHight) {
                                    buttom_top.setVisibility(View.VISIBLE);
                                } else {
                                    buttom_top.setVisibility(View.GONE);
                                }
                            }
                            mScreenY = location[1];
                        }
                    }
                    // Sticky strip: Integer.MAX_VALUE from SystemUtils shows it, and the baseline
                    // or 0 hides it. Otherwise it shows once the scroll reaches header height
                    // minus stripHeight, e.g. 600 - 135 = 465 px.
                    int scrollY = SystemUtils.getListViewScrollY(mListView);
                    if (mOrcScrollY == 0)
                        mOrcScrollY = scrollY;
                    if (mHeaderView != null) {
                        if (scrollY == Integer.MAX_VALUE) {
                            stickyStrip.setVisibility(View.VISIBLE);
                        } else if (scrollY == mOrcScrollY || scrollY == 0) {
                            stickyStrip.setVisibility(View.GONE);
                        } else {
                            if (scrollY >= mHeaderView.getHeight() - stripHeight)
                                stickyStrip.setVisibility(View.VISIBLE);
                            else {
                                stickyStrip.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            };
            mListView.setOnScrollListener(mScrollListener);
        }
    }

    /**
     * Estimates the list offset as if every row had child 1's height: first visible 10, top -40
     * and height 300 give 40 + 3000 = 3040. With fewer than two children it returns 0.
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

    /**
     * The search is limited to this circle by passing qid and false for the global flag; the title
     * opens the category window.
     */
    @OnClick({R.id.fish_top_right, R.id.buttom_top, R.id.fish_top_title})
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.fish_top_right == id) {
            UmengOnEvent.onEventUnCityModel(mActivity, "q_circle_search", String.valueOf(qid));
            Intent intent = new Intent(mContext, SearchActivity.class);
            intent.putExtra("qid", qid);
            intent.putExtra("key_intent_search_gloable", false);
            intent.putExtra("key_intent_search_from", SearchActivity.SearchFrom.CIRCLE);
            startActivity(intent);
        } else if (R.id.buttom_top == id) {
            mListView.setRefreshing();
        } else if (R.id.fish_top_title == id) {
            showCategory();
        }
    }


    /**
     * Current sort order, -1 meaning the talk list.
     */
    public int getIndex() {
        return order;
    }

    /**
     * Stores the new order and reloads page 1: the talk list for -1 (its DialogCallback handles
     * progress), the thread list with the tip dialog for anything else.
     */
    public void doOrder(int order) {
        this.order = order;
        if(order != -1){
            showTipDialog();
            curPage = 1;
            requestUrl(curPage);
        }else{
            curPage = 1;
            requestTalk(curPage);
        }
    }

    private CommTopicAdapter adapter;
    /**
     * The final page parameter hides the field, so the callbacks use it to tell page 1 apart while
     * onError changes the field through CircleHomeActivity.this. Page 1 sets a new
     * CommTopicAdapter on the list, replacing the thread adapter, and mAdapter keeps its old
     * value. Later pages append to that adapter.
     */
    private void requestTalk(final int curPage) {
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
        params.resetParams();
        params.setCallback("quan.quan_talk_list");
        params.putParam("qid", qid);
        params.putParam("page", curPage);
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new DialogCallback<CircleHomeTalkEntity>(this) {
            @Override
            public void onSuccess(CircleHomeTalkEntity circleHomeTalkEntity, Call call, Response response) {
                if (isFinishing())return;
                if(mListView == null)return;
                refreshListView();
                hideTipDialog();
                hideLoadingBar();
                if (circleHomeTalkEntity == null || circleHomeTalkEntity.data == null) return;
                if (curPage == 1) {
                    adapter = new CommTopicAdapter(CircleHomeActivity.this, circleHomeTalkEntity.data.list, CommTopicAdapter.TopicFrom.CIRCLE);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.addData(circleHomeTalkEntity.data.list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                refreshListView();
                if (CircleHomeActivity.this.curPage > 1) {
                    CircleHomeActivity.this.curPage--;
                }
            }
        });
    }

    /**
     * A logged-out user is sent to login first; onActivityResult then reloads page 1 under
     * LOGIN_REQUEST_CODE.
     */
    @OnClick(R.id.fish_top_right_more)
    public void doCollect() {
        if (!UIHelper.checkLogin(mContext)) {
            UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
        } else {
            requestCollectUrl();
        }
    }

    /**
     * Sends quit when joined and join otherwise, and disables the button until a callback
     * re-enables it. On errCode RESULT_OK both ifjoin and circleEntity are flipped. circleEntity
     * is set here, because the button only becomes visible after page 1 loaded circle data.
     */
    private void requestCollectUrl() {
        String callback;
        if(ifjoin == 1){
            callback = "quan.quit_quan";
            UmengOnEvent.onEvent(mContext, "q_circle_quit", String.valueOf(qid));
        }else{
            callback = "quan.join_quan";
            UmengOnEvent.onEvent(mContext, "q_circle_add", String.valueOf(qid));
        }
        topRightIv.setEnabled(false);
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback(callback);
        encryptInfo.resetParams();
        encryptInfo.putParam("qid", qid);
        OkGo.get(url).tag(this).execute(new JsonCallback<RespEntity>() {
            @Override
            public void onSuccess(RespEntity result, Call call, Response response) {
                if (isFinishing())
                    return;
                hideTipDialog();
                topRightIv.setEnabled(true);
                if (UIHelper.checkErrCode(result, mActivity)) {
                    return;
                }
                // Sent for any response that passes checkErrCode, even when errCode is not
                // RESULT_OK.
                BroadcastReceiverHelper.sendBroadcastReceiver(mActivity,
                        "com.sydaria.circle.attention");
                if (result != null && result.errCode == BaseEntity.RESULT_OK) {
                    if (ifjoin == 1) {
                        ifjoin = 0;
                        circleEntity.data.quan.ifjoin = 0;
                    } else {
                        ifjoin = 1;
                        circleEntity.data.quan.ifjoin = 1;
                    }
                }
                toast(result.errMessage);
                setIfJoinTv();
                Dispatcher.getDefault().post(DispatcherDataType.ATTENTION_PLATE_CHANGED);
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

    /**
     * UMShareAPI gets every result first so share flows get their callbacks; everything else needs
     * RESULT_OK. The publish codes hand the result back to SelectPhotoParse.parseUrl with the
     * target marked CIRCLE.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Log.i("---------------------->CircleHomeActivity====requestCode="+requestCode);
            switch (requestCode) {
                case FishKey.PUBLISH_NOMMOL_REQUEST_CODE:
                    mPublishPutExtra.from = SelectPhotoParse.PublishFrom.CIRCLE;
                    SelectPhotoParse.parseUrl(FishKey.PUBLISH_NOMMOL_REQUEST_CODE, mActivity, mPublishPutExtra);
                    break;
                case FishKey.PUBLISH_HIGH_REQUEST_CODE:
                    mPublishPutExtra.from = SelectPhotoParse.PublishFrom.CIRCLE;
                    SelectPhotoParse.parseUrl(FishKey.PUBLISH_HIGH_REQUEST_CODE, mActivity, mPublishPutExtra);
                    break;
                case FishKey.PUBLISH_PIC_REQUEST_CODE:
                    mPublishPutExtra.from = SelectPhotoParse.PublishFrom.CIRCLE;
                    SelectPhotoParse.parseUrl(FishKey.PUBLISH_PIC_REQUEST_CODE, mActivity, mPublishPutExtra, data);
                    break;
                case FishKey.PUBLISH_PIC_LOGIN_REQUEST_CODE:
                    mPublishPutExtra.from = SelectPhotoParse.PublishFrom.CIRCLE;
                    // This continues as a picture publish but without the returned intent.
                    SelectPhotoParse.parseUrl(FishKey.PUBLISH_PIC_REQUEST_CODE, mActivity, mPublishPutExtra);
                    break;
                case FishKey.PUBLISH_STATUS_REQUEST_CODE:
                    if (data != null) {
                        final PublishStatusEntity statusEntity = (PublishStatusEntity) data.getSerializableExtra("PublishStatusEntity");
                        // A returned post is inserted only when the circle does not require a
                        // check (iftcheck 0); circleEntity must already hold circle data here.
                        if (statusEntity != null && circleEntity.data.quan.iftcheck == 0) {
                            doRefreshItem(statusEntity.data);
                            int ifshowtips = FishTool.getPostCheckmobile(mContext);
                            boolean ifshow = FishTool.getifShowAfterPublishBindPhonetips(mContext);
                            if (ifshow && (ifshowtips == 1 || ifshowtips == 3)) {
                                String postafterTips = FishTool.getPostAftreTips(mActivity);
                                PopupWinUtil.loadTipsView(mActivity, postafterTips, 1);
                            }
                            if (FishTool.isShowPublishSuccessShareGuide(mContext)) {
                                doShare(statusEntity);
                            }
                        }
                    }
                    break;
                case FishConstants.REQUEST_CODE_EDIT_MOBILE:
                    // After binding the page reloads, every bind-phone tip flag is cleared and
                    // USER_INFO_CHANGED is posted.
                    curPage = 1;
                    requestUrl(curPage);
                    FishTool.savePostCheckmobile(mActivity, 0);
                    FishTool.setifShowBeforePublishBindPhonetips(mActivity, false);
                    FishTool.setifShowBindPhonetips(mActivity, false);
                    FishTool.setifShowAfterPublishBindPhonetips(mActivity, false);
                    Dispatcher.getDefault().post(DispatcherDataType.USER_INFO_CHANGED);
                    break;
                case FishConstants.LOGIN_REQUEST_CODE://登录
                    showTipDialog();
                    curPage = 1;
                    requestUrl(curPage);
                    // Tells the caller the login finished, so it can refresh too.
                    setResult(RESULT_OK, new Intent());
                    break;
                case FishKey.PUBLISH_MAKEFRIEND:
                    showTipDialog();
                    curPage = 1;
                    requestUrl(curPage);
                    break;
            }
        }
    }

    /**
     * Opens the share panel with the post's fields, reports a share success for its tid with 2,
     * then clears the guide flag so the panel is not offered again after the next publish.
     */
    private void doShare(final PublishStatusEntity entity) {
        UmengShareUtil
                .publishSuccessshareCustom(
                        mActivity,
                        entity.data.title,
                        entity.data.share_circle,
                        entity.data.descrip,
                        entity.data.share_url,
                        entity.data.icon,
                        entity.data.qid,
                        null);
        UmengShareUtil.registerListener(new UmengShareUtil.ShareResultAdapter() {
            @Override
            public void shareSuccess() {
                UmengShareUtil.onShareSuccess(mActivity, 2, entity.data.tid);
            }

        });
        FishTool.setIsShowPublishSuccessShareGuide(mContext, false);
    }

    /**
     * Besides undoing the Dispatcher and receiver registrations, it sends the visit duration with
     * the circle name when known and cancels pending runnable and popup messages. The receiver
     * field is set to null after unregistering so a second call cannot unregister it again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Dispatcher.getDefault().unregister(this);
        Map<String, String> params = new HashMap<>();
        if(circleEntity != null && circleEntity.data != null && circleEntity.data.quan != null) {
            String qname = circleEntity.data.quan.qname;
            params.put("qname", qname);
        }
        UmengOnEvent.onEventValue(this, "duration_circle_home", params, startTime);

        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        popupHandler.removeCallbacksAndMessages(null);
        if(mRefreshReceiver != null){
            unregisterReceiver(mRefreshReceiver);
            mRefreshReceiver = null;
        }
        if(window != null){
            window.destroy();
        }
    }

    /**
     * Posts runnable 100 ms after each page-1 response.
     */
    Handler handler = new Handler();

    /**
     * Attaches the page-1 adapter and sets load-more from curPage against totalPage. An empty
     * result shows the failure header. Padding is cleared when the user has not joined, and the
     * scroll listener is added when the circle has no ask bar. After a sticky click, the first row
     * is placed stripHeight below the top, just under the strip.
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

            if(circleEntity != null && circleEntity.data != null && circleEntity.data.quan != null && circleEntity.data.quan.open_ask == 0){
                setListener();
            }

            CircleHomeHeaderV2Fragment fragment = getHeader();
            if(fragment != null && fragment.isStickyClick()){
                mListView.setSelectionFromTop(mListView.getHeaderViewsCount(), stripHeight);
                fragment.setStickyClick(false);
            }
        }
    };

    /**
     * For LIKE and COMMENT the payload is the post's tid as an Integer; the adapter is refreshed
     * only when UIHelper reports a changed item. Other types are ignored.
     */
    @Override
    public void onReceive(DispatcherDataType type, Object data) {
        switch (type) {
            case LIKE:
            case COMMENT:
                if (mAdapter != null) {
                    List<CommonTheme.ListItem> list = mAdapter.getData();
                    int tid = (Integer) data;
                    if (UIHelper.notifyLikeCommentDataChanged(type, list, tid)) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * isRebuild is saved as true so the next onCreate knows the header fragment was restored and
     * must be rebuilt.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isRebuild", true);
        outState.putInt("qid", qid);
    }

    /**
     * Success stops the refresh UI, keeps the response of any page in result, then lets
     * fetchListData apply it. On error the page counter is rolled back, and the full failure
     * layout shows only when nothing has loaded yet (totoalCount 0).
     */
    private class MethodCallBack extends CustomCallback<CircleEntity> {
        public MethodCallBack(Activity activity1) {
            super(activity1);
        }

        @Override
        public void onSuccess(CircleEntity data, Call call, Response
                response) {
            refreshListView();
            hideTipDialog();
            hideLoadingBar();
            result = data;
            fetchListData(result);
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

    /**
     * Registered in initRefreshBroadCast; each broadcast reloads page 1 of the current list.
     */
    class RefreshCircleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    }

}
