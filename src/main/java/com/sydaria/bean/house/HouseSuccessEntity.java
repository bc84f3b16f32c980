/*
 * Models the result of a house submission: data gives need_check, tips, a list of links, a single
 * button link, a panel with its own tips and links, and a title with content.
 */
package com.sydaria.bean.house;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class HouseSuccessEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public statusEntity data;

	public class statusEntity implements Serializable {
		/**
		 * 0:成功但不要审核 1:成功且需要审核
		 */
		public int need_check;
		public String tips;
		public List<Urls> urls;
		/**
		 * The button reuses Urls, so it is one url with a title.
		 */
		public Urls button;
		public Panel panel;
		public String title;
		public String content;
	}

	public class Urls implements Serializable {
		public String url;
		public String title;
	}

	public class Panel implements Serializable {

		public String tips;
		public List<Urls> urls;

	}

}
