package com.dorsaza.iou.entity;

import java.io.Serializable;

/**
 * 账单信息
 */
public class StatementInfo implements Serializable{
	
	/**
	 * 账单编号
	 */
	private String statementNo;
	/**本期合计
	 * 
	 */
	private String currentTotal;
	/**
	 * 本期消费
	 */
	private String currentConsume;
	/**
	 * 本期利息
	 */
	private String currentInterest;
	/**
	 * 逾期金额
	 */
	private String overduePayment;
	/**
	 * 账单开始日期
	 */
	private String statementStartDate;
	/**
	 * 账单结束日期
	 */
	private String statementEndDate;
	/**
	 * 账单支付状态
	 */
	private String statementPayStatus;
	/**
	 * 账单状态
	 */
	private String statementStatus;
	/**
	 * 账单年份
	 */
	private String statementYear;
	/**
	 * 账单月份
	 */
	private String statementMonth;
	/**
	 * 需还金额
	 */
	private String actualPayment;
	/**对账日
	 * 
	 */
	private String statementDate;
	/**
	 * 还款截至日
	 */
	private String paymentDueDate;
	
	/**
	 * 实际还款日期
	 */
	private String actualPayDate;
	/**
	 * 账单支付状态代码
	 */
	private String statementPayStatusCode;
	/**
	 * 账单状态代码
	 */
	private String statementStatusCode;
	/**
	 * 消费所对应的用户注册账号
	 */
	private String userId;

