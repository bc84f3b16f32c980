/*
 * Holds a sign-in record in data: week, year_month, today and a list of Month entries, each with a
 * day and a status. Data and Month are non-static inner classes.
 */
package com.sydaria.bean.mine;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignRecordEntity extends BaseEntity implements Serializable{

	private static final long serialVersionUID = 5877681834566831308L;
	
	public Data data;
	
	public class Data implements Serializable{
		
		private static final long serialVersionUID = -8730184441076332730L;
				
		public String week;
		public String year_month;
		public int today;		
		/**
		 * A boxed Boolean, so it can be null, and unboxing it in a condition throws
		 * NullPointerException when it is unset.
		 */
		public Boolean status;	
		public List<Month> month;
		/**
		 * Starts month empty, so a directly built Data gives an empty list rather than null.
		 */
		public Data() {
            super();
            this.month = new ArrayList<Month>();
        }
	}
	
	public class Month implements Serializable{
		
		private static final long serialVersionUID = -1679553545397839460L;
				
		public int day;
		public int status;
	}

}
