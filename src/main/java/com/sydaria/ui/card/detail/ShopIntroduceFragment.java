/*
 * Shows a card detail's shop introduction as HTML in a WebView, a row of tag chips, and a like
 * section with the like count, liker avatars and a like button, plus a share action. The host
 * passes a DetailEntity to fetchData, which stores it and fills each section. Tapping like sends a
 * request whose reply updates the liked state, the count and the avatar row through setZanStatus
 * and refreshZanLayout. The ifzan flag links the entity's initial like state, the server reply and
 * the button's styling.
 */
package com.sydaria.ui.card.detail;

import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.AutoWrapLinearLayout;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.DetailEntity;
import com.sydaria.bean.card.DetailZanEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.utils.UmengShareUtil;

import okhttp3.Call;
import okhttp3.Response;

public class ShopIntroduceFragment extends BaseFishFragment {

    @BindView(R.id.introduce_webview)
    WebView introduceWebview;

    @BindView(R.id.intrduceTagParentLayout)
    LinearLayout intrduceTagParentLayout;
    @BindView(R.id.intrOduceTagContainer)
    AutoWrapLinearLayout intrOduceTagContainer;
    @BindView(R.id.intrOLikeParentLayout)
    LinearLayout intrOLikeParentLayout;
    @BindView(R.id.intrOlikeLayout)
    LinearLayout intrOlikeLayout;
    @BindView(R.id.intrOlikeAvatarContainer)
    LinearLayout intrOlikeAvatarContainer;
    @BindView(R.id.intrOzanLayout)
    LinearLayout intrOzanLayout;
    @BindView(R.id.intrOlinkeCoutnTv)
    TextView intrOlinkeCoutnTv;
    @BindView(R.id.intrOlinkeCoutnImg)
    ImageView intrOlinkeCoutnImg;
    /**
     * Current liked state; it only affects styling through setZanStatus and is set from the entity
     * in ifShowLike and from a successful like reply.
     */
    boolean ifzan;
    @BindView(R.id.intrShareLayout)
    LinearLayout intrShareLayout;
    @BindView(R.id.lifedetail_introducelin)
    LinearLayout introducelin;

    int maxWidth;//允许展示头像的最大宽度
    /**
     * Running width of the avatars laid out so far, including a 10 px gap after each; reset to 0
     * on every rebuild.
     */
    int subItemWidth;
    /**
     * Kept after fetchData so that sharing, the like request and refreshZanLayout can read and
     * update the same entity.
     */
    DetailEntity mEntity;

    @Override
    public void initData() {

    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_lifedetail_introduce;
    }

    /**
     * Does nothing when entity or entity.data is null, leaving the views as they were.
     */
    public void fetchData(DetailEntity entity) {
        mEntity = entity;
        if (entity != null && entity.data != null) {
            String introString = entity.data.shop_introduce;
            if (!StringUtils.isEmpty(introString)) {
                introduceWebview.setVisibility(View.VISIBLE);
                initIntroduce(introString);
            } else {
                introduceWebview.setVisibility(View.GONE);
            }
            // The whole section is hidden only when all three parts are absent; an empty tag list
            // or zero likes still shows it, and the inner methods hide the empty parts.
            if (StringUtils.isEmpty(introString) && entity.data.tags == null && entity.data.likes == null) {
                introducelin.setVisibility(View.GONE);
            } else {
                introducelin.setVisibility(View.VISIBLE);
                ifShowTags(entity);
                if (entity.data.likes != null) {
                    intrOlinkeCoutnTv.setText(String.valueOf(entity.data.likes.count));
                }
                // ifShowLike must run before setZanStatus because it copies is_like into ifzan,
                // which setZanStatus reads to style the button.
                ifShowLike(entity);
                setZanStatus();
            }
        }
    }

    ImageSpan[] imageSpans;

    private void initIntroduce(String introduceContents) {
        introduceWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A null base URL and HTML mime type render the introduction string as a page; relative
        // links in it have no base to resolve against.
        introduceWebview.loadDataWithBaseURL(null, introduceContents, "text/html", "utf-8", null);
        introduceWebview.getSettings().setDefaultFontSize(13);
        // The runnable shows the WebView again 100 ms later; onDestroy removes it so it does not
        // run on a destroyed fragment.
        introduceWebview.postDelayed(runnable, 100);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            introduceWebview.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (introduceWebview != null) {
            introduceWebview.removeCallbacks(runnable);
        }
    }

