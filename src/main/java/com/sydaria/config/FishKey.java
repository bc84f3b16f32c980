/*
 * Holds string keys, action names, fragment tags and integer request codes that separate screens
 * and components use to meet. Extends Key, so inherited keys can also be reached through FishKey.
 * Each value is a compile-time constant that callers inline, so a changed string or code reaches
 * other classes only after they are recompiled. Because the two ends of an exchange match on the
 * value, not the field name, a change must keep sender and receiver on the same string or number.
 */
package com.sydaria.config;

import com.sydaria.base.config.Key;

/**
 * 类描述：Shared Key
 */
public class FishKey extends Key {

    /* Header */
    public static final String KEY_INTENT_HOME_ENTITY = "key_intent_home_entity";
    /**
     * Distinct from the home and comment entity keys, so a bundle holding more than one of these
     * entities keeps them apart.
     */
    public static final String KEY_INTENT_DETAIL_ENTITY = "key_intent_detail_entity";
    public static final String KEY_INTENT_COMMENT_ENTITY = "key_intent_comment_entity";

    /**
     * Values saved under these four guide keys are independent; renaming one key's string drops
     * whatever was saved under the old string and leaves the other three untouched.
     */
    public static final String KEY_DETAIL_COMMENT_GUIDE = "key_detail_comment_guide";
    public static final String KEY_DETAIL_REPORT_GUIDE = "key_detail_report_guide";
    public static final String KEY_DETAIL_SHARE_GUIDE = "key_detail_share_guide";
    public static final String KEY_DETAIL_TURN_PAGE_GUIDE = "key_detail_turn_page_guide";

    public static final String KEY_CIRCLE_HOME_SWITCH = "key_circle_home_switch";

    /* 更多回复 */
    public static final String KEY_CIRCLE_MOREREPLY_LIST = "key_circle_morerepley_list";
    /**
     * The two list keys spell morerepley in their strings while the title key uses morereply, so
     * code reading these extras should go through the constants rather than a retyped string.
     */
    public static final String KEY_CIRCLE_MOREREPLY_LIST_BUNDLE = "key_circle_morerepley_list_bundle";
    public static final String KEY_CIRCLE_MOREREPLY_TITLE = "key_circle_morereply_title";

    /* Login */
    /**
     * 登录名
     */
    public static final String KEY_LOGINNAME = "key_loginname";

    /**
     * 手机号
     */
    public static final String KEY_MOBILE = "key_mobile";

    /**
     * 密码
     */
    public static final String KEY_PSD = "key_psd";

    /**
     * 登陆cookie标识
     */
    public static final String KEY_TOKEN = "key_token";

    /**
     * 客户端id标识
     */
    public static final String KEY_CLIENTID = "key_client_id";

    /**
     * 版本号标识
     */
    public static final String KEY_VERSION_CODE = "key_version_code";

    /* Push */
    /**
     * push
     */
    public static final String KEY_PUSH_STATUS = "key_push_status";


    /* Action */
    /**
     * action 推送到来
     */
    public static final String ACTION_PUSH_ARRIVE = "action.refresh.push.arrive";

    /**
     * action 消息列表（个人中心）
     */
    public static final String ACTION_REFRESH_MSG_LIST = "action.refresh.msg.list";

    /**
     * action 登陆
     */
    public static final String ACTION_LOGIN = "action.login";

    /**
     * action 退出登陆
     */
    public static final String ACTION_LOGOUT = "action.logout";
    /**
     * action 在其他地方登录而退出
     */
    public static final String ACTION_LOGOUT_OTHER_WHERE = "action.logout.other.where";

    /**
     * action 网络变化
     */
    public static final String ACTION_NETWORK_CHANGE = "action.network.change";

    /**
     * action 直播频道列表
     */
    public static final String ACTION_REFRESH_CHANNEL_DATA = "action.refresh.channel.data";

