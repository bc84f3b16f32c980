/*
 * Holds the end-of-live result: one LiveEnd payload in data, which nests a ShareInfo. Both inner
 * classes are static and Serializable, and none of the types has logic of its own.
 */
package com.sydaria.bean.live;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;

public class LiveEndEntity extends BaseEntity {
	public LiveEnd data;

	public static final class ShareInfo implements Serializable {
		public String share_title;
		public String share_img;
		public String share_url;
		public String share_content;
		public String share_circle;
	}

	public static final class LiveEnd implements Serializable {
		public ShareInfo share_info;
		public int mnum;
		public String thumb;
		public int zans;
		public String msg;
	}
}
