/*
 * Turns a link tapped inside the app into navigation. parseUrl rewrites https to http, splits the
 * query into a map and collects every run of digits. It then walks one long chain of substring and
 * equality tests in which the first match wins, and that match decides which screen opens and with
 * which extras. Thread links go through ifLoadH5, which picks the native detail screen or a web
 * page by comparing getIfbbs with the value from FishTool.getCityCode. Board list links that match
 * no pattern go to router, which asks the server for a circle id in the background and later calls
 * startCircle or opens the web page. Any other link falls back to LoadH5UrlActivity, and small
 * helpers pull ids out of paths and fragments, append a from parameter, open login or scan screens
 * and show the forced logout dialog.
 */
package com.sydaria.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.CircleQuanEntity;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.SelectPhotoParse;
import com.sydaria.ui.LoadH5UrlActivity;
import com.sydaria.ui.MainActivity;
import com.sydaria.ui.ScanActivity;
import com.sydaria.ui.card.ActivateCardActivity;
import com.sydaria.ui.card.AllHalfActivity;
import com.sydaria.ui.card.CardIndexActivity;
import com.sydaria.ui.card.CardPackageActivity;
import com.sydaria.ui.card.ItemHomeActivity;
import com.sydaria.ui.card.LegalRightActivity;
import com.sydaria.ui.card.MineRecordsActivity;
import com.sydaria.ui.card.SpecialListActivity;
import com.sydaria.ui.card.detail.LifeDetailActivity;
import com.sydaria.ui.community.CircleHomeActivity;
import com.sydaria.ui.community.HotThreadActivity;
import com.sydaria.ui.community.NearThreadActivity;
import com.sydaria.ui.community.PublishThreadActivity;
import com.sydaria.ui.community.TalkListActivity;
import com.sydaria.ui.community.TalkThreadActivity;
import com.sydaria.ui.community.fishcircle.FishCircleDetailActivity;
import com.sydaria.ui.community.v2.AllTalkActivity;
import com.sydaria.ui.community.v2.TalkDetailActivity;
import com.sydaria.ui.detail.DetailActivity;
import com.sydaria.ui.home.BoutiqueRecommendActivity;
import com.sydaria.ui.home.HomeTopicsActivity;
import com.sydaria.ui.house.HouseBrandApartmentActivity;
import com.sydaria.ui.house.HouseConstants;
import com.sydaria.ui.house.HouseListBegRentActivity;
import com.sydaria.ui.house.HouseListBegSecondHandActivity;
import com.sydaria.ui.house.HouseListRentActivity;
import com.sydaria.ui.house.HouseListSecondHandActivity;
import com.sydaria.ui.house.HouseMapActivity;
import com.sydaria.ui.house.detail.HouseDetailActivity;
import com.sydaria.ui.life.ExerciseActivity;
import com.sydaria.ui.life.FoodActivity;
import com.sydaria.ui.life.LifeActivity;
import com.sydaria.ui.life.StrategyActivity;
import com.sydaria.ui.life.ZhuanTiActivity;
import com.sydaria.ui.live.LiveSortActivity;
import com.sydaria.ui.liveV2.LiveV2InfoProxy;
import com.sydaria.ui.liveV2.PersonalLiveActivity;
import com.sydaria.ui.liveV2.ZhiBoListActivity;
import com.sydaria.ui.message.MessageListActivity;
import com.sydaria.ui.message.MessagePmListActivity;
import com.sydaria.ui.mine.SignActivity;
import com.sydaria.ui.pay.FacePayActivity;
import com.sydaria.ui.pay.RebatePayActivity;
import com.sydaria.ui.pay.WhiteBarShopActivity;
import com.sydaria.ui.personal.PersonalActivity;
import com.sydaria.ui.personal.PersonalEditActivity;
import com.sydaria.ui.user.FirstPublishActivity;
import com.sydaria.ui.user.LoginActivity;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.RegexUtils;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.permission.PermissionsHelper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 首页链接处理
 */
public class UrlParse {
    /**
     * parseUrl matches this by substring and hands such links to the system as an ACTION_VIEW
     * intent on the link itself, not to a screen of this app.
     */
    private static String WEIXIN_WAP_PAY = "weixin://wap/pay?";
    private static String WEIXIN_PAY = "weixin://wxpay";

    /**
     * 热推话题列表
     */
    static final String HOME_TOPICS = "portal.example/h5/tui/coll?cid=";
    /**
     * 精彩推荐
     */
    static final String Boutique_Recommend = "portal.example/cmsarticle/lists?cat_id";
    static final String GONGLUE_LIST = "http://m.portal.example/h5/gonglue?tabid=";
    /**
     * 活动
     */
    static final String HUODONG_LIST = "http://m.portal.example/h5/huodong?tabid=";

    static final String LIVESORT_LIST = "http://m.portal.example/live/tag?tagid=";
    /**
     * Holds a path only, with no host, so a link on any host that contains this text matches.
     */
    static final String PERSIONAL_LIVE_LIST = "/h5/live/type_list?typeid=";
    /**
     * parseUrl opens the sign screen for this link only when the user is signed in; otherwise it
     * opens login with the original link.
     */
    public static final String SIGN = "portal.example/h5/quan/check";
    static final String WLIAN = "m.cards.example";
    /**
     * Compared with equals rather than contains, so only this exact text, with no scheme and
     * nothing appended, opens the life screen.
     */
    static final String LIFE = "m.cards.example/life";
    static final String LIFE_COLUMN = "m.cards.example/column?id=";
    static final String QZFISH = "qz-board.example";
    static final String QZFISH_QZ = "qz.forum.example";
    static final String ZZFISH = "zz-board.example";
    static final String ZZFISH_ZZ = "zz.forum.example";
    static final String JJJ8 = "jj-board3.example";
    static final String JJJ8_JJ = "jj.forum.example";
    static final String XIAOYU = "portal.example";
    /**
     * XMFISH is a substring of the qz, zz and jj forum hosts, so getIfbbs has to test it only
     * after those hosts have been ruled out.
     */
    static final String XMFISH = "forum.example";

    /**
     * 生活频道
     */
    static final String PINDAOINDEX = "m.cards.example/life?pid=";

    /**
     * Query-style thread links. ifLoadH5 reads the thread id from the tid parameter for these
     * (type 1).
     */
    static final String T1_QZFISH = "qz-board.example/read.php?tid=";
    static final String T1_QZFISH_QZ = "qz.forum.example/read.php?tid=";
    static final String T1_ZZFISH = "zz-board.example/read.php?tid=";
    static final String T1_ZZFISH_ZZ = "zz.forum.example/read.php?tid=";
    static final String T1_JJJ8 = "jj-board3.example/read.php?tid=";
    static final String T1_JJJ8_JJ = "jj.forum.example/read.php?tid=";
    static final String T1_XIAOYU = "portal.example/h5/thread/info?tid=";
    static final String T1_XMFISH = "forum.example/read.php?tid=";

