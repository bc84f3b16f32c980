package com.sydaria.ui.community.v2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two pages of the community tab: hot threads at 0 and the bubbling feed at 1, the order in
 * which CommunityV2Activity casts them.
 */
public class CommunityPagerAdapter extends FragmentPagerAdapter {

    public CommunityPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return CommunityHotFragment.newInstance();
        }
        return CommunityBubblingFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
