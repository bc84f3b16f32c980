/*
 * Tabbed fishing-circle screen that builds one FishCircleListFragment per entry of the tab string
 * array and shows them in a ViewPager linked to a TabLayout. Page titles come from the same array,
 * so the number of tabs and pages matches. Each child list gets this fragment as its header
 * listener, and its show and dismiss callbacks toggle the tab strip's visibility. The inherited
 * list hooks fetchData, onRefresh and onLoadMore do nothing here.
 */
package com.sydaria.ui.community.fishcircle;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.base.tools.Log;
import com.sydaria.ui.base.BaseFishPagerListFragment;

import java.util.ArrayList;

/**
 * 钓圈
 */
public class FishCiecleFragment extends BaseFishPagerListFragment implements FishCircleListFragment.OnInitHeaderListener {

    /**
     * Bound by ButterKnife from the same id that initViewPager looks up, and shown or hidden by
     * the header callbacks.
     */
    @BindView(R.id.tabs)
    TabLayout tabs;
    ArrayList<Fragment> fragmentsList;
    private ViewPager mVpBody;
    /**
     * Index of the last selected page, written on every page change.
     */
    private int currIndex;
    private String[] tabStrArray;


    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_fishcircle_index;
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        initViewPager(view);
    }


    /**
     * Order matters here: tabs and child fragments are created first, then the pager adapter, and
     * only then are the tabs linked to the pager. Any exception is logged and stops setup partway,
     * leaving whatever was built so far.
     */
    private void initViewPager(View view) {
        try {
            TabLayout mTabLayout = (TabLayout) view.findViewById(R.id.tabs);
            fragmentsList = new ArrayList<>();
            tabStrArray = mRes.getStringArray(R.array.community_fishcircle_tab);
            for (int i = 0; i < tabStrArray.length; i++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(tabStrArray[i]));

                // The tab index is passed to the child, so each page is created from its own
                // position.
                FishCircleListFragment exchangeFragment = FishCircleListFragment.newInstance(i);
                // Lets the child's header show and dismiss callbacks reach onInitshow and
                // onInitDismiss here.
                exchangeFragment.OnInitHeaderListener(this);
                fragmentsList.add(exchangeFragment);
            }
            // Unselected tabs use gray text and the selected tab uses blue.
            mTabLayout.setTabTextColors(getResources().getColor(R.color.text_color_666666), getResources().getColor(R.color.actionsheet_blue));
            mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.trans));
            mVpBody = (ViewPager) view.findViewById(R.id.vp_body);
            // A second adapter over the same fragment list, used only by setTabsFromPagerAdapter
            // below; the pager gets its own instance.
            FishCiecleFragment.TabFragment1PagerAdapter tabFragmentPagerAdapter = new FishCiecleFragment.TabFragment1PagerAdapter(
                    getChildFragmentManager(), fragmentsList);

            mVpBody.setAdapter(new FishCiecleFragment.TabFragment1PagerAdapter(getChildFragmentManager(),
                    fragmentsList));
            mVpBody.setCurrentItem(0);
            mVpBody.setOnPageChangeListener(new FishCiecleFragment.MyOnPageChangeListener());
            // Linking rebuilds the tabs from the pager adapter's titles, replacing the tabs added
            // in the loop; the titles are the same strings.
            mTabLayout.setupWithViewPager(mVpBody);
            mTabLayout.setTabsFromPagerAdapter(tabFragmentPagerAdapter);
        } catch (Exception e) {
            Log.e("initViewPager", "initViewPager", e);
        }
    }

    @Override
    public void fetchData() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onInitshow() {
        tabs.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInitDismiss() {
        tabs.setVisibility(View.GONE);
    }

    /**
     * Serves the fixed fragment list from the child fragment manager. Titles are read from the
     * outer tabStrArray, so that array must be loaded before the pager asks for titles.
     */
    public class TabFragment1PagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> mFragmentsList;

        public TabFragment1PagerAdapter(FragmentManager fm) {
            super(fm);
        }


        public TabFragment1PagerAdapter(FragmentManager fm, ArrayList<Fragment> mFragmentsList) {
            super(fm);
            this.mFragmentsList = mFragmentsList;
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
            return tabStrArray[position];
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * For pages 0 and 1 it logs and re-selects the page that is already current; for any other
         * page it only records the index.
         */
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    Log.e("onPageSelected=========>", position);
                    mVpBody.setCurrentItem(position);
                    break;

                case 1:
                    mVpBody.setCurrentItem(position);
                    Log.e("onPageSelected=========>", position);
                    break;
            }
            currIndex = position;
        }

    }

    /**
     * Jumps the pager to a fixed page index when clicked.
     */
    public class TabOnClickListener implements View.OnClickListener {

        private int index = 0;

        public TabOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            mVpBody.setCurrentItem(index);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both branches do the same thing: they scroll the base class's mListView to pos.
     */
    private void setListViewPos(int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mListView.setSelection(pos);
        } else {
            mListView.setSelection(pos);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
