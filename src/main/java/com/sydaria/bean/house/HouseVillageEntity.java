/*
 * Holds a list of villages under data. Each village item has an id and a name and is annotated for
 * storage in a house_villages table.
 */
package com.sydaria.bean.house;

import com.cyvario.orm.Column;
import com.cyvario.orm.Table;
import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class HouseVillageEntity extends BaseEntity {

	public DataEntity data;

	public static class DataEntity implements Serializable {

		public List<HouseVillageItemEntity> list;

	}

	@Table(name = "house_villages")
	public static class HouseVillageItemEntity implements Serializable {


		/**
		 * villid is the primary key, so two items with the same id map to a single row.
		 */
		@Column(name = "village_id", isPrimaryKey = true)
		public int villid;

		@Column(name = "village_name")
		public String name;
	}

}
