/*
 * Models the community home response. data holds banners, circle groups, icons, talks, post lists,
 * recommended and joined circles, tags, live members, users, counts, a title and a post_tab
 * circle. BannerItem, IconsItem, TagsItem, LiveMember and TalksItem are inner classes declared for
 * these sections; because they are non-static, each is created through a CircleHomeEntity
 * instance. No field carries logic.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.CircleUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleHomeEntity extends BaseEntity {

	public class CircleHomeData implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Every list here starts as an empty ArrayList, so a section that is never assigned reads
		 * as an empty list rather than null, unless null is assigned to it.
		 */
		public List<BannerItem> banner = new ArrayList<>();
		public List<AllCircle> quans = new ArrayList<>();
		public List<IconsItem> icons = new ArrayList<>();
		public List<TalkItem> talks = new ArrayList<>();
		public List<CommonTheme.ListItem> thread_list = new ArrayList<>();
		public List<CircleUser.ListItem> tui_members = new ArrayList<>();
		public List<CommonTheme.ListItem> list = new ArrayList<>();

		public List<AllCircle.SecondCircle> tui_quans = new ArrayList<>();
		public List<AllCircle.SecondCircle> join_quans = new ArrayList<>();

		public List<TagsItem> tags = new ArrayList<>();
		public List<LiveMember> live_members = new ArrayList<>();
		public List<CircleUser.ListItem> users = new ArrayList<>();

		/**
		 * count and live_count are plain ints and read 0 when nothing sets them.
		 */
		public int count;

		public int live_count;
		public String title;

		/**
		 * post_tab has no starting value and is null until it is set.
		 */
		public AllCircle.SecondCircle post_tab;
	}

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
        public List<String> img = new ArrayList<String>();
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

    public class BannerItem implements Serializable {

        private static final long serialVersionUID = 1L;

        public String img;
        public String url;
        public String thumb;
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
