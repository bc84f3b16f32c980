/*
 * Builds the header of a circle's home screen from a CircleEntity passed as a fragment argument.
 * The header shows the circle's name, counts and icon, a rotating headline banner, a row of
 * sub-circle link buttons, topics, up to three admin avatars and a sort-tab strip. initData reads
 * the argument and calls bind, which fills each section and may be called again with fresh data;
 * the tab strip and its listener are built only on the first bind that has circle data. A tab tap
 * maps its position through an order table to a sort code, which goes to the host
 * CircleHomeActivity through setMenu and doOrder. The banner advances every three seconds through
 * a Runnable posted on FishApplication, until bind finds no headlines or onDestroy removes it.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.community.TopicAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.widget.FullHeightListView;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.community.CircleEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.ui.personal.PersonalActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiHouseStrategy;
import com.sydaria.widget.PagerSwitchTabStickyStrip;
import com.sydaria.widget.SyncHorizontalScrollView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Must be hosted by a CircleHomeActivity: bind, setMenu and getHostActivity cast the host to it.
 */
public class CircleHomeHeaderV2Fragment extends BaseFishFragment {

    @BindView(R.id.iv_circle_home_avatar)
    SimpleDraweeView ivCircleHomeAvatar;
    @BindView(R.id.tv_circle_home_name)
    TextView tvCircleHomeName;
    @BindView(R.id.tv_circle_home_member)
    TextView tvCircleHomeMember;
    @BindView(R.id.ts_circle_home_banner)
    TextSwitcher tsCircleHomeBanner;
    @BindView(R.id.ss_circle_home_header)
    PagerSwitchTabStickyStrip strip;
    /**
     * Non-null once the strip has been built, which stops later binds from building it again.
     */
    private PagerSwitchTabStickyStrip.OnSwitchTabListener listener;
    @BindView(R.id.circlehome_topic_ll)
    LinearLayout circlehome_topic_ll;
    @BindView(R.id.circlehome_recommend_gridview)
    FullHeightListView mHotGridView;
    TopicAdapter mTopicAdapter;
    @BindView(R.id.talk_more)
    TextView talk_more;
    @BindView(R.id.ll_circle_home_banner)
    LinearLayout llCircleHomeBanner;
    @BindView(R.id.mheaderHsv)
    SyncHorizontalScrollView mheaderHsv;
    @BindView(R.id.rl_headernav)
    LinearLayout rl_headernav;
    private ImageView iv_nav_left, iv_nav_right;

    @BindView(R.id.iv_circle_recommend_avatar1)
    SimpleDraweeView iv_circle_recommend_avatar1;
    @BindView(R.id.iv_circle_recommend_avatar2)
    SimpleDraweeView iv_circle_recommend_avatar2;
    @BindView(R.id.iv_circle_recommend_avatar3)
    SimpleDraweeView iv_circle_recommend_avatar3;
    @BindView(R.id.iv_circle_recommend_avatarln)
    LinearLayout iv_circle_recommend_avatarln;

    /**
     * Last bound entity; the banner runnable, the link and headline clicks, the tab listener and
     * setIfJoinTv all read it at call time.
     */
    private CircleEntity re;
    /**
     * Index into re.data.tops of the headline on screen now; the runnable, bind and the headline
     * click all share it, so a tap opens the title that is showing.
     */
    private int bannerIndex;
    /**
     * Circle id, restored in onCreate and overwritten by each bind with circle data; it goes with
     * clicks, counters and analytics events.
     */
    private int qid;
    /**
     * Sort code last applied through setMenu; compared there so that tapping the current sort does
     * not reload.
     */
    private int onClick;
    private final static int TALK = 1;

    private final static int NEAR = 2;

    private int ifbbs;

    /**
     * 1 when joined; requestQuanUrl flips it before sending and uses the old value to choose
     * between quit and join.
     */
    private int ifjoin;

    // 是否开启了问答模式  1=开启
    public int ifOpenask;