    /**
     * Path-style thread links whose id sits in the path. ifLoadH5 takes the id from the list of
     * digit runs (type 2), so the link must not carry an extra number before it, except on the
     * jj-board3 host, which is handled separately.
     */
    static final String T2_QZFISH = "qz-board.example/read-htm-tid-";
    static final String T2_QZFISH_QZ = "qz.forum.example/read-htm-tid-";
    static final String T2_ZZFISH = "zz-board.example/read-htm-tid-";
    static final String T2_ZZFISH_ZZ = "zz.forum.example/read-htm-tid-";
    static final String T2_JJJ8 = "jj-board3.example/read-htm-tid-";
    static final String T2_JJJ8_JJ = "jj.forum.example/read-htm-tid-";
    static final String T2_XMFISH = "forum.example/read-htm-tid-";

    // 定向

    static final String T3_QZFISH = "qz-board.example/job.php?action=topost&tid=";
    /**
     * Like the T1 group, these carry tid as a query parameter, so parseUrl sends them through
     * ifLoadH5 as type 1.
     */
    static final String T3_QZFISH_QZ = "qz.forum.example/job.php?action=topost&tid=";
    static final String T3_ZZFISH = "zz-board.example/job.php?action=topost&tid=";
    static final String T3_ZZFISH_ZZ = "zz.forum.example/job.php?action=topost&tid=";
    static final String T3_JJJ8 = "jj-board3.example/job.php?action=topost&tid=";
    static final String T3_JJJ8_JJ = "jj.forum.example/job.php?action=topost&tid=";
    static final String T3_XMFISH = "forum.example/job.php?action=topost&tid=";

    /**
     * Query-style profile links. parseUrl reads the uid query parameter, then getUidFromHomeUrl
     * may replace it with the number after the last ?uid=.
     */
    static final String U_QZFISH = "qz-board.example/u.php?uid=";
    static final String U_QZFISH_QZ = "qz.forum.example/u.php?uid=";
    /**
     * Path-style profile links. parseUrl takes the first digit run anywhere in the link as the
     * starting uid, then getUidFromHomeUrl may replace it.
     */
    static final String U_QZFISH_QZ_U = "qz.forum.example/u/";
    static final String U_ZZFISH = "zz-board.example/u.php?uid=";
    static final String U_ZZFISH_ZZ = "zz.forum.example/u.php?uid=";
    static final String U_JJJ8 = "jj-board3.example/u.php?uid=";
    static final String U_JJJ8_JJ = "jj.forum.example/u.php?uid=";
    static final String U_XMFISH = "forum.example/u.php?uid=";
    static final String U_QZFISH_U = "qz-board.example/u/";
    static final String U_JJJ8_JJ_U = "jj.forum.example/u/";
    static final String U_JJJ8_U = "jj-board3.example/u/";
    static final String U_ZZFISH_U = "zz-board.example/u/";
    static final String U_ZZFISH_ZZ_U = "zz.forum.example/u/";
    static final String U_XIAOYU = "portal.example/u/";

    /**
     * Opens the profile edit screen when the user is signed in, else login carrying the original
     * link.
     */
    static final String MEMBER_EDIT = "portal.example/h5/member/member_edit";

    // 热门
    static final String QUAN_HOT = "portal.example/h5/quan/hot";
    // 附近
    static final String QUAN_NEAR = "portal.example/h5/quan/near";
    // 话题列表
    static final String TALKLIST = "portal.example/h5/talk/index";
    /**
     * The talkid value must be numeric. A missing or non-numeric value throws, and parseUrl then
     * returns false.
     */
    static final String TALKTHREAD = "portal.example/h5/talk/tlist?talkid=";
    /**
     * The qid value picks one of four house list screens or the circle home screen. startCircle
     * applies the same mapping.
     */
    static final String QUAN = "portal.example/h5/quan/index?qid=";
    static final String QUAN1 = "http://m.portal.example/h5/quan/index?qid=";
    /**
     * This is tested before CARDDETAL. The two prefixes differ after card?, so neither one shadows
     * the other.
     */
    static final String CARDITEM = "m.cards.example/card?category=";
    /**
     * Matched with equals, so only this exact scheme-less text opens the all-half screen.
     */
    static final String CARDHALF = "m.cards.example/card?wz";
    static final String RECORDS = "m.cards.example/records";
    static final String CARDPACKAGE = "m.cards.example/cardpackage";
    /**
     * Matched with equals. It opens the pay screen flagged as a new order.
     */
    static final String barcode = "m.cards.example/barcode";
    static final String CARDSHOP = "m.cards.example/shop?id=";
    static final String SPECIALITEM = "m.cards.example/special?id=";
    /**
     * Opens the scanner only after the camera permission has been granted through callScan.
     */
    static final String SCAN = "m.cards.example/scan";
    // 推荐
    static final String CARDDETAL = "m.cards.example/card?entity&id=";
    /**
     * The pid value goes to LegalRightActivity as an int under the key pid.
     */
    static final String BUYLEGALRIGHT = "m.cards.example/legalright?pid=";
    static final String LEGALRIGHT = "m.cards.example/legalright";
    static final String BUYLEGALBUY = "m.cards.example/legalbuy?pid=";
    /**
     * Public and not final. parseUrl compares it with equals, so longer card links fall to the
     * earlier contains branches instead.
     */
    public static String CARDINDEX = "m.cards.example/card";
    /**
     * 发布帖子
     */
    static final String PUBLISH_THEARD = FishUrls.getInstance().getBasicUrl() + "/h5/quan/post?qid=";
    /**
     * 直播
     */
    static final String LIVE_LIST = FishUrls.getInstance().getBasicUrl() + "/h5/live/index";
    /**
     * 直播详情
     */
    static final String LIVEDETAIL_LIST = FishUrls.getInstance().getBasicUrl() + "/h5/live/info?liveid=";
    /**
     * 成长值说明-H5
     */
    public static String CONTRIBUTION_LEVEL = FishUrls.getInstance().getBasicUrl() + "/h5/user/contribution_level";
    /**
     * 信用等级说明-H5
     */
    public static String CREDIT_INDEX = FishUrls.getInstance().getBasicUrl() + "/h5/user/credit_index";

    public static String ANDROID_URL = "http://hot.forum.example/special/client/android.html";

    /**
     * 圈子动态详情
     */
    private static final String FISH_CIRCLE_URL = "portal.example/h5/fcircle/info?aid=";

    /**
     * 圈子动态列表
     */
    private static final String FISH_CIRCLE_LIST_URL = "/h5/fcircle/index";

    /**
     * 话题详情链接前部
     */
    private static final String TALK_DETAIL = "/h5/fcircle/topic?title=";

    /**
     * 所有话题
     */
    private static final String ALL_TALK = "/h5/fcircle/topiclist";

