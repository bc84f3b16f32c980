/*
 * Shows one user's profile: a header with avatar, blurred backdrop, counts and a two-tab strip,
 * plus a paged list of that user's posts or a profile-info panel. initData reads the intent
 * extras, draws what they already give, and sends a "user.mine" request through OkGo with
 * BaseEncryptInfo params. MethodCallBack fills the header from the page-one response and passes
 * the list to fetchListData, while onRefresh, onLoadMore and onError move curPage.
 * mPersonalEntity, isAttention, ismine and curPage are shared by the callbacks, the tab switches,
 * the dialogs and onActivityResult. Follow toggles go through requestAttentionUrl, and
 * onBackPressed reports the final follow state to the caller.
 */
package com.sydaria.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.bean.personal.PersonalEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.SelectPhotoParse;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.ui.community.publish.SelectReCommendCircleActivity;
import com.sydaria.ui.detail.SilentActivity;
import com.sydaria.ui.message.ChatActivity;
import com.sydaria.utils.BitmapUtils;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FastBlur;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.dispatcher.OnDispatcherListener;
import com.sydaria.widget.ImmerseStatusBar;
import com.sydaria.widget.PagerSwitchTabStickyStrip;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Listens to clicks on the header counts, the bottom bar and the top buttons, and receives
 * Dispatcher events between the register call in onCreate and the unregister call in onDestroy.
 */
public class PersonalActivity extends BaseFishListActivity implements View.OnClickListener, OnDispatcherListener {

    @BindView(R.id.is_attention)
    TextView tvAttention;
    @BindView(R.id.message)
    TextView message;
    private View headerView;
    private HeaderViewHolder mHeaderViewHolder;

    private View baseHeaderView;
    private UserInfoHeaderViewHolder mBaseHeaderViewHolder;

    /**
     * Starts from the intent extra "uid" (0 when absent) and is replaced by the server's uid after
     * the first page-one response; every request and child screen uses it.
     */
    private int toUid = 0;
    /**
     * Sent with every "user.mine" request; MethodCallBack resets it to 0 after page one, so later
     * pages always send 0.
     */
    private int ifbbs = 0;
    private String toUsername;
    /**
     * 1 means the viewer already follows this user; it picks the cancel or follow call and is
     * flipped only after a successful follow response.
     */
    private int isAttention = 0;
    /**
     * Starts false and is set only in MethodCallBack from UIHelper.checkUid, so the requests sent
     * before that use no cache.
     */
    private Boolean ismine = false; // 是否是当前登录用户的个人主页
    /**
     * Set as soon as a follow request is sent, whether or not it succeeds.
     */
    private boolean hasOperateAttention; // 是否操作关注
    private PersonalAdapter mAdapter;
    /**
     * Source for the blurred backdrop; the runnable releases it after blurring but leaves the
     * field non-null, so a later page-one response skips setAvatarBg.
     */
    private Bitmap avatarBmp = null;
    /**
     * Both avatar dimensions are set to the same 66dp value in onCreate, and the header avatar is
     * loaded as a circle of that size.
     */
    private int targetWidth;

    @BindView(R.id.split_person_bottom_action)
    View split;
    @BindView(R.id.fish_top_title)
    TextView fish_top_title;
    @BindView(R.id.fish_top_right_more)
    ImageView fish_top_right_more;
    @BindView(R.id.fish_top_right_title)
    TextView tvRight;
    @BindView(R.id.bottom_ll)
    LinearLayout bottom_ll;
    /**
     * Belongs to the lazily built more dialog; its label is recomputed from isban each time that
     * dialog is shown.
     */
    private TextView bannedBtn;
    /**
     * Holds the last page-one response with header info; the tabs, the ban menu, onActivityResult
     * and onReceive all read from it.
     */
    private PersonalEntity mPersonalEntity;
    /**
     * 状态栏高度
     */
    private int statusBarHeight;
    /**
     * 返回键高度
     */
    private int actionBarHeight;
    /**
     * 粘性条高度
     */
    private int stickyHeight;
    /**
     * target高度
     */
    private int targetHeight;
    /**
     * The publish sheet, built on first use and then reused.
     */
    AlertDialog mAlertDialog;
    /**
     * The moderator "more" sheet, built on first use and then reused.
     */
    AlertDialog mMoreAlertDialog;
    /**
     * Non-null exactly while the empty-state view is attached as a list header.
     */
    private View failureView;
    private String toAvatar;
    /**
     * 0 for the posts tab and 1 for the info tab; MethodCallBack feeds the list only while it is
     * 0.
     */
    private int mCurrentItem;
    /**
     * The first scrollY seen by the scroll listener, treated as the resting position where the
     * sticky strip stays hidden; while it is 0 the next scroll recaptures it.
     */
    private int mOrcScrollY;
    /**
     * Created once on the first page-one load so repeated refreshes don't stack listeners.
     */
    private AbsListView.OnScrollListener mListener;
    /**
     * Static, so it is shared by every instance; onResume reloads an own profile when it is true
     * and then clears it, and a follow response also clears it.
     */
    public static Boolean refresh = false;
    @BindView(R.id.immerse_status_bar)
    ImmerseStatusBar bar;
    @BindView(R.id.ss_personal_sticky)
    PagerSwitchTabStickyStrip mStickyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the full overlay theme is in place before any view is
        // created.
        setTheme(R.style.FishAppTheme_Full_Overlay);
        super.onCreate(savedInstanceState);
        Dispatcher.getDefault().register(this);