    //展示标签
    private void ifShowTags(DetailEntity entity) {
        // Hidden when there is no tag object or its list fails CheckUtil.isValidate; otherwise the
        // chips are rebuilt from scratch so repeated fetchData calls do not append duplicates.
        if (entity.data.tags == null || !CheckUtil.isValidate(entity.data.tags.data)) {
            intrduceTagParentLayout.setVisibility(View.GONE);
        } else {
            intrduceTagParentLayout.setVisibility(View.VISIBLE);
            //先清空原有view
            intrOduceTagContainer.removeAllViews();
            LinearLayout itemView;
            TextView tag;
            for (String item : entity.data.tags.data) {
                itemView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.widget_item_detail_tag,
                        null);
                tag = (TextView) itemView.findViewById(R.id.item_tag);
                tag.setBackgroundResource(R.drawable.textcolorline_textgraybg);
                // Padding is in raw pixels, not dp, so the chips look smaller on denser screens.
                tag.setPadding(6, 3, 6, 3);
                tag.setText(item.toString());
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                intrOduceTagContainer.addView(itemView);
            }
        }
    }

    //喜欢
    private void ifShowLike(DetailEntity entity) {
        // With likes null, ifzan keeps whatever value it already had.
        if (entity.data.likes != null)
            ifzan = entity.data.likes.is_like;
        //点赞的人
        if (entity.data.likes == null || entity.data.likes.count == 0) {
            intrOlikeLayout.setVisibility(View.GONE);
            intrOlikeAvatarContainer.removeAllViews();
            return;
        }
        intrOlikeLayout.setVisibility(View.VISIBLE);
        subItemWidth = 0;
        intrOlikeAvatarContainer.removeAllViews();
        intrOLikeParentLayout.setVisibility(View.VISIBLE);
        // COMPLEX_UNIT_PX returns the value unchanged, so this is the screen width minus 24 px.
        // Example: a 1080 px screen gives maxWidth 1056.
        maxWidth = AppHelper.getScreenWidth(mContext) - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                12 * 2, mRes.getDisplayMetrics());//允许展示头像的最大宽度
        LinearLayout itemView;
        ImageView avatarIv;
        LinearLayout.LayoutParams params;
        for (final DetailEntity.Like like : entity.data.likes.data) {
            itemView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.widget_item_detail_avatar, null);
            avatarIv = (ImageView) itemView.findViewById(R.id.item_avatar);
            imageLoader.displayImage(like.img, avatarIv);
            // Each avatar adds its measured width plus the 10 px right margin. With 100 px avatars
            // on a 1056 px limit, the 9th gives 990 − 10 = 980 and is added, while the 10th gives
            // 1090 and stops the loop, so 9 avatars show.
            subItemWidth += getWidth(itemView) + 10;
            if (subItemWidth - 10 >= maxWidth) {
                intrOlikeAvatarContainer.removeView(itemView);
                // Returns rather than continuing, so no later avatars are added once one would
                // overflow the row.
                return;
            }
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(like.user_id))
                        UIHelper.toPersonal(Integer.parseInt(like.user_id), "", like.img, like.home_url, getActivity());
                }
            });
            intrOlikeAvatarContainer.addView(itemView, params);
        }
    }

    /**
     * Measures with UNSPECIFIED specs so the view reports its natural width before it is attached
     * and laid out.
     */
    public static int getWidth(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }

    @OnClick(R.id.intrOzanLayout)
    public void clickBtnZan() {
        // A user who is not logged in is sent to login with LOGIN_REQUEST_CODE, and no like
        // request is made.
        if (!UIHelper.checkLogin(mContext)) {
            UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
        } else {
            requestZanUrl();
        }
    }

    @OnClick(R.id.intrShareLayout)
    public void doShare() {
        if (mEntity == null || mEntity.data == null) {
            toast("暂无信息可分享");
        } else {
            UmengShareUtil.share(mActivity, mEntity.data.share_info.share_title, mEntity.data.share_info
                    .share_content, mEntity.data.share_info.share_url, mEntity.data.share_info.share_img);
        }
    }

    private void requestZanUrl() {
        if (mEntity == null || mEntity.data == null) {
            return;
        }
        showTipDialog();
        // Disabled until the reply or error arrives, so repeated taps cannot send overlapping
        // requests; both callbacks re-enable it.
        intrOzanLayout.setEnabled(false);
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("card.item.like");
        encryptInfo.resetParams();
        encryptInfo.putParam("item_id", mEntity.data.id);
        // Tagged with this fragment so the request can be looked up or cancelled by tag.
        OkGo.<DetailZanEntity>get(url).tag(this).execute(new JsonCallback<DetailZanEntity>() {
            @Override
            public void onSuccess(DetailZanEntity result, Call call, Response response) {
                hideTipDialog();
                intrOzanLayout.setEnabled(true);
                if (!UIHelper.checkErrCode(result, ShopIntroduceFragment.this)) {
                    // ifzan changes only on RESULT_OK; for any other code setZanStatus just
                    // reapplies the previous styling.
                    if (result != null && result.errCode == BaseEntity.RESULT_OK) {
                        ifzan = result.data.is_like;
                    }
                    setZanStatus();
                    refreshZanLayout(result);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideTipDialog();
                intrOzanLayout.setEnabled(true);
                // Reapplies the unchanged ifzan, so the button keeps its state from before the
                // tap.
                setZanStatus();
                toast(e.getMessage());
            }
        });
    }

    // 更新view中头像点赞的数量
    private void refreshZanLayout(DetailZanEntity result) {
        // Copies the server's avatar list, flag and count into mEntity, then rebuilds the avatars.
        // When mEntity.data.likes is null, only the count text is updated.
        if (result != null && result.data != null) {
            intrOlinkeCoutnTv.setText(String.valueOf(result.data.count));
            if (mEntity.data.likes != null) {
                mEntity.data.likes.data = result.data.data;
                mEntity.data.likes.is_like = result.data.is_like;
                mEntity.data.likes.count = result.data.count;
            }
            ifShowLike(mEntity);
        }
    }

    // 更新喜欢按钮状态
    private void setZanStatus() {
        // The background, icon and count text colour all switch together on ifzan, so they always
        // agree.
        if (!ifzan) {
            intrOzanLayout.setBackgroundResource(R.drawable.textcolorline_textbg);
            intrOlinkeCoutnImg.setBackgroundResource(R.drawable.ic_like);
            intrOlinkeCoutnTv.setTextColor(getResources().getColor(R.color.auxiliary_color));
        } else {
            intrOzanLayout.setBackgroundResource(R.drawable.blueline_textbg);
            intrOlinkeCoutnImg.setBackgroundResource(R.drawable.ic_liked);
            intrOlinkeCoutnTv.setTextColor(getResources().getColor(R.color.blue_ligh_color));
        }
    }
}
