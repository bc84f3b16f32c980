/*
 * Adapts a list of mention entries to rows inflated from list_item_at, fetching each row's avatar,
 * name, time and content views through the base adapter's view holder.
 */
package com.sydaria.ui.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.bean.message.AtEntity;

import java.util.List;

public class AtAdapter extends SimpleBaseAdapter<AtEntity> {

    public AtAdapter(Context mContext, List<AtEntity> mList) {
        super(mContext, mList);
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.list_item_at;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder viewHolder) {
        SimpleDraweeView ivAvatar = (SimpleDraweeView) viewHolder.getView(R.id.iv_list_item_at_avatar);
        TextView tvName = (TextView) viewHolder.getView(R.id.tv_list_item_at_name);
        TextView tvTime = (TextView) viewHolder.getView(R.id.tv_list_item_at_time);
        TextView tvContent = (TextView) viewHolder.getView(R.id.tv_list_item_at_content);

        return convertView;
    }
}
