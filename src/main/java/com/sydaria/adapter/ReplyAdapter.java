/*
 * Binds thread replies to list rows, and handles the taps on those rows. Each row shows the
 * avatar, name, level badge, floor, time, HTML content with tappable images, a preview of up to
 * two comments, a like counter and a report or delete action. getItemView hands every row to
 * handleData, which reads its views from the holder, fills them from the ReplyItem at that
 * position and attaches click listeners. Content images come from loadReplyImg, which tries the
 * memory cache, then the disk cache, then loadImageFromUrl, and every bitmap is sized by
 * zoomImage. Floor numbers depend on model, totoalCount, mTopCount and the current page, so
 * callers should set these before the list is redrawn. Reply, report and delete taps go to an
 * optional OnReplyItemListener, and several actions cast mContext to Activity.
 */
package com.sydaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TextViewUtils;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.detail.ReplyDetailEntity;
import com.sydaria.bean.detail.ReplyItem;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.DisplayImagesActivity;
import com.sydaria.ui.community.fishcircle.SpanHelper;
import com.sydaria.ui.detail.DetailMoreFragment;
import com.sydaria.ui.detail.ReplyDetailActivity;
import com.sydaria.utils.BitmapUtils;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.ImageLoader;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.UserUtil;
import com.sydaria.widget.NoLineClickableSpan;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 回复详情Adpater
 */
public class ReplyAdapter extends SimpleBaseAdapter<ReplyItem> {

    /**
     * Public so other classes can match this text. handleData gives the content a light orange
     * background when it equals this text exactly, or when it contains it together with "<span".
     */
    public static final String DELETE_PROMPT = "该帖已被屏蔽";
    /**
     * Reply content that contains this text is drawn in the actionsheet_red color instead of
     * title_color.
     */
    private static final String SILENT_PROMPT = "该用户已被禁言";

    /**
     * Sets how floors are numbered. With 0 they count up from the top of the list, and with 2 they
     * count down from totoalCount. Any other value keeps the floor each item arrived with.
     */
    private int model;
    /**
     * Avatar size in px, 40dp, set in the constructor. targetWidth uses the same value, so avatars
     * are square.
     */
    private int targetHeight;
    private int targetWidth;
    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * Total reply count. Only the model 2 floor formulas read it.
     */
    private int totoalCount;
    /**
     * May be null. Every click handler checks it before calling, so a tap with no listener does
     * nothing.
     */
    private OnReplyItemListener listener;

    /**
     * A value above 1 switches handleData to page-offset floor numbering at 10 rows per page.
     */
    private int mCurrentPageWithGoto;
    /**
     * Width in px that reply images are scaled to. loadReplyImg sets it to 256dp on its first
     * call, and zoomImage reads it.
     */
    private int targetReplyWidth;
    private int mThreadAuthorId;
    private int mTid;
    /**
     * On the first page, rows at positions below this count are pinned replies. They keep their
     * own floor and show it as "来自N楼".
     */
    private int mTopCount;//置顶的帖子的数量

    public void setModel(int model) {
        this.model = model;
    }

    public void setTotoalCount(int totoalCount) {
        this.totoalCount = totoalCount;
    }

    private int mIfbbs;

    public List<ReplyItem> getData() {
        return data;
    }

    public void setTopCount(int topCount) {
        mTopCount = topCount;
    }

    public int getTopCount() {
        return mTopCount;
    }

