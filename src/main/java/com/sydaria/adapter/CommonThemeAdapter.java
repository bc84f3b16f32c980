/*
 * Binds community thread items into list rows, using one of four row layouts picked by the
 * constructor's type. getItemResource and getItemView both switch on type. Types 0 and 2 draw a
 * full card through handleItem, and types 1 and 3 draw a compact title row through
 * handleItemTitle. Types 2 and 3 also fill a strip of recommended members on the first row, from
 * the list given to setMembers. Taps lead to thread detail through redirect2Detail, which tags the
 * URL with a source code taken from themeFrom. The like button flips the item's state in memory,
 * refreshes the list and then sends the request.
 */
package com.sydaria.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.ui.tools.TextViewUtils;
import com.sydaria.bean.CircleUser;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.bean.detail.ZanEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.DisplayImagesActivity;
import com.sydaria.ui.community.RecommendAttentionActivity;
import com.sydaria.ui.community.TalkThreadActivity;
import com.sydaria.ui.community.fishcircle.SpanHelper;
import com.sydaria.ui.personal.PersonalActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.UmengShareUtil;
import com.sydaria.utils.apicounter.ApiCommunityStrategy;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.widget.SyncHorizontalScrollView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The fields data and context used below are not declared in this class, so they come from the
 * SimpleBaseAdapter hierarchy. This class only chooses a layout per row and fills it through the
 * ViewHolder.
 */
public class CommonThemeAdapter extends SimpleBaseAdapter<CommonTheme.ListItem> {

    /**
     * Row kind, from 0 to 3. Any other value keeps the default full-card layout in
     * getItemResource, but getItemView then binds nothing and returns the view as it is.
     */
    private int type = 0;
    /**
     * Sizes are converted from dp to pixels once, when the adapter is built. width40 is the avatar
     * size used for circular loading in both the cards and the member strip.
     */
    private int width110 = DensityUtil.dip2px(FishApplication.getApplication(), 110);
    private int width160 = DensityUtil.dip2px(FishApplication.getApplication(), 160);
    private int width300 = DensityUtil.dip2px(FishApplication.getApplication(), 300);
    private int width40 = DensityUtil.dip2px(FishApplication.getApplication(), 40);
    private ImageView iv_nav_left, iv_nav_right;
    /**
     * Recommended members for the strip on row 0 when type is 2 or 3. When it is null or empty the
     * strip is hidden.
     */
    private List<CircleUser.ListItem> members;
    /**
     * Source screen. It is null when the constructor takes no from argument. It chooses the from
     * code in redirect2Detail, hides the level badge for PERSONAL, and turns on the ApiCounter
     * call for the hot plaza.
     */
    private CommonThemeFrom themeFrom;

    /**
     * Fallback circle id passed to the share dialogs when an item's own qid is 0. It stays 0 when
     * the constructor takes no qid.
     */
    private int qid;

    /**
     * Leaves type at 0 and themeFrom null, so every row is a full card and detail links use the
     * default from code 11.
     */
    public CommonThemeAdapter(Activity mActivity, List<CommonTheme.ListItem> data) {
        super(mActivity, data);
        this.mActivity = mActivity;
    }

    public CommonThemeAdapter(Activity mActivity, List<CommonTheme.ListItem> data, int type, CommonThemeFrom from, int qid) {
        super(mActivity, data);
        this.mActivity = mActivity;
        this.type = type;
        this.themeFrom = from;

        this.qid = qid;
    }

    public CommonThemeAdapter(Activity mActivity, List<CommonTheme.ListItem> data, CommonThemeFrom from) {
        super(mActivity, data);
        this.mActivity = mActivity;
        this.themeFrom = from;
    }

    /**
     * Assigned in every constructor after super. It is used to inflate reply and member views, to
     * start activities and as the host for share dialogs.
     */
    Activity mActivity;

    /**
     * Delegates to the full constructor with a null themeFrom.
     */
    public CommonThemeAdapter(Activity mActivity, List<CommonTheme.ListItem> data, int type, int qid) {
        this(mActivity, data, type, null, qid);
    }

