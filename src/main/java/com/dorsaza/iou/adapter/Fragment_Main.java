/*
 * Backs a ViewPager with an ordered list of BaseFragment pages and a parallel list of tab titles.
 * getItem and getCount read the page list, and getPageTitle reads the title list at the same
 * position, so the two lists must be filled in step through the add methods.
 */
package com.dorsaza.iou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorsaza.iou.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager Adapter
 * 首页
 */

public class Fragment_Main extends FragmentPagerAdapter {
    /** Fragment 数据源*/
    private List<BaseFragment> fragments = new ArrayList<>();
    /** Fragment 对应标题*/
    private List<String> titles = new ArrayList<>();

    public Fragment_Main(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The list is created with the field and never reassigned, so this reports its size, which
        // is zero until a page is added.
        return fragments == null ? 0 : fragments.size();
    }

    // 配置tabLayout的标题
    @Override
    public CharSequence getPageTitle(int position) {
        // A title exists at a position only if every page up to it came through
        // addFragmentWithTitle; a page added with addFragment shortens the title list relative to
        // the pages.
        return titles.get(position);
    }

    // 添加Tab和fragment
    public void addFragmentWithTitle(BaseFragment fragment, String title) {
        fragments.add(fragment);
        // Appending both in the same call keeps the title at index i matched to the page at index
        // i.
        titles.add(title);
    }

    // 添加只有fragment
    public void addFragment(BaseFragment fragment) {
        fragments.add(fragment);
    }

}
