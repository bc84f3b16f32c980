/*
 * Shows shop service items as list rows with an image, brand name, title, optional use count,
 * price and category, location and distance, and opens a detail screen when a row's body is
 * tapped. getView inflates a row or reuses one, then fetchData looks up every view into the holder
 * on each call and hands off to initItemData, which sets visibility and text for the item. Any
 * exception during binding is printed, and the row is returned as far as it got. addData appends
 * to the same list passed to the constructor and does not refresh the adapter itself.
 */
package com.sydaria.adapter.card;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.bean.card.ItemHomeEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.ui.card.detail.LifeDetailActivity;
import com.sydaria.utils.ImageLoader;

import java.util.List;

public class ItemHomeAdapter extends BaseAdapter {
	ImageLoader loader;
	Context context;

	List<ItemHomeEntity.ShopServiceItemInfo> serviceItemInfos;
	LayoutInflater inflater;
	public ItemHomeAdapter(Context context,List<ItemHomeEntity.ShopServiceItemInfo> serviceItemInfo){
		this.context = context;
		this.serviceItemInfos = serviceItemInfo;
		inflater = LayoutInflater.from(context);
		loader = ImageLoader.getInstance(context);
	}

	/**
	 * Null or empty input is ignored. Otherwise items are appended in place to the constructor's
	 * list, so that list must be non-null and modifiable, and the caller must call
	 * notifyDataSetChanged to show them.
	 */
	public void addData(List<ItemHomeEntity.ShopServiceItemInfo> serviceItemInfo) {

		if (serviceItemInfo == null || serviceItemInfo.size() <= 0)
			return;
		serviceItemInfos.addAll(serviceItemInfo);

	}

	@Override
	public Object getItem(int position) {
		return serviceItemInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return serviceItemInfos != null ? serviceItemInfos.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemHomeEntity.ShopServiceItemInfo info = serviceItemInfos.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.itemcoupon_listitem, null);
			// The holder starts empty; fetchData fills its view fields on every bind rather than
			// once here.
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A failure while binding, for example a view id missing from the layout, is printed and
		// swallowed so the list keeps drawing.
		try {
			fetchData(info, holder, convertView);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private void fetchData(ItemHomeEntity.ShopServiceItemInfo serviceItem, ViewHolder holder, View itemview) throws Exception{
		holder.item_coupon_img = (ImageView)itemview.findViewById(R.id.item_coupon_img);
		holder.item_shop_name = (TextView)itemview.findViewById(R.id.item_shop_name);
		holder.item_coupon_title = (TextView)itemview.findViewById(R.id.item_coupon_title);
		holder.item_usutimes = (TextView)itemview.findViewById(R.id.item_usetimes);
		holder.item_category = (TextView)itemview.findViewById(R.id.item_category);
		holder.item_address = (TextView)itemview.findViewById(R.id.item_address);
		holder.item_destence = (TextView)itemview.findViewById(R.id.item_destence);
		holder.item_coupon_type = (TextView)itemview.findViewById(R.id.item_coupon_type);
		holder.item_destence = (TextView)itemview.findViewById(R.id.item_destence);
		holder.item_coupon_lin = (LinearLayout)itemview.findViewById(R.id.item_coupon_lin);
		holder.item_shop_priceLin = (LinearLayout)itemview.findViewById(R.id.item_shop_priceLin);
		holder.item_usutimestip = (TextView)itemview.findViewById(R.id.item_usutimestip);
		holder.item_shop_price = (TextView)itemview.findViewById(R.id.item_shop_price);
		holder.item_shop_pricetag = (TextView)itemview.findViewById(R.id.item_shop_pricetip);
		initItemData(holder,serviceItem);
	}

	private void initItemData(ViewHolder holder,final ItemHomeEntity.ShopServiceItemInfo shopServiceItemInfo) {

		int useTimes = shopServiceItemInfo.use_time;
		String price = shopServiceItemInfo.price;
		String type = shopServiceItemInfo.item_type;
		// The price strip is hidden only when all three are absent; for example, use_time 0 and an
		// empty price with a non-empty type still keep it visible.
		if (useTimes == 0 && StringUtils.isEmpty(price)
				&& StringUtils.isEmpty(type)) {
			holder.item_shop_priceLin.setVisibility(View.GONE);
		} else {
			holder.item_shop_priceLin.setVisibility(View.VISIBLE);
		}

		// The tip view is hidden in both branches; the count itself shows only when positive, so a
		// reused row never keeps an earlier count.
		if(useTimes>0){
			holder.item_usutimestip.setVisibility(View.GONE);
			holder.item_usutimes.setVisibility(View.VISIBLE);
			holder.item_usutimes.setText(shopServiceItemInfo.use_time + "");
		}
		else {
			holder.item_usutimes.setVisibility(View.GONE);
			holder.item_usutimestip.setVisibility(View.GONE);
		}

		// Price and its tag are shown or hidden together.
		if(!StringUtils.isEmpty(price)){
			holder.item_shop_price.setVisibility(View.VISIBLE);
			holder.item_shop_pricetag.setVisibility(View.VISIBLE);
			holder.item_shop_price.setText(price);
		}else {
			holder.item_shop_price.setVisibility(View.GONE);
			holder.item_shop_pricetag.setVisibility(View.GONE);
		}

		ImageView mCouponImg = holder.item_coupon_img;
		
		loader.displayImage(shopServiceItemInfo.img, mCouponImg, true);
		holder.item_shop_name.setText(shopServiceItemInfo.brand_name);
		
		TextView mCouponName = holder.item_coupon_title;
		mCouponName.setText(shopServiceItemInfo.title);
		
		String tag = shopServiceItemInfo.item_type;
		
		// Hidden when the type is empty so a reused row does not show the previous item's
		// category.
		if (!StringUtils.isEmpty(tag)) {
			holder.item_category.setVisibility(View.VISIBLE);
			holder.item_category.setText(tag);
		} else {
			holder.item_category.setVisibility(View.GONE);
		}
		holder.item_address.setText(shopServiceItemInfo.location);
		holder.item_destence.setText(shopServiceItemInfo.distance);
		
		// The listener is replaced on each bind so it opens this row's item, not the one the
		// reused view last showed. FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context
		// that is not an Activity.
		holder.item_coupon_lin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,LifeDetailActivity.class);
				intent.putExtra("key_intent_rebate_item_id", shopServiceItemInfo.itemId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

	}

	static class ViewHolder {

		ImageView item_coupon_img;
		TextView item_shop_name;
		TextView item_coupon_title;
		TextView item_coupon_type;
		TextView item_usutimes;

		TextView item_category;
		TextView item_address;
		TextView item_destence;
		LinearLayout item_coupon_lin;

		LinearLayout item_shop_priceLin;
		TextView item_usutimestip;
		TextView item_shop_price;
		TextView item_shop_pricetag;
	}
}
