/*
 * Lists purchased coupons held in the nested list mData.data.data, each row with image, title,
 * status message and count, plus an optional footer link on the last row. getView inflates or
 * reuses a row and calls fetchData, which looks up the views on each call, sets the footer, fills
 * the fields in one of two styles and wires taps to a detail screen; exceptions there are printed
 * and swallowed. The style comes from the ifShowFooter constructor argument, while the footer
 * depends only on showFoot, which setShowfoot sets.
 */
package com.sydaria.adapter.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.bean.card.MyCouponEntity;
import com.sydaria.ui.card.MyNotavailableCouponActivity;
import com.sydaria.ui.card.PorketCouponDetailActivity;
import com.sydaria.utils.Functions;
import com.sydaria.utils.ImageLoader;

import java.util.List;

public class MyBuyCouponAdapter extends BaseAdapter {
	ImageLoader loader;
	Context context;
	/**
	 * Selects the row style in fetchData: 1 shows a highlighted count and any remaining uses, and
	 * any other value shows a plain count with a different status color.
	 */
	int ifShowFooter;


	MyCouponEntity mData;
	LayoutInflater inflater;
	/**
	 * Never cleared once setShowfoot sets it.
	 */
	boolean showFoot;

	public MyBuyCouponAdapter(Context context, MyCouponEntity itemHomeEntity,int ifShowfooter) {
		this.context = context;
		this.mData = itemHomeEntity;
		inflater = LayoutInflater.from(context);
		loader = ImageLoader.getInstance(context);
		this.ifShowFooter = ifShowfooter;
	}

	/**
	 * Ignores an entity without an inner list or with an empty one; otherwise appends in place to
	 * mData's inner list, which must exist, and leaves refreshing to the caller.
	 */
	public void addData(MyCouponEntity couponShopItem) {

		if (couponShopItem.data == null || couponShopItem.data.data == null)
			return;

		List<MyCouponEntity.Coupon> shopItemList = couponShopItem.data.data;
		if (shopItemList == null || shopItemList.size() <= 0)
			return;
		mData.data.data.addAll(shopItemList);
	}

	public void setShowfoot(){
		showFoot = true;
	}

	@Override
	public Object getItem(int position) {
		return mData.data.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {

		int size = 0;
		// A missing level anywhere in the nested entity gives zero rows.
		if (mData != null
				&& mData.data!= null
				&& mData.data.data!= null)
			size = mData.data.data.size();
		return size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyCouponEntity.Coupon info = mData.data.data.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mine_buycoupon_list_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			fetchData(info, holder, convertView,position);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private void fetchData(final MyCouponEntity.Coupon serviceItem, ViewHolder holder, View view,int position) throws Exception{
		holder.mine_couponitem_coupon_img = (ImageView)view.findViewById(R.id.mine_couponitem_coupon_img);
		holder.mine_coupon_item_lin1 = (LinearLayout)view.findViewById(R.id.mine_coupon_item_lin1);
		holder.coupon_listfooter = (LinearLayout)view.findViewById(R.id.coupon_listfooter);
		holder.mine_couponitem_title = (TextView)view.findViewById(R.id.mine_couponitem_title);
		holder.mine_couponitem_count = (TextView)view.findViewById(R.id.mine_couponitem_count);
		holder.mine_couponitem_ifused = (TextView)view.findViewById(R.id.mine_couponitem_ifused);
		holder.mine_couponitem_leave_count = (TextView)view.findViewById(R.id.mine_couponitem_leave_count);

		// Only the last row shows the footer and every other row hides it, so a recycled view does
		// not carry it elsewhere; with 5 coupons it appears under position 4.
		if(showFoot&&position==getCount()-1){
			holder.coupon_listfooter.setVisibility(View.VISIBLE);
			holder.coupon_listfooter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, MyNotavailableCouponActivity.class);
					intent.putExtra("iffrombuyCoupon",1);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		}
		else {
			holder.coupon_listfooter.setVisibility(View.GONE);
		}
		loader.displayImage(serviceItem.img,holder.mine_couponitem_coupon_img,true);
		holder.mine_couponitem_title.setText(serviceItem.title);
		holder.mine_couponitem_ifused.setText(serviceItem.msg);
		// Cleared first because only mode 1 with left_count above 0 writes it; without this, a
		// reused row would keep another coupon's remaining count.
		holder.mine_couponitem_leave_count.setText("");
		if(ifShowFooter!=1){
			holder.mine_couponitem_ifused.setTextColor(context.getResources().getColor(R.color.auxiliary_color));
			holder.mine_couponitem_count.setText("数量："+serviceItem.num);
		}
		else {
			if(serviceItem.left_count>0){
				setLeftCount(holder.mine_couponitem_leave_count,String.valueOf(serviceItem.left_count));
			}
			holder.mine_couponitem_ifused.setTextColor(context.getResources().getColor(R.color.blue_ligh_color));
			setCount(holder.mine_couponitem_count,serviceItem.num);
		}

		holder.mine_coupon_item_lin1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PorketCouponDetailActivity.class);
				intent.putExtra("id",serviceItem.id);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Colors only the number: the span runs from the label's length to that plus the number's
	 * length, so with the 3-character label and num "12" it covers characters 3 to 5.
	 */
	private void setCount(TextView tv, String count) {
		String start = "数量：";
		String mCount = String.valueOf(count);
		String str = start + mCount;
		SpannableString ss = Functions.setTextForegroundColor(str, start.length(), start.length()+mCount.length(), Color.parseColor("#ffa525"));
		tv.setText(ss);
	}

	/**
	 * Same span rule, with a closing suffix left uncolored; a count of 5 colors only the character
	 * from index 3 up to 4.
	 */
	private void setLeftCount(TextView tv, String count) {
		String start = "剩余(";
		String mCount = String.valueOf(count);
		String end = "次）";
		String str = start + mCount+end;
		SpannableString ss = Functions.setTextForegroundColor(str, start.length(), start.length()+mCount.length(), Color.parseColor("#ffa525"));
		tv.setText(ss);
	}

	static class ViewHolder {
		ImageView mine_couponitem_coupon_img;
		LinearLayout mine_coupon_item_lin1;
		LinearLayout coupon_listfooter;
		TextView mine_couponitem_title;
		TextView mine_couponitem_count;
		TextView mine_couponitem_ifused;
		TextView mine_couponitem_leave_count;

	}
}
