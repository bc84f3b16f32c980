/*
 * Holds a three-level place list: citylist holds Province entries, each with a list of City, and
 * each City has a list of Area. All three are non-static inner classes, so each needs an enclosing
 * CityEntity.
 */
package com.sydaria.bean.mine;

import java.io.Serializable;
import java.util.List;

//省份信息
public class CityEntity implements Serializable {

	private static final long serialVersionUID = 272552492718054204L;
	/**
	 * No default list is set, so this and the nested lists stay null until assigned.
	 */
	public List<Province> citylist;

	// 字段名与数据中的键一致
	public class Province implements Serializable{
		

		private static final long serialVersionUID = -6067418154325161559L;
			
		public String p; //省份名
		public List<City> c;

	}
	
	// 城市信息
	public class City implements Serializable{


		private static final long serialVersionUID = -6067418154325161559L;
		public String n; //城市名
		public List<Area> a;

		
	}
	
	//区县信息
	public class Area implements Serializable{

		private static final long serialVersionUID = -6067418154325161559L;
		public String s; //区县名
	}



}
