/*
 * Wraps one page of the user's own threads or replies together with a total count; Data is an
 * inner class tied to its outer entity.
 */
package com.sydaria.bean.mine;

import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.community.CommonTheme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * My threads or my replies (user.thread_list / user.reply_list), shown with CommonThemeAdapter.
 */
public class TopicEntity extends BaseEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	public Data data;

	public class Data implements Serializable{

		private static final long serialVersionUID = 1L;

		public int count;
		public List<CommonTheme.ListItem> list;
		/**
		 * The list starts as an empty ArrayList, so reading it before it is filled gives zero
		 * items rather than null.
		 */
		public Data() {
            super();
            this.list = new ArrayList<CommonTheme.ListItem>();
        }
	}

}
