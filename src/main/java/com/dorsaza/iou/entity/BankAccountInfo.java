package com.dorsaza.iou.entity;

import java.io.Serializable;

/**
 * 银行账户 信息实体类
 */
public class BankAccountInfo implements Serializable {
	/**
	 * 银行卡账户Id
	 */
	private String acctId;
	/**
	 * 银行卡号
	 */
	private String acctNo;
	/**
	 * 发卡行
	 */
	private String bankName;
	/**
	 * 账户名称
	 */
	private String acctName;
	/**
	 * 默认账户标志：
	 * 1：默认
	 * 0：非默认
	 */
	private String defaultFlag;
	
	/**
	 * 银行图标id
	 */
	private int iconId;
	/**获取银行卡账户Id
	 * @return the acctId
	 */
	public String getAcctId() {
		// Every String getter in this class maps null to "", so callers never see null text.
		return acctId == null ? "":acctId;
	}
	/**设置银行卡账户Id
	 * @param acctId the acctId to set
	 */
	public void setAcctId(String acctId) {
		this.acctId = acctId;
	}
	/**获取银行卡号
	 * @return the acctNo
	 */
	public String getAcctNo() {
		return acctNo == null ? "":acctNo;
	}
	/**设置银行卡号
	 * @param acctNo the acctNo to set
	 */
	public void setAcctNo(String acctNo) {
		this.acctNo = acctNo;
	}
	/**获取发卡行
	 * @return the bankName
	 */
	public String getBankName() {
		return bankName==null ? "":bankName;
	}
	/**设置发卡行
	 * @param bankName the bankName to set
	 */
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	/**获取账户名称
	 * @return the acctName
	 */
	public String getAcctName() {
		return acctName == null ? "":acctName;
	}
	/**设置账户名称
	 * @param acctName the acctName to set
	 */
	public void setAcctName(String acctName) {
		this.acctName = acctName;
	}
	/**获取默认银行卡标识
	 * @return the默认银行卡标识
	 */
	public String getDefaultFlag() {
		// An unset flag reads as "". That is neither "1" nor "0", so a check for "1" treats an
		// unset flag as non-default.
		return defaultFlag==null ? "":defaultFlag;
	}
	/**设置默认银行卡标识
	 * @param defaultFlag the defaultFlag to set
	 * 1：默认
	 * 0：非默认
	 */
	public void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
	}
	/**获取银行图标id
	 * @return the iconId
	 */
	public int getIconId() {
		// Returns 0 until set, because an int field cannot be null.
		return iconId;
	}
	/**设置银行图标id
	 * @param iconId the iconId to set
	 */
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
	
}