    /**
     * 白条店铺链接
     */
    private static final String WHITE_BAR_URL = "portal.example/h5/card/fishnote";

    /**
     * 公告-H5
     */
    public static String INFORMATION_POST = FishUrls.getInstance().getXiaoyu() + "/information/post?id=";

    /**
     * APP地址
     */
    public static String FISH_APP_URL = "http://app.forum.example";

    /**
     * 房产品牌公寓列表
     */
    private static final String HOUSE_BRAND_DEPARTMENT_LIST = "fangzi.forum.example/web/ap/search_apartment";

    /**
     * 房产品牌公寓详情
     */
    private static final String HOUSE_BRAND_DEPARTMENT_DETAIL = "fangzi.forum.example/web/ap/info_apartment_";

    /**
     * 房产域名
     */
    static final String HOUSE_PREFIX = "fangzi.forum.example";

    /**
     * 房产出租详情
     */
    private static final String HOUSE_RENT = "fangzi.forum.example/web/info_hire_";


    /**
     * 房产求租详情
     */
    private static final String HOUSE_BEG_RENT = "fangzi.forum.example/web/info_behire_";

    /**
     * 房产出售详情
     */
    private static final String HOUSE_SECOND_HAND = "fangzi.forum.example/web/info_sell2_";

    /**
     * 房产求购详情
     */
    private static final String HOUSE_BEG_SECOND_HAND = "fangzi.forum.example/web/info_besell2_";

    /**
     * 房产出租Map搜索
     */
    private static final String HOUSE_MAP_RENT = "/web/map_search.html?type=1";

    /**
     * 房产出售map搜索
     */
    private static final String HOUSE_MAP_SELL = "/web/map_search.html?type=0";

    /**
     * Same as the three-argument form with the web-view fallback enabled.
     */
    public static boolean parseUrl(String url, Context context) {
        return parseUrl(url, context, true);
    }

