/*
 * Draws the left-hand category list, one row per AllCircle showing its name, with at most one row
 * drawn as selected. The caller stores the selection with setSelectedPosition. getView compares
 * each position with it to choose the text color, the background and which of two marker views is
 * visible. Rows are recycled through a ViewHolder kept in each row's tag.
 */
package com.sydaria.adapter.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.bean.community.AllCircle;

import java.util.List;

public class CircleClassifyFirstAdapter extends BaseAdapter {
    Context context;
    private List<AllCircle> category;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    LayoutInflater inflater;

    public CircleClassifyFirstAdapter(Context context, List<AllCircle> categories) {
        super();
        this.context = context;
        category = categories;
        inflater = LayoutInflater.from(this.context);

    }

    public int getCount() {
        // A null list counts as empty, so the list asks getView for no rows.
        return category == null ? 0 : category.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the AllCircle at that position.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder ViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_circle_classify_first, null);
            ViewHolder = new ViewHolder();
            ViewHolder.goodsselect_list_item = (LinearLayout) convertView.findViewById(R.id.goodsselect_list_item);
            ViewHolder.textView = (TextView) convertView.findViewById(R.id.goodsselect_name);
            ViewHolder.goodsselect_vw_1 = convertView.findViewById(R.id.goodsselect_vw_1);
            ViewHolder.goodsselect_vw_2 = convertView.findViewById(R.id.goodsselect_vw_2);
            convertView.setTag(ViewHolder);
        } else {
            ViewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set every styled property, so a recycled row keeps nothing of its earlier
        // selected state. INVISIBLE rather than GONE keeps each marker's space, so rows don't
        // change size when the selection moves.
        if (selectedPosition == position) {
            ViewHolder.textView.setTextColor(context.getResources().getColor(R.color.text_color_212121));
            ViewHolder.goodsselect_list_item.setBackgroundResource(R.drawable.whitebg_topandbottom_border);
            ViewHolder.goodsselect_vw_1.setVisibility(View.VISIBLE);
            ViewHolder.goodsselect_vw_2.setVisibility(View.INVISIBLE);
        } else {
            ViewHolder.textView.setTextColor(context.getResources().getColor(R.color.text_color_333333));
            ViewHolder.goodsselect_list_item.setBackgroundColor(context.getResources().getColor(R.color.text_color_f6f6f6));
            ViewHolder.goodsselect_vw_1.setVisibility(View.INVISIBLE);
            ViewHolder.goodsselect_vw_2.setVisibility(View.VISIBLE);
        }
        ViewHolder.textView.setText(category.get(position).name);
        return convertView;
    }

    /**
     * Only stores the index. The change appears when the list binds its rows again, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public static class ViewHolder {
        public TextView textView;
        public View goodsselect_vw_1;
        public View goodsselect_vw_2;
        public LinearLayout goodsselect_list_item;
    }
}
