/*
 * Keeps app settings in a SharedPreferences store named by FISH_PREFERENT_NAME and exposes them as
 * static save/get pairs: city, login details, push client, payment source, post tips and many
 * one-time guide flags. It also has helpers for number formatting and opening the dialer. Each
 * pair writes and reads one key constant, so a value saved by a setter is returned by its getter
 * on any later call that passes a Context. Several getters pass their own default for when nothing
 * has been saved yet. The city-code setter and the mobile getter also use the UserMgr singleton,
 * and the main-post prompt setter clears a static flag on FishApplication. The class keeps no
 * mutable state of its own.
 */
package com.sydaria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.sydaria.R;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.SharedPreferencesUtil;
import com.sydaria.base.tools.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class FishTool {
	 /**
	  * Store name passed by every accessor here except the pay-source and advertising-interval
	  * pairs. Those call the SharedPreferencesUtil overloads that take no store name, so their
	  * values are kept wherever those overloads put them.
	  */
	 private static final String FISH_PREFERENT_NAME = "fish_preferent";
	
	 /**厦门地区编码*/
	 public static final String CITY_CODE_XM = "350200";

	 //key 统一管理begin-------------
	private static final String KEY_HOT_TODAY_LAST_TIME= "key_hot_today_last_time";
	private static final String KEY_HOT_TODAY_READ_TIME= "key_hot_today_read_time";//帖子已阅读时间
	/**
	 * The string values below are the keys actually saved on the device. Changing a value makes
	 * existing installs lose the data stored under the old key. Reusing a value for two constants
	 * makes them share one entry.
	 */
	private static final String KEY_MAIN_POST_PROMPT = "key_main_post_prompt";
	private static final String KEY_POST_THREAD_CHECK_MOBILE ="key_post_thread_check_mobile";
	private static final String KEY_PRE_POST_THREAD_MSG ="key_pre_post_thread_msg";
	private static final String KEY_AFTER_POST_THREAD_MSG ="key_after_post_thread_msg";
	//帖子
	private static final String KEY_POST_IFSHOW_BINDPHONE_TIPS ="key_post_ifshow_bindphone_tips";//绑定是否提醒
	private static final String KEY_POSTAFTER_IFSHOW_BINDPHONE_TIPS ="key_postafter_ifshow_bindphone_tips";//绑定是否提醒
	private static final String KEY_POSTBEFORE_IFSHOW_BINDPHONE_TIPS ="key_postbefore_ifshow_bindphone_tips";//绑定是否提醒
	private static final String KEY_POST_ADVERTISING_INTERVAL = "key_post_advertising_interval";//广告轮播间隔时间

	private static final String K_CITY_CODE = "k_city_code";
	private static final String K_CITY_NAME = "k_city_name";
	//是否能直播
	private static final String K_IFLIVE_FLAG = "k_iflive_flag";
	private static final String K_IFSHO_FLAG = "k_ifshow_flag";
	private static final String KEY_MOBILE = "key_mobile";
	private static final String KEY_PSD = "key_psd";
	private static final String KEY_LOGINNANME = "key_loginname";
	private static final String KEY_TOKEN = "key_token";
	private static final String KEY_VERSION_CODE = "key_version_code";
	private static final String KEY_CLIENT_ID = "key_client_id";
	private static final String KEY_PUSH_STATUS = "key_push_status";
	/**标签选中标识,true选中，false未选中*/
	private static final String KEY_FLOW_TAG_FLAG = "key_flow_tag_flag";
	private static final String KEY_FISH_URLS = "key_fish_urls";
	//微信支付来源
	private static final String KEY_WINXIN_PAYFROM = "key_winxin_payfrom";
	private static final String KEY_IS_SHOW_DETAIL_GUIDE = "key_is_show_detail_guide";
	private static final String KEY_IS_SHOW_PUBLISH_GUIDE = "key_is_show_publish_guide";
	private static final String KEY_IS_SHOW_LIFE_GUIDE = "key_is_show_life_guide";
	private static final String KEY_IS_SHOW_HOME_GUIDE = "key_is_show_home_guide";
	private static final String KEY_IS_SHOW_SIGN_GUIDE = "key_is_show_sign_guide";
	private static final String KEY_IS_SHOW_HOME_SIGN_GUIDE = "key_is_show_home_sign_guide";
	private static final String KEY_IS_SHOW_PUBLISH_SUCCESSSHARE_GUIDE = "key_is_show_publish_successshare_guide";
	//直播相关引导介绍
	private static final String KEY_LIVE_ENTER_GUIDE = "key_live_enter_guide";
	private static final String KEY_LIVE_TITLE_GUIDE = "key_live_title_guide";
	private static final String KEY_LIVE_CATEGORY_GUIDE = "key_live_category_guide";
	private static final String KEY_LIVE_CHANNEL = "key_live_channel";
	private static final String KEY_DETAIL_SHARE_GUIDE = "key_detail_share_guide";
	private static final String KEY_DETAIL_COMMENT_GUIDE = "key_detail_comment_guide";
	private static final String KEY_DETAIL_REPORT_GUIDE = "key_detail_report_guide";
	private static final String KEY_DETAIL_TURN_PAGE_GUIDE = "key_detail_turn_page_guide";
	private static final String KEY_HOME_V3_EXPAND_TIP = "key_home_v3_expand_tip";

	/**
	 * Private so the class is never instantiated; every member is static.
	 */
	private FishTool(){}
	
	/**是否为debug 状态*/
	public static boolean isDebug(Context context) {
		// Reads a build-time string resource. Only "true" in any letter case counts as debug, so
		// values such as "1", "yes" or " true" with a space all give false.
		String compare = context.getString(R.string.is_debug);
		
		return "true".equalsIgnoreCase(compare);
	}
	
	/**
	 * Same test as isDebug but on the is_rc resource. Its only caller here is getFishUrls, which
	 * uses it as the default when no URL choice has been saved.
	 */
	private static boolean isRC(Context context) {
		String compare = context.getString(R.string.is_rc);
		
		return "true".equalsIgnoreCase(compare);
	}
	
	/**保存城市code*/
	public static void saveCityCode(Context context, String cityid) {
		// Updates the in-memory UserMgr copy before writing to disk, so code reading UserMgr sees
		// the new city at once, even before the preference write finishes.
		UserMgr.getInstance().refreshCityId(cityid);
		SharedPreferencesUtil.setValue(context, K_CITY_CODE, cityid, FISH_PREFERENT_NAME);
	}
	
	/**获得城市code*/
	public static String getCityCode(Context context) {
		// A null context returns "" without touching the store, so callers that may run after
		// teardown get an empty code instead of an exception.
		if (context == null)
			return "";
		else
			return SharedPreferencesUtil.getValue(context, K_CITY_CODE, FISH_PREFERENT_NAME);
	}
	
	/**保存城市name*/
	public static void saveCityName(Context context, String cityname) {
		// Removes every occurrence of the character 市 before saving, so the stored name has it
		// nowhere. A null cityname throws NullPointerException here, before anything is written.
		SharedPreferencesUtil.setValue(context, K_CITY_NAME, cityname.replace("市", ""), FISH_PREFERENT_NAME);
	}
	
	/**获得城市name*/
	public static String getCityName(Context context) {
		
		if (context == null)
			return "";
		return SharedPreferencesUtil.getValue(context, K_CITY_NAME, FISH_PREFERENT_NAME);
	}



	/**保存是否能直播标识*/
	public static void saveIfLive(Context context, int iflive) {
		boolean ifLive;
		// Only the exact value 1 means true. 0, 2 and -1 are all saved as false.
		if (iflive == 1) ifLive = true;
		else ifLive = false;
		SharedPreferencesUtil.setBoolean(context, K_IFLIVE_FLAG, ifLive, FISH_PREFERENT_NAME);
	}
	
	/**获得是否能直播标识 
	 * @param context
	 * */
	public static boolean getIfLive(Context context) {
		// Defaults to false, so live is treated as not allowed until saveIfLive has run.
		boolean ifLive = SharedPreferencesUtil.getBoolean(context, K_IFLIVE_FLAG, FISH_PREFERENT_NAME,false);
		return ifLive;
	}
	
	/**
	 * 保存是否运动报名,发帖所地方标识
	 * @param context
	 * @param ifshow
	 */
	public static void saveIfShowTag(Context context, int ifshow) {
		SharedPreferencesUtil.setInteger(context, K_IFSHO_FLAG, ifshow, FISH_PREFERENT_NAME);
	}
	
	/**
	 * 获得是否运动报名
	 * @param context
	 * @return
	 */
	public static int getIfShowTag(Context context) {
		return SharedPreferencesUtil.getInteger(context, K_IFSHO_FLAG, FISH_PREFERENT_NAME);
	} 

	/**保存号码*/
	public static void saveMobile(Context context, String mobile) {
		// Non-numeric input is dropped without notice and the previously saved mobile stays.
		// Whatever RegexUtils.isNumeric rejects never reaches the store.
		if (RegexUtils.isNumeric(mobile)) {
			SharedPreferencesUtil.setValue(context, KEY_MOBILE, mobile,FISH_PREFERENT_NAME);
		}
	}
	
	/**获得号码*/
	public static String getMobile(Context context) {
		// The UserMgr value wins when it is non-empty. The stored preference is read only when it
		// is null or "", which makes this a fallback for when UserMgr has no mobile.
		String mobile = UserMgr.getInstance().getMobile();
		if (TextUtils.isEmpty(mobile)) {
			mobile = SharedPreferencesUtil.getValue(context,KEY_MOBILE, FISH_PREFERENT_NAME);
		}
		return mobile;
	}
	
	/**保存密码*/
	public static void savePsd(Context context, String mobile) {
		// The + "" turns a null argument into the four-character string "null", which is then
		// saved and later returned by getPsd as if it were real.
		SharedPreferencesUtil.setValue(context, KEY_PSD, mobile + "",FISH_PREFERENT_NAME);

	}
	
	/**获得密码*/
	public static String getPsd(Context context) {
		String mobile = SharedPreferencesUtil.getValue(context,KEY_PSD,	FISH_PREFERENT_NAME);
		return mobile;
	}
	
	/**保存登录名*/
	public static void saveLoginName(Context context, String name) {
		// As in savePsd, a null name is saved as the string "null".
		SharedPreferencesUtil.setValue(context, KEY_LOGINNANME, name + "",FISH_PREFERENT_NAME);

	}
	
	/**获得登录名*/
	public static String getLoginName(Context context) {
		String name = SharedPreferencesUtil.getValue(context,KEY_LOGINNANME,	FISH_PREFERENT_NAME);
		return name;
	}

	
	/**保存token*/
	public static void saveToken(Context context,String token) {
		SharedPreferencesUtil.setValue(context, KEY_TOKEN, token,FISH_PREFERENT_NAME);
	}
	
	/**获得token*/
	public static String getToken(Context context) {
		// Same null-context guard as getCityCode: returns "" rather than calling into the
		// preference utility.
		if (context == null){
			return "";
		}else {
			return SharedPreferencesUtil.getValue(context,KEY_TOKEN, FISH_PREFERENT_NAME);
		}
	}
	
	/**保存versionCode*/
	public static void saveVersionCode(Context context,int version) {
		SharedPreferencesUtil.setInteger(context, KEY_VERSION_CODE, version,FISH_PREFERENT_NAME);
	}
	
	/**获得versionCode*/
	public static int getVersionCode(Context context) {
		
		return SharedPreferencesUtil.getInteger(context,KEY_VERSION_CODE, FISH_PREFERENT_NAME);
		 
	}
	
	/**保存推送客户端id*/
	public static void saveClientid(Context context, String clientid) {
		SharedPreferencesUtil.setValue(context, KEY_CLIENT_ID, clientid, FISH_PREFERENT_NAME);
	}
	
	/**获得推送客户端id*/
	public static String getClientid(Context context) {
		return SharedPreferencesUtil.getValue(context,KEY_CLIENT_ID, FISH_PREFERENT_NAME);
	}
	
	/**保存推送服务运行状态*/
	public static void savePushStatus(Context context, String clientid) {
		SharedPreferencesUtil.setValue(context, KEY_PUSH_STATUS, clientid,FISH_PREFERENT_NAME);
		
	}
	
	/**获得推送服务运行状态*/
	public static String getPushStatus(Context context) { 
		return SharedPreferencesUtil.getValue(context,KEY_PUSH_STATUS, FISH_PREFERENT_NAME);
	 
	}
	
	public static void saveTagFlag(Context context, boolean isSelect) {
		SharedPreferencesUtil.setBoolean(context,KEY_FLOW_TAG_FLAG, isSelect, FISH_PREFERENT_NAME);
	}
	
	public static boolean getTagFlag(Context context) {
		return SharedPreferencesUtil.getBoolean(context,KEY_FLOW_TAG_FLAG, FISH_PREFERENT_NAME, false);
	}
	
	public static void saveFishUrls(Context context, boolean isTest) {
		SharedPreferencesUtil.setBoolean(context,KEY_FISH_URLS, isTest,FISH_PREFERENT_NAME);
	}
	
	/**未保存时默认取 is_rc 配置*/
	public static boolean getFishUrls(Context context) {
		// When no choice has been saved, the default comes from the is_rc resource. The result
		// therefore depends on the build until saveFishUrls is called once, and after that the
		// saved value always wins.
		return SharedPreferencesUtil.getBoolean(context,KEY_FISH_URLS, FISH_PREFERENT_NAME,isRC(context));
	}
	
	/**
	 * 拨号到给定号码
	 * 
	 * @param service
	 * @param phoneNum
	 */
	public static void doTel(Activity service, String phoneNum) {
		// trim() is called before the emptiness check, so a blank string like "   " is rejected
		// with the toast, while a null phoneNum throws NullPointerException.
		if (TextUtils.isEmpty(phoneNum.trim())) {
			ToastUtils.showToast(service, "电话号码无效", Toast.LENGTH_SHORT);
			return;
		}

		 Intent intent = new Intent();
		 // ACTION_VIEW with a tel: URI opens the dialer with the number filled in and does not
		 // place the call. startActivity throws ActivityNotFoundException if no app on the device
		 // handles tel: links.
		 intent.setAction(Intent.ACTION_VIEW);
		 intent.setData(Uri.parse("tel:" + phoneNum.trim()));
		 service.startActivity(intent);
	}


	public static String formatDouble(double value) {

	    // The pattern always gives at least one integer digit and exactly two decimals, e.g. 0.5
	    // gives "0.50" and 3 gives "3.00". The decimal separator comes from the default locale, so
	    // some locales print a comma.
	    DecimalFormat df = new DecimalFormat("#0.00");

	    // HALF_UP rounds 0.126 to "0.13" and 0.124 to "0.12". The decision is made on the double's
	    // exact binary value, so a decimal that looks like a tie may round down.
	    df.setRoundingMode(RoundingMode.HALF_UP);

	    String result = df.format(value);

		return result;
	}

	public static String formatDouble(String value) {
		// Throws NumberFormatException for non-numeric text and NullPointerException for null,
		// before any formatting.
		return formatDouble(Double.parseDouble(value));
	}
    public static double formatsub(double d1,double d2){  
        // Going through Double.toString uses the shortest decimal form of each double, so 0.3
        // minus 0.1 gives 0.2 here, where plain double subtraction gives 0.19999999999999998. NaN
        // or infinite input makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal b1 = new BigDecimal(Double.toString(d1));  
        BigDecimal b2 = new BigDecimal(Double.toString(d2));  
        return b1.subtract(b2).doubleValue();  
    }  
    public static double formatadd(double d1,double d2){  
        // Same approach as formatsub: 0.1 plus 0.2 returns 0.3 instead of 0.30000000000000004. The
        // result is still converted back to double, so later arithmetic can drift again.
        BigDecimal b1 = new BigDecimal(Double.toString(d1));  
        BigDecimal b2 = new BigDecimal(Double.toString(d2));  
        return b1.add(b2).doubleValue();  
    }  

	public static void savePayFrom(Context context, int payFrom) {
		// Uses the overload without a store name, so getPayFrom must use the matching overload
		// too. Adding FISH_PREFERENT_NAME to only one of the two would make the getter miss the
		// saved value.
		SharedPreferencesUtil.setInteger(context, KEY_WINXIN_PAYFROM, payFrom);
	}

	public static int getPayFrom(Context context) {
		return SharedPreferencesUtil.getInteger(context,
				KEY_WINXIN_PAYFROM);
	}

	public static void setIsShowDetailGuide(Context mContext,boolean isShow) {
		SharedPreferencesUtil.setBoolean(mContext, KEY_IS_SHOW_DETAIL_GUIDE,isShow, FISH_PREFERENT_NAME);
		
	}

	public static boolean isShowDetailGuide(Context mContext) {
		// Defaults to true, unlike most guide getters below. Here true means the guide should
		// still be shown, and the caller stores false once it has been seen.
		return SharedPreferencesUtil.getBoolean(mContext, KEY_IS_SHOW_DETAIL_GUIDE, FISH_PREFERENT_NAME, true);
	}


	public static void setIsShowPublishGuide(Context mContext, boolean isShow) {
		SharedPreferencesUtil.setBoolean(mContext, KEY_IS_SHOW_PUBLISH_GUIDE,isShow, FISH_PREFERENT_NAME);
		
	}

	public static boolean isShowPublishGuide(Context mContext) {
		// Defaults to true like isShowDetailGuide: the guide shows until it is explicitly set to
		// false.
		return SharedPreferencesUtil.getBoolean(mContext, KEY_IS_SHOW_PUBLISH_GUIDE, FISH_PREFERENT_NAME, true);
	}

	public static void setIsShowPublishSuccessShareGuide(Context mContext, boolean isShow) {
		SharedPreferencesUtil.setBoolean(mContext, KEY_IS_SHOW_PUBLISH_SUCCESSSHARE_GUIDE,isShow, FISH_PREFERENT_NAME);
		
	}

	public static boolean isShowPublishSuccessShareGuide(Context mContext) {
		// Also defaults to true, so the share guide after a successful publish shows until it is
		// turned off.
		return SharedPreferencesUtil.getBoolean(mContext, KEY_IS_SHOW_PUBLISH_SUCCESSSHARE_GUIDE, FISH_PREFERENT_NAME, true);
	}


	public static void setLifeGuide(Context mContext, boolean isShow) {
		SharedPreferencesUtil.setBoolean(mContext, KEY_IS_SHOW_LIFE_GUIDE,isShow, FISH_PREFERENT_NAME);
	}

	public static boolean getLifeGuide(Context mContext) {
		// Defaults to false. Together with the set/get pairs after it, this treats the stored flag
		// as already-shown, the opposite meaning to the isShow… getters above.
		return SharedPreferencesUtil.getBoolean(mContext, KEY_IS_SHOW_LIFE_GUIDE, FISH_PREFERENT_NAME, false);
	}

	public static void setHomeGuide(Context mContext, boolean isShow) {
		SharedPreferencesUtil.setBoolean(mContext, KEY_IS_SHOW_HOME_GUIDE,isShow, FISH_PREFERENT_NAME);
	}

	public static boolean getHomeGuide(Context mContext) {
		return SharedPreferencesUtil.getBoolean(mContext, KEY_IS_SHOW_HOME_GUIDE, FISH_PREFERENT_NAME, false);
	}

	public static void setHomeSignGuide(Context mContext, boolean isShow) {
		SharedPreferencesUtil.setBoolean(mContext, KEY_IS_SHOW_HOME_SIGN_GUIDE,isShow, FISH_PREFERENT_NAME);
	}

	public static boolean getHomeSignGuide(Context mContext) {
		return SharedPreferencesUtil.getBoolean(mContext, KEY_IS_SHOW_HOME_SIGN_GUIDE, FISH_PREFERENT_NAME, false);
	}

	public static void setSignGuide(Context mContext, boolean showSignGuide) {
		SharedPreferencesUtil.setBoolean(mContext, KEY_IS_SHOW_SIGN_GUIDE,
				showSignGuide, FISH_PREFERENT_NAME);
		
	}

	public static boolean getSignGuide(Context mContext) {
		return SharedPreferencesUtil.getBoolean(mContext, KEY_IS_SHOW_SIGN_GUIDE, FISH_PREFERENT_NAME, false);
	}

	public static void saveHotTodayLastTime(Context mContext, long lasttime) {
		SharedPreferencesUtil.setLong(mContext, KEY_HOT_TODAY_LAST_TIME, lasttime, FISH_PREFERENT_NAME);
	}

	public static long getHotTodayLastTime(Context mContext) {
		// getLong takes the default before the store name, the reverse of getBoolean's order. 0L
		// means no time has been saved yet.
		return SharedPreferencesUtil.getLong(mContext, KEY_HOT_TODAY_LAST_TIME, 0L, FISH_PREFERENT_NAME);
	}

	public static void saveHotTodayReadTime(Context mContext, long lasttime) {
		SharedPreferencesUtil.setLong(mContext, KEY_HOT_TODAY_READ_TIME, lasttime, FISH_PREFERENT_NAME);
	}

	public static long getHotTodayReadTime(Context mContext) {
		// Returns 0L until a read time has been saved, so comparisons against getHotTodayLastTime
		// see every post as unread at first.
		return SharedPreferencesUtil.getLong(mContext, KEY_HOT_TODAY_READ_TIME, 0L, FISH_PREFERENT_NAME);
	}
	
	/**
	 * put key-value 键值对
	 *
	 * @param key
	 * @param value
	 */
	public static void saveIntKey(String key , int value, Context mContext) {
		// Generic accessor that takes any key and saves it in the same store as the named
		// constants. A key equal to one of those values, such as "key_version_code", reads and
		// writes that entry.
		SharedPreferencesUtil.setInteger(mContext, key,value, FISH_PREFERENT_NAME);
	}

	/**
	 * get 对应key 的值
	 * @param key
	 * @return
	 */
	public static int getIntKey(String key , Context mContext) {
		// The default returned for a missing key is decided by SharedPreferencesUtil.getInteger,
		// not here.
		return SharedPreferencesUtil.getInteger(mContext,key, FISH_PREFERENT_NAME);
	}

	public static void saveBooleanKey(String key, Boolean b,Context mContext){
		SharedPreferencesUtil.setBoolean(mContext,key, b,FISH_PREFERENT_NAME);
	}

	public static boolean getBooleanKey(String key, Context mContext) {
		// Unsaved keys read as false.
		return SharedPreferencesUtil.getBoolean(mContext,key, FISH_PREFERENT_NAME, false);
	}

	public static void setLiveEnterGuide(Context context, boolean hasShow) {
		// Like the other live and detail guide pairs, the stored flag defaults to false on read,
		// which means the guide has not been shown.
		SharedPreferencesUtil.setBoolean(context, KEY_LIVE_ENTER_GUIDE, hasShow, FISH_PREFERENT_NAME);
	}

	public static boolean getLiveEnterGuide(Context context) {
		return SharedPreferencesUtil.getBoolean(context, KEY_LIVE_ENTER_GUIDE, FISH_PREFERENT_NAME, false);
	}

	public static void setLiveTitleGuide(Context context, boolean hasShow) {
		SharedPreferencesUtil.setBoolean(context, KEY_LIVE_TITLE_GUIDE, hasShow, FISH_PREFERENT_NAME);
	}

	public static boolean getLiveTitleGuide(Context context) {
		return SharedPreferencesUtil.getBoolean(context, KEY_LIVE_TITLE_GUIDE, FISH_PREFERENT_NAME, false);
	}

	public static void setLiveCategoryGuide(Context context, boolean hasShow) {
		SharedPreferencesUtil.setBoolean(context, KEY_LIVE_CATEGORY_GUIDE, hasShow, FISH_PREFERENT_NAME);
	}

	public static boolean getLiveCategoryGuide(Context context) {
		return SharedPreferencesUtil.getBoolean(context , KEY_LIVE_CATEGORY_GUIDE, FISH_PREFERENT_NAME, false);
	}

	public static void setLiveChannelGuide(Context context, boolean hasShow) {
		// The key constant's name lacks the word GUIDE, but it is the only key this guide pair
		// uses.
		SharedPreferencesUtil.setBoolean(context,KEY_LIVE_CHANNEL, hasShow, FISH_PREFERENT_NAME);
	}

	public static boolean getLiveChannelGuide(Context context) {
		return SharedPreferencesUtil.getBoolean(context , KEY_LIVE_CHANNEL, FISH_PREFERENT_NAME, false);
	}

	public static void setDetailShareGuide(Context context, boolean hasShow) {
		SharedPreferencesUtil.setBoolean(context,KEY_DETAIL_SHARE_GUIDE, hasShow, FISH_PREFERENT_NAME);
	}

	public static boolean getDetailShareGuide(Context context) {
		return SharedPreferencesUtil.getBoolean(context , KEY_DETAIL_SHARE_GUIDE, FISH_PREFERENT_NAME, false);
	}

	public static void setHomeV3ExpandGuide(Context context, boolean hasShow) {
		// The key value contains "tip" while the methods say guide; both methods use the same
		// constant, so they stay in step.
		SharedPreferencesUtil.setBoolean(context,KEY_HOME_V3_EXPAND_TIP, hasShow, FISH_PREFERENT_NAME);
	}

	public static boolean getHomeV3ExpandGuide(Context context) {
		return SharedPreferencesUtil.getBoolean(context , KEY_HOME_V3_EXPAND_TIP, FISH_PREFERENT_NAME, false);
	}

	public static void setDetailCommentGuide(Context context, boolean haShow) {
		SharedPreferencesUtil.setBoolean(context,KEY_DETAIL_COMMENT_GUIDE, haShow, FISH_PREFERENT_NAME);
	}

	public static boolean getDetailCommentGuide(Context context) {
		return SharedPreferencesUtil.getBoolean(context , KEY_DETAIL_COMMENT_GUIDE, FISH_PREFERENT_NAME, false);
	}

	public static void setDetailReportGuide(Context context, boolean hasShow) {
		SharedPreferencesUtil.setBoolean(context,KEY_DETAIL_REPORT_GUIDE, hasShow, FISH_PREFERENT_NAME);
	}

	public static boolean getDetailReportGuide(Context context) {
		return SharedPreferencesUtil.getBoolean(context , KEY_DETAIL_REPORT_GUIDE, FISH_PREFERENT_NAME, false);
	}


	public static void setDetailTurnPageGuide(Context context, boolean hasShow) {
		SharedPreferencesUtil.setBoolean(context, KEY_DETAIL_TURN_PAGE_GUIDE, hasShow, FISH_PREFERENT_NAME);
	}

	public static boolean getDetailTurnPageGuide(Context context) {
		return SharedPreferencesUtil.getBoolean(context, KEY_DETAIL_TURN_PAGE_GUIDE, FISH_PREFERENT_NAME, false);
	}

    /**首页发帖提示是否已显示过**/
	public static boolean getMainPostPrompt(Context context) {
		// Defaults to false: the prompt counts as not yet shown until setMainPostPrompt(true)
		// runs.
		return SharedPreferencesUtil.getBoolean(context, KEY_MAIN_POST_PROMPT, FISH_PREFERENT_NAME, false);
	}


	/**首页发帖提示是否已显示过，已显示时不再展示**/
	public static void setMainPostPrompt(Context context, boolean hasShow) {

		if(hasShow){
			// Only a true argument clears the static FishApplication flag. Passing false saves
			// false but leaves that flag as it was, so the in-memory and stored states can differ
			// until the flag is set elsewhere.
			FishApplication.isShowMainPost = false;
		}
		SharedPreferencesUtil.setBoolean(context, KEY_MAIN_POST_PROMPT, hasShow, FISH_PREFERENT_NAME);
	}

	/**
	 * 是否检查绑定手机号码
	 * @param context
	 * @param post_thread_check_mobile
	 */
	public static void savePostCheckmobile(Context context, int post_thread_check_mobile) {

		// Stored as an int, so callers compare it against their own expected values. This class
		// gives none of them a meaning.
		SharedPreferencesUtil.setInteger(context, KEY_POST_THREAD_CHECK_MOBILE,post_thread_check_mobile, FISH_PREFERENT_NAME);
	}
	public static int getPostCheckmobile(Context context) {
		int post_thread_check_mobile= SharedPreferencesUtil.getInteger(context, KEY_POST_THREAD_CHECK_MOBILE, FISH_PREFERENT_NAME);
		return post_thread_check_mobile;
	}
	/**
	 *发帖前提示语
	 * @param context
	 * @param pre_post_thread_msg
	 */
	public static void savePostbeforeTips(Context context, String pre_post_thread_msg) {
		// Null tip text is saved as the string "null" because of the + "" concatenation. Callers
		// that test for empty text will see a non-empty value.
		SharedPreferencesUtil.setValue(context, KEY_PRE_POST_THREAD_MSG, pre_post_thread_msg + "",FISH_PREFERENT_NAME);
	}
	public static String getPostbeforeTips(Context context) {
		String pre_post_thread_msg = SharedPreferencesUtil.getValue(context, KEY_PRE_POST_THREAD_MSG, FISH_PREFERENT_NAME);
		return pre_post_thread_msg;
	}

	/**
	 *发帖后提示语
	 * @param context
	 * @param after_post_thread_msg
	 */
	public static void savePostAftreTips(Context context, String after_post_thread_msg) {
		// Same null-to-"null" behaviour as savePostbeforeTips.
		SharedPreferencesUtil.setValue(context, KEY_AFTER_POST_THREAD_MSG, after_post_thread_msg + "",FISH_PREFERENT_NAME);
	}
	public static String getPostAftreTips(Context context) {
		String after_post_thread_msg = SharedPreferencesUtil.getValue(context, KEY_AFTER_POST_THREAD_MSG, FISH_PREFERENT_NAME);
		return after_post_thread_msg;
	}



	/**绑定手机号码是否提示**/
	public static void setifShowBindPhonetips(Context context, boolean ifshowShow) {
		SharedPreferencesUtil.setBoolean(context, KEY_POST_IFSHOW_BINDPHONE_TIPS, ifshowShow, FISH_PREFERENT_NAME);
	}

	/**绑定手机号码是否提示**/
	public static boolean getifShowBindPhonetips(Context context) {
		// The three bind-phone tip flags each default to true, so each prompt shows until its own
		// setter stores false. They use separate keys and do not affect one another.
		return SharedPreferencesUtil.getBoolean(context, KEY_POST_IFSHOW_BINDPHONE_TIPS, FISH_PREFERENT_NAME, true);
	}



	/**绑定手机号码是否提示**/
	public static void setifShowBeforePublishBindPhonetips(Context context, boolean ifshowShow) {
		SharedPreferencesUtil.setBoolean(context, KEY_POSTBEFORE_IFSHOW_BINDPHONE_TIPS, ifshowShow, FISH_PREFERENT_NAME);
	}

	/**绑定手机号码是否提示**/
	public static boolean getifShowBeforePublishBindPhonetips(Context context) {
		return SharedPreferencesUtil.getBoolean(context, KEY_POSTBEFORE_IFSHOW_BINDPHONE_TIPS, FISH_PREFERENT_NAME, true);
	}

	/**绑定手机号码是否提示**/
	public static void setifShowAfterPublishBindPhonetips(Context context, boolean ifshowShow) {
		SharedPreferencesUtil.setBoolean(context, KEY_POSTAFTER_IFSHOW_BINDPHONE_TIPS, ifshowShow, FISH_PREFERENT_NAME);
	}

	/**绑定手机号码是否提示**/
	public static boolean getifShowAfterPublishBindPhonetips(Context context) {
		return SharedPreferencesUtil.getBoolean(context, KEY_POSTAFTER_IFSHOW_BINDPHONE_TIPS, FISH_PREFERENT_NAME, true);
	}
	
	/**
	 * 广告界面轮播间隔时间
	 * @param context
	 * @param interval
	 */
	public static void setAdvertisingIntervalTime(Context context, int interval) {
		// Written without a store name, like the pay-source pair. The getter must keep calling the
		// matching no-store-name overload to find this value.
		SharedPreferencesUtil.setInteger(context, KEY_POST_ADVERTISING_INTERVAL, interval);
	}
	
	public static int getAdvertisingIntervalTime(Context context) {
		// Unlike the other reads, this passes 0 as the third argument and no store name, so it
		// goes through a different getInteger overload than getIntKey.
		return SharedPreferencesUtil.getInteger(context, KEY_POST_ADVERTISING_INTERVAL, 0);
	}


}
