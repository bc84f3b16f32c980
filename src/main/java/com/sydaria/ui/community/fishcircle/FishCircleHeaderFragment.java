/*
 * Builds the fish-circle header: a tab strip and a row of user avatars that scrolls sideways.
 * initComponents loads the tab titles and registers a tab listener that goes through setMenu and
 * reports a changed tab to the listener set with OnInitHeaderListener. initData takes the home
 * entity from the arguments and passes its user list to fetchData, which fills the row or hides
 * it. setTabStickyStrip has to be called before initComponents for the strip to reach the tab
 * layout. The listener must be set before a tab is tapped for the change to be reported.
 */
package com.sydaria.ui.community.fishcircle;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.CircleUser;
import com.sydaria.bean.community.CircleHomeEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.ui.community.RecommendAttentionActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.widget.ForumPagerSwitchTabStickyStrip;
import com.sydaria.widget.SyncHorizontalScrollView;

import java.util.List;

public class FishCircleHeaderFragment extends BaseFishFragment {
    @BindView(R.id.ss_fishcircle_index_header)
    ForumPagerSwitchTabStickyStrip mTabLayout;
    @BindView(R.id.fishcircle_header_fragment1)
    LinearLayout llContainer;
    @BindView(R.id.mchannelHsv)
    SyncHorizontalScrollView mchannelHsv;
    @BindView(R.id.rlchannel_nav)
    LinearLayout rlchannel_nav;
    @BindView(R.id.fishcircle_header_lin1)
    LinearLayout fishcircle_header_lin1;
    @BindView(R.id.recommend_more)
    TextView recommend_more;
    private String[] tabStrArray;
    private OnTabTagChangeListener OnChangeListener;
    /**
     * Passed to mTabLayout.setItems in initComponents; it stays null unless setTabStickyStrip ran
     * before that.
     */
    ForumPagerSwitchTabStickyStrip stickyStrip;

    /**
     * Avatar width and height, in pixels, for 50 dp.
     */
    private int width40 = DensityUtil.dip2px(FishApplication.getApplication(), 50);
    /**
     * Index of the last selected tab, starting at 0. setMenu compares new selections against it to
     * drop repeats.
     */
    private int onClick;
    private ImageView iv_nav_left;
    private ImageView iv_nav_right;

    /**
     * Set true on every tab tap by the listener below. Other code reads it through isStickyClick
     * and sets it through setStickyClick.
     */
    private boolean isStickyClick;

    public void setStickyClick(boolean stickyClick) {
        isStickyClick = stickyClick;
    }

    public boolean isStickyClick() {
        return isStickyClick;
    }

    public static FishCircleHeaderFragment newInstance() {
        return new FishCircleHeaderFragment();
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_fishcircle_header;
    }

    @Override
    public void initComponents(View v) {
        super.initComponents(v);
        mchannelHsv = (SyncHorizontalScrollView) v.findViewById(R.id.mchannelHsv);
        rlchannel_nav = (LinearLayout) v.findViewById(R.id.rlchannel_nav);

        tabStrArray = mRes.getStringArray(R.array.community_fishcircle_tab);

        // Tapping the tab that is already current still sets isStickyClick, but setMenu then
        // returns without calling the listener.
        mTabLayout.setItems(tabStrArray, stickyStrip,
                new ForumPagerSwitchTabStickyStrip.OnSwitchTabListener() {
                    @Override
                    public void onTabSwitched(int index) {
                        isStickyClick = true;
                        setMenu(index, true);
                    }
                });
    }

    /**
     * tab标签
     *
     * @param position
     * @param useHeight 是否回调切换监听
     */
    protected void setMenu(int position, boolean useHeight) {
        // With useHeight true, selecting the current tab does nothing. For example, with tab 0
        // current, tapping 2 stores 2 and calls onChange(2), and a second tap on 2 is ignored.
        // With useHeight false, the position is stored silently and no callback is made.
        if (useHeight && (position == onClick)) {
            return;
        } else {
            onClick = position;
            if (useHeight && OnChangeListener != null) OnChangeListener.onChange(position);
        }
    }

    /**
     * 头部初始化监听
     */
    public void OnInitHeaderListener(OnTabTagChangeListener holderClickListener) {
        this.OnChangeListener = holderClickListener;
    }

    public interface OnTabTagChangeListener {
        public void onChange(int selectType);
    }

    @Override
    public void initData() {
        // The arguments must hold a CircleHomeEntity under the key circle_header_fragment; a
        // missing bundle or entity throws here.
        CircleHomeEntity entity = (CircleHomeEntity) getArguments().getSerializable
                ("circle_header_fragment");
        fetchData(entity.data.users);
    }

    public void setTabStickyStrip(ForumPagerSwitchTabStickyStrip stickyStrip) {
        this.stickyStrip = stickyStrip;
    }

    public void fetchData(List<CircleUser.ListItem> mlist) {
        // When CheckUtil.isValidate rejects the list, the whole avatar section is hidden and
        // nothing is inflated.
        if (!CheckUtil.isValidate(mlist)) {
            //如果是空的
            fishcircle_header_lin1.setVisibility(View.GONE);
        } else {
            fishcircle_header_lin1.setVisibility(View.VISIBLE);
            mchannelHsv.setSomeParam(rlchannel_nav, iv_nav_left, iv_nav_right,
                    mActivity);
            // Old avatars are removed first, so calling this again replaces the row instead of
            // adding to it.
            rlchannel_nav.removeAllViews();
            LayoutInflater mInflater = LayoutInflater.from(mActivity);
            int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
            // Each item is the screen width divided by 4.5, so four and a half items fit on
            // screen. On a display 1080 pixels wide, each item is 240 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (screenWidth /
                    4.5), LinearLayout.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < mlist.size(); i++) {
                final CircleUser.ListItem member = mlist.get(i);
                View v = mInflater.inflate(R.layout.gridview_item_commom_friendsicons,
                        rlchannel_nav, false);
                final String url = mlist.get(i).avatar;
                SimpleDraweeView img = (SimpleDraweeView) v.findViewById(R.id.icon);
                Fresco.loadAsCircle(img, url, width40, width40);
                TextView txt = (TextView) v.findViewById(R.id.title);
                txt.setText(mlist.get(i).username);
                // Only users with a non-empty avatar URL get a click handler that opens their
                // personal page. The others are shown but do nothing when tapped.
                if (StringUtils.isEmpty(url)) {
                } else {
                    v.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            UIHelper.toPersonal(member.uid, member.username, member.avatar,
                                    member.home_url, mActivity);
                        }
                    });
                }
                rlchannel_nav.addView(v, params);
            }
        }
    }

    @OnClick(R.id.recommend_more)
    public void RecommendMore() {
        Intent intent = new Intent(mActivity, RecommendAttentionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    /**
     * Returns the container's laid-out height, which is 0 until the first layout pass.
     */
    protected int getHeaderHeight() {
        return llContainer.getHeight();
    }
}
