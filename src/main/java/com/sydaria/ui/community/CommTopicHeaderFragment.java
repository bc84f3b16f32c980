/*
 * Builds the header of the community topic screen from a TopicHomeEntity passed in the fragment
 * arguments. The header has a row of up to six active-member avatars with a coloured count, a
 * horizontal strip of hot-topic cards, a two-tab selector and, for tab 1, a login or empty-state
 * prompt. initData depends on rl_nav having been found in initComponents, because fetchData adds
 * the topic cards to it. fetchData stores the entity in a field that showTopIfLogin reads later,
 * so the order of those two calls in initData matters. Tab clicks set type and report it to the
 * host activity, which onAttach requires to implement onChangeFragmentListener.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.bean.community.TopicHomeEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.Functions;
import com.sydaria.utils.SystemUtils;
import com.sydaria.widget.SyncHorizontalScrollView;

import java.util.List;

public class CommTopicHeaderFragment extends BaseFishFragment {

    /**
     * Selected tab: 0 highlights the left title and 1 the right one. Type 1 also turns on the
     * login or empty prompt. It is set from the "type" argument and by tab clicks.
     */
    private int type;
    @BindView(R.id.activite_member_ll)
    LinearLayout activite_member_ll;
    @BindView(R.id.activite_member_tv)
    TextView activite_member_tv;
    /**
     * Last entity accepted by fetchData; showTopIfLogin reads this field, not the local variable
     * of the same name in initData.
     */
    TopicHomeEntity entity;
    @BindView(R.id.commtopic_header_topic_ll)
    LinearLayout commtopic_header_topic_ll;
    @BindView(R.id.commtopic_header_title_lefttv)
    TextView commtopic_header_title_lefttv;
    @BindView(R.id.commtopic_header_title_leftline)
    View commtopic_header_title_leftline;
    @BindView(R.id.commtopic_header_title_leftll)
    LinearLayout commtopic_header_title_leftll;
    @BindView(R.id.commtopic_header_title_righttv)
    TextView commtopic_header_title_righttv;
    @BindView(R.id.commtopic_header_title_rightline)
    View commtopic_header_title_rightline;
    @BindView(R.id.commtopic_header_title_rightll)
    LinearLayout commtopic_header_title_rightll;
    @BindView(R.id.empty_commtopicview_ll)
    LinearLayout empty_commtopicview_ll;
    @BindView(R.id.empty_circleview_txt)
    TextView empty_circleview_txt;
    @BindView(R.id.empty_circleview_txttips)
    TextView empty_circleview_txttips;
    @BindView(R.id.empty_circleview_btn)
    TextView empty_circleview_btn;

    @BindView(R.id.commtopic_header_members)
    LinearLayout mvMember;

    /**
     * Host activity, cast in onAttach; tab clicks are ignored while it is null.
     */
    onChangeFragmentListener mCallback;

    /**
     * 导航滚动布局
     */
    private SyncHorizontalScrollView mHsv;

    /**
     * 将标题栏滚动的item加载到此容器
     */
    private LinearLayout rl_nav;

    /**
     * 导航栏左右滚动按钮
     */
    private ImageView iv_nav_left, iv_nav_right;

    /**
     * Implemented by the host activity to learn which tab, 0 or 1, was chosen.
     */
    public interface onChangeFragmentListener {
        public void onChangeFragment(int type);
    }

    public static CommTopicHeaderFragment newInstance() {
        return new CommTopicHeaderFragment();
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_community_topic_header;
    }

    public void initComponents(View contentView) {
        super.initComponents(contentView);
        mHsv = (SyncHorizontalScrollView) generateFindViewById(contentView, R.id.mHsv);
        rl_nav = (LinearLayout) generateFindViewById(contentView, R.id.rl_nav);
        // rl_nav must be found here before initheader adds cards to it.
        mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, mActivity);
    }

    public void initData() {
        final Bundle data=getArguments();
        // This local shadows the entity field, which is set only inside fetchData, so fetchData
        // must run before showTopIfLogin reads it.
        TopicHomeEntity entity = (TopicHomeEntity) data.getSerializable("circle_header_fragment");
        type= data.getInt("type");
        fetchData(entity);
        // Only tab 1 shows the login or empty prompt.
        if(type==1){
            showTopIfLogin();
        }

    }

    private void showTopIfLogin() {
        // Not logged in: show the prompt with its login button and hide the tip line.
        if (!UIHelper.checkLogin(mContext)) {
            empty_commtopicview_ll.setVisibility(View.VISIBLE);
            empty_circleview_txt.setText("您未登录哦~");
            empty_circleview_txttips.setVisibility(View.GONE);
            empty_circleview_btn.setVisibility(View.VISIBLE);
        } else {
            // Logged in, but there is no entity or its list fails the check: show the "no topics
            // joined" text and tip without the button. Otherwise hide the prompt.
            if (entity == null || !CheckUtil.isValidate(entity.data.list)) {
                empty_commtopicview_ll.setVisibility(View.VISIBLE);
                empty_circleview_btn.setVisibility(View.GONE);
                empty_circleview_txttips.setVisibility(View.VISIBLE);
                empty_circleview_txt.setText("您还没有参与任何话题哦~");
                empty_circleview_txttips.setText("快去看看吧~");
            } else {
                empty_commtopicview_ll.setVisibility(View.GONE);
            }
        }
    }

    public void fetchData(TopicHomeEntity entity) {
        // A null entity or null data leaves every view and the stored field unchanged.
        if (entity == null || entity.data == null)
            return;
        this.entity = entity;
        // The member and hot-topic sections are each hidden when their list fails
        // CheckUtil.isValidate.
        if (CheckUtil.isValidate(entity.data.users)) {
            activite_member_ll.setVisibility(View.VISIBLE);
            setActiveCount(activite_member_tv, entity.data.mnum);
            setData(entity.data.users);
        } else {
            activite_member_ll.setVisibility(View.GONE);
        }
        if (CheckUtil.isValidate(entity.data.hots)) {
            commtopic_header_topic_ll.setVisibility(View.VISIBLE);
            initheader(entity.data.hots);
        } else {
            commtopic_header_topic_ll.setVisibility(View.GONE);
        }
        // Tab colours are refreshed only here, so they follow the type read from the arguments,
        // not later tab clicks.
        initListType();
    }

    /**
     * Adds avatars to mvMember without clearing it, so each call appends to what earlier calls
     * added.
     */
    void setData(List<TopicHomeEntity.Member> entity) {
        if (entity != null) {
            int size = entity.size();
            // Caps the row at six avatars: a list of 9 members shows only the first 6.
            if (size > 6)
                size = 6;
            for (int i = 0; i < size; i++) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_talk_thread_member, null);
                SimpleDraweeView mvHeader = (SimpleDraweeView) layout.findViewById(R.id.iv_item_talk_thread_header_member);
                // Each avatar is cropped to a circle at 32dp by 32dp, converted to pixels for this
                // screen.
                Fresco.loadAsCircle(mvHeader, entity.get(i).avatar, DensityUtil.dip2px(mContext, 32), DensityUtil.dip2px(mContext, 32));
                layout.setPadding(0, 0, DensityUtil.dip2px(getContext(), 10), 0);
                mvMember.addView(layout);
            }
        }
    }

    private void initListType() {
        // Any type other than 0 or 1 leaves both tabs as the layout styled them.
        if (type == 0) {
            commtopic_header_title_lefttv.setTextColor(mActivity.getResources().getColor(R.color.blue_highlight));
            commtopic_header_title_leftline.setVisibility(View.VISIBLE);
            commtopic_header_title_righttv.setTextColor(mActivity.getResources().getColor(R.color.text_color_212121));
            commtopic_header_title_rightline.setVisibility(View.GONE);
        } else if (type == 1) {
            commtopic_header_title_lefttv.setTextColor(mActivity.getResources().getColor(R.color.text_color_212121));
            commtopic_header_title_leftline.setVisibility(View.GONE);
            commtopic_header_title_righttv.setTextColor(mActivity.getResources().getColor(R.color.blue_highlight));
            commtopic_header_title_rightline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends one card per hot topic to rl_nav without clearing it first.
     */
    private void initheader(final List<CommonTheme.ListItem> data) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        float density = getResources().getDisplayMetrics().density;
        // Card size is 125x80dp scaled by display density, so at density 2.0 a card is 250x160
        // pixels. The 24 right margin below is raw pixels and is not scaled.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                (int) (125 * density), (int) (80 * density));
        params.setMargins(0, 0, 24, 0);
        for (int i = 0; i < data.size(); i++) {
            final CommonTheme.ListItem item = data.get(i);
            FrameLayout ll = (FrameLayout) mInflater.inflate(
                    R.layout.commtopic_header_hot_listitem, null);
            SimpleDraweeView circleview_header_img = (SimpleDraweeView) ll.findViewById(R.id.topicitem_header_img);
            TextView circleview_header_tv = (TextView) ll.findViewById(R.id.topicitem_header_tv);
            circleview_header_tv.setText(data.get(i).title);
            // Only the first image of each item is loaded, requested at screen width by 80dp.
            Fresco.load(circleview_header_img, data.get(i).img.get(0).toString(), SystemUtils.getScreenWidth(), DensityUtil.dip2px(getActivity(), 80));
            ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // item is captured per iteration, so each card opens its own url.
                    UrlParse.parseUrl(item.url, mContext);
                }
            });
            rl_nav.addView(ll, params);
            // After the last card, an empty view 20dp wide is added as trailing space at the end
            // of the strip.
            if (i == data.size() - 1) {
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        (int) (20 * density), (int) (80 * density));
                TextView circleview_header_text = new TextView(mContext);
                rl_nav.addView(circleview_header_text, params2);
            }
        }
    }

    /**
     * Only the digits are coloured: a count of 12 becomes "12人" with characters 0 to 2 in the
     * given colour.
     */
    private void setActiveCount(TextView tv, int count) {
        String str = String.valueOf(count);
        String str1 = str + "人";
        SpannableString spanStr1 = Functions.setTextForegroundColor(str1, 0, str.length(), Color.parseColor("#f68b11"));
        tv.setText(spanStr1);
    }

    @Nullable
    @OnClick(R.id.commtopic_header_title_leftll)
    public void doClikItem1() {

        // With no host callback the click is ignored and type keeps its value.
        if (mCallback != null) {
            type = 0;
            mCallback.onChangeFragment(type);
        }

    }

    @Nullable
    @OnClick(R.id.commtopic_header_title_rightll)
    public void doClikItem2() {

        if (mCallback != null) {
            type = 1;
            mCallback.onChangeFragment(type);
        }

    }

    @Nullable
    @OnClick(R.id.activite_member_ll)
    public void doClikMenmbers() {
        Intent intent = new Intent(mContext, TalkThreadActiveActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when mContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.empty_circleview_btn)
    public void doLogin() {
        UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // Fails at attach time if the host does not implement onChangeFragmentListener,
            // rethrowing with the activity's description.
            mCallback = (onChangeFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onShowOrderFragmentListener");
        }
    }
}
