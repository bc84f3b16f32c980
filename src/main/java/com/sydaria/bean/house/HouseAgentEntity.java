/*
 * Holds a list of agents under data, each with a uid, an avatar, coordinates, hire and sell2
 * counts, a mobile, a home page and a username.
 */
package com.sydaria.bean.house;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class HouseAgentEntity extends BaseEntity {

	public DataEntity data;

	public static class DataEntity implements Serializable {

		public List<AgentMapEntity> list;

	}

	public static class AgentMapEntity implements Serializable {

		public int uid;
		public String avatar;
		/**
		 * Latitude and longitude are kept as two plain doubles, and nothing here joins them into
		 * one position.
		 */
		public double lat;
		public double lng;
		public int hire_count;
		public int sell2_count;
		public String mobile;
		public String home_url;
		public String username;

	}

}
