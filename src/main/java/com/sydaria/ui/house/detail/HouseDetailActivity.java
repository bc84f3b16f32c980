/*
 * Shows a property listing's detail screen with a paged list of replies. The start methods pass
 * the listing id, source type and an optional reply id to jump to. load(page) fetches one page for
 * the current mode (all, newest, or poster-only) and either sets up the header, footer and title
 * from the first page, appends a later page, or replaces the list and scrolls to a target row when
 * mIsGotoFloor is positive. Jumping to a floor, changing tabs and picking a page all set mModel,
 * mIsGotoFloor and the current page before calling load, and two posted runnables then do the
 * scroll. Footer and header actions send reply, collect and share requests that update mData and
 * the list in place.
 */
package com.sydaria.ui.house.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntDef;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.house.HouseDetailWrapperEntity;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.recycler.BaseRecyclerActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerViewScrollHandler;
import com.sydaria.ui.community.fishcircle.DetailCommentDelegate;
import com.sydaria.ui.detail.DetailGotoView;
import com.sydaria.ui.detail.DetailPageWindow;
import com.sydaria.ui.message.ChatActivity;
import com.sydaria.ui.report.ReportHouseActivity;
import com.sydaria.utils.RegexUtils;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengShareUtil;
import com.sydaria.widget.ScrollingStickyHelper;
import com.sydaria.widget.kb.KeyboardChangeListener;
import com.sydaria.widget.kb.KeyboardRelativeLayout;
import com.sydaria.widget.kb.KeyboardState;
import com.sydaria.widget.reply.ReplyActionListener;
import com.sydaria.widget.reply.ReplyView;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 房源详情
 */
public class HouseDetailActivity extends BaseRecyclerActivity implements View.OnClickListener {
    /**
     * 房源详情页面类型
     */
    @Model
    public static final int MODEL_ALL = 0;
    /**
     * Tab indexes do not match these values: onTabChanged maps tab 1 to MODEL_NEWEST and tab 2 to
     * MODEL_POSTER.
     */
    public static final int MODEL_POSTER = 1;
    public static final int MODEL_NEWEST = 2;