    /**
     * action 小区列表数据
     */
    public static final String ACTION_REFRESH_COMMUNITY_DATA = "action.refresh.community.data";

    /**
     * action 小区列表展开状态
     */
    public static final String ACTION_REFRESH_COMMUNITY_EXPAND_STATUS = "action.refresh.community.expand.status";

    /**
     * action 刷新主页数据
     */
    public static final String ACTION_REFRESH_MAIN_DATA = "action.refresh.main.data";

    /**
     * action 刷新个人中心数据
     */
    public static final String ACTION_REFRESH_MINE_DATA = "action.refresh.mine.data";

    /**
     * action update user info
     */
    public static final String ACTION_GET_USER_INFO_SUCCESS = "action.user.info.success";

    /**
     * action 刷新首页数据
     */
    public static final String ACTION_REFRESH_HOME_DATA = "action.refresh.home.data";

    /**
     * action 刷新各页面数据
     */
    public static final String ACTION_REFRESH_CIRCLEHOME_DATA = "action.refresh.circlehome.data";
    /**
     * Success and failure use separate action strings, so a receiver that wants both outcomes of a
     * payment flow must add both actions to its filter.
     */
    public static final String ACTION_REFRESH_CARDDETAIL_DATA = "action.refresh.carddetail.data";
    public static final String ACTION_REFRESH_BUYCOUPON_DATA = "action.refresh.buycoupon.data";
    /**
     * The H5 pay pair is h5paysuccess and h5payfail1; filters must list these exact strings,
     * trailing digit included.
     */
    public static final String ACTION_REFRESH_H5PAY_DATA = "action.refresh.h5paysuccess.data";
    public static final String ACTION_REFRESH_H5PAYFAIL_DATA = "action.refresh.h5payfail1.data";
    public static final String ACTION_REFRESH_BUYQUANYI_DATA = "action.refresh.buyquanyi.data";
    public static final String ACTION_REFRESH_BUYQUANYIFAIL_DATA = "action.refresh.buyquanyifail.data";
    public static final String ACTION_REFRESH_BUYCOUPONFAIL_DATA = "action.refresh.buycouponfail.data";
    /**
     * Face pay success and failure follow the same two-action pattern as the coupon and quanyi
     * actions above.
     */
    public static final String ACTION_REFRESH_FACEPAY_DATA = "action.refresh.facepay.data";
    public static final String ACTION_REFRESH_FACEPAYFAIL_DATA = "action.refresh.facepayfail.data";

    /**
     * 今日热点阅读时间
     */
    public static final String KEY_HOT_TODAY_READ_TIME = "key_hot_today_read_time";

    /**
     * 今日热点上次时间
     */
    public static final String KEY_HOT_TODAY_LAST_TIME = "key_hot_today_last_time";

    /**
     * action 用户信息改变
     */
    public static final String ACTION_TOGGLE_MINE = "action.toggle.mine";

    /**
     * action 切换主导航显示
     */
    public static final String ACTION_TOGGLE_MAIN_NAVIGATION_HIDE = "action.toggle.main.navigation.hide";
    /**
     * Hide and show are two separate actions rather than one action with an extra, so a receiver
     * decides which by the action string alone.
     */
    public static final String ACTION_TOGGLE_MAIN_NAVIGATION_SHOW = "action.toggle.main.navigation.show";


    /**
     * action 弹窗关闭
     */
    public static final String ACTION_CLOSE_POST_TIP = "action.close.post.tip";
    /**
     * Counterpart of ACTION_CLOSE_POST_TIP; the two strings differ only in close versus show.
     */
    public static final String ACTION_SHOW_POST_TIP = "action.show.post.tip";
    /**
     * The two picture actions differ only in the showfishcircle and shownormal segments, so one
     * receiver listening for both can branch on the action.
     */
    public static final String ACTION_SHOW_FISHCIRCLE_PIC = "action.showfishcircle.pic";
    public static final String ACTION_SHOW_NORMAL_PIC = "action.shownormal.pic";

