/*
 * Feeds a pinned-header list in which each AllCircle category is a section headed by its name.
 * Each section holds at most one row, and that row is a non-scrolling grid showing all of the
 * category's sub-circles. A tap on a grid cell either hands the circle to a registered listener,
 * when hideAttention is set, or opens that circle's page. The hosting activity sets both the flag
 * and the listener after building the adapter. It counts one header plus getCountForSection rows
 * per section when it maps a category to a list position.
 */
package com.sydaria.ui.community.allcircle;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.GridNoScrollView;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.common.UrlParse;
import com.sydaria.utils.Fresco;
import com.sydaria.widget.pinnedlist.SectionedBaseAdapter;

import java.util.List;

public class CircleClassifySecondV2Adapter extends SectionedBaseAdapter {

    /**
     * One entry per section; each entry's quanlist supplies the cells of that section's grid.
     */
    List<AllCircle> allcircle;

    int mSection;
    int mPosition;
    TextView ifJointv;
    boolean hideAttention;
    int ifjoin;
    LayoutInflater layoutInflater;
    Context context;
    Activity mActivity;
    private HolderItemClickListener mHolderItemClickListener;

    public CircleClassifySecondV2Adapter(Context context, List<AllCircle> data,
                                         int ifjoin, Activity mActivity) {
        this.mActivity = mActivity;
        this.context = context;
        this.allcircle = data;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Position indexes the category's quanlist directly rather than the single grid row.
     */
    public Object getItem(int section, int position) {
        return allcircle.get(section).quanlist.get(position);
    }

    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return allcircle == null ? 0 : allcircle.size();
    }

    @Override
    public int getCountForSection(int section) {
        // The whole sub-circle list goes into one grid, so a section has 1 row when its list is
        // valid and 0 otherwise. For example, sections with lists of 4 and 0 circles give one row
        // and no row.
        return CheckUtil.isValidate(allcircle.get(section).quanlist) ? 1
                : 0;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listview_item_circle_classify_second_v2, null);
            viewHolder = new ViewHolder();
            viewHolder.girdView = (GridNoScrollView) convertView.findViewById(R.id.allcircle_classify_gridview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A fresh grid adapter is built on every bind, so a recycled row always shows the current
        // section's circles and never a previous section's.
        GirdViewAdapter girdViewAdapter = new GirdViewAdapter(mActivity, allcircle.get(section).quanlist);
        viewHolder.girdView.setAdapter(girdViewAdapter);
        return convertView;
    }

    /*
     * 头部布局
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A header that is not recycled is inflated without a parent and cast to LinearLayout,
            // so the header layout's root must be a LinearLayout.
            layout = (LinearLayout) inflator.inflate(R.layout.allcircle_header_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        layout.setClickable(false);
        TextView tv = (TextView) layout.findViewById(R.id.allcircle_header_tv);
        tv.setText(allcircle.get(section).name);
        return layout;
    }


    public static class ViewHolder {
        public GridNoScrollView girdView;
    }

    public static class GirdViewHolder {
        public TextView nameTv;
        public SimpleDraweeView circleIv;
    }

    /**
     * An inner class, so its click handlers read the outer hideAttention, listener and activity at
     * tap time rather than at bind time.
     */
    public class GirdViewAdapter extends SimpleBaseAdapter<AllCircle.SecondCircle> {
        // 定义Context
        private Context mContext;

        public GirdViewAdapter(Context context, List<AllCircle.SecondCircle> data) {
            super(context, data);
            mContext = context;
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.gridview_item_common_iv;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            // The base adapter inflates gridview_item_common_iv for each cell and provides data.
            // Each cell shows the circle name and its icon requested at 75 by 75.
            final AllCircle.SecondCircle circle = data.get(position);
            TextView title = (TextView) convertView.findViewById(R.id.qname);
            SimpleDraweeView imgIv = (SimpleDraweeView) convertView.findViewById(R.id.icon);
            title.setText(circle.qname);
            Fresco.load(imgIv, circle.icon, 75, 75);
            /*
			 * 到加入圈子的页面
			 */
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When hideAttention is true the listener is called without a null check, so
                    // it has to be registered before such a tap. Otherwise the tap opens the
                    // circle page by its qid.
                    if (hideAttention) {
                        mHolderItemClickListener.onHolderClick(circle);
                    } else {
                        UrlParse.startCircle(mActivity, circle.qid);
                    }
                }
            });
            return convertView;
        }
    }

    public void setHideAttention(boolean hideAttention) {
        this.hideAttention = hideAttention;
    }

    /**
     * Receives sub-circle taps only while hideAttention is true.
     */
    public void setHolderOnItemClickListener(HolderItemClickListener holderClickListener) {
        this.mHolderItemClickListener = holderClickListener;
    }

    public interface HolderItemClickListener {
        void onHolderClick(AllCircle.SecondCircle circle);
    }
}
