/*
 * Builds a vertical layout of a date picker, a 24-hour time picker that stays hidden until
 * setDialogMode(1), and a confirm button. Confirming reads both pickers, passes the values to the
 * listener if one is set, and then dismisses in every case. The time is read even in day-only
 * mode, so the listener then gets whatever the hidden picker holds.
 */
package com.sydaria.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * Dialog to pick a day (mode 0) or a day and a time (mode 1); confirming tells the listener the
 * year, month (1-12), day and the two-digit hour and minute.
 */
public class TimePickerDialog extends Dialog {

	public interface OnTimePickListener {
		void onClick(int year, int month, int day, String hour, String minute);
	}

	private final DatePicker mDatePicker;
	private final TimePicker mTimePicker;
	private OnTimePickListener mListener;

	public TimePickerDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		mDatePicker = new DatePicker(activity);
		// Only the spinners show, with no calendar.
		mDatePicker.setCalendarViewShown(false);
		mTimePicker = new TimePicker(activity);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setVisibility(View.GONE);
		Button ok = new Button(activity);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// DatePicker months start at 0, so January becomes 1. Hours and minutes are
					// padded to two digits, so 7 becomes "07".
					mListener.onClick(mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth(),
							String.format(Locale.US, "%02d", mTimePicker.getCurrentHour()),
							String.format(Locale.US, "%02d", mTimePicker.getCurrentMinute()));
				}
				dismiss();
			}
		});
		layout.addView(mDatePicker);
		layout.addView(mTimePicker);
		layout.addView(ok);
		setContentView(layout);
	}

	public void setDialogMode(int mode) {
		// Any mode other than 1 hides the time picker, just as 0 does.
		mTimePicker.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
	}

	public void setTimePickListener(OnTimePickListener listener) {
		mListener = listener;
	}
}
