/*
 * Handles taps on the main fragment's rolling ad banner. It reads the tapped ad's content URL from
 * IOUMainFragment.adInfos by position and, when it contains "http", opens IOUBrowserActivity with
 * that URL in the "intentParams" extra.
 */
package com.dorsaza.iou.fragment;

import android.content.Intent;

import com.dgonlam.rollviewpager.OnItemClickListener;
import com.dorsaza.iou.activity.IOUBrowserActivity;

class MainAdClickListener implements OnItemClickListener {
    
    final IOUMainFragment mainFragment;

    MainAdClickListener(IOUMainFragment fragment) {
        this.mainFragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        //跳转的H5页面地址
        String mAdvUrl = mainFragment.adInfos.get(position).getAdvContentURL();
        //如果地址包含http等信息
        if (mAdvUrl.indexOf("http") != -1) {
            // Any other URL is ignored; the test is a substring match, so "http" anywhere in the
            // string passes.
            Intent intent = new Intent(mainFragment.getActivity(), IOUBrowserActivity.class);
            intent.putExtra("intentParams", mainFragment.adInfos.get(position).getAdvContentURL());
            mainFragment.startActivityWithAnim(intent);
        }
    }
}
