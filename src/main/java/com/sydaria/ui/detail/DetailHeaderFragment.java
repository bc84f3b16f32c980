/*
 * Renders the header of a thread detail screen: author row, title, like count, tags, tips, an ad,
 * recommended threads, and the thread body in a WebView. fetchData fills every part from one
 * DetailEntity; it runs from initData with the arguments newInstance stored, and stores the entity
 * in mEntity, which later clicks, likes, shares and dispatcher events read and change. The four
 * sort tabs are mirrored with the host DetailActivity: each stickChange method changes this header
 * and, only when the change starts here, calls the activity's method of the same name with false
 * so the call does not bounce back. Page-progress and page-finished events from the WebView reach
 * the OnPageFinishListener set through setListener, and onDestroy drops those references.
 */
package com.sydaria.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TextViewUtils;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.InterestTopicEntity;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.bean.detail.DetailEntity;
import com.sydaria.bean.detail.ReplyItem;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.DisplayImagesActivity;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.community.fishcircle.SpanHelper;
import com.sydaria.ui.message.ChatActivity;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.FishWebViewHelper;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.HtmlParser;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.UmengShareUtil;
import com.sydaria.utils.UserUtil;
import com.sydaria.utils.WebViewHelper;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiDetailStrategy;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.dispatcher.OnDispatcherListener;
import com.sydaria.widget.ItemDecorationUtils;
import com.sydaria.widget.webview.VideoEnabledWebView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xml.sax.Attributes;

/**
 * 帖子详情页头部布局
 */

