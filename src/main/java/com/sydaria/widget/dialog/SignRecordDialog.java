/*
 * Shows a month of sign-in records as a calendar grid anchored to the top of the screen. onCreate
 * turns the entity's month data into a flat list through setMonth, passes it to the inner
 * SignRecordAdapter and fills the month and week labels. The adapter styles each cell by comparing
 * it with mData.data.today. The overridden show and dismiss call the optional OnSignRecordListener
 * after the base call completes.
 */
package com.sydaria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.bean.mine.SignRecordEntity;
import com.sydaria.bean.mine.SignRecordMonth;
import com.sydaria.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SignRecordDialog extends Dialog {

	private SignRecordEntity mData;
	private OnSignRecordListener mListener;
	public SignRecordDialog(final Context mContext, SignRecordEntity data) {
		super(mContext, R.style.dialog_detail_more);
		mData = data;	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sign_record);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		year_month = (TextView) findViewById(R.id.year_month);
		week = (TextView) findViewById(R.id.week);
		sign_record_gridview = (GridView) findViewById(R.id.sign_record_gridview);
		mPlayAdapter = new SignRecordAdapter(getContext(), setMonth());
		sign_record_gridview.setAdapter(mPlayAdapter);
		year_month.setText(mData.data.year_month);
		week.setText(mData.data.week);
	    getWindow().getAttributes().gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL; 
	}
	
	/**
	 * Builds the grid cells: padding cells first, then one cell per entry of mData.data.month in
	 * list order. The padding count is StringUtils.getWeek applied to the first day of the month.
	 * If it returns 3, cells 0 to 2 are padding and the first record lands in cell 3, under its
	 * weekday column.
	 */
	public List<SignRecordMonth> setMonth(){
		List<SignRecordMonth> months = new ArrayList<SignRecordMonth>();
		int week = StringUtils.getWeek(mData.data.year_month+"-01");
		for(int i=0;i<week;i++){
			SignRecordMonth mSignRecordMonth = new SignRecordMonth();
			mSignRecordMonth.setDay(StringUtils.getWeekDate(mData.data.year_month+"-01", i));
			mSignRecordMonth.setStatus(0);
			// Padding cells are marked not shown, so the adapter greys them and never shows the
			// sign marker on them.
			mSignRecordMonth.setShow(false);
			months.add(mSignRecordMonth);
		}
		
		int size = mData.data.month.size();
		for(int i=0;i<size;i++){
			SignRecordMonth mSignRecordMonth = new SignRecordMonth();
			SignRecordEntity.Month re = mData.data.month.get(i);
			mSignRecordMonth.setDay(re.day);
			mSignRecordMonth.setStatus(re.status);
			mSignRecordMonth.setShow(true);
			months.add(mSignRecordMonth);
		}
		
		return months;
	}
	
	private TextView year_month;
	private TextView week;
	private GridView sign_record_gridview;
	private SignRecordAdapter mPlayAdapter;
	
	class SignRecordAdapter extends SimpleBaseAdapter<SignRecordMonth> {

		public SignRecordAdapter(Context context, List<SignRecordMonth> data) {
			super(context, data);
		}

		@Override
		public int getItemResource(int position) {
			return R.layout.gridview_item_sign_record;
		}

		@Override
		public View getItemView(int position, View convertView,
				ViewHolder viewHolder) {
			SignRecordMonth re = data.get(position);
			TextView day = (TextView) viewHolder.getView(R.id.day);
			View day_vw = viewHolder.getView(R.id.day_vw);
			// Clearing the background first stops a reused cell from keeping the today circle.
			day.setBackgroundResource(0);
			// A day of 0 renders as an empty cell with no marker.
			if(re.getDay() != 0){
				day.setVisibility(View.VISIBLE);
				day.setText(re.getDay()+"");
				if(re.getShow()){
					// Today takes priority over status: it gets the circle and white text, and its
					// marker stays hidden even when it is signed.
					if(re.getDay() == mData.data.today){
						day.setBackgroundResource(R.drawable.btn_blue_ligh_circle);
						day.setTextColor(StringUtils.getRColor(context, R.color.white));
						day_vw.setVisibility(View.INVISIBLE);
					}else{
						day.setTextColor(StringUtils.getRColor(context, R.color.title_color));
						// Status 1 is the only value that shows the marker.
						if(re.getStatus() == 1){
							day_vw.setVisibility(View.VISIBLE);
						}else{
							day_vw.setVisibility(View.INVISIBLE);
						}
					}
				}else{
					day.setTextColor(StringUtils.getRColor(context, R.color.text_color_c6c6c6));
					day_vw.setVisibility(View.INVISIBLE);
				}
			}else{
				day.setText("");
				day_vw.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}
	
	public interface OnSignRecordListener {
        public void onDismiss();

        public void onShow();
    }

    public void setListener(OnSignRecordListener listener) {
        this.mListener = listener;
    }

	@Override
	public void show() {
		super.show();
        // The listener is notified after the base call, so onShow runs with the dialog already
        // showing.
        if (mListener != null) {
            mListener.onShow();
        }
	}

	@Override
	public void dismiss() {
		super.dismiss();
        if (mListener != null) {
            mListener.onDismiss();
        }
	}

}
