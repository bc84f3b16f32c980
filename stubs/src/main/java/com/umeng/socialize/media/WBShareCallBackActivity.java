/*
 * Stand-in for the Umeng share SDK 6.x: the Sina Weibo share page. It takes the share it is
 * started with (keeps it in lastShare), answers the waiting listener with onResult and closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WBShareCallBackActivity extends Activity {
    /** the last share received: title, text, url, image */
    public static String[] lastShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastShare = new String[]{getIntent().getStringExtra(ShareAction.EXTRA_TITLE),
                getIntent().getStringExtra(ShareAction.EXTRA_TEXT),
                getIntent().getStringExtra(ShareAction.EXTRA_URL),
                getIntent().getStringExtra(ShareAction.EXTRA_IMAGE)};
        UMShareListener listener = ShareAction.takePendingWeibo();
        if (listener != null) listener.onResult(SHARE_MEDIA.SINA);
        finish();
    }
}
