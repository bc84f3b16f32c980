/*
 * Holds a profile in data.info: personal fields plus an Origin with province, city and county ids.
 * All three nested classes are static and Serializable.
 */
package com.sydaria.bean.mine;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class PersonalCompleteEntity extends BaseEntity {
	public Data data;

	public static final class Origin implements Serializable {
		/**
		 * province_id and city_id are int while county_id is a String, so the three ids need
		 * different handling when compared or passed on.
		 */
		public int province_id;
		public int city_id;
		public String area;
		public String county_id;
	}
	
	public static final class Info implements Serializable {
		public String occupation;
		public String mobile;
		public int height;
		public int weight;
		public String salary;
		public String birthday;
		public String edu;
		public String marry_status;
		public String sex;
		public List<String> hobby;
		public Origin origin;
	}
	
	public static final class Data implements Serializable {
		public Info info;
	}
}
