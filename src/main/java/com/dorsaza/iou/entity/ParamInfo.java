package com.dorsaza.iou.entity;

/**
 * Parameters the host app hands to the SDK when it opens it (appUserId, token, platCode), and the
 * SDK's display switches.
 */
public class ParamInfo {
	private String appUserId;
	private String token;
	private String platCode;
	private boolean isShowActivite;
	private boolean isShowLog;

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPlatCode() {
		return platCode;
	}

	public void setPlatCode(String platCode) {
		this.platCode = platCode;
	}

	public boolean isShowActivite() {
		return isShowActivite;
	}

	public void setIsShowActivite(boolean isShowActivite) {
		this.isShowActivite = isShowActivite;
	}

	public boolean isShowLog() {
		return isShowLog;
	}
}
