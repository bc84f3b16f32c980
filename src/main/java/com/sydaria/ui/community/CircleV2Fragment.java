/*
 * Hosts a tabbed pager of ForumHotThreadFragment pages above a header fragment that can be swapped
 * out. initComponents builds one page per entry of the community_hotthread_tab string array, and
 * the adapter takes its tab titles from the same array. Each page gets this fragment as its header
 * listener. When a page reports its ForumIndexEntity through onInit, a new CircleHeaderV2Fragment
 * carrying that entity replaces the one in the header container. onRefresh passes a reload to the
 * page on screen, and a broadcast receiver lives from onCreate to onDestroy.
 */
package com.sydaria.ui.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sydaria.R;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.community.ForumIndexEntity;
import com.sydaria.ui.base.BaseFishPagerFragment;
import com.sydaria.utils.BroadcastReceiverHelper;

import java.util.ArrayList;

public class CircleV2Fragment extends BaseFishPagerFragment implements ForumHotThreadFragment.OnInitHeaderListener {
    /**
     * Index of the selected page, updated by MyOnPageChangeListener.
     */
    private int currIndex;
    private ViewPager mVpBody;
    private String[] tabStrArray;
    CircleHeaderV2Fragment circleHeaderV2Fragment;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.sydaria.circle.attention".equalsIgnoreCase(action)) {
            }
        }
    };
    /**
     * Page fragments in tab order. The pager adapter reads this list, and onRefresh indexes into
     * it with the pager's current item.
     */
    ArrayList<Fragment> fragmentsList;

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_circlev2_index;
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        initViewPager(view);
    }


    @Override
    public void fetchData() {
    }

    /**
     * An exception anywhere in setup is logged and not rethrown, so the fragment still shows if
     * setup stops partway.
     */
    private void initViewPager(View view) {
        try {
            TabLayout mTabLayout = (TabLayout) view.findViewById(R.id.tabs);

            fragmentsList = new ArrayList<Fragment>();
            tabStrArray = mRes.getStringArray(R.array.community_hotthread_tab);
            for (int i = 0; i < tabStrArray.length; i++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(tabStrArray[i]));
                ForumHotThreadFragment exchangeFragment = ForumHotThreadFragment.newInstance(i);
                // Each page reports to this fragment, so the data of any page can drive the shared
                // header through onInit.
                exchangeFragment.OnInitHeaderListener(this);
                fragmentsList.add(exchangeFragment);
            }
            mTabLayout.setTabTextColors(getResources().getColor(R.color.text_color_666666), getResources().getColor(R.color.actionsheet_blue));
            // The selected tab is set apart by the second text color passed above; the indicator
            // is painted with R.color.trans.
            mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.trans));

            mVpBody = (ViewPager) view.findViewById(R.id.vp_body);
            TabFragmentPagerAdapter tabFragmentPagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragmentsList);
            mVpBody.setAdapter(new TabFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
            mVpBody.setCurrentItem(0);
            mVpBody.setOnPageChangeListener(new MyOnPageChangeListener());
            // setupWithViewPager links swipes and tab taps in both directions and rebuilds the
            // tabs from the adapter's page titles, which are the same strings added above.
            mTabLayout.setupWithViewPager(mVpBody);
            mTabLayout.setTabsFromPagerAdapter(tabFragmentPagerAdapter);

        } catch (Exception e) {
            Log.e("initViewPager", "initViewPager", e);
        }

    }


    // 导航切换栏的切换监听器
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                default: {
                    currIndex = position;
                    break;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    ;

    /**
     * 头部按钮监听器
     */
    public class TabOnClickListener implements View.OnClickListener {
        private int index = 0;

        public TabOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            mVpBody.setCurrentItem(index);
        }
    }

    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> mFragmentsList;

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public TabFragmentPagerAdapter(FragmentManager fm,
                                       ArrayList<Fragment> fragmentsList) {
            super(fm);
            this.mFragmentsList = fragmentsList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentsList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from tabStrArray, so each page carries the label it was created for.
            return tabStrArray[position];
        }
    }

    /**
     * Re-selects the current page and tells its fragment to reload. The cast relies on the list
     * holding ForumHotThreadFragment pages, as initViewPager builds it.
     */
    public void onRefresh() {
        mVpBody.setCurrentItem(mVpBody.getCurrentItem());
        int currentItem = mVpBody.getCurrentItem();
        ForumHotThreadFragment fragment = (ForumHotThreadFragment) fragmentsList.get(currentItem);
        fragment.refresh(false);
    }

    @Override
    public void onInit(ForumIndexEntity entity) {
        // Any attached header is removed first. Then a new header fragment, with the entity stored
        // under the circle_header_fragment key, goes into the container under the tag header.
        // commitAllowingStateLoss lets this run even after the activity has saved its state, but
        // the change is then lost if that state is restored.
        CircleHeaderV2Fragment header = getHeader();
        if (header != null && !header.isDetached()) {
            getChildFragmentManager().beginTransaction().remove(header).commitAllowingStateLoss();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("circle_header_fragment", entity);
        CircleHeaderV2Fragment circleHeaderFragment = new CircleHeaderV2Fragment();
        circleHeaderFragment.setArguments(bundle);
        FragmentTransaction mTransaction = getChildFragmentManager().beginTransaction();
        mTransaction.replace(R.id.circlev2_header_fragment_container, circleHeaderFragment, "header");
        mTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns null unless circleHeaderV2Fragment is set and added. In that case the field is
     * refreshed from the child fragment manager by the header tag, which may itself return null.
     */
    private CircleHeaderV2Fragment getHeader() {
        if (circleHeaderV2Fragment != null && circleHeaderV2Fragment.isAdded()) {
            circleHeaderV2Fragment = (CircleHeaderV2Fragment) getChildFragmentManager().findFragmentByTag("header");
        } else {
            return null;
        }
        return circleHeaderV2Fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastReceiverHelper.unregisterBroadcastReceiver(getActivity(), receiver);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so the receiver lasts for the fragment's
        // whole lifetime.
        BroadcastReceiverHelper.registerBroadcastReceiver(getActivity(), receiver, "com.sydaria.circle.attention");
    }

}