    /**
     * Returns the adapter's backing list itself, not a copy. Changes made by the caller show up on
     * the next notifyDataSetChanged.
     */
    public List<CommonTheme.ListItem> getData() {
        return data;
    }

    /**
     * Only stores the reference and does not refresh. The strip reflects the new list the next
     * time row 0 is bound.
     */
    public void setMembers(List<CircleUser.ListItem> member) {
        members = member;
    }


    @Override
    public int getItemResource(int position) {
        // The type 0 branch repeats the default value, so only types 1 to 3 change the layout.
        int layoutResId = R.layout.listview_item_common_theme;
        if (type == 0) {
            layoutResId = R.layout.listview_item_common_theme;
        } else if (type == 1) {
            layoutResId = R.layout.listview_item_common_theme_title;
        } else if (type == 2) {
            layoutResId = R.layout.listview_item_common_theme_friends;
        } else if (type == 3) {
            layoutResId = R.layout.listview_item_common_theme_friends_title;
        }
        return layoutResId;
    }

    @Override
    public View getItemView(int position, View convertView,
                            ViewHolder holder) {

        // Any exception while binding is logged and swallowed, so a row can come back partly bound
        // instead of breaking the whole list. The convertView passed in is always the view
        // returned.
        try {
            if (type == 0) {
                handleItem(holder, position, convertView);
            } else if (type == 1) {
                handleItemTitle(holder, position, convertView);
            } else if (type == 2) {
                handleItem(holder, position, convertView);
                handRecommendFriends(holder, position);
            } else if (type == 3) {
                handleItemTitle(holder, position, convertView);
                handRecommendFriends(holder, position);
            }
        } catch (Exception e) {
            Log.e("注意：CommonThemeAdapter出错了，错误信息：" + e.getMessage(), e);
        }

        return convertView;
    }

    /**
     * Compact row: title with an optional label, read count, date, author and at most one
     * thumbnail.
     */
    private void handleItemTitle(ViewHolder holder, final int position, View convertView) throws Exception {
        final CommonTheme.ListItem re = data.get(position);
        ImageView label = (ImageView) holder.getView(R.id.label);
        TextView title = (TextView) holder.getView(R.id.title);
        TextView hits = (TextView) holder.getView(R.id.hits);
        TextView postdate = (TextView) holder.getView(R.id.postdate);
        TextView author = (TextView) holder.getView(R.id.author);
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.imageView);
        String titleStr;
        // An empty title falls back to the description. If both are empty, setExpression puts in
        // its fixed placeholder text.
        if (!TextUtils.isEmpty(re.title)) {
            titleStr = re.title;
        } else {
            titleStr = re.descrip;
        }

        // The label icon is shown only when flag is non-empty.
        if (TextUtils.isEmpty(re.flag)) {
            title.setText(setExpression(titleStr));
            label.setVisibility(View.GONE);
        } else {
            // The six spaces leave room for the label icon drawn over the start of the title.
            // The padding is inserted into the spannable so its spans are kept.
            title.setText(setExpression(titleStr).insert(0, "      "));
            label.setVisibility(View.VISIBLE);
        }

        // A hits value of 0 hides the counter. Otherwise StringUtils.hits formats the value, and a
        // bullet separator is added so the count reads in front of the date.
        String hitsStr = String.valueOf(re.hits);
        if (TextUtils.isEmpty(hitsStr) || hitsStr.equals("0")) {
            hits.setVisibility(View.GONE);
        } else {
            hits.setVisibility(View.VISIBLE);
            hits.setText(StringUtils.hits(hitsStr) + "人阅读" + "  •  ");
        }

        postdate.setText(StringUtils.friendly_time(re.postdate));
        author.setText(re.author);

        // Only the first image is shown, as a small thumbnail. A null or empty list hides the
        // image view.
        if (re.imgs != null && re.imgs.size() > 0) {
            imageView.setVisibility(View.VISIBLE);
            Fresco.loadSmall(imageView, re.imgs.get(0));
        } else {
            imageView.setVisibility(View.GONE);
        }

