/*
 * Holds an area tree in data: a list of provinces, each with a list of cities, each with a list of
 * counties. Every level carries a String id, a name and an is_selected int, and all four classes
 * are non-static inner classes of AreaTreeEntity.
 */
package com.sydaria.bean.mine;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class AreaTreeEntity extends BaseEntity implements Serializable{

	private static final long serialVersionUID = -7775370078698103604L;
	
	public Data data;
	
	public class Data implements Serializable{
	
		private static final long serialVersionUID = 6192693823014283602L;			
		
		/**
		 * Not initialised, so list, citys and counties all stay null until assigned, and walking
		 * the tree needs a null check at each level.
		 */
		public List<ProvinceList> list;

	}
	
	public class CountiesList implements Serializable{
		
		private static final long serialVersionUID = 8435262894686762338L;
		
		public String county_id;
		public String county_name;		
		public int is_selected;
	}
	
	public class CitysList implements Serializable{
		
		private static final long serialVersionUID = 8435262894686762338L;
		
		public String city_id;
		public String city_name;
		public List<CountiesList> counties;
		public int is_selected;
	}
	
	public class ProvinceList implements Serializable{
		
		private static final long serialVersionUID = 8435262894686762338L;
		
		public String province_id;
		public String province_name;
		public List<CitysList> citys;
		public int is_selected;
	}

}