    /**
     * Follows the action.refresh. prefix like the refresh actions above, while the live channel
     * guide action below uses action.show.
     */
    public static final String ACTION_REFRESH_UPDATE_LIVE_DATA = "action.refresh.updatelive.data";
    public static final String ACTION_SHOW_LIVE_CHANNEL_GUIDE = "action.show.live.channel.guide";

    /**
     * Any component that should react must register this exact string; it shares no prefix with
     * the refresh actions.
     */
    public static final String ACTION_FINISHACTIVITY = "action.finish.beforeactivity";

    public static final String KEY_MAIN_POST_PROMPT = "key_main_post_prompt";

    /**
     * 刷新请求码
     */
    public static final int REQUEST_CODE_REFRESH_USER = 100;
    /**
     * A result handler tells launches apart by request code, so two screens started from the same
     * activity need different values from this list.
     */
    public static final int REQUEST_CODE_REFRESH_ORDER_LIST = 101;
    public static final int REQUEST_CODE_REFRESH_CARDDETAIL = 103;
    public static final int REQUEST_CODE_REFRESH_CARDDETAIL_NOALIPAY = 104;
    public static final int REQUEST_CODE_HOUSE_PUBLISH_LOGIN = 104;
    /**
     * Selection codes 106 and 107 sit just after the card detail codes;
     * REQUEST_CODE_REFRESH_PAYORDER jumps ahead to 116.
     */
    public static final int SELECT_BRAND_SHOP = 106;
    public static final int SELECT_COUPON = 107;
    public static final int REQUEST_CODE_REFRESH_PAYORDER = 116;

    /**选择来源**/
    public static final int SCAN_REQUEST_CODE = 291;
    /**申请牌号**/
    public static final int POSTON_PAY_REQUEST_CODE = 293;
    /**
     * Pay and bind for a post number take the consecutive codes 293 and 294, right after
     * SCAN_REQUEST_CODE at 291.
     */
    public static final int POSTON_BIND_REQUEST_CODE = 294;
    /**普通发帖**/
    public static final int PUBLISH_NOMMOL_REQUEST_CODE = 295;
    /**高级发帖**/
    public static final int PUBLISH_HIGH_REQUEST_CODE = 296;
    /**图片发帖**/
    public static final int PUBLISH_PIC_REQUEST_CODE = 297;

    /**清栈发帖**/
    public static final int PUBLISH_PIC_LOGIN_REQUEST_CODE = 304;

    /**
     * Takes 305, directly after the clear-stack publish code 304 and before SELECT_ADDRESS at 306.
     */
    public static final int PUBLISH_STATUS_REQUEST_CODE = 305;

    /**地址选择**/
    public static final int SELECT_ADDRESS = 306;


