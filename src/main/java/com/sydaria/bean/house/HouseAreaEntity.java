/*
 * Describes a two-level area tree: data holds a list of areas, and each area has an id, a name and
 * its own list of roads.
 */
package com.sydaria.bean.house;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class HouseAreaEntity extends BaseEntity {

	public DataEntity data;

	public static class DataEntity implements Serializable {

		public List<ListEntity> list;

	}

	public static class ListEntity implements Serializable {

		public int id;
		public String name;
		public List<RoadEntity> road;

	}

	public static class RoadEntity implements Serializable {

		/**
		 * A road carries only its own id and name, so its area is known only from the road list
		 * that holds it.
		 */
		public int roadid;
		public String name;

	}

}