    /**
     * authorId marks the thread author, which shows the author label on that author's replies. tid
     * and ifbbs are passed on to the like request and to ReplyDetailActivity.
     */
    public ReplyAdapter(Context context, List<ReplyItem> data, int authorId, int tid, int ifbbs,int topCount) {
        super(context, data);
        mContext = context;
        imageLoader = ImageLoader.getInstance(context);
        targetHeight = DensityUtil.dip2px(context, 40);
        targetWidth = targetHeight;
        mThreadAuthorId = authorId;
        mTid = tid;
        mIfbbs = ifbbs;
        mTopCount = topCount;
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPageWithGoto = currentPage;
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.listview_item_detail_reply;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {

        handleData(position, holder, convertView);

        return convertView;
    }

    /**
     * Runs on every bind. Because rows are recycled, each branch sets visibility, text and
     * listeners in both directions, so nothing is left over from the item shown before.
     */
    public void handleData(final int position, ViewHolder holder, final View convertView) {
        SimpleDraweeView avatarImg = holder.getView(R.id.avatarImg);
        TextView authorTv = holder.getView(R.id.authorTv);
        TextView floorTv = holder.getView(R.id.floorTv);
        TextView replyContentTV = holder.getView(R.id.replyContentTV);
        TextView postdate = holder.getView(R.id.postdate);
        TextView replyTipTV = holder.getView(R.id.replyTipTV);
        TextView jubaoTv = holder.getView(R.id.jubaoTv);
        TextView replyTv = holder.getView(R.id.replyTv);
        // 用户等级
        SimpleDraweeView ivLevel = holder.getView(R.id.iv_detail_reply_level);
        // 楼主标签
        TextView tvAuthor = holder.getView(R.id.tv_detail_reply_author);
        // 回复条数
        TextView tvReply = holder.getView(R.id.tv_item_detail_replies);
        TextView tvZan = holder.getView(R.id.tv_item_detail_zans);
        // 置顶
        ImageView ivTop = holder.getView(R.id.iv_item_detail_reply);
        // 展开最新的评论
        LinearLayout llReplyComment = holder.getView(R.id.ll_item_detail_reply_comment);
        TextView tvReplyComment1 = holder.getView(R.id.tv_item_detail_reply_comment_1);
        TextView tvReplyComment2 = holder.getView(R.id.tv_item_detail_reply_comment_2);
        TextView tvReplyCommentMore = holder.getView(R.id.tv_item_detail_reply_comment_more);
        ImageView tvTriangle = holder.getView(R.id.iv_item_detail_reply_comment_triangle);
        // The reply and like counters show only when FishTool's city code equals "350200".
        // INVISIBLE keeps their space in the layout.
        if ("350200".equals(FishTool.getCityCode(mContext))) {
            tvReply.setVisibility(View.VISIBLE);
            tvZan.setVisibility(View.VISIBLE);
        } else {
            tvReply.setVisibility(View.INVISIBLE);
            tvZan.setVisibility(View.INVISIBLE);
        }
        final ReplyItem item = data.get(position);
        if (item != null) {
            // 展开评论列表,更新到最新的评论列表处
            if (item.list != null && item.list.size() > 0 && "350200".equals(FishTool.getCityCode(mContext))) {
                tvTriangle.setVisibility(View.VISIBLE);
                llReplyComment.setVisibility(View.VISIBLE);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mContext must be an Activity here. The result comes back to it.
                        ReplyDetailActivity.startForResult((Activity) mContext, mTid, item.pid, item.floor, mIfbbs, FishKey.REQUEST_CODE_REPLY_COMMENT);
                    }
                };
                llReplyComment.setOnClickListener(listener);
                tvReplyComment1.setOnClickListener(listener);
                tvReplyComment2.setOnClickListener(listener);
                // item.comments is the server's total and can exceed the list size. The second
                // line needs both values above 1, and the "more" label needs both above 2. For
                // example, comments 7 with 3 returned shows two lines and a label built from 7 - 2
                // = 5.
                int size = item.comments;//总评论数
                int realSize = item.list.size();//返回的评论数,可能会小于等于size
                if (size > 0) {
                    tvReplyComment1.setVisibility(View.VISIBLE);
                    loadRelpyComment(tvReplyComment1, item.list.get(0));
                }
                if (size > 1 && realSize > 1) {
                    tvReplyComment2.setVisibility(View.VISIBLE);
                    loadRelpyComment(tvReplyComment2, item.list.get(1));
                } else {
                    tvReplyComment2.setVisibility(View.GONE);
                }
                if (size > 2 && realSize > 2) {
                    tvReplyCommentMore.setText(String.format(mContext.getResources().getString(R.string.detail_reply_comment_format), item.comments - 2));
                    tvReplyCommentMore.setVisibility(View.VISIBLE);
                } else {
                    tvReplyCommentMore.setVisibility(View.GONE);
                }
            } else {
                tvTriangle.setVisibility(View.GONE);
                llReplyComment.setVisibility(View.GONE);
                llReplyComment.setOnClickListener(null);
                tvReplyComment1.setVisibility(View.GONE);
                tvReplyComment2.setVisibility(View.GONE);
                tvReplyCommentMore.setVisibility(View.GONE);
            }
            // Counters are set for every row, even when the city check above has hidden them.
            tvReply.setText(String.valueOf(item.comments));
            tvZan.setText(String.valueOf(item.zans));
            tvZan.setActivated(item.iszan == 1);


            // Liking needs a login and is sent only when the item is not yet liked. A second tap
            // on a liked item does nothing.
            tvZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UIHelper.checkLogin(mContext)) {
                        UIHelper.login(mContext);
                        return;
                    }
                    if (item.iszan != 1) {
                        BaseEncryptInfo params = BaseEncryptInfo.getInstance(mContext);
                        params.setCallback("quan.post_zan");
                        params.resetParams();
                        params.putParam("tid", mTid);
                        params.putParam("pid", item.pid);
                        // Sends "quan.post_zan" with tid and pid. The request is tagged with the
                        // listener object, and DialogCallback gets mContext as an Activity.
                        OkGo.<BaseEntity>get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new DialogCallback<BaseEntity>((Activity) mContext) {

                            @Override
                            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                                if (baseEntity != null) {
                                    // The server message is shown whenever an entity comes back.
                                    // The item changes only when errCode is RESULT_OK and iszan is
                                    // still 0. notifyDataSetChanged then rebinds the row, which
                                    // activates the counter.
                                    ToastUtils.showToast((Activity) mContext, baseEntity.errMessage, Toast.LENGTH_SHORT);
                                    if (baseEntity.errCode == BaseEntity.RESULT_OK && item != null && item.iszan == 0) {
                                        item.iszan = 1;
                                        item.zans++;
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                }
            });

            // 更新置顶标记，如果是楼主发的帖子 更新楼主标签
            if (item.isTop) {
                ivTop.setVisibility(View.VISIBLE);
            } else {
                ivTop.setVisibility(View.INVISIBLE);
            }
            // Shows the author label when this reply was written by the thread author passed to
            // the constructor.
            if (item.authorid == mThreadAuthorId) {
                tvAuthor.setVisibility(View.VISIBLE);
            } else {
                tvAuthor.setVisibility(View.GONE);
            }
            //加载用户身份
            if (!TextUtils.isEmpty(item.level)) {
                ivLevel.setVisibility(View.VISIBLE);
                // The level badge is loaded at 128x34dp, converted to px.
                Fresco.load(ivLevel, item.level, StringUtils.dip2px(context, 128), StringUtils.dip2px(context, 34));
            } else {
                ivLevel.setVisibility(View.INVISIBLE);
            }
            if (TextUtils.isEmpty(item.avatar)) {
                Fresco.loadAsCircle(avatarImg, R.drawable.pic_default_small, targetWidth, targetHeight);
            } else {
                Fresco.loadAsCircle(avatarImg, item.avatar, targetWidth, targetHeight);
            }
            // The current user's uid is read at bind time. The report or delete handlers below
            // compare it, not the uid at tap time.
            final int uid = UserUtil.getUserInfo(mContext).getUid();

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An authorid of 0 makes the avatar and name taps do nothing.
                    if (item.authorid != 0) {
                        UmengOnEvent.onEvent(mContext, "q_thread_reply_user");
                        UIHelper.toPersonal(item.authorid, item.author, item.avatar, item.home_url,mContext);
                    }
                }
            };

            avatarImg.setOnClickListener(clickListener);
            authorTv.setOnClickListener(clickListener);
            authorTv.setText(item.author);

            // The computed floor is written back into item.floor, because ReplyDetailActivity and
            // the reply title read it later. Page 3, model 0, position 4: offset 20, floor 4 + 1 +
            // 20 = 25. Model 2 with totoalCount 100: floor 100 - 4 - 20 = 76.
            if (mCurrentPageWithGoto > 1) {
                int offset = (mCurrentPageWithGoto - 1) * 10;
                if (model == 0) {
                    item.floor = position + 1 + offset;
                    floorTv.setText(item.floor + "楼");
                } else if (model == 2) {
                    item.floor = totoalCount - position - offset;
                    floorTv.setText(item.floor + "楼");
                }
            } else {
                // On the first page, pinned rows keep their own floor. Model 0 with mTopCount 2
                // and position 5 gives floor 5 + 1 - 2 = 4. Model 2 with totoalCount 50 gives 50 -
                // 5 + 2 = 47.
                if (position <= mTopCount - 1) {
                    floorTv.setText("来自" + item.floor + "楼");
                } else {
                    if (model == 0) {
                        item.floor = position + 1 - mTopCount;
                        floorTv.setText(item.floor + "楼");
                    } else if (model == 2) {
                        // 倒序排列时，楼层号需加上置顶帖子的数量
                        item.floor = (totoalCount - position) + mTopCount;
                        floorTv.setText(item.floor + "楼");
                    }
                }
            }

            postdate.setText(StringUtils.friendly_time(item.postdate));

            // A subject that lacks "|" gets a "| " prefix, so the tip always starts with a bar.
            if (!TextUtils.isEmpty(item.subject)) {
                replyTipTV.setVisibility(View.VISIBLE);
                if (!item.subject.contains("|")) {
                    replyTipTV.setText("| " + item.subject);
                } else {
                    replyTipTV.setText(item.subject);
                }
            } else {
                replyTipTV.setVisibility(View.GONE);
            }


            // Authors see 删除 (delete) on their own replies and others see 举报 (report). The tap
            // handler uses the same comparison to choose DELETE_POST or REPORT_POST.
            if (uid == item.authorid) {
                jubaoTv.setText("删除");
            } else {
                jubaoTv.setText("举报");
            }
            jubaoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (uid == item.authorid) {
                            listener.onClickReportOrDelete(DetailMoreFragment.ActionType.DELETE_POST, item.pid, position);
                        } else {
                            listener.onClickReportOrDelete(DetailMoreFragment.ActionType.REPORT_POST, item.pid, position);
                        }
                    }
                }
            });

            if (!TextUtils.isEmpty(item.content)) {
                if (SILENT_PROMPT.equals(item.content) || item.content.contains(SILENT_PROMPT)) {
                    replyContentTV.setTextColor(mContext.getResources().getColor(R.color.actionsheet_red));
                } else {
                    replyContentTV.setTextColor(mContext.getResources().getColor(R.color.title_color));
                }

                // Because && binds tighter than ||, the exact match alone is enough, while a
                // partial match also needs "<span".
                if (DELETE_PROMPT.equals(item.content) || item.content.contains(DELETE_PROMPT) && item.content.contains("<span")) {
                    replyContentTV.setBackgroundColor(mContext.getResources().getColor(R.color.light_orange));
                } else {
                    replyContentTV.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                }
                // The HTML is set first and read back, so that spans come from the TextView.
                // LinkMovementMethod is needed for the ClickableImageSpans added below to get
                // taps.
                Spanned htmlSpan = Html.fromHtml(item.content);
                replyContentTV.setText(htmlSpan);
                replyContentTV.setMovementMethod(LinkMovementMethod.getInstance());
                CharSequence text = replyContentTV.getText();

                if (text instanceof Spannable) {
                    Spannable spannable = (Spannable) text;
                    // The copy is stored as the view's tag. The async image callbacks compare that
                    // tag by identity, and if the row has been rebound to another item they drop
                    // their result.
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    replyContentTV.setTag(R.id.replyContentTV, style);

                    // 清除所有样式
                    style.clearSpans();

                    // 获取所有的 ImageSpan 的数据
                    ImageSpan[] imgSpans = spannable.getSpans(0, text.length(), ImageSpan.class);

                    // All ClickableImageSpans share this one array. It is full once the loop ends,
                    // so any tap sees every url, and its index picks the tapped image.
                    String[] mUrls = new String[imgSpans.length];
                    for (int i = 0; i < imgSpans.length; i++) {
                        ImageSpan imgSpan = imgSpans[i];
                        mUrls[i] = imgSpan.getSource();

                        // 为每一个 ImageSpan 设置点击事件
                        ClickableSpan clickableSpan = new ClickableImageSpan(i, mUrls);
                        style.setSpan(clickableSpan, spannable.getSpanStart(imgSpan),
                                spannable.getSpanEnd(imgSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        //异步加载
                        loadReplyImg(item, i, style, spannable, imgSpan, replyContentTV);
                    }

                    // Cache hits inside loadReplyImg have already set style directly. This final
                    // setText gives the text SpanHelper's conversion, and later network callbacks
                    // set style itself again.
                    replyContentTV.setText(SpanHelper.convertNormalStringToSpannableString(mContext, style));
                }
            } else {
                // Clearing the tag makes pending image callbacks from the previous item fail their
                // identity check.
                replyContentTV.setTag(R.id.replyContentTV, null);
                replyContentTV.setText("");
            }

            // 点击进入回复详情
            if ("350200".equals(FishTool.getCityCode(mContext))) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReplyDetailActivity.startForResult((Activity) mContext, mTid, item.pid, item.floor, mIfbbs, FishKey.REQUEST_CODE_REPLY_COMMENT);
                    }
                };
                convertView.setOnClickListener(listener);
                replyContentTV.setOnClickListener(listener);
            } else {// 点击直接回复该楼
                View.OnClickListener clickReplyListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) mContext).getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                        if (listener != null)
                            listener.onClickReply("回复" + floorTv.getText() + item.author, String.valueOf(item.pid),
                                    position);
                    }
                };

                convertView.setOnClickListener(clickReplyListener);
                replyContentTV.setOnClickListener(clickReplyListener);
            }
        }
    }

    /**
     * Builds one preview line that is clamped to 3 lines. When both at_author and at_author_url
     * are set, both names are colored and tappable. Otherwise, if author is set, only the author
     * is. When both are empty, the TextView is left as it was.
     */
    private void loadRelpyComment(TextView textView, final ReplyDetailEntity.ListEntity item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.at_author) && !TextUtils.isEmpty(item.at_author_url)) {
                String replyWord = " 回复 ";
                String content = item.author + replyWord + item.at_author + "：" + item.content;
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                ForegroundColorSpan authorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.title_color));
                builder.setSpan(authorSpan, 0, item.author.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                NoLineClickableSpan authorClickableSpan = new NoLineClickableSpan();
                authorClickableSpan.setOnNoLineTextClick(new NoLineClickableSpan.IOnNoLineTextClick() {
                    @Override
                    public void onClick() {
                        UIHelper.toPersonal(UrlParse.getUidFromHomeUrl(0, item.author_url), item.author, "", item.author_url,mContext);
                    }
                });
                builder.setSpan(authorClickableSpan, 0, item.author.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan atAuthorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.title_color));
                // Span ranges are offsets into content. With author "A" and at_author "B", the
                // text is "A 回复 B：…", and the reply word has 4 characters, so B spans [5, 6).
                int atAuthorSpanStar = item.author.length() + replyWord.length();
                builder.setSpan(atAuthorSpan, atAuthorSpanStar, atAuthorSpanStar + item.at_author.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                NoLineClickableSpan atAuthorClickableSpan = new NoLineClickableSpan();
                atAuthorClickableSpan.setOnNoLineTextClick(new NoLineClickableSpan.IOnNoLineTextClick() {
                    @Override
                    public void onClick() {
                        UIHelper.toPersonal(UrlParse.getUidFromHomeUrl(0, item.at_author_url), item.at_author, "", item.at_author_url,mContext);
                    }
                });
                builder.setSpan(atAuthorClickableSpan, atAuthorSpanStar, atAuthorSpanStar + item.at_author.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                TextViewUtils.setMaxEllipsize(textView, 3, builder);
                // LinkMovementMethod lets the NoLineClickableSpans get taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (!TextUtils.isEmpty(item.author)) {
                String content = item.author + "：" + item.content;
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.title_color));
                builder.setSpan(span, 0, item.author.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                NoLineClickableSpan clickableSpan = new NoLineClickableSpan();
                clickableSpan.setOnNoLineTextClick(new NoLineClickableSpan.IOnNoLineTextClick() {
                    @Override
                    public void onClick() {
                        UIHelper.toPersonal(UrlParse.getUidFromHomeUrl(0, item.author_url), item.author, "", item.author_url,mContext);
                    }
                });
                builder.setSpan(clickableSpan, 0, item.author.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                TextViewUtils.setMaxEllipsize(textView, 3, builder);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }


    /**
     * Opens DisplayImagesActivity at mIndex within mUrls. These values are fixed when the span is
     * built in handleData.
     */
    class ClickableImageSpan extends ClickableSpan {
        String[] mUrls;
        int mIndex;

        public ClickableImageSpan(int index, String[] urls) {
            mUrls = urls;
            mIndex = index;
        }

        public void setIndex(int index) {
            mIndex = index;
        }

        public void setUrls(String[] urls) {
            mUrls = urls;
        }

        @Override
        public void onClick(View widget) {

            Intent intent = new Intent(mContext, DisplayImagesActivity.class);
            // NEW_TASK lets startActivity succeed even when mContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putStringArray("urls", mUrls);
            bundle.putInt("index", mIndex);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }


    /**
     * 根据URI从缓存同步加载图片，缓存中没有时再异步加载
     */
    private void loadReplyImg(ReplyItem item, int i, SpannableStringBuilder style, Spannable spannable, ImageSpan imgSpan, TextView replyContentTV) {

        // This is computed on the first call only and then kept for the adapter's lifetime.
        // zoomImage reads it too.
        if (targetReplyWidth == 0) {
            targetReplyWidth = DensityUtil.dip2px(context, 256);
        }
        // 每个回复图片限定的长宽
        int targetWidth = targetReplyWidth;
        // A height of 0 means no known size, which sends a disk-cache decode through the
        // aspect-ratio branch below.
        int targetHeight = 0; // 默认为0

        // Attachment i is taken to describe ImageSpan i. With size_w 1024, size_h 768 and
        // targetReplyWidth 768, targetHeight becomes 768 * 768 / 1024 = 576.
        if (CheckUtil.isValidate(
                item.attchs) && item.attchs.size() > i) {
            ReplyItem.Attch attch = item.attchs.get(i);
            int width = StringUtils.toInt(attch.size_w, 10);
            int height = StringUtils.toInt(attch.size_h, 10);
            if (width > 0) {
                targetHeight = targetReplyWidth * height / width;
            }
        }


        // The memory cache is checked first. On a hit, the span is replaced synchronously and no
        // network load starts.
        List<Bitmap> bmps = MemoryCacheUtils.findCachedBitmapsForImageUri(imgSpan.getSource(),
                imageLoader.getImageLoader().getMemoryCache());
        if (CheckUtil.isValidate(bmps) && bmps.get(0) != null) {
            ImageSpan imageSpan = new ImageSpan(zoomImage(bmps.get(0)));
            style.setSpan(imageSpan, spannable.getSpanStart(imgSpan),
                    spannable.getSpanEnd(imgSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            replyContentTV.setText(style);
        } else {
            File file = DiskCacheUtils.findInCache(imgSpan.getSource(),
                    imageLoader.getImageLoader().getDiskCache());
            // The disk file is decoded only when it exists. When it can't be decoded, or there is
            // no file, loading falls back to the network.
            if (file != null && file.isFile()) {
                Bitmap loadedImage = null;
                if (targetWidth > 0 && targetHeight > 0) {
                    // With a known size, the decode target is a quarter of both sides, for example
                    // 192x144 from 768x576, before zoomImage scales the drawable bounds.
                    loadedImage = BitmapUtils.decodeSampledBitmapFromFile(file.getAbsolutePath(), targetWidth / 4, targetHeight / 4);
                } else {
                    float aspectRatio = BitmapUtils.getAspectRatio(file.getAbsolutePath());
                    // Without a known height, the file's own aspect ratio gives the decode height,
                    // using the reply image width computed above.
                    loadedImage = BitmapUtils.decodeSampledBitmapFromFile(file.getAbsolutePath(), targetWidth, (int) (targetWidth / aspectRatio));
                }
                if (loadedImage != null) {
                    ImageSpan imageSpan = new ImageSpan(zoomImage(loadedImage));
                    style.setSpan(imageSpan, spannable.getSpanStart(imgSpan),
                            spannable.getSpanEnd(imgSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    replyContentTV.setText(style);
                } else {
                    loadImageFromUrl(style, spannable, imgSpan, replyContentTV);
                }
            } else {
                loadImageFromUrl(style, spannable, imgSpan, replyContentTV);
            }
        }
    }

    /**
     * 根据URL异步加载图片
     */
    private void loadImageFromUrl(final SpannableStringBuilder style, final Spannable spannable, final ImageSpan imgSpan, final TextView replyContentTV) {
        // All three callbacks act only while the TextView's tag is still this style. Each one puts
        // a new ImageSpan over the original image's range and sets the text again.
        imageLoader.loadImage(imgSpan.getSource(),
                imageLoader.getDefaultDisplayOptions(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (replyContentTV.getTag(R.id.replyContentTV) != style) {
                            return;
                        }
                        // A null bitmap leaves whatever span onLoadingStarted placed.
                        if (loadedImage != null) {
                            ImageSpan imageSpan = new ImageSpan(
                                    zoomImage(loadedImage));
                            style.setSpan(imageSpan, spannable.getSpanStart
                                            (imgSpan),
                                    spannable.getSpanEnd(imgSpan),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            replyContentTV.setText(style);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        if (replyContentTV.getTag(R.id.replyContentTV) != style) {
                            return;
                        }
                        // On failure the default small picture is shown at its intrinsic size.
                        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.pic_default_small);
                        drawable.setBounds(0, 0,
                                drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        ImageSpan imageSpan = new ImageSpan(
                                drawable);
                        style.setSpan(imageSpan, spannable.getSpanStart
                                        (imgSpan),
                                spannable.getSpanEnd(imgSpan),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        replyContentTV.setText(style);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // 加载Html图片 先加上默认图片
                        if (replyContentTV.getTag(R.id.replyContentTV) != style) {
                            return;
                        }
                        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.pic_default_small);
                        drawable.setBounds(0, 0,
                                drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        ImageSpan imageSpan = new ImageSpan(
                                drawable);
                        style.setSpan(imageSpan, spannable.getSpanStart
                                        (imgSpan),
                                spannable.getSpanEnd(imgSpan),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        replyContentTV.setText(style);
                    }
                });
    }


    // 缩放图片
    public BitmapDrawable zoomImage(Bitmap bgimage) {
        // Returns null for a null bitmap. Otherwise only shrinks: a 1000x500 bitmap with
        // targetReplyWidth 768 gets bounds 768x384, while narrower bitmaps keep their pixel size.
        BitmapDrawable tempDrawable = null;
        if (bgimage == null) {
            return tempDrawable;
        }
        // 获取这个图片的宽和高
        int bmpwidth = bgimage.getWidth();
        int bmpheight = bgimage.getHeight();
        int newdrawwidth = bmpwidth;
        int newdrawheight = bmpheight;

        // Relies on loadReplyImg having set targetReplyWidth. Every call in this class comes after
        // that has happened.
        if(bmpwidth >= targetReplyWidth){
            newdrawwidth = targetReplyWidth;
            newdrawheight = targetReplyWidth * bmpheight /bmpwidth;
        }

        tempDrawable = new BitmapDrawable(bgimage);
        tempDrawable.setBounds(0, 0, newdrawwidth, newdrawheight);
        return tempDrawable;
    }

    // 工具方法
    public int getColorById(int colorRes) {
        int color = 0;
        // Negative resource ids return 0 without calling ContextCompat.
        if (colorRes < 0) {
            color = 0;
        } else {
            color = ContextCompat.getColor(mContext, colorRes);
        }
        return color;
    }

    public void setOnReplyItemListener(OnReplyItemListener listener) {
        this.listener = listener;
    }

    /**
     * Once this is called, the reply, report and delete taps do nothing until a new listener is
     * set.
     */
    public void removeReplyItemListener() {
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Both methods receive the adapter position of the tapped row. onClickReply gets the pid as a
     * String and a title with the floor and author, while onClickReportOrDelete gets the pid as an
     * int.
     */
    public interface OnReplyItemListener {
        public void onClickReply(String title, String pid, int position);

        public void onClickReportOrDelete(DetailMoreFragment.ActionType action, int pid, int position);
    }

}