        // These pixel values feed the sticky-strip test in the scroll listener; the 66dp value
        // sizes the circular avatar.
        this.statusBarHeight = SystemUtils.getStatusHeight(this);
        this.actionBarHeight = DensityUtil.dip2px(this, 50.4);
        this.stickyHeight = DensityUtil.dip2px(this, 45);
        this.targetWidth = targetHeight = DensityUtil.dip2px(this, 66);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_personal;
    }

    @Override
    public String getTopTitle() {
        return "个人主页";
    }

    /**
     * Builds the header, binds its views through the holders and wires the clicks; the info header
     * is inflated here but only attached by switch2UserInfo.
     */
    @Override
    protected void initComponents() {
        super.initComponents();
        mHeaderViewHolder = new HeaderViewHolder();
        mBaseHeaderViewHolder = new UserInfoHeaderViewHolder();
        headerView = View.inflate(this, R.layout.header_personal, null);
        mHeaderViewHolder.tvSign = (TextView) generateFindViewById(headerView, R.id.tv_personal_header_sign);
        mHeaderViewHolder.tvPrompt = (TextView) generateFindViewById(headerView, R.id.tv_personal_header_prompt);
        mHeaderViewHolder.avatar = (SimpleDraweeView) generateFindViewById(headerView, R.id.avatar);
        mHeaderViewHolder.avatar_bg = (ImageView) generateFindViewById(headerView, R.id.avatar_bg);
        mHeaderViewHolder.username = (TextView) generateFindViewById(headerView, R.id.username);
        mHeaderViewHolder.level = (ImageView) generateFindViewById(headerView, R.id.level);
        mHeaderViewHolder.attentions = (TextView) generateFindViewById(headerView, R.id.attentions);
        mHeaderViewHolder.attentions_title = (TextView) generateFindViewById(headerView, R.id.tv_attentions_title);
        mHeaderViewHolder.fans = (TextView) generateFindViewById(headerView, R.id.fans);
        mHeaderViewHolder.fans_title = (TextView) generateFindViewById(headerView, R.id.tv_fans_title);
        mHeaderViewHolder.quans_num = (TextView) generateFindViewById(headerView, R.id.quans_num);
        mHeaderViewHolder.quans_num_title = (TextView) generateFindViewById(headerView, R.id.tv_quans_num_title);
        mHeaderViewHolder.mStrip = (PagerSwitchTabStickyStrip) generateFindViewById(headerView, R.id.ss_personal_header);
        // Tab 0 shows the posts and tab 1 the profile info; mCurrentItem records the choice so
        // later responses know whether to fill the list.
        mHeaderViewHolder.mStrip.setItems(new String[]{"动态", "档案"}, mStickyView, new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
            @Override
            public void onTabSwitched(int pagePosition) {
                mCurrentItem = pagePosition;
                switch (pagePosition) {
                    case 0:
                        switch2Dynamic();
                        break;
                    case 1:
                        switch2UserInfo();
                        break;
                }
            }
        });
        // Inflated once and kept, so switching tabs only adds and removes this same view.
        baseHeaderView = initUserInfoHeaderView();
        mListView.addHeaderView(headerView);
        // Until the first response builds PersonalAdapter, the list shows only the header.
        mListView.setAdapter(null);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.text_color_ebebeb)));
        mListView.setDividerHeight(1);
        tvAttention.setOnClickListener(this);
        message.setOnClickListener(this);
        mHeaderViewHolder.attentions.setOnClickListener(this);
        mHeaderViewHolder.attentions_title.setOnClickListener(this);
        mHeaderViewHolder.fans.setOnClickListener(this);
        mHeaderViewHolder.fans_title.setOnClickListener(this);
        mHeaderViewHolder.quans_num.setOnClickListener(this);
        mHeaderViewHolder.quans_num_title.setOnClickListener(this);
        fish_top_right_more.setOnClickListener(this);
        // Kept hidden here; MethodCallBack shows it only for another user's profile when
        // permission.ban is 1.
        fish_top_right_more.setImageResource(R.drawable.top_white_more);
        fish_top_right_more.setVisibility(View.GONE);
        // The edit button's visibility is decided later, first by a username match in initData and
        // then by the uid check in MethodCallBack.
        tvRight.setText("编辑");
        tvRight.setTextColor(getResources().getColor(R.color.white));
        tvRight.setOnClickListener(this);
        bar.update(0f);
    }

    /**
     * Returns the info panel detached; MethodCallBack fills its fields and switch2UserInfo
     * attaches it.
     */
    private View initUserInfoHeaderView() {
        View view = View.inflate(this, R.layout.view_header_personal_user_info, null);
        mBaseHeaderViewHolder.sex = (TextView) generateFindViewById(view, R.id.sex);
        mBaseHeaderViewHolder.birthday = (TextView) generateFindViewById(view, R.id.birthday);
        mBaseHeaderViewHolder.mobile = (TextView) generateFindViewById(view, R.id.mobile);
        mBaseHeaderViewHolder.signature = (TextView) generateFindViewById(view, R.id.signature);
        mBaseHeaderViewHolder.tag = (TextView) generateFindViewById(view, R.id.tag);
        return view;
    }


    /**
     * One's own profile offers a publish button that starts with request code
     * PUBLISH_PERSONAL_SUCCESS_REQUEST_CODE. Another user's profile gets text only.
     */
    private View initFailureView() {
        // ismine is read when the view is built, and showFailure keeps that view until it is
        // removed, so a later change to ismine doesn't update an attached view.
        View view;
        if (ismine) {
            view = UIHelper.emptyReturnView(mContext, StringUtils.getRString(mContext, R.string.personal_empty_my), R.drawable.nodata, "马上发布动态", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the "action.close.post.tip" broadcast before leaving for the circle
                    // picker.
                    BroadcastReceiverHelper.sendBroadcastReceiver(PersonalActivity.this, "action.close.post.tip");
                    Intent intent = new Intent(mActivity, SelectReCommendCircleActivity.class);
                    intent.putExtra("from", SelectPhotoParse.PublishFrom.PERSONAL);
                    // On RESULT_OK this code returns through onActivityResult, which reloads page
                    // curPage.
                    startActivityForResult(intent, FishKey.PUBLISH_PERSONAL_SUCCESS_REQUEST_CODE);
                }
            });
        } else {
            view = UIHelper.emptyReturnView(mContext, StringUtils.getRString(mContext, R.string.personal_empty_ta), R.drawable.nodata, null, null, null);
        }
        return view;
    }

    /**
     * Draws the name and avatar from the intent before any network reply, so the header isn't
     * blank while the first request runs.
     */
    @Override
    protected void initData() {
        toUid = getIntent().getIntExtra("uid", 0);
        ifbbs = getIntent().getIntExtra("ifbbs", 0);
        toUsername = getIntent().getStringExtra("username");
        toAvatar = getIntent().getStringExtra("avatar");
        if (!TextUtils.isEmpty(toUsername)) {
            fish_top_title.setText(toUsername);
            mHeaderViewHolder.username.setText(toUsername);
        }
        if (!TextUtils.isEmpty(toAvatar)) {
            // If Fresco.getBitmap returns a bitmap, the blur runs 50 ms later, and the response
            // will then skip setAvatarBg because avatarBmp is set.
            avatarBmp = Fresco.getBitmap(toAvatar, mContext);
            if (avatarBmp != null)
                handler.postDelayed(runnable, 50);
        }

        if (!TextUtils.isEmpty(toAvatar)) {
            Fresco.loadAsCircle(mHeaderViewHolder.avatar, toAvatar, targetWidth, targetHeight);
        } else {
            Fresco.loadAsCircle(mHeaderViewHolder.avatar, R.drawable.pic_default_header, targetWidth, targetHeight);
        }
        // ismine is still false here, so this first request never uses the cache.
        requestUrl(curPage);

        // Compares the logged-in username with the intent's username; MethodCallBack later
        // overrides this with a uid check.
        if (UIHelper.checkLogin(this)) {
            UserIndexEntity entity = FishApplication.getApplication().getUser_2();
            if (entity != null && entity.data != null && !TextUtils.isEmpty(entity.data.username) && entity.data.username.equals(toUsername)) {
                tvRight.setVisibility(View.VISIBLE);
            } else {
                tvRight.setVisibility(View.GONE);
            }
        } else {
            tvRight.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the follow button's text and icon from isAttention; it does nothing once the
     * response sets is_show_att_banner to 0, though it does run while no entity has arrived yet.
     */
    private void setIsAttention() {
        if (tvAttention != null) {
            if (mPersonalEntity == null || mPersonalEntity.data == null || mPersonalEntity.data.info == null || mPersonalEntity.data.info.is_show_att_banner != 0) {
                if (isAttention == 1) {
                    tvAttention.setText("取消关注");
                    TopUtil.updateLeftIcon(this, R.id.is_attention, R.drawable.personal_cancle_attention);
                } else {
                    tvAttention.setText("关注");
                    TopUtil.updateLeftIcon(this, R.id.is_attention, R.drawable.personal_attention);
                }
            }
        }
    }

    /**
     * resetParams clears params left on the encrypt info from an earlier call before this
     * request's uid, page and ifbbs are added. Only page 1 of one's own profile reads the cache,
     * under the key "user.mine_" plus the uid, so uid 1234 gives "user.mine_1234"; every other
     * request uses NO_CACHE.
     */
    private void requestUrl(int curPage) {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("user.mine");
        encryptInfo.resetParams();
        encryptInfo.putParam("uid", toUid);
        encryptInfo.putParam("page", curPage);
        encryptInfo.putParam("ifbbs", ifbbs);
        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this).cacheMode(curPage == 1 && ismine ? CacheMode.FIRST_CACHE_THEN_REQUEST : CacheMode.NO_CACHE).cacheKey("user.mine_" + toUid);
        request.execute(new MethodCallBack(mActivity));
    }

    /**
     * Adds the empty view at most once; removing it nulls the field so the next show builds a
     * fresh view with the current ismine.
     */
    private void showFailure(Boolean show) {
        if (show) {
            if (failureView == null) {
                failureView = initFailureView();
                mListView.addHeaderView(failureView);
                mListView.hideLoadMore();
            }
        } else {
            if (failureView != null) {
                mListView.removeHeaderView(failureView);
                failureView = null;
            }
        }
    }

    /**
     * On page 1 the adapter is rebuilt from the response and the paging limits are reset; on later
     * pages, non-empty lists are appended. The page-1 branch reads personalEntity.data without a
     * check, so callers must pass a response whose data is non-null.
     */
    protected void fetchListData(PersonalEntity personalEntity) {
        if (curPage == 1) {
            mAdapter = new PersonalAdapter(mActivity, personalEntity.data.list);
            mListView.setAdapter(mAdapter);
            totoalCount = personalEntity.data.count;
            setPageSize(totoalCount);
            // Pull-to-load stays off once curPage reaches totalPage, which is derived after
            // setPageSize(totoalCount); with totalPage 1, page 1 already disables it.
            if (curPage >= totalPage) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }
            // An empty first page turns paging off and shows the empty view in place of a blank
            // list.
            if (mAdapter.getCount() == 0) {
                mListView.setPullLoadEnable(false);
                showFailure(true);
                mListView.hideLoadMore();
            } else {
                showFailure(false);
            }
            if (mListener == null) {
                mListener = new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // An Integer.MAX_VALUE result from getListViewScrollY forces the sticky
                        // strip to show; the resting position or 0 hides it.
                        int scrollY = bar.getListViewScrollY(mListView);
                        if (mOrcScrollY == 0) {
                            mOrcScrollY = scrollY;
                        }
                        bar.updateScrollY(scrollY);
                        if (headerView != null) {
                            if (scrollY == Integer.MAX_VALUE) {
                                mStickyView.setVisibility(View.VISIBLE);
                            } else if (scrollY == mOrcScrollY || scrollY == 0) {
                                mStickyView.setVisibility(View.GONE);
                            } else {
                                // firstTop adds the fixed top bar height, plus the status bar from
                                // KitKat on, to the scroll offset. The strip shows once firstTop
                                // reaches the header height minus the strip height: with
                                // actionBarHeight 151, statusBarHeight 72, stickyHeight 135 and a
                                // header of 900, the threshold is 765, reached when scrollY is 542
                                // or more.
                                int firstTop = scrollY + actionBarHeight;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    firstTop = scrollY + actionBarHeight + statusBarHeight;
                                }
                                int headerViewHeight = headerView.getHeight();
                                if (firstTop >= headerViewHeight - stickyHeight) {
                                    mStickyView.setVisibility(View.VISIBLE);
                                } else {
                                    mStickyView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                };
                mListView.setOnScrollListener(mListener);
            }
        } else {
            // Later pages with a null or empty list add nothing, so the adapter keeps what it has.
            if (personalEntity != null && personalEntity.data != null && personalEntity.data.list != null && personalEntity.data.list.size() > 0)
                mAdapter.addAll(personalEntity.data.list);
        }
    }

    /**
     * Goes back to page 1; the response then rebuilds the adapter through fetchListData.
     */
    @Override
    public void onRefresh() {
        curPage = 1;
        requestUrl(curPage);
    }

    /**
     * At or past the last page it only notifies and turns paging off; otherwise it requests the
     * next page, and onError rolls curPage back if that request fails.
     */
    @Override
    public void onLoadMore() {
        if (curPage >= totalPage) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            curPage++;
            requestUrl(curPage);
        }
    }

    /**
     * Stops whichever indicator matches curPage, then enables paging while items remain; with
     * totoalCount 25 and 20 items loaded, pull-to-load is turned back on.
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
     * 操作关注
     */
    private void requestAttentionUrl(int touid) {
        // Set before the request is sent, so back navigation reports a result even if this call
        // then fails.
        hasOperateAttention = true;
        String callback;
        // The current state picks the endpoint: 1 cancels the follow, and any other value follows.
        if (isAttention == 1) {
            callback = "user.cancel_attention";
        } else {
            callback = "user.attention";
        }
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback(callback);
        encryptInfo.resetParams();
        encryptInfo.putParam("touid", touid);
        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
        request.execute(new MethodAttentionCallBack(mActivity));
    }

    /**
     * Reacts to the follow toggle's reply: on RESULT_OK it flips isAttention, refreshes the
     * button, asks the community tab to refresh and posts ATTENTION_STATE_CHANGED with the new
     * value.
     */
    private class MethodAttentionCallBack extends DialogCallback<BaseEntity> {

        public MethodAttentionCallBack(Activity mActivity1) {
            super(mActivity1);
        }

        @Override
        public void onSuccess(BaseEntity result, Call call, Response response) {
            // Cleared on every successful callback, even when errCode isn't RESULT_OK.
            refresh = false;
            if (result != null) {
                if (result.errCode == BaseEntity.RESULT_OK) {
                    if (isAttention == 1) {
                        isAttention = 0;
                        setIsAttention();
                    } else {
                        isAttention = 1;
                        setIsAttention();
                    }
                    UIHelper.notifyTabCommunityRefresh(mContext);
                    Dispatcher.getDefault().post(DispatcherDataType.ATTENTION_STATE_CHANGED, isAttention);
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the thread that builds this activity, so the blur runnable
     * runs on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Sets the blurred copy as the header backdrop, then releases the source bitmap.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (avatarBmp != null) {
                mHeaderViewHolder.avatar_bg.setImageBitmap(FastBlur.blurBitmap(avatarBmp, mContext));
            }
            BitmapUtils.release(avatarBmp);
        }
    };

    /**
     * 加载头像，加载完成后生成模糊背景
     */
    public void setAvatarBg(SimpleDraweeView mSimpleDraweeView, final String url, final Context mContext) {
        // onFinalImageSet fires after Fresco shows the avatar; it then fetches the bitmap and
        // schedules the same 50 ms blur as initData. setOldController hands over the view's
        // current controller so Fresco can reuse it.
        DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        // A null imageInfo means there's no image to blur, so the backdrop is left
                        // as it is.
                        if (imageInfo == null) {
                            return;
                        }
                        avatarBmp = Fresco.getBitmap(url, mContext);
                        if (avatarBmp != null)
                            handler.postDelayed(runnable, 50);
                    }
                })
                .setUri(Uri.parse(url))
                .setOldController(mSimpleDraweeView.getController())
                .build();
        mSimpleDraweeView.setController(controller);
    }

    /**
     * Used by the retry action: shows the loading bar, then reloads from page 1.
     */
    @Override
    public void onRequestAgain() {
        showLoadingBar();
        onRefresh();
    }

    /**
     * Routes clicks by view id. The count labels open the follow and fan lists (type 0 and 1) or
     * the circle list for toUid; follow and message need a login first, and that login returns
     * with LOGIN_REQUEST_CODE, which reloads on RESULT_OK.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.attentions:
            case R.id.tv_attentions_title:
                UmengOnEvent.onEvent(this, "q_mine_follow");
                intent = new Intent(mContext, FriendsActivity.class);

                intent.putExtra("type", 0);
                intent.putExtra("touid", toUid);
                startActivity(intent);
                break;
            case R.id.fans:
            case R.id.tv_fans_title:
                UmengOnEvent.onEvent(this, "q_mine_follower");
                intent = new Intent(mContext, FriendsActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("touid", toUid);
                startActivity(intent);
                break;
            case R.id.quans_num:
            // The braces keep this intent1 in its own block; without them it would share the
            // switch scope with the intent1 declared in the last case and fail to compile.
            case R.id.tv_quans_num_title: {
                UmengOnEvent.onEvent(this, "q_mine_circle");
                Intent intent1 = new Intent(mContext, QuanListActivity.class);
                intent1.putExtra("touid", toUid);
                intent1.putExtra("tousername", toUsername);
                startActivity(intent1);
            }
            break;
            case R.id.is_attention:
                if (!UIHelper.checkLogin(this)) {
                    UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
                } else {
                    requestAttentionUrl(toUid);
                }
                break;
            case R.id.message:
                if (!UIHelper.checkLogin(this)) {
                    UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
                } else {
                    Intent intent1 = new Intent(mContext, ChatActivity.class);
                    intent1.putExtra("key_msg_touid", toUid);
                    intent1.putExtra("key_intent_from_name", toUsername);
                    startActivity(intent1);
                }
                break;
            // This button is visible only to users with ban permission who are viewing someone
            // else's profile.
            case R.id.fish_top_right_more:
                showMoreDialogAtScreenBottom();
                break;
            case R.id.fish_top_right_title:
                Intent intent1 = new Intent(PersonalActivity.this, PersonalEditActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Drops the info panel and rebuilds the adapter from the list held by mPersonalEntity; curPage
     * is not reset. removeHeaderView just returns false when the panel isn't attached.
     */
    private void switch2Dynamic() {
        mListView.removeHeaderView(baseHeaderView);
        if (mPersonalEntity != null && mPersonalEntity.data != null) {
            List<CommonTheme.ListItem> data = mPersonalEntity.data.list;
            mAdapter = new PersonalAdapter(mActivity, data);
            mListView.setAdapter(mAdapter);
            totoalCount = mPersonalEntity.data.count;
            setPageSize(totoalCount);
            if (curPage >= totalPage) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }
            if (mAdapter.getCount() == 0) {
                mListView.setPullLoadEnable(false);
                showFailure(true);
                mListView.hideLoadMore();
            } else {
                showFailure(false);
            }
        }
    }

    /**
     * Turns off paging and the empty view, attaches the info panel and clears the adapter so only
     * headers show. If no data has arrived it only shows a toast, but mCurrentItem is already 1,
     * so a later response skips fetchListData.
     */
    private void switch2UserInfo() {
        if (mPersonalEntity != null && mPersonalEntity.data != null) {
            mListView.setPullLoadEnable(false);
            showFailure(false);
            mListView.hideLoadMore();
            mListView.addHeaderView(baseHeaderView);
            mListView.setAdapter(null);
        } else {
            toast("资料正在加载中~");
        }

    }

    /**
     * On reuse only the ban label is refreshed from isban. On first use the sheet is built, shown,
     * pinned to the bottom at full screen width, and given its content after show(), because
     * AlertDialog installs its own content when it is first shown.
     */
    private void showMoreDialogAtScreenBottom() {
        if (mMoreAlertDialog != null) {
            if (bannedBtn != null) {
                if (mPersonalEntity != null && mPersonalEntity.data != null && mPersonalEntity.data.info != null && mPersonalEntity.data.info.isban == 1) {
                    bannedBtn.setText("取消禁言");
                } else {
                    bannedBtn.setText("禁言");
                }
            }
            mMoreAlertDialog.show();
        } else {
            final View dialogView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_custom_personal_more, null);
            mMoreAlertDialog = new AlertDialog.Builder(mActivity, R.style.dialog_custom_share).create();
            mMoreAlertDialog.show();
            Window window = mMoreAlertDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = mMoreAlertDialog.getWindow().getAttributes();
            lp.width = AppHelper.getScreenWidth(mActivity); // 设置宽度
            mMoreAlertDialog.getWindow().setAttributes(lp);
            mMoreAlertDialog.setContentView(dialogView);
            bannedBtn = (TextView) generateFindViewById(dialogView, R.id.bannedBtn);
            // isban 1 offers lifting the ban; any other value offers banning.
            if (mPersonalEntity != null && mPersonalEntity.data != null && mPersonalEntity.data.info != null && mPersonalEntity.data.info.isban == 1) {
                bannedBtn.setText("取消禁言");
            } else {
                bannedBtn.setText("禁言");
            }
            TextView cancleBtn = (TextView) generateFindViewById(dialogView, R.id.cancleBtn);
            bannedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    // isban 0 opens the silence screen. Anything else calls cancelSilent, which
                    // does nothing while info is missing.
                    if (mPersonalEntity != null && mPersonalEntity.data != null && mPersonalEntity.data.info != null && mPersonalEntity.data.info.isban == 0) {
                        SilentActivity.startForResult(PersonalActivity.this, mPersonalEntity.data.info.bbsuid, toUsername, FishConstants.REQUEST_CODE_SILENT);
                    } else {
                        cancelSilent();
                    }
                }
            });

            // On ACTION_UP, a touch whose y is greater than pop_layout's top dismisses the sheet;
            // with top 800 and y 900 it closes. The listener returns true, so every touch on the
            // backdrop is consumed.
            dialogView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int height = dialogView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y > height) {
                            dismissDialog();
                        }
                    }
                    return true;
                }
            });

            // Applies the same test, but getY here is measured from cancleBtn's own top edge.
            cancleBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int height = dialogView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y > height) {
                            dismissDialog();
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Sends "user.free_ban" with the stored bbsuid; it needs loaded info, since that is the only
     * source of bbsuid.
     */
    private void cancelSilent() {
        if (mPersonalEntity != null && mPersonalEntity.data != null && mPersonalEntity.data.info != null) {
            int bbsuid = mPersonalEntity.data.info.bbsuid;
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
            encryptInfo.setCallback("user.free_ban");
            encryptInfo.resetParams();
            encryptInfo.putParam("bbsuid", bbsuid);
            GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
            request.execute(new MethodCancelSilentCallback(mActivity));
        }
    }

    /**
     * The isFinishing check keeps a late reply from changing state after the screen has started
     * closing.
     */
    private class MethodCancelSilentCallback extends CustomCallback<BaseEntity> {

        public MethodCancelSilentCallback(Activity mActivity1) {
            super(mActivity1);
        }

        @Override
        public void onSuccess(BaseEntity data, Call call, Response response) {
            if (!isFinishing() && data != null && data.errCode == BaseEntity.RESULT_OK && mPersonalEntity != null && mPersonalEntity.data != null && mPersonalEntity.data.info != null) {
                // Marks the stored entity as not banned only when errCode is 0.
                mPersonalEntity.data.info.isban = 0;
            }
        }
    }

    /**
     * Builds the publish sheet once, marks mPublishPutExtra as coming from this profile, and sizes
     * it to the full screen width and the screen height minus the status bar (1920 minus 72 gives
     * 1848).
     */
    private void showDialogAtScreenBottom() {
        if (mAlertDialog != null) {
            mAlertDialog.show();
        } else {
            mPublishPutExtra.from = SelectPhotoParse.PublishFrom.PERSONAL;
            final View dialogView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_custom_posting, null);
            mAlertDialog = new AlertDialog.Builder(mActivity, R.style.dialog_custom_share).create();
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
            lp.width = AppHelper.getScreenWidth(mActivity); // 设置宽度
            lp.height = AppHelper.getScreenHeight(mActivity) - SystemUtils.getStatusHeight(mContext);// 设置高度
            mAlertDialog.getWindow().setAttributes(lp);
            mAlertDialog.setContentView(dialogView);
            final LinearLayout ebm_menu_left = (LinearLayout) generateFindViewById(dialogView, R.id.ebm_menu_left);
            final LinearLayout ebm_menu_right = (LinearLayout) generateFindViewById(dialogView, R.id.ebm_menu_right);
            ImageView ebm_menu_close = (ImageView) generateFindViewById(dialogView, R.id.ebm_menu_close);
            ebm_menu_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    // The request codes come back through onActivityResult to SelectPhotoParse.
                    SelectPhotoParse.parseUrl(FishKey.PUBLISH_PIC_REQUEST_CODE, mActivity, mPublishPutExtra);
                }
            });
            ebm_menu_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    SelectPhotoParse.parseUrl(FishKey.PUBLISH_HIGH_REQUEST_CODE, mActivity, mPublishPutExtra);
                }
            });

            dialogView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int height = dialogView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y > height) {
                            dismissDialog();
                        }
                    }
                    return true;
                }
            });

            // Converts the raw touch y into dialogView coordinates by subtracting the dialog's
            // on-screen top, so it can be compared with pop_layout's top in the same frame.
            ebm_menu_close.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int height = dialogView.findViewById(R.id.pop_layout).getTop();
                    int[] dialogLocation = new int[2];
                    dialogView.getLocationOnScreen(dialogLocation);
                    int y = (int) event.getRawY() - dialogLocation[1];
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y > height) {
                            dismissDialog();
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Shared by both sheets; it dismisses whichever one is showing.
     */
    private void dismissDialog() {
        if (mMoreAlertDialog != null && mMoreAlertDialog.isShowing()) {
            mMoreAlertDialog.dismiss();
        }
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * A single publish payload shared by the publish sheet and onActivityResult; its from field is
     * set only when the publish sheet is built.
     */
    AllCircle.SecondCircle mPublishPutExtra = new AllCircle.SecondCircle();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the UMeng share API, which needs it to finish share or login
        // flows started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case FishKey.PUBLISH_NOMMOL_REQUEST_CODE:
                SelectPhotoParse.parseUrl(FishKey.PUBLISH_NOMMOL_REQUEST_CODE, mActivity, mPublishPutExtra);
                break;
            case FishKey.PUBLISH_HIGH_REQUEST_CODE:
                SelectPhotoParse.parseUrl(FishKey.PUBLISH_HIGH_REQUEST_CODE, mActivity, mPublishPutExtra);
                break;
            case FishKey.PUBLISH_PIC_REQUEST_CODE:
                SelectPhotoParse.parseUrl(FishKey.PUBLISH_PIC_REQUEST_CODE, mActivity, mPublishPutExtra, data);
                break;
            case FishKey.PUBLISH_PIC_LOGIN_REQUEST_CODE:
                // This reuses the picture publish path but without the result intent.
                SelectPhotoParse.parseUrl(FishKey.PUBLISH_PIC_REQUEST_CODE, mActivity, mPublishPutExtra);
                break;
            default:
                break;
        }

        // The publish request codes above run whatever the result code. The codes below act only
        // on RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case FishConstants.LOGIN_REQUEST_CODE:
                // After a successful login the current page is requested again.
                requestUrl(curPage);
                break;
            // A confirmed silence updates the local isban to 1 so the more sheet's label flips
            // without a reload.
            case FishConstants.REQUEST_CODE_SILENT:
                if (mPersonalEntity != null && mPersonalEntity.data != null && mPersonalEntity.data.info != null) {
                    mPersonalEntity.data.info.isban = 1;
                }
                break;
            case FishKey.PUBLISH_PERSONAL_SUCCESS_REQUEST_CODE:
                requestUrl(curPage);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads only for one's own profile; the static flag is cleared either way, so other
     * instances won't act on it later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ismine && refresh) {
            requestUrl(curPage);
        }
        refresh = false;
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Dispatcher.getDefault().unregister(this);
        // Removes any pending blur so it won't run against views and a bitmap after destroy.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        // These calls only ask the VM to finalize and collect; it may ignore them.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Routes swipe-back through onBackPressed so a swipe also returns the follow result.
     */
    @Override
    protected void onSwipeBack() {
        super.onSwipeBack();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // After any follow action the caller gets RESULT_OK with the current follow state
        // under "attention", instead of a plain back.
        if (hasOperateAttention) {
            Intent intent = new Intent();
            intent.putExtra("attention", isAttention);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * For LIKE and COMMENT, obj is unboxed to an int and passed with the stored list to
     * UIHelper.notifyLikeCommentDataChanged; the adapter redraws only when that returns true.
     * Other event types are ignored.
     */
    @Override
    public void onReceive(DispatcherDataType dataType, Object obj) {
        switch (dataType) {
            case LIKE:
            case COMMENT: {
                if (mAdapter != null && mPersonalEntity != null && mPersonalEntity.data != null && mPersonalEntity.data.list != null && (mPersonalEntity.data.list.size() != 0)) {
                    List<CommonTheme.ListItem> listItem = mPersonalEntity.data.list;
                    if (UIHelper.notifyLikeCommentDataChanged(dataType, listItem, (int) obj)) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    }

    /**
     * Holder for the info panel's text views, filled once in initUserInfoHeaderView.
     */
    private static final class UserInfoHeaderViewHolder {
        TextView sex, birthday, mobile, signature;
        TextView tag;
    }

    /**
     * Holder for the main header's views, filled once in initComponents.
     */
    private static final class HeaderViewHolder {
        TextView attentions, attentions_title, fans, fans_title, quans_num, quans_num_title, username, tvSign, tvPrompt;
        ImageView avatar_bg, level;
        PagerSwitchTabStickyStrip mStrip;
        SimpleDraweeView avatar;
    }

    /**
     * Handles every "user.mine" reply: on page 1 it fills the header and info panel, and on the
     * posts tab it passes the list to fetchListData.
     */
    private class MethodCallBack extends CustomCallback<PersonalEntity> {

        public MethodCallBack(Activity mActivity1) {
            super(mActivity1);
        }

        @Override
        public void onSuccess(PersonalEntity result, Call call, Response response) {
            // A reply that arrives while the activity is finishing is dropped before it touches
            // any view.
            if (isFinishing()) {
                return;
            }
            // Indicators are stopped before the data is checked, so a null reply still ends the
            // spinner.
            refreshListView();
            hideLoadingBar();
            if (result != null && result.data != null) {
                // Header and info are filled only from page 1, and only when info is present;
                // later pages bring list items only.
                if (curPage == 1 && result.data.info != null) {
                    fish_top_right_more.setVisibility(View.GONE);
                    // Checked against toUid before it is replaced below, and it decides the edit
                    // button, the more button, caching and the bottom bar.
                    ismine = UIHelper.checkUid(toUid, mContext);
                    tvRight.setVisibility(ismine ? View.VISIBLE : View.GONE);
                    // permission is read without a null check, so a page-one reply must carry it.
                    if (!ismine && result.data.info.permission.ban == 1) {
                        bar.setMenuMoreStateListDrawable(R.drawable.icon_more, R.drawable.icon_more_white_immerse);
                        fish_top_right_more.setVisibility(View.VISIBLE);
                    }
                    // A banner flag of 0 hides the follow button, and setIsAttention then leaves
                    // it alone.
                    if (result.data.info.is_show_att_banner == 0) {
                        tvAttention.setVisibility(View.GONE);
                    }
                    mPersonalEntity = result;
                    PersonalEntity.Info re = result.data.info;
                    // From here on, paging requests use the server's uid with ifbbs 0, whatever
                    // the intent supplied.
                    toUid = re.uid;
                    ifbbs = 0;
                    toUsername = re.username;
                    isAttention = re.is_attention;
                    // A null avatarBmp means the intent gave no usable bitmap, so the avatar is
                    // loaded from the reply and blurred once Fresco shows it.
                    if (avatarBmp == null) {
                        setAvatarBg(mHeaderViewHolder.avatar, re.avatar, mContext);
                    }
                    toAvatar = re.avatar;
                    mHeaderViewHolder.username.setText(re.username);
                    if (!TextUtils.isEmpty(re.attentions)) {
                        mHeaderViewHolder.attentions.setText(re.attentions);
                    }
                    if (!TextUtils.isEmpty(re.fans)) {
                        mHeaderViewHolder.fans.setText(re.fans);
                    }
                    if (!TextUtils.isEmpty(re.quans_num)) {
                        mHeaderViewHolder.quans_num.setText(re.quans_num);
                    }
                    if (!TextUtils.isEmpty(re.level)) {
                        mHeaderViewHolder.level.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(re.level, mHeaderViewHolder.level);
                    } else {
                        mHeaderViewHolder.level.setVisibility(View.GONE);
                    }
                    // An empty or null result hides the prompt; otherwise the relative time is
                    // shown with the 在小鱼 suffix.
                    String time = getShowTime(re.lastact);
                    if (TextUtils.isEmpty(time)) {
                        mHeaderViewHolder.tvPrompt.setVisibility(View.GONE);
                    } else {
                        mHeaderViewHolder.tvPrompt.setVisibility(View.VISIBLE);
                        mHeaderViewHolder.tvPrompt.setText(time + "在小鱼");
                    }
                    mBaseHeaderViewHolder.sex.setText(StringUtils.getSex(re.sex));
                    mBaseHeaderViewHolder.birthday.setText(re.birthday);
                    mBaseHeaderViewHolder.mobile.setText(re.mobile);
                    if (mHeaderViewHolder != null && mHeaderViewHolder.tvSign != null)
                        mHeaderViewHolder.tvSign.setText(re.signature);
                    mBaseHeaderViewHolder.signature.setText(re.signature);
                    setIsAttention();

                    // Names are joined with "、" and the trailing separator is cut, so ["a","b"]
                    // becomes "a、b、" and then "a、b". An empty list leaves the text as it is, and a
                    // null list shows 未设置.
                    List<PersonalEntity.Tags> tags = result.data.info.tags;
                    if (tags != null) {
                        String tag = "";
                        for (PersonalEntity.Tags item : tags) {
                            tag += item.name + "、";
                        }
                        if (!TextUtils.isEmpty(tag)) {
                            tag = tag.substring(0, tag.length() - 1);
                            mBaseHeaderViewHolder.tag.setText(tag);
                        }
                    } else {
                        mBaseHeaderViewHolder.tag.setText("未设置");
                    }

                    // One's own profile collapses the bottom follow and message bar to height 0
                    // and makes the split line INVISIBLE, which keeps its space; others get a 50dp
                    // bar.
                    if (ismine) {
                        bottom_ll.getLayoutParams().height = 0;
                        split.setVisibility(View.INVISIBLE);
                    } else {
                        bottom_ll.getLayoutParams().height = DensityUtil.dip2px(mContext, 50);
                        split.setVisibility(View.VISIBLE);
                    }
                }
                // While the info tab is open, list data isn't applied, and only the load-more
                // footer is hidden.
                if (mCurrentItem == 0) {
                    fetchListData(result);
                } else {
                    mListView.hideLoadMore();
                }
            } else {
                // A reply with no data shows the empty view.
                showFailure(true);
            }
        }

        /**
         * Returns "" when dateDiff gives null and null when diff[1] is above 30, and both hide the
         * prompt. Otherwise the first positive value wins: diff[1] 2 gives "2天前", diff[1] 0 with
         * diff[2] 3 gives "3小时前", and otherwise the absolute diff[3] is shown in minutes.
         */
        private String getShowTime(String startTime) {
            String time;
            int[] diff = StringUtils.dateDiff(startTime, String.valueOf((System.currentTimeMillis() / 1000L)));
            if (diff == null) {
                time = "";
            } else {
                if (diff[1] > 30) {
                    time = null;
                } else if (diff[1] > 0) {
                    time = diff[1] + "天前";
                } else if (diff[2] > 0) {
                    time = diff[2] + "小时前";
                } else {
                    time = Math.abs(diff[3]) + "分钟前";
                }
            }
            return time;
        }

        /**
         * Rolls curPage back so the next load-more asks for the same page again; page 3 failing
         * drops to 2, and onLoadMore then raises it back to 3. When UIHelper.exception(e) returns
         * false, the full failure layout appears only if nothing has loaded yet (totoalCount 0);
         * otherwise the loading bar is just hidden.
         */
        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            refreshListView();
            if (curPage > 1) {
                curPage--;
            }
            if (!UIHelper.exception(e)) {
                if (totoalCount == 0) {
                    showFailLayout();
                } else {
                    hideLoadingBar();
                }
            }
        }
    }
}
