/*
 * Sends action_appshare with the city code, a position code from ACTION_SHARE_*, the shared link
 * and qid as p1 to p4.
 */
package com.sydaria.utils.apicounter;

import android.content.Context;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.sydaria.utils.FishTool;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 分享埋点统计
 */

public class ApiShareStrategy extends AbsApiCounterStrategy {

    /**
     * 微信分享
     */
    public final static int ACTION_SHARE_WX = 1;
    /**
     * 圈子分享
     */
    public final static int ACTION_SHARE_CIRCLE = 2;
    /**
     * 微博分享
     */
    public final static int ACTION_SHARE_WEIBO = 3;
    /**
     * QQ分享
     */
    public final static int ACTION_SHARE_QQ = 4;
    /**
     * QQ空间分享
     */
    public final static int ACTION_SHARE_QZONE = 5;


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_SHARE_WX,
            ACTION_SHARE_CIRCLE,
            ACTION_SHARE_WEIBO,
            ACTION_SHARE_QQ,
            ACTION_SHARE_QZONE})
    public @interface CounterSharePosId {
    }

    /**
     * 分享的链接
     */
    private String shareUrl;

    /**
     * 圈子ID
     */
    private int qid;


    public ApiShareStrategy(String shareUrl, int qid, @CounterSharePosId int... posId) {
        super(posId);
        this.shareUrl = shareUrl;
        this.qid = qid;
    }

    @Override
    public String getEventType() {
        return "action_appshare";
    }

    @Override
    public void wrapperParams(Context context, Map<String, Object> params) {
        params.put("p1", FishTool.getCityCode(context));
        // Only posId[0] is sent; an empty posId throws ArrayIndexOutOfBoundsException.
        params.put("p2", posId[0]);
        if (!TextUtils.isEmpty(shareUrl)) {
            try {
                // URLEncoder writes spaces as '+', and ApiCounter leaves '%' and '+' alone, so "a
                // b/c" is sent as "a+b%2Fc" and survives the space stripping. The field itself is
                // replaced by the encoded text.
                shareUrl = URLEncoder.encode(shareUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a required charset on Java, so this branch is not expected; if it is
                // taken, the link is sent as given.
                e.printStackTrace();
            }
            params.put("p3", shareUrl);
        }
        // qid is sent even when shareUrl is empty, so p4 can appear without p3.
        params.put("p4", qid);
    }
}
