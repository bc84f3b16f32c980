package com.dorsaza.iou.entity;

/**
 * Plain holder for one advertisement entry. Every getter returns "" in place of null, so callers
 * can display or compare the values without null checks.
 */
public class AdInfo {

	
	/**
	 * 广告的标题
	 */
	private String advTitle;
	/**
	 * 广告图URL
	 */
	private String advPicURL;
	/**
	 * 广告内容URL
	 */
	private String advContentURL;
	/**
	 * 广告序号
	 */
	private String seq;
	/**
	 * 广告位置
	 */
	private String advPosition;
	
	/**获取广告的标题
	 * @return the advTitle
	 */
	public String getAdvTitle() {
		// An unset title reads as "", so an empty string and a missing title look the same to
		// callers.
		return advTitle == null ? "":advTitle;
	}
	/**设置广告的标题
	 * @param advTitle the advTitle to set
	 */
	public void setAdvTitle(String advTitle) {
		this.advTitle = advTitle;
	}
	/**获取广告图URL
	 * @return the advPicURL
	 */
	public String getAdvPicURL() {
		return advPicURL == null ? "" : advPicURL;
	}
	/**设置广告图URL
	 * @param advPicURL the advPicURL to set
	 */
	public void setAdvPicURL(String advPicURL) {
		this.advPicURL = advPicURL;
	}
	/**获取广告内容URL
	 * @return the advContentURL
	 */
	public String getAdvContentURL() {
		return advContentURL == null ? "" : advContentURL;
	}
	/**设置广告内容URL
	 * @param advContentURL the advContentURL to set
	 */
	public void setAdvContentURL(String advContentURL) {
		this.advContentURL = advContentURL;
	}
	/**获取广告序号
	 * @return the seq
	 */
	public String getSeq() {
		return seq == null ? "":seq;
	}
	/**设置广告序号
	 * @param seq the seq to set
	 */
	public void setSeq(String seq) {
		this.seq = seq;
	}
	/**获取广告位置
	 * @return the advPosition
	 */
	public String getAdvPosition() {
		return advPosition == null ? "":advPosition;
	}
	/**设置广告位置
	 * @param advPosition the advPosition to set
	 */
	public void setAdvPosition(String advPosition) {
		this.advPosition = advPosition;
	}
	
}
