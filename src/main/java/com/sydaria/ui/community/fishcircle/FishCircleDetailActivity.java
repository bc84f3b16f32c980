/*
 * Shows one fish-circle post: a header (author, follow button, text, photos, likers) above a paged
 * list of replies, plus a reply box fragment. start packs the post id and an origin flag into the
 * intent. initComponents reads them, inflates and binds the header holder and watches the
 * keyboard. load fetches a page, rebinds the header, stores the post info in mDetail and hands the
 * reply list to the base class. like, reply and silentCancel send requests that change mDetail in
 * place and post Dispatcher events; the screen is registered with Dispatcher between onCreate and
 * onDestroy.
 */
package com.sydaria.ui.community.fishcircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.community.CircleDetailEntity;
import com.sydaria.bean.community.CircleDetailReplyEntity;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.DisplayImagesActivity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.ui.base.recycler.BaseRecyclerViewScrollHandler;
import com.sydaria.ui.community.v2.CommunityV2Activity;
import com.sydaria.ui.detail.DetailReplyEditFragment;
import com.sydaria.ui.message.ChatActivity;
import com.sydaria.ui.personal.PersonalActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengShareUtil;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.dispatcher.OnDispatcherListener;
import com.sydaria.widget.kb.KeyboardChangeListener;
import com.sydaria.widget.kb.KeyboardRelativeLayout;
import com.sydaria.widget.kb.KeyboardState;
import com.sydaria.widget.recycler.VerticalDividerItemDecoration;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 鱼圈帖子详情界面
 */
public class FishCircleDetailActivity extends BaseRecyclerActivity implements DetailReplyEditFragment.DetailReplyEditListener, OnDispatcherListener {

    /**
     * The origin row. It is shown only when the screen was not opened from the fish-circle list,
     * and tapping it opens the community page.
     */
    @BindView(R.id.rl_fish_circle_detail_from_plate)
    RelativeLayout rlFromFishCircle;
    @BindView(R.id.tv_fish_circle_detail_from_plate)
    TextView tvFromFishCircle;
    @BindView(R.id.krl_fish_circle_detail_reply)
    KeyboardRelativeLayout krlDetail;
    @BindView(R.id.fl_fish_circle_detail_reply)
    FrameLayout flReply;
    /**
     * Set by the first page-1 load so the loading dialog appears only once. Later loads of page 1
     * show no dialog.
     */
    private boolean hasInit;
    private boolean mIsFromFishCircleList;
    private FishCircleDetailViewHolder mHeaderViewHolder;
    private int mAid;
    /**
     * Adapter position of the reply being answered; -1 means the reply goes to the post itself. A
     * reply tap sets it, setAdjustPan clears it, and requestReplyUrl reads it.
     */
    private int mReplyPosition = -1;
    /**
     * Post info from the latest successful load. It stays null until then, so the share, like,
     * silence and reply-count code checks it first.
     */
    private CircleDetailEntity.Detail mDetail;


    /**
     * @param from_fish_circle 是否来自鱼圈列表
     */
    public static void start(Context from, int aid, boolean from_fish_circle) {
        Intent intent = new Intent(from, FishCircleDetailActivity.class);
        // These extra keys must match the ones read in initComponents.
        intent.putExtra("aid", aid);
        intent.putExtra("isFromFishCircleList", from_fish_circle);
        from.startActivity(intent);
    }


