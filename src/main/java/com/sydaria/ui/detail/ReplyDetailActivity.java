/*
 * Shows one reply of a thread with its paged sub-comments, and lets the user like it, comment on
 * it or on a sub-comment, and copy, report or delete either one. The reply is drawn by
 * ReplyDetailHeader, which sits in a view added as the list header. The sub-comments are rows
 * drawn by ReplyDetailDelegate from the list passed to setLoadSuccess. Each load stores the server
 * answer in mEntity, which the header, the menus and the send path all read. The three mCurrent*
 * fields hold the @-target for the next comment. The screen closes through setActivityResult,
 * which hands the caller the pid, the updated entity and whether the main reply was deleted.
 */
package com.sydaria.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.base.widget.dialog.CustomAlertDialog;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.detail.ReplyDetailEntity;
import com.sydaria.bean.detail.ReplyItem;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.recycler.BaseRecyclerActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.ui.community.fishcircle.SpanHelper;
import com.sydaria.ui.report.ReportPostActivity;
import com.sydaria.ui.user.LoginActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.utils.SystemUtils;
import com.sydaria.widget.BasePopWindow;
import com.sydaria.widget.NoLineClickableSpan;
import com.sydaria.widget.OneLevelWindow;
import com.sydaria.widget.popup.MenuPopWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ReplyDetailActivity extends BaseRecyclerActivity {

    /**
     * Menu labels. The same constants are added to the popups and matched in the onMenuClick
     * switches, so a label and its case must stay equal.
     */
    private static final String REPORT = "举报";
    /**
     * Marker for blocked content. Content equal to it, or containing it together with a "<span"
     * tag, is treated as blocked by the header colouring and by the row long-press check.
     */
    private static final String DELETE_PROMPT = "该帖已被屏蔽";
    private static final String DELETE = "删除";
    private static final String COPY = "复制";

    /**
     * Reply loaded by load(). It is restored in onCreate, saved in onSaveInstanceState and
     * returned to the caller in setActivityResult. It stays null until the first successful load,
     * which is why the menus and the send path test it first.
     */
    private ReplyItem mEntity;

    /**
     * Ids read from the launch intent in initComponents. A missing extra gives 0, and
     * requestReplyUrl refuses to send when mTid is not positive.
     */
    private int mTid;
    private int mPid;
    /**
     * Used only for the header's floor label.
     */
    private int mFloor;
    /**
     * Passed only to the delete and report requests.
     */
    private int mIfbbs;

    @BindView(R.id.et_reply_detail_reply) EditText etDetailReply;
    /**
     * Holds the header views. It is bound in initComponents and refilled on every successful page
     * load.
     */
    private ReplyDetailHeader mHeader;
    //c层级评论@谁
    private int mCurrentAtId; // 评论@谁的id
    private String mCurrentReplyTargetAtAuthor; // 评论@谁的用户名
    private String mCurrentReplyTargetAtAuthorUrl; // 评论@谁的用户ref地址
    /**
     * Set in onCreateAdapter. Its data list is the live list of sub-comments that the delete, send
     * and result paths change or read.
     */
    private BaseRecyclerAdapter mAdapter;

    /**
     * The screen must be started for a result. setActivityResult answers with RESULT_OK and the
     * extras pid, entity and isDeleteMainReply.
     */
    public static void startForResult(Activity ctx, int tid, int pid, int floor, int ifbbs, int requestCode) {
        Intent starter = new Intent(ctx, ReplyDetailActivity.class);
        starter.putExtra("tid", tid);
        starter.putExtra("pid", pid);
        starter.putExtra("floor", floor);
        starter.putExtra("ifbbs", ifbbs);
        ctx.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the last loaded reply comes back here and is available
        // before any new load replaces it.
        if (savedInstanceState != null) {
            mEntity = (ReplyItem) savedInstanceState.getSerializable("entity");
        }
    }

    @Override public String getTopTitle() { return "评论详情"; }

    /**
     * Reads the launch ids, then sets up the list: a side inset for items, the header with its tap
     * and long-press handling, and a login gate on the reply box.
     */
    @Override
    protected void initComponents() {
        super.initComponents();
        mTid = getIntent().getIntExtra("tid", 0);
        mPid = getIntent().getIntExtra("pid", 0);
        mFloor = getIntent().getIntExtra("floor", 0);
        mIfbbs = getIntent().getIntExtra("ifbbs", 0);
        showTopBar();
        setDisplayMenuMoreAsIndicator(R.drawable.ic_top_more);
        // Each item gets a left and right inset of 10 dp converted to pixels. Top and bottom keep
        // the offsets set by the super call.
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int inset = DensityUtil.dip2px(ReplyDetailActivity.this, 10.0);
                outRect.left = inset;
                outRect.right = inset;
            }
        });

        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.bg_color_f6f6f6));

        // The header is bound before init() and setCallKeyboardListener run, because both set
        // listeners on bound fields and would hit null views otherwise.
        View header = View.inflate(this, R.layout.header_reply_detail, null);
        mHeader = new ReplyDetailHeader(this, mTid, mPid);
        ButterKnife.bind(mHeader, header);
        getRecyclerView().addHeaderView(header);
        mHeader.init();
        mHeader.setCallKeyboardListener(mCallKeyboardListener);
        // Tapping the header area runs the same listener as its comment count: the main reply's
        // author becomes the target.
        header.setOnClickListener(mCallKeyboardListener);
        // The menu appears only once a load has filled mEntity and its permission. Copy always
        // comes first, then delete if permission.remove is 1, otherwise report. A guest is sent to
        // log in instead.
        header.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!UIHelper.checkLogin(ReplyDetailActivity.this)) {
                    UIHelper.login(ReplyDetailActivity.this);
                } else if (mEntity != null && mEntity.permission != null) {
                    MenuPopWindow window = new MenuPopWindow(ReplyDetailActivity.this);
                    window.add(COPY);
                    if (mEntity.permission.remove == 1) {
                        window.add(DELETE);
                    } else {
                        window.add(REPORT);
                    }
                    window.setListener(new MenuPopWindow.MenuClickListener() {
                        @Override
                        public void onMenuClick(String text) {
                            switch (text) {
                                case DELETE:
                                    if (!UIHelper.checkLogin(ReplyDetailActivity.this)) {
                                        UIHelper.login(ReplyDetailActivity.this);
                                    } else {
                                        // Admins go to the manager screen, and its RESULT_OK
                                        // closes this screen as a main-reply delete. Everyone else
                                        // confirms first and then calls doDeleteReply.
                                        if (mEntity.permission.isadmin == 1) {
                                            DeleteByManagerActivity.startDeleteReplyForResult(ReplyDetailActivity.this, mTid, mPid, FishKey.REQUEST_CODE_DELETE_REPLY_BY_MANAGER);
                                        } else {
                                            new CustomAlertDialog(mActivity).builder()
                                                    .setMsg("确定删除该条回复？")
                                                    .setNegativeButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            doDeleteReply();
                                                        }
                                                    }).setPositiveButton("取消", null).show();
                                        }
                                    }
                                    break;
                                case REPORT:
                                    if (!UIHelper.checkLogin(ReplyDetailActivity.this)) {
                                        UIHelper.login(ReplyDetailActivity.this);
                                    } else {
                                        ReportPostActivity.start(ReplyDetailActivity.this, mTid, mPid, mIfbbs);
                                    }
                                    break;
                                case COPY:
                                    // Copies the reply's raw content field, the same string the
                                    // header passes to SpanHelper.
                                    if (mEntity != null) {
                                        SystemUtils.copyText(mEntity.content);
                                    }
                                    toast("复制成功!");
                                    break;
                            }
                        }
                    }).create();
                    window.showAtLocation(v, 250, -v.getHeight());
                }
                // Returning false leaves the long press unconsumed, so the view's own handling of
                // the gesture continues after the menu opens.
                return false;
            }
        });
        // Guests cannot type. Every touch is consumed, and only ACTION_UP starts LoginActivity, so
        // one tap opens the login screen once rather than once for each event in the gesture.
        etDetailReply.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (isFinishing()) {
                    return false;
                }
                boolean logged = UIHelper.checkLogin(ReplyDetailActivity.this);
                if (!logged) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Intent intent = new Intent(ReplyDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                    return true;
                } else {
                    // For a logged-in user, touching the box drops any @-target chosen earlier.
                    // Text sent after a plain tap therefore goes out with at_id 0. Returning false
                    // then lets the box take focus as usual.
                    mCurrentReplyTargetAtAuthor = null;
                    mCurrentReplyTargetAtAuthorUrl = null;
                    mCurrentAtId = 0;
                    etDetailReply.setHint("我也来说两句");
                }
                return false;
            }
        });
    }

    /**
     * Deletes the main reply with the "quan.recovery_reply" call. The screen closes with
     * isDeleteMainReply true only on a RESULT_OK answer. An error code shows the server message
     * and keeps the screen open.
     */
    private void doDeleteReply() {
        final String url = FishUrls.GET_SERVER_ROOT_URL();

        final BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
        params.setCallback("quan.recovery_reply");
        params.resetParams();
        params.putParam("pid", mPid);
        params.putParam("tid", mTid);
        params.putParam("ifbbs", mIfbbs);

        OkGo.<BaseEntity>get(url)
                .tag(this)
                .execute(new DialogCallback<BaseEntity>(this) {
                    @Override public void onSuccess(BaseEntity entity, Call call, Response response) {
                        // The answer can arrive after the user has left, so a finishing screen or
                        // a null body is ignored.
                        if (isFinishing() || entity == null) { return; }
                        if (entity.errCode != BaseEntity.RESULT_OK) {
                            toast(entity.errMessage);
                            return;
                        }
                        setActivityResult(true);
                    }
                });
    }

    @Override
    protected int getMainContentViewId() { return R.layout.activity_reply_detail; }

    /**
     * Fetches one page of the reply and its sub-comments through "quan.post_info". Every
     * successful page replaces mEntity and rebinds the header, so the header counts follow the
     * latest page loaded.
     */
    @Override
    protected void load(final int page) {

        final BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
        params.setCallback("quan.post_info");
        params.resetParams();

        params.putParam("pid", mPid);
        params.putParam("tid", mTid);
        params.putParam("page", page);

        OkGo.<ReplyDetailEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new CustomCallback<ReplyDetailEntity>(this) {
                    @Override public void onSuccess(ReplyDetailEntity entity, Call call, Response response) {
                        if (isFinishing() || entity == null || entity.data == null) {
                            return;
                        }

                        mEntity = entity.data;
                        mHeader.bindHeader(entity.data, mFloor);

                        // The empty hint is shown only for a first page with no rows. A later
                        // empty page leaves it as it was. Example: page 1 with 0 items shows the
                        // hint, while page 3 with 0 items leaves it hidden after earlier pages had
                        // rows.
                        if(entity.data.list != null && entity.data.list.size() > 0) {
                            mHeader.toggleEmpty(false);
                        } else if(page <= 1) {
                            mHeader.toggleEmpty(true);
                        }

                        // Hands the rows, which may be null, to the base class's paging logic.
                        setLoadSuccess(entity.data.list);
                    }
                });
    }

    /**
     * Tapping a row makes that sub-comment's author the @-target and opens the keyboard. A long
     * press offers copy plus either delete or report.
     */
    @Override protected BaseRecyclerAdapter onCreateAdapter(List<?> list) {
        mAdapter = new BaseRecyclerAdapter(new ReplyDetailDelegate(this)) {
            @Override protected void onItemClick(BaseRecyclerAdapter recyclerAdapter, View itemView, int position) {
                super.onItemClick(recyclerAdapter, itemView, position);

                ReplyDetailEntity.ListEntity item = (ReplyDetailEntity.ListEntity) recyclerAdapter.getItem(position);
                if (item != null) {
                    // These values stay until another row tap, a header tap or a touch on the
                    // reply box replaces them. The send button passes them to requestReplyUrl.
                    mCurrentAtId = item.id;
                    mCurrentReplyTargetAtAuthor = item.author;
                    mCurrentReplyTargetAtAuthorUrl = item.author_url;
                    showKeyboard();
                }
            }

            @Override protected void onItemLongClick(BaseRecyclerAdapter recyclerAdapter, View itemView, final int position) {
                super.onItemLongClick(recyclerAdapter, itemView, position);
                final ReplyDetailEntity.ListEntity item = (ReplyDetailEntity.ListEntity) recyclerAdapter.getItem(position);
                if (item != null) {
                    MenuPopWindow window = new MenuPopWindow(ReplyDetailActivity.this);

                    // Empty or blocked sub-comments get no menu. Because && binds tighter than ||,
                    // the last test needs both DELETE_PROMPT and a "<span" tag. Example: content
                    // equal to DELETE_PROMPT returns here before anything is added.
                    if (TextUtils.isEmpty(item.content) || DELETE_PROMPT.equals(item.content) ||
                            item.content.contains(DELETE_PROMPT) && item.content.contains("<span")) {
                        return;
                    }

                    window.add(COPY);

                    // Without permission info the method returns before create() and
                    // showAtLocation(), so the window that already holds copy is never shown.
                    if (item.permission == null) {
                        return;
                    }

                    if (item.permission.remove == 1) {
                        window.add(DELETE);
                    } else {
                        window.add(REPORT);
                    }

                    window.setListener(new MenuPopWindow.MenuClickListener() {
                        @Override
                        public void onMenuClick(String text) {
                            switch (text) {
                                case DELETE:
                                    // Admins go to the manager screen. Its result
                                    // removes the row by id in onActivityResult. Other users
                                    // delete at once through "quan.delete_comment".
                                    if (item != null && item.permission != null && item.permission.isadmin == 1) {
                                        DeleteByManagerActivity.startDeleteReplyCommentForResult(ReplyDetailActivity.this, item.id, mTid, mPid, FishKey.REQUEST_CODE_DELETE_REPLY_COMMENT_BY_MANAGER);
                                    } else {
                                        final BaseEncryptInfo params = BaseEncryptInfo.getInstance(ReplyDetailActivity.this);
                                        params.setCallback("quan.delete_comment");
                                        params.resetParams();
                                        params.putParam("pid", mPid);
                                        params.putParam("tid", mTid);
                                        params.putParam("id", item.id);
                                        // Non-admin delete. The server message is always toasted,
                                        // and only on RESULT_OK is the row removed by the position
                                        // captured at long-press time. The size check skips the
                                        // removal when the list has since become too short for
                                        // that position.
                                        OkGo.<BaseEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                                                .tag(this)
                                                .execute(new DialogCallback<BaseEntity>(ReplyDetailActivity.this) {
                                                    @Override public void onSuccess(BaseEntity entity, Call call, Response response) {
                                                        if (isFinishing() || entity == null) { return; }

                                                        toast(entity.errMessage);
                                                        if (entity.errCode == BaseEntity.RESULT_OK) {
                                                            List<ReplyDetailEntity.ListEntity> list = (List<ReplyDetailEntity.ListEntity>) mAdapter.getData();
                                                            if (list != null && list.size() > position) {
                                                                list.remove(position);
                                                                mAdapter.notifyDataSetChanged();
                                                            }
                                                        }
                                                    }
                                                });
                                    }
                                    break;
                                case REPORT:
                                    // Report is filed against the main reply's tid, pid and ifbbs.
                                    // The sub-comment's id is not sent.
                                    ReportPostActivity.start(ReplyDetailActivity.this, mTid, mPid, mIfbbs);
                                    break;
                                case COPY:
                                    SystemUtils.copyText(item.content);
                                    toast("复制成功!");
                                    break;
                            }
                        }
                    }).create();
                    window.showAtLocation(itemView, 250, -itemView.getHeight());
                }
            }
        };
        return mAdapter;
    }

    /**
     * Shared by the header view, its comment count and its empty hint. It makes the main reply's
     * author the target with at_id 0, so the comment goes to the reply itself rather than to a
     * sub-comment. Before the first load mEntity is null, and the previous target is kept.
     */
    private View.OnClickListener mCallKeyboardListener = new View.OnClickListener() {
        @Override
        public void onClick(View checkLogin) {
            if (mEntity != null) {
                mCurrentAtId = 0;
                mCurrentReplyTargetAtAuthor = mEntity.author;
                mCurrentReplyTargetAtAuthorUrl = mEntity.home_url;
            }
            showKeyboard();
        }
    };

    /**
     * Chooses the input hint from the current target, then focuses the box and opens the keyboard.
     * The user is not asked to reply to themself: if the target is the logged-in user, it switches
     * to the main reply's author when that is someone else, and otherwise the generic hint is
     * used. Example: tapping your own sub-comment under another user's reply retargets to that
     * user with at_id 0.
     */
    private void showKeyboard() {
        if (!TextUtils.isEmpty(mCurrentReplyTargetAtAuthor)) {
            final UserIndexEntity user = FishApplication.getApplication().getUser_2();
            if (user != null && user.data != null) {
                if (mCurrentReplyTargetAtAuthor.equals(user.data.username)) {
                    if (mEntity != null && !TextUtils.isEmpty(mEntity.author)
                            && !mEntity.author.equals(user.data.username)) {
                        mCurrentReplyTargetAtAuthor = mEntity.author;
                        mCurrentReplyTargetAtAuthorUrl = mEntity.home_url;
                        mCurrentAtId = 0;
                        etDetailReply.setHint("回复" + mCurrentReplyTargetAtAuthor);
                    } else {
                        etDetailReply.setHint("我也来说两句");
                    }
                } else {
                    etDetailReply.setHint("回复" + mCurrentReplyTargetAtAuthor);
                }
            } else {
                // With no user info available, the target name is used unchecked.
                etDetailReply.setHint("回复" + mCurrentReplyTargetAtAuthor);
            }
        } else {
            etDetailReply.setHint("我也来说两句");
        }
        // Focus is taken now, and the keyboard opens 300 ms later through
        // FishApplication.postDelayed. onDestroy removes the same runnable, so a screen closed
        // within that time does not try to open it.
        etDetailReply.requestFocus();
        FishApplication.postDelayed(runnable, 300L);
    }

    /**
     * Kept as a field so the exact instance posted in showKeyboard can be removed in onDestroy.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SoftInputUtils.showKeyboard(ReplyDetailActivity.this, etDetailReply, false);
        }
    };

    private void closeInput() {
        SoftInputUtils.closeInput(mContext, etDetailReply);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops a pending keyboard request from showKeyboard that has not run yet.
        FishApplication.removeCallbacks(runnable);
    }

    /**
     * The send button posts the box text to the current @-target. The top-right button opens a
     * bottom menu with delete or report first and copy second, or sends a guest to log in.
     */
    @OnClick({R.id.btn_reply_detail_send, R.id.fish_top_right_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_reply_detail_send:
                requestReplyUrl(mCurrentAtId, mCurrentReplyTargetAtAuthor, mCurrentReplyTargetAtAuthorUrl);
                break;
            case R.id.fish_top_right_more:
                if (!UIHelper.checkLogin(this)) {
                    UIHelper.login(this);
                } else {
                    List<String> more = new ArrayList<>();
                    if (mEntity != null && mEntity.permission != null && mEntity.permission.remove == 1) {
                        more.add(DELETE);
                    } else {
                        more.add(REPORT);
                    }
                    more.add(COPY);

                    OneLevelWindow.Builder b = new OneLevelWindow.Builder(this);
                    b.setShowType(OneLevelWindow.SHOW_AS_MENU);
                    b.setShowDirection(BasePopWindow.SHOW_DIRECTION_FROM_BOTTOM);
                    b.setDimWhenShowing(true);
                    OneLevelWindow window = (OneLevelWindow) b.create();
                    window.setData(more);
                    window.setListener(new OneLevelWindow.OneLevelWindowListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Positions follow the order of the list more: 0 is delete or report
                            // and 1 is copy. That is why case 0 repeats the permission test, to
                            // know which of the two was shown. Changing the entries in more means
                            // changing these positions too.
                            switch (position) {
                                case 0:
                                    if (mEntity != null && mEntity.permission != null && mEntity.permission.remove == 1) {
                                        if (mEntity.permission.isadmin == 1) {
                                            DeleteByManagerActivity.startDeleteReplyForResult(ReplyDetailActivity.this, mTid, mPid, FishKey.REQUEST_CODE_DELETE_REPLY_BY_MANAGER);
                                        } else {
                                            new CustomAlertDialog(mActivity).builder()
                                                    .setMsg("确定删除该条回复？")
                                                    .setNegativeButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            doDeleteReply();
                                                        }
                                                    }).setPositiveButton("取消", null).show();
                                        }
                                    } else {
                                        ReportPostActivity.start(ReplyDetailActivity.this, mTid, mPid, mIfbbs);
                                    }
                                    break;
                                case 1:
                                    if (mEntity != null) {
                                        SystemUtils.copyText(mEntity.content);
                                    }

                                    toast("复制成功!");
                                    break;
                            }
                        }
                    });
                    window.show(getTopBar(), 0, 0);
                }
                break;
        }
    }

    /**
     * Posts a comment through "quan.post_comment", with at_id 0 for the main reply or the id of a
     * tapped sub-comment. It stops early for a guest, empty text, an unloaded reply or a tid that
     * is not positive. On success it appends the new comment to mEntity.list and to the adapter,
     * and raises the header count by one.
     */
    private void requestReplyUrl(final int at_id, final String at_author, final String at_author_url) {
        if (!UIHelper.checkLogin(this)) {
            UIHelper.login(this);
        } else {
            final String content = etDetailReply.getText().toString();
            if (TextUtils.isEmpty(content)) {
                toast("请输入评论内容~");
                return;
            }
            if (mEntity == null || mTid <= 0) {
                toast("贴子无效");
                return;
            }
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
            encryptInfo.setCallback("quan.post_comment");
            encryptInfo.resetParams();
            encryptInfo.putParam("tid", mTid);
            encryptInfo.putParam("pid", mPid);
            encryptInfo.putParam("content", content);
            // Only at_id goes to the server. at_author and at_author_url are used only to build a
            // local row when the answer carries no item.
            encryptInfo.putParam("at_id", at_id);
            OkGo.<ReplyDetailEntity.ReplyResultEntity>post(FishUrls.GET_SERVER_ROOT_URL())
                    .tag(this)
                    .execute(new DialogCallback<ReplyDetailEntity.ReplyResultEntity>(mActivity, "正在回复，请稍候...") {
                        @Override public void onSuccess(ReplyDetailEntity.ReplyResultEntity entity, Call call, Response response) {
                            if (isFinishing()) { return; }
                            if (entity == null) {
                                toast("评论失败请重试~");
                            } else if (entity.errCode != BaseEntity.RESULT_OK) {
                                // On an error code the message comes from data.err_message, and
                                // nothing is shown when data is null.
                                if (entity.data != null) {
                                    toast(entity.data.err_message);
                                }
                            } else {
                                ReplyDetailEntity.ListEntity item = entity.data;
                                // A success without data still shows the comment. A row is built
                                // from the sent text, the stored @-target and the current user's
                                // name, and its other fields stay unset.
                                if (item == null) {
                                    toast(entity.errMessage);
                                    item = new ReplyDetailEntity.ListEntity();
                                    item.content = content;
                                    item.at_author = at_author;
                                    item.at_author_url = at_author_url;
                                    final UserIndexEntity user = FishApplication.getApplication().getUser_2();
                                    item.author = user.data.username;
                                } else {
                                    toast(item.err_message);
                                }

                                if (mHeader != null) {
                                    // Example: a reply showing 4 comments shows 5 after this, and
                                    // the empty hint is hidden because the list now has a row.
                                    mEntity.comments++;
                                    mHeader.addReplyCount(mEntity.comments);
                                    mHeader.toggleEmpty(false);
                                }

                                // The box is cleared but the @-target is kept, so the next send
                                // goes to the same person unless a tap or a touch on the box
                                // changes it.
                                etDetailReply.setText("");

                                if (mEntity != null) {
                                    if (mEntity.list == null) {
                                        mEntity.list = new ArrayList<>();
                                    }
                                    mEntity.list.add(item);
                                }

                                List<ReplyDetailEntity.ListEntity> entities = (List<ReplyDetailEntity.ListEntity>) mAdapter.getData();
                                entities.add(item);
                                mAdapter.notifyItemInserted(entities.size());
                            }
                        }
                    });
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate restore the loaded reply after recreation. The saved entity must remain
        // Serializable for the cast there.
        outState.putSerializable("entity", mEntity);
    }

    /**
     * super is not called. setActivityResult sets the result and finishes, so the caller gets the
     * current entity with isDeleteMainReply false.
     */
    @Override public void onBackPressed() { setActivityResult(false); }

    /**
     * Swiping back returns the same result as the back key.
     */
    @Override protected void onSwipeBack() {
        super.onSwipeBack();
        setActivityResult(false);
    }

    /**
     * Builds the result for the caller and finishes. When the adapter list has rows, it replaces
     * mEntity.list first, so comments added or removed here reach the caller. An empty adapter
     * list leaves mEntity.list as loaded.
     */
    private void setActivityResult(boolean isDeleteMainReply) {
        Intent data = new Intent();
        data.putExtra("pid", mPid);
        if (mAdapter != null) {
            List<ReplyDetailEntity.ListEntity> list = (List<ReplyDetailEntity.ListEntity>) mAdapter.getData();
            if (list != null && list.size() > 0) {
                mEntity.list = list;
            }
        }
        data.putExtra("entity", mEntity);
        data.putExtra("isDeleteMainReply", isDeleteMainReply);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * After a login the list is reloaded, so permissions and like state match the new user.
     */
    @Override protected void onLogin() {super.onLogin();refresh(false);}

    /**
     * Only RESULT_OK answers from the manager screens are handled. A main-reply delete closes this
     * screen as deleted. A comment delete removes the row whose id matches the returned "id"
     * extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FishKey.REQUEST_CODE_DELETE_REPLY_BY_MANAGER:  // 删除帖子
                    setActivityResult(true);
                    break;
                case FishKey.REQUEST_CODE_DELETE_REPLY_COMMENT_BY_MANAGER: // 删除评论
                    if (mAdapter == null) {
                        return;
                    }
                    final int id = data.getIntExtra("id", 0);
                    List<ReplyDetailEntity.ListEntity> list = (List<ReplyDetailEntity.ListEntity>) mAdapter.getData();
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    Iterator<ReplyDetailEntity.ListEntity> iterator = list.iterator();
                    ReplyDetailEntity.ListEntity entity;
                    while (iterator.hasNext()) {
                        entity = iterator.next();
                        if (entity != null && entity.id == id) {
                            // Example: a count of 7 becomes 6 and the header shows 6 before the
                            // row is removed. The break means only the first row with that id is
                            // removed.
                            if (mEntity != null) {
                                mEntity.comments--;
                                if (mHeader != null) {
                                    mHeader.tvHeaderReplyDetailComment.setText(String.valueOf(mEntity.comments));
                                }
                            }
                            iterator.remove();
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Draws one sub-comment row: avatar, name and relative time, plus the text. When the comment
     * is addressed to someone, the text begins with a prefix whose name part can be tapped.
     */
    private static final class ReplyDetailDelegate extends BaseRecyclerDelegate<ReplyDetailViewHolder> {
        private final int mWidth;
        private final int mHeight;
        private Context mContext;

        ReplyDetailDelegate(Context context) {
            mContext = context;
            // Avatars load as 26 dp squares, converted to pixels once per delegate rather than
            // once per row.
            mHeight = DensityUtil.dip2px(context, 26.0);
            mWidth = mHeight;
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View view) {
            return new ReplyDetailViewHolder(view);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, ReplyDetailViewHolder holder, int position) {
            final ReplyDetailEntity.ListEntity item = (ReplyDetailEntity.ListEntity) adapter.getItem(position);
            if (item != null) {
                // Avatar and name both open the author's profile. The uid is taken from author_url
                // by UrlParse.getUidFromHomeUrl, with 0 as its first argument.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        String ref = item.author_url;
                        int uid = UrlParse.getUidFromHomeUrl(0, ref);
                        UIHelper.toPersonal(uid, item.author, "", ref, mContext);
                    }
                };

                holder.ivItemReplyDetailAvatar.setOnClickListener(clickListener);
                holder.tvItemReplyDetailName.setOnClickListener(clickListener);
                Fresco.loadAsCircle(holder.ivItemReplyDetailAvatar, item.avatar, mWidth, mHeight);
                holder.tvItemReplyDetailTime.setText(StringUtils.friendly_time(item.postdate));
                holder.tvItemReplyDetailName.setText(item.author);

                // The prefix needs both the name and its profile url. Without either, the plain
                // content is shown.
                if(!TextUtils.isEmpty(item.at_author) &&
                        !TextUtils.isEmpty(item.at_author_url)) {
                    String reply = "回复 ";
                    // The name span starts right after the prefix. Example: for at_author "Ann"
                    // and content "hi" the text is "回复 Ann：hi". at is 3, and both the colour and
                    // the click span cover indexes 3 to 6, the name only.
                    int at = reply.length();
                    String content = reply + item.at_author + "：" + item.content;
                    SpannableStringBuilder style = new SpannableStringBuilder(content);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.title_color));
                    style.setSpan(foregroundColorSpan, at, at + item.at_author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    NoLineClickableSpan noLineClickableSpan = new NoLineClickableSpan();
                    // Tapping the name opens that user's profile through at_author_url.
                    noLineClickableSpan.setOnNoLineTextClick(new NoLineClickableSpan.IOnNoLineTextClick() {
                        @Override
                        public void onClick() {
                            String ref = item.at_author_url;
                            int uid = UrlParse.getUidFromHomeUrl(0, ref);
                            UIHelper.toPersonal(uid, item.at_author, "", ref, mContext);
                        }
                    });
                    style.setSpan(noLineClickableSpan, at, at + item.at_author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvItemReplyDetail.setText(style);
                    // The clickable span reacts to taps only with LinkMovementMethod set on the
                    // TextView.
                    holder.tvItemReplyDetail.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    holder.tvItemReplyDetail.setText(item.content);
                }
            }
        }

        @Override protected int onCreateLayoutResId(ViewGroup parent) { return R.layout.item_reply_detail; }
    }

    /**
     * Row views filled by ReplyDetailActivity$ReplyDetailViewHolder_ViewBinding from
     * item_reply_detail.
     */
    static final class ReplyDetailViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.tv_item_reply_detail) TextView tvItemReplyDetail;
        @BindView(R.id.iv_item_reply_detail_avatar) SimpleDraweeView ivItemReplyDetailAvatar;
        @BindView(R.id.tv_item_reply_detail_name) TextView tvItemReplyDetailName;
        @BindView(R.id.tv_item_reply_detail_time) TextView tvItemReplyDetailTime;

        public ReplyDetailViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Owns the header views that show the main reply with its like and comment counts. init() and
     * setCallKeyboardListener need the views bound first. bindHeader stores the reply in mData,
     * and the like button does nothing until that is set.
     */
    static final class ReplyDetailHeader {
        private final Context mContext;
        private final int mHeight;
        private final int mWidth;
        /**
         * Last reply passed to bindHeader. The like handler reads and updates its iszan and zans.
         */
        private ReplyItem mData;
        private int mTid;
        private int mPid;

        @BindView(R.id.iv_header_reply_detail_avatar) SimpleDraweeView ivHeaderReplyDetailAvatar;
        @BindView(R.id.tv_header_reply_detail_name) TextView tvHeaderReplyDetailName;
        @BindView(R.id.iv_header_reply_detail_level) SimpleDraweeView ivHeaderReplyDetailLevel;
        @BindView(R.id.tv_header_reply_detail_floor) TextView tvHeaderReplyDetailFloor;
        @BindView(R.id.tv_header_reply_detail_content) TextView tvHeaderReplyDetailContent;
        @BindView(R.id.tv_header_reply_detail_time) TextView tvHeaderReplyDetailTime;
        @BindView(R.id.tv_header_reply_detail_like) TextView tvHeaderReplyDetailLike;
        @BindView(R.id.tv_header_reply_detail_comment) TextView tvHeaderReplyDetailComment;
        @BindView(R.id.tv_header_reply_detail_like_empty) TextView tvHeaderReplyDetailLikeEmpty;

        ReplyDetailHeader(Context context, int tid, int pid) {
            this.mContext = context;
            this.mTid = tid;
            this.mPid = pid;
            // The avatar uses 26 dp like the rows. The level image is sized at 128 by 34 dp in
            // bindHeader.
            mHeight = DensityUtil.dip2px(context, 26.0);
            mWidth = mHeight;
        }

        /**
         * 初始化一些资源
         */
        private void init() {
            tvHeaderReplyDetailLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UIHelper.checkLogin(mContext)) {
                        UIHelper.login(mContext);
                    } else {
                        // Liking works in one direction only: nothing happens before a load or
                        // once iszan is 1.
                        if (mData == null || mData.iszan == 1) {
                            return;
                        }

                        final BaseEncryptInfo params = BaseEncryptInfo.getInstance(mContext);
                        params.setCallback("quan.post_zan");
                        params.resetParams();
                        params.putParam("tid", mTid);
                        params.putParam("pid", mPid);

                        OkGo.<BaseEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                                .tag(this)
                                .execute(new DialogCallback<BaseEntity>((Activity) mContext) {
                                    @Override public void onSuccess(BaseEntity entity, Call call, Response response) {
                                        if (entity != null) {
                                            ToastUtils.showToast((Activity) mContext, entity.errMessage, 0);

                                            // iszan is tested again in the callback, so two quick
                                            // taps that both reach the server raise the count only
                                            // once. Example: zans 5 becomes 6 and the label turns
                                            // activated.
                                            if (entity.errCode == BaseEntity.RESULT_OK && mData != null
                                                    && mData.iszan == 0) {
                                                mData.iszan = 1;
                                                tvHeaderReplyDetailLike.setText(String.valueOf(++mData.zans));
                                                tvHeaderReplyDetailLike.setActivated(true);
                                            }
                                        }
                                    }
                                });
                    }
                }
            });
        }

        /**
         * Tapping the comment count or the empty hint runs the activity's listener, which targets
         * the main reply.
         */
        private void setCallKeyboardListener(View.OnClickListener listener) {
            tvHeaderReplyDetailLikeEmpty.setOnClickListener(listener);
            tvHeaderReplyDetailComment.setOnClickListener(listener);
        }

        /**
         * 绑定Header够显示
         */
        private void bindHeader(ReplyItem item, int floor) {
            // A null item leaves the header and mData unchanged.
            if (item == null) {
                return;
            }
            mData = item;
            tvHeaderReplyDetailLike.setActivated(item.iszan == 1);
            Fresco.loadAsCircle(ivHeaderReplyDetailAvatar, item.avatar, mWidth, mHeight);
            tvHeaderReplyDetailName.setText(item.author);
            Fresco.load(ivHeaderReplyDetailLevel, item.level, DensityUtil.dip2px(mContext, 128.0), DensityUtil.dip2px(mContext, 34.0));

            tvHeaderReplyDetailFloor.setText(floor + "楼");

            // Because && binds tighter than ||, content counts as blocked when it equals
            // DELETE_PROMPT or contains both it and "<span". The null check guards only the second
            // test, and equals on the constant accepts null content.
            if (ReplyDetailActivity.DELETE_PROMPT.equals(item.content) || item.content != null
                    && item.content.contains(ReplyDetailActivity.DELETE_PROMPT) && item.content.contains("<span")) {
                tvHeaderReplyDetailContent.setBackgroundColor(mContext.getResources().getColor(R.color.light_orange));
            } else {
                tvHeaderReplyDetailContent.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }

            // Non-empty content is rendered by SpanHelper.loadRichText. Empty or null content
            // hides the view.
            if (!TextUtils.isEmpty(item.content)) {
                tvHeaderReplyDetailContent.setVisibility(View.VISIBLE);
                SpanHelper.loadRichText(mContext, tvHeaderReplyDetailContent, item.content);
            } else {
                tvHeaderReplyDetailContent.setVisibility(View.GONE);
            }

            // Counts are written from the item as loaded. Later sends and deletes update the
            // comment label directly.
            tvHeaderReplyDetailTime.setText(StringUtils.friendly_time(item.postdate));
            tvHeaderReplyDetailComment.setText(String.valueOf(item.comments));
            tvHeaderReplyDetailLike.setText(String.valueOf(item.zans));
        }

        private void toggleEmpty(boolean isShow) {
            // Guards against a call before the views are bound.
            if (tvHeaderReplyDetailLikeEmpty != null) {
                int type = isShow ? View.VISIBLE : View.GONE;
                tvHeaderReplyDetailLikeEmpty.setVisibility(type);
            }
        }

        /**
         * Updates only the label. The caller keeps mEntity.comments in step.
         */
        private void addReplyCount(int count) {
            tvHeaderReplyDetailComment.setText(String.valueOf(count));
        }
    }

}
