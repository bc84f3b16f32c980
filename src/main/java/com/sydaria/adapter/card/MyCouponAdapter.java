/*
 * Lists coupons from the nested list mData.data.data, each row showing discount, title, end time,
 * service subtitle and usage limit, colored by the coupon's status. getView inflates or reuses a
 * row and passes it to fetchData, which looks up the six views on every call and then writes text
 * and colors; exceptions there are printed and swallowed so the list keeps drawing. addData
 * appends into the entity given to the constructor, and getCount reads the same nested list.
 */
package com.sydaria.adapter.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.bean.card.MyCouponEntity;
import com.sydaria.utils.ImageLoader;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
    ImageLoader loader;
    Context context;
    int ifShowFooter;

    MyCouponEntity mData;
    LayoutInflater inflater;
    boolean showFoot;

    public MyCouponAdapter(Context context, MyCouponEntity itemHomeEntity,int ifShowfooter) {
        this.context = context;
        this.mData = itemHomeEntity;
        this.ifShowFooter = ifShowfooter;
        inflater = LayoutInflater.from(context);
        loader = ImageLoader.getInstance(context);
    }

    /**
     * Ignores an entity with no inner list or an empty one; otherwise appends in place to mData's
     * inner list, which must already exist, and leaves notifyDataSetChanged to the caller.
     */
    public void addData(MyCouponEntity couponShopItem) {

        if (couponShopItem.data == null || couponShopItem.data.data == null)
            return;

        List<MyCouponEntity.Coupon> shopItemList = couponShopItem.data.data;
        if (shopItemList == null || shopItemList.size() <= 0)
            return;
        mData.data.data.addAll(shopItemList);
    }

    public void setShowfoot(){
        showFoot = true;
    }

    @Override
    public Object getItem(int position) {
        return mData.data.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {

        int size = 0;
        // Any null level of the nested entity gives zero rows.
        if (mData != null
                && mData.data!= null
                && mData.data.data!= null)
            size = mData.data.data.size();
        return size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Read before the view is bound, so a position at or beyond the list size throws here,
        // outside the try block.
        MyCouponEntity.Coupon info = mData.data.data.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mine_coupon_list_item, null);
            // The holder starts empty; fetchData fills its fields on each bind.
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            fetchData(info, holder, convertView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private void fetchData(MyCouponEntity.Coupon serviceItem, ViewHolder holder, View view) throws Exception{
        holder.minecoupon_item_price = (TextView)view.findViewById(R.id.minecoupon_item_price);
        holder.minecoupon_item_title = (TextView)view.findViewById(R.id.minecoupon_item_title);
        holder.minecoupon_item_end_time = (TextView)view.findViewById(R.id.minecoupon_item_end_time);
        holder.minecoupon_item_tips = (TextView)view.findViewById(R.id.minecoupon_item_tips);
        holder.minecoupon_item_subtitle = (TextView)view.findViewById(R.id.minecoupon_item_subtitle);
        holder.minecoupon_item_pricetips = (TextView)view.findViewById(R.id.minecoupon_item_pricetips);

        holder.minecoupon_item_price.setText(serviceItem.discount);
        holder.minecoupon_item_tips.setText(serviceItem.title);
        holder.minecoupon_item_title.setText(serviceItem.title);
        holder.minecoupon_item_end_time.setText(serviceItem.end_time);
        holder.minecoupon_item_subtitle.setText(serviceItem.sevice_title);
        // Replaces the title written to this view just above, so the tips view ends up showing the
        // limit.
        holder.minecoupon_item_tips.setText(serviceItem.limit);
        // Status 0 highlights price, tips and price label in strengthen_yellow_color, with darker
        // text for the rest; 1 sets every field to text_color_888888 and 2 sets every field to
        // text_color_c6c6c6. Any other status changes no color, so a reused row keeps the colors
        // of the coupon it showed before.
        if(serviceItem.status==0){
            holder.minecoupon_item_price.setTextColor(context.getResources().getColor(R.color.strengthen_yellow_color));
            holder.minecoupon_item_tips.setTextColor(context.getResources().getColor(R.color.strengthen_yellow_color));
            holder.minecoupon_item_pricetips.setTextColor(context.getResources().getColor(R.color.strengthen_yellow_color));
            holder.minecoupon_item_title.setTextColor(context.getResources().getColor(R.color.text_color_212121));
            holder.minecoupon_item_subtitle.setTextColor(context.getResources().getColor(R.color.text_color_616161));
            holder.minecoupon_item_end_time.setTextColor(context.getResources().getColor(R.color.text_color_888888));
        }
        else if(serviceItem.status==1){
            holder.minecoupon_item_pricetips.setTextColor(context.getResources().getColor(R.color.text_color_888888));
            holder.minecoupon_item_price.setTextColor(context.getResources().getColor(R.color.text_color_888888));
            holder.minecoupon_item_tips.setTextColor(context.getResources().getColor(R.color.text_color_888888));
            holder.minecoupon_item_title.setTextColor(context.getResources().getColor(R.color.text_color_888888));
            holder.minecoupon_item_subtitle.setTextColor(context.getResources().getColor(R.color.text_color_888888));
            holder.minecoupon_item_end_time.setTextColor(context.getResources().getColor(R.color.text_color_888888));
        }
        else if(serviceItem.status==2){
            holder.minecoupon_item_pricetips.setTextColor(context.getResources().getColor(R.color.text_color_c6c6c6));
            holder.minecoupon_item_price.setTextColor(context.getResources().getColor(R.color.text_color_c6c6c6));
            holder.minecoupon_item_tips.setTextColor(context.getResources().getColor(R.color.text_color_c6c6c6));
            holder.minecoupon_item_title.setTextColor(context.getResources().getColor(R.color.text_color_c6c6c6));
            holder.minecoupon_item_subtitle.setTextColor(context.getResources().getColor(R.color.text_color_c6c6c6));
            holder.minecoupon_item_end_time.setTextColor(context.getResources().getColor(R.color.text_color_c6c6c6));
        }

    }

    /**
     * Holds the six text views looked up in fetchData; the fields are reassigned on every bind.
     */
    static class ViewHolder {
        TextView minecoupon_item_price;
        TextView minecoupon_item_title;
        TextView minecoupon_item_end_time;
        TextView minecoupon_item_tips;
        TextView minecoupon_item_subtitle;
        TextView minecoupon_item_pricetips;
    }
}
