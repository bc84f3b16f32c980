/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves: up to
 * three linked wheels (NumberPicker), the second and third listing the children of the choice
 * before them.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int options2, int options3, View v);
	}

	private final NumberPicker[] pickers = new NumberPicker[3];
	private List<T> items1;
	private List<List<T>> items2;
	private List<List<List<T>>> items3;

	private OptionsPickerView(Builder builder) {
		super(builder.context);
		NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fill();
			}
		};
		for (int i = 0; i < 3; i++) {
			pickers[i] = new NumberPicker(context);
			pickers[i].setWrapSelectorWheel(builder.cyclic[i]);
			pickers[i].setOnValueChangedListener(relink);
			wheels.addView(pickers[i]);
		}
		titleView.setText(builder.title);
		setCancelable(builder.outSideCancelable);
		final OnOptionsSelectListener listener = builder.listener;
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onOptionsSelect(pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue(), v);
				dismiss();
			}
		});
	}

	public void setPicker(List<T> options1) {
		setPicker(options1, null, null);
	}

	public void setPicker(List<T> options1, List<List<T>> options2) {
		setPicker(options1, options2, null);
	}

	public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
		items1 = options1;
		items2 = options2;
		items3 = options3;
		fill();
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		pickers[0].setValue(option1);
		fill();
		pickers[1].setValue(option2);
		fill();
		pickers[2].setValue(option3);
	}

	/** Sets each wheel's choices from the choice of the wheel before it. */
	private void fill() {
		int o1 = pickers[0].getValue();
		set(0, items1);
		set(1, items2 == null || items2.size() <= o1 ? null : items2.get(o1));
		int o2 = pickers[1].getValue();
		set(2, items3 == null || items3.size() <= o1 || items3.get(o1).size() <= o2 ? null : items3.get(o1).get(o2));
	}

	private void set(int index, List<T> items) {
		NumberPicker picker = pickers[index];
		if (items == null || items.isEmpty()) {
			picker.setDisplayedValues(null);
			picker.setMaxValue(0);
			picker.setVisibility(View.GONE);
			return;
		}
		String[] labels = new String[items.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = String.valueOf(items.get(i));
		}
		int value = Math.min(picker.getValue(), labels.length - 1);
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(labels.length - 1);
		picker.setDisplayedValues(labels);
		picker.setValue(value);
		picker.setVisibility(View.VISIBLE);
	}

	public static class Builder {
		private final Context context;
		private final OnOptionsSelectListener listener;
		private boolean[] cyclic = {false, false, false};
		private boolean outSideCancelable = true;
		private String title = "";

		public Builder(Context context, OnOptionsSelectListener listener) {
			this.context = context;
			this.listener = listener;
		}

		public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
			cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
			return this;
		}

		public Builder setOutSideCancelable(boolean cancelable) {
			outSideCancelable = cancelable;
			return this;
		}

		public Builder setTitleText(String title) {
			this.title = title;
			return this;
		}

		public OptionsPickerView build() {
			return new OptionsPickerView(this);
		}
	}
}
