/*
 * Shows one forum thread: a header fragment renders the thread body, and a ListView below it pages
 * through replies ten at a time, with a reply-edit fragment handling input. requestUrl sends the
 * thread-info request with tid, ifbbs, model (the sort or filter mode) and curPage. bind checks
 * the response and sets up the page count and any jump target, then fetchData either appends a
 * later page to the adapter or rebuilds the header and adapter for page one. Each sort tab click
 * syncs the sticky tabs with the header fragment's tabs, sets model, resets curPage to 1 and
 * requests again. Jumps to a floor set isGotoFloor and post delayed selection runnables, and all
 * paging state is saved and restored by hand across recreation.
 */
package com.sydaria.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.sydaria.R;
import com.sydaria.adapter.ReplyAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.TextViewUtils;
import com.sydaria.base.widget.dialog.CustomAlertDialog;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.detail.CollectEntity;
import com.sydaria.bean.detail.DetailEntity;
import com.sydaria.bean.detail.ReplyItem;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.community.CircleHomeActivity;
import com.sydaria.ui.community.TalkThreadActivity;
import com.sydaria.ui.detail.base.BaseDetailListActivity;
import com.sydaria.ui.report.ReportPostActivity;
import com.sydaria.ui.report.ReportThreadActivity;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.RegexUtils;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.UmengShareUtil;
import com.sydaria.utils.UserUtil;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiDetailStrategy;
import com.sydaria.widget.kb.KeyboardChangeListener;
import com.sydaria.widget.kb.KeyboardLinearLayout;
import com.sydaria.widget.kb.KeyboardState;
import com.sydaria.widget.popup.MenuPopWindow;
import com.umeng.socialize.UMShareAPI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 帖子详情
 */

