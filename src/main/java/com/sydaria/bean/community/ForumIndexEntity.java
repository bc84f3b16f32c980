/*
 * Models the forum index response. data bundles banners, icons, talks, joined circles, tags, a
 * post_tab circle and several HotTodayEntity.HotItem lists: list, hits_ranking, replies_ranking
 * and thread_list. replies_ranking_more holds a String next to the replies ranking. BannerItem,
 * IconsItem, TagsItem, TalksItem and LiveMember are inner classes, so each is created through a
 * ForumIndexEntity instance.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.home.HotTodayEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区圈子首页接口
 */
public class ForumIndexEntity extends BaseEntity {

	public class BannerItem implements Serializable {

		private static final long serialVersionUID = 1L;

		public String img;
		public String url;
		public String thumb;
	}

	public class CircleHomeData implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Every list starts as an empty ArrayList, so an unassigned section reads as empty instead
		 * of null. count is 0, and title and post_tab are null, until set.
		 */
		public List<BannerItem> banner = new ArrayList<>();
		public List<IconsItem> icons = new ArrayList<>();
		public List<TalkItem> talks = new ArrayList<>();
		public List<AllCircle.SecondCircle> join_quans = new ArrayList<>();
		public List<TagsItem> tags = new ArrayList<>();
        public List<HotTodayEntity.HotItem> list = new ArrayList<>();

        public String replies_ranking_more;
        public List<HotTodayEntity.HotItem> hits_ranking = new ArrayList<>();
        public List<HotTodayEntity.HotItem> replies_ranking = new ArrayList<>();
		public List<HotTodayEntity.HotItem> thread_list = new ArrayList<>();

		public int count;

		public String title;

		public AllCircle.SecondCircle post_tab;
	}

	/**
	 * In TalksItem, mnum, qid, hits, tnum and imgnum are Strings, while talkid is an int.
	 */
	public class TalksItem implements Serializable {

		private static final long serialVersionUID = -1679553545397839460L;
		public String description;
		public String url;
		public int talkid;
		public String title;
		public String mnum;
		public String qid;
		public String hits;
		public String tnum;
		public String imgnum;
		public List<String> img = new ArrayList<>();
	}

	public class TagsItem implements Serializable {

		private static final long serialVersionUID = -1679553545397839460L;

		public String tag;
		public String title;
		public String url;
		public int id;
	}

	public class LiveMember implements Serializable {
		private static final long serialVersionUID = 1L;
		public String avatar;
		public String uid;
	}

	public class IconsItem implements Serializable {

		private static final long serialVersionUID = -1679553545397839460L;

		public String icon;
		public String title;
		public String url;

	}

	private static final long serialVersionUID = 1L;
	public CircleHomeData data;
}
