/*
 * Hooks that parts of the house detail screen call for report, share, tab-change and reply-prompt
 * events.
 */
package com.sydaria.ui.house.detail;

import android.view.View;

/**
 * <p>描述：租房详情界面action监听器，类似点击举报</p>
 */
class HouseDetailActionListener {
    void report() {

    }

    void shareWX(View view) {
        //点击了分享按钮，其中包含 分享到微信和分享到朋友圈
    }

    void shareMore() {

    }

    void onTabChanged(int position) {
        //点击了底部tab切换
    }

    void onReplyPromptClick() {

    }
}
