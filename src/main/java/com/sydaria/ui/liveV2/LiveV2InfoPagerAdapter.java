/*
 * Supplies the two pages of the photo-and-text live room, the live article page and the chat room.
 * Titles come from a shared array whose length also sets the page count, so the array and
 * getItem's two cases must change together.
 */
package com.sydaria.ui.liveV2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * 图文直播间的两页：0 图文直播，1 聊天室
 */
public class LiveV2InfoPagerAdapter extends FragmentPagerAdapter {

    public static final String[] titles = new String[]{"图文直播", "聊天室"};


    public LiveV2InfoPagerAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the chat room. FragmentPagerAdapter calls getItem only
        // when it has no fragment for that position yet, so new instances are not made on every
        // swipe.
        return position == 0 ? LiveV2InfoPhotoArticleFragment.newInstance() : LiveV2InfoChatRoomFragment.newInstance();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An index outside 0 to 1 throws here, so the pager must not report more pages than titles
        // holds.
        return titles[position];
    }
}
