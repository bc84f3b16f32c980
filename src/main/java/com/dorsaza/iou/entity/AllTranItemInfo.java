package com.dorsaza.iou.entity;

import java.io.Serializable;

/**
 * Every getter returns a non-null value. Amount fields fall back to "0", code fields to "00", and
 * text fields to "". So a missing value can be shown or parsed without null checks.
 */
public class AllTranItemInfo implements Serializable {
	/**
	 * 消费或还款类型：借款字符描述
	 */
	private String tranType;
	/**
	 * 消费或还款类型
	 */
	private String tranTypeCode;
	/**
	 * 消费或还款状态:成功、失败字符描述
	 */
	private String tranStatus;
	/**
	 * 消费或还款状态代码
	 */
	private String tranStatusCode;
	/**
	 * 商户名称
	 */
	private String merName;
	/**
	 * 钱数
	 */
	private String tranAmt;
	/**
	 * 系统订单号
	 */
	private String sysTranId;
	/**
	 * 商户订单号
	 */
	private String orderNo;
	/**
	 * 分期数
	 */
	private String periods;
	/**
	 * 分期总金额
	 */
	private String repaidAmt;
	/**
	 * 抵扣数额
	 */
	private String discountFree;
	/**
	 * 剩余待还款金额
	 */
	private String surplusAmt;
	/**
	 * 交易时间
	 */
	private String tranTime;
	/**获取商户名称
	 * @return the merName
	 */
	public String getMerName() {
		// A missing merchant name reads as "" and is indistinguishable from an empty one.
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
		// The amount defaults to "0" rather than "", so numeric parsing of an unset amount yields
		// zero instead of failing on an empty string.
		return tranAmt == null ? "0" : tranAmt;
	}
	/**设置钱数
	 * @param tranAmt the tranAmt to set
	 */
	public void setTranAmt(String tranAmt) {
		this.tranAmt = tranAmt;
	}
	/**获取消费或还款类型
	 * @return the tranType
	 */
	public String getTranType() {
		return tranType == null ? "" : tranType;
	}
	/**设置消费或还款类型
	 * @param tranType the tranType to set
	 */
	public void setTranType(String tranType) {
		this.tranType = tranType;
	}
	/**获取消费或还款状态：字符描述
	 * @return the tranStatus
	 */
	public String getTranStatus() {
		return tranStatus == null ? "" : tranStatus;
	}
	/**设置消费或还款状态:字符描述
	 * @param tranStatus the tranStatus to set
	 */
	public void setTranStatus(String tranStatus) {
		this.tranStatus = tranStatus;
	}
	/**获取系统订单号
	 * @return the sysTranId
	 */
	public String getSysTranId() {
		return sysTranId == null ? "":sysTranId;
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
	/**获取分期数
	 * @return the periods
	 */
	public String getPeriods() {
		return periods == null ? "" : periods;
	}
	/**设置分期数
	 * @param periods the periods to set
	 */
	public void setPeriods(String periods) {
		this.periods = periods;
	}
	/**获取抵扣数额
	 * @return the discountFree
	 */
	public String getDiscountFree() {
		return discountFree == null ? "":discountFree;
	}
	/**设置抵扣数额
	 * @param discountFree the discountFree to set
	 */
	public void setDiscountFree(String discountFree) {
		this.discountFree = discountFree;
	}
	/**获取剩余待还款金额
	 * @return the surplusAmt
	 */
	public String getSurplusAmt() {
		// The remaining amount defaults to "0", so an unset value reads as fully repaid.
		return surplusAmt == null ? "0" : surplusAmt;
	}
	/**设置剩余待还款金额
	 * @param surplusAmt the surplusAmt to set
	 */
	public void setSurplusAmt(String surplusAmt) {
		this.surplusAmt = surplusAmt;
	}
	/**获取交易时间
	 * @return the tranTime
	 */
	public String getTranTime() {
		return tranTime == null ? "" : tranTime;
	}
	/**设置交易时间
	 * @param tranTime the tranTime to set
	 */
	public void setTranTime(String tranTime) {
		this.tranTime = tranTime;
	}
	/**返回分期总金额
	 * @return the repaidAmt
	 */
	public String getRepaidAmt() {
		// Defaults to "0" like the other amount getters here. The discount amount, in contrast,
		// falls back to "".
		return repaidAmt == null ? "0" : repaidAmt;
	}
	/** 设置分期总金额
	 * @param repaidAmt the repaidAmt to set
	 */
	public void setRepaidAmt(String repaidAmt) {
		this.repaidAmt = repaidAmt;
	}
	/**获取消费或还款类型
	 * @return the tranTypeCode
	 */
	public String getTranTypeCode() {
		// The type code falls back to "00", so an unset code still compares as a two-character
		// value.
		return tranTypeCode == null ? "00":tranTypeCode;
	}
	/**设置消费或还款类型
	 * @param tranTypeCode the tranTypeCode to set
	 */
	public void setTranTypeCode(String tranTypeCode) {
		this.tranTypeCode = tranTypeCode;
	}
	/**获取消费或还款状态代码
	 * @return the tranStatusCode
	 */
	public String getTranStatusCode() {
		// The status code falls back to "00", the same default as the type code.
		return tranStatusCode == null ? "00" : tranStatusCode;
	}
	/**设置消费或还款状态代码
	 * @param tranStatusCode the tranStatusCode to set
	 */
	public void setTranStatusCode(String tranStatusCode) {
		this.tranStatusCode = tranStatusCode;
	}
}