    /**
     * Puts the entity in the arguments bundle under the key initData reads, so it is still there
     * when the system recreates the fragment.
     */
    public static CircleHomeHeaderV2Fragment newInstance(
            CircleEntity params) {
        CircleHomeHeaderV2Fragment fragment = new CircleHomeHeaderV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("circle_home_fragment_header", params);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restores the qid saved by onSaveInstanceState; bind overwrites it when the argument carries
     * circle data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            qid = savedInstanceState.getInt("qid");
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_header_circle_home_v2;
    }

    /**
     * Set true by each tab switch; nothing in this class resets it, only setStickyClick.
     */
    private boolean isStickyClick;

    public void setStickyClick(boolean isStickyClick) {
        this.isStickyClick = isStickyClick;
    }

    public boolean isStickyClick() {
        return isStickyClick;
    }

    /**
     * Sets up the banner switcher: its factory builds each text view as one line of 14sp text,
     * ellipsized at the end. A new title slides in from the bottom while the old one slides out
     * the top.
     */
    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        tsCircleHomeBanner.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView tv = new TextView(getActivity());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setTextColor(getResources().getColor(R.color.text_color));
                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setMaxLines(1);
                tv.setSingleLine();
                return tv;
            }
        });
        tsCircleHomeBanner.setInAnimation(getActivity(), R.anim.slide_in_bottom);
        tsCircleHomeBanner.setOutAnimation(getActivity(), R.anim.slide_out_top);
        // Hands the scroller the link row that initChildQuan fills, with the activity.
        mheaderHsv.setSomeParam(rl_headernav, iv_nav_left, iv_nav_right, mActivity);// 水平滚动条
    }

    @Override
    public void initData() {
        // Relies on newInstance having put the entity into the arguments.
        CircleEntity entity = (CircleEntity) getArguments().getSerializable("circle_home_fragment_header");
        bind(entity);
    }

    /**
     * Does nothing unless the entity has data and quan. Rebinding keeps the banner index, the menu
     * state and the tab strip that already exists.
     */
    public void bind(CircleEntity params) {
        re = params;
        if (re != null && re.data != null && re.data.quan != null) {
            qid = re.data.quan.qid;
            ifbbs = re.data.quan.near_sort;
            ifOpenask = re.data.quan.open_ask;
            // The host's current sort code; it is applied below without refresh, so the strip
            // starts in step with the activity.
            int index = ((CircleHomeActivity) mActivity).getIndex();
            // Built only once, so a later bind with a different tabstatus keeps the first set of
            // tabs.
            if (listener == null) {
                // tabstatus is a bit set: bit 1 adds the topic tab and bit 2 the nearby tab.
                // open_ask equal to 1 adds a Q&A tab only when neither bit is set. Example:
                // tabstatus 3 gives five tabs with orders 0,1,3,-1,2, so the fourth tab sends sort
                // code -1.
                int tabstatus = params.data.quan.tabstatus;
                String[] ss;
                int[] orders;
                // 5个tab
                if ((tabstatus & 2) > 0 && (tabstatus & 1) > 0) {
                    ss = new String[]{"新回复", "新发布", "热帖", "话题", "附近的"};
                    // orders[i] is the sort code for tab i; each orders array must match its
                    // labels in length, or a tap indexes past the end of tmp.
                    orders = new int[]{0,1,3,-1,2};
                }else if ((tabstatus & 1) > 0 ) {
                    ss = new String[]{"新回复", "新发布", "热帖", "话题"};
                    orders = new int[]{0,1,3,-1};
                }else if ((tabstatus & 2) > 0 ) {
                    ss = new String[]{"新回复", "新发布", "热帖", "附近的"};
                    orders = new int[]{0,1,3,2};
                }else if (ifOpenask == 1) {
                    ss = new String[]{"新回复", "新发布", "热帖", "问答"};
                    orders = new int[]{0,1,3,5};
                } else {
                    ss = new String[]{"新回复", "新发布", "热帖"};
                    orders = new int[]{0,1,3};
                }
                // 每个tab对应的排序类型
                final int[] tmp = orders;

                // Each tap marks a sticky click and, when circle data is bound, logs an analytics
                // event keyed by position for positions 0 to 3. It then maps the position through
                // tmp to a sort code for setMenu with refresh on.
                listener = new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
                    @Override
                    public void onTabSwitched(int index) {
                        isStickyClick = true;
                        if (re != null && re.data != null && re.data.quan != null) {
                            String q = String.valueOf(re.data.quan.qid);
                            switch (index) {
                                case 0:// 新回复
                                    UmengOnEvent.onEvent(getActivity(), "q_circle_index_reply", q);
                                    break;
                                case 1://新发布
                                    UmengOnEvent.onEvent(getActivity(), "q_circle_index_new", q);
                                    break;
                                case 2://热帖
                                    UmengOnEvent.onEvent(getActivity(), "q_circle_index_hot", q);
                                    break;
                                case 3:
                                    UmengOnEvent.onEvent(getActivity(), "q_circle_index_near", q);
                                    break;
                            }
                        }
                        setMenu(tmp[index], true);
                    }
                };
                strip.setItems(ss, getHostActivity().getStickyStrip(),listener);
            }
            // Records the activity's sort without calling doOrder, so a later tap on that same tab
            // is ignored by setMenu.
            setMenu(index, false);

            // setIfJoinTv draws only the name, the counts and the icon; ifjoin is kept for
            // requestQuanUrl.
            ifjoin = re.data.quan.ifjoin;
            setIfJoinTv();

            if (re.data != null && re.data.tops != null
                        && re.data.tops.size() > 0) {
                llCircleHomeBanner.setVisibility(View.VISIBLE);
                tsCircleHomeBanner.setVisibility(View.VISIBLE);
                // bannerIndex carries over between binds, so the banner resumes at the headline it
                // last showed, or at the first when the new list is shorter.
                if (bannerIndex >= re.data.tops.size()) {
                    bannerIndex = 0;
                }
                tsCircleHomeBanner.setText(re.data.tops.get(bannerIndex).title);
                // startBanner cancels any earlier post first, so repeated binds keep one rotation
                // running.
                startBanner();
            } else {
                // Stops any pending rotation so the runnable does not go on cycling headlines that
                // are hidden.
                FishApplication.removeCallbacks(runnable);
                llCircleHomeBanner.setVisibility(View.GONE);
                tsCircleHomeBanner.setVisibility(View.GONE);
            }
            if (re.data.talks != null && re.data.talks.size() > 0) {
                circlehome_topic_ll.setVisibility(View.VISIBLE);
                // A fresh adapter over the entity's talks list is made on each bind.
                mTopicAdapter = new TopicAdapter(mActivity, re.data.talks,
                        true);
                mHotGridView.setAdapter(mTopicAdapter);
            } else {
                circlehome_topic_ll.setVisibility(View.GONE);
            }

            initChildQuan();

            // Shows up to three admin avatars and hides the second and third views when the list
            // is shorter, so a rebind with fewer admins clears avatars that are no longer listed.
            if (re.data.quan.admins != null
                    && re.data.quan.admins.size() > 0) {
                iv_circle_recommend_avatarln.setVisibility(View.VISIBLE);
                Fresco.loadAsCircle(iv_circle_recommend_avatar1,
                        re.data.quan.admins.get(0).avatar, 50, 50);
                if (re.data.quan.admins.size()>1) {
                    iv_circle_recommend_avatar2.setVisibility(View.VISIBLE);
                    Fresco.loadAsCircle(iv_circle_recommend_avatar2,
                            re.data.quan.admins.get(1).avatar, 50, 50);
                } else {
                    iv_circle_recommend_avatar2.setVisibility(View.GONE);
                }
                if (re.data.quan.admins.size()>2) {
                    iv_circle_recommend_avatar3.setVisibility(View.VISIBLE);
                    Fresco.loadAsCircle(iv_circle_recommend_avatar3,
                            re.data.quan.admins.get(2).avatar, 50, 50);
                } else {
                    iv_circle_recommend_avatar3.setVisibility(View.GONE);
                }
            } else {
                iv_circle_recommend_avatarln.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Rebuilds the sub-circle link row from quan.links. Each link becomes an inflated TextView
     * whose width is (screen width − 144 px) / 4.5, with a 6 dp margin on each side. Example: a
     * 1080 px screen gives (1080 − 144) / 4.5 = 208 px per item, and density 3 gives 18 px
     * margins.
     */
    private void initChildQuan() {
        if (re.data.quan.links != null && re.data.quan.links.size() > 0) {
            mheaderHsv.setVisibility(View.VISIBLE);
            // 添加导航
            LayoutInflater mInflater = null;
            int leftAndRightPadding = 6;
            float density = 0;
            double dividingLine = 4.5;
            int width = 0;
            int sumPadding = 144;
            // The screen width is in pixels, and only the margins are scaled by density.
            width = mActivity.getWindowManager().getDefaultDisplay()
                    .getWidth();
            density = getResources().getDisplayMetrics().density;
            if (rl_headernav != null) {
                // Clearing first keeps a rebind from adding a second copy of each link.
                rl_headernav.removeAllViews();
            }
            mInflater = LayoutInflater.from(mActivity);
            int ll = (int) ((width - sumPadding) / dividingLine);
            // One params object is shared by every item, so all items get the same width and
            // margins.
            RadioGroup.LayoutParams rpl = new RadioGroup.LayoutParams(ll,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rpl.setMargins((int) (leftAndRightPadding * density), 0,
                    (int) (leftAndRightPadding * density), 0);
            for (int i = 0; i < re.data.quan.links.size(); i++) {
                final int position = i;
                TextView rb_week = (TextView) mInflater
                        .inflate(R.layout.circlehome_header_childcircle_item,
                                null);
                rb_week.setText(re.data.quan.links.get(i).title);
                rl_headernav.addView(rb_week, rpl);
                // position is captured for each item. The tap looks up that link's url through re
                // at click time, opens it and records a recommend hit for this circle.
                rb_week.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = re.data.quan.links
                                .get(position).url;
                        UrlParse.parseUrl(url,
                                mActivity);
                        // Link taps are counted as recommendations, headline taps as tops.
                        ApiCounter.perform(getActivity(),
                                new ApiHouseStrategy(qid,url,
                                        new int[] { ApiHouseStrategy.CIRCLE_HOME_RECOMMEND }));
                    }
                });
            }
        } else {
            mheaderHsv.setVisibility(View.GONE);
        }

    }

    /**
     * Removing before posting keeps one pending rotation, whether this is called from bind or from
     * the runnable itself.
     */
    private void startBanner() {
        FishApplication.removeCallbacks(runnable);
        FishApplication.postDelayed(runnable, 3000);
    }

    /**
     * Runs three seconds after each post, moves bannerIndex forward with wrap-around and posts
     * itself again. It stops when the activity is gone or finishing or no headline list is bound.
     * Example: with 3 tops the index goes 0, 1, 2, 0.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (getActivity() == null || getActivity().isFinishing() || re == null
                    || re.data == null || re.data.tops == null) {
                return;
            }
            bannerIndex++;
            int size = re.data.tops.size();
            if (bannerIndex >= size) {
                bannerIndex = 0;
            }
            tsCircleHomeBanner.setText(re.data.tops.get(bannerIndex).title);
            startBanner();
        }
    };

    /**
     * Saves qid for onCreate to restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("qid", qid);
    }

    /**
     * refresh true means a user tab tap: doOrder runs only when the code differs from onClick.
     * refresh false just records the code. Example: with onClick 0, a tap with code 3 calls
     * doOrder(3), and a second tap with code 3 does nothing.
     */
    protected void setMenu(int cplx, boolean refresh) {
            if(refresh&&cplx!=onClick){
                onClick = cplx;
                ((CircleHomeActivity) mActivity).doOrder(cplx);
            }
            if(!refresh){
                onClick = cplx;
            }
    }

    /**
     * Fills the name, one label that joins today's post count and the member count, and the icon
     * loaded at 100 by 100. It is also called again after a successful join or quit.
     */
    protected void setIfJoinTv() {
        tvCircleHomeName.setText(re.data.quan.qname);
        tvCircleHomeMember.setText("今日发布 " + re.data.quan.day_tnum + "    成员 "
                + re.data.quan.mnum);
        Fresco.load(ivCircleHomeAvatar, re.data.quan.icon, 100,100);
    }

    /**
     * Reads getActivity at call time rather than the stored mActivity.
     */
    private CircleHomeActivity getHostActivity() {
        return (CircleHomeActivity) getActivity();
    }

    /**
     * Toggles membership: flips ifjoin, picks quit or join from the old value and logs the
     * matching analytics event. On an OK result it sets the activity result to OK, asks the
     * community tab and the personal page to refresh, and redraws the header text.
     */
    private void requestQuanUrl() {
        String requestUrl = null;
        if (ifjoin == 1) {
            ifjoin = 0;
            requestUrl= "quan.quit_quan";
            UmengOnEvent.onEvent(mContext,"q_circle_quit", String.valueOf(qid));
        } else {
            ifjoin = 1;
            requestUrl = "quan.join_quan";
            UmengOnEvent.onEvent(mContext,"q_circle_add", String.valueOf(qid));
        }
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback(requestUrl);
        encryptInfo.resetParams();
        encryptInfo.putParam("qid", qid);
        // Tagged with the activity, so OkGo can cancel the request by that tag.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(mActivity)
                .execute(new CustomCallback<BaseEntity>(mActivity) {

                    @Override
                    public void onSuccess(BaseEntity result, Call call, Response response) {
                        // Drops the response once the screen has gone, since the handler uses the
                        // activity and the views.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (result == null) {
                            return;
                        }
                        if (result.errCode == BaseEntity.RESULT_OK) {
                            Intent intent = new Intent();
                            mActivity.setResult(Activity.RESULT_OK, intent);
                            UIHelper.notifyTabCommunityRefresh(mContext);
                            PersonalActivity.refresh = true;
                            setIfJoinTv();
                        }
                    }
                });
    }

    /**
     * Removes the pending banner post held by FishApplication, so the runnable no longer runs for
     * this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FishApplication.removeCallbacks(runnable);
    }

    /**
     * A header tap opens circle info with request code 1001. The more-topics link starts
     * TalkListActivity from mContext with FLAG_ACTIVITY_NEW_TASK. A headline tap opens the url of
     * the title now showing and records a top hit.
     */
    @OnClick({R.id.rl_circle_home_header, R.id.talk_more,R.id.ts_circle_home_banner})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_circle_home_header:
                Intent intent;
                intent = new Intent(getActivity(), CircleInfoActivity.class);
                intent.putExtra("qid", qid);
                startActivityForResult(intent, 1001);
                break;
            // 话题更多，连接
            case R.id.talk_more:
                Intent intenttalk = new Intent(mContext,
                        TalkListActivity.class);
                intenttalk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intenttalk.putExtra("qid", qid);
                mContext.startActivity(intenttalk);
                break;
            // 头条，链接
            case R.id.ts_circle_home_banner:
                // Ignores a tap when no headline list is bound or when bannerIndex is past its
                // end.
                if (re == null || re.data == null
                        || re.data.tops == null
                        || re.data.tops.size() <= bannerIndex) {
                    return;
                }
                String url = re.data.tops.get(bannerIndex).url;
                UrlParse.parseUrl(url,mContext);
                ApiCounter.perform(getActivity(), new ApiHouseStrategy(qid, url, new int[]{
                        ApiHouseStrategy.CIRCLE_HOME_TOP}));
                break;
        }
    }
}
