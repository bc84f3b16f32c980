/*
 * Holds one circle list entry in private fields behind plain getters and setters, with qid and
 * styleid as ints and the counts as Strings.
 */
package com.sydaria.bean.community;

/**
 * 圈子列表
 */
public class Quans {

	private int qid;
	private String qname;
	private String icon;
	/**
	 * qnum, tnum, mnum and day_tnum are Strings, so numeric use needs parsing, and each is null
	 * until set.
	 */
	private String qnum;
	private String tnum;
	private String mnum;
	private String day_tnum;
	private int styleid;

	public int getQid() {
		return qid;
	}

	public void setQid(int qid) {
		this.qid = qid;
	}

	public String getQname() {
		return qname;
	}

	public void setQname(String qname) {
		this.qname = qname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * The setters store values as given, with no checks.
	 */
	public void setStyleid(int styleid) {
		this.styleid = styleid;
	}

	public int getStyleid() {
		return styleid;
	}

	public String getQnum() {
		return qnum;
	}

	public void setQnum(String qnum) {
		this.qnum = qnum;
	}

	public String getTnum() {
		return tnum;
	}

	public void setTnum(String tnum) {
		this.tnum = tnum;
	}

	public String getMnum() {
		return mnum;
	}

	public void setMnum(String mnum) {
		this.mnum = mnum;
	}

	public String getDay_tnum() {
		return day_tnum;
	}

	public void setDay_tnum(String day_tnum) {
		this.day_tnum = day_tnum;
	}

}
