package com.dorsaza.iou.entity;

/**
 * 授信额度信息
 */
public class CreditLimitInfo {

	/**
	 * 1-用户授信额度
	 * 2-商户授信额度
	 */
	private String limitType;
	/**
	 * 帐户授信额度
	 */
	private String limitTotal;
	/**
	 * 可用授信额度
	 */
	private String limitBalance;
	/**
	 * 已用授信额度
	 */
	private String limitUsed;
	/**
	 * 授信额度生效日期
	 */
	private String activeDate;
	/**
	 * 授信额度失效日期
	 */
	private String expiryDate;
	/**
	 * 帐户编号
	 */
	private String accountId;
	/**获取授信额度类型
	 * @return the limitType
	 */
	public String getLimitType() {
		// Apart from the balance, getters map null to "".
		return limitType == null ? "" : limitType;
	}
	/**设置授信额度类型
	 * @param limitType the limitType to set
	 */
	public void setLimitType(String limitType) {
		this.limitType = limitType;
	}
	/**获取帐户授信额度
	 * @return the limitTotal
	 */
	public String getLimitTotal() {
		return limitTotal == null ? "" : limitTotal;
	}
	/**设置帐户授信额度
	 * @param limitTotal the limitTotal to set
	 */
	public void setLimitTotal(String limitTotal) {
		this.limitTotal = limitTotal;
	}
	/**获取可用授信额度，负值时返回"0.00"
	 * @return the limitBalance
	 */
	public String getLimitBalance() {
		// Any "-" anywhere in the text counts as negative, not only a leading sign. For example
		// "-12.50" reads as "0.00". This check runs before the null fallback, so null still yields
		// "" rather than "0.00". The stored value stays unchanged; only the returned text is
		// clamped.
		if (limitBalance != null && limitBalance.indexOf("-") != -1)
		{
			return "0.00";
		}
		else
		{
			return limitBalance == null ? "" : limitBalance;
		}
	}
	/**设置可用授信额度
	 * @param limitBalance the limitBalance to set
	 */
	public void setLimitBalance(String limitBalance) {
		this.limitBalance = limitBalance;
	}
	/**获取已用授信额度
	 * @return the limitUsed
	 */
	public String getLimitUsed() {
		return limitUsed == null ? "" : limitUsed;
	}
	/**设置已用授信额度
	 * @param limitUsed the limitUsed to set
	 */
	public void setLimitUsed(String limitUsed) {
		this.limitUsed = limitUsed;
	}
	/**获取授信额度生效日期
	 * @return the activeDate
	 */
	public String getActiveDate() {
		return activeDate == null ? "" : activeDate;
	}
	/**设置授信额度生效日期
	 * @param activeDate the activeDate to set
	 */
	public void setActiveDate(String activeDate) {
		this.activeDate = activeDate;
	}
	/**获取授信额度失效日期
	 * @return the expiryDate
	 */
	public String getExpiryDate() {
		return expiryDate == null ? "" : expiryDate;
	}
	/**设置授信额度失效日期
	 * @param expiryDate the expiryDate to set
	 */
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	/**获取帐户编号
	 * @return the accountId
	 */
	public String getAccountId() {
		return accountId == null ? "" : accountId;
	}
	/**设置帐户编号
	 * @param accountId the accountId to set
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	
	
}
