/*
 * Collects fixed values read by other code: credential strings, page size, permission and activity
 * request codes, notification URIs and extra keys, broadcast actions and Intent extra names.
 * Nothing here runs, and the static finals with literal values are inlined into callers at compile
 * time, so a changed value reaches a caller only after that caller is recompiled.
 */
package com.sydaria.config;

import com.sydaria.base.common.Constants;

/**
 * Extends Constants, so inherited fields can also be reached through FishConstants; a field
 * declared here with the same name as an inherited one hides it.
 */
public class FishConstants extends Constants {
    /**
     * Two WX id fields exist, WX_APPID here and WX_APP_ID below, each with its own value; code
     * must pick the one its call expects.
     */
    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String WX_APPSECRET = "YOUR_WX_APPSECRET";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String QQ_APPID = "YOUR_QQ_APPID";
    public static final String QQ_APPKEY = "YOUR_QQ_APPKEY";

    public static final String WB_APPKEY = "YOUR_WB_APPKEY";
    public static final String WB_APPSECRET = "YOUR_WB_APPSECRET";

    public static final String ALIPAY_PRIVATE_KEY = "YOUR_ALIPAY_PRIVATE_KEY";

    public static final String ENCRYPTION_KEY = "YOUR_ENCRYPTION_KEY";

    public static final String USER_TABLE_NAME = "t_user_info";

    public static final int PAGE_SIZE = 20;

    /**权限请求码**/
    public static final int PERMISSION_REQUEST_CODE_CAMERA = 1;
    /**
     * Differs from the camera code 1, so a permission result callback can tell the two requests
     * apart by request code alone.
     */
    public static final int PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE = 2;

    public static final String NOTIFICATION_MSG_LOGOUT = "xiaoyuwang://message-logout";
    public static final String NOTIFICATION_MSG_LIKE = "xiaoyuwang://message-like";
    public static final String NOTIFICATION_MSG_NOTICE = "xiaoyuwang://message-notice";
    public static final String NOTIFICATION_MSG_COMMENT = "xiaoyuwang://message-comment";
    public static final String NOTIFICATION_MSG_REWARD = "xiaoyuwang://message-reward";
    public static final String NOTIFICATION_MSG_FISH_CIRCLE = "xiaoyuwang://message-fish-circle";
    public static final String NOTIFICATION_MSG_FANS = "xiaoyuwang://message-fans";
    public static final String NOTIFICATION_MSG_AT = "xiaoyuwang://message-at";
    public static final String NOTIFICATION_MSG_PM = "xiaoyuwang://message-pm";
    public static final String NOTIFICATION_MSG_PLAY_TOUR = "xiaoyuwang://message-play-tour";

    /**
     * Not final, unlike most fields here, so any code may reassign these limits at runtime, and
     * readers get the current value rather than an inlined 6 or 9.
     */
    public static int MAX_CHOICE_PHOTO_NUM = 6;
    public static int MAX_CHOICE_FISHPHOTO_NUM = 9;
    /**
     * Final at 6, so it does not follow later changes to MAX_CHOICE_PHOTO_NUM.
     */
    public static final int MAX_CHOICE_PHOTO_NUM_8 = 6;

    /**显示登录页面的请求码**/
    public static final int LOGIN_REQUEST_CODE = 1001;

    /**自动登录时的请求码**/
    public static final int LOGIN_AUTO_REQUEST_CODE = 1002;

    /**选择来源**/
    public static final int BBS_REQUEST_CODE = 1018;

    /**用于微信绑定的回调结果**/
    public static final int LOGIN_REQUEST_BIND_WEIXIN = 1003;

    /**************H5广播回调**********/
    public static final String BROADCAST_ACTION_CIRCLE_ATTENTION = "com.sydaria.circle.attention";
    /**
     * A receiver gets a broadcast only if its filter lists this exact action string, so sender and
     * filter must change together.
     */
    public static final String BROADCAST_ACTION_COLSEACTIVITY= "com.sydaria.circle.colseactivity";
    /****鱼圈子栏目选择**/
    public static final int FISHSELECTCHILDCIRCLE = 1050;
    public static final int FISHSELECTCHILDTYPECIRCLE= 1051;


    /**通知相关的广播常量,通知对应的ID**/
    public static final String NOTIFICATION_API_COUNTER_IS = "is_notification";
    public static final String NOTIFICATION_API_COUNTER_ID = "notification_id";
    public static final String NOTIFICATION_API_COUNTER_TYPE="notification_type";



    /**通知相关的连接参数**/
    public static final String EXTRA_WITH_LINK ="extra.notification.with.link";
    /**
     * A second set of notification extra keys in dotted form, separate from the counter keys
     * above; sender and receiver must use the same set to find the values.
     */
    public static final String EXTRA_NOTIFICATION_ID ="extra.notification.id";
    public static final String EXTRA_NOTIFICATION_TYPE ="extra.notification.type";
    public static final String EXTRA_NOTIFICATION_MSG_TYPE ="extra.notification.msg.type";


    /**换绑手机号***/
    public static final int REQUEST_CODE_EDIT_MOBILE = 1090;
    /**验证手机号**/
    public static final int VERIFY_MOBILE_CODE = 1030;

    public final static int REQUEST_CODE_SILENT = 1003 ;
    /**微信登录的请求码**/
    public static final int LOGIN_WEIXIN_CODE = 1027;
    /**发布征婚时登录的请求码**/
    public static final int LOGIN_PUBLISHZHENHUN_REQUEST_CODE = 1091;
    /****打赏时鱼币不足**/
    public static final int PLAY_TOUR_FISH_B_NOT_ENOUGH = 3006;

    /****页面间传递的常量**/
    // 传递的ID
    public final static String INTENT_EXTRA_ID = "INTENT_EXTRA_ID";
    // 传递的数据
    public final static String INTENT_EXTRA_DATA = "INTENT_EXTRA_DATA";
    // 传递的索引
    public final static String INTENT_EXTRA_INDEX = "INTENT_EXTRA_INDEX";
    // 当前加载的网页链接
    public final static String INTENT_EXTRA_URL = "INTENT_EXTRA_URL";
    // 传递的类型
    public final static String INTENT_EXTRA_TYPE = "INTNET_EXTRA_TYPE";
    // 传递的标题
    public final static String INTENT_EXTRA_TITLE = "INTENT_EXTRA_TITLE";
    // 提示消息通用的
    public final static String INTENT_EXTRA_MESSAGE = "INTENT_EXTRA_MESSAGE";
    // 传递的模式
    public final static String INTENT_EXTRA_MODE = "INTENT_EXTRA_MODE";




}
