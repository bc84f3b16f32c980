/*
 * Holds a like-state response: the like count, whether the user has liked, and the liker list,
 * typed with DetailEntity.Like so it matches the detail page's likes block.
 */
package com.sydaria.bean.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class DetailZanEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 3595267425485450180L;

	public Data data;

	public class Data implements Serializable {

		public int count;

		public boolean is_like;

		public List<DetailEntity.Like> data;
	}
}
