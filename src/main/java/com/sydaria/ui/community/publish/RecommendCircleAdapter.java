/*
 * Backs a list of recommended circles that keeps one extra entry at the end, marked by qid -1.
 * That entry is drawn as a fixed row for all sections, with a local icon and fixed texts. The
 * constructor appends it, addData inserts new circles before it, and getView inflates or reuses a
 * row and fills it through fetchData.
 */
package com.sydaria.ui.community.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.bean.community.AllCircle.SecondCircle;
import com.sydaria.common.StringUtils;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendCircleAdapter extends BaseAdapter {
    Context context;
    /**
     * Replaced by the caller's list when one is given, so the adapter and the caller share one
     * list object.
     */
    List<SecondCircle> list = new ArrayList<SecondCircle>();
    LayoutInflater inflater;
    ImageLoader loader;
    boolean showFoot;
    int ifShowFooter;


    public RecommendCircleAdapter(Context context, List<SecondCircle> quanlist) {
        this.context = context;

        // trailing "all sections" entry, marked by qid -1
        SecondCircle info = new SecondCircle();
        info.qid = -1;

        if (quanlist == null) {
            list.add(0, info);
        } else {
            // Adopts the caller's list without copying it, so the trailing entry is appended to
            // the caller's own list. Example: with three circles passed, the list holds four items
            // and index 3 is the qid -1 entry.
            list = quanlist;
            list.add(quanlist.size(), info);
        }

        inflater = LayoutInflater.from(context);
        loader = ImageLoader.getInstance(context);
    }

    public void addData(List<SecondCircle> mlist) {
        if (list != null && list.size() > 0) {
            // The constructor always leaves at least one entry, so this check passes. New items go
            // before the qid -1 entry.
            list.addAll(list.size() - 1, mlist);
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // Reports 0 for a null or empty list instead of failing on size().
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SecondCircle serviceItem = list.get(position);
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered. The holder is stored in the
        // view's tag so that a recycled row gets it back.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.listview_item_recommendcircle, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while filling the row is printed, and the row is still returned, possibly
        // still showing content from its earlier use.
        try {
            fetchData(serviceItem, holder, convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void fetchData(SecondCircle item, ViewHolder holder, View itemView)
            throws Exception {
        final SecondCircle serviceItem = item;
        holder.circleIv = (SimpleDraweeView) itemView
                .findViewById(R.id.secondlistitem_iv);
        holder.nameTv = (TextView) itemView.findViewById(R.id.secondlistitem_name_tv);

        holder.subtitleTv = (TextView) itemView.findViewById(R.id.secondlistitem_descrip_tv);

        holder.subTagTv = (TextView) itemView.findViewById(R.id.secondlistitem_tagtv);

        final SimpleDraweeView iconImgv = holder.circleIv;

        // Real circles show their own name, description and remote icon at 100 by 100. The qid -1
        // entry gets the local more-circles drawable and two fixed texts.
        if (serviceItem.qid != -1) {
            holder.nameTv.setText(serviceItem.qname);
            holder.subtitleTv.setText(serviceItem.descrip);
            Fresco.load(iconImgv, serviceItem.icon, 100, 100);

        } else {
            Fresco.load(iconImgv, R.drawable.icon_select_moreciecle, 100, 100);
            holder.nameTv.setText("全部版块");
            holder.subtitleTv.setText("去更多版块发布内容");
        }

        // The tip label is hidden unless the item has a non-empty tip. It is set on every bind, so
        // a recycled row never keeps a previous tip visible.
        if (!StringUtils.isEmpty(serviceItem.tip)) {
            holder.subTagTv.setVisibility(View.VISIBLE);
            holder.subTagTv.setText(serviceItem.tip);
        } else {
            holder.subTagTv.setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        public SimpleDraweeView circleIv;
        public TextView nameTv;
        public TextView subtitleTv;
        public TextView subTagTv;
    }

}
