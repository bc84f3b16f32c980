/*
 * Main-screen list activity base that registers a receiver in initData for four refresh actions
 * and routes each to an empty refresh hook that subclasses override. The receiver ignores
 * broadcasts once the activity is finishing or destroyed. onDestroy unregisters the receiver.
 */
package com.sydaria.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.sydaria.base.tools.Log;

public abstract class BaseFishListMainActivity extends BaseFishListActivity {
    /**
     * Package-private; set in initData and cleared in onDestroy.
     */
    RefreshReceiver mRefreshReceiver;// 刷新界面的广播接收者

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is turned off for this main screen.
        setSwipeBackEnable(false);
    }

    @Override
    public String getTopTitle() {
        return null;
    }

    @Override
    protected int getMainContentViewId() {
        return 0;
    }

    @Override
    protected void initData() {
        // Only registers the receiver; the parent's initData is not called.
        initRefreshBroadCast();
    }

    /**
     * 初始化刷新的广拨
     */
    private void initRefreshBroadCast() {
        mRefreshReceiver = new RefreshReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("action.refresh.home.data");
        mFilter.addAction("action.refresh.community.data");
        mFilter.addAction("action.refresh.channel.data");
        mFilter.addAction("action.refresh.mine.data");
        registerReceiver(mRefreshReceiver, mFilter);
    }

    // 刷新首页数据
    public void refreshHomeData() {

    }

    // 刷新社区数据
    public void refreshCommunityData() {

    }

    //刷新频道数据
    public void refreshChannelData() {

    }
    // 刷新我数据
    public void refreshMineData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("回调清除");
        // The null check covers initData never having run; nulling the field prevents a second
        // unregister.
        if (mRefreshReceiver != null) {
            unregisterReceiver(mRefreshReceiver);
            mRefreshReceiver = null;
        }
    }

    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //如果界面关闭了还在收广播那么是出错了，退出吧
            if(isFinishing() || isDestroyed())
                return;
            // One independent check per action; a given action matches at most one branch.
            if (intent.getAction().equals("action.refresh.home.data")) {
                refreshHomeData();
            }
            if (intent.getAction().equals("action.refresh.community.data")) {
                refreshCommunityData();
            }
            if (intent.getAction().equals("action.refresh.channel.data")) {
                refreshChannelData();
            }
            if (intent.getAction().equals("action.refresh.mine.data")) {
                refreshMineData();
            }
        }
    }
}
