package com.dorsaza.iou.entity;

/**
 * Protocol name and link pair. Both getters return "" when unset.
 */
public class ProtocolInfo {
	/**
	 * 协议名称
	 */
	private String protocolName;
	/**
	 * 协议URL
	 */
	private String protocolURL;

	/**获取协议名称
	 * @return the protocolName
	 */
	public String getProtocolName() {
		// A missing name reads as "".
		return protocolName == null ? "":protocolName;
	}

	/**设置协议名称
	 * @param protocolName the protocolName to set
	 */
	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
	}

	/**获取协议URL
	 * @return the protocolURL
	 */
	public String getProtocolURL() {
		return protocolURL == null ? "" : protocolURL;
	}

	/**设置协议URL
	 * @param protocolURL the protocolURL to set
	 */
	public void setProtocolURL(String protocolURL) {
		this.protocolURL = protocolURL;
	}
	
	
}
