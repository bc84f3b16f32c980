/*
 * Header block with the post title, author avatar, name, level badge, post time, read count, an
 * optional tag, and a button that either follows the author or opens a chat. bindData stores the
 * entity in mData and fills the views. The click handler and the follow request read mData, so
 * clicks before the first non-null bind do nothing. The button tracks mData.is_attention: a value
 * of 1 shows the message icon and a click opens ChatActivity; any other value shows the follow
 * icon and a click sends a user.attention request. When that request succeeds, is_attention is set
 * to 1 and the icon switches.
 */
package com.sydaria.ui.house.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.house.HouseDetailWrapperEntity;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.message.ChatActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.TimeUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <p>描述：房源详情的基本信息视图</p>
 * 包含标题、名字、阅读时间、等级、头像、关注按钮等组件
 */
public class HouseDetailBasicInfoPart extends RelativeLayout implements HouseDetailPartInterface {

    @BindView(R.id.tv_part_of_house_detail_header_basic_title)
    TextView tvTitle;
    @BindView(R.id.tv_part_of_house_detail_header_basic_prompt)
    TextView tvPrompt;
    @BindView(R.id.tv_part_of_house_detail_header_basic_time)
    TextView tvTime;
    @BindView(R.id.tv_part_of_house_detail_header_basic_read)
    TextView tvRead;

    @BindView(R.id.iv_part_of_house_detail_header_basic_avatar)
    SimpleDraweeView ivAvatar;
    @BindView(R.id.tv_part_of_house_detail_header_basic_name)
    TextView tvName;
    @BindView(R.id.iv_part_of_house_detail_header_basic_level)
    SimpleDraweeView ivLevel;

    @BindView(R.id.ibtn_part_of_house_detail_header_basic_attention)
    ImageButton ibtnAttention;

    /**
     * The last bound entity, shared by the click handling, the icon choice and the follow
     * callback.
     */
    private HouseDetailWrapperEntity.HouseDetailEntity mData;

    public HouseDetailBasicInfoPart(Context context) {
        this(context, null);
    }

    public HouseDetailBasicInfoPart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseDetailBasicInfoPart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view, and ButterKnife.bind must come after it so the
        // bound ids exist when they are looked up.
        View.inflate(getContext(), R.layout.part_of_house_detail_header_basic_info, this);
        ButterKnife.bind(this);

        int lr = DensityUtil.dip2px(context, 12);
        int tb = DensityUtil.dip2px(context, 15);
        // Top padding is 15dp and side padding 12dp; there is no bottom padding.
        setPadding(lr, tb, lr, 0);
    }

    @Override
    public void bindData(HouseDetailWrapperEntity.HouseDetailEntity entity) {
        // A null entity leaves both the views and mData as they were.
        if (entity == null) return;
        mData = entity;
        tvTitle.setText(entity.title);
        tvName.setText(entity.author);

        String read = entity.hits + "人阅读";
        // Counts of 10000 or more are shown in units of ten thousand using integer division, so
        // 25600 becomes "2W人阅读"; smaller counts are shown as they are.
        if (entity.hits >= 10000) {
            read = entity.hits / 10000 + "W人阅读";
        }
        tvRead.setText(read);

        tvTime.setText(TimeUtils.convertTimeStamp2Str(entity.postdate, "MM月dd日 HH:mm"));//12月23日 18:52
        // The avatar loads as a 25dp circle; the level badge below it loads at 64dp by 16dp.
        int len = DensityUtil.dip2px(getContext(), 25);
        Fresco.loadAsCircle(ivAvatar, entity.avatar, len, len);
        len = DensityUtil.dip2px(getContext(), 64);
        int height = DensityUtil.dip2px(getContext(), 16);
        Fresco.load(ivLevel, entity.level, len, height);
        // The prompt line is shown only when qname is not empty.
        if (!TextUtils.isEmpty(entity.qname)) {
            tvPrompt.setVisibility(VISIBLE);
            tvPrompt.setText(entity.qname);
        } else {
            tvPrompt.setVisibility(GONE);
        }

        // Must run after mData is set, because it chooses the icon from mData.is_attention.
        setAttentionRes();
    }

    @OnClick({R.id.ibtn_part_of_house_detail_header_basic_attention, R.id.iv_part_of_house_detail_header_basic_avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_part_of_house_detail_header_basic_avatar://头像被点击
                if (mData != null) {
                    UIHelper.toPersonal(mData.authorid, mData.username, mData.avatar, mData.home_url, getContext());
                }
                break;
            case R.id.ibtn_part_of_house_detail_header_basic_attention://关注/私信
                attention();
                break;
        }
    }

    private void attention() {
        if (mData != null) {
            // Any value other than 1 counts as not yet following.
            if (mData.is_attention != 1) {
                UserIndexEntity entity = FishApplication.getApplication().getUser_2();
                // Following is refused when the logged-in user's username equals the post's author
                // name; names are compared here, not ids.
                if (entity != null && entity.data != null && !TextUtils.isEmpty(entity.data.username) && entity.data.username.equals(mData.author)) {
                    // The context is cast to Activity here and in the request callback, so this
                    // view has to live inside an Activity.
                    ToastUtils.showToast((Activity) getContext(), "不能关注自己", 0);
                } else {
                    requestAttentionUrl(mData.authorid);
                }
            } else {
                Intent intent = new Intent(getContext(), ChatActivity.class);
                // The chat target uid is derived from authorid and home_url through UrlParse.
                intent.putExtra("key_msg_touid", UrlParse.getUidFromHomeUrl(mData.authorid, mData.home_url));
                intent.putExtra("key_intent_from_name", mData.author);
                intent.putExtra("key_msg_ifbbs", UrlParse.getIfbbs(mData.home_url));
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * 设置关注和私信图标
     */
    private void setAttentionRes() {
        if (mData != null) {
            if (mData.is_attention == 1) {
                ibtnAttention.setImageResource(R.drawable.ic_pm);
            } else {
                ibtnAttention.setImageResource(R.drawable.attention);
            }
        }
    }

    /**
     * 请求关注用户
     */
    private void requestAttentionUrl(int touid) {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(getContext());
        // The callback name is set and the params are reset before touid is added.
        encryptInfo.setCallback("user.attention");
        encryptInfo.resetParams();
        encryptInfo.putParam("touid", touid);
        // Tagging the request with this view lets OkGo cancel it by tag.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new CustomCallback<BaseEntity>((Activity) getContext()) {
            @Override
            public void onSuccess(BaseEntity result, Call call, Response response) {
                // ibtnAttention is null after unbind, so a response that arrives then leaves the
                // state untouched.
                if (ibtnAttention != null) {
                    mData.is_attention = 1;
                    setAttentionRes();
                }
            }
        });
    }
}
