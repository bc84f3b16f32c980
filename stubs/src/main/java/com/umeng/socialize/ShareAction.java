/*
 * Stand-in for the Umeng share SDK 6.x: shares a web page to a platform. A platform whose client
 * app is missing answers onError; one that is there gets the page through ACTION_SEND. Sina Weibo
 * shares through its web page, which here is the app's WBShareActivity (the SDK's callback
 * activity, <package>.WBShareActivity): it receives the share and answers onResult.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static UMShareListener pendingWeibo;

    /** the listener of the Weibo share under way (once) */
    public static UMShareListener takePendingWeibo() {
        UMShareListener l = pendingWeibo;
        pendingWeibo = null;
        return l;
    }

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** what a share carried, as the receiving page gets it */
    public static final String EXTRA_TITLE = "umeng.share.title", EXTRA_TEXT = "umeng.share.text",
            EXTRA_URL = "umeng.share.url", EXTRA_IMAGE = "umeng.share.image";

    public void share() {
        if (listener != null) listener.onStart(platform);
        Intent intent;
        if (platform.clientPackage == null) {
            intent = new Intent().setClassName(activity, activity.getPackageName() + ".WBShareActivity");
            pendingWeibo = listener;
        } else {
            try {
                activity.getPackageManager().getPackageInfo(platform.clientPackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
                if (listener != null) listener.onError(platform, new IllegalStateException("没有安装应用"));
                return;
            }
            intent = new Intent(Intent.ACTION_SEND).setPackage(platform.clientPackage).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text + " ") + (web == null ? "" : web.url));
        }
        if (web != null) {
            intent.putExtra(EXTRA_TITLE, web.title).putExtra(EXTRA_URL, web.url)
                    .putExtra(EXTRA_IMAGE, web.thumb == null ? null : web.thumb.url)
                    .putExtra(EXTRA_TEXT, web.description);
        }
        if (text != null) intent.putExtra(EXTRA_TEXT, text);
        activity.startActivity(intent);
        if (platform.clientPackage != null && listener != null) listener.onResult(platform);
    }
}
