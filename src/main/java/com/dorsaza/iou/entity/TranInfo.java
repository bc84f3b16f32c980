package com.dorsaza.iou.entity;

import java.io.Serializable;

/**
 * 消费信息实体类
 */
public class TranInfo implements Serializable{
	/**
	 * 消费类型：借款
	 */
	private String tranType;
	/**
	 * 消费类型代码
	 */
	private String tranTypeCode;
	/**
	 * 消费日期
	 */
	private String postDate;
	/**
	 * 交易发生日期
	 */
	private String tranDate;
	/**
	 * 交易对应状态:成功、失败字符描述
	 */
	private String tranStatus;
	/**
	 * 消费对应的状态代码
	 */
	private String tranStatusCode;
	/**
	 * 消费对应的账户状态:成功、失败字符描述
	 */
	private String postStatus;
	/**
	 * 账户对应的状态代码
	 */
	private String postStatusCode;
	/**
	 * 系统订单号
	 */
	private String sysTranId;
	/**
	 * 商户订单号
	 */
	private String orderNo;
	/**
	 * 商户名称
	 */
	private String merName;
	/**
	 * 钱数
	 */
	private String tranAmt;
	/**
	 * 商户实收金额
	 */
	private String merAmt;
	/**
	 * 抵扣数额
	 */
	private String discountFree;

	/**
	 * 本金
	 */
	private String principal;
	/**
	 * 利息
	 */
	private String interest;
	/**
	 * 分期总期数
	 */
	private String totalPeriods;
	/**
	 * 当前期数
	 */
	private String currentPeriod;

	/**获取消费类型：借款
	 * @return the tranType
	 */
	public String getTranType() {
		// Text fields fall back to "", amount fields to "0", and code fields to "00". The
		// exceptions are the transaction date and the discount amount.
		return tranType == null ? "" : tranType;
	}

	/**获取交易发生日期
	 * @return the tranDate
	 */
	public String getTranDate() {
		// Returns the raw field, so the result is null until a date is set.
		return tranDate;
	}

	/**设置交易发生日期
	 * @param tranDate the tranDate to set
	 */
	public void setTranDate(String tranDate) {
		this.tranDate = tranDate;
	}