    /**删除帖**/
    public static final int REQUEST_CODE_DELETE_THREAD_BY_MANAGER = 311;
    /**删除回复**/
    public static final int REQUEST_CODE_DELETE_REPLY_BY_MANAGER = 312;
    /**删除评论**/
    public static final int REQUEST_CODE_DELETE_REPLY_COMMENT_BY_MANAGER = 343;
    /**移动帖**/
    public static final int REQUEST_CODE_MOVE_THREAD_QID = 313;
    /**移动帖**/
    public static final int REQUEST_CODE_MOVE_THREAD = 320;
    /**重新编辑**/
    public static final int REQUEST_CODE_DRAFT = 321;
    /**交友选择图片**/
    public static final int PUBLISH_MAKEFRIEND_PHOTOSELECT = 322;
    /**个人发表成功**/
    public static final int PUBLISH_PERSONAL_SUCCESS_REQUEST_CODE = 323;
    /**征婚宣言**/
    public static final int PUBLISH_MAKEFRIEND_SELECT_ZHENGHUNXUANYAN = 324;
    /**择偶要求**/
    public static final int PUBLISH_MAKEFRIEND_SELECT_PARTNERrEQUIRE = 325;
    /**
     * With the two codes above, the make-friend selection codes run 324 to 327 in order, one per
     * selectable field.
     */
    public static final int PUBLISH_MAKEFRIEND_SELECT_JIAOYOUXUANYAN = 326;
    public static final int PUBLISH_MAKEFRIEND_SELECT_JIAOYOUAIHAO = 327;
    /**发布交友**/
    public static final int PUBLISH_MAKEFRIEND = 328;
    /**选择上传小区详情**/
    public static final int PUBLISH_HOUSE_SELECTXIAOQU = 329;
    /**多选列表**/
    public static final int PUBLISH_HOUSE_TYPEMULTIPLE_CHOISE = 338;
    /**
     * The house publish codes run downward, 338 for multiple choice, 337 for detail and 336 for
     * the select page, with 339 and 340 further on for list refresh.
     */
    public static final int PUBLISH_HOUSE_TYPEdETAIL = 337;
    public static final int PUBLISH_HOUSE_SELECTSELECTPAGE = 336;
    /***选择相册**/
    public final static int PUBLISH_REVIEW_PHOTOSELECT= 341;
    /***回复帖**/
    public final static int REQUEST_CODE_REPLY_COMMENT= 342;
    /***小区刷新默认列表**/
    public static final int PUBLISH_HOUSE_REFRESH_LIST = 339;
    /***小区刷新成功**/
    public static final int PUBLISH_HOUSE_REFRESH_SUCCESS = 340;

    //==============================直播相关参数===============

    /**
     * 直播间websocket链接
     */
    public static final String KEY_INTENT_WEB_SOCKET = "key_intent_live_web_socket";

    /**
     * 直播
     */
    public static final String KEY_INTENT_LIVE_ID = "key_intent_live_id";

    /**
     * 直播
     */
    public static final String KEY_INTENT_LIVE_ENTITY = "key_intent_live_entity";

    /**
     * 直播频道
     */
    public static final String KEY_LIVE_CHANNEL = "key_live_channel";

    /**
     * 城市编码
     */
    public static final String KEY_CITY_CODE = "k_city_code";

    /**
     * 城市名称
     */
    public static final String KEY_CITY_NAME = "k_city_name";

    /**城市列表**/
    public static final String KEY_AREA_TREE = "key_area_tree";

    /**
     * 是否为子分类
     */

    public static final String KEY_IS_SUB_FLAG = "key_is_sub_flag";

    /**
     * 流式标签标识
     */
    public static final String KEY_FLOW_TAG_FLAG = "key_flow_tag_flag";

    /**
     * The k_ strings here, like the city keys above, use a shorter prefix than key_, so lookups
     * must use the stored string, not one rebuilt from the constant name.
     */
    public static final String KEY_INTENT_FROM_PARENT = "key_intent_from_parent";
    public static final String KEY_IFLIVE_FLAG = "k_iflive_flag";
    public static final String KEY_IFSHOW_FLAG = "k_ifshow_flag";
    public static final String KEY_INTENT_START_LIVE = "key_intent_start_live";

    public static final String KEY_INTENT_EXCHANGE = "key_intent_exchange";
    /**
     * Sits under the action.refresh. prefix like the refresh actions; listeners register this
     * exact string.
     */
    public static final String ACTION_CHAT_RECEIVE = "action.refresh.chat.receive";

    /**
     * Codes 309 and 310 fill the gap just before the manager delete codes 311 and 312.
     */
    public static final int UPDATELIVE = 309;
    public static final int LIVE_V2_COMPLETE_USER_INFO = 310;

    /**
     * One stored flag per live guide, each independent of the others, in the same pattern as the
     * detail guide keys near the top.
     */
    public static final String KEY_LIVE_ENTER_GUIDE = "key_live_enter_guide";
    public static final String KEY_LIVE_TITLE_GUIDE = "key_live_title_guide";
    public static final String KEY_LIVE_CATEGORY_GUIDE = "key_live_category_guide";