	/**本期已还
	 * 
	 */
	private String currentPayment;
	
	
	/**获取账单编号
	 * @return the statementNo
	 */
	public String getStatementNo() {
		// Most getters in this class return "" for null, including the amount fields. Callers that
		// parse amounts must therefore handle an empty string rather than null or "0".
		return statementNo == null ? "" : statementNo;
	}
	/**设置账单编号
	 * @param statementNo the statementNo to set
	 */
	public void setStatementNo(String statementNo) {
		this.statementNo = statementNo;
	}
	/**获取本期合计
	 * @return the currentTotal
	 */
	public String getCurrentTotal() {
		// The total defaults to "", not "0". Parsing it as a number without an emptiness check
		// fails on an unset value.
		return currentTotal == null ? "" : currentTotal;
	}
	/**设置本期合计
	 * @param currentTotal the currentTotal to set
	 */
	public void setCurrentTotal(String currentTotal) {
		this.currentTotal = currentTotal;
	}
	/**获取本期消费
	 * @return the currentConsume
	 */
	public String getCurrentConsume() {
		return currentConsume == null ? "" : currentConsume;
	}
	/**设置本期消费
	 * @param currentConsume the currentConsume to set
	 */
	public void setCurrentConsume(String currentConsume) {
		this.currentConsume = currentConsume;
	}
	/**获取本期利息
	 * @return the currentInterest
	 */
	public String getCurrentInterest() {
		return currentInterest == null ? "" : currentInterest;
	}
	/**设置本期利息
	 * @param currentInterest the currentInterest to set
	 */
	public void setCurrentInterest(String currentInterest) {
		this.currentInterest = currentInterest;
	}
	/**获取逾期金额
	 * @return the overduePayment
	 */
	public String getOverduePayment() {
		return overduePayment == null ? "" : overduePayment;
	}
	/**设置逾期金额
	 * @param overduePayment the overduePayment to set
	 */
	public void setOverduePayment(String overduePayment) {
		this.overduePayment = overduePayment;
	}
	/**获取账单开始日期
	 * @return the statementStartDate
	 */
	public String getStatementStartDate() {
		return statementStartDate == null ? "" : statementStartDate;
	}
	/**设置账单开始日期
	 * @param statementStartDate the statementStartDate to set
	 */
	public void setStatementStartDate(String statementStartDate) {
		this.statementStartDate = statementStartDate;
	}
	/**获取账单结束日期
	 * @return the statementEndDate
	 */
	public String getStatementEndDate() {
		return statementEndDate == null ? "" : statementEndDate;
	}
	/**设置账单结束日期
	 * @param statementEndDate the statementEndDate to set
	 */
	public void setStatementEndDate(String statementEndDate) {
		this.statementEndDate = statementEndDate;
	}
	/**获取账单支付状态
	 * @return the statementPayStatus
	 */
	public String getStatementPayStatus() {
		return statementPayStatus == null ? "" : statementPayStatus;
	}
	/**设置账单支付状态
	 * @param statementPayStatus the statementPayStatus to set
	 */
	public void setStatementPayStatus(String statementPayStatus) {
		this.statementPayStatus = statementPayStatus;
	}
	/**获取账单状态
	 * @return the statementStatus
	 */
	public String getStatementStatus() {
		return statementStatus == null ? "" : statementStatus;
	}
	/**设置账单状态
	 * @param statementStatus the statementStatus to set
	 */
	public void setStatementStatus(String statementStatus) {
		this.statementStatus = statementStatus;
	}
	/**获取账单年份
	 * @return the statementYear
	 */
	public String getStatementYear() {
		return statementYear == null ? "" : statementYear;
	}
	/**设置账单年份
	 * @param statementYear the statementYear to set
	 */
	public void setStatementYear(String statementYear) {
		this.statementYear = statementYear;
	}
	/**获取账单月份
	 * @return the statementMonth
	 */
	public String getStatementMonth() {
		return statementMonth == null ? "" : statementMonth;
	}
	/**设置账单月份
	 * @param statementMonth the statementMonth to set
	 */
	public void setStatementMonth(String statementMonth) {
		this.statementMonth = statementMonth;
	}
	/**获取需还金额
	 * @return the actualPayment
	 */
	public String getActualPayment() {
		// The amount due defaults to "". That differs from the transaction classes, whose amount
		// getters fall back to "0".
		return actualPayment == null ? "" : actualPayment;
	}
	/**设置需还金额
	 * @param actualPayment the actualPayment to set
	 */
	public void setActualPayment(String actualPayment) {
		this.actualPayment = actualPayment;
	}
	/**获取对账日
	 * @return the statementDate
	 */
	public String getStatementDate() {
		return statementDate == null ? "" : statementDate;
	}
	/**设置对账日
	 * @param statementDate the statementDate to set
	 */
	public void setStatementDate(String statementDate) {
		this.statementDate = statementDate;
	}
	/**获取 还款截至日
	 * @return the paymentDueDate
	 */
	public String getPaymentDueDate() {
		return paymentDueDate == null ? "" : paymentDueDate;
	}
	/**设置 还款截至日
	 * @param paymentDueDate the paymentDueDate to set
	 */
	public void setPaymentDueDate(String paymentDueDate) {
		this.paymentDueDate = paymentDueDate;
	}
	/**获取实际还款日期
	 * @return the actualPayDate
	 */
	public String getActualPayDate() {
		return actualPayDate == null ? "" : actualPayDate;
	}
	/**设置实际还款日期
	 * @param actualPayDate the actualPayDate to set
	 */
	public void setActualPayDate(String actualPayDate) {
		this.actualPayDate = actualPayDate;
	}
	/**获取账单支付状态代码
	 * @return the statementPayStatusCode
	 */
	public String getStatementPayStatusCode() {
		// The pay status code defaults to "", not "00" as the code getters in the transaction
		// classes do. A comparison against a code constant is false when the code is unset.
		return statementPayStatusCode == null ? "" : statementPayStatusCode;
	}
	/**设置账单支付状态代码
	 * @param statementPayStatusCode the statementPayStatusCode to set
	 */
	public void setStatementPayStatusCode(String statementPayStatusCode) {
		this.statementPayStatusCode = statementPayStatusCode;
	}
	/**获取账单状态代码
	 * @return the statementStatusCode
	 */
	public String getStatementStatusCode() {
		// An unset status code reads as "", so it matches no non-empty status code.
		return statementStatusCode == null ? "" : statementStatusCode;
	}
	/**设置账单状态代码
	 * @param statementStatusCode the statementStatusCode to set
	 */
	public void setStatementStatusCode(String statementStatusCode) {
		this.statementStatusCode = statementStatusCode;
	}
	/**获取消费所对应的用户注册账号
	 * @return the userId
	 */
	public String getUserId() {
		// Unlike the other getters here, this returns the raw field and may return null.
		return userId;
	}
	/**设置消费所对应的用户注册账号
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**获取本期已还
	 * @return the currentPayment
	 */
	public String getCurrentPayment() {
		// Returns the raw field, so the amount already paid may be null. Callers must check for
		// null before parsing or displaying it.
		return currentPayment;
	}
	/**设置本期已还
	 * @param currentPayment the currentPayment to set
	 */
	public void setCurrentPayment(String currentPayment) {
		this.currentPayment = currentPayment;
	}

}
