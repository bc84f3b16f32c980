/*
 * Lists the user's saved addresses from an AddressEntity and passes per-row taps to a
 * HolderClickListener by position: the default marker, the select text, edit and delete. getCount
 * reads mData.data.list with null checks, while getView and getList read the same list directly
 * and rely on it being present. resetData only swaps the entity, so the caller must call
 * notifyDataSetChanged to redraw.
 */
package com.sydaria.adapter.personal;

import android.content.Context;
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

public class MineAddressAdapter extends BaseAdapter {
	Context mContext;
	AddressEntity mData;
	private LayoutInflater mInflater;
	ImageLoader loader;
	private HolderClickListener mHolderClickListener;
	int mposition;
	int hasHeader;
	int ifhaszan;

	public MineAddressAdapter(Context context, AddressEntity data) {
		mContext = context;
        loader = ImageLoader.getInstance(mContext);
		mData = data;
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// Returns zero when the entity, its data or its list is null, so an empty or
		// not-yet-loaded entity shows no rows and getView is never reached.
		int count = 0;
		if(null != mData && null != mData.data){
			AddressEntity.Data info = mData.data;
			if(info != null && info.list != null){
				count = info.list.size();
			}
		}
		return count;
	}
	
	/**
	 * Returns the list reference itself, so changes made through it appear on the next redraw.
	 */
	public List<AddressEntity.Address> getList() {
		return mData.data.list;
	}

	public void resetData(AddressEntity data) {
		mData = data;
	}

	/**
	 * Returns null rather than an item; callers get the address from getList by position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        final int index = position;
        AddressEntity.Address item = mData.data.list.get(position);
        Holder holder;
		// A row is inflated only when no recycled view is given. Its children are cached in a
		// Holder stored as the tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.listitem_mineaddress_item,
					null);

			holder.defaultCb = (ImageView) convertView
					.findViewById(R.id.item_address_cb);
			holder.nameTv = (TextView) convertView
					.findViewById(R.id.item_address_nametv);
			holder.addressTv = (TextView) convertView
					.findViewById(R.id.item_address_addresstv);
			holder.editTv = (TextView) convertView
					.findViewById(R.id.item_address_edit);
			holder.deleteTv = (TextView) convertView
					.findViewById(R.id.item_address_delete);
			holder.selectdeleteTv = (TextView) convertView
					.findViewById(R.id.item_address_tv);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}

		holder.addressTv.setText(item.address);
		holder.nameTv.setText(item.area);
		// A status of "1" marks the default address and any other value shows the unselected icon;
		// status must not be null.
		if(item.status.equals("1")){
			holder.defaultCb.setBackgroundResource(R.drawable.icon_selected);
		}else{
			holder.defaultCb.setBackgroundResource(R.drawable.icon_unselected);
		}
		// Listeners are replaced on every bind so a recycled view reports the current index. The
		// default marker and the select text both call onHolderSetDefaultClick. A listener must be
		// registered before any tap, because it is invoked without a null check.
		holder.defaultCb.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mHolderClickListener.onHolderSetDefaultClick(index);
			}
		});
		holder.selectdeleteTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mHolderClickListener.onHolderSetDefaultClick(index);
			}
		});
		holder.editTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mHolderClickListener.onHolderEditClick(index);
			}
		});
		holder.deleteTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mHolderClickListener.onHolderDeleteClick(index);
			}
		});
		return convertView;
	}


	public interface HolderClickListener {
		public void onHolderSetDefaultClick(int position);

		public void onHolderEditClick(int position);

		public void onHolderDeleteClick(int position);
	}

	public void SetOnSetHolderClickListener(
			HolderClickListener holderClickListener) {
		this.mHolderClickListener = holderClickListener;
	}

	/**
	 * Holds the six child views of one row.
	 */
	public static class Holder {
		public ImageView defaultCb;
		public TextView nameTv;
		public TextView addressTv;
		public TextView editTv;
		public TextView deleteTv;
		public TextView selectdeleteTv;
	}
}
