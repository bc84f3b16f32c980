/*
 * Fills the lower part of a card detail screen with an optional banner and a guess-you-like list,
 * both taken from a DetailEntity. The host calls fetchData(DetailEntity) once the views are bound.
 * It shows or hides the banner, then ifShowGuess rebuilds the list by inflating one row per entry,
 * binding it through a ViewHolder and adding it to the container. Each row opens
 * LifeDetailActivity for its item, and tapping the banner passes its URL to UrlParse.
 */
package com.sydaria.ui.card.detail;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.card.DetailEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.base.BaseFishFragment;

/**
 * 详情
 */
public class GuessLikesFragment extends BaseFishFragment {

    DetailEntity mEntity;
    @BindView(R.id.lifedetail_guesslikelin)
    LinearLayout guessLayout;
    @BindView(R.id.detailGuessContainer)
    LinearLayout guessContainer;
    @BindView(R.id.guanggaoFl)
    FrameLayout bannerLin;
    @BindView(R.id.guanggaoImageView)
    ImageView guanggaoImageView;
    @BindView(R.id.guanggaoTv)
    TextView guanggaoTv;


    /**
     * entity and entity.data must be non-null. A null banner hides the banner frame.
     */
    public void fetchData(final DetailEntity entity) {
        mEntity = entity;
        final DetailEntity.Banner banner = entity.data.banner;
        //banner
        if(banner==null){
            bannerLin.setVisibility(View.GONE);
        }else{
            bannerLin.setVisibility(View.VISIBLE);
            imageLoader.displayImage(banner.thumb, guanggaoImageView, true);
            // Each call replaces the click listener, so a tap follows the URL of the most recent
            // banner.
            guanggaoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlParse.parseUrl(banner.url, mContext);
                }
            });
            guanggaoTv.setText(banner.flag);
        }
        //猜你喜欢
        ifShowGuess(entity);

    }
    /**
     * Empties the container first, so repeated calls rebuild the list instead of appending to it.
     * When guess_likes is null or CheckUtil rejects its data, the whole section is hidden.
     */
    private void ifShowGuess(DetailEntity entity) {
        guessLayout.setVisibility(View.VISIBLE);
        guessContainer.removeAllViews();
        if(entity.data.guess_likes!=null && CheckUtil.isValidate(entity.data.guess_likes.data)){
            for (int i = 0; i < entity.data.guess_likes.data.size(); i++) {
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.itemcoupon_listitem,null);
                ViewHolder holder = new ViewHolder();
                // A row that fails to bind has its stack trace printed and is still added, so one
                // bad entry does not stop the others.
                try {
                    fetchData(entity.data.guess_likes.data.get(i), holder, convertView);
                    View item_bottomline = convertView.findViewById(R.id.item_bottomline);
                    // Every row except the last shows its bottom divider. With three rows, rows 0
                    // and 1 show it and row 2 hides it.
                    if(i<entity.data.guess_likes.data.size()-1){
                        item_bottomline.setVisibility(View.VISIBLE);
                    }else{
                        item_bottomline.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                guessContainer.addView(convertView);
            }
        }else{
            guessLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Looks up each row view into the holder, then binds the item. The holder lives only for this
     * row and is not attached to the view.
     */
    private void fetchData(final DetailEntity.GuessLike serviceItem, ViewHolder holder, View itemview) throws Exception {
        holder.item_coupon_img = (ImageView) itemview.findViewById(R.id.item_coupon_img);
        holder.item_shop_name = (TextView) itemview.findViewById(R.id.item_shop_name);
        holder.item_coupon_title = (TextView) itemview.findViewById(R.id.item_coupon_title);
        holder.item_usutimes = (TextView) itemview.findViewById(R.id.item_usetimes);
        holder.item_category = (TextView) itemview.findViewById(R.id.item_category);
        holder.item_address = (TextView) itemview.findViewById(R.id.item_address);
        holder.item_destence = (TextView) itemview.findViewById(R.id.item_destence);
        holder.item_coupon_type = (TextView) itemview.findViewById(R.id.item_coupon_type);
        holder.item_destence = (TextView) itemview.findViewById(R.id.item_destence);
        holder.item_coupon_lin = (LinearLayout) itemview.findViewById(R.id.item_coupon_lin);
        holder.item_shop_priceLin = (LinearLayout) itemview.findViewById(R.id.item_shop_priceLin);
        holder.item_usutimestip = (TextView) itemview.findViewById(R.id.item_usutimestip);//已有x位体验
        holder.item_shop_price = (TextView) itemview.findViewById(R.id.item_shop_price);//价格
        holder.item_shop_pricetag = (TextView) itemview.findViewById(R.id.item_shop_pricetip);//多少钱
        initItemData(holder, serviceItem);
    }

    private void initItemData(final ViewHolder holder, final DetailEntity.GuessLike serviceItem) {
            final int useTimes = serviceItem.use_time;
            String  price = serviceItem.price;
            String type = serviceItem.item_type;
            // The price row is hidden only when the use count is 0 and both price and type are
            // empty.
            if(useTimes == 0 && StringUtils.isEmpty(price) && StringUtils.isEmpty(type)){
                holder.item_shop_priceLin.setVisibility(View.GONE);
            }else{
                holder.item_shop_priceLin.setVisibility(View.VISIBLE);
            }

            // With a positive count, the number is shown and its tip text stays hidden; otherwise
            // both are hidden.
            if(useTimes>0){//已有x位体验
                holder.item_usutimestip.setVisibility(View.GONE);
                holder.item_usutimes.setVisibility(View.VISIBLE);
                holder.item_usutimes.setText(String.valueOf(serviceItem.use_time));
            }else{
                holder.item_usutimes.setVisibility(View.GONE);
                holder.item_usutimestip.setVisibility(View.GONE);
            }
            // The price and its label are shown or hidden together.
            if(!StringUtils.isEmpty(price)){//价格
                holder.item_shop_price.setVisibility(View.VISIBLE);
                holder.item_shop_pricetag.setVisibility(View.VISIBLE);
                holder.item_shop_price.setText(price);
            }else{
                holder.item_shop_price.setVisibility(View.GONE);
                holder.item_shop_pricetag.setVisibility(View.GONE);

            }

            ImageView mCouponImg = holder.item_coupon_img;
            imageLoader.displayImage(serviceItem.img, mCouponImg, true);
            holder.item_shop_name.setText(serviceItem.brand_name);
            TextView mCouponName = holder.item_coupon_title;
            mCouponName.setText(serviceItem.title);
            String tag = serviceItem.item_type;
            // A non-empty item_type is shown as the category tag.
            if (!StringUtils.isEmpty(tag)) {
                holder.item_category.setVisibility(View.VISIBLE);
                holder.item_category.setText(tag);
            } else {
                holder.item_category.setVisibility(View.GONE);
            }
            holder.item_address.setText(serviceItem.location);
            holder.item_destence.setText(serviceItem.distance);

            holder.item_coupon_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens another detail screen for the tapped item's itemId, with
                    // FLAG_ACTIVITY_NEW_TASK set on the intent.
                    Intent mIntent = new Intent(mActivity, LifeDetailActivity.class);
                    mIntent.putExtra("key_intent_rebate_item_id", serviceItem.itemId);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(mIntent);
                }
            });

        }

    @Override
    public void initData() {
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_lifedetail_guesslike;
    }



    /**
     * Lookups for one row's views, filled anew for each inflated row.
     */
    static class ViewHolder{
        ImageView item_coupon_img;
        TextView item_shop_name;
        TextView item_coupon_title;
        TextView item_usutimes;
        TextView item_category;
        TextView item_address;
        TextView item_destence;
        TextView item_coupon_type;
        LinearLayout item_coupon_lin;
        LinearLayout item_shop_priceLin;
        TextView item_usutimestip;
        TextView item_shop_price;
        TextView item_shop_pricetag;
    }

}
