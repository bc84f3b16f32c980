/*
 * Lists delivery addresses from an AddressEntity, one row for each entry in data.list, and passes
 * row taps and edit-icon taps to a HolderClickListener by position. Rows are recycled through the
 * Holder stored as the view tag. getCount copes with missing data by returning 0, while getView
 * and getList read data.list directly and need it present.
 */
package com.sydaria.adapter.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.bean.card.AddressEntity;
import com.sydaria.utils.ImageLoader;

import java.util.List;

public class SelectAddressAdapter extends BaseAdapter{

	Context mContext;
	AddressEntity mData;
	ImageLoader loader;
	private LayoutInflater mInflater; 
	private HolderClickListener mHolderClickListener;
	
	public SelectAddressAdapter(Context mContext, AddressEntity data){
		this.mContext = mContext;
		this.loader = ImageLoader.getInstance(mContext);
		this.mData = data;
        mInflater = LayoutInflater.from(mContext);  
	}

	/**
	 * Returns 0 when the entity, its data or its list is null, so an absent response shows no
	 * rows.
	 */
	@Override
	public int getCount() {
		int result = 0;
    	if(mData != null && mData.data != null) {
    		AddressEntity.Data mAddressData = mData.data;
			if(mAddressData != null){
				if(mAddressData.list != null){
					result = mAddressData.list.size();
				}
			}
		}
		return result;
	}

	public List<AddressEntity.Address> getList(){
		return mData.data.list;
	}
	
	/**
	 * Only swaps the entity; the list redraws once notifyDataSetChanged is called.
	 */
	public void resetData(AddressEntity data) {
		this.mData = data;
	}
	
	/**
	 * Always null; items are reached through getList instead.
	 */
	@Override
	public Object getItem(int positon) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		final int index = position;
		final AddressEntity.Address item = mData.data.list.get(position);
		if(convertView == null){
			holder = new Holder();  
			convertView = mInflater.inflate(R.layout.listitem_selectaddress_item, null);
			holder.defaultCb = (ImageView)convertView.findViewById(R.id.item_address_cb);
			holder.nameTv = (TextView)convertView.findViewById(R.id.item_address_nametv);
			holder.addressTv = (TextView) convertView.findViewById(R.id.item_address_addresstv);
			holder.updateimg = (ImageView)convertView.findViewById(R.id.item_address_updateimg);
			convertView.setTag(holder);  
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		holder.addressTv.setText(item.address);
		// status "1" marks the default address. The name line starts with the default badge, drawn
		// as an image span over the four-character placeholder "icon" (span 0 to 4), followed by
		// the area text.
		if(item.status.equals("1")){
			holder.nameTv.setText("");
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.address_moren);
			ImageSpan imgSpan = new ImageSpan(mContext, bitmap);
			SpannableString spanString = new SpannableString("icon");
			spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.nameTv.append(spanString);
			holder.nameTv.append(item.area);
		}else{
			holder.nameTv.setText(item.area);
		}
		
		// select "1" highlights the name and shows the selected mark; any other value hides the
		// mark and uses the normal text colour.
		if(item.select.equals("1")){
			holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.blue_highlight));
			holder.defaultCb.setVisibility(View.VISIBLE);
			holder.defaultCb.setBackgroundResource(R.drawable.icon_selected);
		}else{
			holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.text_color_212121));
			holder.defaultCb.setVisibility(View.GONE);
			holder.defaultCb.setBackgroundResource(R.drawable.icon_unselected);
		}
		
		// Both listeners capture the bound position. SetOnSetHolderClickListener must have been
		// called before any tap.
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				mHolderClickListener.onHolderClick(index);
			}
			
		});
		
		holder.updateimg.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				mHolderClickListener.onHolderEditClick(index);
			}
			
		});
		
		return convertView;
	}
 
	public void SetOnSetHolderClickListener(HolderClickListener holderClickListener) {
		this.mHolderClickListener = holderClickListener;
	}
	
	/**
	 * Caches a row's views so recycled rows skip findViewById.
	 */
	public static class Holder {
		public ImageView defaultCb;
		public TextView nameTv;
		public TextView addressTv;
		public ImageView updateimg;
	}
	
	public interface HolderClickListener {
		public void onHolderClick(int position);
		public void onHolderEditClick(int position);
	}
}
