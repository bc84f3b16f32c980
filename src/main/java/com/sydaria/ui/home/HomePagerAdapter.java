package com.sydaria.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sydaria.bean.home.HomeChannelEntity;
import com.sydaria.ui.home.category.HomeCategoryFragment;
import com.sydaria.ui.home.category.HomeCategoryWebViewFragment;

import java.util.List;

/**
 * One page per home channel, titled by the channel name. A web channel (list_type 5) shows its url,
 * every other channel its feed by typeid.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private List<HomeChannelEntity.HomeChannelTypeEntity> mTypes;

    public HomePagerAdapter(FragmentManager fm, List<HomeChannelEntity.HomeChannelTypeEntity> types) {
        super(fm);
        mTypes = types;
    }

    @Override
    public Fragment getItem(int position) {
        HomeChannelEntity.HomeChannelTypeEntity type = mTypes.get(position);
        if (type.list_type == 5) {
            return HomeCategoryWebViewFragment.newInstance(type.url);
        }
        return HomeCategoryFragment.newInstance(type.typeid);
    }

    @Override
    public int getCount() {
        return mTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTypes.get(position).name;
    }
}
