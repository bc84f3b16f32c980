/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves: a date
 * and time picker with one wheel (NumberPicker) per field that setType turns on.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date, View v);
	}

	private Button btnSubmit;
	private Button btnCancel;
	private final NumberPicker[] pickers = new NumberPicker[6];
	private final Calendar calendar = Calendar.getInstance();

	private TimePickerView(Builder builder) {
		super(builder.context);
		btnSubmit = submitButton;
		btnCancel = cancelButton;
		int[] min = {builder.startYear, 1, 1, 0, 0, 0};
		int[] max = {builder.endYear, 12, 31, 23, 59, 59};
		for (int i = 0; i < 6; i++) {
			pickers[i] = new NumberPicker(context);
			pickers[i].setMinValue(min[i]);
			pickers[i].setMaxValue(max[i]);
			pickers[i].setWrapSelectorWheel(builder.cyclic);
			if (builder.type[i]) {
				wheels.addView(pickers[i]);
			}
		}
		setCancelable(builder.outSideCancelable);
		setDate(Calendar.getInstance());
		final OnTimeSelectListener listener = builder.listener;
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				c.clear();
				c.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1, pickers[3].getValue(),
						pickers[4].getValue(), pickers[5].getValue());
				// The day wheel always offers 1 to 31, unlike the library, whose day wheel follows
				// the chosen month and year, so the day is clamped here instead: 31 with February
				// 2023 gives 28 February, since getActualMaximum returns 28.
				c.set(Calendar.DAY_OF_MONTH, Math.min(pickers[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
				listener.onTimeSelect(c.getTime(), v);
				dismiss();
			}
		});
	}

	public void setDate(Calendar date) {
		calendar.setTime(date.getTime());
		int[] values = {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)};
		for (int i = 0; i < 6; i++) {
			pickers[i].setValue(values[i]);
		}
	}

	public static class Builder {
		private final Context context;
		private final OnTimeSelectListener listener;
		private boolean[] type = {true, true, true, true, true, true};
		private int startYear = 1900;
		private int endYear = 2100;
		private boolean cyclic;
		private boolean outSideCancelable = true;

		public Builder(Context context, OnTimeSelectListener listener) {
			this.context = context;
			this.listener = listener;
		}

		public Builder setType(boolean[] type) {
			this.type = type;
			return this;
		}

		public Builder setRange(int startYear, int endYear) {
			this.startYear = startYear;
			this.endYear = endYear;
			return this;
		}

		public Builder isCyclic(boolean cyclic) {
			this.cyclic = cyclic;
			return this;
		}

		public Builder setOutSideCancelable(boolean cancelable) {
			this.outSideCancelable = cancelable;
			return this;
		}

		public TimePickerView build() {
			return new TimePickerView(this);
		}
	}
}
