/*
 * Binds each TalkItem to a list row showing its title, participant and reader counts, an optional
 * strip of three small images, and one of two bottom separators chosen once in the constructor.
 * Tapping a row first reports the item's url to ApiCounter, then hands that url and the adapter's
 * context to UrlParse.
 */
package com.sydaria.adapter.community;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.app.FishApplication;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.community.TalkItem;
import com.sydaria.common.UrlParse;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.apicounter.ApiCommunityStrategy;
import com.sydaria.utils.apicounter.ApiCounter;

import java.util.List;

public class TopicAdapter extends SimpleBaseAdapter<TalkItem>{
	private Context mContext;
	
	boolean showBottomLine ;
	
	private int width110 = DensityUtil.dip2px(FishApplication.getApplication(), 110);
	
	public TopicAdapter(Context context, List<TalkItem> data,boolean ifline) {
		super(context, data);
		mContext = context;
		showBottomLine = ifline;
	}
	
	@Override
	public int getItemResource(int position) {
		return R.layout.listview_item_talk_list;
	}
	
	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		
		
		final TalkItem re = data.get(position);
		
		TextView title = holder.getView(R.id.title);
		TextView hits = holder.getView(R.id.hits);
		
		TextView tnum = holder.getView(R.id.tnum);
		LinearLayout bottom_linelin= holder.getView(R.id.bottom_linelin);
		View bottom_onlyline = holder.getView(R.id.bottom_onlyline);
		title.setText(re.title);
		tnum.setText(re.tnum + "人参与");
		hits.setText(re.hits + "人阅读");
		
		LinearLayout img_ll = holder.getView(R.id.img_ll);
		// The strip needs at least three URLs and only the first three are shown; a null or
		// shorter list hides the whole strip rather than showing some of the images.
		if(re.img != null && re.img.size() >= 3){
			img_ll.setVisibility(View.VISIBLE);
			SimpleDraweeView img_1 = holder.getView(R.id.img_1);
			SimpleDraweeView img_2 = holder.getView(R.id.img_2);
			SimpleDraweeView img_3 = holder.getView(R.id.img_3);
			
			Fresco.loadSmall(img_1, re.img.get(0));
			Fresco.loadSmall(img_2, re.img.get(1));
			Fresco.loadSmall(img_3, re.img.get(2));
			
		}else{
			img_ll.setVisibility(View.GONE);
		}
		
	// Both branches set both views, so a recycled row never keeps the other separator visible;
	// true shows the plain line and false shows the line container.
	if (showBottomLine){
		 bottom_onlyline.setVisibility(View.VISIBLE);
		 bottom_linelin.setVisibility(View.GONE);
	}else {
		 bottom_onlyline.setVisibility(View.GONE);
		 bottom_linelin.setVisibility(View.VISIBLE);
	}
		
		// The listener is replaced on every bind and captures this position's item, so a recycled
		// row opens its current item, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ApiCounter.perform(mContext, new ApiCommunityStrategy(re.url,
						new int[]{2
				}));
				
				UrlParse.parseUrl(re.url, mContext);
				
			}
		});
		
		return convertView;
	}
	
	
}
