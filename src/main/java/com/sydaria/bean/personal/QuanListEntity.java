/*
 * Models a list result whose data payload holds a count and two QuanItem lists, list and tui_list.
 * Each item gives a qid, a name, a description, an icon and the int fields ifjoin, ifbbs and
 * styleid.
 */
package com.sydaria.bean.personal;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuanListEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	public QuanListData data;
	
	public class QuanListData implements Serializable {

		private static final long serialVersionUID = 1L;
		public int count;
		public List<QuanItem> list = new ArrayList<QuanListEntity.QuanItem>();
		public List<QuanItem> tui_list = new ArrayList<QuanListEntity.QuanItem>();
	}
	
	public static class QuanItem implements Serializable {

		private static final long serialVersionUID = -1679553545397839460L;
		public int qid;
		public int ifjoin;
		public String qname;
		public String descrip;
		public String icon;
		public int ifbbs;
		public int styleid;
	}
}
