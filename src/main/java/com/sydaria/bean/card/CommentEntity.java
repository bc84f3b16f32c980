/*
 * Holds a page of comments: data gives a status string, a count and the list of CommentInfo
 * entries, each with text, author, flags and attached image names. Gson's @SerializedName maps the
 * response keys onto Java-style field names, so the c_time key fills date and comment_imgs fills
 * imgs.
 */
package com.sydaria.bean.card;

import com.google.gson.annotations.SerializedName;
import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CommentEntity extends BaseEntity {
	private static final long serialVersionUID = 8281365032796587492L;

	public Comment data;

	public class Comment implements Serializable {
		private static final long serialVersionUID = 2845917562296054034L;

		public String status;

		public int count;

		public List<CommentInfo> data;
	}

	public class CommentInfo implements Serializable {

		private static final long serialVersionUID = 2845917562296054034L;

		public String content;

		@SerializedName(value = "c_time")
		public String date;

		public String id;

		@SerializedName(value = "user_id")
		public String userId;

		@SerializedName(value = "username")
		public String userName;

		/**
		 * isAnonymous is a string while isRecommend is an int, so the two flags are tested
		 * differently.
		 */
		@SerializedName(value = "is_anonymous")
		public String isAnonymous;

		@SerializedName(value = "is_recommend")
		public int isRecommend;

		@SerializedName(value = "comment_imgs")
		public List<CommentImgs> imgs;
	}

	public class CommentImgs implements Serializable {

		private static final long serialVersionUID = 5190231789565701904L;

		public String name;
	}
}
