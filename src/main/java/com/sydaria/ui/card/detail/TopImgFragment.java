/*
 * Fills the top of a card detail page: the main image, title and label, the price row, the first
 * shop's name, tag and address with a branch-count link, and the purchase count. The host calls
 * fetchData with a DetailEntity whose data is non-null, and the entity is kept for the shop-list
 * and phone click handlers. Each optional part is shown or hidden according to whether its value
 * is empty, "0" or a zero count.
 */
package com.sydaria.ui.card.detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.bean.card.DetailEntity;
import com.sydaria.bean.card.ShopInfo;
import com.sydaria.common.StringUtils;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.ui.card.ShopListActivity;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Functions;

public class TopImgFragment extends BaseFishFragment {

    @BindView(R.id.lifedetail_topImg)
    ImageView foodImg;
    @BindView(R.id.buyPrice)
    TextView buyTvPrice;
    @BindView(R.id.buyOPrice)
    TextView buyTvOPrice;
    @BindView(R.id.buyPrice_lin)
    LinearLayout buyPrice_lin;

    @BindView(R.id.lifedetail_shoplin)
    LinearLayout lifedetail_shoplin;

    @BindView(R.id.lifedetail_shopname)
    TextView lifedetail_shopname;

    @BindView(R.id.lifedetail_destence)
    TextView lifedetail_destence;

    @BindView(R.id.lifedetail_address)
    TextView lifedetail_address;
    @BindView(R.id.lifedetail_addressimg)
    ImageView lifedetail_addressimg;

    @BindView(R.id.lifedetail_branchshop_lin)
    LinearLayout lifedetail_branchshop_lin;
    @BindView(R.id.lifedetail_branchcount)
    TextView lifedetail_branchcount;

    @BindView(R.id.lifedetail_buycount)
    TextView lifedetail_buycount;

    @BindView(R.id.lifedetail_title)
    TextView lifedetail_title;
    @BindView(R.id.lifedetail_tag)
    TextView lifedetail_tag;
    @BindView(R.id.lifedetail_phone)
    ImageView lifedetail_phone;

    DetailEntity mEntity;

    @Override
    public void initData() {

    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_lifedetail_top;
    }

    /**
     * entity and entity.data are dereferenced without checks, so both must be non-null.
     */
    public void fetchData(DetailEntity entity) {
        mEntity = entity;
        inttopImg(mEntity);
        // The price row is hidden only when both prices are exactly "0"; if either price is empty,
        // the row keeps its current visibility. Example: real "0" and original "99" show the row
        // with only "￥99" struck through.
        if (!StringUtils.isEmpty(mEntity.data.real_price) && !StringUtils.isEmpty(mEntity.data.original_price)) {
            if (mEntity.data.real_price.equals("0") && mEntity.data.original_price.equals("0"))
                buyPrice_lin.setVisibility(View.GONE);
            else buyPrice_lin.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(mEntity.data.real_price) && !mEntity.data.real_price.equals("0")) {
            buyTvPrice.setVisibility(View.VISIBLE);
            buyTvPrice.setText("￥" + mEntity.data.real_price);
        } else buyTvPrice.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(mEntity.data.original_price) && !mEntity.data.original_price.equals("0")) {
            buyTvOPrice.setVisibility(View.VISIBLE);
            buyTvOPrice.setText("￥" + mEntity.data.original_price);
            buyTvOPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else buyTvOPrice.setVisibility(View.GONE);
        // Shop info appears only when the shop count is positive; initShopInfo reads the first
        // entry of its list.
        if (entity.data.shop != null && entity.data.shop.count > 0) {
            lifedetail_shoplin.setVisibility(View.VISIBLE);
            initShopInfo(entity.data.shop);
        } else {
            lifedetail_shoplin.setVisibility(View.GONE);
        }
        if (entity.data.buy_count > 0) {
            lifedetail_buycount.setVisibility(View.VISIBLE);
            setBuyCunt(lifedetail_buycount, entity.data.buy_count);
        } else lifedetail_buycount.setVisibility(View.GONE);
    }


