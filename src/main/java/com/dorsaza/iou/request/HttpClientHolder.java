/*
 * Lazily creates and caches one HttpUtils with 1000 cache expiry and UTF-8 response text;
 * synchronized so concurrent first calls build only one.
 */
package com.dorsaza.iou.request;

import com.dorsaza.xutils.HttpUtils;

public class HttpClientHolder {
	private static HttpUtils client = null;

	public synchronized static HttpUtils getClient() {
		if (client == null) {
			client = new HttpUtils(120 * 1000);
			client.configCurrentHttpCacheExpiry(1000);
			client.configResponseTextCharset("UTF-8");
		}
		return client;
	}
}
