/*
 * Sends the view_appquanindex event. Each ACTION_COMMUNITY_* constant is a position code passed as
 * posId, and wrapperParams sends the city code, posId[0], an optional url and an optional talk
 * title. The three constructors take codes only, codes with a url, or both strings. Empty strings
 * are left out, so p3 or p4 may be missing from the URL.
 */
package com.sydaria.utils.apicounter;

import android.content.Context;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.sydaria.utils.FishTool;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * 首页新埋点策略类
 */

public class ApiCommunityStrategy extends AbsApiCounterStrategy {


    /**
     * 频道页进入次数
     */
    public static final int ACTION_COMMUNITY_CIRCLE_ENTER = 1;
    /**
     * 已切换至说说Tab的次数
     */
    public static final int ACTION_COMMUNITY_CIRCLE_TALK = 2;
    /**
     * entrytype=1,切换至热门
     * 切换至热门次数
     */
    public static final int ACTION_COMMUNITY_CIRCLE_HOT = 3;

    /**
     * entrytype=1, 点击职能图标
     * 点击进入职能圈子的次数
     */
    public static final int ACTION_COMMUNITY_CIRCLE_TALK_MORE = 4;
    /**
     * entrytype=2, 切换至圈友更新
     * 切换至圈友更新次数（实际是单圈列表）
     */
    public static final int ACTION_COMMUNITY_CIRCLE_FRIENDS = 5;
    /**
     * entrytype=2. 点击进入更多圈子
     * 点击进入全部圈子次数（实际是单圈列表）
     */
    public static final int ACTION_COMMUNITY_CIRCLE_ALL_LOOK = 6;
    /**
     * entrytype=2. 点击换一批
     * 点击换一批次数（实际是单圈列表）
     */
    public static final int ACTION_COMMUNITY_CIRCLE_BATCH = 7;
    /**
     * entrytype=2. 点击进入话题详情
     * 点击切换到推荐成功并跳转次数（实际是单圈详情）
     */
    public static final int ACTION_COMMUNITY_CIRCLE_ALL_ASK = 8;
    /**
     * entrytype=2. 点击显示输入键盘
     * 点击提问例如加XX次数
     */
    public static final int ACTION_COMMUNITY_CIRCLE_ASK_QUESTION = 9;
    /**
     * 切换至说24次数
     */
    public static final int ACTION_COMMUNITY_CIRCLE_24 = 10;
    /**
     * 切换至说本周次数
     */
    public static final int ACTION_COMMUNITY_CIRCLE_WEEK = 11;
    /**
     * 切换至说本月次数
     */
    public static final int ACTION_COMMUNITY_CIRCLE_MONTH = 12;
    /**
     * 切换至推荐次数（仅单品（路线），门店（商家）3品类出现
     */
    public static final int ACTION_COMMUNITY_RECOMMEND = 13;
    /**
     * entrytype＝1， 切换至热门
     * 切换至热门次数（仅单品（路线），门店（商家）3品类出现）
     */
    public static final int ACTION_COMMUNITY_BUBBLING_HOT_TALK = 14;
    /**
     * 切换至说说
     * 切换至全部次数（3品类全出现）
     */
    public static final int ACTION_COMMUNITY_BUBBLING_ALL_TALK = 15;
    /**
     * 切换至全部说说
     * entrytype＝2, 单品（路线），4品类出现
     * 点击全部说说次数（仅单品（路线）
     */
    public static final int ACTION_COMMUNITY_BUBBLING_ALL_TALK_LIST = 16;
    /**
     * 切换至说说
     * 点击进入全部说说次数（4品类全出现）
     */
    public static final int ACTION_COMMUNITY_BUBBLING_LIST = 17;

    /**
     * Sent as p3 when non-empty; ApiCounter percent-encodes it but leaves any '%' and '+' as they
     * are.
     */
    private String url;

    private String mTalkTitle;


    /**
     * Leaves url and mTalkTitle null, so only p1 and p2 are sent.
     */
    public ApiCommunityStrategy(int... posId) {
        super(posId);
    }

    /**
     * mTalkTitle stays null here, so p4 is never sent.
     */
    public ApiCommunityStrategy(String url, int... posId) {
        super(posId);
        this.url = url;
    }

    /**
     * Both url and talkTitle are optional and are dropped independently when empty. ApiCounter
     * encodes the title and strips any spaces in it.
     */
    public ApiCommunityStrategy(String url, String talkTitle, int... posId) {
        super(posId);
        this.url = url;
        this.mTalkTitle = talkTitle;
    }

    @Override
    public String getEventType() {
        return "view_appquanindex";
    }

    @Override
    public void wrapperParams(Context context, Map<String, Object> params) {
        params.put("p1", FishTool.getCityCode(context));
        // Only the first code counts: new ApiCommunityStrategy(3, 5) reports 3 as p2 and drops 5.
        // An empty posId throws ArrayIndexOutOfBoundsException.
        params.put("p2", posId[0]);
        // TextUtils.isEmpty treats null and "" alike, so neither adds p3.
        if (!TextUtils.isEmpty(url)) {
            params.put("p3", url);
        }

        // Checked apart from url: with url empty and a title set, the URL carries p4 but no p3.
        if (!TextUtils.isEmpty(mTalkTitle)) {
            params.put("p4", mTalkTitle);
        }
    }


    /**
     * Lists all seventeen codes for compile-time checks of posId. With SOURCE retention nothing
     * checks them at run time. ApiCallbackStrategy's posId uses this annotation, while the
     * constructors here take plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_COMMUNITY_CIRCLE_ENTER,
            ACTION_COMMUNITY_CIRCLE_TALK,
            ACTION_COMMUNITY_CIRCLE_HOT,
            ACTION_COMMUNITY_CIRCLE_TALK_MORE,
            ACTION_COMMUNITY_CIRCLE_FRIENDS,
            ACTION_COMMUNITY_CIRCLE_ALL_LOOK,
            ACTION_COMMUNITY_CIRCLE_BATCH,
            ACTION_COMMUNITY_CIRCLE_ALL_ASK,
            ACTION_COMMUNITY_CIRCLE_ASK_QUESTION,
            ACTION_COMMUNITY_CIRCLE_24,
            ACTION_COMMUNITY_CIRCLE_WEEK,
            ACTION_COMMUNITY_CIRCLE_MONTH,
            ACTION_COMMUNITY_BUBBLING_HOT_TALK,
            ACTION_COMMUNITY_BUBBLING_ALL_TALK,
            ACTION_COMMUNITY_RECOMMEND,
            ACTION_COMMUNITY_BUBBLING_ALL_TALK_LIST,
            ACTION_COMMUNITY_BUBBLING_LIST})
    public @interface CounterCommunityPosId {
    }

}