    /**
     * Order id, new-order flag and order entity are three separate extras, so a receiver can read
     * the id without the entity or the reverse.
     */
    public static final String KEY_INTENT_ORDER_ID = "key_intent_order_id";
    public static final String KEY_INTENT_IS_NEW_ORDER = "key_intent_is_new_order";
    public static final String KEY_INTENT_ORDER_ENTITY = "key_intent_order_entity";

    /**
     * Guide flags here share the key_is_show_ prefix; the home sign and sign guide keys further
     * down follow it too.
     */
    public static final String KEY_IS_SHOW_HOME_GUIDE = "key_is_show_home_guide";
    public static final String KEY_IS_SHOW_PUBLISH_GUIDE = "key_is_show_publish_guide";
    public static final String KEY_IS_SHOW_LIFE_GUIDE = "key_is_show_life_guide";
    public static final String KEY_IS_SHOW_CIRCLE_HOME_GUIDE = "key_is_show_circle_home_guide";
    public static final String KEY_IS_SHOW_DETAIL_GUIDE = "key_is_show_detail_guide";
    public static final String KEY_IS_SHOW_PUBLISH_SUCCESSSHARE_GUIDE = "key_is_show_publish_successshare_guide";
    public static final String KEY_IS_SHOW_SETTING_GUIDE = "key_is_show_setting_guide";
    /**
     * Names an order fragment refresh flag rather than a guide flag, despite sitting among them.
     */
    public static final String KEY_INTENT_REFRESH_ORDER_FRAGMENT_FLAG = "key_intent_refresh_order_fragment_flag";
    /**
     * An action string, not a key, grouped with the guide flags above; receivers must list it in
     * their filter.
     */
    public static final String ACTION_FISHCIRCLE_SHOWTIPS = "action.fishcircle.showtips";

    // 搜索 来源 全局搜 特定搜索  用于判断回调到哪个页面的值
    public static final String KEY_INTENT_SEARCH_FROM = "key_intent_search_from";
    public static final String KEY_INTENT_SEARCH_GLOABLE = "key_intent_search_gloable";

    // 绑定手机提示
    public static final String KEY_POST_BEFORE_IFSHOW = "key_postbefore_ifshow_bindphone_tips";
    /**
     * The before, after and general bind-phone tip keys differ only in their middle word, so each
     * flag is stored and read on its own.
     */
    public static final String KEY_POST_AFTER_IFSHOW = "key_postafter_ifshow_bindphone_tips";
    public static final String KEY_POST_IFSHOW = "key_post_ifshow_bindphone_tips";

    // 提交审核参数
    public static final String KEY_INTENT_TIP_IFBBS = "key_intent_tip_ifbbs";
    /**
     * Author id, qid and tid travel as separate extras next to the IFBBS flag; a reader needs all
     * four strings to rebuild the submission.
     */
    public static final String KEY_INTENT_TIP_AUTHORID = "key_intent_tip_authorid";
    public static final String KEY_INTENT_TIP_QID = "key_intent_tip_qid";
    public static final String KEY_INTENT_TIP_TID = "key_intent_tip_tid";

    // 发贴时检查手机号
    public static final String KEY_POST_THREAD_CHECK_MOBILE = "key_post_thread_check_mobile";
    // 发贴引导提示语
    public static final String KEY_POST_PRE_REMIND_MSG = "key_pre_post_thread_msg";
    /**
     * The stored strings read pre_post_thread_msg and after_post_thread_msg, not the word order of
     * the constant names.
     */
    public static final String KEY_POST_AFTER_REMIND_MSG = "key_after_post_thread_msg";

    // 推广的相关的标识
    public static final String KEY_INTENT_TIP_TITLE = "key_intent_tip_title";
    public static final String KEY_INTENT_TIP_HEADER = "key_intent_tip_header";