public class DetailHeaderFragment extends BaseFishFragment implements View.OnClickListener,
        FishWebViewHelper.HtmlOpenCustomCallback, OnDispatcherListener {

    /**
     * Every field from here to llStickyLine is filled by ButterKnife from
     * fragment_detail_content_header, so none can be used before the view is bound in
     * initComponents.
     */
    @BindView(R.id.avatarImg)
    SimpleDraweeView avatarImg;
    @BindView(R.id.authorTv)
    TextView authorTv;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.hitsTv)
    TextView headerReadCount;
    @BindView(R.id.contentWebViewContainer)
    VideoEnabledWebView contentWebView;
    @BindView(R.id.ibtn_detail_share_wx)
    ImageButton ibtnShareWX;
    @BindView(R.id.ibtn_detail_share_wx_circle)
    ImageButton ibtnShareCircle;
    @BindView(R.id.ibtn_detail_share_more)
    ImageButton ibtnShareMore;
    @BindView(R.id.levelImg)
    ImageView levelImg;
    @BindView(R.id.btn_detail_content_header_attention)
    ImageButton btnAttention;

    /**
     * The four sort tabs and their underline views; the stickChange methods keep exactly one tab
     * activated and exactly one underline visible.
     */
    @BindView(R.id.tv_detail_header_order_asc)
    TextView tvStickyOrderAsc;
    @BindView(R.id.tv_detail_header_order_desc)
    TextView tvStickyOrderDesc;
    @BindView(R.id.tv_detail_header_order_hot)
    TextView tvStickyOrderHot;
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
    @BindView(R.id.guessTitleTv)
    View tuiTitle;

    @BindView(R.id.subject)
    TextView subject;
    @BindView(R.id.comeFrom)
    TextView comeFrom;
    @BindView(R.id.comeFromLayout)
    View comeFromLayout;
    @BindView(R.id.replyCountLayout)
    View replyCountLayout;
    @BindView(R.id.btn_detail_play_tour)
    Button btnPlayTour;
    @BindView(R.id.fl_detail_header_order_hot)
    FrameLayout flOrderHot;
    @BindView(R.id.rv_detail_play_tour_count)
    RecyclerView rvPlayTour;
    @BindView(R.id.tv_detail_play_tour)
    TextView tvPlayTour;
    @BindView(R.id.tv_detail_play_tour_more)
    TextView tvPlayTourMore;
    @BindView(R.id.rv_detail_hot_talk)
    RecyclerView rvHotTalk;
    @BindView(R.id.iv_detail_loading)
    ProgressBar ivLoading;
    @BindView(R.id.tv_detail_ad_flag)
    TextView tvAdFlag;
    @BindView(R.id.iv_detail_ad)
    SimpleDraweeView ivAd;
    @BindView(R.id.fl_detail_ad)
    FrameLayout flAd;
    @BindView(R.id.tagContainer)
    LinearLayout tagContainer;
    @BindView(R.id.tagParentLayout)
    LinearLayout tagParentLayout;
    @BindView(R.id.tv_detail_header_zan)
    TextView tvZan;
    @BindView(R.id.tv_detail_no_reply)
    TextView tvDetailNoReply;
    @BindView(R.id.iv_detail_content_header_indicator)
    ImageView iv_detail_content_header_indicator;
    @BindView(R.id.ll_detail_header_sticky)
    LinearLayout llSticky;
    @BindView(R.id.ll_detail_header_sticky_line)
    LinearLayout llStickyLine;

    /**
     * The last entity passed to fetchData; like, share, tip, attention and image-viewer handlers
     * all read and change it, and most of them return early while it is null.
     */
    private DetailEntity mEntity;
    private FishWebViewHelper mHelper;
    private BaseRecyclerAdapter mPlayTourAdapter;
    private MyWebChromeClient chromeClient;
    /**
     * True while the ascending tab is active; doOrder reads it to choose between ordering by all
     * replies and ordering by newest reply.
     */
    private boolean isOrderPositive = true;
    /**
     * Set to 50dp in pixels in initComponents, used as the decode size for the round author
     * avatar.
     */
    private int targetWidht;
    private int targetHeight;
    /**
     * Local like state, 0 or 1, seeded from thread.iszan in fetchData and changed optimistically
     * by requestZanUrl before the server answers.
     */
    private int ifzan;

    /**
     * Passed to UIHelper.checkErrCode when a like request fails, so that onActivityResult can
     * recognise this code on RESULT_OK and send the like again.
     */
    public static final int STAR_REQUEST_CODE = 0x112;


    /**
     * Turns WebView progress into two effects: it shows the spinner and hides the WebView until
     * progress reaches 100, and it fires onPageProgress once each time progress climbs past 25.
     */
    private final class MyWebChromeClient extends WebViewHelper.BaseWebChromeClient {

        /**
         * Captured from the fragment's mListener when fetchData creates this client, so
         * setListener must be called before fetchData for progress callbacks to arrive.
         */
        private OnPageFinishListener mListener;

        public MyWebChromeClient(Activity host, OnPageFinishListener listener) {
            super(host);
            mListener = listener;
        }

        /**
         * Latch for the 25% threshold. For progress 10, 40, 70, 100 it fires once, at 40; it fires
         * again only if a later load reports 25 or less first.
         */
        private boolean mIsProgressArrive;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress <= 25) {
                mIsProgressArrive = false;
            } else {
                if (!mIsProgressArrive) {
                    Logger.e("onProgressChanged finish");
                    if (mListener != null) {
                        mListener.onPageProgress();
                    }
                    mIsProgressArrive = true;
                }
            }
            super.onProgressChanged(view, newProgress);
            // Any value below 100 hides the WebView, so a page is only shown once loading is
            // complete.
            if (newProgress < 100) {
                ivLoading.setVisibility(View.VISIBLE);
                contentWebView.setVisibility(View.GONE);
            }
            else if (newProgress == 100) {
                ivLoading.setVisibility(View.GONE);
                contentWebView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Called from onDestroy so the client, which may outlive the fragment inside the WebView,
         * no longer holds the listener.
         */
        void release() {
            mListener = null;
        }
    }

    /**
     * Read at call time by DetailWebViewClient, but copied into MyWebChromeClient only when it is
     * built, so a later setListener reaches page-finished events and not progress events.
     */
    private OnPageFinishListener mListener;

    protected void setListener(OnPageFinishListener listener) {
        mListener = listener;
    }

    protected interface OnPageFinishListener {
        void onPageFinish();

        void onPageProgress();
    }

    /**
     * Stores the entity in the argument bundle under the key initData reads back; DetailEntity
     * must be Serializable for this to work.
     */
    public static DetailHeaderFragment newInstance(DetailEntity params) {
        DetailHeaderFragment fragment = new DetailHeaderFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("detail_content_fragment_header", params);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_detail_content_header;
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        // Both branches hide the hot-order tab and its frame, so whatever the city code, the hot
        // tab is not shown.
        if ("350200".equals(FishTool.getCityCode(getActivity()))) {
            flOrderHot.setVisibility(View.GONE);
            tvStickyOrderHot.setVisibility(View.GONE);
        } else {
            flOrderHot.setVisibility(View.GONE);
            tvStickyOrderHot.setVisibility(View.GONE);
        }

        // Sizes each underline to the measured text width of the ascending tab, so all four
        // underlines are as wide as that one label.
        int width = TextViewUtils.getTextWidthHeight(tvStickyOrderAsc, tvStickyOrderAsc.getText().toString())[0];
        this.stickyOrderAscLine.getLayoutParams().width = width;
        this.stickOrderDescLine.getLayoutParams().width = width;
        this.stickyHotLine.getLayoutParams().width = width;
        this.stickyLouzhuLine.getLayoutParams().width = width;
        mHelper = new FishWebViewHelper(getHostActivity(), contentWebView);
        mHelper.setHtmlOpenCustomCallback(this);

        // Ascending is the starting order, which matches isOrderPositive starting as true.
        tvStickyOrderAsc.setActivated(true);
        targetHeight = targetWidht = DensityUtil.dip2px(getActivity(), 50);
        rvPlayTour.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Adds 10dp of space to the right of each avatar in the horizontal tip list.
        rvPlayTour.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int size = DensityUtil.dip2px(getActivity(), 10);
                outRect.set(0, 0, size, 0);
            }
        });
        rvHotTalk.setHasFixedSize(true);
        rvHotTalk.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvHotTalk.addItemDecoration(ItemDecorationUtils.getHorizontalItemDecoration(getActivity(), 15, R.color.transparent));
        mPlayTourAdapter = new BaseRecyclerAdapter(new DetailPlayTourDelegate(getActivity()));
        rvPlayTour.setAdapter(mPlayTourAdapter);
    }

    @Override
    public void initData() {
        // Reads the entity that newInstance stored; without those arguments getArguments returns
        // null and this line throws.
        DetailEntity params = (DetailEntity) getArguments().getSerializable("detail_content_fragment_header");
        fetchData(params);
    }

    /**
     * Sends a new order request only when stickChange2One reports a real change, so tapping the
     * tab that is already active does nothing.
     */
    @OnClick(R.id.tv_detail_header_order_asc)
    public void orderAsc() {
        if (stickChange2One(true)) {
            doOrder();
        }
    }

    @OnClick(R.id.tv_detail_header_order_desc)
    public void orderDesc() {
        if (stickChange2Two(true)) {
            doOrder();
        }
    }

    /**
     * Tells the host to scroll to the comments, then reloads replies in the order chosen by
     * isOrderPositive, which the stickChange call just before this has already set.
     */
    private void doOrder() {
        getHostActivity().setGoComment(true);
        if (isOrderPositive) {
            getHostActivity().doOrderByAllReply();
        } else {
            getHostActivity().doOrderByNewReply();
        }
    }

    /**
     * The activated state acts as the guard, so repeated taps on an active tab send only one
     * request; the same pattern is used for the author-only tab below.
     */
    @OnClick(R.id.tv_detail_header_order_hot)
    public void requestHot() {
        if (!tvStickyOrderHot.isActivated()) {
            stickChange2Three(true);
            getHostActivity().setGoComment(true);
            getHostActivity().doOrderByHot();
        }
    }

    @OnClick(R.id.tv_detail_header_louzhu)
    public void louzhu() {
        if (!tvStickyLouzhu.isActivated()) {
            stickChange2Four(true);
            getHostActivity().setGoComment(true);
            getHostActivity().doOnlyAuthor();
        }
    }

    /**
     * Selects the ascending tab and returns true only if it was not active before. Underline
     * visibility is reset on every call; activation, isOrderPositive and the host sync change only
     * on a real switch. When isFromThis is false the call came from the host, so the host is not
     * called back.
     */
    public boolean stickChange2One(boolean isFromThis) {
        boolean result = true;
        stickyOrderAscLine.setVisibility(View.VISIBLE);
        stickOrderDescLine.setVisibility(View.INVISIBLE);
        stickyHotLine.setVisibility(View.INVISIBLE);
        stickyLouzhuLine.setVisibility(View.INVISIBLE);
        if (!tvStickyOrderAsc.isActivated()) {
            tvStickyOrderAsc.setActivated(true);
            isOrderPositive = true;
            tvStickyOrderDesc.setActivated(false);
            tvStickyOrderHot.setActivated(false);
            tvStickyLouzhu.setActivated(false);
            if (isFromThis) {
                getHostActivity().stickChange2One(false);
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Mirror of stickChange2One for the descending tab; it sets isOrderPositive to false so
     * doOrder asks for newest replies first.
     */
    public boolean stickChange2Two(boolean isFromThis) {
        boolean result = true;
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
            if (isFromThis) {
                getHostActivity().stickChange2Two(false);
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Unlike the first two methods this one always sets the state and returns nothing; requestHot
     * checks the activated state itself before calling.
     */
    public void stickChange2Three(boolean isFromThis) {
        stickyOrderAscLine.setVisibility(View.INVISIBLE);
        stickOrderDescLine.setVisibility(View.INVISIBLE);
        stickyHotLine.setVisibility(View.VISIBLE);
        stickyLouzhuLine.setVisibility(View.INVISIBLE);
        tvStickyOrderAsc.setActivated(false);
        tvStickyOrderDesc.setActivated(false);
        tvStickyOrderHot.setActivated(true);
        tvStickyLouzhu.setActivated(false);
        if (isFromThis) {
            getHostActivity().stickChange2Three(false);
        }
    }

    /**
     * Selects the author-only tab; ifShowCommentsLayout reads this tab's activated state to choose
     * which empty-reply hint to show.
     */
    public void stickChange2Four(boolean isFromThis) {
        stickyOrderAscLine.setVisibility(View.INVISIBLE);
        stickOrderDescLine.setVisibility(View.INVISIBLE);
        stickyHotLine.setVisibility(View.INVISIBLE);
        stickyLouzhuLine.setVisibility(View.VISIBLE);
        tvStickyOrderAsc.setActivated(false);
        tvStickyOrderDesc.setActivated(false);
        tvStickyOrderHot.setActivated(false);
        tvStickyLouzhu.setActivated(true);
        if (isFromThis) {
            getHostActivity().stickChange2Four(false);
        }
    }

    /**
     * The cast assumes the fragment is always attached to a DetailActivity; once the fragment is
     * detached getActivity returns null, and so does this.
     */
    private DetailActivity getHostActivity() {
        return (DetailActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        // Only the empty-reply hint is wired here, and ifShowCommentsLayout sets it only when it
        // invites a new comment; it opens a top-level reply with empty text, no target and
        // position -1.
        switch (v.getId()) {
            case R.id.tv_detail_no_reply:
                getHostActivity().onClickReply("", null, -1);
                break;
        }
    }

    /**
     * 将内容转换为带表情的文本
     */
    private CharSequence getEmoji(String content) {
        // Returns null for null or empty input. Otherwise the HTML is first turned into spans with
        // Html.fromHtml, and SpanHelper then replaces emoji codes in that styled text.
        CharSequence newCharSequence = null;
        if (!TextUtils.isEmpty(content)) {
            Spanned spanned = SpanHelper.convertNormalStringToSpannableString(getActivity(),
                    new SpannableStringBuilder(Html.fromHtml(content)));
            newCharSequence = new SpannableStringBuilder(spanned);
        }
        return newCharSequence;
    }

    public void setZansCount(int temp) {
        tvZan.setText(String.valueOf(temp));
    }

    /**
     * Does nothing if the host is gone or finishing, or the entity has no thread, so every later
     * step can read entity.data.thread without a null check. It can run again with a new entity:
     * views are refilled, and a new chrome client and page load replace the old ones.
     */
    public void fetchData(DetailEntity entity) {
        if (mActivity == null || mActivity.isFinishing() || entity == null || entity.data == null
                || entity.data.thread == null) {
            return;
        }
        mEntity = entity;
        final DetailEntity.Thread thread = mEntity.data.thread;
        // The flag that shows the follow button is also checked by the tip button, which rejects
        // tips to yourself when the flag is not 1.
        if (mEntity.data.thread.is_show_att_banner == 0) {
            btnAttention.setVisibility(View.GONE);
        } else {
            btnAttention.setVisibility(View.VISIBLE);
        }
        setZansCount(thread.zan_num);
        subject.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence charSequence = getEmoji(thread.subject);
        TextViewUtils.setMaxEllipsize(subject, 2, charSequence);
        // The circle name is stored even though the label stays hidden, so onActivityResult can
        // update it after a move; the indicator is hidden only when there is no source circle.
        if (thread.from != null) {
            comeFrom.setVisibility(View.GONE);
            comeFrom.setText(thread.from.qname);
        } else {
            iv_detail_content_header_indicator.setVisibility(View.GONE);
            comeFrom.setVisibility(View.GONE);
        }
        headerReadCount.setText(thread.hits + "人阅读");

        if (TextUtils.isEmpty(thread.avatar)) {
            Fresco.loadAsCircle(avatarImg, R.drawable.pic_default_small, targetWidht, targetHeight);
        } else {
            Fresco.loadAsCircle(avatarImg, thread.avatar, targetWidht, targetHeight);
        }

        ImageLoader.getInstance().displayImage(thread.level, levelImg);
        setIsAttention();
        // Read once here and captured by the listener, so a login change after binding is not seen
        // until fetchData runs again.
        final int uid = UserUtil.getUserInfo(mContext).getUid();
        View.OnClickListener onClickUserListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile only for a known author id (non-zero) that is not the
                // current user; clicks on your own avatar do nothing.
                if (thread.authorid != 0 && uid != thread.authorid) {
                    UIHelper.toPersonal(thread.authorid, thread.author, thread.avatar, thread.home_url, getActivity());
                }
            }
        };
        avatarImg.setOnClickListener(onClickUserListener);
        authorTv.setOnClickListener(onClickUserListener);
        authorTv.setText(thread.author);
        timeTv.setText(StringUtils.friendly_time(thread.postdate));
        // The like count is set before setZanStatus so the host receives the current count
        // together with the state.
        ifzan = thread.iszan;
        setZanStatus(ifzan);
        setPlayTour(thread.san_num, thread.san_user);
        ifShowCommentsLayout(entity.data.list);
        ifShowTags(entity);
        ifShowGuess(entity);
        ifShowAd(entity);
        // A new chrome client is built on every call, with whatever listener is set at that
        // moment.
        chromeClient = new MyWebChromeClient(getHostActivity(), mListener);

        mHelper.initWebView(chromeClient);
        contentWebView.setHorizontalScrollBarEnabled(false);
        contentWebView.setVerticalScrollBarEnabled(false);
        contentWebView.setWebChromeClient(chromeClient);
        contentWebView.setWebViewClient(new DetailWebViewClient(getHostActivity()));
        // Background is cleared three ways: colour, resource and drawable, so no default WebView
        // background shows behind the transparent content.
        contentWebView.setBackgroundColor(Color.TRANSPARENT);
        contentWebView.setBackgroundResource(0);
        contentWebView.setBackgroundDrawable(null);
        loadHtmlData(thread.content);
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers and pauseTimers act on all WebViews in the process, not only this one, so
        // pausing here also pauses timers for any other WebView.
        if (contentWebView != null) contentWebView.resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (contentWebView != null) contentWebView.pauseTimers();
    }

    /**
     * Always returns false, so the host handles every back press itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Hides the recommendation list when the entity, its data or the tui list is missing or empty.
     * A new adapter is built on every call, and a click on an item opens its url and counts the
     * visit only when the url is not empty.
     */
    private void ifShowGuess(DetailEntity entity) {
        if (entity == null || entity.data == null || entity.data.tuis == null || entity.data.tuis.size() <= 0) {
            rvHotTalk.setVisibility(View.GONE);
        } else {
            rvHotTalk.setVisibility(View.VISIBLE);
            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(new DetailHotTalkDelegate()) {
                @Override
                protected void onItemClick(BaseRecyclerAdapter recyclerAdapter, View itemView, int position) {
                    super.onItemClick(recyclerAdapter, itemView, position);
                    DetailEntity.Tui tui = (DetailEntity.Tui) recyclerAdapter.getItem(position);
                    if (!StringUtils.isEmpty(tui.url)) {
                        UrlParse.parseUrl(tui.url, mContext);
                        ApiCounter.perform(getActivity(), new ApiDetailStrategy(tui.url, new int[]{ApiDetailStrategy.ACTION_THREAD_INFO_HOT_LIST}));
                    }
                }
            };
            rvHotTalk.setAdapter(adapter);
            adapter.setData(entity.data.tuis);
        }
    }

    /**
     * Builds a white rounded box with a 0.5dp border in the given colour. Pixel sizes are
     * truncated by the int casts: at density 2.0 the stroke is 1px and the radius 6px, at density
     * 1.5 the stroke is 0px. Color.parseColor throws IllegalArgumentException for a colour string
     * it cannot parse.
     */
    public GradientDrawable setShape(String strokeColorStr) {
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                mRes.getDisplayMetrics());
        int roundRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f,
                mRes.getDisplayMetrics());
        int strokeColor = Color.parseColor(strokeColorStr);
        int fillColor = Color.parseColor("#FFFFFF");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }

    /**
     * Assumes entity.data.thread is not null, which fetchData has already checked. Old tag views
     * are removed first so that a second fetch does not add the tags twice.
     */
    private void ifShowTags(final DetailEntity entity) {
        if (!CheckUtil.isValidate(entity.data.thread.tag)) {
            tagParentLayout.setVisibility(android.view.View.GONE);
        } else {
            tagParentLayout.setVisibility(android.view.View.VISIBLE);
            tagContainer.removeAllViews();
            for (final InterestTopicEntity.TopicItem item : entity.data.thread.tag) {
                // Inflated with a null parent, so layout params from the item root are not applied
                // when the view is added to the container.
                LinearLayout itemView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                        R.layout.widget_item_detail_tag, null);
                TextView tag = (TextView) itemView.findViewById(R.id.item_tag);
                tag.setText(item.name);
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tag opens its own thread list; the final loop variable gives each
                        // listener the tagid of its own tag.
                        Intent intent = new Intent(mContext, TagThreadListActivity.class);
                        intent.putExtra("tagid", item.tagid);
                        startActivity(intent);
                    }
                });
                tagContainer.addView(itemView);
            }
        }
    }

    /**
     * The ad banner is 90dp high and as wide as the screen. This click opens the url without
     * counting it; the click handled for iv_detail_ad in onViewClick also records a hot-banner
     * count.
     */
    private void ifShowAd(final DetailEntity entity) {
        if (entity.data.ad == null) {
            flAd.setVisibility(View.GONE);
        } else {
            flAd.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.data.ad.flag)) {
                tvAdFlag.setVisibility(View.VISIBLE);
                tvAdFlag.setText(entity.data.ad.flag);
            } else {
                tvAdFlag.setVisibility(View.GONE);
            }
            Fresco.load(ivAd, entity.data.ad.img, SystemUtils.getScreenWidth(), DensityUtil.dip2px(getActivity(), 90));
            flAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlParse.parseUrl(entity.data.ad.url, mContext);
                }
            });
        }
    }

    /**
     * Filled by loadHtmlData with the image spans Html.fromHtml finds in the prepared HTML.
     */
    private ImageSpan[] imageSpans;

    /**
     * Prepares thread HTML for the WebView: swaps the 1.0 script path for 2.0, turns every <br/>
     * into </p>, adds a viewport meta tag that turns off zoom, and stretches images. Nothing is
     * loaded for empty content.
     */
    private void loadHtmlData(String contentStr) {
        if (!TextUtils.isEmpty(contentStr)) {
            final String before = "/mo-open-apk-1.0.js";
            final String after = "/mo-open-apk-2.0.js";
            if (contentStr.contains(before)) {
                Logger.e("before:" + contentStr);
                contentStr = contentStr.replace(before, after);
                Logger.e("after:" + contentStr);
            }

            if (contentStr.contains("<br/>")) {
                contentStr = contentStr.replaceAll("<br/>", "</p>");
            }

            Document doc = Jsoup.parse(contentStr);
            doc.head().appendElement("meta")
                    .attr("name", "viewport")
                    .attr("content", "width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0," +
                            " user-scalable=no");

            Elements es = doc.getElementsByTag("img");
            // Declared outside the loop, so an image with no usable width attribute is judged by
            // the width of the last image that had one, or by 0 if none had.
            float imgWidth = 0;
            for (Element e : es) {
                try {
                    String widthAttr = e.attr("width");
                    // Percent widths and values containing both quote kinds are not parsed; any
                    // other value that is not a number throws and is logged, and that image keeps
                    // its attributes.
                    if (!TextUtils.isEmpty(widthAttr) &&
                            !widthAttr.contains("%") &&
                            !(widthAttr.contains("\"") && widthAttr.contains("'"))) {
                        imgWidth = Float.parseFloat(widthAttr);
                    }
                    // A GIF whose width is 200 or less keeps its own size; every other image is
                    // set to full width with automatic height. A GIF of width 150 stays as it is,
                    // while a JPEG of width 150 or a GIF of width 300 is stretched.
                    if (e.attr("src").endsWith(".gif") && !(imgWidth > 200)) {

                    } else {
                        e.attr("style", "width:100%; height:auto;");
                    }
                } catch (Exception ex) {
                    Log.e(ex.getMessage(), ex);
                }

            }
            contentStr = doc.toString();
            Spanned spanned = Html.fromHtml(contentStr);
            // contentStr holds the full HTML markup, whose length is at least that of the spanned
            // text, so this range covers all spans.
            imageSpans = spanned.getSpans(0, contentStr.length(), ImageSpan.class);
            // A null base URL means relative links in the content have no origin to resolve
            // against.
            contentWebView.loadDataWithBaseURL(null, contentStr, "text/html", "utf-8", null);
        }
    }

    /**
     * Alternative loader that rebuilds the HTML tag by tag through HtmlParser instead of Jsoup.
     * Plain text is not copied into the builder, only tags and their attributes, so only markup
     * reaches the WebView.
     */
    public void loadHtml(String htmlStr) {
        if (!TextUtils.isEmpty(htmlStr)) {
            final SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("<html>")
                    .append("<head>")
                    .append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>")
                    .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
                            "maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\"/>");

            HtmlParser.buildSpannedText(htmlStr, new HtmlParser.TagHandler() {
                @Override
                public boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
                    if (!TextUtils.isEmpty(tag)) {
                        // Script tags are written as they come, with the same 1.0 to 2.0 path
                        // swap; each closing script tag also writes </head>, so the head ends
                        // after the first script.
                        if (tag.equalsIgnoreCase("script")) {
                            if (opening) {
                                String script = HtmlParser.getValue(attributes, "src");
                                final String before = "/mo-open-apk-1.0.js";
                                final String after = "/mo-open-apk-2.0.js";
                                if (!TextUtils.isEmpty(script) && script.contains(before)) {
                                    Logger.e("before:" + script);
                                    script = script.replace(before, after);
                                    Logger.e("after:" + script);
                                }
                                builder.append("<script src=\"").append(script).append("\">");
                            } else {
                                builder.append("</script></head>");
                            }
                        } else {
                            handle(opening, tag, attributes);
                        }
                    }
                    return false;
                }

                // Writes each tag back with its attributes in double quotes. For a non-GIF image
                // wider than 200 the value of an existing style attribute becomes full width with
                // automatic height; an image with no style attribute gets none added.
                private void handle(boolean opening, String tag, Attributes attributes) {
                    boolean isImg = "img".equalsIgnoreCase(tag);
                    if (opening) {
                        if (attributes == null || attributes.getLength() == 0) {
                            builder.append("<").append(tag).append(">");
                        } else {
                            builder.append("<").append(tag).append(" ");
                            boolean used2HandleWidthAuto = false;
                            if (isImg) {
                                String src = HtmlParser.getValue(attributes, "src");
                                if (!TextUtils.isEmpty(src) && !src.endsWith(".gif")) {
                                    String widthAttr = HtmlParser.getValue(attributes, "width");
                                    if (!TextUtils.isEmpty(widthAttr) &&
                                            !widthAttr.contains("%") &&
                                            !(widthAttr.contains("\"") && widthAttr.contains("'"))) {
                                        if (Float.parseFloat(widthAttr) > 200) {
                                            used2HandleWidthAuto = true;
                                        }

                                    }
                                }
                            }
                            int n = attributes.getLength();
                            for (int i = 0; i < n; i++) {
                                String name = attributes.getLocalName(i);
                                String value = attributes.getValue(i);
                                if (used2HandleWidthAuto && "style".equalsIgnoreCase(name)) {
                                    builder.append("style=\"width:100%; height:auto;\" ");
                                } else {
                                    builder.append(name).append("=\"").append(value).append("\" ");
                                }
                            }
                            if (isImg) {
                                // Images are written self-closing, so their closing tag is skipped
                                // further down.
                                builder.append("/>");
                            } else {
                                builder.append(">");
                            }
                        }
                    } else {
                        if (!"img".equalsIgnoreCase(tag)) {
                            builder.append("</").append(tag).append(">");
                        }
                    }
                }
            });
            String result = builder.toString();
            Logger.e("result:" + result);
            // Unlike loadHtmlData this uses loadData, so the page has no base URL and its encoding
            // comes from the given MIME type.
            contentWebView.loadData(result, "text/html; charset=utf-8", "UTF-8");
        }
    }

    class DetailWebViewClient extends FishWebViewHelper.FishWebViewClient {

        public DetailWebViewClient(Activity host) {
            super(host);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.e("onPageFinished");
            if (mListener != null) {
                mListener.onPageFinish();
            }
        }

        /**
         * Every link the page tries to open is passed to UrlParse and returning true stops the
         * WebView from loading it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            UrlParse.parseUrl(url, getContext());
            return true;
        }
    }

    public class ViewHolder {
        TextView content;
    }

    /**
     * Called by the web helper after a login from inside the page; the host refreshes so the
     * thread reloads for the logged-in user.
     */
    @Override
    public void onH5Login() {
        getHostActivity().onRefresh();
    }

    @Override
    public void openImagePage(String indexStr) {
        // Index defaults to 0 when indexStr is not valid JSON or has no index key.
        int index = 0;
        try {
            index = new JSONObject(indexStr).optInt("index");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int i = 0;
        // The viewer opens only when the thread has at least one attachment; urls are the
        // attachment pics in list order, so index is taken as a position in that list.
        if (mEntity != null && mEntity.data != null && mEntity.data.thread != null
                && mEntity.data.thread.attchs != null && mEntity.data.thread.attchs.size() > 0) {
            final List<CommonTheme.ListItem.Attachs> attach = mEntity.data.thread.attchs;
            String[] urls = new String[attach.size()];
            for (CommonTheme.ListItem.Attachs image : attach) {
                urls[i++] = image.pic;
            }
            Intent intent = new Intent(mContext, DisplayImagesActivity.class);
            // NEW_TASK is set because the start goes through mContext rather than through an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            bundle.putStringArray("urls", urls);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * Opens the source circle using its qid, which onActivityResult updates after the thread is
     * moved.
     */
    @OnClick(R.id.comeFromLayout)
    @Nullable
    public void doComeFrom() {
        if (mEntity != null && mEntity.data != null && mEntity.data.thread != null
                && mEntity.data.thread.from != null) {
            UrlParse.startCircle(getActivity(), mEntity.data.thread.from.qid);
        }
    }

    /**
     * Measures the view with no size limits and returns the width it wants, not its laid-out
     * width.
     */
    public static int getWidth(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }

    /**
     * Not logged in: opens login and stops. Already liked: stops. Because of that second check the
     * state here always goes from 0 to 1, and the count is raised by one before the request is
     * sent.
     */
    public void requestZanUrl() {
        if (!UIHelper.checkLogin(getActivity())) {
            UIHelper.login(getActivity());
            return;
        } else if (ifzan == 1) {
            return;
        }
        ifzan = (ifzan == 1) ? 0 : 1;
        if (ifzan == 1) {
            toast("喜欢成功");
            mEntity.data.thread.zan_num = mEntity.data.thread.zan_num + 1;
        } else {
            toast("取消喜欢");
            mEntity.data.thread.zan_num = mEntity.data.thread.zan_num - 1;
        }
        setZansCount(mEntity.data.thread.zan_num);
        setZanStatus(ifzan);
        if (mEntity.data.thread.zan_user == null) {
            mEntity.data.thread.zan_user = new ArrayList<>();
        }
        // Call name and params are set on the instance returned by BaseEncryptInfo.getInstance, so
        // resetParams must come before putParam to clear values left by an earlier request.
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("quan.zan_thread");
        encryptInfo.resetParams();
        // Action follows the new state: 0 when the new ifzan is 0, 1 when it is 1.
        int action = 0;
        if (getHostActivity() != null) {
            if (ifzan == 0) {
                action = 0;
                UmengOnEvent.onEvent(mContext, "q_thread_fav", String.valueOf(getHostActivity().qid));
            } else {
                action = 1;
                UmengOnEvent.onEvent(mContext, "q_thread_unfav", String.valueOf(getHostActivity().qid));
            }
        }

        // These lines call getHostActivity without the null check used above and would throw if
        // the fragment is detached.
        encryptInfo.putParam("tid", getHostActivity().tid);
        encryptInfo.putParam("ifbbs", getHostActivity().ifbbs);
        encryptInfo.putParam("action", action);
        OkGo.get(url)
                .tag(this)
                .execute(new CustomCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onSuccess(BaseEntity result, Call call, Response response) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        hideTipDialog();
                        // With no error code, the like is posted on the dispatcher with the thread
                        // id. Otherwise checkErrCode handles the error with STAR_REQUEST_CODE, and
                        // onActivityResult sends the like again on RESULT_OK.
                        if (!UIHelper.checkErrCode(result, DetailHeaderFragment.this, STAR_REQUEST_CODE)) {
                            if (getHostActivity() != null) {
                                Dispatcher.getDefault().post(DispatcherDataType.LIKE,
                                        getHostActivity().tid);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // Undoes the optimistic like: state back to 0 and count down by one, so a
                        // failure after 4 to 5 shows 4 again.
                        ifzan = 0;
                        mEntity.data.thread.zan_num = mEntity.data.thread.zan_num - 1;
                        setZansCount(mEntity.data.thread.zan_num);
                        setZanStatus(ifzan);
                    }
                });
    }


    /**
     * With no tip avatars, only the prompt text shows; otherwise the list and a count label show,
     * with a 'more' icon when the total count is above 6.
     */
    private void setPlayTour(int sans, List<String> count) {
        if (count == null || count.size() <= 0) {
            tvPlayTour.setVisibility(View.VISIBLE);
            rvPlayTour.setVisibility(View.GONE);
            tvPlayTourMore.setText("");
        } else {
            tvPlayTour.setVisibility(View.GONE);
            rvPlayTour.setVisibility(View.VISIBLE);
            tvPlayTourMore.setText(String.format(getResources().getString(R.string.detail_play_tour_format), sans));
            if (sans > 6) {
                tvPlayTourMore.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fresh_header_more, 0, 0, 0);
            } else {
                tvPlayTourMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        if (count == null || count.size() == 0) {
            return;
        }
        ArrayList<String> target = new ArrayList<>();
        // More than 6 avatars keeps only the first 5 (subList end is exclusive), while exactly 6
        // keeps all 6: 8 avatars show 5, 6 show 6.
        if (count.size() > 6) {
            target = new ArrayList<>(count.subList(0, 5));
        } else {
            target.addAll(count);
        }
        mPlayTourAdapter.setData(target);
    }

    /**
     * Sends the state and the current count from mEntity to the host, so mEntity must be set
     * before this runs. Nothing happens if the host is missing or finishing.
     */
    public void setZanStatus(int ifzan) {
        DetailActivity activity = getHostActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final int likeCount = mEntity.data.thread.zan_num;
        if (ifzan == 0) {
            activity.onLikeStatusChanged(0, likeCount);
            tvZan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small_normal, 0, 0, 0);
        } else {
            activity.onLikeStatusChanged(1, likeCount);
            tvZan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small_normal, 0, 0, 0);
        }
    }

    /**
     * 控制评论列表部分是否显示
     */
    public void ifShowCommentsLayout(List<ReplyItem> list) {
        // The null check covers calls made before the view is bound.
        if (tvDetailNoReply != null) {
            if (CheckUtil.isValidate(list)) {
                tvDetailNoReply.setVisibility(View.GONE);
            } else {
                tvDetailNoReply.setVisibility(View.VISIBLE);
                // In author-only mode the empty hint says the author has not replied and is not
                // clickable; otherwise it invites a comment and a click opens the reply box
                // through onClick.
                if (tvStickyLouzhu.isActivated()) {
                    tvDetailNoReply.setText("楼主还未回复哦~");
                    tvDetailNoReply.setOnClickListener(null);
                } else {
                    tvDetailNoReply.setText("快来发表你的评论吧~");
                    tvDetailNoReply.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web helper receives every result, including cancelled ones, before the RESULT_OK
        // filter below.
        if (mHelper != null) {
            mHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case STAR_REQUEST_CODE:
                requestZanUrl();
                break;
            // After a move, the new circle id and name replace the old ones in the entity, if it
            // has a source circle, and the label text changes either way.
            case FishKey.REQUEST_CODE_MOVE_THREAD:
                int qid = data.getIntExtra("qid", 0);
                String qname = data.getStringExtra("qname");
                if (mEntity != null && mEntity.data != null && mEntity.data.thread != null
                        && mEntity.data.thread.from != null) {
                    mEntity.data.thread.from.qid = qid;
                    mEntity.data.thread.from.qname = qname;
                }
                comeFrom.setText(qname);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so onReceive can arrive while the
        // view is not yet created or already destroyed.
        Dispatcher.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Dispatcher.getDefault().unregister(this);
        if (mHelper != null) {
            mHelper.destroy();
        }
        // Clearing mActivity makes any later fetchData call return at its first check.
        mActivity = null;
        if (chromeClient != null) {
            chromeClient.release();
            chromeClient = null;
        }
        mListener = null;
    }

    /**
     * Empty share title, content or url fall back to the subject, the thread HTML and a fixed site
     * url. The move option is offered only when the thread permission allows moves.
     */
    public void doShare() {
        if (mEntity == null) {
            toast("暂无信息可分享");
        } else {
            final DetailEntity.Thread thread = mEntity.data.thread;
            String share_title = TextUtils.isEmpty(thread.share_title) ? thread.subject : thread.share_title;
            String share_content = TextUtils.isEmpty(thread.share_content) ? thread.content : thread.share_content;
            String share_url = TextUtils.isEmpty(thread.share_url) ? "http://www.fishapp.example/" : thread.share_url;
            String share_img = thread.share_img;
            UmengShareUtil.ShareMoveMode moveMode;
            if (thread != null && thread.permission != null && thread.permission.move == 1) {
                moveMode = UmengShareUtil.ShareMoveMode.MOVE;
            } else {
                moveMode = UmengShareUtil.ShareMoveMode.NONE;
            }
            int qid = 0;
            if (getHostActivity() != null) {
                qid = getHostActivity().qid;
            }
            UmengShareUtil.shareCustom(mActivity, share_title, thread.share_circle, share_content,
                    share_url, share_img, qid, UmengShareUtil.ShareRoleMode.NONE,
                    UmengShareUtil.ShareCollectMode.NONE, UmengShareUtil.ShareCopyMode.FIVE_ADD_ONE_MODE,
                    UmengShareUtil.ShareGotoMode.GOTO, moveMode, null);
            UmengOnEvent.onEvent(mContext, "q_user_share", String.valueOf(qid));
        }
    }

    /**
     * The click is counted before the entity check. A user who is not followed yet is sent a
     * follow request; a user already followed opens a chat with the author instead.
     */
    @OnClick(R.id.btn_detail_content_header_attention)
    public void attention() {
        ApiCounter.perform(getActivity(),
                new ApiDetailStrategy(new int[]{ApiDetailStrategy.ACTION_THREAD_INFO_ADD_FRIEND}));
        if (mEntity != null && mEntity.data != null && mEntity.data.thread != null) {
            final DetailEntity.Thread thread = mEntity.data.thread;
            if (thread.is_attention != 1) {
                requestAttentionUrl(thread.authorid);
            } else {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // Receiver id and ifbbs are worked out from the author id and home url by
                // UrlParse.
                intent.putExtra("key_msg_touid", UrlParse.getUidFromHomeUrl(thread.authorid, thread.home_url));
                intent.putExtra("key_intent_from_name", thread.author);
                intent.putExtra("key_msg_ifbbs", UrlParse.getIfbbs(thread.home_url));
                startActivity(intent);
            }
        }
    }

    /**
     * Uses the shared BaseEncryptInfo instance in the same order as requestZanUrl: call name,
     * reset, then the target user id.
     */
    private void requestAttentionUrl(int touid) {
        final String callback = "user.attention";
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback(callback);
        encryptInfo.resetParams();
        encryptInfo.putParam("tobbsuid", touid);
        OkGo.get(url).tag(this).execute(new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity result, Call call, Response response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // The server message is shown for any result; the button changes to the message
                // icon only when errCode is RESULT_OK.
                if (result != null) {
                    toast(result.errMessage);
                    if (result.errCode == BaseEntity.RESULT_OK) {
                        if (checkData()) {
                            mEntity.data.thread.is_attention = 1;
                            setIsAttention();
                        }
                    }
                }
            }
        });
    }

    private boolean checkData() {
        if (mEntity != null && mEntity.data != null && mEntity.data.thread != null)
            return true;
        return false;
    }

    /**
     * is_attention of 1 shows the message icon, which attention() uses to open chat; any other
     * value shows the follow icon.
     */
    private void setIsAttention() {
        if (mEntity != null && mEntity.data != null && mEntity.data.thread != null) {
            if (mEntity.data.thread.is_attention == 1) {
                btnAttention.setImageResource(R.drawable.ic_pm);
            } else {
                btnAttention.setImageResource(R.drawable.attention);
            }
        }
    }

    @OnClick({R.id.btn_detail_play_tour, R.id.ibtn_detail_share_wx, R.id.ibtn_detail_share_wx_circle,
            R.id.ibtn_detail_share_more, R.id.iv_detail_ad})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_detail_play_tour:
                // Tipping needs a login and a loaded thread. When the follow-banner flag is not 1,
                // this is treated as tipping yourself and only a toast appears.
                if (!UIHelper.checkLogin(getActivity())) {
                    UIHelper.login(getActivity());
                } else {
                    if (mEntity == null || mEntity.data == null || mEntity.data.thread == null) {
                        return;
                    }
                    if (mEntity.data.thread.is_show_att_banner != 1) {
                        toast("不能给自己打赏哦~");
                        return;
                    }
                    PlayTourDialog dialog = new PlayTourDialog(getActivity(),
                            mEntity.data.thread.tid, new PlayTourDialog.PlayTourListener() {

                        @Override
                        public void onPlayTourSuccess() {
                            // On success the user's avatar goes to the front of the tip list and
                            // the count rises, unless that avatar is already in the list (compared
                            // ignoring case). With no list, a new one is made with just this
                            // avatar.
                            if (mEntity != null && mEntity.data != null
                                    && mEntity.data.thread != null) {
                                String avatar = UserUtil.getUserInfo(getActivity()).getAvatar();
                                if (!TextUtils.isEmpty(avatar)) {
                                    if (mEntity.data.thread.san_user != null
                                            && mEntity.data.thread.san_user.size() > 0) {
                                        boolean hadPlayTour = false;
                                        for (String userId : mEntity.data.thread.san_user) {
                                            if (avatar.equalsIgnoreCase(userId)) {
                                                hadPlayTour = true;
                                                break;
                                            }
                                        }
                                        if (!hadPlayTour) {
                                            mEntity.data.thread.san_num++;
                                            mEntity.data.thread.san_user.add(0, avatar);
                                        }
                                    } else {
                                        mEntity.data.thread.san_num++;
                                        mEntity.data.thread.san_user = new ArrayList<String>();
                                        mEntity.data.thread.san_user.add(avatar);
                                    }
                                    // setPlayTour below writes the same label again, so this line
                                    // does not change the final text.
                                    tvPlayTourMore.setText(String.format(getResources().getString(R.string.detail_play_tour_format), mEntity.data.thread.san_num));
                                    setPlayTour(mEntity.data.thread.san_num, mEntity.data.thread.san_user);
                                }
                            }
                        }
                    });
                    dialog.setOwnerActivity(getActivity());
                    dialog.show();
                    ApiCounter.perform(getActivity(),
                            new ApiDetailStrategy(new int[]{ApiDetailStrategy.ACTION_THREAD_INFO_PLAY_TOUR}));
                }
                break;
            case R.id.iv_detail_ad:
                if (mEntity != null && mEntity.data != null && mEntity.data.ad != null) {
                    final DetailEntity.Ad ad = mEntity.data.ad;
                    UrlParse.parseUrl(ad.url, getActivity());
                    ApiCounter.perform(getActivity(),
                            new ApiDetailStrategy(ad.url, new int[]{ApiDetailStrategy.ACTION_THREAD_INFO_HOT_BANNER}));
                }
                break;
            // 'More' goes through the host's doShare, while the two WeChat buttons share directly
            // with type 0 for a friend and 1 for the moments feed.
            case R.id.ibtn_detail_share_more:
                getHostActivity().doShare();
                break;
            case R.id.ibtn_detail_share_wx:
            case R.id.ibtn_detail_share_wx_circle:
                // Unlike doShare, this reads mEntity without a null check, so these buttons rely
                // on fetchData having run.
                final DetailEntity.Thread thread = mEntity.data.thread;
                String share_title = TextUtils.isEmpty(thread.share_title) ? thread.subject : thread.share_title;
                String share_content = TextUtils.isEmpty(thread.share_content) ? thread.content : thread.share_content;
                String share_url = TextUtils.isEmpty(thread.share_url) ? "http://www.fishapp.example/" : thread.share_url;
                String share_img = thread.share_img;
                switch (view.getId()) {
                    case R.id.ibtn_detail_share_wx://微信好友
                        UmengShareUtil.doShareByType(getActivity(), 0,
                                share_title, thread.share_circle, share_content, share_url, share_img);
                        break;
                    case R.id.ibtn_detail_share_wx_circle://朋友圈
                        UmengShareUtil.doShareByType(getActivity(), 1,
                                share_title, thread.share_circle, share_content, share_url, share_img);
                        break;
                }
                break;
        }
    }

    /**
     * Follow state changed elsewhere reaches this fragment as an Integer through the dispatcher;
     * it is applied only when a thread is loaded.
     */
    @Override
    public void onReceive(DispatcherDataType type, Object data) {
        switch (type) {
            case ATTENTION_STATE_CHANGED:
                if (checkData()) {
                    mEntity.data.thread.is_attention = (Integer) data;
                    setIsAttention();
                }
                break;
        }
    }
}
