/*
 * Renders CommonTheme.ListItem posts as list rows with a month and day, an optional cover, a
 * rich-text title, the source circle, and like and reply counts. Clicking a row opens the post's
 * URL. getItemView takes each child from the holder by id, fills it for one position and returns
 * the same row view.
 */
package com.sydaria.ui.personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.community.fishcircle.SpanHelper;
import com.sydaria.utils.Fresco;

import java.util.List;

public class PersonalAdapter extends SimpleBaseAdapter<CommonTheme.ListItem> {
    /**
     * Cover edge length in pixels, set once from 60 dp and used for both width and height.
     */
    private int width = 0;

    public PersonalAdapter(Context context) {
        this(context, null);
    }

    public PersonalAdapter(Context context, List<CommonTheme.ListItem> data) {
        super(context, data);
        int dip2px = DensityUtil.dip2px(context, 60.0);
        this.width = dip2px;
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.item_personal;
    }

    @Override
    public View getItemView(int position, View view, ViewHolder holder) {
        TextView day = (TextView) holder.getView(R.id.tv_item_personal_date_day);
        TextView month = (TextView) holder.getView(R.id.tv_item_personal_date_month);
        SimpleDraweeView iv = (SimpleDraweeView) holder.getView(R.id.iv_item_personal);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_item_personal_title);
        TextView tvFrom = (TextView) holder.getView(R.id.tv_item_personal_plate);
       TextView tvSee = (TextView) holder.getView(R.id.tv_item_personal_like);
        TextView tvComment = (TextView) holder.getView(R.id.tv_item_personal_comment);

        final CommonTheme.ListItem item = getItem(position);
        // 月日
        String mData = StringUtils.convertTimeStamp2Str(item.postdate, "MM-dd");
        // When the date string is empty, both date views are cleared.
        if (!TextUtils.isEmpty(mData)) {
            // With the "MM-dd" pattern, text such as "03-15" gives m "03" and d "15", which are
            // shown as 15号 and 03月.
            String[] split = mData.split("-");
            String m = split[0];
            String d = split[1];
            day.setText(d + "号");
            month.setText(m + "月");
        } else {
            day.setText("");
            month.setText("");
        }
        // 封面
        if (item.imgs != null && item.imgs.size() > 0) {
            iv.setVisibility(View.VISIBLE);
            // Only the first image is shown. Passing width twice gives a square target size.
            Fresco.load(iv, item.imgs.get(0), width, width);
        } else {
            iv.setVisibility(View.GONE);
        }
        // 标题
        SpanHelper.loadRichText(context, tvTitle, item.title);
        // 圈子
        if (TextUtils.isEmpty(item.qname)) {
            // INVISIBLE rather than GONE keeps the label's space, so the row does not shift when a
            // post has no circle name.
            tvFrom.setVisibility(View.INVISIBLE);
        } else {
            tvFrom.setVisibility(View.VISIBLE);
            tvFrom.setText("来自" + item.qname);
        }
        // 点赞
        tvSee.setText(String.valueOf(item.zans));
        // The activated state is on only when iszan is exactly 1. Any other value shows as not
        // liked.
        tvSee.setActivated(item.iszan == 1);
        // 评论
        tvComment.setText(String.valueOf(item.replies));
        // 点击
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = UrlParse.handleDetailUrlAddParamsWithFrom(item.url, 10);
                UrlParse.parseUrl(url, context);
            }
        });
        return view;
    }
}
