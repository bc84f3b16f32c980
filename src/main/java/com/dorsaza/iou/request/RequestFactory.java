/*
 * Builds signed, encrypted JSON requests for numbered transaction codes and checks the signature
 * of a head/body pair. Each build* method gathers its fields into a map and passes it to
 * buildRequest with a four-digit code. Most of those fields are ids read from the AppManager2
 * singleton. buildRequest encrypts all fields as one JSON string, puts the ciphertext in
 * body.data, and signs the head fields plus that ciphertext through signParams and
 * buildSignString. verifySignature rebuilds the same sorted key=value string from a given head and
 * body, so both directions sign text built the same way.
 */
package com.dorsaza.iou.request;

import android.app.Activity;

import com.dorsaza.iou.R;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.common.SdkConfig;
import com.dorsaza.iou.common.SdkLog;
import com.dorsaza.iou.util.AmountFormatter;
import com.dorsaza.iou.util.DeviceInfo;
import com.dorsaza.iou.util.RsaUtil;
import com.dorsaza.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class RequestFactory {
	

	/**
	 * Returns params whose body is JSON of the form {body:{data:ciphertext}, head:{tranNo,
	 * tranTime, tranCode, platCode, deviceType, deviceSys, signature}}. The params map is only
	 * read. On any exception the stack trace is printed and the request is returned as far as it
	 * was built, possibly with no body entity.
	 */
	public static RequestParams buildRequest(Activity activity, String tranCode, Map<String, String> params) {
		RequestParams request = new RequestParams();
		// tranTime is local time as 14 digits, year down to second; a new SimpleDateFormat per
		// call means no formatter instance is shared between threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String tranTime = sdf.format(System.currentTimeMillis());
		String uuid = UUID.randomUUID().toString();
		// tranNo is a random UUID with its four dashes removed, leaving 32 hex characters, so each
		// request gets its own transaction number.
		String tranNo = uuid.replace("-", "");
		// TreeMap keeps keys in ascending order, which fixes the field order of the string that
		// gets signed; it holds every head field except signature, plus data.
		TreeMap<String, String> signParams = new TreeMap<String, String>();
		
		

		request.setHeader("content-type","application/json;charset=utf-8");
		
		// 报文头信息
		signParams.put("tranNo", tranNo);
		signParams.put("tranTime", tranTime);
		signParams.put("tranCode", tranCode);
		signParams.put("platCode", AppManager2.getInstance().getParamInfo().getPlatCode());
		signParams.put("deviceType", DeviceInfo.getScreenSizeLevel(activity));
		signParams.put("deviceSys", "1");

		// header repeats the values put into signParams; verifySignature rebuilds its string from
		// head keys, so a field added to only one of the two makes the signed text differ from the
		// sent head.
		JSONObject header = new JSONObject();
		JSONObject body = new JSONObject();
		JSONObject data = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			header.put("tranNo", tranNo);
			header.put("tranTime", tranTime);
			header.put("tranCode", tranCode);
			header.put("platCode", AppManager2.getInstance().getParamInfo().getPlatCode());
			header.put("deviceType", DeviceInfo.getScreenSizeLevel(activity));
			header.put("deviceSys", "1");

			// Caller fields are copied as given; deviceNo is written afterwards, so any deviceNo
			// entry from the caller is replaced.
			for (String key : params.keySet()) {
				data.put(key, params.get(key));
			}
			
			data.put("deviceNo", DeviceInfo.getDeviceUniqueId(activity));

			// 报文体信息
			String encrypt = RsaUtil.encryptByPublicKey(data.toString(), SdkConfig.publicKey);
			// The whole data object is encrypted with SdkConfig.publicKey as one JSON text, and
			// that same ciphertext is what gets signed, so the signature covers the encrypted
			// payload rather than each plain field.
			body.put("data", encrypt);
			// 签名
			signParams.put("data", encrypt);

			// 获取签名
			header.put("signature", signParams(signParams));

			json.put("body", body);
			json.put("head", header);
			StringBuffer jsonBuffer = new StringBuffer();
			jsonBuffer.append(json.toString());

			// The logged text holds the fields only as ciphertext, not their plain values.
			SdkLog.logDebug("request:" + json.toString());
			// The body is the JSON text encoded as UTF-8, matching the content-type header set
			// above.
			request.setBodyEntity(new StringEntity(json.toString(), "utf-8"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return request;
	}
	
	/**
	 * Code 1001 sends the stored token and appUserId, with SdkConfig.terminalNo under the field
	 * name "key".
	 */
	public static RequestParams buildAuthRequest(Activity activity) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("token", AppManager2.getInstance().getParamInfo().getToken());
		params.put("appUserId", AppManager2.getInstance().getParamInfo().getAppUserId());
		params.put("key", SdkConfig.terminalNo);

		RequestParams requestParams = buildRequest(activity, "1001", params);
		return requestParams;
	}

	/**
	 * Code 1002; userId is sent only when user info yields a non-empty id. Any exception while
	 * reading it, such as from absent user info, is printed, and the request is then built without
	 * userId.
	 */
	public static RequestParams buildUserQueryRequest(Activity activity) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("appUserId", AppManager2.getInstance().getParamInfo().getAppUserId());
		try {
			if (AppManager2.getInstance().getUserInfo().getUserId() != null
					&& !AppManager2.getInstance().getUserInfo().getUserId().equals("")) {
				params.put("userId", AppManager2.getInstance().getUserInfo().getUserId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		RequestParams requestParams = buildRequest(activity, "1002", params);
		return requestParams;
	}
	
	/**
	 * Code 1003; mobile is sent as mobilePhone and smsCodeType as smsType.
	 */
	public static RequestParams buildSmsCodeRequest(Activity activity, String mobile, String smsCodeType) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("appUserId", AppManager2.getInstance().getParamInfo().getAppUserId());
		params.put("mobilePhone", mobile);
		params.put("smsType", smsCodeType);

		RequestParams requestParams = buildRequest(activity, "1003", params);
		return requestParams;
	}


	/**
	 * Code 1004; accountNo is sent as acctNo, verifyCode as smsVCode and pic as otherInfo.
	 */
	public static RequestParams buildRealNameAuthRequest(Activity activity, String realName, String certId, String accountNo,
			String phone, String verifyCode, String pic) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("appUserId", AppManager2.getInstance().getParamInfo().getAppUserId());
		params.put("realName", realName);
		params.put("certId", certId);
		params.put("acctNo", accountNo);
		params.put("mobilePhone", phone);
		params.put("smsVCode", verifyCode);
		params.put("otherInfo", pic);

		RequestParams requestParams = buildRequest(activity, "1004", params);
		return requestParams;
	}
	
	/**
	 * Code 1005; sends only the userId read from the stored user info.
	 */
	public static RequestParams buildUserInfoRequest(Activity activity) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", AppManager2.getInstance().getUserInfo().getUserId());

		RequestParams requestParams = buildRequest(activity, "1005", params);
		return requestParams;
	}
	
	/**
	 * Code 1006; userId is added only when user info exists and its id is non-empty, and operType
	 * is passed through as given.
	 */
	public static RequestParams buildAccountOperRequest(Activity activity, String accountNo, String phone, String verifyCode, String operType) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("appUserId", AppManager2.getInstance().getParamInfo().getAppUserId());
		if(AppManager2.getInstance().getUserInfo() != null && AppManager2.getInstance().getUserInfo().getUserId() != null && !AppManager2.getInstance().getUserInfo().getUserId().equals("")){
			params.put("userId", AppManager2.getInstance().getUserInfo().getUserId());
		}
		
		params.put("operType", operType);
		params.put("acctNo", accountNo);
		params.put("mobilePhone", phone);
		params.put("smsVCode", verifyCode);

		RequestParams requestParams = buildRequest(activity, "1006", params);
		return requestParams;
	}

	/**
	 * Shares code 1006 with buildAccountOperRequest but fixes operType to "02" and sends acctId in
	 * place of account number, phone and SMS code.
	 */
	public static RequestParams buildAccountCloseRequest(Activity activity, String accountId) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", AppManager2.getInstance().getUserInfo().getUserId());
		params.put("operType", "02");
		params.put("acctId", accountId);

		RequestParams requestParams = buildRequest(activity, "1006", params);
		return requestParams;
	}


	/**
	 * Code 1007; accountId is the value stored in AppManager2's string params under the text of
	 * resource type_limit_iou, as in the other statement builders.
	 */
	public static RequestParams buildStatementListRequest(Activity activity, String statementType) {
		Map params = new HashMap<String, String>();

		params.put("userId", AppManager2.getInstance().getUserInfo().getUserId());
		params.put("accountId", AppManager2.getInstance().getStringParams()
				.get(activity.getString(R.string.type_limit_iou)));
		params.put("statementType", statementType);

		RequestParams requestParams = buildRequest(activity, "1007", params);
		return requestParams;
	}
	
	/**
	 * Code 1008; pageNum is passed through as currPage.
	 */
	public static RequestParams buildStatementDetailRequest(Activity activity, String statementNo, String pageNum) {
		Map params = new HashMap<String, String>();

		params.put("statementNo", statementNo);
		params.put("userId", AppManager2.getInstance().getUserInfo().getUserId());
		params.put("accountId", AppManager2.getInstance().getStringParams()
				.get(activity.getString(R.string.type_limit_iou)));
		params.put("currPage", pageNum);

		RequestParams requestParams = buildRequest(activity, "1008", params);
		return requestParams;
	}


	/**
	 * Code 1009; statementNo goes under statementNoArray, and acctId is added only when
	 * AmountFormatter.isEmpty reports accountId as not empty.
	 */
	public static RequestParams buildStatementDeleteRequest(Activity activity, String statementNo, String accountId) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("statementNoArray", statementNo);
		params.put("userId", AppManager2.getInstance().getUserInfo().getUserId());
		if (!AmountFormatter.isEmpty(accountId)) {
			params.put("acctId", accountId);
		}

		RequestParams requestParams = buildRequest(activity, "1009", params);
		return requestParams;
	}
	
	/**
	 * Code 1011; both dates pass through DateUtils.toCompactDate before being sent.
	 */
	public static RequestParams buildStatementQueryRequest(Activity activity, String startDate, String endDate) {
		Map params = new HashMap<String, String>();

		params.put("userId", AppManager2.getInstance().getUserInfo().getUserId());
		startDate = com.dorsaza.iou.common.DateUtils.toCompactDate(startDate);
		params.put("startDate", startDate);

		params.put("accountId", AppManager2.getInstance().getStringParams()
				.get(activity.getString(R.string.type_limit_iou)));
		endDate = com.dorsaza.iou.common.DateUtils.toCompactDate(endDate);
		params.put("endDate", endDate);

		RequestParams requestParams = buildRequest(activity, "1011", params);
		return requestParams;
	}

	/**
	 * Code 1012; transactionId is sent as sysTranId.
	 */
	public static RequestParams buildTransactionDetailRequest(Activity activity, String transactionId) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", AppManager2.getInstance().getUserInfo().getUserId());
		params.put("sysTranId", transactionId);

		RequestParams requestParams = buildRequest(activity, "1012", params);
		return requestParams;
	}

	/**
	 * Code 1013; both password entries are sent as given and are not compared here.
	 */
	public static RequestParams buildChangePasswordRequest(Activity activity, String firstTime, String secondTime) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("appUserId", AppManager2.getInstance().getParamInfo().getAppUserId());
		params.put("passwd", firstTime);
		params.put("confirmPasswd", secondTime);

		RequestParams requestParams = buildRequest(activity, "1013", params);
		return requestParams;
	}

	/**
	 * Code 1014 carries realName and certId without the account or SMS fields that code 1004 adds.
	 */
	public static RequestParams buildCertRequest(Activity activity, String realName, String certId) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("appUserId", AppManager2.getInstance().getParamInfo().getAppUserId());
		params.put("realName", realName);
		params.put("certId", certId);

		RequestParams requestParams = buildRequest(activity, "1014", params);
		return requestParams;
	}

	/**
	 * Code 1015; accountID is sent under the field name type, and data under certPicture.
	 */
	public static RequestParams buildCertPictureRequest(Activity activity, String accountID, String data) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", AppManager2.getInstance().getUserInfo().getUserId());
		
		params.put("type", accountID);
		params.put("certPicture", data);

		RequestParams requestParams = buildRequest(activity, "1015", params);
		return requestParams;
	}
	
	/**
	 * Code 1016 with an empty map, so the encrypted data holds only deviceNo.
	 */
	public static RequestParams buildNoParamRequest(Activity activity) {
		Map<String, String> params = new HashMap<String, String>();

		RequestParams requestParams = buildRequest(activity, "1016", params);
		return requestParams;
	}
	
	/**
	 * Code 1017; page 0 omits currPage, while any other value is sent as text (3 becomes "3"), and
	 * pageSize is always "15".
	 */
	public static RequestParams buildPagedStatementRequest(Activity activity, int page) {
		Map params = new HashMap<String, String>();

		params.put("userId", AppManager2.getInstance().getUserInfo().getUserId());
		params.put("accountId", AppManager2.getInstance().getStringParams().get(activity.getString(R.string.type_limit_iou)));
		if(page != 0){
			params.put("currPage", String.valueOf(page));
		}
		params.put("pageSize", "15");

		RequestParams requestParams = buildRequest(activity, "1017", params);
		return requestParams;
	}
	
	/**
	 * Code 1018 sends only protocolType, with no user id.
	 */
	public static RequestParams buildProtocolRequest(Activity activity, String protocolType) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("protocolType", protocolType);

		RequestParams requestParams = buildRequest(activity, "1018", params);
		return requestParams;
	}
	
	/**
	 * Code 1019 sends only advPosition.
	 */
	public static RequestParams buildAdvertRequest(Activity activity, String advPosition) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("advPosition", advPosition);
		RequestParams requestParams = buildRequest(activity, "1019", params);
		return requestParams;
	}
	
	/**
	 * Codes 1020, 1021 and 1022 each send only the stored userId.
	 */
	public static RequestParams buildUserStatusRequest(Activity activity) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", AppManager2.getInstance().getUserInfo().getUserId());

		RequestParams requestParams = buildRequest(activity, "1020", params);
		return requestParams;
	}
	
	
	public static RequestParams buildUserProfileRequest(Activity activity) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", AppManager2.getInstance().getUserInfo().getUserId());

		RequestParams requestParams = buildRequest(activity, "1021", params);
		return requestParams;
	}
	
	
	public static RequestParams buildUserSettingsRequest(Activity activity) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", AppManager2.getInstance().getUserInfo().getUserId());

		RequestParams requestParams = buildRequest(activity, "1022", params);
		return requestParams;
	}
	
	
	/**
	 * Code 1023 sends both the stored userId and appUserId, together with acctId.
	 */
	public static RequestParams buildAccountBindRequest(Activity activity, String acctId) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", AppManager2.getInstance().getUserInfo().getUserId());
		params.put("appUserId", AppManager2.getInstance().getParamInfo().getAppUserId());
		params.put("acctId", acctId);

		RequestParams requestParams = buildRequest(activity, "1023", params);
		return requestParams;
	}
	
	
	/**
	 * Code 1024 sends only bankName.
	 */
	public static RequestParams buildBankRequest(Activity activity, String bankName) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("bankName", bankName);

		RequestParams requestParams = buildRequest(activity, "1024", params);
		return requestParams;
	}
	
	
	/**
	 * Code 1025 sends only acctNo.
	 */
	public static RequestParams buildAccountInfoRequest(Activity activity, String acctNo) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("acctNo", acctNo);

		RequestParams requestParams = buildRequest(activity, "1025", params);
		return requestParams;
	}
	
	
	/**
	 * Signs the sorted key=value string with RsaUtil.signByPrivateKey, passing
	 * SdkConfig.merchantNo as the key argument.
	 */
	public static String signParams(TreeMap<String, String> params) {
		String sign = RsaUtil.signByPrivateKey(buildSignString(params), SdkConfig.merchantNo);
		return sign;
	}

	/**
	 * Joins entries in ascending key order as key=value pairs separated by '&', then drops the
	 * trailing '&'. For example, {tranCode=1001, data=X} gives "data=X&tranCode=1001". Both
	 * callers here pass a map with at least one entry.
	 */
	public static String buildSignString(TreeMap<String, String> params) {
		StringBuffer sb = new StringBuffer();
		for (String key : params.keySet()) {
			sb.append(key).append("=").append(params.get(key)).append("&");
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	
	/**
	 * Rebuilds the string from every head key except signature, plus body.data, and checks
	 * head.signature against it with SdkConfig.publicKey. Returns false if any key lookup or the
	 * check throws.
	 */
	public static boolean verifySignature(JSONObject header, JSONObject body) {
		boolean isSignOk = false;
		try {
			TreeMap<String, String> signParams = new TreeMap<String, String>();
			Iterator<?> iterator = header.keys();

			while (iterator.hasNext()) {
				String key = iterator.next().toString();

				if (!key.equals("signature")) {
					String value = header.getString(key);
					signParams.put(key, value);
				}
			}

			signParams.put("data", body.getString("data"));

			isSignOk = RsaUtil.verifyWithBase64PublicKey(buildSignString(signParams), header.getString("signature"),
					SdkConfig.publicKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSignOk;
	}
}
