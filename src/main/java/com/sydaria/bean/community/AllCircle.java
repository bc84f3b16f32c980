/*
 * Holds a two-level circle listing. Each AllCircle carries an id, a name and a list of
 * SecondCircle entries, and each SecondCircle can nest more SecondCircle children along with link,
 * admin, tag and type lists. All fields are public and hold no logic, so whatever fills them
 * decides every value.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.InterestTopicEntity;
import com.sydaria.photoselect.SelectPhotoParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllCircle implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String name;
	public List<SecondCircle> quanlist;


	public static class SecondCircle implements Serializable {

		private static final long serialVersionUID = 1L;
		public String day_tnum;
		public String descrip;
		public String icon;
		public int ifjoin;
		public String qname;

		public String mnum;
		public int qid;
		public String tnum;

		/**
		 * CircleEntity.Admin and CircleEntity.Types are inner classes, so each element of admins
		 * and types can only be created through a CircleEntity instance.
		 */
		public List<CircleEntity.Admin> admins;

		public List<InterestTopicEntity.TopicItem> tags;
		/**
		 * children, links and types start as empty lists, so a freshly built SecondCircle gives an
		 * empty list for them rather than null unless null is assigned later. admins and tags have
		 * no starting value and stay null until set.
		 */
		public List<SecondCircle> children = new ArrayList<>();
		public List<Top> links = new ArrayList<>();
		public List<CircleEntity.Types> types = new ArrayList<>();

		public String alert_url;
		public String alert_message;
		public int ifalert;

		public int ifbbs;
		public int iftrequire;
		public int ifshowtag;
		public int iftcheck;

		public int is_father;

		public int styleid;
		public int ifopen;
		public int tabstatus;
		public int isindex;
		public int near_sort;
		public int cityid;

		public int open_ask;
		public SelectPhotoParse.PublishFrom from;

		public int iflast;
		public String tip;
		public int ifselect;
		public String default_message;
		public String default_subject;
        public int typeid;
		public int ifucheck;
		public int quan_type;
		public String fname;
		public int ifinfo;
	}

	
	/**
	 * As an inner class, Top can only be created through an AllCircle instance, and it keeps a
	 * reference to that instance.
	 */
	public class Top implements Serializable{
		
		private static final long serialVersionUID = -1679553545397839460L;
		public String url;
		public String title;
		public String tid;
	}
	
	
	public class Admin implements Serializable{
		
		private static final long serialVersionUID = -1679553545397839460L;
		
		public String avatar;
		public String bbsuid;
		public String uid;
	}
}
