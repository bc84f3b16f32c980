/*
 * Sends the action_userhome event. Each ACTION_MINE_ENTER_* code is given as posId and sent as p2
 * after the city code, with an optional message type as p3. ApiMineStrategy reuses these codes for
 * a separate view_userhome event.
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
 * 我的模块入口埋点
 */

public class ApiMineEnterStrategy extends AbsApiCounterStrategy {

    /**
     * Codes run from 1 to 18 without 8. The IntDef below lists all seventeen, so lint flags any
     * other literal.
     */
    public static final int ACTION_MINE_ENTER_MSG = 1;//当前用户消息中心
    public static final int ACTION_MINE_ENTER_USER_INFO = 2;//当前登录用户资料修改入口
    public static final int ACTION_MINE_ENTER_THREAD = 3;//我的发布
    public static final int ACTION_MINE_ENTER_COLLECT = 4;//我的收藏
    public static final int ACTION_MINE_ENTER_FISH_B = 5;//鱼B账户
    public static final int ACTION_MINE_ENTER_LEVEL = 6;//个人主页等级
    public static final int ACTION_MINE_ENTER_HOMEPAGE = 7;//个人主页
    public static final int ACTION_MINE_ENTER_FISH_CARD = 9;//鱼鲜卡入口
    public static final int ACTION_MINE_ENTER_COUPON = 10;//优惠券入口
    public static final int ACTION_MINE_ENTER_SETTINGS = 11;//设置页入口
    public static final int ACTION_MINE_ENTER_DRAFT = 12;//草稿箱入口
    public static final int ACTION_MINE_ENTER_ORDER = 13;//鱼仔品质订单
    public static final int ACTION_MINE_ENTER_ATTENTION = 14;//关注
    public static final int ACTION_MINE_ENTER_FANS = 15;//粉丝
    public static final int ACTION_MINE_ENTER_FISH_SHOP = 16;//鱼店钱包
    public static final int ACTION_MINE_ENTER_FEEDBACK = 17;//意见反馈
    public static final int ACTION_MINE_ENTER_LOGIN = 18;//登录&注册

    /**
     * ApiMineStrategy also uses this annotation on its posId. With SOURCE retention it checks
     * arguments only at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_MINE_ENTER_MSG,
            ACTION_MINE_ENTER_USER_INFO,
            ACTION_MINE_ENTER_THREAD,
            ACTION_MINE_ENTER_COLLECT,
            ACTION_MINE_ENTER_FISH_B,
            ACTION_MINE_ENTER_LEVEL,
            ACTION_MINE_ENTER_HOMEPAGE,
            ACTION_MINE_ENTER_FISH_CARD,
            ACTION_MINE_ENTER_COUPON,
            ACTION_MINE_ENTER_SETTINGS,
            ACTION_MINE_ENTER_DRAFT,
            ACTION_MINE_ENTER_ORDER,
            ACTION_MINE_ENTER_ATTENTION,
            ACTION_MINE_ENTER_FANS,
            ACTION_MINE_ENTER_FISH_SHOP,
            ACTION_MINE_ENTER_FEEDBACK,
            ACTION_MINE_ENTER_LOGIN})
    public @interface CounterMineEnterPosId {
    }


    /**
     * 消息类型
     */
    private String msgType;


    /**
     * No message type, so only p1 and p2 are sent.
     */
    public ApiMineEnterStrategy(@CounterMineEnterPosId int... posId) {
        super(posId);
    }

    /**
     * msgType is sent as p3 only when non-empty; null and "" both leave it out.
     */
    public ApiMineEnterStrategy(String msgType, @CounterMineEnterPosId int... posId) {
        super(posId);
        this.msgType = msgType;
    }

    @Override
    public String getEventType() {
        return "action_userhome";
    }

    @Override
    public void wrapperParams(Context context, Map<String, Object> params) {
        params.put("p1", FishTool.getCityCode(context));
        // Only posId[0] is sent; extra codes are ignored, and an empty posId throws
        // ArrayIndexOutOfBoundsException.
        params.put("p2", posId[0]);
        if (!TextUtils.isEmpty(msgType)) {
            params.put("p3", msgType);
        }
    }
}