    @Override
    public String getTopTitle() {
        return "详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the Dispatcher events handled in onReceive. onDestroy unregisters so a
        // finished screen stops receiving them.
        Dispatcher.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Dispatcher.getDefault().unregister(this);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // A missing extra gives post id 0, which is still sent to the server as aid.
        mAid = getIntent().getIntExtra("aid", 0);
        mIsFromFishCircleList = getIntent().getBooleanExtra("isFromFishCircleList", false);

        if (mIsFromFishCircleList) {
            rlFromFishCircle.setVisibility(View.GONE);
        } else {
            rlFromFishCircle.setVisibility(View.VISIBLE);

            // Added only when the screen was opened from elsewhere: the origin row's background
            // then follows scrolling.
            getRecyclerView().addOnScrollListener(new BaseRecyclerViewScrollHandler() {

                private int mCurrentScrollY;

                @Override
                protected void onScrolling(RecyclerView recyclerView, int dx, int dy,
                                           int firstVisibleItemPosition, int lastVisibleItemPosition) {
                    // A running total of the vertical scroll deltas since the listener was added.
                    // For example, scrolling down 120 and back up 120 gives 0, so the row returns
                    // to the background color. Any positive total gives white.
                    mCurrentScrollY += dy;
                    if (mCurrentScrollY <= 0) {
                        rlFromFishCircle.setBackgroundColor(getResources().getColor(R.color.background));
                    } else {
                        rlFromFishCircle.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }

                @Override
                protected void onScrollStop(RecyclerView recyclerView, int firstVisibleItemPosition, int lastVisibleItemPosition) {
                }
            });
        }

        // header
        View header = View.inflate(this, R.layout.header_fish_circle_detail, null);
        // An empty-view tap opens the reply box with an empty subject and no reply id. A reply
        // tap, by contrast, passes the author subject and the reply's pid.
        mHeaderViewHolder = new FishCircleDetailViewHolder(this, new FishCircleDetailViewHolder.OnHolderListener() {
            @Override
            public void onEmptyViewClick() {
                DetailReplyEditFragment fragment = getReplyFragment();
                if (fragment != null) {
                    fragment.replyComment("", null);
                }
            }
        });
        // The holder's fields must be bound before init, which sets layout managers and
        // decorations on them. They must also be bound before any load calls bindHeader.
        ButterKnife.bind(mHeaderViewHolder, header);
        mHeaderViewHolder.init();
        // The header takes the first list rows, which is why a reply tap adds getHeadersCount to
        // the adapter position.
        getRecyclerView().addHeaderView(header);

        showTopBar();

        // 键盘状态监听
        krlDetail.setOnKeyboardStateListener(new KeyboardChangeListener() {
            @Override
            public void onKeyboardStateChange(KeyboardState state) {
                getReplyFragment().onKeyboardStateChanged(state);
                switch (state) {
                    // When the keyboard hides, the reply box refreshes its count and the reply
                    // frame is shown again.
                    case KEYBOARD_STATE_HIDE:
                        DetailReplyEditFragment fragment = getReplyFragment();
                        if (fragment != null) {
                            fragment.refreshReplyCount();
                        }
                        flReply.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * Looked up on each call rather than cached. findFragmentById returns null when no fragment
     * has that id.
     */
    private DetailReplyEditFragment getReplyFragment() {
        return (DetailReplyEditFragment) mFragmentManager.findFragmentById(R.id.fragment_fish_circlr_detail_reply);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_fish_circle_detail;
    }

    @OnClick({R.id.rl_fish_circle_detail_from_plate, R.id.fish_top_right_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_fish_circle_detail_from_plate:
                CommunityV2Activity.showAsNewPage(this, 1);
                break;
            case R.id.fish_top_right_more:
                doShare();
                break;
        }
    }

    /**
     * Loads page mCurPage of replies together with the post info. The parameters are set on the
     * BaseEncryptInfo instance after resetParams, and the request is tagged with this activity.
     */
    @Override
    protected void load(final int mCurPage) {
        String callback = "circle.article_info";
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback(callback);
        encryptInfo.resetParams();
        encryptInfo.putParam("aid", mAid);
        encryptInfo.putParam("page", mCurPage);
        // Only the first page-1 load shows the dialog. hasInit keeps refreshes from showing it
        // again.
        if (mCurPage <= 1 && !hasInit) {
            hasInit = true;
            showTipDialog();
        }
        OkGo.<CircleDetailEntity>get(url).tag(this).execute(new JsonCallback<CircleDetailEntity>() {
            @Override
            public void onSuccess(CircleDetailEntity entity, Call call, Response response) {
                // Responses that arrive after the screen starts finishing are ignored, and views
                // are left untouched.
                if (!isFinishing()) {
                    hideTipDialog();

                    // With no entity or data the dialog is hidden, but neither setLoadSuccess nor
                    // a failure is reported.
                    if (entity == null || entity.data == null) {
                        return;
                    }

                    List<CircleDetailEntity.Detail> list = entity.data.list;
                    // The empty state is decided only on page 1. For example, page 1 with no
                    // replies removes the divider and shows the header's empty prompt. An empty
                    // page 3 changes nothing here.
                    if (mCurPage <= 1) {
                        if (list == null || list.size() == 0) {
                            removeItemDecoration();
                            mHeaderViewHolder.showEmptyView();
                        } else {
                            addDefaultItemDecoration();
                            mHeaderViewHolder.hideEmptyView();
                        }
                    }

                    // Every page's response rebinds the header, so loading page 2 also rebuilds
                    // the liker and photo adapters. mDetail and the header's info are the same
                    // object, so later in-place edits are seen by both.
                    mDetail = entity.data.info;
                    mHeaderViewHolder.bindHeader(entity.data.info);
                    // Hands this page's replies to the base recycler activity.
                    setLoadSuccess(list);

                    int commentCount = entity.data.info.replies;
                    int likeCount = entity.data.info.zans;

                    DetailReplyEditFragment fragment = getReplyFragment();
                    if (fragment != null) {
                        // The reply box takes its reply count, like state and like count from this
                        // load.
                        fragment.setCounts(commentCount, entity.data.info.iszan, likeCount);
                    }
                }
            }

            @Override
            protected void onApiError(int rs_code, String rs_msg) {
                // The server message is shown as a toast when present and set as the empty-list
                // text. The load is then reported as failed.
                super.onApiError(rs_code, rs_msg);
                if (!TextUtils.isEmpty(rs_msg)) {
                    toast(rs_msg);
                }
                setEmptyText(rs_msg);
                if (!isFinishing() && rs_code == 9998) {
                    setLoadFailure();
                } else {
                    setLoadFailure();
                }
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter(List<?> list) {
        // Replies are drawn by DetailCommentDelegate, and tapping one makes it the reply target.
        return new BaseRecyclerAdapter(new DetailCommentDelegate(this)) {
            @Override
            protected void onItemClick(BaseRecyclerAdapter recyclerAdapter, View itemView, int position) {
                super.onItemClick(recyclerAdapter, itemView, position);
                CircleDetailEntity.Detail item = (CircleDetailEntity.Detail) recyclerAdapter.getItem(position);
                if (item != null) {
                    // Saved so requestReplyUrl can find this reply's pid when the message is sent.
                    mReplyPosition = position;

                    String subject = "回复" + item.author;
                    if (position >= 0) {
                        // Adapter positions exclude the header row, so the header count is added
                        // back for scrolling. For example, the third reply (position 2) with one
                        // header scrolls to row 3 and is placed at the top.
                        int finalPosition = position + getRecyclerView().getHeadersCount();
                        Logger.e("setSelectionFromTop:" + finalPosition);
                        RecyclerView recyclerView = getRecyclerView();
                        recyclerView.requestFocusFromTouch();
                        // The cast holds for any LinearLayoutManager, including GridLayoutManager.
                        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                        manager.scrollToPositionWithOffset(finalPosition, 0);
                        recyclerView.requestFocus();
                    }

                    DetailReplyEditFragment fragment = getReplyFragment();
                    if (fragment != null) {
                        // The subject is the author's name with a prefix, and the reply's pid is
                        // passed as text.
                        fragment.replyComment(subject, String.valueOf(item.pid));
                    }
                }
            }
        };
    }

    /**
     * Required by the reply listener. Like refreshPreviewUI, it does nothing on this screen.
     */
    @Override
    public void setSelectionForReply() {

    }

    @Override
    public void requestWebViewFocus() {
        // Lets the list take focus ahead of its children. clearWebViewFocus blocks child focus
        // again.
        getRecyclerView().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    /**
     * 点赞
     */
    @Override
    public void like() {
        // Without a login the login screen opens. After a successful request the local like count
        // goes up and the post is marked liked. The reply box icon is updated, the current user is
        // appended to the header's liker row, and a LIKE event is posted with the post id.
        if (!UIHelper.checkLogin(this)) {
            UIHelper.login(this);
        } else {
            String callback = "circle.zan_article";
            String url = FishUrls.GET_SERVER_ROOT_URL();
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
            encryptInfo.setCallback(callback);
            encryptInfo.resetParams();
            encryptInfo.putParam("aid", mAid);
            // A post already marked liked sends no request. So on this path the action sent is
            // always 1.
            if (mDetail != null && mDetail.iszan == 1) {
                return;
            } else {
                int zanAction = (mDetail != null && mDetail.iszan == 1) ? 0 : 1;
                encryptInfo.putParam("action", zanAction);
                OkGo.<BaseEntity>get(url).tag(this).execute(new DialogCallback<BaseEntity>(this) {
                    @Override
                    public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                        if (!isFinishing()) {
                            toast(baseEntity.errMessage);

                            // Counts change only when the post info is loaded. The request itself
                            // still goes out when mDetail is null.
                            if (mDetail != null) {
                                if (zanAction == 1) {
                                    mDetail.zans++;
                                    mDetail.iszan = 1;
                                } else {
                                    mDetail.zans--;
                                    mDetail.iszan = 0;
                                }
                                getReplyFragment().setLikeImage(mDetail.iszan, mDetail.zans);

                                // addLike reads info.zans, which is this same object, so the
                                // header shows the incremented count.
                                mHeaderViewHolder.addLike();

                                // Screens registered with Dispatcher receive the post id under
                                // LIKE.
                                Dispatcher.getDefault().post(DispatcherDataType.LIKE, Integer.valueOf(mAid));
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * Does nothing before the first load. Otherwise it builds the share panel from mDetail's share
     * fields. The role mode comes from permission and ban state and decides which admin actions
     * the panel offers.
     */
    @Override
    public void doShare() {
        if (mDetail != null) {
            String title = mDetail.share_title;
            String circle = mDetail.share_circle;
            String content = mDetail.share_content;
            String targetUrl = mDetail.share_url;
            String imgUrl = mDetail.share_img;

            UmengShareUtil.ShareRoleMode roleMode = UmengShareUtil.ShareRoleMode.getRoleMode(mDetail.permission, mDetail.isban);
            // REPORT is replaced by NONE, so this panel never uses the report role mode.
            roleMode = roleMode == UmengShareUtil.ShareRoleMode.REPORT ? UmengShareUtil.ShareRoleMode.NONE : roleMode;
            UmengShareUtil.shareCustom(this, title, circle, content, targetUrl, imgUrl, 0, roleMode, UmengShareUtil.ShareCollectMode.NONE,
                    UmengShareUtil.ShareCopyMode.DETAIL_MODE, null, UmengShareUtil.ShareMoveMode.NONE, new UmengShareUtil.ShareActionListener() {

                        @Override
                        public void onDelete() {
                            super.onDelete();

                            // The request code must match the case in onActivityResult.
                            FishCircleDeleteByManagerActivity.startDeleteThreadForResult(FishCircleDetailActivity.this, mAid, FishKey.REQUEST_CODE_DELETE_THREAD_BY_MANAGER);
                        }

                        @Override
                        public void onSilent() {
                            super.onSilent();

                            if (mDetail != null) {
                                // isban 0 opens the silence screen for the author. Any other value
                                // cancels the ban straight away by request.
                                if (mDetail.isban == 0) {
                                    FishCircleSilentActivity.startForResult(FishCircleDetailActivity.this, mDetail.authorid, mDetail.home_url, mDetail.author, FishConstants.REQUEST_CODE_SILENT);
                                } else {
                                    silentCancel();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A thread delete closes the screen, and a silence reloads it
        // to pick up the new ban state.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FishKey.REQUEST_CODE_DELETE_THREAD_BY_MANAGER:
                    finish();
                    break;
                case FishConstants.REQUEST_CODE_SILENT: // 禁言
                    refresh(false);
                    break;
            }
        }
    }

    /**
     * 禁言取消
     */
    private void silentCancel() {
        // Lifts the author's ban, sending uid and the ifbbs value parsed from home_url. On success
        // isban becomes 0 locally. The next silence tap in doShare then opens the silence screen
        // instead of cancelling again.
        if (mDetail != null) {
            String callback = "circle.free_ban";
            String url = FishUrls.GET_SERVER_ROOT_URL();
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
            encryptInfo.setCallback(callback);
            encryptInfo.resetParams();
            encryptInfo.putParam("uid", mDetail.authorid);
            encryptInfo.putParam("ifbbs", UrlParse.getIfbbs(mDetail.home_url));
            OkGo.<BaseEntity>get(url).tag(this).execute(new DialogCallback<BaseEntity>(this) {
                @Override
                public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                    if (!isFinishing()) {
                        if (mDetail != null) {
                            mDetail.isban = 0;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void refreshPreviewUI() {

    }

    @Override
    public boolean isGotoType() {
        return false;
    }

    @Override
    public void setAdjustPan() {
        // 重置回复位置
        mReplyPosition = -1;

        // Puts the window in pan mode. setAdjustResize switches back to resize mode with the
        // keyboard initially hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void setAdjustResize() {
        // Both flags are set in one call, because setSoftInputMode replaces the whole mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void clearWebViewFocus() {
        getRecyclerView().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public boolean hasPhotoInput() {
        return false;
    }

    @Override
    public void requestReplyUrl(String message) {
        // pid 0 is sent when replying to the post itself. For example, with mReplyPosition -1 the
        // request sends rid 0. After tapping the reply at position 4, it sends that reply's pid.
        int pid = 0;
        if (mReplyPosition >= 0) {
            // The reply is looked up again at send time, so this depends on the adapter still
            // holding it at that position.
            CircleDetailEntity.Detail item = (CircleDetailEntity.Detail) getAdapter().getItem(mReplyPosition);
            pid = item.pid;
        }
        reply(message, pid);
    }

    /**
     * Sends the message with aid and rid. On success it hides the empty prompt, appends the
     * returned reply to the list, raises the reply count and posts a COMMENT event with the post
     * id.
     */
    private void reply(String content, int pid) {
        final String callback = "circle.post_reply";
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback(callback);
        encryptInfo.resetParams();
        encryptInfo.putParam("message", content);
        encryptInfo.putParam("aid", mAid);
        encryptInfo.putParam("rid", pid);
        OkGo.<CircleDetailReplyEntity>get(url).tag(this).execute(new DialogCallback<CircleDetailReplyEntity>(this) {
            @Override
            public void onSuccess(CircleDetailReplyEntity baseEntity, Call call, Response response) {
                // Skipped when the screen is finishing or when UIHelper.checkErrCode returns true.
                if (!isFinishing() && !UIHelper.checkErrCode(baseEntity, FishCircleDetailActivity.this)) {
                    // 如果空白部分提示有显示，直接隐藏
                    if (mHeaderViewHolder != null) {
                        mHeaderViewHolder.hideEmptyView();
                    }
                    if (baseEntity != null) {
                        toast(baseEntity.errMessage);
                        // 刷新列表
                        BaseRecyclerAdapter adapter = getAdapter();
                        @SuppressWarnings("unchecked")
                        List<CircleDetailEntity.Detail> data = (List<CircleDetailEntity.Detail>) adapter.getData();
                        // The new reply goes at the end of the loaded data, whatever page is
                        // shown.
                        data.add(baseEntity.data);
                        adapter.notifyItemInserted(data.size());
                    }
                    if (mDetail != null) {
                        // This is the same counter that load read, so the reply box count stays in
                        // step without a reload.
                        mDetail.replies++;
                        DetailReplyEditFragment fragment = getReplyFragment();
                        if (fragment != null) {
                            fragment.refreshReplyCount(mDetail.replies);
                        }
                    }
                    Dispatcher.getDefault().post(DispatcherDataType.COMMENT, Integer.valueOf(mAid));
                }
            }
        });
        // Runs as soon as the request is queued, before any response arrives.
        getReplyFragment().afterReply();
    }

    /**
     * 帖子详情头部
     */
    static final class FishCircleDetailViewHolder {

        @BindView(R.id.iv_header_fish_circle_detail_avatar)
        SimpleDraweeView ivHeaderFishCircleDetailAvatar;
        @BindView(R.id.tv_header_fish_circle_detail_name)
        TextView tvHeaderFishCircleDetailName;
        @BindView(R.id.iv_header_fish_circle_detail_level)
        SimpleDraweeView ivHeaderFishCircleDetailLevel;
        @BindView(R.id.ibtn_header_fish_circle_detail_attention)
        ImageButton ibtnHeaderFishCircleDetailAttention;
        @BindView(R.id.rv_header_fish_circle_detail_photo)
        RecyclerView rvHeaderFishCircleDetailPhoto;
        @BindView(R.id.tv_header_fish_circle_detail_content)
        TextView tvHeaderFishCircleDetailContent;
        @BindView(R.id.rv_header_fish_circle_detail_like)
        RecyclerView rvLike;
        @BindView(R.id.tv_header_fish_circle_detail_like)
        TextView tvLike;
        @BindView(R.id.iv_header_fish_circle_detail_like_more)
        ImageView ivLikeMore;
        @BindView(R.id.tv_header_fish_circle_detail_like_empty)
        TextView tvEmptyView;

        /**
         * Each bindHeader creates a new one. addLike and setZans use it, so they need a prior
         * bindHeader.
         */
        private BaseRecyclerAdapter mLikeAdapter;

        private BaseFishActivity context;
        /**
         * Avatar size: 26dp converted to pixels.
         */
        private int width;
        /**
         * The post shown in the header. It is null until bindHeader runs.
         */
        private CircleDetailEntity.Detail info;
        private OnHolderListener listener;

        /**
         * Stores only the context and the listener. ButterKnife.bind fills the view fields
         * afterwards.
         */
        private FishCircleDetailViewHolder(BaseFishActivity context, OnHolderListener l) {
            this.width = DensityUtil.dip2px(context, 26);
            this.context = context;
            this.listener = l;
        }

        void showEmptyView() {
            tvEmptyView.setVisibility(View.VISIBLE);
        }

        void hideEmptyView() {
            tvEmptyView.setVisibility(View.GONE);
        }

        /**
         * Appends the current user to the liker list locally, without a reload. When no user data
         * is available nothing is appended, but the count and like state are still refreshed from
         * info.
         */
        void addLike() {
            List<CommonTheme.ListItem.ZanUser> zans = (List<CommonTheme.ListItem.ZanUser>) mLikeAdapter.getData();
            if (zans == null) {
                // Starts an empty list when the adapter has no data yet.
                zans = new ArrayList<>();
            }
            // 本地添加点赞用户数据
            CommonTheme.ListItem.ZanUser zanUser = new CommonTheme.ListItem.ZanUser();
            UserIndexEntity user = FishApplication.getApplication().getUser_2();
            if (user != null && user.data != null) {
                zanUser.avatar = user.data.avatar;
                zanUser.username = user.data.username;
                zans.add(zanUser);
            }
            // The caller has already incremented info.zans. setZans caps the avatars shown at
            // nine.
            setZans(zans, info.zans, info.iszan);
        }

        @OnClick({R.id.tv_header_fish_circle_detail_name, R.id.iv_header_fish_circle_detail_avatar, R.id.ibtn_header_fish_circle_detail_attention, R.id.tv_header_fish_circle_detail_like_empty})
        public void onViewClicked(View view) {
            // Before the first bindHeader, info is null and all four clicks do nothing.
            if (info == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.ibtn_header_fish_circle_detail_attention:
                    // Not logged in opens the login screen. A followed author opens chat;
                    // otherwise a follow request is sent.
                    if (!UIHelper.checkLogin(context)) {
                        UIHelper.login(context);
                    } else {
                        if (info.is_attention == 1) { // 如果已经关注，直接进入聊天
                            Intent intent = new Intent(context, ChatActivity.class);
                            // The chat target's id, name and ifbbs are derived from the author
                            // fields.
                            int uid = UrlParse.getUidFromHomeUrl(info.authorid, info.home_url);
                            intent.putExtra("key_msg_touid", uid);
                            intent.putExtra("key_intent_from_name", info.author);
                            intent.putExtra("key_msg_ifbbs", UrlParse.getIfbbs(info.home_url));
                            context.startActivity(intent);
                        } else {
                            // request attention service
                            requestAttentionUrl(info.authorid);
                        }
                    }
                    break;
                case R.id.iv_header_fish_circle_detail_avatar: // 头像跳转
                case R.id.tv_header_fish_circle_detail_name: // 文本跳转
                    UIHelper.toPersonal(info.authorid, info.author, info.avatar, info.home_url, context);
                    break;
                case R.id.tv_header_fish_circle_detail_like_empty:
                    // The activity supplies this listener, and it opens the reply box.
                    if (listener != null) {
                        listener.onEmptyViewClick();
                    }
                    break;
            }
        }

        /**
         * 执行关注操作
         *
         * @param touid 用户id
         */
        private void requestAttentionUrl(int touid) {
            String callback = "user.attention";
            String url = FishUrls.GET_SERVER_ROOT_URL();
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(context);
            encryptInfo.setCallback(callback);
            encryptInfo.resetParams();
            encryptInfo.putParam("tobbsuid", touid);
            OkGo.<BaseEntity>get(url).tag(this).execute(new DialogCallback<BaseEntity>(context) {
                @Override
                public void onSuccess(BaseEntity result, Call call, Response response) {
                    if (context != null && !context.isFinishing()) {
                        context.hideLoadingBar();
                        if (result != null) {
                            context.toast(result.errMessage);
                            // Only on RESULT_OK is the post marked followed and the icon switched,
                            // so the next tap opens chat instead of following again. The server
                            // message is shown either way.
                            if (result.errCode == BaseEntity.RESULT_OK) { // 操作成功
                                info.is_attention = 1;
                                ibtnHeaderFishCircleDetailAttention.setImageResource(R.drawable.ic_pm);
                            }
                        }
                    }
                }
            });
        }

        /**
         * Called on every page load. Hides the follow button when the author name equals the
         * logged-in user's name and sets the followed icon. Then loads the avatar and level
         * images, decodes and shows the text, rebuilds the liker adapter and, when there are
         * images, the photo grid.
         */
        void bindHeader(CircleDetailEntity.Detail item) {
            info = item;

            ibtnHeaderFishCircleDetailAttention.setVisibility(View.VISIBLE);
            UserIndexEntity user = FishApplication.getApplication().getUser_2();
            if (user != null && user.data != null) {
                // The current user is recognised by comparing names as text, not ids.
                if (item != null && !TextUtils.isEmpty(item.author)
                        && item.author.equals(user.data.username)) { // 当前用户
                    ibtnHeaderFishCircleDetailAttention.setVisibility(View.GONE);
                }
            }
            if (item.is_attention == 1) { // 已经关注
                ibtnHeaderFishCircleDetailAttention.setImageResource(R.drawable.ic_pm);
            }
            Fresco.loadAsCircle(ivHeaderFishCircleDetailAvatar, item.avatar, width, width);
            tvHeaderFishCircleDetailName.setText(item.author);
            // The level badge is loaded at 128 by 34dp.
            Fresco.load(ivHeaderFishCircleDetailLevel, item.level,
                    DensityUtil.dip2px(context, 128), DensityUtil.dip2px(context, 34));
            String content = item.content;
            if (!TextUtils.isEmpty(content)) {
                try {
                    // The content arrives URL-encoded and is decoded as UTF-8. If decoding throws
                    // or yields empty text, the content view's visibility is left as it was.
                    content = URLDecoder.decode(content, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    content = null;
                }
                if (!TextUtils.isEmpty(content)) {
                    tvHeaderFishCircleDetailContent.setVisibility(View.VISIBLE);
                    // SpanHelper renders the decoded text as rich text.
                    SpanHelper.loadRichText(context, tvHeaderFishCircleDetailContent, content);
                }
            } else {
                tvHeaderFishCircleDetailContent.setVisibility(View.GONE);
            }

            // 点赞点击
            mLikeAdapter = new BaseRecyclerAdapter(new LikeDelegate(rvLike.getContext())) {
                // Tapping a liker avatar opens that user's personal page. It passes the uid and
                // ifbbs parsed from home_url, plus an empty username.
                @Override
                protected void onItemClick(BaseRecyclerAdapter recyclerAdapter, View itemView, int position) {
                    super.onItemClick(recyclerAdapter, itemView, position);
                    CommonTheme.ListItem.ZanUser item = (CommonTheme.ListItem.ZanUser) recyclerAdapter.getItem(position);
                    if (item != null) {
                        Intent it = new Intent(context, PersonalActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.putExtra("uid", UrlParse.getUidFromHomeUrl(0, item.home_url));
                        it.putExtra("username", "");
                        it.putExtra("avatar", item.avatar);
                        it.putExtra("ifbbs", UrlParse.getIfbbs(item.home_url));
                        context.startActivity(it);
                    }
                }
            };
            rvLike.setAdapter(mLikeAdapter);
            // The liker list and the total come from the server's zan_user and zans.
            setZans(item.zan_user, item.zans, item.iszan);

            // 配图
            if (item.imgs != null && item.imgs.size() > 0) {
                // One image uses a single column. Two or more use three columns with 9dp side
                // margins and a 12dp top margin. For example, five images give three per row, so
                // two rows.
                int spanCount = 1;
                if (item.imgs.size() > 1) { // 多图为三列
                    spanCount = 3;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                            rvHeaderFishCircleDetailPhoto.getLayoutParams();
                    final int dp9 = DensityUtil.dip2px(context, 9);
                    final int dp12 = DensityUtil.dip2px(context, 12);
                    layoutParams.setMargins(dp9, dp12, dp9, 0);
                }
                rvHeaderFishCircleDetailPhoto.setLayoutManager(new GridLayoutManager(context, spanCount));
                // The grid adapter holds the post so a tap can open all its images. Which delegate
                // it uses depends on the image count.
                SixGridAdapter gridAdapter = new SixGridAdapter(context, item);
                gridAdapter.addDelegate(new OneGridDelegate(context));
                gridAdapter.addDelegate(new SixGridDelegate(context));
                rvHeaderFishCircleDetailPhoto.setAdapter(gridAdapter);
                gridAdapter.setData(item.imgs);
            }
        }

        /**
         * 设置点赞
         */
        private void setZans(List<CommonTheme.ListItem.ZanUser> zans, int count, int iszan) {
            // Shows at most nine liker avatars, while the count text and the more icon use the
            // total. For example, 12 likers with count 12 show nine avatars, "12" and the more
            // icon. A count of 9 hides the icon.
            if (zans != null) {
                if (zans.size() > 9) {
                    // subList returns a view of the first nine entries, not a copy.
                    zans = zans.subList(0, 9);
                }
                mLikeAdapter.setData(zans);
            }
            tvLike.setText(String.valueOf(count));
            // The activated state marks the count as liked by the current user.
            tvLike.setActivated(iszan == 1);

            if (count > 9) {
                ivLikeMore.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so the row does not shift.
                ivLikeMore.setVisibility(View.INVISIBLE);
            }
        }

        interface OnHolderListener {
            void onEmptyViewClick();
        }

        /**
         * Makes the liker row horizontal with 12dp transparent gaps and gives each photo 3dp
         * padding on every side. It runs once after binding; bindHeader later supplies the
         * adapters.
         */
        private void init() {
            rvLike.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rvLike.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                    .size(DensityUtil.dip2px(context, 12)).color(context.getResources().getColor(R.color.transparent)).build());

            rvHeaderFishCircleDetailPhoto.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    final int padding = DensityUtil.dip2px(parent.getContext(), 3);
                    outRect.set(padding, padding, padding, padding);
                }
            });
        }

        /**
         * Redraws the follow button from info.is_attention. onReceive sets that value through
         * mDetail, which is the same object.
         */
        void onAttentionStatusChanged() {
            if (info.is_attention == 1) { // 已关注
                ibtnHeaderFishCircleDetailAttention.setImageResource(R.drawable.ic_pm);
            } else { // 未关注
                ibtnHeaderFishCircleDetailAttention.setImageResource(R.drawable.follow_selector);
            }
        }
    }

    /**
     * Builds each liker avatar in code as a 26dp square drawee view and loads it as a circle.
     */
    private static final class LikeDelegate extends BaseRecyclerDelegate<LikeViewHolder> {

        private int width;

        LikeDelegate(Context context) {
            this.width = DensityUtil.dip2px(context, 26);
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new LikeViewHolder(itemView);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, LikeViewHolder holder, int position) {
            CommonTheme.ListItem.ZanUser zanUser;
            zanUser = (CommonTheme.ListItem.ZanUser) adapter.getItem(position);
            Fresco.loadAsCircle(holder.ivAvatar, zanUser.avatar, width, width);
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            // No layout resource is used; onCreateLayout builds the view in code.
            return 0;
        }

        @Override
        protected View onCreateLayout(ViewGroup parent) {
            Context context = parent.getContext();
            SimpleDraweeView ivAvatar = new SimpleDraweeView(context);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, width);
            ivAvatar.setLayoutParams(params);
            return ivAvatar;
        }
    }

    /**
     * The item view is itself the drawee view, so it is cast rather than searched.
     */
    static final class LikeViewHolder extends BaseRecyclerViewHolder {
        SimpleDraweeView ivAvatar;

        public LikeViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (SimpleDraweeView) itemView;
        }
    }

    /**
     * Photo grid adapter for one post. A tap opens the image viewer with every picture URL and the
     * tapped index.
     */
    private static final class SixGridAdapter extends BaseRecyclerAdapter {

        private Context context;
        private CircleDetailEntity.Detail item;

        SixGridAdapter(Context context, CircleDetailEntity.Detail d) {
            this.context = context;
            this.item = d;
        }

        @Override
        protected void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
            super.onItemClick(adapter, itemView, position);
            if (item != null && item.imgs != null && item.imgs.size() != 0) { // 打开图片
                // The array is filled in list order, so the index equals the tapped position.
                String[] images = new String[item.imgs.size()];
                int p = 0;
                for (CircleDetailEntity.Image img : item.imgs) {
                    images[p] = img.pic;
                    p++;
                }
                Intent intent = new Intent(context, DisplayImagesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putStringArray("urls", images);
                bundle.putInt("index", position);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }

        /**
         * The choice depends on the post's image count, not on the position. One image uses
         * OneGridDelegate and two or more use SixGridDelegate, so all cells share one type.
         */
        @Override
        protected Class<? extends BaseRecyclerDelegate> getDelegateType(int position) {
            if (item.imgs == null || item.imgs.size() == 0) {
                return OneGridDelegate.class;
            } else {
                if (item.imgs.size() > 1) {
                    return SixGridDelegate.class;
                } else {
                    return OneGridDelegate.class;
                }
            }
        }
    }

    static final class OneGridViewHolder extends BaseRecyclerViewHolder {
        SimpleDraweeView photo;

        public OneGridViewHolder(View itemView) {
            super(itemView);
            photo = (SimpleDraweeView) itemView;
        }
    }

    /**
     * Shows a single image at full screen width, with its height scaled from the image's size.
     */
    public static final class OneGridDelegate extends BaseRecyclerDelegate<OneGridViewHolder> {
        /**
         * The default height, 263dp, used when the view is created and when the image width is 0.
         */
        private int height;
        private int screenWidth;

        public OneGridDelegate(Context context) {
            this.height = DensityUtil.dip2px(context, 263);
            screenWidth = SystemUtils.getScreenWidth();
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new OneGridViewHolder(itemView);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, OneGridViewHolder holder, int position) {
            CircleDetailEntity.Image img = (CircleDetailEntity.Image) adapter.getItem(position);
            // A null item leaves the view at its default size and loads nothing.
            if (img != null) {
                int sw = img.size_w;
                int sh = img.size_h;
                // Scales the height to keep the aspect ratio. For example, screen 1080 with an
                // 800x600 image gives 1080*600/800 = 810. A width of 0 keeps the 263dp start.
                int resizeHeight = sw > 0 ? (screenWidth * sh) / sw : height;
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.photo.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = resizeHeight;
                Fresco.load(holder.photo, img.pic, sw, sh);
            }
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return 0;
        }

        @Override
        protected View onCreateLayout(ViewGroup parent) {
            Context context = parent.getContext();
            SimpleDraweeView photo = new SimpleDraweeView(context);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(screenWidth, height);
            photo.setLayoutParams(layoutParams);
            return photo;
        }
    }

    static final class SixGridViewHolder extends BaseRecyclerViewHolder {
        SimpleDraweeView photo;

        public SixGridViewHolder(View itemView) {
            super(itemView);
            photo = (SimpleDraweeView) itemView;
        }
    }

    /**
     * A multi-image cell, 114dp tall and as wide as its column, with the image loaded at 114dp
     * square.
     */
    public static final class SixGridDelegate extends BaseRecyclerDelegate<SixGridViewHolder> {

        private int width;

        public SixGridDelegate(Context context) {
            this.width = DensityUtil.dip2px(context, 114);
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new SixGridViewHolder(itemView);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, SixGridViewHolder holder, int position) {
            CircleDetailEntity.Image img = (CircleDetailEntity.Image) adapter.getItem(position);
            Fresco.load(holder.photo, img.pic, width, width);
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return 0;
        }

        @Override
        protected View onCreateLayout(ViewGroup parent) {
            Context context = parent.getContext();
            SimpleDraweeView photo = new SimpleDraweeView(context);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
            photo.setLayoutParams(layoutParams);
            return photo;
        }
    }

    /**
     * Only ATTENTION_STATE_CHANGED is handled. The int it carries is written into mDetail, which
     * the header also holds as info, and the header then redraws its follow icon.
     */
    @Override
    public void onReceive(DispatcherDataType type, Object data) {
        switch (type) {
            case ATTENTION_STATE_CHANGED:
                mDetail.is_attention = (int) data; // 0 not ; 1 yes
                mHeaderViewHolder.onAttentionStatusChanged();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
