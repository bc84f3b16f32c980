/*
 * Shows question items as rows with a title and the item's hits value, and a tap opens the item's
 * url and reports the tap. The url gets the fixed value 9 through
 * UrlParse.handleDetailUrlAddParamsWithFrom before UrlParse.parseUrl opens it. ApiCounter receives
 * the url without that change, with the array {8}.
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

public class AskViewAdapter extends SimpleBaseAdapter<HotTodayEntity.HotItem> {

    private Context mContext;

    public AskViewAdapter(Context context, List<HotTodayEntity.HotItem> data) {
        super(context, data);
        this.mContext = context;
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.listview_item_allask_item;
    }

    @Override
    public View getItemView(int position, View convertView, final ViewHolder holder) {
        final HotTodayEntity.HotItem re = data.get(position);
        final TextView title =  holder.getView(R.id.title);
        final TextView count_tv = holder.getView(R.id.count_tv);

        title.setText(re.title);
        count_tv.setText(re.hits);
        // The listener is made again on each getItemView call, so the captured item re always
        // matches the row being shown, even for a recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = UrlParse.handleDetailUrlAddParamsWithFrom(re.url, 9);
                UrlParse.parseUrl(url, mContext);
                ApiCounter.perform(mContext, new ApiCommunityStrategy(re.url,new int[]{8}));
            }
        });
        return convertView;
    }

}
