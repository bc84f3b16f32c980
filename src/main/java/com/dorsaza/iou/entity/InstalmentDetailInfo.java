/*
 * Holds one instalment of a repayment plan as text: the principal due, the fee, the total due and
 * the due date, each kept unparsed and read or written through a plain getter and setter pair.
 */
package com.dorsaza.iou.entity;

/**
 * 分期详情：每一期的应还本金、手续费、应还总额和还款日
 */
public class InstalmentDetailInfo {
	private String instalmentsAmt;
	private String fee;
	private String dueAmt;
	private String dueDate;

	public String getInstalmentsAmt() {
		return instalmentsAmt;
	}

	public void setInstalmentsAmt(String instalmentsAmt) {
		this.instalmentsAmt = instalmentsAmt;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getDueAmt() {
		return dueAmt;
	}

	public void setDueAmt(String dueAmt) {
		this.dueAmt = dueAmt;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}
}
