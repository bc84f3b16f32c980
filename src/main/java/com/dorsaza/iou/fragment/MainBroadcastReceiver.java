/*
 * Routes broadcasts to IOUMainFragment by action. The ui_repay action triggers a full refresh, the
 * ui_limitChange action refreshes only the user info, and other actions are ignored.
 */
package com.dorsaza.iou.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorsaza.iou.R;

class MainBroadcastReceiver extends BroadcastReceiver {
    
    final IOUMainFragment mainFragment;

    MainBroadcastReceiver(IOUMainFragment fragment) {
        this.mainFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //如果接收的通知等于还款的通知
        if (intent.getAction().equals(mainFragment.getString(R.string.ui_repay))) {
            mainFragment.refreshAll();
        } else if (intent.getAction().equals(mainFragment.getString(R.string.ui_limitChange))) {
            mainFragment.refreshUserInfo();
        }
    }
}