    /**
     * Returns true when the link was handled natively or handed to router, and false when it is
     * empty, blocked by the fast-click guard, opened as a web page, or failed while parsing. When
     * use2RedirectLoadH5UrlActivity is false, an unmatched link opens nothing and false tells the
     * caller to deal with it.
     */
    @SuppressWarnings("static-access")
    public static boolean parseUrl(String url, Context context, boolean use2RedirectLoadH5UrlActivity) {
        // An empty link is rejected before any parsing.
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        // Repeated taps that isFastClick reports as too quick are dropped and count as not
        // handled.
        if (UIHelper.isFastClick()) {
            return false;
        }

        // This stays true unless ifLoadH5 picks the web page or the final fallback runs. A branch
        // that matches but opens nothing, such as a house detail link without a positive id, still
        // returns true.
        boolean handleByNativeActivity = true;

        String myurl;

        if (url.startsWith("https://")) {
            myurl = url.replace("https://", "http://").trim();
        } else {
            myurl = url.trim();
        }
        Log.i("--------->UrlParse====parseUrl=" + myurl);

        // Query values here are URL-decoded. The path itself is not decoded.
        Map<String, String> paramMap = getQueryParams(myurl);

        // Lists every run of digits in the link, in order. Path-style branches read ids from it by
        // position.
        List<String> list = toPattern(myurl);
        if (null == paramMap && null == list) {
            return false;
        }

        Intent intent = null;
        // Missing or non-numeric parameters make Integer.valueOf or parseInt throw. The catch at
        // the end turns that into a false return without opening anything.
        try {
            // The order of these tests is significant because contains checks overlap. The first
            // matching branch wins and no later branch is tried.
            if (myurl.contains(T1_XIAOYU) || myurl.contains(T1_XMFISH) || myurl.contains(T1_QZFISH)
                    || myurl.contains(T1_ZZFISH) || myurl.contains(T1_JJJ8) || myurl.contains(T1_QZFISH_QZ)
                    || myurl.contains(T1_ZZFISH_ZZ) || myurl.contains(T1_JJJ8_JJ)) {
                intent = ifLoadH5(myurl, 1, paramMap, list, context);
                // ifLoadH5 records its choice in the handleByNative extra: true for the native
                // detail screen and false for the web page.
                handleByNativeActivity = intent.getBooleanExtra("handleByNative", false);
            } else if (myurl.contains(T2_XMFISH) || myurl.contains(T2_QZFISH) || myurl.contains(T2_ZZFISH)
                    || myurl.contains(T2_JJJ8) || myurl.contains(T2_QZFISH_QZ) || myurl.contains(T2_ZZFISH_ZZ)
                    || myurl.contains(T2_JJJ8_JJ)) {
                // Path-style thread links are type 2, so the thread id comes from the digit list
                // rather than from a tid parameter.
                intent = ifLoadH5(myurl, 2, paramMap, list, context);
                handleByNativeActivity = intent.getBooleanExtra("handleByNative", false);
            } else if (myurl.contains(T3_QZFISH) || myurl.contains(T3_QZFISH_QZ) || myurl.contains(T3_ZZFISH)
                    || myurl.contains(T3_ZZFISH_ZZ) || myurl.contains(T3_JJJ8) || myurl.contains(T3_JJJ8_JJ)
                    || myurl.contains(T3_XMFISH)) {
                // The T3 links carry tid in the query, so they reuse type 1.
                intent = ifLoadH5(myurl, 1, paramMap, list, context);
                handleByNativeActivity = intent.getBooleanExtra("handleByNative", false);
            } else if (myurl.contains(SIGN)) {
                if (UIHelper.checkLogin(context)) {
                    intent = new Intent(context, SignActivity.class);
                    intent.putExtra("type", 1);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    // The untouched original link goes to login, not the https-rewritten myurl.
                    intent.putExtra("url", url);
                }
            } else if (myurl.contains(TALKLIST)) {
                intent = new Intent(context, TalkListActivity.class);
            } else if (myurl.contains(TALKTHREAD)) {
                intent = new Intent(context, TalkThreadActivity.class);
                int param = Integer.valueOf(paramMap.get("talkid"));
                intent.putExtra("talkid", param);
            } else if (myurl.contains(QUAN_NEAR)) {
                intent = new Intent(context, NearThreadActivity.class);
            } else if (myurl.contains(QUAN_HOT)) {
                intent = new Intent(context, HotThreadActivity.class);
            } else if (myurl.contains(QUAN) || myurl.contains(QUAN1)) {
                // The four house circle ids open the house list screens through their own start
                // methods, so intent stays null and the shared launch below is skipped.
                // startCircle uses the same mapping, so keep the two in step.
                int param = Integer.valueOf(paramMap.get("qid"));
                if (param == HouseConstants.QID_HOUSE_RENT) {
                    HouseListRentActivity.start(context, true);
                } else if (param == HouseConstants.QID_HOUSE_SECOND_HAND) {
                    HouseListSecondHandActivity.start(context, true);
                } else if (param == HouseConstants.QID_HOUSE_BEG_RENT) {
                    HouseListBegRentActivity.start(context, true);
                } else if (param == HouseConstants.QID_HOUSE_BEG_SECOND_HAND) {
                    HouseListBegSecondHandActivity.start(context, true);
                } else {
                    intent = new Intent(context, CircleHomeActivity.class);
                    intent.putExtra("qid", param);
                }
            } else if (myurl.equals(LIFE)) {
                intent = new Intent(context, LifeActivity.class);
            } else if (myurl.contains(MEMBER_EDIT)) {
                if (UIHelper.checkLogin(context)) {
                    intent = new Intent(context, PersonalEditActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("url", url);
                }
            } else if (myurl.contains(U_XIAOYU) || myurl.contains(U_QZFISH_U) || myurl.contains(U_QZFISH_QZ_U)
                    || myurl.contains(U_ZZFISH_U) || myurl.contains(U_ZZFISH_ZZ_U) || myurl.contains(U_JJJ8_U)
                    || myurl.contains(U_JJJ8_JJ_U)) {
                intent = new Intent(context, PersonalActivity.class);
                int param = Integer.parseInt(list.get(0).toString());
                intent.putExtra("uid", getUidFromHomeUrl(param, myurl));
                intent.putExtra("ifbbs", getIfbbs(myurl));
            } else if (myurl.contains(U_XMFISH) || myurl.contains(U_QZFISH) || myurl.contains(U_QZFISH_QZ)
                    || myurl.contains(U_ZZFISH) || myurl.contains(U_ZZFISH_ZZ) || myurl.contains(U_JJJ8)
                    || myurl.contains(U_JJJ8_JJ)) {
                intent = new Intent(context, PersonalActivity.class);
                // A missing uid parameter makes Integer.valueOf throw, and parseUrl returns false.
                int param = Integer.valueOf(paramMap.get("uid"));
                intent.putExtra("uid", getUidFromHomeUrl(param, myurl));
                intent.putExtra("ifbbs", getIfbbs(myurl));
            } else if (myurl.contains(Boutique_Recommend)) {
                // The branch reads qid and tag from the query, not the cat_id named in the matched
                // prefix. qid must be numeric.
                String qid = paramMap.get("qid");
                String tag = paramMap.get("tag");
                JsonObject hashtag = new JsonObject();
                // The tag is wrapped in a JSON object under the key "1". For example, tag=food is
                // passed on as {"1":"food"}.
                hashtag.addProperty("1", tag);

                intent = new Intent(context, BoutiqueRecommendActivity.class);
                intent.putExtra("qid", Integer.valueOf(qid));
                intent.putExtra("tag", hashtag.toString());

            } else if (myurl.contains("xiaoyuwang://message-comment")) {
                // Each message-* scheme opens MessageListActivity with its own type value, except
                // private messages, which have their own list screen.
                intent = new Intent(context, MessageListActivity.class);
                intent.putExtra("type", 2);
            } else if (myurl.contains("xiaoyuwang://message-fans")) {
                intent = new Intent(context, MessageListActivity.class);
                intent.putExtra("type", 3);
            } else if (myurl.contains("xiaoyuwang://message-like")) {
                intent = new Intent(context, MessageListActivity.class);
                intent.putExtra("type", 5);
            } else if (myurl.contains("xiaoyuwang://message-reward")) {
                intent = new Intent(context, MessageListActivity.class);
                intent.putExtra("type", 4);
            } else if (myurl.contains("xiaoyuwang://message-notice")) {
                intent = new Intent(context, MessageListActivity.class);
                intent.putExtra("type", 6);
            } else if (myurl.contains("xiaoyuwang://message-at")) {
                intent = new Intent(context, MessageListActivity.class);
                intent.putExtra("type", 7);
            } else if (myurl.contains("xiaoyuwang://message-pm")) {
                intent = new Intent(context, MessagePmListActivity.class);
            } else if (myurl.contains("xiaoyuwang://message-play-tour")) {
                intent = new Intent(context, MessageListActivity.class);
                intent.putExtra("type", 8);
            } else if (myurl.contains("xiaoyuwang://message-fish-circle")) {
                intent = new Intent(context, MessageListActivity.class);
                intent.putExtra("type", 9);
            } else if (myurl.contains("xiaoyuwang://message-logout")) {
                // logout builds no intent, so nothing is launched below and the method returns
                // true after the dialog is shown.
                logout(context, null);
            } else if (myurl.contains(CARDITEM)) {
                // Parsing and then converting back to a string checks that the value is numeric
                // and strips leading zeros. For example, category=007 is passed as "7".
                int param = Integer.valueOf(paramMap.get("category"));
                intent = new Intent(context, ItemHomeActivity.class);
                intent.putExtra("key_intent_rebate_category_id", String.valueOf(param));
            } else if (myurl.equals(CARDHALF)) {
                intent = new Intent(context, AllHalfActivity.class);
            } else if (myurl.contains(BUYLEGALRIGHT)) {
                int param = Integer.valueOf(paramMap.get("pid"));
                intent = new Intent(context, LegalRightActivity.class);
                intent.putExtra("pid", param);
            } else if (myurl.contains(BUYLEGALBUY)) {
                int param = Integer.valueOf(paramMap.get("pid"));
                // Here the pid parameter is passed under the key card_id.
                intent = new Intent(context, ActivateCardActivity.class);
                intent.putExtra("card_id", param);
            } else if (myurl.contains(SPECIALITEM)) {
                int param = Integer.valueOf(paramMap.get("id"));
                intent = new Intent(context, SpecialListActivity.class);
                intent.putExtra("id", param);
            } else if (myurl.contains(CARDDETAL)) {
                String itemid = String.valueOf(paramMap.get("id"));
                intent = new Intent(context, LifeDetailActivity.class);
                intent.putExtra("key_intent_rebate_item_id", itemid);
            } else if (myurl.equals(CARDINDEX)) {
                intent = new Intent(context, CardIndexActivity.class);
            } else if (myurl.contains(LIFE_COLUMN)) {
                String id = String.valueOf(paramMap.get("id"));
                intent = new Intent(context, ZhuanTiActivity.class);
                intent.putExtra("id", id);
            } else if (myurl.contains(PINDAOINDEX)) {
                String id = String.valueOf(paramMap.get("pid"));
                intent = new Intent(context, FoodActivity.class);
                intent.putExtra("id", id);
            } else if (myurl.contains(RECORDS)) {
                // The same header flag is set for records and for the card package screen.
                intent = new Intent(context, MineRecordsActivity.class);
                intent.putExtra("tag_cardindex_header_fragment", true);
            } else if (myurl.equals(CARDPACKAGE)) {
                intent = new Intent(context, CardPackageActivity.class);
                intent.putExtra("tag_cardindex_header_fragment", true);
            } else if (myurl.equals(barcode)) {
                intent = new Intent(context, RebatePayActivity.class);
                intent.putExtra("key_intent_is_new_order", true);
            } else if (myurl.contains(CARDSHOP)) {
                String shopid = String.valueOf(paramMap.get("id"));
                intent = new Intent(context, FacePayActivity.class);
                intent.putExtra("shopid", shopid);
            } else if (myurl.contains(GONGLUE_LIST)) {
                // parseInt throws on a missing tabid, which parseUrl turns into a false return.
                int tabid = Integer.parseInt(paramMap.get("tabid"));
                intent = new Intent(context, StrategyActivity.class);
                intent.putExtra("tabid", tabid);
            } else if (myurl.contains(HUODONG_LIST)) {
                int tabid = Integer.parseInt(paramMap.get("tabid"));
                intent = new Intent(context, ExerciseActivity.class);
                intent.putExtra("tabid", tabid);
            } else if (myurl.contains(LIVESORT_LIST)) {
                // The value is read from the tagid parameter although the local is named tabid.
                int tabid = Integer.parseInt(paramMap.get("tagid"));
                intent = new Intent(context, LiveSortActivity.class);
                intent.putExtra("tagid", tabid);
            } else if (myurl.contains(PERSIONAL_LIVE_LIST)) {
                intent = new Intent(context, PersonalLiveActivity.class);
                int param = Integer.valueOf(paramMap.get("typeid"));
                intent.putExtra("typeid", param);
            } else if (myurl.equals(LIVE_LIST)) {
                intent = new Intent(context, ZhiBoListActivity.class);
            } else if (myurl.contains(LIVEDETAIL_LIST)) {
                int param = Integer.valueOf(paramMap.get("liveid"));
                // The live detail screen is started by LiveV2InfoProxy itself, so intent stays
                // null and true is returned.
                LiveV2InfoProxy.starter(context, param);
            } else if (myurl.contains(HOME_TOPICS)) {
                int cid = Integer.parseInt(paramMap.get("cid"));
                intent = new Intent(context, HomeTopicsActivity.class);
                intent.putExtra("INTENT_EXTRA_ID", cid);
            } else if (myurl.contains(PUBLISH_THEARD)) {
                // qid and iftcheck are required and must be numeric. ifalert is optional and
                // defaults to 0 when absent or empty.
                int qid = Integer.parseInt(paramMap.get("qid"));

                int ifcheck = Integer.parseInt(paramMap.get("iftcheck"));
                int ifalert = 0;
                if (!StringUtils.isEmpty(paramMap.get("ifalert"))) {
                    ifalert = Integer.parseInt(paramMap.get("ifalert"));
                }
                String alert_url = paramMap.get("alert_url");
                String alert_message = paramMap.get("alert_message");

                intent = new Intent(context, PublishThreadActivity.class);
                intent.putExtra("qid", qid);
                intent.putExtra("talkid", 0);
                intent.putExtra("styleid", 0);
                intent.putExtra("qname", "");
                intent.putExtra("threadType", 0);
                // Marks the publish screen as opened from a link jump, next to fixed zero or empty
                // defaults for topic, style, name and thread type.
                intent.putExtra("fromHomePublish", SelectPhotoParse.PublishFrom.URL_JUMP);

                intent.putExtra("iftcheck", ifcheck);
                intent.putExtra("ifalert", ifalert);
                intent.putExtra("alertMessage", alert_message);
                intent.putExtra("alert_url", alert_url);
            } else if (myurl.contains(WEIXIN_WAP_PAY)) {
                // A VIEW intent on the link lets the system pick the app that handles this scheme.
                intent = new Intent("android.intent.action.VIEW", Uri.parse(myurl));
            } else if (myurl.contains(FISH_CIRCLE_URL)) {
                // Defaults are used when the map is null or the values are unusable: aid 0 and not
                // from the list.
                int aid = 0;
                boolean isFromFishCircleList = false;
                if (paramMap != null) {
                    String aidStr = paramMap.get("aid");
                    if (!TextUtils.isEmpty(aidStr) && aidStr.contains("#")) {
                        // Cuts off any fragment. For example, aid=55#c becomes "55".
                        aidStr = aidStr.substring(0, aidStr.indexOf("#"));
                    }
                    // Only a positive integer replaces the default. For example, "0" or "abc"
                    // leaves aid at 0.
                    if (RegexUtils.isPositiveInteger(aidStr)) {
                        aid = Integer.parseInt(aidStr);
                    }
                    String isFromFishCircleListStr = paramMap.get("isFromFishCircleList");
                    // The flag is true only when the parameter parses to exactly 1. The value 2
                    // also passes the positive check but leaves it false.
                    if (!TextUtils.isEmpty(isFromFishCircleListStr) && RegexUtils
                            .isPositiveInteger(isFromFishCircleListStr)
                            && Integer.valueOf(isFromFishCircleListStr) == 1) {
                        isFromFishCircleList = true;
                    }
                }
                intent = new Intent(context, FishCircleDetailActivity.class);
                intent.putExtra("aid", aid);
                intent.putExtra("isFromFishCircleList", isFromFishCircleList);
            } else if (myurl.contains(FISH_CIRCLE_LIST_URL)) {
                // The main screen is started directly with two int arguments, so no intent is
                // built here.
                MainActivity.start(context, 1, 1);
            } else if (myurl.contains(WHITE_BAR_URL)) {
                WhiteBarShopActivity.start(context);
            }else if(myurl.contains(SCAN)){
                callScan(context);
            } else if (myurl.contains(HOUSE_BRAND_DEPARTMENT_LIST)) {
                HouseBrandApartmentActivity.start(context);
            } else if (myurl.contains(HOUSE_BRAND_DEPARTMENT_DETAIL)) {
                // The id lies between the last underscore and the last dot. For
                // ".../info_apartment_321.html", begin points just past the last underscore and
                // end at the dot, so the id is "321".
                int begin = myurl.lastIndexOf("_") + 1;
                int end = myurl.lastIndexOf(".");
                int length = myurl.length();
                if (begin >= 0 && end > 0 && length > begin && length > end) {
                    String id = myurl.substring(begin, end);
                    // A non-numeric id opens nothing, yet the branch still counts as handled.
                    if (RegexUtils.isPositiveInteger(id)) {
                        HouseDetailActivity.start(context, id, "apartment");
                    }
                }
            } else if (myurl.contains(HOUSE_SECOND_HAND)) {
                // The helper returns the listing id and an optional floor id from the fragment.
                // For ".../info_hire_88.html#5" it returns ["88","5"]. The type string sent to the
                // detail screen differs for each of the four listing kinds.
                String[] ids = getHouseDetailIdAndJumpFloorId(myurl);
                if (ids != null) {
                    HouseDetailActivity.start(context, ids[0], "sell2", ids[1]);
                }
            } else if (myurl.contains(HOUSE_RENT)) {
                String[] ids = getHouseDetailIdAndJumpFloorId(myurl);
                if (ids != null) {
                    HouseDetailActivity.start(context, ids[0], "hire", ids[1]);
                }
            } else if (myurl.contains(HOUSE_BEG_SECOND_HAND)) {
                String[] ids = getHouseDetailIdAndJumpFloorId(myurl);
                if (ids != null) {
                    HouseDetailActivity.start(context, ids[0], "buy2", ids[1]);
                }
            } else if (myurl.contains(HOUSE_BEG_RENT)) {
                String[] ids = getHouseDetailIdAndJumpFloorId(myurl);
                if (ids != null) {
                    HouseDetailActivity.start(context, ids[0], "behire", ids[1]);
                }
            } else if (myurl.contains(HOUSE_MAP_RENT)) {
                // The map screen receives 1 for rent links and 2 for sale links.
                HouseMapActivity.start(context, 1);
            } else if (myurl.contains(HOUSE_MAP_SELL)) {
                HouseMapActivity.start(context, 2);
            } else if (myurl.contains(TALK_DETAIL)) {
                // The title is everything after the last '=' and is not URL-decoded. For example,
                // "...topic?title=abc" gives "abc".
                String talkTitle = myurl.substring(myurl.lastIndexOf("=") + 1);
                TalkDetailActivity.start(context, talkTitle);
            } else if (myurl.contains(ALL_TALK)) {
                AllTalkActivity.start(context);
            } else {
                // router gets the original link rather than the rewritten one. If it takes the
                // link, handleByNativeActivity stays true and nothing is started here.
                if (!router(context, url)) {
                    handleByNativeActivity = false;
                    if (use2RedirectLoadH5UrlActivity) {
                        // The web fallback runs only when the caller allows it; otherwise no
                        // screen opens and false is returned.
                        intent = new Intent(context, LoadH5UrlActivity.class);
                        intent.putExtra("url", myurl);
                    }
                }
            }
            // For web-page intents, the url extra is replaced with the original trimmed link, so
            // an https link keeps its scheme. This also overwrites the rewritten link that
            // ifLoadH5 stored.
            if (!handleByNativeActivity && intent != null) {
                intent.putExtra("url", url.trim());
            }
            if (intent != null) {
                /**
                 * 统一解决跳转逻辑
                 */
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_NEW_TASK.
                // startActivity needs that flag when the context is not an Activity.
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception in a branch, including number parsing, is logged and the link is
            // reported as not handled.
            Logger.e(e.getMessage());
            return false;
        }
        // The result tells the caller whether a native screen handled the link, as explained
        // above.
        return handleByNativeActivity;
    }

    /**
     * Returns true as soon as the link matches one of the board list patterns and the lookup is
     * queued. The screen is chosen later in the callback, so true does not mean that a screen has
     * opened yet.
     */
    public static boolean router(final Context context, final String url) {
        if (!TextUtils.isEmpty(url)) {
            // There is one pattern for each board host, in an html path form and a thread.php
            // form. The unescaped dots in the patterns match any character.
            String regexBBSXmHtm = "bbs.forum.example/thread-htm-fid-\\d+.html";
            String regexBBSZZHtm = "bbs.zz.forum.example/thread-htm-fid-\\d+.html";
            String regexBBSQZHtm = "bbs.qz.forum.example/thread-htm-fid-\\d+.html";
            String regexBBSJJHtm = "bbs.jj.forum.example/thread-htm-fid-\\d+.html";
            String regexBBSXmPhp = "bbs.forum.example/thread.php?fid=\\d+";
            String regexBBSZZPhp = "bbs.zz.forum.example/thread.php?fid=\\d+";
            String regexBBSQZPhp = "bbs.qz.forum.example/thread.php?fid=\\d+";
            String regexBBSJJPhp = "bbs.jj.forum.example/thread.php?fid=\\d+";
            if (find(regexBBSXmHtm, url) || find(regexBBSZZHtm, url) || find(regexBBSQZHtm, url) || find
                    (regexBBSJJHtm, url) || find(regexBBSJJPhp, url) || find(regexBBSQZPhp, url) ||
                    find(regexBBSXmPhp, url) || find(regexBBSZZPhp, url)) {
                String fid = getFid(url);
                BaseEncryptInfo params = BaseEncryptInfo.getInstance(context);
                params.setCallback("quan.get_quan_by_fid");
                // The shared BaseEncryptInfo instance has its callback name set and its parameters
                // reset before the fid is added.
                params.resetParams();
                params.putParam("fid", fid);

                // The request is tagged with the context, so OkGo calls that cancel by tag can
                // drop it.
                OkGo.get(FishUrls.GET_SERVER_ROOT_URL())//
                        .tag(context)//
                        .execute(new JsonCallback<CircleQuanEntity>() {
                            @Override
                            public void onSuccess(CircleQuanEntity circleQuanEntity,
                                                  Call call, Response response) {
                                // RESULT_OK opens the circle. Any other answer, or none, loads the
                                // original link as a web page.
                                if (circleQuanEntity != null && circleQuanEntity.errCode == BaseEntity.RESULT_OK) {
                                    UrlParse.startCircle(context, circleQuanEntity.data.qid);
                                } else {
                                    //未自动创建到指定吧
                                    Intent intent = new Intent(context, LoadH5UrlActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("handleByNative", false);
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    context.startActivity(intent);
                                }
                            }
                        });

                // The lookup runs in the background, so true is returned right away and the
                // callback opens the circle or the web page later.
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the first run of digits in the link, or null when the link has none.
     */
    private static String getFid(String url) {
        String regex = "\\d+";
        Matcher matcher = match(regex, url);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    /**
     * Uses find, so the pattern may match anywhere in the text, not only the whole string.
     */
    private static boolean find(String regex, String url) {
        Matcher matcher = match(regex, url);
        return matcher.find();
    }

    /**
     * The pattern is compiled again on every call. Nothing is cached.
     */
    private static Matcher match(String regex, String url) {
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(url);
    }

    /**
     * Returns null only for an empty link. Otherwise it always returns a two-element array whose
     * elements stay "" when no id is found.
     */
    private static String[] getHouseDetailIdAndJumpFloorId(String myurl) {
        if (TextUtils.isEmpty(myurl)) {
            return null;
        }
        int length = myurl.length();
        String[] ids = {"", ""};
        // The listing id lies between the last underscore and the last dot.
        int begin = myurl.lastIndexOf("_");
        begin += 1;
        int end = myurl.lastIndexOf(".");
        String id;
        if (begin >= 0 && length > begin && length > end) {
            id = myurl.substring(begin, end);
            if (!TextUtils.isEmpty(id)) {
                ids[0] = id;
            }
        }
        // The floor id is the text after the last '#', kept only when it is a positive integer.
        // For example, "#5" gives "5", while "#top" leaves it "".
        if (myurl.contains("#")) {
            begin = myurl.lastIndexOf("#");
            if (begin >= 0 && length > begin) {
                id = myurl.substring(begin + 1);
                if (RegexUtils.isPositiveInteger(id)) {
                    ids[1] = id;
                }
            }
        }
        return ids;
    }

    public static int getUidFromHomeUrl(int uid, String homeUrl) {
        if (!TextUtils.isEmpty(homeUrl)) {
            String xiaoYuRegex = ".+?\\.(portal)\\.example\\/u\\/(\\d+)";
            String bbs = ".+?bbs\\.(\\w+)\\.c\\w+\\/u\\.php\\?uid=(\\d+)";
            String bbsXMFish = ".+?bbs\\.(\\w{2})\\.forum\\.example\\/u.php\\?uid=(\\d+)";
            String uidStr = String.valueOf(uid);
            Pattern pattern = Pattern.compile(xiaoYuRegex);
            Matcher matcher = pattern.matcher(homeUrl);
            if (matcher.find()) {
                // The uid is taken as everything after the last slash, so any trailing query or
                // fragment fails the positive-integer check below.
                int index = homeUrl.lastIndexOf("/");
                uidStr = homeUrl.substring(index + "/".length());
            } else if (Pattern.compile(bbs).matcher(homeUrl).find()) {
                // The uid is taken as everything after the last "?uid=".
                int index = homeUrl.lastIndexOf("?uid=");
                uidStr = homeUrl.substring(index + "?uid=".length());
            } else if (Pattern.compile(bbsXMFish).matcher(homeUrl).find()) {
                int index = homeUrl.lastIndexOf("?uid=");
                uidStr = homeUrl.substring(index + "?uid=".length());
            }
            // Text that is not a positive integer leaves the uid that was passed in.
            if (!TextUtils.isEmpty(uidStr) && RegexUtils.isPositiveInteger(uidStr)) {
                uid = Integer.valueOf(uidStr);
            }
        }
        return uid;
    }

    /**
     * Maps a link's host to a fixed code, and returns 0 for empty links, portal links and unknown
     * hosts. The qz, zz and jj hosts are tested before XMFISH, because each forum host among them
     * contains "forum.example".
     */
    public static int getIfbbs(String url) {
        int ifbbs = 0;

        if (TextUtils.isEmpty(url)) {
            return 0;
        }

        if (url.contains(QZFISH) || url.contains(QZFISH_QZ)) {
            // The code values are compared in ifLoadH5 with the integer from FishTool.getCityCode.
            ifbbs = 350500;
        } else if (url.contains(ZZFISH) || url.contains(ZZFISH_ZZ)) {
            ifbbs = 350600;
        } else if (url.contains(JJJ8) || url.contains(JJJ8_JJ)) {
            ifbbs = 350580;
        } else if (url.contains(XMFISH)) {
            // Reached only when none of the qz, zz or jj hosts matched, since those contain this
            // text too.
            ifbbs = 350200;
        } else if (url.contains(XIAOYU)) {
            // This branch and the else below both give 0, which ifLoadH5 treats like a match with
            // the current code.
            ifbbs = 0;
        } else {
            ifbbs = 0;
        }

        return ifbbs;
    }

    /**
     * 处理原生跳转到H5的链接，添加from等参数这次要进行传给native
     *
     * @param url  需要处理的url
     * @param from 传递的from参数值，来自于哪个页面
     * @return 处理后的url地址
     */
    public static String handleDetailUrlAddParamsWithFrom(String url, int from) {
        // A null or empty link becomes "" rather than null.
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            if (url.contains(T1_XIAOYU) || url.contains(T1_XMFISH) || url.contains(T1_QZFISH)
                    || url.contains(T1_ZZFISH) || url.contains(T1_JJJ8) || url.contains(T1_QZFISH_QZ)
                    || url.contains(T1_ZZFISH_ZZ) || url.contains(T1_JJJ8_JJ)
                    || url.contains(T3_QZFISH) || url.contains(T3_QZFISH_QZ) || url.contains(T3_ZZFISH)
                    || url.contains(T3_ZZFISH_ZZ) || url.contains(T3_JJJ8) || url.contains(T3_JJJ8_JJ)
                    || url.contains(T3_XMFISH)) {
                // Query-style thread links already have a '?', so from is appended with '&'. For
                // example, "...read.php?tid=9" with from 4 becomes "...read.php?tid=9&from=4".
                url = url + "&from=" + from;
            } else if (url.contains(T2_XMFISH) || url.contains(T2_QZFISH) || url.contains(T2_ZZFISH)
                    || url.contains(T2_JJJ8) || url.contains(T2_QZFISH_QZ) || url.contains(T2_ZZFISH_ZZ)
                    || url.contains(T2_JJJ8_JJ)) {
                // Path-style links have no query yet, so from starts one. For example,
                // "...read-htm-tid-9.html" with from 4 becomes "...read-htm-tid-9.html?from=4".
                // Links in neither group come back unchanged.
                url = url + "?from=" + from;
            }
        }
        return url;
    }

    /**
     * Chooses how a thread link opens. Links from a host whose getIfbbs code is 0 or equals the
     * current code get the native detail screen with the thread id. Links from any other host get
     * the web page. The choice is stored in the handleByNative extra, which parseUrl reads.
     */
    public static Intent ifLoadH5(String myurl, int type, Map<String, String> paramMap, List<String> list, Context
            context) {

        int param = 0;
        {
            // A city code that is not numeric throws here. parseUrl catches the error and returns
            // false.
            int cityId = Integer.valueOf(FishTool.getCityCode(context));
            int ifbbs = getIfbbs(myurl);
            Intent intent;
            if (ifbbs == cityId || ifbbs == 0) {
                intent = new Intent(context, DetailActivity.class);
                if (type == 1) {
                    // Type 1 reads tid from the query map. A null map or a missing tid throws.
                    param = Integer.valueOf(paramMap.get("tid"));

                } else if (type == 2) {
                    // Type 2 uses the first digit run of the link as the thread id.
                    param = Integer.valueOf(list.get(0).toString());
                    if (350580 == ifbbs && myurl.contains(T2_JJJ8)) {
                        param = Integer.valueOf(list.get(1).toString());
                    }
                }
                // Passes the from parameter through; it may be null when the link has no from
                // parameter.
                intent.putExtra("from", paramMap.get("from"));
                // 用于跳转楼层
                String pid = getPidFromUrlForJumpFloor(myurl, paramMap);
                // The pid extra is set only when a floor id was found. For example,
                // "...read-htm-tid-5.html#77" sends "77".
                if (!TextUtils.isEmpty(pid)) {
                    intent.putExtra("pid", pid);
                }
                intent.putExtra("goComment", paramMap.get("goComment"));
                intent.putExtra("tid", param);
                intent.putExtra("ifbbs", ifbbs);
                // true here keeps parseUrl's return value true. The web branch below stores false
                // instead.
                intent.putExtra("handleByNative", true);
            } else {
                // The web page gets the rewritten link here. parseUrl later replaces it with the
                // original trimmed link.
                intent = new Intent(context, LoadH5UrlActivity.class);
                intent.putExtra("url", myurl);
                intent.putExtra("handleByNative", false);
            }
            return intent;
        }
    }

    /**
     * A pid query parameter wins. Otherwise the text after the last '#' is used, without any check
     * that it is numeric, and the result is null when the link has neither.
     */
    private static String getPidFromUrlForJumpFloor(String url, Map<String, String> paramMap) {
        if(TextUtils.isEmpty(url)) return null;
        String pid = null;
        if (paramMap != null) {
            pid = paramMap.get("pid");
            if (!TextUtils.isEmpty(pid)) {
                return pid;
            }
        }
        if (url.contains("#")) {
            pid = url.substring(url.lastIndexOf("#") + 1);
        }
        return pid;
    }

    /**
     * Never returns null except when decoding throws, for example on a malformed percent escape. A
     * link without a query gives an empty map.
     */
    public static Map<String, String> getQueryParams(String url) {
        try {
            Map<String, String> map = new HashMap<>();
            url = url.trim();
            // Only the text between the first and second '?' is parsed. Anything after a second
            // '?' is ignored.
            String[] urlParts = url.split("\\?");
            if (urlParts.length > 1) {
                String query = urlParts[1];
                for (String param : query.split("&")) {
                    // Only the part before a second '=' becomes the value. For example, "a=b=c"
                    // gives a → "b". A key without '=' maps to "".
                    String[] pair = param.split("=");
                    String key = URLDecoder.decode(pair[0], "UTF-8");
                    String value = "";
                    if (pair.length > 1) {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    }

                    // A repeated key keeps its last value. For example, "?x=1&x=2" gives x → "2".
                    map.put(key, value);
                }
            }
            return map;
        } catch (Exception e) {
            Logger.e(e.getMessage());
            return null;
        }
    }

    /**
     * 用于在html中调用
     */
    public static void htmlOpen(String json, int type, Activity activity) {
        // Writes the incoming json to standard output. The json text has no effect on what is
        // opened.
        System.out.println("json====htmlOpen=========>" + json);
        try {
            Intent intent = null;
            // The request code lets the calling Activity tell the returning screen apart in
            // onActivityResult.
            int requestCode = 1;
            if (!TextUtils.isEmpty(json)) {
            }
            // Type 1 opens login, and type 2 opens first publish with 1018.
            if (type == 1) {
                requestCode = FishConstants.LOGIN_REQUEST_CODE;
                intent = new Intent(activity, LoginActivity.class);
            } else if (type == 2) {
                requestCode = 1018;
                intent = new Intent(activity, FirstPublishActivity.class);
            }
            // Type 1 results arrive with FishConstants.LOGIN_REQUEST_CODE and type 2 results with
            // 1018.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * 退出。
     */
    public static void logout(final Context mContext, DialogInterface.OnDismissListener onDismissListener) {
        // The user is signed out before the dialog appears, so both buttons act on an already
        // signed-out session.
        UIHelper.loginOut(mContext, false);
        // Tells listeners on the default Dispatcher that the user info changed, right after the
        // local sign-out.
        Dispatcher.getDefault().post(DispatcherDataType.USER_INFO_CHANGED);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MaterialAlertDialogStyle);
        // The dialog cannot be cancelled with back or by touching outside, so the user must choose
        // one of the two buttons.
        builder.setMessage("异地登录，退出当前帐号！").setCancelable(false)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The positive button signs out again with false.
                        UIHelper.loginOut(mContext, false);
                    }
                }).setNegativeButton("重新登录", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only an Activity context gets the true variant of loginOut. Any other
                        // context gets false, as the positive button does.
                        if (mContext instanceof Activity) {
                            UIHelper.loginOut(mContext, true);
                        } else {
                            UIHelper.loginOut(mContext, false);
                        }
                    }
                });

        AlertDialog dialog = builder.create();
        // The caller's listener, when one is given, runs once the dialog is dismissed by either
        // button.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static List<String> toPattern(String url) {
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(url);
        List<String> list = new ArrayList<String>();
        while (m.find()) {
            String srcStr = m.group();
            list.add(srcStr);
        }

        return list;
    }

    /**
     * Returns the raw, undecoded text between the first and second '?', "" when there is no query,
     * and null when the link is null.
     */
    public static String getStringQueryParams(String url) {
        try {
            String query = "";
            url = url.trim();
            String[] urlParts = url.split("\\?");
            if (urlParts.length > 1) {
                query = urlParts[1];
            }
            return query;
        } catch (Exception e) {
            Logger.e(e.getMessage());
            return null;
        }
    }

    /**
     * Asks for the camera permission through Dexter. The scanner opens only once the permission is
     * granted, and a denial opens a settings prompt with an explanation text.
     */
    private static void callScan(final Context context) {
        Dexter.checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                ScanActivity.start(context);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                PermissionsHelper.openSettingPermission(context, R.string.camera_permission_request);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken
                    token) {
                // Goes on with the system permission request at once, without showing any
                // rationale first.
                token.continuePermissionRequest();
            }
        }, "android.permission.CAMERA");
    }

    /**
     * The value passed as resultCode is used as the request code of startActivityForResult, and
     * only when the circle home screen is opened.
     */
    public static void startCircleForResult(Activity activity, int qid, int resultCode) {
        startCircle(activity, qid, resultCode);
    }

    /**
     * Uses 0 as the request code. With an Activity context, the caller's onActivityResult still
     * receives the result with request code 0.
     */
    public static void startCircle(Context context, int qid) {
        startCircle(context, qid, 0);
    }

    /**
     * The four house circle ids open the house list screens. Any other qid opens the circle home
     * screen, started for a result from an Activity and with FLAG_ACTIVITY_NEW_TASK from any other
     * context.
     */
    private static void startCircle(Context context, int qid, int resultCode) {
        if (qid == HouseConstants.QID_HOUSE_RENT) {
            HouseListRentActivity.start(context, true);
        } else if (qid == HouseConstants.QID_HOUSE_SECOND_HAND) {
            HouseListSecondHandActivity.start(context, true);
        } else if (qid == HouseConstants.QID_HOUSE_BEG_RENT) {
            HouseListBegRentActivity.start(context, true);
        } else if (qid == HouseConstants.QID_HOUSE_BEG_SECOND_HAND) {
            HouseListBegSecondHandActivity.start(context, true);
        } else {
            Intent intent = new Intent(context, CircleHomeActivity.class);
            intent.putExtra("qid", qid);
            //判断一下是否为Activity跳转的
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, resultCode);
            } else {
                // A non-Activity context cannot receive a result, so the screen is started without
                // one, in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
