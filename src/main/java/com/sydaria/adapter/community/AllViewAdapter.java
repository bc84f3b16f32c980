/*
 * Shows each hot item's title in a list row, and a tap opens the item's url and reports the tap.
 * The url first goes through UrlParse.handleDetailUrlAddParamsWithFrom with the fixed value 8 and
 * then to UrlParse.parseUrl. ApiCounter gets the url without that change.
 */
package com.sydaria.adapter.community;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.utils.apicounter.ApiCommunityStrategy;
import com.sydaria.utils.apicounter.ApiCounter;

import java.util.List;

public class AllViewAdapter extends SimpleBaseAdapter<HotTodayEntity.HotItem> {
    private Context mContext;

    public AllViewAdapter(Context context, List<HotTodayEntity.HotItem> data) {
        super(context, data);
        this.mContext = context;
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.listview_item_allview_item;
    }

    @Override
    public View getItemView(int position, View convertView, final ViewHolder holder) {
        final HotTodayEntity.HotItem re = data.get(position);
        final TextView title = holder.getView(R.id.title);
        title.setText(re.title);
        // The listener is set again on every bind, so a recycled row always opens the item now
        // bound to it, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = UrlParse.handleDetailUrlAddParamsWithFrom(re.url, 8);
                UrlParse.parseUrl(url, mContext);
                ApiCounter.perform(mContext, new ApiCommunityStrategy(re.url,new int[]{6}));
            }
        });
        return convertView;
    }

}