        author.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.toPersonal(re.authorid, re.author, re.avatar, re.home_url, mActivity);
            }
        });

        // The URL is read from data at tap time, using the position captured when the row was
        // bound.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                redirect2Detail(data.get(position).url);
            }
        });
    }

    /**
     * 根据界面来源判断，跳转帖子详情界面
     */
    private void redirect2Detail(String url) {
        // 11 is the code for a null themeFrom and for the sources without a case (hot plaza and
        // personal). For example, SEARCH makes the detail URL carry from=3.
        int from = 11;
        if (themeFrom != null) {
            switch (themeFrom) {
                case TALK:
                    from = 4;
                    break;
                case SEARCH:
                    from = 3;
                    break;
                case PLATE:
                    from = 7;
                    break;
                default:
                    break;
            }
        }
        // The source code is added to the URL first, and UrlParse.parseUrl then routes the result
        // using the adapter's context.
        UrlParse.parseUrl(UrlParse.handleDetailUrlAddParamsWithFrom(url, from), context);
    }

    /**
     * Full card: avatar, level badge, like and share buttons, images, labelled title, description,
     * counters, reply previews, and a menu that opens another share sheet.
     */
    private void handleItem(ViewHolder holder, final int position, View convertView) throws Exception {
        final CommonTheme.ListItem re = data.get(position);
        SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.avatar);
        ImageButton ibtnShare = (ImageButton) holder.getView(R.id.ibtn_share);
        TextView author = (TextView) holder.getView(R.id.author);
        ImageView label = (ImageView) holder.getView(R.id.label);
        ImageView label_hot = (ImageView) holder.getView(R.id.label_hot);
        ImageView label_wen = (ImageView) holder.getView(R.id.label_wen);
        TextView title = (TextView) holder.getView(R.id.title);
        TextView descrip = (TextView) holder.getView(R.id.descrip);
        TextView postdate = (TextView) holder.getView(R.id.postdate);
        TextView hits = (TextView) holder.getView(R.id.hits);
        TextView replies = (TextView) holder.getView(R.id.replies);
        TextView from = (TextView) holder.getView(R.id.from);
        FrameLayout title_ll = (FrameLayout) holder.getView(R.id.title_ll);
        FrameLayout descrip_ll = (FrameLayout) holder.getView(R.id.descrip_ll);
        TextView descrip_label = (TextView) holder.getView(R.id.descrip_label);
        TextView descrip_lable_hot = (TextView) holder.getView(R.id.descrip_label_hot);
        LinearLayout fx_gend = (LinearLayout) holder.getView(R.id.fx_gend);
        LinearLayout replies_show = (LinearLayout) holder.getView(R.id.replies_show);
        LinearLayout replies_ll = (LinearLayout) holder.getView(R.id.replies_ll);
        TextView replies_count = (TextView) holder.getView(R.id.replies_count);
        TextView ifcheck_tv = (TextView) holder.getView(R.id.ifcheck_tv);
        TextView tvZan = (TextView) holder.getView(R.id.tv_item_common_theme_zan);
        SimpleDraweeView ivLevel = (SimpleDraweeView) holder.getView(R.id.iv_common_theme_level);
        // INVISIBLE rather than GONE keeps the badge's space, so author lines stay aligned whether
        // or not a badge shows. A badge is loaded at 32 dp square.
        if (themeFrom == CommonThemeFrom.PERSONAL) {
            ivLevel.setVisibility(View.INVISIBLE);
        } else {
            if (!TextUtils.isEmpty(re.level)) {
                ivLevel.setVisibility(View.VISIBLE);
                Fresco.load(ivLevel, re.level, StringUtils.dip2px(context, 32), StringUtils.dip2px(context, 32));
            } else {
                ivLevel.setVisibility(View.INVISIBLE);
            }
        }

        String zansStr = String.valueOf(re.zans);
        tvZan.setText(zansStr);

        // The activated state mirrors iszan == 1. A tap hands the same item object to
        // requestZanUrl, which changes it and rebinds the list.
        tvZan.setActivated(re.iszan == 1);
        tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestZanUrl(re);
            }
        });

        // Verified items (if_verified 1) have their share button hidden.
        if (re.if_verified == 1) {
            ibtnShare.setVisibility(View.GONE);
        }

        ibtnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This share sheet uses DETAIL_MODE and its image is the first entry of re.img
                // (not re.imgs), or an empty string when there is none.
                UmengShareUtil.ShareCopyMode copyMode = UmengShareUtil.ShareCopyMode.DETAIL_MODE;
                String img = re.img != null && re.img.size() > 0 ? re.img.get(0) : "";

                // The success listener is registered before the dialog opens, so a finished share
                // reports the item's tid with code 2.
                UmengShareUtil.registerListener(new UmengShareUtil.ShareResultAdapter() {
                    @Override
                    public void shareSuccess() {
                        UmengShareUtil.onShareSuccess(mActivity, 2, re.tid);
                    }
                });

                // Falls back to the adapter's qid. For example, an item qid of 0 with an adapter
                // qid of 15 shares under 15.
                int i = re.qid == 0 ? qid : re.qid;
                UmengShareUtil.shareCustom(mActivity, re.title, re.share_circle, re.descrip, re.share_url,
                        img, i, UmengShareUtil.ShareRoleMode.NONE, UmengShareUtil.ShareCollectMode.NONE,
                        copyMode, UmengShareUtil.ShareGotoMode.NONE, UmengShareUtil.ShareMoveMode.NONE, null);
            }
        });
        LinearLayout img_big_ll = (LinearLayout) holder.getView(R.id.img_big_ll);
        LinearLayout img_ll = (LinearLayout) holder.getView(R.id.img_ll);

        // One image shows in the large single frame. Two or more switch to the row of up to three
        // thumbnails.
        if ((re.imgs != null) && re.imgs.size() > 0) {

            UrlParse.getIfbbs(re.url);

            if (re.imgs.size() == 1) {
                SimpleDraweeView img_big = (SimpleDraweeView) holder.getView(R.id.img_big);
                img_big_ll.setVisibility(View.VISIBLE);
                img_ll.setVisibility(View.GONE);

                Fresco.loadSmall(img_big, re.imgs.get(0));

                // Taps open the viewer over re.attachs, a list separate from re.imgs, starting at
                // the tapped index.
                img_big.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toViewImage(0, re.attachs);
                    }
                });
            } else {
                img_big_ll.setVisibility(View.GONE);
                img_ll.setVisibility(View.VISIBLE);
                SimpleDraweeView img_1 = (SimpleDraweeView) holder.getView(R.id.img_1);
                SimpleDraweeView img_2 = (SimpleDraweeView) holder.getView(R.id.img_2);
                SimpleDraweeView img_3 = (SimpleDraweeView) holder.getView(R.id.img_3);
                TextView imgnum = (TextView) holder.getView(R.id.imgnum);

                int imgNum = re.imgs.size();

                // The thumbnails are filled from the third one down. The count badge appears only
                // with three or more images, and its text comes from re.imgnum. For example, five
                // images show thumbnails one to three and the badge "共5张".
                if (imgNum >= 3) {
                    Fresco.loadSmall(img_3, re.imgs.get(2));
                    img_3.setVisibility(View.VISIBLE);
                    imgnum.setVisibility(View.VISIBLE);
                    imgnum.setText("共" + re.imgnum + "张");
                    img_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toViewImage(2, re.attachs);
                        }
                    });
                } else {
                    imgnum.setVisibility(View.GONE);
                    img_3.setVisibility(View.GONE);
                }
                if (imgNum >= 2) {
                    Fresco.loadSmall(img_2, re.imgs.get(1));
                    img_2.setVisibility(View.VISIBLE);
                    img_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toViewImage(1, re.attachs);
                        }
                    });
                } else {
                    img_2.setVisibility(View.GONE);
                }
                if (imgNum >= 1) {
                    Fresco.loadSmall(img_1, re.imgs.get(0));
                    img_1.setVisibility(View.VISIBLE);
                    img_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toViewImage(0, re.attachs);
                        }
                    });
                } else {
                    img_1.setVisibility(View.GONE);
                }
            }
        } else {
            img_big_ll.setVisibility(View.GONE);
            img_ll.setVisibility(View.GONE);
        }

        // The verified marker tracks if_verified and is reset in both branches, so recycled rows
        // stay correct.
        if (re.if_verified == 1) {
            ifcheck_tv.setVisibility(View.VISIBLE);
        } else {
            ifcheck_tv.setVisibility(View.GONE);
        }
        Fresco.loadAsCircle(avatar, re.avatar, width40, width40);

        author.setText(re.author);
        // With a title, the three icons (flag label, hot, ask) each follow their own field, and
        // the title text is padded to make room for them.
        if (!TextUtils.isEmpty(re.title)) {
            title_ll.setVisibility(View.VISIBLE);
            descrip_label.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(re.flag)) {
                label.setVisibility(View.VISIBLE);
            } else {
                label.setVisibility(View.GONE);
            }
            if (re.ishot == 1) {
                label_hot.setVisibility(View.VISIBLE);
            } else {
                label_hot.setVisibility(View.GONE);
            }
            if (re.if_ask == 1) {
                label_wen.setVisibility(View.VISIBLE);
            } else {
                label_wen.setVisibility(View.GONE);
            }
            // LinkMovementMethod is needed for the topic ClickableSpan built in getExpression to
            // receive taps.
            title.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence charSequence;
            // Flag plus hot gets twelve spaces for two icons, and any other single case gets six.
            // For example, flag empty, ishot 0 and if_ask 1 gives six spaces. Flag set and if_ask
            // 1 without hot also gets six.
            if (!TextUtils.isEmpty(re.flag) && re.ishot == 1) {
                charSequence = getExpression("            ", re.talkid, re.talk_title, re.title);
            } else if (!TextUtils.isEmpty(re.flag) || re.ishot == 1 || re.if_ask == 1) {
                charSequence = getExpression("      ", re.talkid, re.talk_title, re.title);
            } else {
                charSequence = getExpression(null, re.talkid, re.talk_title, re.title);
            }
            // TextViewUtils.setMaxEllipsize caps the title at two lines, with the padding and
            // topic span placed ahead of the title text.
            TextViewUtils.setMaxEllipsize(title, 2, charSequence);
            descrip.setMaxLines(3);

            // Taps on the title outside the topic span open the thread detail.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redirect2Detail(data.get(position).url);
                }
            });
        } else {
            // Without a title, the title block is hidden and the description carries the post.
            // Both description labels end up GONE whatever flag and ishot hold.
            title_ll.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(re.flag)) {
                descrip_label.setText(re.flag);
                descrip_label.setVisibility(View.GONE);
            } else {
                descrip_label.setVisibility(View.GONE);
            }
            if (re.ishot == 1) {
                descrip_lable_hot.setVisibility(View.GONE);
            } else {
                descrip_lable_hot.setVisibility(View.GONE);
            }
            descrip.setMaxLines(3);
        }

        // An empty description hides its block, so the placeholder from setExpression never shows
        // here.
        if (!TextUtils.isEmpty(re.descrip)) {
            descrip.setText(setExpression(re.descrip));
            descrip_ll.setVisibility(View.VISIBLE);
        } else {
            descrip_ll.setVisibility(View.GONE);
        }

        from.setVisibility(View.GONE);
        // The read count is always shown on full cards, even when it is 0, unlike in the compact
        // row.
        hits.setText(re.hits + "阅读");
        hits.setVisibility(View.VISIBLE);
        postdate.setText(StringUtils.friendly_time(re.postdate));
        String replyStr = String.valueOf(re.replies);
        replies.setText(replyStr);
        // The reply counter opens the detail with goComment=1 added to its URL.
        replies.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                redirect2Detail(getGoCommentUrl(data.get(position).url));
            }
        });

        // Reply previews: old child views are removed first because a recycled row may still hold
        // another item's replies.
        if (re.post_list != null && re.post_list.size() > 0) {
            replies_show.setVisibility(View.VISIBLE);
            replies_ll.removeAllViews();
            replies_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UmengOnEvent.onEvent(context, "q_thread_info", "comment");
                    redirect2Detail(getGoCommentUrl(data.get(position).url));
                }
            });
            int size = re.post_list.size();
            for (int i = 0; i < size; i++) {
                final CommonTheme.ListItem.PostList rer = re.post_list.get(i);
                // The view is inflated without a parent, so the root's layout_ attributes from the
                // XML are not applied. addView then gives it default LinearLayout params.
                View topItem = LayoutInflater.from(mActivity).inflate(R.layout.listview_item_replies, null);
                replies_ll.addView(topItem);
                TextView replies_title = (TextView) topItem.findViewById(R.id.replies_title);
                TextView replies_descrip = (TextView) topItem.findViewById(R.id.replies_descrip);
                replies_title.setText(rer.author + "：");
                replies_descrip.setText(setExpression(rer.content));

                replies_title.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The reply author's uid comes from UrlParse.getUidFromHomeUrl, using
                        // authorid and home_url, and ifbbs comes from the same home_url.
                        Intent intent = new Intent(context, PersonalActivity.class);
                        intent.putExtra("uid", UrlParse.getUidFromHomeUrl(rer.authorid, rer.home_url));
                        intent.putExtra("username", rer.author);
                        intent.putExtra("ifbbs", UrlParse.getIfbbs(rer.home_url));
                        context.startActivity(intent);
                    }
                });

            }
            // The "view all" link appears only when replies is above 3. For example, 7 gives
            // "查看全部7条评论 >".
            if (re.replies > 3) {
                replies_count.setVisibility(View.VISIBLE);
                replies_count.setText("查看全部" + re.replies + "条评论 >");
            } else {
                replies_count.setVisibility(View.GONE);
            }
        } else {
            replies_show.setVisibility(View.GONE);
        }

        // The listener is set even when the link is hidden, and it does nothing when the item's
        // URL is empty.
        replies_count.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(data.get(position).url)) {
                    UmengOnEvent.onEvent(context, "q_thread_info", "comment");
                    redirect2Detail(getGoCommentUrl(data.get(position).url));
                }
            }
        });

        // A non-empty home_url is routed through UrlParse. Otherwise the personal page opens from
        // the author fields.
        author.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(re.home_url)) {
                    UrlParse.parseUrl(re.home_url, context);
                } else {
                    UIHelper.toPersonal(re.authorid, re.author, re.avatar, re.home_url, mActivity);
                }
            }
        });

        // Only taps from the hot plaza source are counted through ApiCounter, with the strategy
        // value 3, before the detail opens.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (themeFrom != null) {
                    if (themeFrom == CommonThemeFrom.COMMUNITY_CIRCLE_HOT_THREAD_PLAZA) {
                        ApiCounter.perform(context, new ApiCommunityStrategy(data.get(position).url, new int[]{3}));
                    }
                }


                UmengOnEvent.onEvent(context, "q_thread_info", "content");
                redirect2Detail(data.get(position).url);
            }
        });

        // The "more" button opens a share sheet in FIVE_ADD_ONE_MODE. Empty fields fall back to
        // the title; for example, with title "A" and an empty share_circle and descrip, both
        // become "A". An empty share_url is replaced by a fixed default, and share_img stays null
        // when there are no images.
        fx_gend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengOnEvent.onEvent(context, "q_thread_more", String.valueOf(data.get(position).qid));
                String share_img = null;

                if (re.imgs != null && re.imgs.size() > 0) {
                    share_img = re.imgs.get(0);
                }
                String share_title = TextUtils.isEmpty(re.title) ? "" : re.title;
                String share_circle = TextUtils.isEmpty(re.share_circle) ? share_title : re.share_circle;
                String share_content = TextUtils.isEmpty(re.descrip) ? share_title : re.descrip;
                String share_url = TextUtils.isEmpty(re.share_url) ? "http://www.portal.example/" : re.share_url;

                UmengShareUtil.ShareRoleMode mine = UmengShareUtil.ShareRoleMode.NONE;
                UmengShareUtil.ShareCollectMode collectMode = UmengShareUtil.ShareCollectMode.NONE;
                UmengShareUtil.ShareCopyMode copyMode = UmengShareUtil.ShareCopyMode.FIVE_ADD_ONE_MODE;

                int i = re.qid == 0 ? qid : re.qid;
                UmengShareUtil.shareCustom(mActivity, share_title, share_circle, share_content,
                        share_url, share_img, i, mine, collectMode, copyMode,
                        null, UmengShareUtil.ShareMoveMode.NONE, null);
                UmengOnEvent.onEvent(context, "q_user_share", String.valueOf(re.qid));
            }
        });
    }

    // 在帖子链接上拼接参数goComment=1
    private String getGoCommentUrl(String url) {
        // url must be non-null. For example, "p?x=1" becomes "p?x=1&goComment=1", and "p" becomes
        // "p?goComment=1".
        return url.contains("?") ? url + "&goComment=1" : url + "?goComment=1";
    }

    /**
     * Builds the content spans, puts the clickable topic title in front of them, and then puts the
     * blank padding in front of everything. The order matters: the padding must come last so that
     * it sits before the topic. For example, six spaces, topic "#T#" and content "hi" give "
     * #T#hi", with no separator between the topic and the content.
     */
    private SpannableStringBuilder getExpression(String blank, int talkId, String talkTitle, String content) {

        SpannableStringBuilder builder = setExpression(content);
        if (!TextUtils.isEmpty(talkTitle)) {
            SpannableString spStr = new SpannableString(talkTitle);
            NoLineClickSpan clickSpan = new NoLineClickSpan(talkId);
            // The span covers the whole topic string. Inserting it at index 0 of the builder keeps
            // the span and shifts the existing content spans to the right.
            spStr.setSpan(clickSpan, 0, talkTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.insert(0, spStr);
        }

        if (!TextUtils.isEmpty(blank)) {
            builder.insert(0, blank);
        }
        return builder;
    }

    // 点击话题
    private class NoLineClickSpan extends ClickableSpan {

        /**
         * Passed as the talkid extra when the topic is tapped.
         */
        private int talkId;

        public NoLineClickSpan(int talkId) {
            this.talkId = talkId;
        }

        /**
         * Draws the topic in the app's light blue with no underline, in place of the default link
         * style.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.blue_ligh_color));
            ds.setUnderlineText(false);
        }

        /**
         * Opens the topic thread list for the talkId this span was created with.
         */
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, TalkThreadActivity.class);
            intent.putExtra("talkid", talkId);
            context.startActivity(intent);
        }
    }

    private SpannableStringBuilder setExpression(String content) {

        String s;
        // Null or empty content is replaced with a fixed placeholder sentence, so this method
        // never returns an empty builder.
        if (TextUtils.isEmpty(content)) {
            s = "这个话题有意思";
        } else {
            s = content;
        }
        // The text is parsed as HTML first, and SpanHelper then turns expression markers into
        // spans. It is wrapped in a new builder so callers can insert padding and topic text.
        Spanned spanned = SpanHelper.convertNormalStringToSpannableString(mActivity, new SpannableStringBuilder(Html.fromHtml(s)));
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);

        return ssb;
    }

    /**
     * Does nothing for a null or empty attachment list. index is not checked against the URL count
     * and is passed on to the viewer as it is.
     */
    public void toViewImage(int index, List<CommonTheme.ListItem.Attachs> attachs) {
        if (attachs != null && attachs.size() > 0) {
            String[] urls = new String[attachs.size()];
            int i = 0;
            for (CommonTheme.ListItem.Attachs img : attachs) {
                urls[i] = img.pic;
                i++;
            }
            Intent intent = new Intent(context, DisplayImagesActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            bundle.putStringArray("urls", urls);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Only row 0 shows the member strip. Every other row, including recycled ones, hides it.
     */
    private void handRecommendFriends(ViewHolder holder, int position) throws Exception {

        LinearLayout communtiy_recommendfriends_ll = (LinearLayout) holder.getView(R.id.communtiy_recommendfriends_ll);
        if (position == 0 && members != null && members.size() > 0) {
            TextView recommend_more = (TextView) holder.getView(R.id.recommend_more);
            communtiy_recommendfriends_ll.setVisibility(View.VISIBLE);

            LinearLayout rlchannel_nav = (LinearLayout) holder.getView(R.id.rlchannel_nav);

            SyncHorizontalScrollView mchannelHsv = (SyncHorizontalScrollView) holder.getView(R.id.mchannelHsv);
            // The scroll view gets its container and activity before the container is cleared and
            // refilled.
            mchannelHsv.setSomeParam(rlchannel_nav, iv_nav_left, iv_nav_right, mActivity);
            rlchannel_nav.removeAllViews();

            LayoutInflater mInflater = LayoutInflater.from(mActivity);
            int i = 0;
            int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
            // Each member cell is one fifth of the screen width. For example, a 1080 px screen
            // gives 216 px cells, so five fit on screen and the rest scroll.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 5, LinearLayout.LayoutParams.FILL_PARENT);
            for (int j = 0, size = members.size(); j < size; j++) {
                View view = mInflater.inflate(R.layout.gridview_item_commom_friendsicons, rlchannel_nav, false);
                final CircleUser.ListItem member = members.get(j);
                String url = member.avatar;
                SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.icon);

                Fresco.loadAsCircle(img, url, width40, width40);
                TextView txt = (TextView) view.findViewById(R.id.title);
                txt.setText(member.username);
                // A member without an avatar URL still shows, but the cell does not respond to
                // taps.
                if (!StringUtils.isEmpty(url)) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.toPersonal(member.uid, member.username, member.avatar, member.home_url, mActivity);
                        }
                    });
                }
                // i counts up together with j, so cells are added in list order.
                rlchannel_nav.addView(view, i++, params);
            }

            recommend_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, RecommendAttentionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                }
            });

        } else {
            communtiy_recommendfriends_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 请求点赞或取消点赞
     */
    private void requestZanUrl(final CommonTheme.ListItem re) {
        // A logged-out user is sent to login, and nothing changes.
        if (!UIHelper.checkLogin(context)) {
            UIHelper.login(context);
            return;
        }

        // The like is toggled in memory. For example, iszan 0 with zans 5 becomes iszan 1 with
        // zans 6, and a "liked" toast shows.
        re.iszan = re.iszan == 1 ? 0 : 1;
        if (re.iszan == 1) {
            UIHelper.ToastMessage(context, "喜欢成功");
            ++re.zans;
        } else {
            UIHelper.ToastMessage(context, "取消喜欢");
            --re.zans;
        }
        // The list is refreshed before the network call, so the button updates at once. The empty
        // onSuccess leaves these in-memory values as the final state.
        notifyDataSetChanged();

        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(context);
        // The shared BaseEncryptInfo instance gets its callback name and has its params cleared
        // before action and tid are added, so values from earlier requests do not carry over.
        encryptInfo.setCallback("quan.zan_thread");
        encryptInfo.resetParams();

        // The action parameter is 1 when the item has just become liked and 0 when it has just
        // become unliked. The analytics event name is picked by the same test.
        int action;
        if (re.iszan == 0) {
            action = 0;
            UmengOnEvent.onEvent(context, "q_thread_fav", String.valueOf(re.qid));
        } else {
            action = 1;
            UmengOnEvent.onEvent(context, "q_thread_unfav", String.valueOf(re.qid));
        }
        encryptInfo.putParam("action", action);
        encryptInfo.putParam("tid", re.tid);

        // The request is tagged with context, and context must be an Activity for the cast in the
        // callback to succeed.
        OkGo.get(url).tag(context).execute(new CustomCallback<ZanEntity>((Activity) context) {
            @Override
            public void onSuccess(ZanEntity zanEntity, Call call, Response response) {
            }
        });
    }

    /**
     * Screen that created the adapter. It is read by redirect2Detail, the level badge logic and
     * the card tap handler.
     */
    public enum CommonThemeFrom {
        COMMUNITY_CIRCLE_HOT_THREAD_PLAZA, PERSONAL, SEARCH, TALK, PLATE
    }
}