    /**
     * The message keys mix key_msg_ and key_intent_ prefixes in their strings (PMTYPE, FROM_ID,
     * SESSION_ID and FROM_NAME use key_intent_), so matching must go through the constants.
     */
    public static final String KEY_MSG_IFBBS = "key_msg_ifbbs";
    public static final String KEY_MSG_PMTYPE = "key_intent_pmtype";
    public static final String KEY_MSG_FROM_ID = "key_intent_from_id";
    public static final String KEY_MSG_TOUID = "key_msg_touid";
    public static final String KEY_MSG_PMID = "key_msg_pmid";
    public static final String KEY_MSG_LID = "key_msg_lid";
    public static final String KEY_MSG_SESSION_ID = "key_intent_session_id";
    public static final String KEY_MSG_FROM_NAME = "key_intent_from_name";
    public static final String KEY_MSG_FROM_AVATAR_URL = "key_msg_from_avatar_url";
    /**
     * The only key in this group whose string is upper case and equal to its constant name.
     */
    public static final String KEY_MSG_PM_HOUSE_URL = "KEY_MSG_PM_HOUSE_URL";

    // 引导字段
    /**
     * 首页点击蒙层
     **/
    public static final String KEY_IS_SHOW_HOME_SIGN_GUIDE = "key_is_show_home_sign_guide";

    // 分享提示
    public static final String KEY_INTENT_TIP_TUI_PIC = "key_intent_tip_tui_pic";
    public static final String KEY_INTENT_TIP_TUI_URL = "key_intent_tip_tui_url";

    /**
     * 签到指南
     **/
    public static final String KEY_IS_SHOW_SGIN_GUIDE = "key_is_show_sgin_guide";

    /**
     * 签到指南
     **/
    public static final String KEY_IS_SHOW_SIGN_GUIDE = "key_is_show_sign_guide";

    // recharge
    public static final String ACTION_REFRESH_LOADH5URL_DATA = "action.refresh.loadh5url.data";
    /**
     * The string reads key_winxin_payfrom while the constant is KEY_WMPAY_FROM; readers of this
     * value must use the constant.
     */
    public static final String KEY_WMPAY_FROM = "key_winxin_payfrom";

    // home v3
    public static final String ACTION_HOME_V3_SCROLL_STOP_AND_TOP = "action.home.v3.scroll.stop.and.top";
    /**
     * Expand tip key for home v3; KEY_BANNER below carries no v3 in its string.
     */
    public static final String KEY_HOME_V3_EXPAND_TIP = "key_home_v3_expand_tip";
    public static final String KEY_BANNER = "key_banner";


    // 返利相关
    public static final String KEY_INTENT_REBATE_CATEGORY_ID = "key_intent_rebate_category_id";
    public static final String KEY_INTENT_REBATE_CATEGORY_TITLE = "key_intent_rebate_category_title";
    public static final String KEY_INTENT_REBATE_ITEM_ID = "key_intent_rebate_item_id";
    public static final String KEY_INTENT_WITHDRAW_USERID = "key_intent_userid";

    /**
     * As fragment tags, these strings must stay different from each other within one container for
     * a lookup by tag to return the intended fragment.
     */
    public static final String TAG_HEADER_REBATECARD_FRAGMENT = "tag_header_rebatecard_fragment";
    /**
     * The tag string reads cardindex_header, which differs from the constant name TAG_CARDHEADER.
     */
    public static final String TAG_CARDHEADER = "tag_cardindex_header_fragment";
    public static final String TAG_REBATE_PAY_WAITTING_FRAGMENT = "tag_rebate_pay_waitting_fragment";
    public static final String TAG_REBATE_PAY_ORDER_FRAGMENT = "tag_rebate_pay_order_fragment";
    public static final String KEY_SETTING = "key_setting";
    public static final String KEY_POST_ADVERTISING_INTERVAL = "key_post_advertising_interval";


}