    private void inttopImg(DetailEntity entity) {
        try {
            // Image loading failures are logged and swallowed so that the title and label below
            // are still set.
            imageLoader.displayImage(entity.data.img, foodImg, true);
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }

        lifedetail_title.setText(entity.data.title);
        if (!StringUtils.isEmpty(entity.data.label)) {
            lifedetail_tag.setVisibility(View.VISIBLE);
            lifedetail_tag.setText(entity.data.label);
        } else lifedetail_tag.setVisibility(View.GONE);
    }

    private void initShopInfo(DetailEntity.ShopEntity list) {
        ShopInfo entity = list.data.get(0);
        lifedetail_shopname.setText(entity.name);
        lifedetail_destence.setText(entity.tag);
        lifedetail_address.setText(entity.address);
        if (!StringUtils.isEmpty(entity.tag)) {
            lifedetail_destence.setVisibility(View.VISIBLE);
            lifedetail_destence.setText(entity.tag);
        } else lifedetail_destence.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(entity.address)) {
            lifedetail_address.setVisibility(View.VISIBLE);
            lifedetail_addressimg.setVisibility(View.VISIBLE);
            lifedetail_address.setText(entity.address);
        } else {
            lifedetail_address.setVisibility(View.GONE);
            lifedetail_addressimg.setVisibility(View.GONE);
        }
        // A single shop hides the branch link; any other count shows it. Example: 12 gives
        // "查看全部12家分店".
        if (list.count == 1) {
            lifedetail_branchshop_lin.setVisibility(View.GONE);
        } else {
            lifedetail_branchshop_lin.setVisibility(View.VISIBLE);
            setBranchInfo(lifedetail_branchcount, list.count);
        }
    }

    /**
     * Colours only the digits by spanning from the prefix length to the prefix length plus the
     * digit count. Example: count 12 spans [4, 6) of "查看全部12家分店".
     */
    private void setBranchInfo(TextView tv, int count) {
        String start = "查看全部";
        String end = "家分店";
        String mCount = String.valueOf(count);
        String str = start + mCount + end;
        SpannableString ss = Functions.setTextForegroundColor(str, start.length(), start.length() + mCount.length(),
                Color.parseColor("#f68b11"));
        tv.setText(ss);
    }

    /**
     * Same span logic as setBranchInfo with a two-character prefix. Example: 35 gives "已有35人购买",
     * with [2, 4) coloured.
     */
    private void setBuyCunt(TextView tv, int count) {
        String start = "已有";
        String end = "人购买";
        String mCount = String.valueOf(count);
        String str = start + mCount + end;
        SpannableString ss = Functions.setTextForegroundColor(str, start.length(), start.length() + mCount.length(),
                Color.parseColor("#f68b11"));
        tv.setText(ss);
    }

    @OnClick(R.id.lifedetail_shoplin)
    public void clickshoplin() {
        Intent intent = new Intent(mActivity, ShopListActivity.class);
        // The list screen receives only the item id under this key, not the whole entity.
        intent.putExtra("key_intent_detail_entity", mEntity.data.id);
        startActivity(intent);
    }

    @OnClick(R.id.lifedetail_phone)
    public void clickPhone() {
        // Dials only the first shop's number, and only when every level down to a non-empty tel
        // exists; otherwise a toast reports the number as invalid.
        if (mEntity.data != null && mEntity.data.shop != null && mEntity.data.shop.data != null && mEntity.data
                .shop.data.size() > 0 && !TextUtils.isEmpty(mEntity.data.shop.data.get(0).tel)) {
            FishTool.doTel(mActivity, mEntity.data.shop.data.get(0).tel);
        } else {
            ToastUtils.showToast(mActivity, "电话号码无效", 0);
        }
    }
}
