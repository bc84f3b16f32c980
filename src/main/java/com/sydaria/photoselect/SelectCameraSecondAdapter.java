/*
 * Adapter behind the folder drop-down list. Each row shows a folder's top image, name and image
 * count from an ImageBean. A check icon appears only on the row whose position equals
 * selectedPosition. Rows reuse recycled views through ViewHolder tags.
 */
package com.sydaria.photoselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.utils.ImageLoader;

import java.util.List;

public class SelectCameraSecondAdapter extends BaseAdapter {
	Context context;
	List<ImageBean> option;
	/**
	 * Position of the currently chosen folder; it is compared with each row's position in getView.
	 */
	int selectedPosition;
	LayoutInflater layoutInflater;
	ImageLoader loader;
	
	public SelectCameraSecondAdapter(Context context,List<ImageBean> op, int position) {
	    this.context = context;
	    this.option = op;
	    this.selectedPosition = position;
	    // "layout_inflater" is the system service name for LayoutInflater.
	    this.layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
	    loader = ImageLoader.getInstance(context);  
	}
	
	public int getCount() {
	    // A null list counts as empty rather than failing.
	    return option == null ? 0 : option.size();
	}
	
	public Object getItem(int position) {
	    return option.get(position);
	}
	
	public long getItemId(int position) {
	    return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
	    final int mposition = position;
	    ViewHolder viewHolder = null;
	    // A new row is inflated only when no recycled view is supplied; otherwise its cached
	    // holder is reused.
	    if(convertView == null){
	    	convertView = layoutInflater.inflate(R.layout.listview_item_selectcamera, null);
	    	viewHolder = new ViewHolder();
	    	viewHolder.nameTv = (TextView)convertView.findViewById(R.id.listitem_name_tv);
	    	viewHolder.listitem_count_tv = (TextView)convertView.findViewById(R.id.listitem_count_tv);
	    	viewHolder.circleIv = (ImageView)convertView.findViewById(R.id.listitem_iv);
	    	viewHolder.selectIv = (ImageView)convertView.findViewById(R.id.listitem_select_iv);
	    	convertView.setTag(viewHolder);
	    }else{
	    	viewHolder = (ViewHolder)convertView.getTag();
	    }
	    loader.displayImage("file://"+option.get(mposition).getTopImagePath(), viewHolder.circleIv, true);
	    viewHolder.nameTv.setText(option.get(mposition).getFolderName());
	    viewHolder.listitem_count_tv.setText("("+option.get(mposition).getImageCounts()+")");
	    // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned.
	    viewHolder.selectIv.setVisibility(mposition == selectedPosition ? View.VISIBLE : View.INVISIBLE);
	    return convertView;
	}
	
	/**
	 * Does not redraw; the list changes only after the adapter is notified or rows are rebound.
	 */
	public void setSelectedPosition(int position){
	    selectedPosition = position;
	}
	
	public static class ViewHolder {
	    public TextView nameTv;
	    public TextView listitem_count_tv;
	    public ImageView circleIv;
		public ImageView selectIv;
	}
}