	/**设置消费类型
	 * @param tranType the tranType to set
	 */
	public void setTranType(String tranType) {
		this.tranType = tranType;
	}
	/**获取消费日期
	 * @return the postDate
	 */
	public String getPostDate() {
		return postDate == null ? "" : postDate;
	}
	/**设置消费日期
	 * @param postDate the postDate to set
	 */
	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}
	/**获取消费对应的账户状态:成功、失败字符描述
	 * @return the postStatus
	 */
	public String getPostStatus() {
		return postStatus == null ? "" : postStatus;
	}
	/**设置消费对应的账户状态:成功、失败
	 * @param postStatus the postStatus to set
	 */
	public void setPostStatus(String postStatus) {
		this.postStatus = postStatus;
	}
	/**获取交易对应状态:成功、失败字符描述
	 * @return the tranStatus
	 */
	public String getTranStatus() {
		return tranStatus == null ? "" : tranStatus;
	}
	/**设置交易对应状态:成功、失败
	 * @param tranStatus the tranStatus to set
	 */
	public void setTranStatus(String tranStatus) {
		this.tranStatus = tranStatus;
	}
	/**获取系统订单号
	 * @return the sysTranId
	 */
	public String getSysTranId() {
		return sysTranId == null ? "" : sysTranId;
	}
	/**设置系统订单号
	 * @param sysTranId the sysTranId to set
	 */
	public void setSysTranId(String sysTranId) {
		this.sysTranId = sysTranId;
	}
	/**获取商户订单号
	 * @return the orderNo
	 */
	public String getOrderNo() {
		return orderNo == null ? "" : orderNo;
	}
	/**设置商户订单号
	 * @param orderNo the orderNo to set
	 */
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	/**获取商户名称
	 * @return the merName
	 */
	public String getMerName() {
		return merName == null ? "" : merName;
	}
	/**设置商户名称
	 * @param merName the merName to set
	 */
	public void setMerName(String merName) {
		this.merName = merName;
	}
	/**获取钱数
	 * @return the tranAmt
	 */
	public String getTranAmt() {
		// The amount defaults to "0", so numeric parsing of an unset value yields zero.
		return tranAmt == null ? "0" : tranAmt;
	}
	/**设置钱数
	 * @param tranAmt the tranAmt to set
	 */
	public void setTranAmt(String tranAmt) {
		this.tranAmt = tranAmt;
	}
	/**获取商户实收金额
	 * @return the merAmt
	 */
	public String getMerAmt() {
		// The merchant amount defaults to "0", the same as the other amount getters.
		return merAmt == null ? "0" : merAmt;
	}
	/**设置商户实收金额
	 * @param merAmt the merAmt to set
	 */
	public void setMerAmt(String merAmt) {
		this.merAmt = merAmt;
	}
	/**获取抵扣数额
	 * @return the discountFree
	 */
	public String getDiscountFree() {
		// This amount falls back to "" rather than "0". Parsing it needs an emptiness check.
		return discountFree == null ? "":discountFree;
	}
	/**设置抵扣数额
	 * @param discountFree the discountFree to set
	 */
	public void setDiscountFree(String discountFree) {
		this.discountFree = discountFree;
	}
	/**获取本金
	 * @return the principal
	 */
	public String getPrincipal() {
		// The principal defaults to "0" when unset.
		return principal == null ? "0" : principal;
	}
	/**设置本金
	 * @param principal the principal to set
	 */
	public void setPrincipal(String principal) {
		this.principal = principal;
	}
	/**获取利息
	 * @return the interest
	 */
	public String getInterest() {
		// The interest defaults to "0" when unset.
		return interest == null ? "0":interest;
	}
	/**设置利息
	 * @param interest the interest to set
	 */
	public void setInterest(String interest) {
		this.interest = interest;
	}
	/**获取分期总期数
	 * @return the totalPeriods
	 */
	public String getTotalPeriods() {
		// Unset period counts read as "", not "0". Numeric parsing must therefore handle an empty
		// string.
		return totalPeriods == null  ? "" : totalPeriods;
	}
	/**设置分期总期数
	 * @param totalPeriods the totalPeriods to set
	 */
	public void setTotalPeriods(String totalPeriods) {
		this.totalPeriods = totalPeriods;
	}
	/**获取当前期数
	 * @return the currentPeriod
	 */
	public String getCurrentPeriod() {
		return currentPeriod==null? "":currentPeriod;
	}
	/**设置当前期数
	 * @param currentPeriod the currentPeriod to set
	 */
	public void setCurrentPeriod(String currentPeriod) {
		this.currentPeriod = currentPeriod;
	}
	/**获取账户对应的状态代码
	 * @return the postStatusCode
	 */
	public String getPostStatusCode() {
		// The status code falls back to "00" when unset.
		return postStatusCode == null ? "00" : postStatusCode;
	}

	/**设置账户对应的状态代码
	 * @param postStatusCode the postStatusCode to set
	 */
	public void setPostStatusCode(String postStatusCode) {
		this.postStatusCode = postStatusCode;
	}

	/**获取消费对应的状态代码
	 * @return the tranStatusCode
	 */
	public String getTranStatusCode() {
		// Same "00" fallback as the other code getters in this class.
		return tranStatusCode == null ? "00":tranStatusCode;
	}

	/**设置消费对应的状态代码
	 * @param tranStatusCode the tranStatusCode to set
	 */
	public void setTranStatusCode(String tranStatusCode) {
		this.tranStatusCode = tranStatusCode;
	}

	/**获取消费类型代码
	 * @return the tranTypeCode
	 */
	public String getTranTypeCode() {
		// An unset type code reads as "00".
		return tranTypeCode == null ? "00":tranTypeCode;
	}

	/**设置 消费类型
	 * @param tranTypeCode the tranTypeCode to set
	 */
	public void setTranTypeCode(String tranTypeCode) {
		this.tranTypeCode = tranTypeCode;
	}

}
