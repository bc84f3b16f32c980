/*
 * Hosts the FriendsFragment declared in the activity_friends_trends layout under a fixed title.
 * start launches the activity from a given Context, and initData asks that fragment to refresh
 * once it is found.
 */
package com.sydaria.ui.mine;

import android.content.Context;
import android.content.Intent;

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.community.FriendsFragment;

/**
 * 好友动态
 */
public class FriendsTrendsActivity extends BaseFishActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, FriendsTrendsActivity.class);
        context.startActivity(starter);
    }

    @Override
    public String getTopTitle() {
        return "好友动态";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_friends_trends;
    }

    @Override
    protected void initData() {
        // The lookup returns null when no fragment has this id, and then no refresh is requested.
        FriendsFragment fragment = (FriendsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_friends_trends);
        if (fragment != null) {
            fragment.onRefresh();
        }
    }
}
