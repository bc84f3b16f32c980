/*
 * Models a result whose data payload carries a liveid, a raw json_str string and a Share block.
 * The Share block holds the url, title, content, image and share_circle strings.
 */
package com.sydaria.bean.search;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;

public class StreamEntity extends BaseEntity implements Serializable { 

	private static final long serialVersionUID = 5877681834566831308L;

	public StreamEntity.Data data;

	public class Data implements Serializable {
		private static final long serialVersionUID = -4824137520331721979L;
		public int liveid;
		public String json_str;
		public Share share_info;

	}
	
	public class Share implements Serializable{

		private static final long serialVersionUID = 3693544810201937917L;
		public String share_url;
		public String share_title;
		public String share_content;
		public String share_img;
		public String share_circle;
	}

}
