/*
 * Holds the result of a picture upload: data lists entries that each pair a value string with a
 * url. Both nested classes are inner classes.
 */
package com.sydaria.bean.house;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class HouseUploadPicSuccessEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	public Data data;
	
	public class Data implements Serializable {
		public List<PicUrls> list;
	}
	
	public class PicUrls implements Serializable {
		public String value;
		public String url;
	}
}
