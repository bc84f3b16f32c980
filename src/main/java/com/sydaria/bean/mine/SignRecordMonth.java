package com.sydaria.bean.mine;

/**
 * One cell of the check-in calendar: the day, its check-in status, and whether it belongs to the
 * month shown (false for the blank cells before the first day).
 */
public class SignRecordMonth {

	private int day;
	private int status;
	private boolean show;

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean getShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
