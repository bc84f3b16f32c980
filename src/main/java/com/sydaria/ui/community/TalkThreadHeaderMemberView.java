/*
 * A horizontal strip of five avatar slots followed by a trailing "more" arrow, filled from a list
 * of topic members. The constructor chain always ends in init, which builds every child once in a
 * fixed order. setData then only reloads images into the first five children and never adds or
 * removes views. The inner MemberAdapter is a separate list-style binding that inflates one row
 * per member and loads its avatar through a cached holder.
 */
package com.sydaria.ui.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.community.TopicHomeEntity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.ImageLoader;

import java.util.List;

public class TalkThreadHeaderMemberView extends LinearLayout {

    public TalkThreadHeaderMemberView(Context context) {
        this(context, null);
    }

    public TalkThreadHeaderMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalkThreadHeaderMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Children 0 to 4 are avatar views with weighted params and child 5 is the "more" view with
     * default params; setData casts getChildAt(i) for i below 5, so it depends on this order.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        int i;
        for (i = 0; i < 6; i++) {
            if (i < 5) {
                addView(create(i), getParams());
            } else {
                addView(createMore());
            }
        }
    }

    /**
     * Caps the count at the five avatar slots. With null data nothing changes. With fewer members,
     * say 3, slots 3 and 4 are not cleared and keep any image they showed before.
     */
    void setData(List<TopicHomeEntity.Member> data) {
        int count;
        if (data != null) {
            count = data.size();
            if (count > 5) {
                count = 5;
            }
            for (int i = 0; i < count; i++) {
                Fresco.loadAsCircle((SimpleDraweeView) getChildAt(i), data.get(i).avatar, 100, 100);
            }
        }
    }

    /**
     * 创建子View
     */
    private SimpleDraweeView create(int index) {
        // The index is stored as a string tag, and an aspect ratio of 1 keeps each avatar square
        // whatever width its weight gives it.
        SimpleDraweeView sv = new SimpleDraweeView(getContext());
        sv.setTag(String.valueOf(index));
        sv.setAspectRatio(1.0f);
        return sv;
    }

    private TextView createMore() {
        TextView tv = new TextView(getContext());
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.attention_more_r, 0);
        tv.setPadding(0, 0, DensityUtil.dip2px(getContext(), 15), 0);
        return tv;
    }

    /**
     * With weight 1 on all five avatars, leftover horizontal space is split equally among them, so
     * the 10dp width is only each slot's base share; the height fills the strip and the image is
     * centered vertically.
     */
    private LayoutParams getParams() {
        LayoutParams params;
        params = new LayoutParams(
                DensityUtil.dip2px(getContext(), 10),
                LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER_VERTICAL;
        return params;
    }

    /**
     * Holds its own member list; getCount reports 0 when the list is null, so getView and getItem
     * are only reached with a non-null list.
     */
    private final class MemberAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<TopicHomeEntity.Member> data;

        public MemberAdapter(Context context, List<TopicHomeEntity.Member> data) {
            mInflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; a recycled row gets its
            // holder back from the tag set here, which avoids another findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_talk_thread_member,
                        parent, false);
                holder.imageView = (SimpleDraweeView) convertView.findViewById(
                        R.id.iv_item_talk_thread_header_member);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TopicHomeEntity.Member model = (TopicHomeEntity.Member)getItem(position);
            ImageLoader.getInstance(convertView.getContext()).displayImage(model.avatar, holder.imageView);
            return convertView;
        }

        private class ViewHolder {

            SimpleDraweeView imageView;
        }
    }

}
