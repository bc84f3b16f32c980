/*
 * Binds each live item into a list row: a circular 80dp thumbnail, the title, and a count text and
 * type label that depend on the item's status. Status 0 shows the start time and a reminder-style
 * label, while 1 and 2 show hits with live or review styling. Tapping a row sends the item's url
 * to UrlParse, which is given the adapter's context.
 */
package com.sydaria.adapter.liveV2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.live.LiveItem;
import com.sydaria.common.UrlParse;
import com.sydaria.utils.Fresco;

import java.util.List;

public class CommonLiveV2Adapter extends SimpleBaseAdapter<LiveItem> {
    /**
     * Activity used for resource lookups of label colours; drawables and sizes go through the base
     * adapter's context instead.
     */
    Activity mActivity;

    public CommonLiveV2Adapter(Activity mActivity, List<LiveItem> data) {
        super(mActivity, data);
        this.mActivity=mActivity;
    }

    /**
     * Returns the same list the adapter binds from, so changes made through it affect what the
     * rows show.
     */
    public List<LiveItem> getData() {
        return data;
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.listview_item_fishlive_item;
    }

    /**
     * Any exception while binding is logged and swallowed, and the row view is still returned,
     * possibly only partly filled.
     */
    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        try {
            handleItem(holder, position, convertView);
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
        return convertView;
    }

    private void handleItem(ViewHolder holder, final int position, View convertView) throws Exception {
        final LiveItem re = data.get(position);

        SimpleDraweeView avatar = holder.getView(R.id.imageView);
        TextView title = holder.getView(R.id.live_title);
        final TextView live_partin_count = holder.getView(R.id.live_partin_count);

        TextView live_type = holder.getView(R.id.live_type);

        // Both sizes are 80dp converted to pixels for this screen's density, so the decode size
        // scales with the device.
        Fresco.loadAsCircle(avatar, re.thumb, DensityUtil.dip2px(context, 80),DensityUtil.dip2px(context, 80));

        title.setText(re.title);

        // Only statuses 0, 1 and 2 are handled; any other value leaves the count and label as a
        // recycled row last set them.
        if(re.status==0){
            // For items not yet started the count slot holds the start time string rather than a
            // hit count.
            live_partin_count.setText(re.stime);
            live_type.setText("开启提醒");
            setRightDrawable(live_type, R.drawable.open_reminder);
            live_type.setBackgroundResource(R.drawable.btn_blue_light_tran_bg);
            live_type.setTextColor(mActivity.getResources().getColor(R.color.blue_ligh_color));
        }else if(re.status==1){
            live_partin_count.setText(re.hits);
            live_type.setText("正在直播");
            setRightDrawable(live_type, R.drawable.icon_living);
            live_type.setBackgroundResource(R.color.white);
            live_type.setTextColor(mActivity.getResources().getColor(R.color.strengthen_color));
        }else if(re.status==2){
            live_partin_count.setText(re.hits);
            live_type.setText("直播回顾");
            setRightDrawable(live_type, R.drawable.live_review);
            live_type.setBackgroundResource(R.color.white);
            live_type.setTextColor(mActivity.getResources().getColor(R.color.text_color_888888));
        }

        // The listener looks up the item by position when clicked rather than using the item bound
        // here, so it opens whatever sits at that index at click time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlParse.parseUrl(data.get(position).url, context);
            }
        });

    }

    /**
     * setCompoundDrawables draws using the drawable's own bounds, so they are set to its minimum
     * size first; with empty bounds nothing would show. The drawable goes in the second slot,
     * which places it above the text.
     */
    private void setRightDrawable(TextView live_type, int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        live_type.setCompoundDrawables(null, drawable, null, null);
    }
}