    @IntDef({MODEL_ALL, MODEL_POSTER, MODEL_NEWEST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Model{}

    /**
     * Sent as page_size and also used to turn a floor number into a page and a row (execGoto) and
     * to compute the title's page count.
     */
    public static final int PAGE_ITEM_COUNT = 10;

    /**
     * Sent as the "id" parameter in the load, reply and collect requests.
     */
    private String mId;
    /**
     * Sent as "src_type" when loading and replying, but as "type" in the collect request.
     */
    private String mSrcType;

    // 房源详情包含的业务数据
    private HouseDetailWrapperEntity.HouseDetailEntity mData;

    // 房源详情页面类型
    @Model
    private int mModel = MODEL_ALL;

    // 顶部栏标题
    @BindView(R.id.fish_top_title)
    TextView tvTitle;
    // 顶部栏右侧更多
    @BindView(R.id.fish_top_right_more)
    ImageView ivMenuMore;

    // 跳转楼层View
    @BindView(R.id.view_house_detail_goto)
    DetailGotoView mGotoView;

    /**
     * Created in onCreateAdapter, so it is null until the adapter exists; this class gives it the
     * mode, the current page and the total count.
     */
    private DetailCommentDelegate mDelegate;

    // 房源详情页面Header
    private HouseDetailHeader mHeader;

    // 页脚
    private ViewSwitcher mFooter;

    // 经纪人姓名
    private TextView tvAuthor;

    // 跳转楼层
    private int mIsGotoFloor;
    // 需跳转楼层的Id
    private String mJumpFloorId;

    // Banner高度与顶部栏高度
    private int mBannerHeight;
    /**
     * Used after a jump scroll to pull the target row out from under the top bar.
     */
    private int mToolbarHeight;

    // 吸顶栏
    private ScrollingStickyHelper mHelper;

    // 总页数
    private int mGotoTotalPage;
    // 原始楼层总数
    private int mOrcFloor;

    /**
     * Reply composer; the footer's reply button and the header's reply prompt open it, and it also
     * receives back presses and activity results.
     */
    @BindView(R.id.rv_house_detail)
    ReplyView rvReply;

    /**
     * Root layout that reports keyboard show and hide, so the reply view can react when the
     * keyboard closes.
     */
    @BindView(R.id.rl_common_recycler_root)
    KeyboardRelativeLayout rlRoot;

    /** 启动页面 */
    public static void start(Context context, String id, String srcType) {
        // Passes a null reply id, so no jumpFloorId extra is added and the page opens at page 1.
        HouseDetailActivity.start(context, id, srcType, null);
    }

    public static void start(Context context, String id, String srcType, String jumpFloorId) {
        Intent starter = new Intent(context, HouseDetailActivity.class);
        starter.putExtra("id", id);
        starter.putExtra("src_type", srcType);
        if (!TextUtils.isEmpty(jumpFloorId)) {
            starter.putExtra("jumpFloorId", jumpFloorId);
        }
        // Starting an activity from a non-Activity context, such as the application or a service,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if ((!(context instanceof Activity))) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    public String getTopTitle() {
        // No fixed title; load and execGoto later write "page/total页" into tvTitle.
        return null;
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        // 设置数据相关
        Intent intent = getIntent();
        if (intent != null) {
            mId = intent.getStringExtra("id");
            mSrcType = intent.getStringExtra("src_type");
            mJumpFloorId = intent.getStringExtra("jumpFloorId");
        }

        // 设置样式相关
        mBannerHeight = DensityUtil.dip2px(this, 208);
        mToolbarHeight = DensityUtil.dip2px(this, 44);

        if (tvTitle != null) {
            tvTitle.setCompoundDrawablePadding(DensityUtil.dip2px(this, 5));
            // Tapping the title opens the page picker in onClick, but only when there is more than
            // one page.
            tvTitle.setOnClickListener(this);
        }

        // The right-hand icon is the collect toggle: setCollectRes drives its activated state, and
        // tapping it calls requestCollectUrl.
        setDisplayMenuMoreAsIndicator(R.drawable.ic_collect_selector);
        ivMenuMore.setOnClickListener(this);

        // 设置跳转楼层相关View回调
        mGotoView.setListener(new DetailGotoView.DetailGotoListener() {
            @Override
            public void onGoto(int floor) {
                // Goes back to pan mode because showGotoView switched to resize while the floor
                // input was shown.
                setAdjustPan();
                execGoto(floor);
            }

            @Override
            public void onClosed() {
                setAdjustPan();
            }
        });

        // 设置顶部视图
        mHeader = new HouseDetailHeader(this);
        mHeader.setListener(new HouseDetailActionListener() {
            @Override
            void onTabChanged(int index) {
                // Tab 0 selects all replies, tab 1 the newest, tab 2 the poster's only. Tapping
                // the tab that is already active returns early, so there is no reload.
                switch (index) {
                    case 0:
                        if (mModel == MODEL_ALL) {
                            return;
                        }
                        mModel = MODEL_ALL;
                        break;
                    case 1:
                        if (mModel == MODEL_NEWEST) {
                            return;
                        }
                        mModel = MODEL_NEWEST;
                        break;
                    case 2:
                        if (mModel == MODEL_POSTER) {
                            return;
                        }
                        mModel = MODEL_POSTER;
                        break;
                    default:
                        break;
                }

                mDelegate.setDetailMode(mModel);
                // Setting the target to the header count makes the next successful load take the
                // jump branch: the list is cleared, refilled and scrolled to the first row after
                // the headers.
                mIsGotoFloor = getRecyclerView().getHeadersCount();

                refresh(false);
            }

            @Override
            void report() {
                super.report();
                ReportHouseActivity.start(HouseDetailActivity.this, mId, mSrcType);
            }

            @Override
            void shareWX(View view) {
                super.shareWX(view);
                shareWeiXin(view);
            }

            @Override
            void shareMore() {
                super.shareMore();
                more();
            }

            @Override
            void onReplyPromptClick() {
                super.onReplyPromptClick();
                rvReply.show();
            }
        });

        // Counted by getHeadersCount(), which shifts reply positions when scrolling to a target
        // row.
        getRecyclerView().addHeaderView(mHeader);

        // The footer is a ViewSwitcher: child 0 holds the reply, message and broker-name actions,
        // and child 1 is shown instead when the listing's ifcheck is negative.
        mFooter = (ViewSwitcher) addFooter(R.layout.footer_house_detail);
        mFooter.findViewById(R.id.tv_footer_house_detail_reply).setOnClickListener(this);
        mFooter.findViewById(R.id.tv_footer_house_detail_pm).setOnClickListener(this);
        mFooter.setDisplayedChild(0);

        tvAuthor = (TextView) mFooter.findViewById(R.id.tv_footer_house_detail_name);
        tvAuthor.setOnClickListener(this);

        // 回复View相关
        rvReply.setListener(new ReplyActionListener() {
            @Override
            public void onReplyViewHide() {
                // The footer is hidden when the reply button is tapped and only comes back here,
                // when the reply view hides.
                mFooter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSend(CharSequence content, ArrayList<String> imagePaths) {
                requestReplyUrl(content, imagePaths);
            }

        });

        rlRoot.setOnKeyboardStateListener(new KeyboardChangeListener() {
            @Override
            public void onKeyboardStateChange(KeyboardState state) {
                // 键盘隐藏
                if (state == KeyboardState.KEYBOARD_STATE_HIDE) {
                    // 回复View隐藏
                    if (rvReply != null) {
                        // Only the hide event is forwarded; keyboard-shown events are ignored
                        // here.
                        rvReply.onKeyboardStateChanged(false);
                    }
                }
            }
        });

        addDefaultItemDecoration();
    }

    @Override
    protected void load(final int curPage) {
        // 封装请求参数
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
        // The callback string selects the server method. The parameter holder is reset before this
        // request's values are put, so earlier values do not carry over.
        params.setCallback("fangzi.fang_info");
        params.resetParams();
        params.putParam("id", mId);
        params.putParam("src_type", mSrcType);
        params.putParam("page", curPage);
        params.putParam("page_size", PAGE_ITEM_COUNT);
        params.putParam("model", mModel);

        // pid is sent only for a numeric, positive reply id. onAfter clears mJumpFloorId, so only
        // the first request after opening sends it.
        if (!TextUtils.isEmpty(mJumpFloorId) && RegexUtils.isPositiveInteger(mJumpFloorId)) {
            params.putParam("pid", mJumpFloorId);
        }

        // Tagged with the activity so the request can be found by that tag.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new CustomCallback<HouseDetailWrapperEntity>(this) {
                    @Override
                    public void onSuccess(HouseDetailWrapperEntity entity, Call call, Response response) {
                        // Results that arrive after the activity starts finishing are dropped, so
                        // no view is touched after that point.
                        if (isFinishing()) {
                            return;
                        }

                        hideTipDialog();

                        if (entity != null && entity.data != null) {
                            mDelegate.setTotalCount(entity.data.count);
                            // Jump branch, reached from execGoto, tab changes or the page picker:
                            // the page's rows replace the whole list and a scroll to mIsGotoFloor
                            // is posted 200 ms later to give layout time to run.
                            if (mIsGotoFloor > 0) {
                                mDelegate.setCurrentPage(curPage);
                                resetPreviousTotal();
                                clearData();
                                setLoadSuccess(entity.data.list);
                                checkShowReplyPrompt(entity);
                                getRecyclerView().postDelayed(mScrollToPositionRunnable, 200);
                            } else {
                                // First-page branch: fills mData, the footer, the header, the
                                // collect icon, the sticky helper and the title. These are set
                                // only here.
                                if (curPage <= 1) {
                                    mDelegate.setCurrentPage(0);
                                    mData = entity.data;

                                    // 设置发布者及头部Header数据
                                    String authorRole = mData.is_broker == 1 ? "经纪人" : "个人";
                                    String author = mData.broker_name + "(" + authorRole + ")";
                                    tvAuthor.setText(author);

                                    mHeader.setData(mData);

                                    if (mData.ifcheck < 0) {
                                        mFooter.setDisplayedChild(1);
                                    }

                                    setCollectRes(mData.is_collected == 1);

                                    // Created once, on the first page load, so a reload does not
                                    // attach a second scroll listener.
                                    if (mHelper == null) {
                                        mHelper = new ScrollingStickyHelper();
                                        mHelper.setListener(new ScrollingStickyHelper.ScrollingStickyListener() {
                                            @Override
                                            public void onScrollY(final int scrollY) {
                                                // Banner swiping is turned off once the list scrolls
                                                // half the banner height. With a 208 dp banner at 3x
                                                // density (624 px), that happens at 312 px either
                                                // way.
                                                if (Math.abs(scrollY) >= (mBannerHeight / 2)) {
                                                    mHeader.setBannerScrollable(false);
                                                } else {
                                                    mHeader.setBannerScrollable(true);
                                                }
                                            }
                                        });
                                        mHelper.attachToScrollingView(getRecyclerView(), mHeader.getStrip(), getTopBar());
                                    }

                                    // Total reply count from the server; the floor picker uses it
                                    // as its maximum and poster mode uses it to count floors from
                                    // the end.
                                    mOrcFloor = mData.count;
                                    // Rounded-up division with a minimum of one. 25 floors give 3
                                    // pages, 9 floors give 1 page, and 0 floors still give 1 page.
                                    mGotoTotalPage = Math.max(1, (mData.count + PAGE_ITEM_COUNT - 1) / PAGE_ITEM_COUNT);
                                    // The title shows the requested page unless the server reports
                                    // the page that holds the jump target.
                                    int titlePage = curPage;

                                    // 判断是否需要跳转楼层
                                    if (!TextUtils.isEmpty(mJumpFloorId) && RegexUtils.isPositiveInteger(mJumpFloorId)
                                            && Integer.valueOf(mJumpFloorId) > 0 && mData.page > 0) {
                                        // The server's page for the target reply becomes the
                                        // current page, so later paging continues from there.
                                        setCurrentPage(mData.page);
                                        titlePage = mData.page;

                                        List<HouseDetailWrapperEntity.HouseDetailReplyEntity> list = mData.list;
                                        if (list != null && list.size() > 0) {
                                            int index = 0;
                                            for (HouseDetailWrapperEntity.HouseDetailReplyEntity item : list) {
                                                if (item.id == Integer.valueOf(mJumpFloorId)) {
                                                    // Converts the matched reply's list index to an
                                                    // adapter position: a match at index 3 with one
                                                    // header gives position 4. With no match,
                                                    // mIsGotoFloor keeps its earlier value.
                                                    mIsGotoFloor = index + getRecyclerView().getHeadersCount();
                                                    break;
                                                }
                                                index++;
                                            }
                                        }
                                    }

                                    // 设置标题
                                    tvTitle.setText(titlePage + "/" + mGotoTotalPage + "页");
                                    // 显示向下箭头
                                    if (mGotoTotalPage > 1) {
                                        // The down arrow is shown only when the title can open the
                                        // page picker, the same more-than-one-page condition
                                        // onClick checks.
                                        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_white_bar_arrow_down, 0);
                                    }

                                    setLoadSuccess(entity.data.list);

                                    // Scrolls only when a target was found above, or one was
                                    // already pending.
                                    if (mIsGotoFloor > 0) {
                                        getRecyclerView().postDelayed(mScrollToPositionRunnable, 200);
                                    }

                                    checkShowReplyPrompt(entity);
                                } else {
                                    // Pages after the first only hand their rows to setLoadSuccess
                                    // and leave the header, title and mData as they are.
                                    setLoadSuccess(entity.data.list);
                                }
                            }
                        }
                    }

                    @Override
                    public void onAfter(HouseDetailWrapperEntity houseDetailWrapperEntity, Exception e) {
                        super.onAfter(houseDetailWrapperEntity, e);
                        // Runs after success or failure, so the jump id is used for one request at
                        // most.
                        mJumpFloorId = null;
                    }

                    // The "no replies yet" prompt shows only when page 1 comes back empty; every
                    // other page hides it.
                    private void checkShowReplyPrompt(HouseDetailWrapperEntity entity) {
                        if (curPage <= 1) {
                            if (entity.data.list == null || entity.data.list.size() == 0) {
                                mHeader.setReplyPrompt(mModel, true);
                            } else {
                                mHeader.setReplyPrompt(mModel, false);
                            }
                        } else {
                            mHeader.setReplyPrompt(mModel, false);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // Drops pending scrolls so neither runnable runs against the list after the activity
            // is destroyed.
            recyclerView.removeCallbacks(mScrollToPositionRunnable);
            recyclerView.removeCallbacks(mScrollToPositionAfterRunnable);
        }
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter(List<?> list) {
        // The delegate is kept so load and execGoto can pass it the mode, the page and the total
        // count.
        mDelegate = new DetailCommentDelegate(this);
        return new BaseRecyclerAdapter(mDelegate) {
            @Override
            protected void onItemClick(BaseRecyclerAdapter recyclerAdapter, View itemView, int position) {
                super.onItemClick(recyclerAdapter, itemView, position);
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /**
             * - 右侧点击事件
             */
            case R.id.fish_top_right_more:
                requestCollectUrl();
                break;

            case R.id.tv_footer_house_detail_name:
                if (mData != null) {
                    // Confirms, then calls the broker's number; this does nothing until the first
                    // page has filled mData.
                    SystemUtils.confirmBeforeCall(this, mData.broker_mobile);
                }
                break;
            case R.id.tv_footer_house_detail_pm:
                if (mData != null) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    // The chat target uid is taken from authorid and home_url, and the listing's
                    // share_url goes with it so the chat can refer to the listing.
                    intent.putExtra("key_msg_touid", UrlParse.getUidFromHomeUrl(mData.authorid, mData.home_url));
                    intent.putExtra("key_intent_from_name", mData.author);
                    intent.putExtra("key_msg_ifbbs", UrlParse.getIfbbs(mData.home_url));
                    intent.putExtra("KEY_MSG_PM_HOUSE_URL", mData.share_url);
                    startActivity(intent);
                }
                break;

            case R.id.fish_top_title:
                // The picker opens only when there are at least two pages.
                if (mGotoTotalPage > 1) {
                    DetailPageWindow window = new DetailPageWindow(this, mGotoTotalPage);
                    window.setListener(new DetailPageWindow.OnDetailPageSelectListener() {
                        @Override
                        public void onSelected(int page) {
                            // The selected value becomes floor page*10+1. Picking 2 gives floor
                            // 21, which execGoto turns into page 3, row 1.
                            execGoto(page * PAGE_ITEM_COUNT + 1);
                        }

                        @Override
                        public void onDismiss() {
                            // Puts the down arrow back when the picker closes.
                            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_white_bar_arrow_down, 0);
                        }

                        @Override
                        public void onGoto() {
                            showGotoView();
                        }
                    });
                    window.showAtLocation(tvTitle, 0, 0);
                }
                break;
            case R.id.tv_footer_house_detail_reply:
                // Hides the footer while the reply view is open; onReplyViewHide shows it again.
                mFooter.setVisibility(View.GONE);
                rvReply.show();
                break;
        }
    }

    private void showGotoView() {
        // The first visible item position is the starting floor. In poster mode it is counted from
        // the end: 30 floors with item 5 visible gives 25.
        int[] visibleItemSize = BaseRecyclerViewScrollHandler.getVisibleItem(getRecyclerView());
        int floor = visibleItemSize[0];

        if ( mModel == MODEL_POSTER) {
            floor = mOrcFloor - floor;
        }

        // Resize mode, with the keyboard hidden at first, while the floor input shows; onGoto and
        // onClosed switch back to pan.
        setAdjustResize();
        mGotoView.show(floor, mOrcFloor);
    }

    /**
     * Scrolls so that mIsGotoFloor is at the top, then posts a small reverse scroll 60 ms later.
     * It resets mIsGotoFloor to 0 so the next load takes the normal branch again.
     */
    private Runnable mScrollToPositionRunnable = new Runnable() {
        @Override
        public void run() {
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView != null) {
                // Removes any other pending copy of this runnable, so repeated posts scroll only
                // once.
                recyclerView.removeCallbacks(this);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

                linearLayoutManager.scrollToPositionWithOffset(mIsGotoFloor, 0);
                recyclerView.postDelayed(mScrollToPositionAfterRunnable, 60);

                mIsGotoFloor = 0;
            }
        }
    };

    private Runnable mScrollToPositionAfterRunnable = new Runnable() {
        @Override
        public void run() {
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView != null) {
                recyclerView.removeCallbacks(this);
                // A negative dy moves the content down by the top bar's height, so the target row
                // is not hidden behind the bar.
                recyclerView.smoothScrollBy(0, -mToolbarHeight);
            }
        }
    };

    public void setAdjustPan() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public void setAdjustResize() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void shareWeiXin(View vId) {
        String share_title;
        // Each share field uses the share_* value when present and otherwise the listing's own
        // title or content; the URL falls back to a fixed site.
        if (TextUtils.isEmpty(mData.share_title)) {
            share_title = mData.title;
        } else {
            share_title = mData.share_title;
        }
        String share_content;

        if (TextUtils.isEmpty(mData.share_content)) {
            share_content = mData.content;
        } else {
            share_content = mData.share_content;
        }
        String share_url;
        if (TextUtils.isEmpty(mData.share_url)) {
            share_url = "http://www.share-site.example/";
        } else {
            share_url = mData.share_url;
        }
        String share_img = mData.share_img;

        // Only the two WeChat button ids share; share type 0 sends to a friend and 1 posts to
        // Moments. Any other view id does nothing.
        switch (vId.getId()) {
            // 微信好友
            case R.id.ibtn_detail_share_wx:
                UmengShareUtil.doShareByType(this, 0, share_title, mData.share_circle, share_content, share_url, share_img);
                break;
            // 微信朋友圈
            case R.id.ibtn_detail_share_wx_circle:
                UmengShareUtil.doShareByType(this, 1, share_title, mData.share_circle, share_content, share_url, share_img);
                break;
        }
    }

    private void more() {
        String share_title;
        if (TextUtils.isEmpty(mData.share_title)) {
            // Unlike shareWeiXin, this panel falls back to fixed slogan text instead of the
            // listing's own title and content.
            share_title = "精彩分享";
        } else {
            share_title = mData.share_title;
        }
        String share_content;
        if (TextUtils.isEmpty(mData.share_content)) {
            share_content = "生活网，美好你的生活";
        } else {
            share_content = mData.share_content;
        }
        String share_url;
        if (TextUtils.isEmpty(mData.share_url)) {
            share_url = "www.share-home.example";
        } else {
            share_url = mData.share_url;
        }
        String share_img = mData.share_img;

        // A successful share from this panel reports back through onShareSuccess with the
        // arguments 2 and 0.
        UmengShareUtil.registerListener(new UmengShareUtil.ShareResultAdapter() {
            @Override
            public void shareSuccess() {
                UmengShareUtil.onShareSuccess(HouseDetailActivity.this, 2, 0);
            }
        });

        UmengShareUtil.ShareRoleMode roleMode = UmengShareUtil.ShareRoleMode.REPORT;
        UserIndexEntity user = FishApplication.getApplication().getUser_2();
        if (mData != null && !TextUtils.isEmpty(mData.author) && user != null && user.data != null &&
                mData.author.equals(user.data.username)) {
            roleMode = UmengShareUtil.ShareRoleMode.REPORT;
        }

        UmengShareUtil.ShareCollectMode collectMode;

        // The panel's collect entry matches the current is_collected flag, which requestCollectUrl
        // toggles.
        if (mData.is_collected == 1) {
            collectMode = UmengShareUtil.ShareCollectMode.COLLECTED;
        } else {
            collectMode = UmengShareUtil.ShareCollectMode.GO_COLLECT;
        }

        UmengShareUtil.ShareCopyMode copyMode = UmengShareUtil.ShareCopyMode.DETAIL_MODE;
        UmengShareUtil.ShareGotoMode gotoMode = UmengShareUtil.ShareGotoMode.NONE;
        // qid stays 0 when no listing data is loaded.
        int qid = 0;
        if (mData != null) {
           qid = mData.qid;
        }

        UmengShareUtil.shareCustom(this, share_title, mData.share_circle, share_content, share_url, share_img, qid,
                roleMode, collectMode, copyMode, gotoMode, UmengShareUtil.ShareMoveMode.NONE, new UmengShareUtil.ShareActionListener() {
                    @Override
                    public void onReport() {
                        if (mData != null) {
                            ReportHouseActivity.start(HouseDetailActivity.this, mId, mSrcType);
                        }
                    }

                    @Override
                    public void onCollect() {
                        // Collecting needs a logged-in user; otherwise the login screen opens
                        // instead of sending the request.
                        if (!UIHelper.checkLogin(HouseDetailActivity.this)) {
                            UIHelper.login(HouseDetailActivity.this);
                        } else {
                            requestCollectUrl();
                        }
                    }

                    @Override
                    public void onGoto() {
                        super.onGoto();
                        showGotoView();
                    }
                });
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_house_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (rvReply != null) {
            // Passes results on to the reply view, which started the activities they come from.
            rvReply.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (rvReply != null) {
            // The reply view handles back first; the activity closes only when it returns true,
            // and back does nothing while rvReply is null.
            if (rvReply.onBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    /** 回复请求 */
    private void requestReplyUrl(CharSequence content, List<String> imagePaths) {
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
        params.setCallback("fangzi.post_reply");
        params.resetParams();
        params.putParam("id", mId);
        params.putParam("src_type", mSrcType);
        // Reply text is sent as "message"; any images go in the same POST as file parts.
        params.putParam("message", content.toString());

        PostRequest postRequest = OkGo.post(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this);

        // Nothing is sent once the activity is finishing.
        if (!isFinishing()) {
            if (imagePaths != null && imagePaths.size() > 0) {
                // 上传文件
                int length = imagePaths.size();
                // Files are named img0, img1, and so on by list index. Empty paths are skipped but
                // still use up their index, so ["a", "", "b"] sends img0 and img2.
                for (int i=0; i<length; i++) {
                    String imagePath = imagePaths.get(i);
                    if (!TextUtils.isEmpty(imagePath)) {
                        postRequest.params("img" + i, new File(imagePath));
                    }
                }
            }

            postRequest.execute(new DialogCallback<HouseDetailWrapperEntity.HouseDetailReplyWrapperEntity>(mActivity, "正在回复，请稍候...") {
                @Override
                public void onSuccess(HouseDetailWrapperEntity.HouseDetailReplyWrapperEntity entity, Call call, Response response) {
                    if (isFinishing()) {
                        return;
                    }

                    // A non-OK server code shows the server's message and leaves the reply view
                    // and the list unchanged.
                    if (entity.errCode != BaseEntity.RESULT_OK) {
                        toast(entity.errMessage);
                        return;
                    }

                    toast("评论成功！");

                    if (rvReply != null) {
                        rvReply.setReplySuccess();
                    }

                    if (mHeader != null) {
                        mHeader.setReplyPrompt(mModel, false);
                    }

                    // 如果在最后一页的话，直接在列表末尾插入新回复
                    if (getCurrentPage() >= mGotoTotalPage) {
                        BaseRecyclerAdapter adapter = getAdapter();
                        if (adapter != null) {
                            List data = adapter.getData();
                            if (data != null) {
                                data.add(entity.data);
                                adapter.notifyItemInserted(data.size());
                            }
                        }
                    }


                }
            });
        }

    }

    /** 收藏请求 */
    private void requestCollectUrl() {
        // Does nothing until the first page has filled mData, because the del flag depends on it.
        if (mData == null) {
            return;
        }
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
        params.setCallback("fangzi.collect");
        params.resetParams();
        params.putParam("id", mId);
        params.putParam("type", mSrcType);
        // del=1 asks the server to remove an existing collect and del=0 asks it to add one.
        params.putParam("del", (mData.is_collected == 1) ? 1 : 0);

        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new DialogCallback<BaseEntity>(this) {
                    @Override
                    public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                        // The local flag and the icon are flipped only after the server answers
                        // OK, so a failed request leaves them unchanged.
                        if (baseEntity.errCode == BaseEntity.RESULT_OK) {
                            if (mData.is_collected == 1) {
                                mData.is_collected = 0;
                            } else {
                                mData.is_collected = 1;
                            }

                            setCollectRes(mData.is_collected == 1);
                        }
                    }
                });
    }

    private void setCollectRes(boolean isCollected) {
        if (ivMenuMore != null) {
            // The activated state picks the collected image from the icon's selector drawable.
            ivMenuMore.setActivated(isCollected);
        }
    }

    /**
     * Jumps to a 1-based floor in "all" mode. Floor 25 gives row 5 on page 3, and floor 20 gives
     * row 10 on page 2, because a multiple of ten is the last row of the page before.
     */
    private void execGoto(int floor) {
        mModel = MODEL_ALL;
        mHeader.setCurrentItem(0);

        int realFloor = floor % PAGE_ITEM_COUNT;
        if (realFloor == 0) {
            mIsGotoFloor = PAGE_ITEM_COUNT;
            setCurrentPage(floor / PAGE_ITEM_COUNT);
        } else {
            mIsGotoFloor = realFloor;
            setCurrentPage(floor / PAGE_ITEM_COUNT + 1);
        }

        tvTitle.setText(getCurrentPage() + "/" + mGotoTotalPage + "页");
        // The tip dialog stays up until the load's onSuccess calls hideTipDialog.
        showTipDialog("跳转中");

        mDelegate.setCurrentPage(getCurrentPage());
        mDelegate.setDetailMode(mModel);

        // mIsGotoFloor is positive here, so this load takes the jump branch: the page replaces the
        // list and then scrolls to the row.
        load(getCurrentPage());
    }
}