public class DetailActivity extends BaseDetailListActivity implements DetailMoreFragment.OnPopTagListener,
        ReplyAdapter.OnReplyItemListener, DetailReplyEditFragment.DetailReplyEditListener {

    /**
     * COLLECT_REQUEST_CODE is handed to UIHelper.checkErrCode in the collect callback, and
     * onActivityResult repeats the collect request when that code comes back OK. The FROM_* values
     * are source codes for the from field: any positive one is sent as the "from" request
     * parameter, and FROM_PLATE also hides the from-plate banner.
     */
    public static final int COLLECT_REQUEST_CODE = 273, FROM_HOME_BANNER = 1,
            FROM_HOME_HEADLINE = 2, FROM_SEARCH = 3,
            FROM_TOPIC = 4, FROM_SPECIAL = 5,
            FROM_COMMUNITY_HOT = 6, FROM_PLATE = 7,
            FROM_COMMUNITY_LOOK = 8, FROM_COMMUNITY_ASK = 9,
            FROM_PERSONAL_NEWS = 10,
            FROM_OTHER = 11;

    /**
     * Each label is both the text added to MenuPopWindow and the switch case matched in
     * onMenuClick, so changing a string changes the shown text and the dispatch together.
     */
    private static final String DELETE = "删除", REPORT = "举报", COPY = "复制",
            SILENT = "禁言", SILENT_CANCEL = "取消禁言";

    /**
     * Placeholder HTML written into a reply's content after a manager deletion or a reported
     * main-reply deletion; the long-click handler recognises it by the blocked text plus "<span"
     * and opens no menu for such rows.
     */
    private static final String DELETE_CONTENT = "<span style=\"color:black;background-color:#ffff66\">该帖已被屏蔽</span>";
    /**
     * Sent as page_size and used in every page calculation: floor-to-page mapping, the total page
     * count, load-more limits and the insertion rule in doRefreshItem.
     */
    public static final int PAGE_ITEM_COUNT = 10;

    /**
     * Source-retention marker for the from field; it has no members and does not restrict which
     * ints are stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DetailFrom {
    }

    /**
     * ifbbs and tid identify the thread; bind overwrites both from each valid response, and every
     * request sends them.
     */
    protected int ifbbs;
    protected int tid;
    /**
     * qid is the plate id taken from thread.from in fetchData; it labels analytics events and is
     * replaced by a move result.
     */
    protected int qid;
    /**
     * pid is the reply targeted by the last report or delete action; report and DetailBo delete
     * requests read it later.
     */
    protected int pid;
    /**
     * index is only stored by selectIndex and returned by getIndex.
     */
    int index;
    /**
     * Adapter data index, not list position, of the reply picked for deletion; doDeleteItem reads
     * it, and it stays -1 until a reply is chosen.
     */
    int deletePosition = -1;
    /**
     * orcFloor holds the reply count from the first model-0 bind; the goto view uses it as the
     * floor total, and it mirrors positions in model 2.
     */
    private int orcFloor;
    /**
     * ifCollect is 1 when the thread is collected and 0 otherwise; requestCollectUrl uses it to
     * choose between favor and unfavor.
     */
    private int ifCollect;
    private DetailEntity mEntity;
    /**
     * Total page count shown in the title as curPage/gotoTotalPage, and the page range offered by
     * DetailPageWindow.
     */
    private int gotoTotalPage;
    /**
     * When true, the list scrolls to the first reply once the header page finishes; set from the
     * "goComment" extra and by every tab change, cleared after that scroll or after a later page
     * loads.
     */
    private boolean isGoComment;
    /**
     * Pending jump target; 0 means none. After execGoto it is a 1-based slot on the page, after a
     * pid match a 0-based index in the returned list; gotoRunnable clears it.
     */
    private int isGotoFloor;
    /**
     * True only from a restore until initData runs, so initData rebinds the saved entity instead
     * of requesting, and fetchHeader replaces the old header fragment.
     */
    private boolean isRebuild;
    /**
     * model is 0 from doOrderByAllReply and execGoto, 1 from doOnlyAuthor, 2 from
     * doOrderByNewReply and 3 from doOrderByHot; it is sent with each request and passed to the
     * adapter.
     */
    private int model;
    /**
     * Author id of the user being silenced or released, paired with mSilentType; both are reset
     * once the silence or release result is handled.
     */
    private int mSilentId;
    private ReplyAdapter mAdapter;
    /**
     * Set true by the ascending tab and false by the descending one; doOrder uses it to choose
     * model 0 or model 2.
     */
    private boolean isOrderPositive = true;
    /**
     * First scroll offset seen by the scroll listener; while the list sits at this offset the
     * sticky bar stays hidden.
     */
    private int mOrcScrollY;
    /**
     * Reply id from the "pid" extra; it goes with the first request so the server can return the
     * page holding that reply, and onAfter clears it so later requests omit it.
     */
    private String jumpFloorPid;
    /**
     * True when bind found jumpFloorPid in the returned list; the jump then waits for the header's
     * onPageFinish instead of running from fetchData, and gotoRunnable skips its -1 offset.
     */
    private boolean isFirstInitThenJumpFloor;
    /**
     * Kept so the scroll listener is created and installed only once across reloads.
     */
    private AbsListView.OnScrollListener listener;


    /**
     * Main-thread handler that posts runnable and gotoRunnable; onDestroy removes both.
     */
    private Handler handler = new Handler();

    /**
     * List header that hosts DetailHeaderFragment; it takes the fragment container id, so
     * findFragmentById in getHeader finds the fragment inside it.
     */
    private LinearLayout mHeaderView;
    /**
     * The only pending delayed selection; setSelectionFromTop cancels it before posting a new one.
     */
    private ListSelectionRunnable mSelectionRunnable;
    private DetailShareGuideV2Dialog mShareGuide;

    /**
     * Source code parsed from the "from" extra when it is a positive integer string; otherwise 0,
     * and then not sent.
     */
    private
    @DetailFrom
    int from;

    @BindView(R.id.fl_detail_reply)
    FrameLayout flReply;
    @BindView(R.id.tv_detail_header_order_desc)
    TextView tvStickyOrderDesc;
    @BindView(R.id.tv_detail_header_order_asc)
    TextView tvStickyOrderAsc;
    @BindView(R.id.tv_detail_header_order_hot)
    TextView tvStickyOrderHot;
    /**
     * Copy of the header's sort tabs pinned above the list; the scroll listener shows it once the
     * header has scrolled far enough.
     */
    @BindView(R.id.header_detail_sticky)
    LinearLayout mStickyView;
    @BindView(R.id.tv_detail_header_louzhu)
    TextView tvStickyLouzhu;
    @BindView(R.id.iv_detail_header_order_asc)
    View stickyOrderAscLine;
    @BindView(R.id.iv_detail_header_order_desc)
    View stickOrderDescLine;
    @BindView(R.id.iv_detail_header_hot)
    View stickyHotLine;
    @BindView(R.id.iv_detail_header_louzhu)
    View stickyLouzhuLine;
    @BindView(R.id.view_detail_goto)
    DetailGotoView mGotoView;
    @BindView(R.id.fish_top_title)
    TextView tvTitle;
    @BindView(R.id.fish_top_right_more)
    ImageView topRightMore;
    @BindView(R.id.tv_detail_from_plate)
    TextView tvDetailFromPlate;
    @BindView(R.id.tv_detail_from_plate_prompt)
    TextView tvFromPlatePrompt;
    @BindView(R.id.rl_detail_from_plate)
    RelativeLayout rlFromPlate;
    @BindView(R.id.fl_detail_header_order_hot)
    FrameLayout flOrderHot;
    /**
     * Root layout that reports keyboard show and hide to the listener set in initComponents.
     */
    @BindView(R.id.kll_detail)
    KeyboardLinearLayout kllDetail;

    /**
     * Whether the from-plate or topic banner is showing; its height is added to the sticky-bar
     * threshold when it is.
     */
    private boolean mHasFromPlate;
    /**
     * 48dp in pixels; it is part of the sticky-bar threshold and also the top offset when
     * selecting a row, so the row lands below the sticky bar.
     */
    private int mStickyHeight;
    private int mFromPlateHeight;

    /**
     * Tells the silence result handlers what to refresh: AUTHOR reloads page 1, COMMENTER flips
     * isban on the matching reply.
     */
    private enum SilentType {

        /**
         * 禁言类型：楼主/评论者
         */
        AUTHOR, COMMENTER

    }

    private SilentType mSilentType;

    /**
     * Saves every field needed to redraw without a network call, including the serialized entity,
     * the base class paging counters and isRebuild=true, which onCreate uses to take the rebuild
     * path.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isRebuild", true);
        outState.putBoolean("isGoComment", isGoComment);
        outState.putInt("isGotoFloor", isGotoFloor);
        outState.putBoolean("isOrderPositive", isOrderPositive);
        outState.putInt("mStickyHeight", mStickyHeight);
        outState.putInt("mOrcScrollY", mOrcScrollY);

        outState.putInt("tid", tid);
        outState.putInt("ifbbs", ifbbs);
        outState.putInt("qid", qid);
        outState.putInt("pid", pid);
        outState.putInt("index", index);
        outState.putInt("deletePosition", deletePosition);
        outState.putInt("model", model);
        outState.putInt("ifCollect", ifCollect);
        outState.putSerializable("mEntity", mEntity);
        outState.putInt("mSilentId", mSilentId);
        outState.putSerializable("mSilentType", mSilentType);
        outState.putInt("gotoTotalPage", gotoTotalPage);
        outState.putInt("orcFloor", orcFloor);
        outState.putInt("from", from);
        outState.putString("jumpFloorPid", jumpFloorPid);
        outState.putBoolean("isFirstInitThenJumpFloor", isFirstInitThenJumpFloor);
        outState.putInt("curPage", curPage);
        outState.putInt("totoalCount", totoalCount);
        outState.putInt("totalPage", totalPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields are restored before super.onCreate, so they already hold saved values when
        // anything called from it runs.
        if (savedInstanceState != null) {
            isRebuild = savedInstanceState.getBoolean("isRebuild");
            isGoComment = savedInstanceState.getBoolean("isGoComment");
            isGotoFloor = savedInstanceState.getInt("isGotoFloor");
            isOrderPositive = savedInstanceState.getBoolean("isOrderPositive");
            mStickyHeight = savedInstanceState.getInt("mStickyHeight");
            mOrcScrollY = savedInstanceState.getInt("mOrcScrollY");

            tid = savedInstanceState.getInt("tid");
            ifbbs = savedInstanceState.getInt("ifbbs");
            qid = savedInstanceState.getInt("qid");
            pid = savedInstanceState.getInt("pid");
            index = savedInstanceState.getInt("index");
            deletePosition = savedInstanceState.getInt("deletePosition");
            model = savedInstanceState.getInt("model");
            ifCollect = savedInstanceState.getInt("ifCollect");
            mEntity = (DetailEntity) savedInstanceState.getSerializable("mEntity");
            mSilentId = savedInstanceState.getInt("mSilentId");
            mSilentType = (SilentType) savedInstanceState.getSerializable("mSilentType");
            gotoTotalPage = savedInstanceState.getInt("gotoTotalPage");
            orcFloor = savedInstanceState.getInt("orcFloor");
            // from falls back to 0 when the key is missing.
            from = savedInstanceState.getInt("from", 0);
            jumpFloorPid = savedInstanceState.getString("jumpFloorPid");
            isFirstInitThenJumpFloor = savedInstanceState.getBoolean("isFirstInitThenJumpFloor");
            curPage = savedInstanceState.getInt("curPage");
            totoalCount = savedInstanceState.getInt("totoalCount");
            totalPage = savedInstanceState.getInt("totalPage");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * isGoComment is read and written only through these synchronized accessors.
     */
    public synchronized void setGoComment(boolean isGoComment) {
        this.isGoComment = isGoComment;
    }

    public synchronized boolean isGoComment() {
        return isGoComment;
    }

    /**
     * 正序
     */
    @OnClick(R.id.tv_detail_header_order_asc)
    public void orderAsc() {
        // stickChange2One returns false when ascending is already active, so a repeated tap sends
        // no request.
        if (stickChange2One(true))
            doOrder();
    }

    /**
     * 倒序
     */
    @OnClick(R.id.tv_detail_header_order_desc)
    public void orderDesc() {
        // Same guard as orderAsc: a tap on the already active descending tab does nothing.
        if (stickChange2Two(true))
            doOrder();
    }


    /**
     * isOrderPositive was set by the stickChange2One or stickChange2Two call just before, so this
     * picks model 0 or model 2 to match the tab that was tapped.
     */
    private void doOrder() {
        if (isOrderPositive) {
            doOrderByAllReply();
        } else {
            doOrderByNewReply();
        }
    }

    /**
     * 最热
     */
    @OnClick(R.id.tv_detail_header_order_hot)
    public void requestHot() {
        // stickChange2Three has no return value, so the repeat-tap guard is this activation check
        // instead.
        if (!tvStickyOrderHot.isActivated()) {
            stickChange2Three(true);
            doOrderByHot();
        }
    }

    /**
     * 只看楼主
     */
    @OnClick(R.id.tv_detail_header_louzhu)
    public void louzhu() {
        // Same guard for the author-only tab: nothing happens when it is already active.
        if (!tvStickyLouzhu.isActivated()) {
            stickChange2Four(true);
            doOnlyAuthor();
        }
    }

    /**
     * Moves the underline to the ascending tab and activates it. With isFromThis true it also
     * updates the header fragment's tabs, calling it with false so the header does not call back
     * and the sync cannot loop.
     */
    public boolean stickChange2One(boolean isFromThis) {
        boolean ok = true;
        // Set before the activation check, so even a repeated tap marks the list to scroll to the
        // replies once the header finishes.
        setGoComment(true);
        stickyOrderAscLine.setVisibility(View.VISIBLE);
        stickOrderDescLine.setVisibility(View.INVISIBLE);
        stickyHotLine.setVisibility(View.INVISIBLE);
        stickyLouzhuLine.setVisibility(View.INVISIBLE);
        if (!tvStickyOrderAsc.isActivated()) {
            tvStickyOrderAsc.setActivated(true);
            isOrderPositive = true;
            tvStickyOrderHot.setActivated(false);
            tvStickyOrderDesc.setActivated(false);
            tvStickyLouzhu.setActivated(false);
            if (isFromThis) getHeader().stickChange2One(false);
        } else ok = false;
        return ok;
    }

    public boolean stickChange2Two(boolean isFromThis) {
        boolean ok = true;
        setGoComment(true);
        stickyOrderAscLine.setVisibility(View.INVISIBLE);
        stickOrderDescLine.setVisibility(View.VISIBLE);
        stickyHotLine.setVisibility(View.INVISIBLE);
        stickyLouzhuLine.setVisibility(View.INVISIBLE);
        if (!tvStickyOrderDesc.isActivated()) {
            tvStickyOrderDesc.setActivated(true);
            isOrderPositive = false;
            tvStickyOrderAsc.setActivated(false);
            tvStickyOrderHot.setActivated(false);
            tvStickyLouzhu.setActivated(false);
            if (isFromThis) getHeader().stickChange2Two(false);
        } else ok = false;
        return ok;
    }

    /**
     * Unlike the first two tab methods this one does not check the current state; callers check
     * tvStickyOrderHot themselves before calling it.
     */
    public void stickChange2Three(boolean isFromThis) {
        setGoComment(true);
        stickyOrderAscLine.setVisibility(View.INVISIBLE);
        stickOrderDescLine.setVisibility(View.INVISIBLE);
        stickyHotLine.setVisibility(View.VISIBLE);
        stickyLouzhuLine.setVisibility(View.INVISIBLE);
        tvStickyOrderAsc.setActivated(false);
        tvStickyOrderDesc.setActivated(false);
        tvStickyOrderHot.setActivated(true);
        tvStickyLouzhu.setActivated(false);
        if (isFromThis) getHeader().stickChange2Three(false);
    }

    /**
     * Unconditional like stickChange2Three; louzhu checks the activated state before calling it.
     */
    public void stickChange2Four(boolean isFromThis) {
        setGoComment(true);
        stickyOrderAscLine.setVisibility(View.INVISIBLE);
        stickOrderDescLine.setVisibility(View.INVISIBLE);
        stickyHotLine.setVisibility(View.INVISIBLE);
        stickyLouzhuLine.setVisibility(View.VISIBLE);
        tvStickyOrderAsc.setActivated(false);
        tvStickyOrderDesc.setActivated(false);
        tvStickyOrderHot.setActivated(false);
        tvStickyLouzhu.setActivated(true);
        if (isFromThis) getHeader().stickChange2Four(false);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_detail;
    }

    /**
     * Sets up list styling, the goto view callbacks, the long-click reply menu and the keyboard
     * listener, then marks the ascending tab active to match the default isOrderPositive=true.
     */
    @Override
    protected void initComponents() {
        super.initComponents();
        if ("350200".equals(FishTool.getCityCode(this))) {
            flOrderHot.setVisibility(View.GONE);
            tvStickyOrderHot.setVisibility(View.GONE);
        } else {
            flOrderHot.setVisibility(View.GONE);
            tvStickyOrderHot.setVisibility(View.GONE);
        }
        tvTitle.setCompoundDrawablePadding(DensityUtil.dip2px(this, 5));
        setDisplayMenuMoreAsIndicator(R.drawable.ic_collect);
        mListView.setDividerHeight(DensityUtil.dip2px(this, 1));
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.text_color_ebebeb)));
        // All four underlines get the measured width of the ascending label's text, so they share
        // one width.
        int[] textSize = TextViewUtils.getTextWidthHeight(tvStickyOrderAsc, tvStickyOrderAsc.getText().toString());
        int width = textSize[0];
        stickyOrderAscLine.getLayoutParams().width = width;
        stickOrderDescLine.getLayoutParams().width = width;
        stickyLouzhuLine.getLayoutParams().width = width;
        stickyHotLine.getLayoutParams().width = width;
        // onGoto runs the floor jump; onClosed shows the reply bar again, which showGotoView hid.
        mGotoView.setListener(new DetailGotoView.DetailGotoListener() {
            @Override
            public void onGoto(int floor) {
                execGoto(floor);
            }

            @Override
            public void onClosed() {
                flReply.setVisibility(View.VISIBLE);
            }
        });
        mStickyHeight = DensityUtil.dip2px(this, 48);
        mFromPlateHeight = DensityUtil.dip2px(this, 44);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are added without data, so getItem returns null for them and no menu
                // opens.
                final ReplyItem item = (ReplyItem) parent.getAdapter().getItem(position);
                if (null == item) return false;
                final MenuPopWindow window = new MenuPopWindow(DetailActivity.this);
                // True for an empty reply, the plain blocked text, or the blocked HTML
                // placeholder; such replies get no menu at all.
                boolean canDelete = TextUtils.isEmpty(item.content)
                        || "该帖已被屏蔽".equals(item.content)
                        || (item.content.contains("该帖已被屏蔽") && item.content.contains("<span"));
                if (canDelete) return false;
                window.add(COPY);

                // Converts the list position to an adapter data index; with one header, list
                // position 3 gives index 2.
                final int actionPosition = position - mListView.getHeaderViewsCount();
                // The menu always starts with copy. With permissions, remove==1 offers delete
                // instead of report, and ban==1 adds silence or cancel-silence depending on
                // item.isban; without a permission object only report is added.
                DetailEntity.SystemPermission permission = item.permission;
                if (permission != null) {
                    if (permission.remove == 1) {
                        window.add(DELETE);
                    } else {
                        window.add(REPORT);
                    }

                    if (permission.ban == 1) {
                        if (item.isban == 0) {
                            window.add(SILENT);
                        } else {
                            window.add(SILENT_CANCEL);
                        }
                    }
                } else {
                    window.add(REPORT);
                }

                window.setListener(new MenuPopWindow.MenuClickListener() {
                    @Override
                    public void onMenuClick(String menu) {
                        switch (menu) {
                            case COPY:
                                SystemUtils.copyText(item.content);
                                toast("复制成功!");
                                break;
                            case REPORT:
                                onClickReportOrDelete(DetailMoreFragment.ActionType.REPORT_POST, item.pid, actionPosition);
                                break;
                            case DELETE:
                                onClickReportOrDelete(DetailMoreFragment.ActionType.DELETE_POST, item.pid, actionPosition);
                                break;
                            case SILENT:
                                // The type and id are recorded before starting SilentActivity,
                                // because onActivityResult for REQUEST_CODE_SILENT uses them to
                                // update the right reply.
                                mSilentType = SilentType.COMMENTER;
                                mSilentId = item.authorid;
                                SilentActivity.startForResult(DetailActivity.this,
                                        item.authorid,
                                        item.author,
                                        FishConstants.REQUEST_CODE_SILENT);
                                break;
                            case SILENT_CANCEL:
                                // Releasing a silence calls the server directly;
                                // MethodCancelSilentCallback reads the recorded type and id when
                                // it returns.
                                mSilentType = SilentType.COMMENTER;
                                mSilentId = item.authorid;
                                cancelSilent();
                                break;
                        }
                    }
                }).create();

                // Shows the popup 100px to the left of the row and two 46dp steps above it.
                window.showAtLocation(view, -100, -DensityUtil.dip2px(DetailActivity.this, 46) * 2);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        kllDetail.setOnKeyboardStateListener(new KeyboardChangeListener() {
            @Override
            public void onKeyboardStateChange(KeyboardState state) {
                // Every keyboard state goes to the reply fragment; on hide, the reply count is
                // refreshed, the reply bar comes back and the goto view is hidden.
                getReplyFragment().onKeyboardStateChanged(state);

                switch (state) {
                    case KEYBOARD_STATE_HIDE:
                        DetailReplyEditFragment fragment = getReplyFragment();
                        if (fragment != null) fragment.refreshReplyCount();
                        flReply.setVisibility(View.VISIBLE);
                        mGotoView.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // Matches the default isOrderPositive=true so the first ascending tap is treated as a
        // repeat.
        tvStickyOrderAsc.setActivated(true);
    }

    /**
     * Maps a 1-based floor to a page of PAGE_ITEM_COUNT and a 1-based slot on that page. Floor 23
     * gives page 3, slot 3; floor 20 gives page 2, slot 10, because a zero remainder means the
     * last row of the previous page.
     */
    private void execGoto(int floor) {
        // A jump always switches to model 0 and the ascending tab, because the page and slot
        // arithmetic below assumes ascending pages.
        model = 0;
        stickChange2One(true);
        int yu = floor % PAGE_ITEM_COUNT;
        if (yu == 0) {
            isGotoFloor = PAGE_ITEM_COUNT;
            curPage = floor / PAGE_ITEM_COUNT;
        } else {
            isGotoFloor = yu;
            curPage = floor / PAGE_ITEM_COUNT + 1;
        }
        // The title shows the target page before the response arrives.
        tvTitle.setText(curPage + "/" + gotoTotalPage + "页");
        showTipDialog("跳转中");
        // fetchData later takes the append path when curPage>1, where isGotoFloor>0 empties the
        // list first, so only the target page is shown; page 1 goes through the header path
        // instead.
        requestUrl();
        flReply.setVisibility(View.VISIBLE);
    }


    @Override
    protected void initData() {
        // A fresh start reads the intent and requests; a rebuild rebinds the saved entity without
        // a network call and drops the pid jump.
        if (!isRebuild) {
            tid = getIntent().getIntExtra("tid", 0);
            ifbbs = getIntent().getIntExtra("ifbbs", 0);
            String fromString = getIntent().getStringExtra("from");
            // Non-numeric or non-positive values leave from at 0, and requestUrl then omits the
            // parameter.
            if (RegexUtils.isPositiveInteger(fromString)) {
                from = Integer.valueOf(fromString);
            }
            // Only the exact value "1", in any case, turns on the scroll to the comments.
            setGoComment("1".equalsIgnoreCase(getIntent().getStringExtra("goComment")));
            jumpFloorPid = getIntent().getStringExtra("pid");
            requestUrl();
        } else {
            bind(mEntity);
            isRebuild = false;
            jumpFloorPid = null;
        }
    }

    /**
     * Fills the shared BaseEncryptInfo instance with the thread-info call and its parameters, then
     * issues the GET; because the instance is shared, its params are reset on every call.
     */
    private void requestUrl() {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("quan.thread_info");
        encryptInfo.resetParams();
        encryptInfo.putParam("tid", tid);
        encryptInfo.putParam("ifbbs", ifbbs);
        encryptInfo.putParam("model", model);
        encryptInfo.putParam("page", curPage);
        encryptInfo.putParam("page_size", PAGE_ITEM_COUNT);
        if (from > 0) {
            encryptInfo.putParam("from", from);
        }
        if (!TextUtils.isEmpty(jumpFloorPid) && RegexUtils.isPositiveInteger(jumpFloorPid)) {
            encryptInfo.putParam("pid", jumpFloorPid);
        }
        // With REQUEST_FAILED_READ_CACHE the network is tried first and the cached copy is used
        // only when it fails; the key is built from the city id and tid.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey("home.hot.cityId" + encryptInfo.getCityid() + ".tid" + tid)
                .execute(new CustomCallback<DetailEntity>(this) {

                    @Override
                    public void onSuccess(DetailEntity result, Call call, Response response) {
                        // refreshListView runs before bind because it reads curPage, which bind
                        // may replace with the server's page for a pid jump; results that arrive
                        // after finishing are ignored.
                        if (!isFinishing()) {
                            refreshListView();
                            hideTipDialog();
                            mEntity = result;
                            bind(result);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A first-page failure shows the fail layout, a later one just hides the
                        // loading bar; either way curPage steps back so the next load-more asks
                        // for the same page again.
                        if (curPage == 1)
                            showFailLayout();
                        else
                            hideLoadingBar();
                        subtractCurrentPage();
                    }

                    @Override
                    public void onAfter(DetailEntity detailEntity, Exception e) {
                        super.onAfter(detailEntity, e);
                        // onAfter runs after success or error, so jumpFloorPid goes with only one
                        // request.
                        jumpFloorPid = null;
                    }
                });

    }

    /**
     * A response counts as valid when it has data and errCode <= 0. Paging setup runs only before
     * the first adapter exists and only in model 0. gotoTotalPage is the ceiling of count/10 with
     * a minimum of 1: count 23 gives (23+9)/10 = 3, count 0 gives 1.
     */
    private void bind(DetailEntity result) {
        if (result != null && result.data != null && result.errCode <= 0) {
            tid = result.data.thread.tid;
            ifbbs = result.data.thread.ifbbs;
            if (mAdapter == null) {
                if (model == 0) {
                    orcFloor = result.data.count;
                    gotoTotalPage = Math.max(1, (result.data.count + 9) / 10);
                    // For a pid jump the server's page replaces curPage, and the reply's 0-based
                    // index in the returned list becomes the jump target; a pid found third in the
                    // list gives isGotoFloor 2.
                    if (!TextUtils.isEmpty(jumpFloorPid) && RegexUtils.isPositiveInteger(jumpFloorPid) && Integer.valueOf(jumpFloorPid) > 0 && result.data.thread.page > 0) {
                        curPage = result.data.thread.page;
                        List<ReplyItem> list = result.data.list;
                        if (null != list && list.size() > 0) {
                            int index = 0;
                            for (ReplyItem replyItem : list) {
                                if (replyItem.pid == Integer.valueOf(jumpFloorPid)) {
                                    isGotoFloor = index;
                                    isFirstInitThenJumpFloor = true;
                                    break;
                                }
                                index++;
                            }
                        }
                    }
                    tvTitle.setText(curPage + "/" + gotoTotalPage + "页");
                    // The arrow and the one-time turn-page guide appear only when there is more
                    // than one page.
                    if (gotoTotalPage > 1) {
                        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_white_bar_arrow_down, 0);
                        showTurnPageGuide();
                    }
                }
            }

            // Reads the collect flag from mEntity, which onSuccess sets to this result before
            // calling bind and which the rebuild path already holds.
            checkMoreIcon(mEntity.data.thread.iscoll);

            fetchData(result);

            setLoadState(result);

            // Runs after fetchData, so on page 1 qid already holds this thread's plate id.
            UmengOnEvent.onEvent(mContext, "q_thread_read", String.valueOf(qid));
            // An empty page steps curPage back so that page is not counted as loaded.
            if (null == result.data.list || result.data.list.size() == 0) {
                subtractCurrentPage();
            }
        } else {
            // Shows the server's message when there is one, otherwise the generic fail layout, and
            // steps the page back.
            if (result != null && !TextUtils.isEmpty(result.errMessage)) {
                showFailLayout(result.errMessage);
            } else {
                showFailLayout();
            }
            subtractCurrentPage();
        }
    }

    /**
     * The flag is stored before the dialog is shown, so the guide appears once per install as
     * tracked by FishTool.
     */
    private void showTurnPageGuide() {
        if (!FishTool.getDetailTurnPageGuide(this)) {
            FishTool.setDetailTurnPageGuide(this, true);
            DetailTurnPageDialog dialog = new DetailTurnPageDialog(this);
            dialog.show();
        }
    }

    /**
     * Logged-out users see the collect icon. The thread's author gets the more icon, which
     * onViewClicked turns into the share sheet; anyone else gets collected or uncollected by the
     * flag.
     */
    private void checkMoreIcon(int ifCollect) {
        int defaultImg = R.drawable.ic_collect;
        if (!UIHelper.checkLogin(mActivity)) {
            setDisplayMenuMoreAsIndicator(R.drawable.ic_collect);
        } else {
            int uid = UserUtil.getUserInfo(mActivity).getUid();
            if (mEntity != null && mEntity.data != null && mEntity.data.thread != null
                    && mEntity.data.thread.authorid == uid) {
                setDisplayMenuMoreAsIndicator(R.drawable.icon_more);
            } else {
                setDisplayMenuMoreAsIndicator(ifCollect == 1 ? R.drawable.ic_collected : defaultImg);
            }
        }
    }

    /**
     * Keeps curPage at 1 or more; from 1 it stays 1.
     */
    private void subtractCurrentPage() {
        curPage--;
        if (curPage < 1) curPage = 1;
    }

    /**
     * Adds the first guide as a dialog fragment and chains the share guide when it is dismissed;
     * commitAllowingStateLoss avoids an exception if state was already saved.
     */
    private void showGuide() {
        if (!isFinishing()) {
            DetailGuideFirstFragment guideFragment = DetailGuideFirstFragment.newInstance();
            guideFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_detail_guide);
            guideFragment.registerListener(new DetailGuideFirstFragment.OnDetailGuideDismissListener() {
                @Override
                public void onGuideDismiss() {
                    showShareGuide();
                }
            });
            if (!isFinishing()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(guideFragment, "dialog_detail_guide_first");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Two paths. A later page, not from a pid jump, is appended to the adapter, or replaces its
     * list during a floor jump. Page 1, or any pid jump, resets the banner, qid, collect flag and
     * edit fragment, then refills the existing adapter for a jump or builds the header and a new
     * adapter.
     */
    protected void fetchData(final DetailEntity entity) {
        if (entity == null || entity.data == null) return;
        totoalCount = entity.data.count;
        // Load-more to page 2 takes the first branch; execGoto to floor 5 gives curPage 1 and
        // takes the second.
        if (curPage > 1 && !isFirstInitThenJumpFloor) {
            // An adapter is created here only when a later page arrives before any adapter exists,
            // and then without top replies.
            if (null == mAdapter) {
                mAdapter = new ReplyAdapter(this, entity.data.list, entity.data.thread.authorid, entity.data.thread.tid, entity.data.thread.ifbbs, 0);
                mListView.setAdapter(mAdapter);
            }
            mAdapter.setModel(model);
            mAdapter.setTotoalCount(totoalCount);
            if (entity.data != null
                    && entity.data.list != null) {
                // During a floor jump the adapter is told the page and emptied first, so it holds
                // only the target page.
                if (isGotoFloor > 0) {
                    mAdapter.setCurrentPage(curPage);
                    List<ReplyItem> list = mAdapter.getData();
                    if (null != list) {
                        list.clear();
                    }
                }
                mAdapter.addAll(entity.data.list);
            }
            // After a later page loads, any pending scroll to the comments is cancelled.
            setGoComment(false);
        } else {
            //初始化头部
            if (entity.data.thread != null) {
                // Banner priority: a topic title first, then the plate name unless the user came
                // from that plate (FROM_PLATE), otherwise the banner is hidden.
                if (!TextUtils.isEmpty(entity.data.thread.talk_title)) {
                    rlFromPlate.setVisibility(View.VISIBLE);
                    mHasFromPlate = true;
                    tvFromPlatePrompt.setText("来自话题");
                    tvDetailFromPlate.setText(entity.data.thread.talk_title);
                } else if (entity.data.thread.from != null && !TextUtils.isEmpty(entity.data.thread.from.qname)) {
                    //判断是否来自某一个版块
                    //从版块进入时不显示版块
                    if (from != FROM_PLATE) {
                        rlFromPlate.setVisibility(View.VISIBLE);
                        mHasFromPlate = true;
                        tvFromPlatePrompt.setText("来自版块");
                        tvDetailFromPlate.setText(entity.data.thread.from.qname);
                    } else {
                        rlFromPlate.setVisibility(View.GONE);
                        mHasFromPlate = false;
                    }
                } else {
                    rlFromPlate.setVisibility(View.GONE);
                    mHasFromPlate = false;
                }
            } else {
                rlFromPlate.setVisibility(View.GONE);
                mHasFromPlate = false;
            }
            if (entity.data.thread != null && entity.data.thread.from != null) {
                qid = entity.data.thread.from.qid;
            }
            ifCollect = entity.data.thread != null ? entity.data.thread.iscoll : 0;

            fetchEditLayout(entity);

            // A jump back to page 1 with an existing adapter keeps the header and only swaps the
            // replies.
            if (null != mAdapter && isGotoFloor > 0) {
                List<ReplyItem> list = mAdapter.getData();
                if (null != list) {
                    list.clear();
                }
                if (null != entity.data.list) {
                    ArrayList<ReplyItem> list2 = new ArrayList<ReplyItem>();
                    // Pinned replies are used only in models 0 and 2; they are flagged isTop,
                    // placed first, and their count goes to the adapter.
                    if ((model == 0 || model == 2) && entity.data.top != null) {
                        for (ReplyItem item : entity.data.top) {
                            item.isTop = true;
                        }
                        list2.addAll(entity.data.top);
                        mAdapter.setTopCount(entity.data.top.size());
                    }
                    list2.addAll(entity.data.list);
                    mAdapter.addAll(list2);
                }
            } else {
                // fetchHeader runs before the new adapter is built because on rebuild it calls
                // destroyHeader, which nulls mAdapter. The adapter is attached to the list later,
                // in the header's onPageProgress.
                fetchHeader(entity);
                int topSize = 0;
                ArrayList<ReplyItem> list = new ArrayList<ReplyItem>();
                if ((model == 0 || model == 2) && entity.data.top != null) {
                    topSize = entity.data.top.size();
                    for (ReplyItem item : entity.data.top) {
                        item.isTop = true;
                    }
                    list.addAll(entity.data.top);
                }
                if (entity.data != null
                        && entity.data.list != null)
                    list.addAll(entity.data.list);
                if (entity.data != null) {
                    mAdapter = new ReplyAdapter(this,
                            list,
                            entity.data.thread.authorid,
                            entity.data.thread.tid,
                            entity.data.thread.ifbbs,
                            topSize);
                }
            }

            // The activity receives the adapter's reply-item callbacks such as onClickReply.
            mAdapter.setOnReplyItemListener(this);
            if (listener == null) {
                listener = new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        int scrollY = SystemUtils.getListViewScrollY(mListView);
                        if (mOrcScrollY == 0) {
                            mOrcScrollY = scrollY;
                        }
                        if (scrollY <= 0) {
                            rlFromPlate.setBackgroundColor(getResources().getColor(R.color.background));
                        } else {
                            rlFromPlate.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                        if (mHeaderView != null) {
                            if (scrollY == Integer.MAX_VALUE) {
                                mStickyView.setVisibility(View.VISIBLE);
                            } else if (scrollY == mOrcScrollY || scrollY == 0) {
                                mStickyView.setVisibility(View.GONE);
                            } else if (scrollY < mHeaderView.getHeight() - mStickyHeight + (mHasFromPlate ? mFromPlateHeight : 0)) {
                                mStickyView.setVisibility(View.GONE);
                            } else {
                                mStickyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                };
                mListView.setOnScrollListener(listener);
                // The list's scrolling cache is turned off together with installing the listener.
                mListView.setScrollingCacheEnabled(false);
            }
            if (mAdapter != null) {
                mAdapter.setModel(model);
                mAdapter.setTotoalCount(totoalCount);
                // During a jump the adapter also gets the current page.
                if (isGotoFloor > 0) {
                    mAdapter.setCurrentPage(curPage);
                }
            }
        }
        // Pid jumps wait for the header's onPageFinish; other pending jumps are scheduled now.
        if (!isFirstInitThenJumpFloor) {
            checkGotoFloor();
        }
    }

    /**
     * The 50ms delay lets the list lay out the new data first; removing any earlier post keeps
     * only one jump pending.
     */
    private void checkGotoFloor() {
        if (isGotoFloor > 0) {
            handler.removeCallbacks(gotoRunnable);
            handler.postDelayed(gotoRunnable, 50);
        }
    }

    /**
     * Writes into the loaded entity, so it needs mEntity with data and thread present.
     */
    public void setTopCollectStatus(int ifCollect) {
        mEntity.data.thread.iscoll = ifCollect;
    }

    /**
     * Finds the header by the container id, which is also mHeaderView's id.
     */
    private DetailHeaderFragment getHeader() {
        return (DetailHeaderFragment) mFragmentManager.findFragmentById(R.id.mDetailHeaderFragment);
    }

    /**
     * With an existing header and no rebuild, only the header's data is refreshed. On rebuild the
     * old fragment and header view are torn down and new ones are created.
     */
    private void fetchHeader(final DetailEntity entity) {
        if (isFinishing()) return;

        if (null != entity && entity.data != null) {
            DetailHeaderFragment fragment = getHeader();
            if (null != fragment) {
                if (!isRebuild) {
                    fragment.fetchData(entity);
                    return;
                } else {
                    destroyHeader();
                }
            }
            // The header view is added to the list before the fragment transaction puts the
            // fragment into it.
            mHeaderView = new LinearLayout(mContext);
            mHeaderView.setId(R.id.mDetailHeaderFragment);
            mHeaderView.setOrientation(LinearLayout.VERTICAL);
            mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            mListView.addHeaderView(mHeaderView);
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            fragment = DetailHeaderFragment.newInstance(entity);
            fragment.setListener(new DetailHeaderFragment.OnPageFinishListener() {

                @Override
                public void onPageFinish() {
                    if (isFirstInitThenJumpFloor) {
                        checkGotoFloor();
                    } else if (isGoComment()) {
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 100);
                    }
                }

                @Override
                public void onPageProgress() {
                    mListView.setAdapter(mAdapter);
                    hideLoadingBar();
                }

            });
            ft.replace(R.id.mDetailHeaderFragment, fragment);
            // isDestroyed exists only from API 17, so older versions check only isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isFinishing() && !isDestroyed()) {
                    ft.commitAllowingStateLoss();
                }
            } else {
                if (!isFinishing()) {
                    ft.commitAllowingStateLoss();
                }
            }
            // checkEmpty reads mEntity.data.list, so mEntity must already be set; onSuccess and
            // the rebuild path set it before bind.
            checkEmpty();

            // After a rebuild the reply fragment hides the keyboard and calls doImg.
            if (isRebuild) {
                getReplyFragment().showKeyboard(false);
                getReplyFragment().doImg();
            }
        } else {
            // With no data the header view is just removed from the list.
            if (mHeaderView != null) mListView.removeHeaderView(mHeaderView);
        }

    }

    /**
     * Passes the entity and thread ids to the reply fragment, if it exists, so replies target this
     * thread.
     */
    private void fetchEditLayout(DetailEntity entity) {
        DetailReplyEditFragment fragment = getReplyFragment();
        if (fragment != null) {
            fragment.refreshArguments(entity, ifbbs, tid);
        }
    }

    @Override
    public String getTopTitle() {
        return null;
    }

    /**
     * Pull-to-refresh reloads page 1 in the current model.
     */
    @Override
    public void onRefresh() {
        curPage = 1;
        requestUrl();
    }

    /**
     * Loading stops once the adapter holds totoalCount rows or more; with 20 total and 20 rows it
     * toasts and disables pull-load, otherwise it requests the next page.
     */
    @Override
    public void onLoadMore() {
        if (mAdapter != null && totoalCount <= mAdapter.getCount()) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            curPage++;
            requestUrl();
        }
    }

    @Override
    public void onRequestAgain() {
        showLoadingBar();
        onRefresh();
    }

    /**
     * Page 1 ends a pull-to-refresh and stamps the refresh time; later pages end the load-more
     * spinner.
     */
    public void refreshListView() {
        if (curPage == 1) {
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
        } else {
            mListView.stopLoadMore();
        }
    }

    /**
     * An empty first page hides load-more. Otherwise load-more stays enabled while more replies
     * exist than fill the loaded pages: total 25 on page 2 gives 25 > 20, enabled; on page 3 it is
     * disabled.
     */
    public void setLoadState(DetailEntity entity) {
        if (curPage == 1
                && (null == entity.data.list || entity.data.list.size() == 0)) {
            mListView.hideLoadMore();
        } else {
            if (mAdapter != null) {
                if (totoalCount <= curPage * PAGE_ITEM_COUNT) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
            }
        }
    }

    /**
     * The current flag picks the call: 0 sends favor, anything else sends unfavor. The top-right
     * button stays disabled until a response arrives.
     */
    private void requestCollectUrl(final int ifCollect) {
        topRightMore.setEnabled(false);
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        if (ifCollect == 0) {
            encryptInfo.setCallback("quan.favor_thread");
        } else {
            encryptInfo.setCallback("quan.unfavor_thread");
        }
        encryptInfo.resetParams();
        encryptInfo.putParam("tid", tid);
        encryptInfo.putParam("ifbbs", ifbbs);
        OkGo.get(url)
                .tag(this)
                .execute(new CustomCallback<CollectEntity>(this) {

                    @Override
                    public void onSuccess(CollectEntity result, Call call, Response response) {
                        if (isFinishing()) return;

                        hideTipDialog();
                        topRightMore.setEnabled(true);
                        // When checkErrCode returns true nothing else happens here;
                        // onActivityResult with COLLECT_REQUEST_CODE repeats the request.
                        if (!UIHelper.checkErrCode(result, mActivity, COLLECT_REQUEST_CODE)) {
                            if (result != null
                                    && result.errCode == BaseEntity.RESULT_OK
                                    && result.data != null) {
                                // The server's iscoll updates both the field and the entity, and
                                // the header's like state is refreshed from the same response.
                                DetailActivity.this.ifCollect = result.data.iscoll;
                                mEntity.data.thread.iscoll = result.data.iscoll;
                                DetailHeaderFragment fragment = getHeader();
                                if (fragment != null) fragment.setZanStatus(result.data.iszan);
                            }
                            if (DetailActivity.this.ifCollect == 1) {
                                toast("收藏成功");
                            } else {
                                toast("取消收藏");
                            }
                            checkMoreIcon(DetailActivity.this.ifCollect);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (!isFinishing()) {
                            // On failure the button is re-enabled and the unchanged flag is
                            // written back into the entity.
                            topRightMore.setEnabled(true);
                            setTopCollectStatus(DetailActivity.this.ifCollect);
                        }
                    }
                });
    }

    /**
     * Each order method sets model, shows the tip dialog and restarts from page 1; hot is model 3.
     */
    @Override
    public void doOrderByHot() {
        model = 3;
        showTipDialog();
        curPage = 1;
        requestUrl();
    }

    @Override
    public void doOrderByAllReply() {
        // Model 0 lists all replies in ascending floor order; execGoto depends on it.
        model = 0;
        showTipDialog();
        curPage = 1;
        requestUrl();
    }

    @Override
    public void doOrderByNewReply() {
        // Counts this action for the detail page.
        ApiCounter.perform(this, new ApiDetailStrategy(new int[]{ApiDetailStrategy.ACTION_THREAD_INFO_NEWEST}));
        model = 2;
        showTipDialog();
        curPage = 1;
        requestUrl();
    }

    @Override
    public void doOnlyAuthor() {
        // Author-only is model 1, and the counter records the action first.
        ApiCounter.perform(this, new ApiDetailStrategy(new int[]{ApiDetailStrategy.ACTION_THREAD_INFO_AUTHOR}));
        model = 1;
        showTipDialog();
        curPage = 1;
        requestUrl();
    }

    /**
     * Without admin permission, or without permission data, a confirm dialog is shown and its
     * negative button does the delete through DetailBo. Admins go to DeleteByManagerActivity, and
     * an OK result finishes this activity.
     */
    @Override
    public void doReportOrDelete(DetailMoreFragment.ActionType action) {
        if (action == DetailMoreFragment.ActionType.DELETE_THREAD) {
            if (mEntity == null
                    || mEntity.data == null
                    || mEntity.data.thread == null
                    || mEntity.data.thread.permission == null
                    || mEntity.data.thread.permission.isadmin != 1) {
                new CustomAlertDialog(mActivity)
                        .builder()
                        .setTitle("确定删除该帖？")
                        .setMsg("删除后要扣经验值，且会影响您的等级哦~")
                        .setNegativeButtonColor(getResources().getColor(R.color.title_color))
                        .setNegativeButton("残忍地删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DetailBo(DetailActivity.this).requestDeleteUrl(DetailMoreFragment.ActionType.DELETE_THREAD);
                            }
                        })
                        .setPositiveButtonColor(getResources().getColor(R.color.blue_ligh_color))
                        .setPositiveButton("不忍心删啦", null)
                        .show();
            } else {
                DeleteByManagerActivity.startDeleteThreadForResult(this, tid, FishKey.REQUEST_CODE_DELETE_THREAD_BY_MANAGER);
            }
        } else if (action == DetailMoreFragment.ActionType.REPORT_THREAD) {
            onClickReport(DetailMoreFragment.ActionType.REPORT_THREAD);
        }
    }

    @Override
    public void selectIndex(int index) {
        this.index = index;
    }

    /**
     * Passes the current flag, so each call toggles the collect state.
     */
    @Override
    public void doThreadCollect() {
        requestCollectUrl(ifCollect);
    }

    public int getIndex() {
        return index;
    }

    /**
     * The reply fragment closes its input before the activity finishes.
     */
    @Override
    public void finish() {
        DetailReplyEditFragment editFragment = getReplyFragment();
        if (editFragment != null) editFragment.closeInput();
        super.finish();
    }

    /**
     * pid and position are stored first because the report screen, DetailBo retries and
     * doDeleteItem read them later.
     */
    @Override
    public void onClickReportOrDelete(DetailMoreFragment.ActionType action, final int pid, int positon) {
        this.pid = pid;
        deletePosition = positon;
        if (action == DetailMoreFragment.ActionType.REPORT_POST) {
            onClickReport(action);
        } else if (action == DetailMoreFragment.ActionType.DELETE_POST) {
            if (mEntity == null
                    || mEntity.data == null
                    || mEntity.data.thread == null
                    || mEntity.data.thread.permission == null
                    || mEntity.data.thread.permission.isadmin != 1) {
                new CustomAlertDialog(mActivity)
                        .builder()
                        .setMsg("确定删除该条回复？")
                        .setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DetailBo(DetailActivity.this).requestDeleteUrl(DetailMoreFragment.ActionType.DELETE_POST, pid);
                            }
                        }).setPositiveButton("取消", null)
                        .show();
            } else {
                DeleteByManagerActivity.startDeleteReplyForResult(this, tid, pid, FishKey.REQUEST_CODE_DELETE_REPLY_BY_MANAGER);
            }
        }
    }

    /**
     * REPORT_POST reports the stored pid; REPORT_THREAD needs only the thread.
     */
    public void onClickReport(DetailMoreFragment.ActionType action) {
        switch (action) {
            case REPORT_POST:
                ReportPostActivity.start(this, tid, pid, ifbbs);
                break;
            case REPORT_THREAD:
                ReportThreadActivity.start(this, tid, ifbbs);
                break;
        }
    }

    /**
     * The header decides from the current page's reply list whether to show its comments layout.
     */
    private void checkEmpty() {
        DetailHeaderFragment fragment = getHeader();
        if (fragment != null) fragment.ifShowCommentsLayout(mEntity.data.list);
    }

    /**
     * Inserts a new reply locally. In model 2 it goes right after the pinned replies. Otherwise it
     * is appended only while the last loaded page is not full: total 23 on page 3 appends (23 <
     * 30), total 30 does not, since the reply belongs to the next page.
     */
    public void doRefreshItem(ReplyItem entity) {
        List<ReplyItem> list = mAdapter.getData();
        if (model == 2) {
            int topCount = mAdapter.getTopCount();
            list.add(topCount, entity);
        } else {
            if (totoalCount < curPage * PAGE_ITEM_COUNT) {
                list.add(entity);
            }
        }

        DetailReplyEditFragment fragment = getReplyFragment();
        if (fragment != null) fragment.refreshReplyCount();
        // The count goes up after the insert check, and then the adapter and mEntity get the new
        // total.
        totoalCount++;
        mAdapter.setTotoalCount(totoalCount);
        mAdapter.notifyDataSetChanged();
        // In model 2 the list scrolls to the first reply; otherwise to the last row, but only when
        // the reply is within the loaded pages.
        if (model == 2) {
            setSelectionFromTop(mListView.getHeaderViewsCount());
        } else {
            if (totoalCount <= curPage * PAGE_ITEM_COUNT) {
                setSelectionFromTop(mAdapter.getCount() - 1);
            }
        }
        mEntity.data.count = totoalCount;

        // When the first reply arrives, the header is told so it can show its comments layout.
        if (totoalCount <= 1 && mHeaderView != null) {
            getHeader().ifShowCommentsLayout(list);
        }
    }

    /**
     * The input argument is not used; the reply fragment sends what it holds.
     */
    @Override
    public void requestReplyUrl(String input) {
        getReplyFragment().requestReplyUrl();
    }

    @Override
    public boolean hasPhotoInput() {
        return true;
    }

    /**
     * Builds the share sheet from thread fields, with fallbacks for a missing title, content or
     * URL. The goto option is left out in model 1, move appears only with move permission, and the
     * collect option follows ifCollect. Each sheet callback goes to the matching action in this
     * activity.
     */
    @Override
    public void doShare() {
        if (mEntity == null || mEntity.data == null || mEntity.data.thread == null) return;

        DetailEntity.Thread thread = mEntity.data.thread;

        String share_title = TextUtils.isEmpty(thread.share_title) ? "云帆分享" : thread.share_title;
        String share_content = TextUtils.isEmpty(thread.share_content) ? "云帆网，美好你的生活" : thread.share_content;
        String share_url = TextUtils.isEmpty(thread.share_url) ? "www.share-site.example" : thread.share_url;
        String share_img = thread.share_img;

        UmengShareUtil.registerListener(new UmengShareUtil.ShareResultAdapter() {
            @Override
            public void shareSuccess() {
                UmengShareUtil.onShareSuccess(DetailActivity.this,
                        2,
                        mEntity.data.thread.tid);
            }
        });

        UmengShareUtil.ShareRoleMode mine = UmengShareUtil.ShareRoleMode.getRoleMode(mEntity.data.thread.permission, mEntity.data.thread.isban);
        UmengShareUtil.ShareCollectMode collectMode = ifCollect == 1
                ? UmengShareUtil.ShareCollectMode.COLLECTED
                : UmengShareUtil.ShareCollectMode.GO_COLLECT;
        UmengShareUtil.ShareCopyMode copyMode = UmengShareUtil.ShareCopyMode.DETAIL_MODE;
        UmengShareUtil.ShareGotoMode gotoMode = model == 1 ? null : UmengShareUtil.ShareGotoMode.GOTO;
        UmengShareUtil.ShareMoveMode moveMode = mEntity != null
                && mEntity.data != null
                && mEntity.data.thread != null
                && mEntity.data.thread.permission != null
                && mEntity.data.thread.permission.move == 1
                ? UmengShareUtil.ShareMoveMode.MOVE
                : UmengShareUtil.ShareMoveMode.NONE;

        int fromQid = mEntity.data.thread.from != null ? mEntity.data.thread.from.qid : 0;

        UmengShareUtil.shareCustom(this, share_title, thread.share_circle, share_content, share_url, share_img, fromQid, mine, collectMode, copyMode, gotoMode, moveMode, new UmengShareUtil.ShareActionListener() {
            @Override
            public void onDelete() {
                doReportOrDelete(DetailMoreFragment.ActionType.DELETE_THREAD);
            }

            @Override
            public void onReport() {
                doReportOrDelete(DetailMoreFragment.ActionType.REPORT_THREAD);
            }

            @Override
            public void onCollect() {
                // Collecting needs login. The event fires only when ifCollect is still 0, which
                // means this tap is collecting, because the collect request has not returned yet.
                if (!UIHelper.checkLogin(DetailActivity.this)) {
                    UIHelper.login(DetailActivity.this);
                    return;
                }

                doThreadCollect();

                if (ifCollect == 0)
                    UmengOnEvent.onEvent(mContext, "q_thread_collect", String.valueOf(qid));
            }

            @Override
            public void onSilent() {
                // The author is silenced through SilentActivity when not banned; otherwise the ban
                // is released directly.
                mSilentType = SilentType.AUTHOR;
                if (mEntity != null
                        && mEntity.data != null
                        && mEntity.data.thread != null) {
                    mSilentId = mEntity.data.thread.authorid;
                    if (mEntity.data.thread.isban == 0) {
                        SilentActivity.startForResult(DetailActivity.this, mEntity.data.thread.authorid,
                                mEntity.data.thread.author, FishConstants.REQUEST_CODE_SILENT);
                    } else {
                        cancelSilent();
                    }
                }
            }

            @Override
            public void onGoto() {
                super.onGoto();
                showGotoView();
            }

            @Override
            public void onMove() {
                super.onMove();
                if (mEntity != null && mEntity.data != null && mEntity.data.thread != null && mEntity.data.thread.from != null) {
                    MoveByManagerActivity.start(DetailActivity.this, tid, mEntity.data.thread.from.qid, FishKey.REQUEST_CODE_MOVE_THREAD);
                }
            }
        });

        UmengOnEvent.onEvent(mContext, "q_user_share", String.valueOf(qid));
    }

    /**
     * Hiding the reply bar also makes isGotoType true. In model 2 the position is mirrored against
     * orcFloor: 50 floors with first visible 10 gives 40.
     */
    private void showGotoView() {
        flReply.setVisibility(View.GONE);
        int currentPosition = mListView.getFirstVisiblePosition();
        if (model == 2) {
            currentPosition = orcFloor - currentPosition;
        }
        setAdjustResize();
        mGotoView.show(currentPosition, orcFloor);
    }

    /**
     * Releases the ban on mSilentId, and only once a thread is loaded; MethodCancelSilentCallback
     * handles the reply.
     */
    private void cancelSilent() {
        if (mEntity != null && mEntity.data != null && mEntity.data.thread != null) {

            int bbsuid = mSilentId;

            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
            encryptInfo.setCallback("user.free_ban");
            encryptInfo.resetParams();
            encryptInfo.putParam("bbsuid", bbsuid);
            OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                    .tag(this)
                    .execute(new MethodCancelSilentCallback(mActivity));
        }
    }

    /**
     * Changes only the first reply by the silenced author in mEntity.data.list; the loop stops at
     * that match.
     */
    private void setCommenterSilentStatus(int isban) {
        if (mEntity != null && mEntity.data != null
                && mEntity.data.list != null) {
            List<ReplyItem> items = mEntity.data.list;
            for (ReplyItem replyItem : items) {
                if (replyItem.authorid == mSilentId) {
                    replyItem.isban = isban;
                    return;
                }
            }
        }
    }

    /**
     * After a release, AUTHOR reloads page 1 so the thread's ban state refreshes, and COMMENTER
     * clears the flag on the reply; both then reset the silence target.
     */
    private class MethodCancelSilentCallback extends CustomCallback<BaseEntity> {

        public MethodCancelSilentCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
            if (!isFinishing()) {
                switch (mSilentType) {
                    case AUTHOR:
                        curPage = 1;
                        requestUrl();
                        break;
                    case COMMENTER:
                        setCommenterSilentStatus(0);
                        break;
                }
                mSilentType = null;
                mSilentId = 0;
            }
        }

    }

    /**
     * Needs deletePosition to be a valid adapter index. It writes the plain blocked text, which
     * also stops the long-click menu for that reply.
     */
    public void doDeleteItem() {
        List<ReplyItem> list = mAdapter.getData();
        ReplyItem item = list.get(deletePosition);
        item.content = "该帖已被屏蔽";
        mAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share API gets every result, before the OK check.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Non-OK results stop here, so the header fragment also receives only OK results.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case FishKey.REQUEST_CODE_DELETE_THREAD_BY_MANAGER:
                finish();
                break;
            case FishKey.REQUEST_CODE_DELETE_REPLY_BY_MANAGER: {
                // A manager reply delete is matched by the returned pid, and that reply gets the
                // HTML placeholder.
                int pid = data.getIntExtra("pid", 0);
                List<ReplyItem> mData = mAdapter.getData();
                if (null != mData && mData.size() > 0) {
                    ReplyItem replyItem0 = null;
                    for (ReplyItem replyItem : mData) {
                        if (replyItem.pid == pid) {
                            replyItem0 = replyItem;
                            break;
                        }
                    }
                    if (replyItem0 != null) {
                        replyItem0.content = DELETE_CONTENT;
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            // DetailBo request codes repeat the delete with the stored pid.
            case DetailBo.DELETE_THREAD_REQUEST_CODE:
                new DetailBo(this).requestDeleteUrl(DetailMoreFragment.ActionType.DELETE_THREAD, pid);
                break;
            case DetailBo.DELETE_POST_REQUEST_CODE:
                new DetailBo(this).requestDeleteUrl(DetailMoreFragment.ActionType.DELETE_POST, pid);
                break;
            case FishKey.REQUEST_CODE_MOVE_THREAD: {
                //移动到其他版块
                qid = data.getIntExtra("qid", 0);
                String qname = data.getStringExtra("qname");
                if (mEntity != null
                        && mEntity.data != null
                        && mEntity.data.thread != null
                        && mEntity.data.thread.from != null) {
                    mEntity.data.thread.from.qid = qid;
                    mEntity.data.thread.from.qname = qname;
                }
                break;
            }
            case FishConstants.LOGIN_REQUEST_CODE:
                // After login the top-right icon is recomputed, since it depends on the user.
                checkMoreIcon(ifCollect);
                break;
            case FishConstants.REQUEST_CODE_SILENT:
                // After silencing, AUTHOR reloads page 1 and COMMENTER sets isban to 1 on the
                // matching reply; then the target is reset.
                switch (mSilentType) {
                    case AUTHOR:
                        curPage = 1;
                        requestUrl();
                        break;
                    case COMMENTER:
                        setCommenterSilentStatus(1);
                        break;
                }
                mSilentType = null;
                mSilentId = 0;
                break;
            case FishKey.REQUEST_CODE_REPLY_COMMENT: {
                // The comment screen returns the updated reply. Its likes, comment count and
                // nested list are copied onto the matching row, the placeholder is set if the main
                // reply was deleted, and the list is redrawn only when a row matched.
                boolean isDeleteMainReply = data.getBooleanExtra("isDeleteMainReply", false),
                        isDirty = false;
                int pid = data.getIntExtra("pid", 0);
                ReplyItem result = (ReplyItem) data.getSerializableExtra("entity");
                if (pid > 0 && result != null && mAdapter != null) {
                    List<ReplyItem> target = mAdapter.getData();
                    if (target != null && target.size() > 0) {
                        for (ReplyItem replyItem : target) {
                            if (replyItem != null && replyItem.pid == pid) {
                                isDirty = true;
                                replyItem.zans = result.zans;
                                replyItem.comments = result.comments;
                                replyItem.list = result.list;
                                if (isDeleteMainReply) {
                                    replyItem.content = DELETE_CONTENT;
                                }
                                break;
                            }
                        }
                        if (isDirty && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            }
            case COLLECT_REQUEST_CODE:
                requestCollectUrl(ifCollect);
                break;
            case DetailBo.REPORT_THREAD_REQUEST_CODE:
            case DetailBo.REPORT_POST_REQUEST_CODE: {
                // The report dialog fragment is found by its tag and asked to report again.
                FragmentManager manager = ((DetailActivity) mActivity).getSupportFragmentManager();
                DetailReportFragment detailReportFragment = (DetailReportFragment) manager.findFragmentByTag("dialog_detail_report");
                if (detailReportFragment != null) {
                    detailReportFragment.doReport();
                }
                break;
            }
        }

        // The header fragment handles its own request codes from the same result.
        DetailHeaderFragment fragmentById = getHeader();
        if (null != fragmentById) {
            fragmentById.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Removes the header fragment and view and detaches and drops the adapter, so fetchHeader and
     * fetchData can build new ones.
     */
    private void destroyHeader() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        DetailHeaderFragment fragment = getHeader();
        if (fragmentManager != null && fragment != null) {
            fragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        if (mHeaderView != null && mListView != null)
            mListView.removeHeaderView(mHeaderView);
        mHeaderView = null;

        if (null != mListView) {
            mListView.setAdapter(null);
            mAdapter = null;
        }
    }

    @Override
    protected void onDestroy() {
        Logger.e("onDestroy");
        // Pending selections and handler posts are cancelled here because they touch the list
        // after a delay.
        if (mListView != null && mSelectionRunnable != null) {
            mListView.removeCallbacks(mSelectionRunnable);
        }
        if (null != mAdapter) {
            mAdapter.removeReplyItemListener();
            mAdapter = null;
        }
        imageLoader.clearMemeryCache();
        if (handler != null) {
            if (runnable != null) handler.removeCallbacks(runnable);
            if (gotoRunnable != null) handler.removeCallbacks(gotoRunnable);
        }
        super.onDestroy();
    }

    /**
     * The picked image count is passed on to the reply fragment.
     */
    @Override
    protected void onImagePicked(int count) {
        super.onImagePicked(count);
        DetailReplyEditFragment fragment = getReplyFragment();
        if (fragment != null) fragment.setImageCount(count);
    }

    @Override
    public void onBackPressed() {
        DetailReplyEditFragment replyEditFragment = getReplyFragment();
        if (replyEditFragment == null
                || (!replyEditFragment.isStateSaved()
                && !replyEditFragment.onBackPressed())) {
            super.onBackPressed();
        }
    }

    /**
     * Scrolls to the first row after the headers, that is the first reply, then clears the pending
     * comment scroll.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setSelectionFromTop(mListView.getHeaderViewsCount());
            setGoComment(false);
            handler.removeCallbacks(this);
        }
    };

    /**
     * A pid match holds a 0-based index and skips the -1, while an execGoto slot is 1-based; with
     * one header, index 2 and slot 3 both select list position 3. Both jump flags are then
     * cleared.
     */
    private Runnable gotoRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFirstInitThenJumpFloor)
                setSelectionFromTop(isGotoFloor + mListView.getHeaderViewsCount());
            else
                setSelectionFromTop(isGotoFloor + mListView.getHeaderViewsCount() - 1);
            isFirstInitThenJumpFloor = false;
            isGotoFloor = 0;
            handler.removeCallbacks(this);
        }
    };

    /**
     * The header fragment sends the like request, and the action is counted.
     */
    @Override
    public void like() {
        DetailHeaderFragment fragment = getHeader();
        if (fragment != null) fragment.requestZanUrl();
        ApiCounter.perform(this, new ApiDetailStrategy(new int[]{ApiDetailStrategy.ACTION_THREAD_INFO_LIKE}));
    }

    /**
     * The reply bar's like icon and count follow the header's like state.
     */
    public void onLikeStatusChanged(int iLike, int zanCount) {
        DetailReplyEditFragment fragment = getReplyFragment();
        if (fragment != null) fragment.setLikeImage(iLike, zanCount);
    }

    public void onCommentChanged(int commentCount) {
        DetailReplyEditFragment fragment = getReplyFragment();
        if (fragment != null) fragment.setComment(commentCount);
    }

    /**
     * Converts the adapter position to a list position and selects it at once, unlike the delayed
     * setSelectionFromTop; a negative position skips scrolling.
     */
    @Override
    public void onClickReply(String title, String pid, int position) {
        if (position >= 0) {
            position += mListView.getHeaderViewsCount();
            Logger.e("setSelectionFromTop:" + position);
            ListSelectionRunnable runnable = new ListSelectionRunnable(position);
            runnable.run();
        }
        DetailReplyEditFragment fragment = getReplyFragment();
        if (fragment != null) fragment.replyComment(title, pid);
    }

    /**
     * The reply fragment is looked up by its container id on every call.
     */
    private DetailReplyEditFragment getReplyFragment() {
        DetailReplyEditFragment fragment = (DetailReplyEditFragment) mFragmentManager.findFragmentById(R.id.id_detail_reply_edit_fragment);
        return fragment;
    }

    /**
     * True while the reply bar is hidden, which happens while the goto view is open.
     */
    @Override
    public boolean isGotoType() {
        return flReply.getVisibility() != View.VISIBLE;
    }

    @Override
    public void setAdjustPan() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void setAdjustResize() {
        // Resize mode, with the soft keyboard hidden on entry, is set before the goto view opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void clearWebViewFocus() {
        DetailHeaderFragment fragment = getHeader();
        if (fragment != null && fragment.contentWebView != null) {
            // Blocking descendant focus stops the list from handing focus back to the header's web
            // view.
            mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            fragment.contentWebView.clearFocus();
        }
    }

    @Override
    public void requestWebViewFocus() {
        DetailHeaderFragment fragment = getHeader();
        // Focus is allowed to pass to children again only when the header fragment exists.
        if (fragment != null) {
            mListView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }
    }

    @Override
    public void setSelectionForReply() {
        setSelectionFromTop(mListView.getHeaderViewsCount());
    }

    /**
     * Only one selection is kept pending; the 100ms delay lets the list lay out the new data
     * first.
     */
    private void setSelectionFromTop(int position) {
        if (mSelectionRunnable != null) {
            mListView.removeCallbacks(mSelectionRunnable);
            mSelectionRunnable = null;
        }
        mSelectionRunnable = new ListSelectionRunnable(position);
        mListView.postDelayed(mSelectionRunnable, 100);
    }

    private class ListSelectionRunnable implements Runnable {

        private int position;

        ListSelectionRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            // Enters touch mode focus first so setSelectionFromTop places the row mStickyHeight
            // below the top, clear of the sticky bar.
            mListView.requestFocusFromTouch();
            mListView.setSelectionFromTop(position, mStickyHeight);
            mListView.requestFocus();
        }

    }

    /**
     * Shown once, anchored to the sticky bar, and the flag is stored before showing.
     */
    private void showReportGuide() {
        if (!FishTool.getDetailReportGuide(this)) {
            FishTool.setDetailReportGuide(this, true);
            DetailReportGuideV2Dialog dialog = new DetailReportGuideV2Dialog(this, mStickyView);
            dialog.show();
        }
    }

    /**
     * The flag is set only after the dialog shows, and dismissing it chains to the share guide.
     */
    private void showCommentGuide() {
        if (!FishTool.getDetailCommentGuide(this)) {
            if (!isFinishing()) {
                DetailCommentGuideV2Dialog dialog = new DetailCommentGuideV2Dialog(
                        this,
                        getReplyFragment().editLayout,
                        new DetailCommentGuideV2Dialog.DetailCommentGuideListener() {
                            @Override
                            public void onDismiss() {
                                showShareGuide();
                            }
                        }
                );
                if (!isFinishing()) {
                    dialog.show();
                    FishTool.setDetailCommentGuide(this, true);
                }
            }
        }
    }

    /**
     * Also guarded by mShareGuide being null, so it can show only once per activity even before
     * the flag is stored.
     */
    private void showShareGuide() {
        if (!FishTool.getDetailShareGuide(this)) {
            if (!isFinishing() && mShareGuide == null) {
                View targetView = getReplyFragment().editLayout;
                mShareGuide = new DetailShareGuideV2Dialog(this, targetView);
                if (!isFinishing()) {
                    mShareGuide.show();
                    FishTool.setDetailShareGuide(this, true);
                }
            }
        }
    }

    @OnClick({R.id.fish_top_right_more, R.id.fish_top_title, R.id.rl_detail_from_plate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The top-right button needs login, using LOGIN_REQUEST_CODE so the icon is refreshed
            // on return. The thread's author gets the share sheet; other users toggle collect.
            case R.id.fish_top_right_more:
                if (!UIHelper.checkLogin(this)) {
                    UIHelper.login(this, FishConstants.LOGIN_REQUEST_CODE);
                    break;
                }

                if (mEntity != null && mEntity.data != null && mEntity.data.thread != null) {
                    int uid = UserUtil.getUserInfo(this).getUid();
                    if (mEntity.data.thread.authorid == uid) {
                        doShare();
                    } else {
                        //收藏
                        requestCollectUrl(ifCollect);
                    }
                }
                break;
            case R.id.fish_top_title:
                // The page picker opens only after a load with more than one page.
                if (mEntity != null && mEntity.data != null && gotoTotalPage > 1) {
                    // 一共有几页
                    DetailPageWindow window = new DetailPageWindow(this, gotoTotalPage);
                    window.setListener(new DetailPageWindow.OnDetailPageSelectListener() {
                        @Override
                        public void onSelected(int position) {
                            // Turns the chosen page into a floor for execGoto; with position 2 and
                            // one header, floor 20 maps to page 2, slot 10.
                            execGoto(position * PAGE_ITEM_COUNT + mListView.getHeaderViewsCount() - 1);
                        }

                        @Override
                        public void onDismiss() {
                            // The down arrow is set again when the page picker closes.
                            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_white_bar_arrow_down, 0);
                        }

                        @Override
                        public void onGoto() {
                            showGotoView();
                        }
                    });
                    window.showAtLocation(tvTitle, 0, 0);

                    ApiCounter.perform(this, new ApiDetailStrategy(new int[]{ApiDetailStrategy.ACTION_THREAD_INFO_PAGE}));
                }
                break;
            case R.id.rl_detail_from_plate:
                // A topic banner opens the topic screen; a plate banner opens the plate home with
                // its qid and counts the action.
                if (mEntity != null && mEntity.data != null && mEntity.data.thread != null) {
                    if (!TextUtils.isEmpty(mEntity.data.thread.talk_title)) {
                        TalkThreadActivity.start(this, mEntity.data.thread.talkid);
                    } else if (mEntity.data.thread.from != null) {
                        Intent intent = new Intent(this, CircleHomeActivity.class);
                        intent.putExtra("qid", mEntity.data.thread.from.qid);
                        startActivity(intent);

                        ApiCounter.perform(this, new ApiDetailStrategy(String.valueOf(mEntity.data.thread.from.qid), new int[]{ApiDetailStrategy.ACTION_THREAD_INFO_FROM_PLATE}));
                    }
                }
                break;
        }
    }

    /**
     * Only defers to the superclass.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
